/*
 * Checks that touches and the Back and Menu keys reach the renderer. Four motion events go to the
 * GL view and three key events to the activity, and the recording renderer must list exactly six
 * calls in order. The calls arrive on the GL thread, so the test waits with Run.until before
 * comparing.
 */
package com.privador.lib;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.privador.app.Run;

import host.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TouchAndKeyTest {
    @Test
    public void touchesAndTheBackAndMenuKeysReachTheEngine() throws Exception {
        Activity app = Device.launch().get();
        final RecordingRenderer renderer = RecordingRenderer.install(app);
        View view = ((ViewGroup) app.findViewById(android.R.id.content)).getChildAt(0);
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 20, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 11, 21, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 12, 22, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 13, 23, 0));
        // Back is sent as a down and an up, yet only one key call is expected for it. The expected
        // list names engine codes 1 then 2, in the order Back then Menu, rather than Android key
        // codes.
        app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        Run.until("six calls on the GL thread", () -> renderer.calls.size() == 6);
        assertEquals(Arrays.asList("down 10,20", "move 11,21", "up 12,22", "cancel 13,23", "key 1", "key 2"),
                renderer.calls);
    }
}
