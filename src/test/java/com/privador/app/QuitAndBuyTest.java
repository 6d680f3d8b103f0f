/*
 * Checks the engine's quit, which saves the close time and exits with status 0, and its buy, which
 * opens a store search.
 */
package com.privador.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.privador.lib.MunchyRenderer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QuitAndBuyTest {
    @Test
    public void quitSavesTheCloseTimeAndExits() throws Exception {
        Run.launch();
        long before = System.currentTimeMillis();
        // Run.exitStatus stops the exit and returns the status passed to System.exit.
        assertEquals(0, Run.exitStatus(() -> MunchyRenderer.mBridge.quit()));
        // The close time is read at or after the time taken before quitting.
        assertTrue(Run.prefs().getLong("lastClose", 0) >= before);
    }

    @Test
    public void buyOpensTheStoreSearch() throws Exception {
        App app = Run.launch();
        MunchyRenderer.mBridge.buy();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The intent views a market search URI; the query is not checked.
        assertTrue(intent.getDataString().startsWith("market://search?q="));
    }
}
