package com.privador.app;

import android.media.MediaPlayer;

/**
 * A clip played through a MediaPlayer made for its raw resource: the compressed sounds, the songs
 * and the menu music among them.
 */
public class AppAudioMusicClip extends AppAudioClip
{
	/**
	 * While set, init leaves the songs without a resource, so they play nothing.
	 */
	static boolean NO_MUSIC = false;
	
	MediaPlayer mPlayer = null;
	
	void update()
	{
		if (request == REQUEST_PLAY)
		{
			if (mPlayer == null && resId != 0)
			{
				mPlayer = MediaPlayer.create(mContext, resId);
				changeVolume = true;
			}
			if (mPlayer != null)
			{
				mPlayer.setLooping(loop);
				mPlayer.seekTo(0);
				mPlayer.start();
			}
			request = -1;
		}
		else if (playing && mPlayer != null && !mPlayer.isPlaying())
		{
			// a sound that is not looped has come to its end
			playing = false;
		}
		
		if (request == REQUEST_STOP)
		{
			release();
			request = -1;
		}
		
		if (changeVolume && mPlayer != null)
		{
			mPlayer.setVolume(volume, volume);
			changeVolume = false;
		}
	}

	void pause()
	{
		if (mPlayer != null && mPlayer.isPlaying())
		{
			mPlayer.pause();
		}
	}

	void resume()
	{
		if (mPlayer != null && playing)
		{
			mPlayer.start();
		}
	}

	void release()
	{
		if (mPlayer != null)
		{
			mPlayer.release();
			mPlayer = null;
		}
	}
}
