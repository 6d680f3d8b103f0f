/*
 * Tests of the hidden promo-code entry. A hold of over five seconds in the store scene's top-right
 * corner opens PromoDialog, which sends the code to the server and shows the answer in an alert.
 * hold sends mouse-down and mouse-up debug events, and in between moves
 * App.storeSceneHeldDownSince back by the wanted time instead of sleeping. enterCode types the
 * code, presses OK and returns the alert's message.
 */
package com.ralvazo.android.vf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.privador.app.App;
import com.privador.app.Run;
import com.privador.lib.MunchyBridge;
import com.privador.lib.MunchyRenderer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PromoTest {
    // the store's top-right corner: past 15/16 of the game's width, within its top eighth
    static final int CORNER_X = 700;
    static final int CORNER_Y = 10;

    /** Presses at (x, y), holds for the given time, then releases there. */
    static void hold(int x, int y, long ms) {
        MunchyBridge bridge = MunchyRenderer.mBridge;
        bridge.sendDebug(Consts.SCENE_STORE, Consts.EVENT_MOUSEDOWN, x, y);
        // −1 means no hold is in progress because the press missed the corner. It must stay −1, or
        // the shift would fake a hold.
        if (App.storeSceneHeldDownSince != -1) {
            App.storeSceneHeldDownSince -= ms;
        }
        bridge.sendDebug(Consts.SCENE_STORE, Consts.EVENT_MOUSEUP, x, y);
        Run.frames(50);
    }

    static String enterCode(String code) throws Exception {
        PromoDialog dialog = PromoDialog.iVFDialog;
        assertTrue(dialog.isShowing());
        dialog.iEditText.setText(code);
        dialog.vg.findViewWithTag("OK").performClick();
        // The server answers on another thread, so the test waits for the alert to show.
        Run.until("an alert", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        // The alert is closed with its negative button before its message is returned.
        alert.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        return shadowOf(alert).getMessage().toString();
    }

    @Test
    public void holdingTheStoreCornerOpensTheCodeDialogAndTheServerRefusesTheCode() throws Exception {
        Run.launch();
        // 5001 ms is just over the five-second limit.
        hold(CORNER_X, CORNER_Y, 5001);
        assertEquals("Sorry, that code doesn't seem to be valid.", enterCode("FREEGAME"));
        assertTrue(App.isLiteVersion);

        hold(CORNER_X, CORNER_Y, 5001);
        final String[] message = new String[1];
        // With the server out of reach, the same code gives the sending error instead of the
        // refusal.
        Run.withoutServer(() -> {
            message[0] = enterCode("FREEGAME");
            return null;
        });
        assertEquals("There has been a problem sending your code, please try later.", message[0]);
    }

    @Test
    public void onlyAHoldOfOverFiveSecondsInTheCornerCounts() throws Exception {
        Run.launch();
        // Too short, too far left and too low, in that order, so none of these three holds opens
        // the dialog.
        hold(CORNER_X, CORNER_Y, 4000);
        hold(600, CORNER_Y, 6000);
        hold(CORNER_X, 100, 6000);
        MunchyBridge bridge = MunchyRenderer.mBridge;
        bridge.sendDebug(Consts.SCENE_STORE, Consts.EVENT_MOUSEDOWN, CORNER_X, CORNER_Y);
        bridge.sendDebug(Consts.SCENE_STORE, Consts.EVENT_MOUSEMOVE, 300, 200);
        assertEquals("moving out of the corner lets go", -1, App.storeSceneHeldDownSince);
        bridge.sendDebug(Consts.SCENE_STORE, Consts.EVENT_MOUSEUP, CORNER_X, CORNER_Y);
        Run.frames(50);
        // Null shows that no hold in this test ever opened the dialog.
        assertNull(PromoDialog.iVFDialog);
    }
}
