/*
 * Declares the entry points into the native library vf, which the static block loads when the
 * class is first used.
 */
package com.ralvazo.android.vf;

public class GameJNILib {
    /**
     * Initialization of native environment
     */
    static {
            System.loadLibrary("vf");
    }
    
	public static native void Initialize(String apkFilePath, String externalDir);
	public static native void OnPause();
	public static native void Update(GameStatus gs);
	public static native void Resize(int w, int h, GameAudio ga);
	public static native void Render(GameAudio ga);
	public static native void TouchEvent(int action, int x, int y);
    
}
