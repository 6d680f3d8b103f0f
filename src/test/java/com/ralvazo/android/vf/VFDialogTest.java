/*
 * Checks the advert dialog: showVFDialog shows it over the launched app with its text at index 0
 * of vg, and clicking the view at index 2 of vg closes it.
 */
package com.ralvazo.android.vf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.privador.app.Run;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VFDialogTest {
    @Test
    public void theAdvertDialogShowsAndCloses() throws Exception {
        VFDialog dialog = VFDialog.showVFDialog(Run.launch());
        assertTrue(dialog.isShowing());
        assertEquals("Fake Advert!", ((TextView) dialog.vg.getChildAt(0)).getText().toString());
        dialog.vg.getChildAt(2).performClick();
        assertFalse(dialog.isShowing());
        // Closing also clears the static iVFDialog reference, so a later call starts a new dialog.
        assertNull(VFDialog.iVFDialog);
    }
}
