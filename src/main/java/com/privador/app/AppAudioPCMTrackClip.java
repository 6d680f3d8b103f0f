package com.privador.app;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * A clip whose raw resource is a PCM wave file. On its first play the samples of the file's data
 * chunk are read into a static AudioTrack, which then plays them from the start each time.
 */
public class AppAudioPCMTrackClip extends AppAudioClip
{
	AudioTrack mTrack = null;
	int frames = 0;
	
	/**
	 * Makes the track from the resource once. False when there is no resource or it can't be read.
	 */
	boolean prepareTrack()
	{
		if (mTrack == null && resId != 0)
		{
			try
			{
				InputStream is = mContext.getResources().openRawResource(resId);
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				int count;
				while ((count = is.read(buf)) != -1)
				{
					bytes.write(buf, 0, count);
				}
				is.close();
				byte[] wav = bytes.toByteArray();
				
				int channels = 1;
				int rate = 22050;
				int bits = 16;
				// The chunks follow the 12 byte RIFF header, each an id, a size and its body
				for (int pos = 12; pos + 8 <= wav.length; )
				{
					String chunk = new String(wav, pos, 4, "US-ASCII");
					int size = readInt(wav, pos + 4, 4);
					int body = pos + 8;
					if (chunk.equals("fmt "))
					{
						channels = readInt(wav, body + 2, 2);
						rate = readInt(wav, body + 4, 4);
						bits = readInt(wav, body + 14, 2);
					}
					else if (chunk.equals("data"))
					{
						size = Math.min(size, wav.length - body);
						frames = size / (channels * bits / 8);
						mTrack = new AudioTrack(AudioManager.STREAM_MUSIC, rate,
								channels == 2 ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO,
								bits == 8 ? AudioFormat.ENCODING_PCM_8BIT : AudioFormat.ENCODING_PCM_16BIT,
								size, AudioTrack.MODE_STATIC);
						mTrack.write(wav, body, size);
						changeVolume = true;
						break;
					}
					pos = body + size + (size & 1);
				}
			}
			catch (Exception e)
			{
				Log.e("com.privador.app - AppAudio - SoundFx unable to load " + source + " : " + e);
				mTrack = null;
			}
		}
		return mTrack != null;
	}
	
	static int readInt(byte[] b, int pos, int length)
	{
		int value = 0;
		for (int i = length - 1; i >= 0; i--)
		{
			value = (value << 8) | (b[pos + i] & 0xff);
		}
		return value;
	}

	void update()
	{
		if (request == REQUEST_PLAY)
		{
			if (prepareTrack())
			{
				mTrack.stop();
				mTrack.reloadStaticData();
				mTrack.setLoopPoints(0, frames, loop ? -1 : 0);
				mTrack.play();
			}
			request = -1;
		}
		else if (request == REQUEST_STOP)
		{
			if (mTrack != null)
			{
				mTrack.stop();
			}
			request = -1;
		}
		else if (playing && mTrack != null && !loop && mTrack.getPlaybackHeadPosition() >= frames)
		{
			// a sound that is not looped has come to its end
			playing = false;
		}
		
		if (changeVolume && mTrack != null)
		{
			mTrack.setVolume(volume);
			changeVolume = false;
		}
	}

	void pause()
	{
		if (mTrack != null && mTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING)
		{
			mTrack.pause();
		}
	}

	void resume()
	{
		if (mTrack != null && mTrack.getPlayState() == AudioTrack.PLAYSTATE_PAUSED)
		{
			mTrack.play();
		}
	}

	void release()
	{
		if (mTrack != null)
		{
			mTrack.release();
			mTrack = null;
		}
	}
}
