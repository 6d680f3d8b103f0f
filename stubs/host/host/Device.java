/*
 * The host's part (Robolectric stands in for the Android device): what the device gives the game
 * before it starts. External storage is mounted, the media player knows every sound (a second
 * long), and the stand-in game server is running. Landscape comes from robolectric.properties.
 */
package host;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import gameserver.GameServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;

public class Device {
    public static void prepare() throws IOException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo(1000, 0);
            }
        });
        GameServer.start();
    }

    /** Prepares the device and starts the launcher activity that the manifest names. */
    public static ActivityController<? extends Activity> launch() throws Exception {
        prepare();
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, launch).setup();
    }
}
