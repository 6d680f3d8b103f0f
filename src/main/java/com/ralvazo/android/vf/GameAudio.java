/*
 * Plays the game's sound effects through one MediaPlayer per sound, in two stages. Request
 * methods, called with integer ids handed out by loadSound, only record a wish (play, stop,
 * volume) on the sound and bump a pending counter; update, run by GameView's timer and on pause
 * and resume, turns those wishes into MediaPlayer calls. Both sides synchronize on this object, so
 * requests from any thread are applied at the next update. Players are created on first play and
 * released when a sound stops, finishes or gets volume 0.
 */
package com.ralvazo.android.vf;

import android.content.Context;
import android.media.MediaPlayer;

import com.privador.app.Log;

import java.util.ArrayList;

public class GameAudio {

	/**
	 * Number of update passes still owed; each request adds one and each pass takes one away.
	 * Example: three requests between ticks let the next three updates scan the list, after which
	 * updates return at once.
	 */
	int requests = 0;
	/**
	 * Values of SoundFx.request; -1 means nothing pending.
	 */
	int REQUEST_PLAY = 1;
	int REQUEST_STOP = 2;
	GameView mView;
	ArrayList<SoundFx> mSoundFxList;
	
	/**
	 * Per-sound state: the desired state set by requests (playing, loop, volume, request) and the
	 * live MediaPlayer, which exists only between a successful preparePlayer and the next stop.
	 */
	private class SoundFx {
		Context mContext = null;
		MediaPlayer mPlayer = null;
		String source = null;
		int resId = 0;
		int id = 0;
		int request = -1;
		float volume = 0.0f;
		boolean loop = false;
		/**
		 * Desired state, set by play and stop and cleared when update releases the player;
		 * isPlaying reports this flag, not the player.
		 */
		boolean playing = false;
		/**
		 * Set by pause when the player was actually running, so update does not treat a paused
		 * player as finished.
		 */
		boolean paused = false;
		boolean changeVolume = false;

		SoundFx(String src, int idx, GameView view) {
			Log.d("com.ralvazo.android.vf - GameAudio - SoundFx - constructor " + src + "," + idx);
			source = new String(src);
			mContext = view.getContext();
			// "raw/" keeps a name such as "1" from being taken as an id: those stay 0, silent
			resId = mContext.getResources().getIdentifier("raw/" + source.toLowerCase().replaceFirst("\\.[^.]*$", ""), null, mContext.getPackageName());
			// Default 100 becomes 0.1 on the player's 0 to 1 scale and marks the volume for the
			// next update.
			setVolume(100);
			id = idx;
		}
		
		void play(boolean l) {
			Log.d("com.ralvazo.android.vf - GameAudio - SoundFx - play " + source + "," + l);
			loop = l;
			playing = true;
			request = REQUEST_PLAY;
		}
		
		void setVolume(int vol) {
			Log.d("com.ralvazo.android.vf - GameAudio - SoundFx - setVolume " + source + "," + vol);
			// Input is divided by 1000, so 1000 is full volume, 500 gives 0.5 and 0 makes update
			// stop the sound.
			volume = vol / 1000.0f;
			changeVolume = true;
			Log.i("SetVolume", String.format("%d", vol));
		}
		
		void stop() {
			Log.d("com.ralvazo.android.vf - GameAudio - SoundFx - stop " + source);
			playing = false;
			request = REQUEST_STOP;
		}
		
		boolean isPlaying()
		{
			return playing;
		}
		
		/**
		 * Creates the player on first use only; returns false when no resource was found or
		 * MediaPlayer.create failed.
		 */
		boolean preparePlayer() {

			Log.d("com.ralvazo.android.vf - GameAudio - SoundFx - preparePlayer " + source + "," + resId + "," + (mPlayer == null));
			
			if (resId == 0) {
				return false;
			}
			
			if (mPlayer == null) {
				mPlayer = MediaPlayer.create(mContext, resId);
			}

			if (mPlayer == null) {
				return false;
			} else {
				return true;
			}
		}
		
		void pause() {
			Log.d("com.ralvazo.android.vf - GameAudio - SoundFx - pause " + source);
			if (mPlayer != null) {
				// Remembers whether it was running before pausing, so update keeps this player
				// instead of releasing it as finished.
				paused = mPlayer.isPlaying();
				mPlayer.pause();
			}
		}
		
