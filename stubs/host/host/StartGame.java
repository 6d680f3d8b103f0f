/*
 * The host's part: starts the game as the device would. Robolectric creates the launcher activity
 * named in the manifest, the update loop runs for a few seconds, then what the screen shows is
 * printed. Run it with: mvn test -Dtest=StartGame
 */
package host;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StartGame {
    @Test
    public void start() throws Exception {
        Activity activity = Device.launch().get();
        for (int i = 0; i < 120; i++) {
            Thread.sleep(5);
            ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS);
        }
        System.out.println("=== " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        System.out.println(describe(activity.findViewById(android.R.id.content), "  "));
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("=== dialog " + dialog.getClass().getName());
                System.out.println(describe(dialog.getWindow().getDecorView(), "  "));
            }
        }
    }

    private static String describe(View view, String indent) {
        StringBuilder sb = new StringBuilder(indent + view.getClass().getSimpleName()
                + " " + view.getWidth() + "x" + view.getHeight());
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append('\n').append(describe(((ViewGroup) view).getChildAt(i), indent + "  "));
            }
        }
        return sb.toString();
    }
}
