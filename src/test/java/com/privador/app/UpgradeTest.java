/*
 * Tests of the lite edition's upgrade path, using events the engine would send. Each test turns on
 * the lite flag, sends a scene event through the renderer bridge and runs frames until the alert
 * shows. It then presses alert buttons with choose. BillingClient.sellForTest decides whether a
 * purchase can succeed, and the After method resets it to null so a sale never carries into the
 * next test.
 */
package com.privador.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.android.billingclient.api.BillingClient;
import com.privador.lib.MunchyRenderer;
import com.ralvazo.android.vf.Consts;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPowerManager;

import java.io.DataInputStream;

@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {
    @Before
    public void liteEdition() {
        // Set before any launch, since the tests check whether the flag flips.
        App.isLiteVersion = true;
    }

    @After
    public void noSales() {
        BillingClient.sellForTest(null);
    }

    static String shownMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /**
     * Clicks a button of the latest alert, then runs 50 frames so the app's reply can come through
     * the update loop before the next check.
     */
    static void choose(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        Run.frames(50);
    }

    @Test
    public void upgradingWithoutBillingShowsTheBillingError() throws Exception {
        Run.launch();
        // The message box's upgrade event with Yes, as the engine would send it.
        MunchyRenderer.mBridge.sendDebug(Consts.SCENE_MESSAGEBOX, Consts.EVENT_SHOW_UPGRADE_YES, 0, 0);
        Run.frames(50);
        assertTrue(shownMessage().contains("limited to 1 child"));
        // With nothing for sale the purchase fails: the billing error is shown and the lite flag
        // stays set.
        choose(DialogInterface.BUTTON_POSITIVE);
        assertEquals("There's a problem with Google Play Billing right now, please try later.", shownMessage());
        assertTrue(App.isLiteVersion);
    }

    @Test
    public void aPurchaseUpgradesSavesAndAsksForARestart() throws Exception {
        // The full-version product is made purchasable before launch so the flow can complete.
        BillingClient.sellForTest(VF1IAB.FULL_VERSION_SKU);
        ActivityController<App> controller = Run.controller();
        App app = controller.get();
        MunchyRenderer.mBridge.sendDebug(Consts.SCENE_MAIN_MENU, Consts.EVENT_FULL_VERSION, 0, 0);
        Run.frames(50);
        assertTrue(shownMessage().startsWith("Consider supporting"));
        choose(DialogInterface.BUTTON_POSITIVE);
        assertFalse(App.isLiteVersion);
        DataInputStream stats = Run.userStats();
        // Skips the launch count (4 bytes), two booleans (2 bytes) and the seconds of use (4
        // bytes), 10 bytes in all, to reach the edition boolean.
        stats.skipBytes(10);
        assertFalse("saved as the full version", stats.readBoolean());
        assertTrue(shownMessage().startsWith("You now have the full version"));
        // Confirming the restart message finishes the activity.
        choose(AlertDialog.BUTTON_POSITIVE);
        assertTrue(app.isFinishing());
        // Running the rest of the lifecycle must release the wake lock the game holds while it
        // runs.
        controller.pause().stop().destroy();
        assertFalse("the screen may dim again", ShadowPowerManager.getLatestWakeLock().isHeld());
    }
}