		void resume() {
			Log.d("com.ralvazo.android.vf - GameAudio - SoundFx - resume " + source);
			if (mPlayer != null) {
				mPlayer.start();
			}
			paused = false;
		}
		
	}
	
	/**
	 * Fixed list loaded at construction; its order fixes the ids, so 1.wav is id 0 and swish2.wav
	 * id 21, and inserting an entry shifts the ids after it.
	 */
	public static ArrayList<String> getAudioFiles() {
		
		ArrayList<String> audioFiles = new ArrayList<String>();
		
		audioFiles.add("1.wav");
		audioFiles.add("2.wav");
		audioFiles.add("3.wav");
		audioFiles.add("4.wav");
		audioFiles.add("5.wav");

		audioFiles.add("TANKED.mp3");
		audioFiles.add("angel2c.wav");
		audioFiles.add("bubbleloop.wav");
		audioFiles.add("buzz.wav");
		audioFiles.add("chcing1.wav");
		audioFiles.add("clip1.wav");
		audioFiles.add("clip3.wav");
		audioFiles.add("clip5.wav");
		audioFiles.add("drip.wav");
		audioFiles.add("dirt2.wav");
		audioFiles.add("fishstorefullfx.wav");
		audioFiles.add("glass6.wav");
		audioFiles.add("kiss2.wav");
		audioFiles.add("ldwintro1.wav");
		audioFiles.add("snap.wav");
		audioFiles.add("swish1.wav");
		audioFiles.add("swish2.wav");
		
		return audioFiles;
	}

	
	/**
	 * SoundFx reads the view's context, which is ready because GameView calls this after its super
	 * constructor.
	 */
	GameAudio(GameView gv)
	{
		Log.d("com.ralvazo.android.vf - GameAudio - constructor");
		mSoundFxList = new ArrayList<SoundFx>();
		mView = gv;

		ArrayList<String> audioFiles = getAudioFiles();
		
		for (int i = 0; i < audioFiles.size(); i++) {
			loadSound(audioFiles.get(i));
		}
		
		Log.i("GameAudio",String.format("thread id: %d", Thread.currentThread().getId()));
	}
	
	/**
	 * Linear search by exact file name, extension and case included; callers hold the lock.
	 */
	private SoundFx getSoundFx(String source) {
		Log.d("com.ralvazo.android.vf - GameAudio - getSoundFx " + source);
		
		SoundFx ret;
		
		for (int i = 0; i < mSoundFxList.size(); i++) {
			ret = mSoundFxList.get(i);
			if (ret.source.contentEquals(source)) {
				return ret;
			}
			
		}
		return null;
	}
	
	/**
	 * Returns the existing id for a name already loaded, otherwise appends a new sound whose id is
	 * its list index, so ids are dense from 0 and never change.
	 */
	public int loadSound(String source) {
		
		Log.d("com.ralvazo.android.vf - GameAudio - loadSound " + source);
		Log.i("GameAudio:loadSound",String.format("thread id: %d", Thread.currentThread().getId()));
		
		synchronized(this) {
			SoundFx sfx = getSoundFx(source);
			if (sfx == null) {
				sfx = new SoundFx(source, mSoundFxList.size(), mView);
				mSoundFxList.add(sfx);
			}
			return sfx.id;
		}
	}
	
	public void playSound(int id, int loop) {
		
		Log.i("GameAudio:playSound",String.format("thread id: %d", Thread.currentThread().getId()));
		Log.d("com.ralvazo.android.vf - GameAudio - playSound " + id + ", " + loop);
		
		synchronized(this) {
			// Ids at or beyond the list size are ignored without counting a request.
			if (id < mSoundFxList.size()) {
				SoundFx sfx = mSoundFxList.get(id);
				// Any nonzero loop value means looping.
				sfx.play(loop != 0);
				requests++;
			}
		}

	}
	
	public void stopSound(int id) {
		
		Log.i("stopSound",String.format("thread id: %d", Thread.currentThread().getId()));
		Log.d("com.ralvazo.android.vf - GameAudio - stopSound " + id);

		synchronized (this) {
			if (id < mSoundFxList.size()) {
				SoundFx sfx = mSoundFxList.get(id);
				sfx.stop();
				requests++;
			}
		}
	}
	
