/*
 * A MunchyRenderer for tests. Each overridden touch, key and lifecycle handler first runs the
 * engine's own handler, then appends a short text entry to calls, so a test can compare the exact
 * order of calls. install swaps it into the GL view that start-up placed as the activity content's
 * first child.
 */
package com.privador.lib;

import android.app.Activity;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A renderer that notes each call the view hands it, then passes it on to the engine. */
public class RecordingRenderer extends MunchyRenderer {
    /**
     * Synchronized because the handlers run on the GL thread while the test thread reads the list.
     * Entries look like "down 10,20", "key 1" or "pause".
     */
    public final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    /** Puts a recording renderer in the game's GL view, the activity's content. */
    public static RecordingRenderer install(Activity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        RecordingRenderer renderer = new RecordingRenderer();
        ((MunchyGLSurfaceView) content.getChildAt(0)).mRenderer = renderer;
        return renderer;
    }

    public void handleActionDown(int x, int y) {
        // The engine runs first and the entry is added after, so a handler that throws leaves no
        // entry.
        super.handleActionDown(x, y);
        calls.add("down " + x + "," + y);
    }

    public void handleActionMove(int x, int y) {
        super.handleActionMove(x, y);
        calls.add("move " + x + "," + y);
    }

    public void handleActionUp(int x, int y) {
        super.handleActionUp(x, y);
        calls.add("up " + x + "," + y);
    }

    public void handleActionCancel(int x, int y) {
        super.handleActionCancel(x, y);
        calls.add("cancel " + x + "," + y);
    }

    public void handleKeyPress(int keyCode) {
        super.handleKeyPress(keyCode);
        calls.add("key " + keyCode);
    }

    public void onPause() {
        super.onPause();
        calls.add("pause");
    }

    public void onResume() {
        super.onResume();
        calls.add("resume");
    }
}
