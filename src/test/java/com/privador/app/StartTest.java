/*
 * Tests of start-up: each test launches the game and checks what start-up leaves behind. That
 * includes the GL view as the content's first child, the renderer bridge, the audio, the two
 * storage directories, the launch count in the user-stats file, and the cross-promotion dialog
 * once frames have run. The second test writes the stats file before launch to prove it is read
 * back and rewritten. The third starts in portrait and checks that the game stops after asking for
 * landscape.
 */
package com.privador.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.view.ViewGroup;

import com.privador.lib.MunchyGLSurfaceView;
import com.privador.lib.MunchyRenderer;
import com.ralvazo.android.vf.VF2Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void theGameStartsWithItsViewBridgeAudioLoopAndCrossPromotion() throws Exception {
        App app = Run.launch();
        ViewGroup content = (ViewGroup) app.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof MunchyGLSurfaceView);
        assertNotNull(MunchyRenderer.mBridge);
        assertNotNull(app.mAudio);
        assertTrue(new File(App.storagePath).isDirectory());
        assertTrue(new File(App.backupPath).isDirectory());
        // The first int of the user stats counts launches, so a fresh install starts at 1.
        assertEquals(1, Run.userStats().readInt());
        // The cross-promotion dialog is shown by the update loop, not at launch, so frames must
        // run before it is checked.
        Run.frames(100);
        assertTrue(VF2Dialog.iVFDialog.isShowing());
        // Start-up queues analytics events, and the loop empties the queue as it passes them on,
        // so an empty list shows they were handed over.
        assertTrue("the loop handed the start events to analytics", App.flurryEvents.isEmpty());
    }

    @Test
    public void theUserStatsOfEarlierLaunchesAreReadAndTheCrossPromotionStopsAfterThree() throws Exception {
        // The file must exist before launch. Its layout is the launch count, two booleans, the
        // seconds of use, then the boolean that UpgradeTest reads at byte 10 as the edition flag.
        DataOutputStream out = new DataOutputStream(new FileOutputStream(
                RuntimeEnvironment.getApplication().getFilesDir() + "/ldw_vf1_userstats"));
        // Three earlier launches: this launch makes it 4, past the three that show the
        // cross-promotion.
        out.writeInt(3);
        out.writeBoolean(false);
        out.writeBoolean(false);
        // The seconds of app use, which the launch loads into App.secondsOfAppUse.
        out.writeInt(42);
        out.writeBoolean(true);
        out.close();
        Run.launch();
        Run.frames(100);
        // Not even one dialog was shown, so from the fourth launch the promotion is skipped.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(4, Run.userStats().readInt());
        assertEquals(42, App.secondsOfAppUse);
    }

    @Test
    @Config(qualifiers = "port")
    public void inPortraitTheGameOnlyAsksForLandscapeAndResumesAndPausesUntouched() {
        // Set before setup so the pause below can prove the counter is left untouched.
        Run.prefs().edit().putInt("VF1Lite_rewardedVideosCountToday", 3).commit();
        ActivityController<App> controller = Robolectric.buildActivity(App.class).setup();
        App app = controller.get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, app.getRequestedOrientation());
        // In portrait, start-up ends after requesting landscape, so no audio is created.
        assertNull(app.mAudio);
        controller.pause();
        assertEquals(3, Run.prefs().getInt("VF1Lite_rewardedVideosCountToday", 0));
    }
}
