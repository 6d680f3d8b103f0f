/*
 * Forwards GLSurfaceView renderer callbacks, touch and key input, and pause/resume events to
 * static native methods. Each wrapper catches any Throwable from the native call, prints it,
 * reports it through VFErrorReport and rethrows a RuntimeException built only from its string, so
 * the original stack trace is not chained. The static bridge is handed to the native renderer on
 * every frame.
 */
package com.privador.lib;

import android.opengl.GLSurfaceView;

import com.ralvazo.android.vf.VFErrorReport;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class MunchyRenderer implements GLSurfaceView.Renderer {

	public static native void nativeInit(int w, int h);
	public static native void nativeResize(int w, int h);
	public static native void nativeRender(MunchyBridge bridge);
	/**
	 * Has no wrapper in this class, so calls to it get none of the reporting the other native
	 * calls get.
	 */
	public static native void nativeSetPaths(String apkPath, String storagePath, boolean liteVersion);
	public static native void nativeTouchesBegin(int x, int y);
	public static native void nativeTouchesEnd(int x, int y);
	public static native void nativeTouchesCancel(int x, int y);
	public static native void nativeTouchesMove(int x, int y);
	public static native void nativeKeyPress(int keyCode);
	public static native void nativeOnPause();
	public static native void nativeOnResume();

	/**
	 * Static, so it is shared by every renderer instance and read on each frame; it is passed to
	 * native code as-is, even while still null.
	 */
	public static MunchyBridge mBridge = null;

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		try {
			// Uses MunchyActivity's static screen size rather than the surface's; GLSurfaceView
			// calls onSurfaceChanged afterwards with the real surface size.
			nativeInit(MunchyActivity.screenWidth, MunchyActivity.screenHeight);
		} catch(Throwable x) {
			x.printStackTrace();
			VFErrorReport.report(x);
			// Only the message text survives in the rethrown exception; the cause is logged and
			// reported before this point.
			throw new RuntimeException(x.toString());
		}
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		try {
			nativeResize(width, height);
		} catch(Throwable x) {
			x.printStackTrace();
			VFErrorReport.report(x);
			throw new RuntimeException(x.toString());
		}
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		try {
			// GLSurfaceView calls this once per frame on its rendering thread.
			nativeRender(mBridge);
		} catch(Throwable x) {
			x.printStackTrace();
			VFErrorReport.report(x);
			throw new RuntimeException(x.toString());
		}
	}
	
	public void handleActionDown(final int x, final int y) {
		try {
			nativeTouchesBegin(x,y);
		} catch(Throwable lex) {
			lex.printStackTrace();
			VFErrorReport.report(lex);
			throw new RuntimeException(lex.toString());
		}
	}

	public void handleActionUp(final int x, final int y) {
		try {
			nativeTouchesEnd(x,y);
		} catch(Throwable lex) {
			lex.printStackTrace();
			VFErrorReport.report(lex);
			throw new RuntimeException(lex.toString());
		}
	}

	public void handleActionCancel(final int x, final int y) {
		try {
			nativeTouchesCancel(x,y);
		} catch(Throwable lex) {
			lex.printStackTrace();
			VFErrorReport.report(lex);
			throw new RuntimeException(lex.toString());
		}
	}

	public void handleActionMove(final int x, final int y) {
		try {
			nativeTouchesMove(x,y);
		} catch(Throwable lex) {
			lex.printStackTrace();
			VFErrorReport.report(lex);
			throw new RuntimeException(lex.toString());
		}
	}

	public void handleKeyPress(final int keyCode) {
		try {
			nativeKeyPress(keyCode);
		} catch(Throwable lex) {
			lex.printStackTrace();
			VFErrorReport.report(lex);
			throw new RuntimeException(lex.toString());
		}
	}
	
	/**
	 * This is not the GLSurfaceView's own onPause; the owner must call it to pass the pause on to
	 * native code.
	 */
	public void onPause() {
		try {
			nativeOnPause();
		} catch(Throwable lex) {
			lex.printStackTrace();
			VFErrorReport.report(lex);
			throw new RuntimeException(lex.toString());
		}
	}
	
	public void onResume() {
		try {
			nativeOnResume();
		} catch(Throwable lex) {
			lex.printStackTrace();
			VFErrorReport.report(lex);
			throw new RuntimeException(lex.toString());
		}
	}
	
}
