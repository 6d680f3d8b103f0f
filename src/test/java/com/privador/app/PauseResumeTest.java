/*
 * Checks the App's pause and resume. Pausing pauses the renderer, stops and releases the sounds,
 * writes the play time to the user stats file and stops the update loop; resuming resumes the
 * renderer and the loop.
 */
package com.privador.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.privador.lib.MunchyBridge;
import com.privador.lib.MunchyRenderer;
import com.privador.lib.RecordingRenderer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.DataInputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PauseResumeTest {
    @Test
    public void pauseStopsTheEngineSoundsAndLoopAndSavesThePlayTimeAndResumeRestarts() throws Exception {
        ActivityController<App> controller = Run.controller();
        App app = controller.get();
        // RecordingRenderer keeps the names of the pause and resume calls it gets, in order.
        RecordingRenderer renderer = RecordingRenderer.install(app);
        MunchyBridge bridge = MunchyRenderer.mBridge;
        int song = bridge.loadSound("song1.ogg");
        bridge.playSound(song, 1);
        // The play request is carried out by the update loop, so frames must run before the player
        // exists.
        Run.frames(50);
        AppAudioMusicClip clip = (AppAudioMusicClip) app.mAudio.mClipList.get(song);
        assertTrue(clip.mPlayer.isPlaying());
        // Playing for over a second makes the saved play time at least 1.
        Thread.sleep(1100);

        controller.pause();
        assertEquals(Arrays.asList("pause"), renderer.calls);
        assertEquals(0, bridge.isSoundPlaying(song));
        // Stopping a music clip releases its player, so it is null.
        assertNull(clip.mPlayer);
        DataInputStream stats = Run.userStats();
        // The first int and two booleans come before the play time in the stats file.
        stats.readInt();
        stats.readBoolean();
        stats.readBoolean();
        assertTrue(stats.readInt() >= 1);
        App.alertText = "still waiting";
        Run.frames(200);
        // The alert is unchanged after 200 ms of frames, which shows the paused update loop ran
        // nothing.
        assertEquals("still waiting", App.alertText);

        controller.resume();
        assertEquals(Arrays.asList("pause", "resume"), renderer.calls);
        Run.frames(50);
        // Once resumed, the running loop clears the alert.
        assertNull(App.alertText);
    }
}
