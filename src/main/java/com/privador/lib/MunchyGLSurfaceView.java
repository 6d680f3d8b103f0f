package com.privador.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

/**
 * The game's GL view. Touches and key presses are handed to the renderer on the GL thread; pause
 * and resume also pause and resume the renderer, and with it the engine.
 */
public class MunchyGLSurfaceView extends GLSurfaceView {

	MunchyRenderer mRenderer;

	public MunchyGLSurfaceView(Context context) {
		super(context);
		mRenderer = new MunchyRenderer();
		setRenderer(mRenderer);
		setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		final int action = event.getActionMasked();
		final int x = (int) event.getX();
		final int y = (int) event.getY();
		queueEvent(new Runnable() {
			public void run() {
				switch (action) {
				case MotionEvent.ACTION_DOWN:
					mRenderer.handleActionDown(x, y);
					break;
				case MotionEvent.ACTION_MOVE:
					mRenderer.handleActionMove(x, y);
					break;
				case MotionEvent.ACTION_UP:
					mRenderer.handleActionUp(x, y);
					break;
				case MotionEvent.ACTION_CANCEL:
					mRenderer.handleActionCancel(x, y);
					break;
				}
			}
		});
		return true;
	}

	/**
	 * Key codes for the engine: 1 is back, 2 is menu.
	 */
	public void onKeyPress(final int keyCode) {
		queueEvent(new Runnable() {
			public void run() {
				mRenderer.handleKeyPress(keyCode);
			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();
		mRenderer.onPause();
	}

	@Override
	public void onResume() {
		mRenderer.onResume();
		super.onResume();
	}

}
