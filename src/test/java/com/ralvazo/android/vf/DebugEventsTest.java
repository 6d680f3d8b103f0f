/*
 * Checks the ring of debug events and how it appears in error reports. Each sendDebug stores four
 * ints in App.sentDebugArray at App.sentDebugCounter. 512 events fill 2048 ints, and the next one
 * wraps to the start, leaving the counter at 4.
 */
package com.ralvazo.android.vf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.privador.app.App;
import com.privador.lib.MunchyBridge;
import com.privador.lib.MunchyRenderer;

import gameserver.GameServer;
import host.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DebugEventsTest {
    @Test
    public void debugEventsAreKeptInARingAndSentWithErrorReports() throws Exception {
        Device.launch();
        MunchyBridge bridge = MunchyRenderer.mBridge;
        for (int i = 0; i < 512; i++) {
            bridge.sendDebug(7, 8, 9, i);
        }
        assertEquals(2048, App.sentDebugCounter);
        bridge.sendDebug(10, 11, 12, 13);
        assertEquals(4, App.sentDebugCounter);
        // After the wrap, the first four ints hold the newest event. The next four still hold the
        // second old event, whose last value is i = 1.
        assertArrayEquals(new int[] {10, 11, 12, 13, 7, 8, 9, 1}, Arrays.copyOf(App.sentDebugArray, 8));

        bridge.flurryEvent("fed the baby");
        VFErrorReport.postErrorReport();
        String report = GameServer.reports.get(GameServer.reports.size() - 1);
        assertTrue(report.contains("fed the baby\n"));
        // The report gives the counter after the header, then a label row, then the ring in rows
        // of four. The second row here is that surviving old event.
        assertTrue(report.contains("sentDebugArray ************ 4\na b c d \n7 8 9 1 \n"));
    }
}
