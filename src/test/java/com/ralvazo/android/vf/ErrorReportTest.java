/*
 * Tests that error reports reach the GameServer error feed. With the app running,
 * VFErrorReport.report starts the VFErrorReport service, which the test runs by hand so that it
 * posts. With App.iApp null, the report is posted from a thread instead. Both tests poll with
 * received, since the post arrives on another thread.
 */
package com.ralvazo.android.vf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.privador.app.App;
import com.privador.app.Run;

import gameserver.GameServer;
import host.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ErrorReportTest {
    static boolean received(String text) {
        // Locks the list while iterating because the server thread may add reports meanwhile. A
        // match needs the exception-report prefix as well as the text.
        synchronized (GameServer.reports) {
            for (String report : GameServer.reports) {
                if (report.startsWith("EXCEPTION REPORT") && report.contains(text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void theServicePostsAnErrorReportToTheErrorFeed() throws Exception {
        Device.launch();
        VFErrorReport.report(new IllegalStateException("the kettle boiled dry"));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(VFErrorReport.class.getName(), started.getComponent().getClassName());
        // Robolectric records a started service but does not run it, so the test builds it and
        // gives it a start command.
        Robolectric.buildService(VFErrorReport.class, started).create().startCommand(0, 1);
        Run.until("the report arrives", () -> received("java.lang.IllegalStateException: the kettle boiled dry"));
    }

    @Test
    public void withoutTheAppTheReportIsPostedFromAThread() throws Exception {
        Device.prepare();
        // With no app to start the service from, report takes the thread path.
        App.iApp = null;
        VFErrorReport.report("no activity to start the service");
        Run.until("the report arrives", () -> received("no activity to start the service"));
    }
}
