package com.privador.app;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.SharedPreferences;

import gameserver.GameServer;
import host.Device;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.security.Permission;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** Test helpers: start the game as the device does and let it run. */
public class Run {
    @SuppressWarnings("unchecked")
    public static ActivityController<App> controller() throws Exception {
        return (ActivityController<App>) Device.launch();
    }

    public static App launch() throws Exception {
        return controller().get();
    }

    /** Runs the main looper, and with it the 25 ms update loop, for ms of looper time. */
    public static void frames(int ms) {
        for (int t = 0; t < ms; t += 25) {
            ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS);
        }
    }

    /** Runs the game until the condition holds, giving background threads time; fails after 5 s. */
    public static void until(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.call()) {
            assertTrue("timed out waiting: " + what, System.currentTimeMillis() < end);
            Thread.sleep(10);
            frames(25);
        }
    }

    public static int logged(String message) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (message.equals(item.msg)) {
                count++;
            }
        }
        return count;
    }

    public static SharedPreferences prefs() {
        Context context = RuntimeEnvironment.getApplication();
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static DataInputStream userStats() throws IOException {
        return new DataInputStream(new FileInputStream(
                RuntimeEnvironment.getApplication().getFilesDir() + "/ldw_vf1_userstats"));
    }

    /** Runs the code with the game's servers out of reach: the proxy points at a closed port. */
    public static void withoutServer(Callable<Void> code) throws Exception {
        GameServer.start();
        String port = System.getProperty("http.proxyPort");
        ServerSocket closed = new ServerSocket(0);
        System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        closed.close();
        try {
            code.call();
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }

    static class Exit extends SecurityException {
        final int status;

        Exit(int status) {
            this.status = status;
        }
    }

    /** The status the code passes to System.exit, which is stopped there; fails if it doesn't exit. */
    public static int exitStatus(Runnable code) {
        final int[] status = {-1};
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission permission) {
            }

            public void checkExit(int exitStatus) {
                status[0] = exitStatus;
                throw new Exit(exitStatus);
            }
        });
        try {
            code.run();
        } catch (RuntimeException e) {
            // the game reports what stopped it and gives up
        } finally {
            System.setSecurityManager(null);
        }
        if (status[0] == -1) {
            fail("System.exit was not called");
        }
        return status[0];
    }
}
