/*
 * Checks the engine's sound calls through App's audio. A ".wav" source is played by a PCM track
 * clip and any other by a music clip, and the update loop carries out the recorded play, stop and
 * volume calls; stopAllSounds acts at once.
 */
package com.privador.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioTrack;
import android.media.MediaPlayer;

import com.privador.lib.MunchyBridge;
import com.privador.lib.MunchyRenderer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SoundTest {
    @Test
    public void engineSoundsLoadPlayLoopChangeVolumeAndStop() throws Exception {
        App app = Run.launch();
        MunchyBridge bridge = MunchyRenderer.mBridge;
        int pcm = bridge.loadSound("beaker.wav");
        int music = bridge.loadSound("bees.ogg");
        // Loading a source already loaded returns its first id and adds no clip.
        assertEquals(pcm, bridge.loadSound("beaker.wav"));
        bridge.playSound(pcm, 1);
        bridge.playSound(music, 0);
        // 500 thousandths becomes a volume of 0.5 on the player.
        bridge.setSoundVolume(music, 500);
        // One 25 ms frame runs the update that starts both clips and sets the volume.
        Run.frames(25);
        AudioTrack track = ((AppAudioPCMTrackClip) app.mAudio.mClipList.get(pcm)).mTrack;
        MediaPlayer player = ((AppAudioMusicClip) app.mAudio.mClipList.get(music)).mPlayer;
        assertEquals(AudioTrack.PLAYSTATE_PLAYING, track.getPlayState());
        assertTrue(player.isPlaying());
        assertFalse(player.isLooping());
        assertEquals(0.5f, shadowOf(player).getLeftVolume(), 0f);

        // After 1.1 s the one-second song has ended by itself, while the looped sound goes on.
        Run.frames(1100);
        assertEquals("the song of a second has ended", 0, bridge.isSoundPlaying(music));
        assertEquals("the looped sound goes on", 1, bridge.isSoundPlaying(pcm));
        bridge.stopSound(pcm);
        // A stop is only recorded until the next frame carries it out.
        Run.frames(25);
        assertEquals(AudioTrack.PLAYSTATE_STOPPED, track.getPlayState());
        assertEquals(0, bridge.isSoundPlaying(pcm));

        bridge.playSound(pcm, 0);
        bridge.playSound(music, 1);
        Run.frames(25);
        // No frame runs after stopAllSounds, which shows it stops each clip at once.
        bridge.stopAllSounds();
        assertEquals(AudioTrack.PLAYSTATE_STOPPED, track.getPlayState());
        // Stopping a music clip releases its player, so it is null.
        assertNull(((AppAudioMusicClip) app.mAudio.mClipList.get(music)).mPlayer);
    }

    /**
     * Sources with no matching resource: playing them makes neither a track nor a player.
     */
    @Test
    public void aSoundWithNoResourcePlaysNothing() throws Exception {
        App app = Run.launch();
        MunchyBridge bridge = MunchyRenderer.mBridge;
        int wav = bridge.loadSound("unknown.wav");
        int ogg = bridge.loadSound("unknown.ogg");
        bridge.playSound(wav, 1);
        bridge.playSound(ogg, 1);
        Run.frames(25);
        assertNull(((AppAudioPCMTrackClip) app.mAudio.mClipList.get(wav)).mTrack);
        assertNull(((AppAudioMusicClip) app.mAudio.mClipList.get(ogg)).mPlayer);
    }
}
