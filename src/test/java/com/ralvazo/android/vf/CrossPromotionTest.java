/*
 * Tests of the cross-promotion popup. After start-up the update loop shows VF2Dialog, whose
 * VF2Popup handles taps on its image and its close box, and ends on a timer counted from
 * timeStart. The tests tap with down, move and up events, and shift timeStart backwards instead of
 * waiting. They also check layout sizes computed from the screen size given to the constructor.
 * alreadyClickedVF2 is static, so it is cleared before each test.
 */
package com.ralvazo.android.vf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;

import com.privador.app.App;
import com.privador.app.Run;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CrossPromotionTest {
    @Before
    public void notClickedYet() {
        App.alreadyClickedVF2 = false;
    }

    /**
     * Sends down, move and up at one point so the popup sees a complete tap without drift.
     */
    static void tap(VF2Popup popup, float x, float y) {
        popup.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        popup.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, y, 0));
        popup.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    static VF2Dialog shownDialog() {
        // The dialog comes from the update loop, so frames are run before it is looked up.
        Run.frames(100);
        assertTrue(VF2Dialog.iVFDialog.isShowing());
        return VF2Dialog.iVFDialog;
    }

    @Test
    public void tappingTheImageOpensTheStorePageClosesTheAppAndIsRemembered() throws Exception {
        ActivityController<App> controller = Run.controller();
        VF2Popup popup = shownDialog().iVF2Popup;
        // Five pixels inside the image's left edge, at half its height, so the tap lands on the
        // image.
        tap(popup, popup.imageTargetX + 5, popup.imageTargetY + popup.imageTargetHeight / 2);
        App app = controller.get();
        assertTrue(shadowOf(app).getNextStartedActivity().getDataString().startsWith("market://details?id="));
        // A second poll that returns null shows the tap started exactly one store activity.
        assertNull("one store page a tap", shadowOf(app).getNextStartedActivity());
        assertTrue(app.isFinishing());
        controller.pause();

        // Cleared so that a true value after the next launch can only come from the saved stats.
        App.alreadyClickedVF2 = false;
        int dialogs = ShadowDialog.getShownDialogs().size();
        Run.launch();
        Run.frames(100);
        assertTrue("read back from the user stats", App.alreadyClickedVF2);
        // No new dialog on the next launch: once the image was tapped, the promotion is not shown
        // again.
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void theCloseBoxDismissesAndTheDialogFadesOutAfterTwelveSeconds() throws Exception {
        Run.launch();
        VF2Dialog dialog = shownDialog();
        // Two pixels inside the close box's top-left corner.
        tap(dialog.iVF2Popup, dialog.iVF2Popup.theCloseBoxImageX + 2, dialog.iVF2Popup.theCloseBoxImageY + 2);
        assertFalse(dialog.isShowing());
        assertTrue(dialog.iVF2Popup.finished);

        Run.launch();
        dialog = shownDialog();
        // Started 11 seconds ago, inside the 12-second limit, so the dialog stays.
        dialog.iVF2Popup.timeStart = System.currentTimeMillis() - 11000;
        Run.frames(25);
        assertTrue(dialog.isShowing());
        // Started 12.1 seconds ago, past the limit, so the next frames dismiss the dialog.
        dialog.iVF2Popup.timeStart = System.currentTimeMillis() - 12100;
        Run.frames(25);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void thePopupFitsTheImageByItsLimitingSideAndEndsAfterItsFadeOut() throws Exception {
        App app = Run.launch();
        // A 600 by 200 screen with factor 0.9: the height limits the image, 200 × 0.9 = 180, the
        // width is twice that, 360, and the image is centred at (600 − 360) / 2 = 120. A screen
        // wider than 480 takes the larger image.
        VF2Popup wide = new VF2Popup(app, 600, 200, 0.9f);
        assertEquals(360f, wide.imageTargetWidth, 0.01f);
        assertEquals(180f, wide.imageTargetHeight, 0.01f);
        assertEquals(120f, wide.imageTargetX, 0.01f);
        assertEquals(455, wide.theCloseBoxImageX);
        assertEquals(25, wide.theCloseBoxImageWH);
        assertEquals(256, wide.theVF2Image.getIntrinsicWidth());

        // A 400 by 400 screen: the width limits the image, 400 × 0.9 = 360, the height is 180 at
        // the same 2:1 ratio, centred at (400 − 180) / 2 = 110.
        VF2Popup small = new VF2Popup(app, 400, 400, 0.9f);
        assertEquals(360f, small.imageTargetWidth, 0.01f);
        assertEquals(110f, small.imageTargetY, 0.01f);
        assertEquals("480 wide or less takes the small image", 128, small.theVF2Image.getIntrinsicWidth());

        // without a dialog the close box jumps to the fade-out, which ends a second later
        tap(small, small.theCloseBoxImageX + 2, small.theCloseBoxImageY + 2);
        small.tick();
        assertFalse(small.finished);
        // Moving the start back 1.1 seconds takes the popup past the one-second fade, so the next
        // tick marks it finished.
        small.timeStart -= 1100;
        small.tick();
        assertTrue(small.finished);
    }
}
