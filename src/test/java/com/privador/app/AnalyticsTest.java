/*
 * Checks the engine's analytics events: the last 16 names are kept in order, each name is sent
 * once a session, and a repeat is logged as passed over.
 */
package com.privador.app;

import static org.junit.Assert.assertEquals;

import com.privador.lib.MunchyBridge;
import com.privador.lib.MunchyRenderer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    @Test
    public void engineEventsAreQueuedSentOncePerSessionAndTheRecentOnesKept() throws Exception {
        Run.launch();
        MunchyBridge bridge = MunchyRenderer.mBridge;
        for (int i = 1; i <= 17; i++) {
            bridge.flurryEvent("event " + i);
        }
        // Seventeen events into a list of 16 drop the oldest, so "event 2" comes first.
        assertEquals(16, App.recentEventsList.size());
        assertEquals("event 2", App.recentEventsList.get(0));
        Run.until("sent", () -> Run.logged("event: VF1 : event 17") == 1);

        // Sending the same name again in the session logs the skip line, and the count of sent
        // lines stays at 1.
        bridge.flurryEvent("event 17");
        Run.until("passed over",
                () -> Run.logged("NOT SENDING TO FLURRY (already sent this session) : VF1 : event 17") == 1);
        assertEquals(1, Run.logged("event: VF1 : event 17"));
    }
}
