package com.privador.app;

import android.content.Context;

import java.util.ArrayList;

/**
 * The game's sounds: a list of clips, where a sound's id is its index. The engine's calls record
 * on the clips; update() lets each clip act on what was recorded.
 */
public class AppAudio {
    Context mContext;
    ArrayList<AppAudioClip> mClipList;

    public AppAudio(Context context) {
        mContext = context;
        mClipList = new ArrayList<AppAudioClip>();
    }

    public int loadSound(String source) {
        synchronized (mClipList) {
            for (int i = 0; i < mClipList.size(); i++) {
                if (mClipList.get(i).source.equals(source)) {
                    return i;
                }
            }
            AppAudioClip clip;
            if (source.toLowerCase().endsWith(".wav")) {
                clip = new AppAudioPCMTrackClip();
            } else {
                clip = new AppAudioMusicClip();
            }
            clip.init(source, mClipList.size(), mContext);
            mClipList.add(clip);
            return clip.id;
        }
    }

    public void playSound(int id, int loop) {
        synchronized (mClipList) {
            if (id < mClipList.size()) {
                mClipList.get(id).play(loop != 0);
            }
        }
    }

    public void stopSound(int id) {
        synchronized (mClipList) {
            if (id < mClipList.size()) {
                mClipList.get(id).stop();
            }
        }
    }

    public int isPlaying(int id) {
        synchronized (mClipList) {
            if (id < mClipList.size()) {
                return mClipList.get(id).isPlaying() ? 1 : 0;
            }
        }
        return 0;
    }

    // Volume is given in thousandths
    public void setVolume(int id, int volume) {
        synchronized (mClipList) {
            if (id < mClipList.size()) {
                mClipList.get(id).setVolume(volume);
            }
        }
    }

    /**
     * Stops every clip at once, not at the next update: App also calls it on pause, when the
     * update loop stops.
     */
    public void stopAllSounds() {
        synchronized (mClipList) {
            for (int i = 0; i < mClipList.size(); i++) {
                mClipList.get(i).stop();
                mClipList.get(i).update();
            }
        }
    }

    public void update() {
        synchronized (mClipList) {
            for (int i = 0; i < mClipList.size(); i++) {
                mClipList.get(i).update();
            }
        }
    }

    public void releaseSoundPool() {
        synchronized (mClipList) {
            for (int i = 0; i < mClipList.size(); i++) {
                mClipList.get(i).release();
            }
            mClipList.clear();
        }
    }
}
