/*
 * Declares the calls the native engine makes on the game. Yes and no travel as ints, and sounds
 * are named by the int id that loadSound returns.
 */
package com.privador.lib;

/**
 * What the native engine calls back: the object it is given in nativeRender.
 */
public abstract class MunchyBridge {

	public abstract void saveBackup();
	public abstract void restoreBackup();
	public abstract void quit();
	public abstract void buy();
	public abstract int loadSound(String filename);
	public abstract void playSound(int sound, int loop);
	public abstract void stopSound(int sound);
	public abstract int isSoundPlaying(int sound);
	/**
	 * Volume in thousandths: 500 is half volume.
	 */
	public abstract void setSoundVolume(int sound, int volume);
	public abstract void stopAllSounds();
	public abstract void sendDebug(int type, int code, int x, int y);
	public abstract void flurryEvent(String event);
	public abstract void playRewardedVideo();
	public abstract boolean isVideoAdReady();

}
