/*
 * Tests of the Game activity, which is built fresh before each test after the device is prepared.
 * Its GameView holds a Renderer that drives the engine, forwards input and carries out engine
 * commands, and a GameAudio that plays sounds through MediaPlayer. The first test calls the GL
 * callbacks by hand and then swaps in a recording renderer. The second test watches the players
 * that get created. The third sets mStatus.command and calls run.
 */
package com.ralvazo.android.vf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.privador.app.Run;

import host.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    ActivityController<Game> controller;
    Game game;

    @Before
    public void start() throws Exception {
        Device.prepare();
        controller = Robolectric.buildActivity(Game.class).setup();
        game = controller.get();
    }

    @Test
    public void theGameDrivesTheEngineAndForwardsTouchesAndKeys() {
        assertSame(game.mView, ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0));
        // Null GL arguments are enough here. Creating the surface makes the package directory on
        // the external storage that Device.prepare mounted.
        game.mView.mRenderer.onSurfaceCreated(null, null);
        assertTrue(new File(Environment.getExternalStorageDirectory(), Game.packageName).isDirectory());
        // A 470 by 320 surface, then one drawn frame to drive the engine once.
        game.mView.mRenderer.onSurfaceChanged(null, 470, 320);
        game.mView.mRenderer.onDrawFrame(null);

        final List<String> calls = new ArrayList<String>();
        // Each override calls super before recording, so the engine still receives the input.
        game.mView.mRenderer = new GameView.Renderer(game, game, game.mView) {
            public void onTouch(int action, int x, int y) {
                super.onTouch(action, x, y);
                calls.add("touch " + action + " " + x + "," + y);
            }

            public void onMenuPressed() {
                super.onMenuPressed();
                calls.add("menu");
            }

            public void onLeft() {
                super.onLeft();
                calls.add("left");
            }

            public void onBackPressed() {
                super.onBackPressed();
                calls.add("back");
            }
        };
        game.mView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 6, 0));
        game.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        game.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        game.onBackPressed();
        // The touch is recorded with action 0, the value of MotionEvent.ACTION_DOWN.
        assertEquals(Arrays.asList("touch 0 5,6", "menu", "left", "back"), calls);
    }

    @Test
    public void theGamePlaysTheEngineSoundsAndPausesThemWithTheActivity() throws Exception {
        final List<MediaPlayer> players = Collections.synchronizedList(new ArrayList<MediaPlayer>());
        // Collects each MediaPlayer as it is created, whichever thread creates it.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        GameAudio audio = game.mView.mAudio;
        audio.playSound(audio.loadSound("1.wav"), 0);
        audio.playSound(audio.loadSound("buzz.wav"), 1);
        // Two sounds are requested, but only one player is expected: the looping one, which the
        // update timer starts.
        Run.until("the update timer plays the sound, looped", () -> players.size() == 1 && players.get(0).isLooping());
        assertTrue(players.get(0).isPlaying());
        assertEquals(1, audio.isPlaying(audio.loadSound("buzz.wav")));

        // Pausing the activity pauses the player. Resuming must restart that same player rather
        // than create a new one.
        controller.pause();
        assertFalse(players.get(0).isPlaying());
        controller.resume();
        assertEquals(1, players.size());
        assertTrue("the paused sound plays on", players.get(0).isPlaying());
    }

    @Test
    public void theGameFollowsTheEngineCommands() {
        final GameView.Renderer renderer = game.mView.mRenderer;
        // Command 1 opens a store search, and run clears the command to 0 after handling it.
        renderer.mStatus.command = 1;
        renderer.run();
        assertEquals(0, renderer.mStatus.command);
        assertTrue(shadowOf(game).getNextStartedActivity().getDataString().startsWith("market://search?q=pname:"));
        renderer.mStatus.command = 2;
        // Command 2 ends the process with exit status 0, which Run.exitStatus returns.
        assertEquals(0, Run.exitStatus(() -> renderer.run()));
    }
}
