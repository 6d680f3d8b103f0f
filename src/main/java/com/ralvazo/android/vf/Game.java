/*
 * Hosts the game as a full-screen landscape activity whose only content is a GameView. Lifecycle
 * callbacks are forwarded to the view, which pauses or resumes sound and rendering, and onDestroy
 * stops the audio timer. Hardware keys go to the view's renderer, which passes them to the native
 * code; keys not handled here fall through to the default activity handling.
 */
package com.ralvazo.android.vf;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

public class Game extends Activity {

	/**
	 * Package looked up by the renderer to find the APK path and to name the external storage
	 * folder, so it must match the installed package.
	 */
	public static String packageName = 
		"com.ralvazo.android.vf.lite";
	GameView mView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The view is built before the window setup; its constructor creates the audio, the
		// renderer and the audio timer.
		mView = new GameView(getApplication(), this);	
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		// Window features must be requested before setContentView below, otherwise Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setContentView(mView);
				
	}
	
	@Override
	protected void onPause() {
		Log.i("onPause", "<<<<<<");
		super.onPause();
		mView.onPause();
	}
	
	@Override
	protected void onResume() {
		Log.i("onResume", "<<<<<<");
		super.onResume();
		mView.onResume();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the timer so its thread stops calling GameAudio.update after the activity is
		// gone.
		mView.stopUpdateTimer();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    boolean r = false;
	    
		// Before API level 5 the platform does not call onBackPressed itself, so on those versions
		// the back key is routed to it here.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.DONUT
				&& (keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0)
	    {
			onBackPressed();
	    } else
	    if ((keyCode == KeyEvent.KEYCODE_MENU) && event.getRepeatCount() == 0)
	    { 
	        mView.mRenderer.onMenuPressed();  
	    }	else
	    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) 
	    {
	    	mView.mRenderer.onLeft(); 
	    } else
	    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) 
	    {
	    	mView.mRenderer.onRight();  
	    } else
	    if (keyCode == KeyEvent.KEYCODE_DPAD_UP) 
	    {
	    	mView.mRenderer.onUp();  
	    } else
	    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) 
	    {
	    	mView.mRenderer.onDown( );  
	    } else
	    if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) 
	    {
	    	mView.mRenderer.onCenter();  
	    } else
	    {
	        r= super.onKeyDown(keyCode, event);
	    }
	    return r;
	}
	
	@Override
	public void onBackPressed()
	{
		mView.mRenderer.onBackPressed();  
	}
	
	@Override
	public boolean onSearchRequested()
	{
		mView.mRenderer.onHint();  
		// Returning false tells the platform no search UI was started; the search key only asks
		// the native game for a hint.
		return false;
	}
	

}