	/**
	 * Returns 1 or 0 for the native caller; ids beyond the list read as 0.
	 */
	public int isPlaying(int id) {
		Log.i("isPlaying",String.format("thread id: %d", Thread.currentThread().getId()));
		synchronized (this) {
			if (id < mSoundFxList.size()) {
				SoundFx sfx = mSoundFxList.get(id);
				return sfx.isPlaying() ? 1 : 0;
			}
		}
		return 0;
	}

	public void stopAllSounds() {
		Log.d("com.ralvazo.android.vf - GameAudio - stopAllSounds");
		synchronized (this) {
			for (int i = 0; i < mSoundFxList.size(); i++) {
				SoundFx sfx = mSoundFxList.get(i);
				sfx.stop();
			}
			// One increment covers the whole batch, since a single update pass handles every
			// sound.
			requests++;
		}
	}
	
	public void pauseAllSounds() {
		Log.d("com.ralvazo.android.vf - GameAudio - pauseAllSounds");
		synchronized (this) {
			for (int i = 0; i < mSoundFxList.size(); i++) {
				SoundFx sfx = mSoundFxList.get(i);
				sfx.pause();
			}
			requests++;
		}
	}

	public void resumeAllSounds() {
		Log.d("com.ralvazo.android.vf - GameAudio - resumeAllSounds");
		synchronized (this) {
			for (int i = 0; i < mSoundFxList.size(); i++) {
				SoundFx sfx = mSoundFxList.get(i);
				sfx.resume();
			}
			requests++;
		}
	}

	public void setVolume(int id, int vol) {
		Log.d("com.ralvazo.android.vf - GameAudio - setVolume " + id + "," + vol);
		Log.i("setVolume",String.format("thread id: %d", Thread.currentThread().getId()));
		
		synchronized (this) {
			if (id < mSoundFxList.size()) {
				SoundFx sfx = mSoundFxList.get(id);
				sfx.setVolume(vol);
				requests++;
			}
		}
		
	}
	
	/**
	 * Per sound, in this order: start a pending play, mark a finished player for stopping, apply
	 * the volume, then release anything marked to stop.
	 */
	synchronized public void update() {
		
		Log.d("com.ralvazo.android.vf - GameAudio - update");
		
		if (requests == 0) return; 
		
		for (int i = 0; i < mSoundFxList.size(); i++) {
			SoundFx sfx = mSoundFxList.get(i);
			
			if (sfx.request == REQUEST_PLAY) {
				Log.d("GameAudio -  (sfx.request == REQUEST_PLAY) " + i );
				// On failure request stays REQUEST_PLAY, so later passes retry while requests is
				// above zero.
				if (sfx.preparePlayer())
				{
					sfx.mPlayer.seekTo(0);
					sfx.mPlayer.start();
					// The volume step below overrides this 0.5 in the same pass whenever
					// changeVolume is set, which the constructor does for every sound.
					sfx.mPlayer.setVolume(0.5f, 0.5f);
					sfx.mPlayer.setLooping(sfx.loop);
					sfx.request = -1;
					
					Log.i("audio update",String.format(">play %d",i));
				}else
				{
					Log.i("audio update",String.format(">unable to play %d",i));
				}
			} else if ((sfx.mPlayer != null) && (!sfx.mPlayer.isPlaying()) && !sfx.paused) {
				sfx.request = REQUEST_STOP;
			}
			
			if (sfx.changeVolume) {
				Log.d("GameAudio -  (sfx.changeVolume) " + sfx.volume);
				// Volume 0 is turned into a stop request rather than a silent player.
				if (sfx.volume == 0f) {
					sfx.request = REQUEST_STOP;
				} else {
					if (sfx.mPlayer != null) {
						sfx.mPlayer.setVolume(sfx.volume, sfx.volume);
					}
				}
			}
			
			// REQUEST_STOP stays set after release; it has no effect without a player and a later
			// play overwrites it.
			if (sfx.request == REQUEST_STOP)
			{
				Log.d("GameAudio -  (sfx.request == REQUEST_STOP) " + i );
				if (sfx.mPlayer != null)
				{
					sfx.mPlayer.setLooping(false);
					sfx.mPlayer.stop();
					sfx.mPlayer.release();
					sfx.mPlayer = null;
					sfx.playing = false;

				}
			}
		}

		// One pass consumes one pending request.
		requests--;
		if (requests < 0) requests = 0;

	}
	
	

}
