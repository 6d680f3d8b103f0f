/*
 * An OpenGL surface that drives the native game: the inner Renderer initializes the native side
 * when the surface is created, resizes it, and each frame calls the native update and render,
 * acting on the command the update leaves in GameStatus. The view owns the GameAudio instance,
 * passed to the native Resize and Render calls, plus a timer that flushes audio requests every 500
 * ms. Touches and keys reach the native side through the renderer; pause and resume flush audio at
 * once and switch rendering between on-demand and continuous.
 */
package com.ralvazo.android.vf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Environment;
import android.util.Log;
import android.view.MotionEvent;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GameView extends GLSurfaceView {

	Game mActivity;
	Renderer mRenderer;
	MotionEvent mLastTouchEvent;
	Timer mUpdateTimer = null;
	int mLoopTime = 500;
	GameAudio mAudio;
	
	public GameView(Context context, Game activity) {
		super(context);
		// Audio is created first since the renderer's callbacks pass mView.mAudio to native code.
		mAudio = new GameAudio( this);
		mActivity = activity;
		mRenderer = new Renderer(context, activity, this);
		setRenderer(mRenderer);
		setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
		// Audio updates begin before the surface exists; Game.onDestroy stops them.
		startUpdateTimer();
	}
	
	private class UpdateTask extends TimerTask {
        @Override
        public void run() {
    		mAudio.update();
        }
    }

	public void startUpdateTimer() {
		if (mUpdateTimer == null) {
			mUpdateTimer = new Timer();
			// First run at once, then every mLoopTime ms on the timer's own thread; the null check
			// keeps at most one timer.
			mUpdateTimer.schedule(new UpdateTask(), 0, mLoopTime);
		}
	}

	public void stopUpdateTimer() {
		if (mUpdateTimer != null) {
			mUpdateTimer.cancel();
			mUpdateTimer = null;
		}
	}
	
	@Override
	public boolean onTouchEvent(final MotionEvent event) {

		int action = event.getAction() ;

		// Coordinates are truncated to whole pixels; the raw action value, including move and up,
		// is passed on unchanged.
		int x = (int) event.getX(); 
		int y = (int) event.getY();
		mRenderer.onTouch(action, x, y);

		return true;
	}
	
	@Override
	public void onPause()
	{
		GameJNILib.OnPause();
		mAudio.pauseAllSounds();
		// Calling update here makes the pause take effect now instead of at the next tick;
		// pauseAllSounds added the request that lets it run.
		mAudio.update();
		setRenderMode(RENDERMODE_WHEN_DIRTY);
	}

	@Override
	public void onResume()
	{
		mAudio.resumeAllSounds();
		mAudio.update();
		setRenderMode(RENDERMODE_CONTINUOUSLY);
	}
	
	
	public static class Renderer implements GLSurfaceView.Renderer {

		Context mContext;
		GameView mView;
		Game mActivity;
		GameStatus mStatus;

		public Renderer(Context context, Game activity, GameView view) {
			mContext = context;
			mView = view;
			mActivity = activity;
			// Status shared with native Update each frame; its load reads nothing.
			mStatus = new GameStatus(activity.getPreferences(Activity.MODE_PRIVATE));
			mStatus.load();
		}

		public boolean run() {

			GameJNILib.Update(mStatus);
			
			// Command 1 opens the store search and is reset to 0 so it fires once; command 2 ends
			// the process.
			if (mStatus.command == 1)
			{
	            mStatus.command = 0;
	            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pname:com.ralvazo.android.fishtycoon"));
	            mActivity.startActivity(intent);
			}
			
			if (mStatus.command == 2)
			{
				System.exit(0);
			}
			
			
			
			return true;
		}
		
		public void onTouch(int action, int x, int y)
		{
			GameJNILib.TouchEvent(action, x, y);
		}
		
		public void onBackPressed()
		{
			// Passes null instead of the status, so no command is read back for this call.
			GameJNILib.Update(null);
		}
		
		// Key events are sent to the native side as action 10 with the native key code
		public void onMenuPressed()
		{
			GameJNILib.TouchEvent(10, 2, 0);  
		}		
		public void onHome()
		{
			GameJNILib.Update(null);
		}
		public void onHint()
		{
			GameJNILib.TouchEvent(10, 4, 0);  
		}
		public void onUp()
		{
			GameJNILib.TouchEvent(10, 273, 0);  
		}
		public void onDown()
		{
			GameJNILib.TouchEvent(10, 274, 0);  
		}
		public void onLeft()
		{
			GameJNILib.TouchEvent(10, 276, 0);  
		}
		public void onRight()
		{
			GameJNILib.TouchEvent(10, 275, 0);  
		}
		public void onCenter()
		{
			GameJNILib.TouchEvent(10, 13, 0);  
		}
		
		
		@Override
		public void onSurfaceCreated(GL10 gl, EGLConfig config) {

    		/*
             * Get the package name and path to the APK.
             * The APK path will be used to load assets (e.g. levels and textures)
             */
            String packageName = Game.packageName;
            // GLSurfaceView calls this again whenever it recreates the GL context, so Initialize
            // may run more than once per process.
            PackageManager packMgmr = mContext.getPackageManager();
            String apkFilePath = null;
            ApplicationInfo applicationInfo;
            try {
                    // Failure is fatal: the exception is thrown on the GL thread.
                    applicationInfo = packMgmr.getApplicationInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    throw new RuntimeException("Unable to locate assets, aborting...");
            }
            apkFilePath = applicationInfo.sourceDir;
            Log.w("GameView", apkFilePath);
            String externalDir = Environment.getExternalStorageDirectory().getAbsolutePath();
            // The folder is the external storage root plus the package name, e.g.
            // <root>/com.ralvazo.android.vf.lite.
            externalDir = externalDir.concat(String.format("/%s", packageName));
            File extDir = new File (externalDir);
            // The mkdirs result is ignored; an existing folder is left as it is.
            extDir.mkdirs();

    
            /*
             * Call the native initialize method, this will initialize the
             * native game and all its components
             */
            GameJNILib.Initialize(apkFilePath, externalDir);


		}

		@Override
		public void onSurfaceChanged(GL10 gl, int w, int h) {
			Log.i("onSurfaceChanged<<<<<<<<<<","");
			// Hands the audio object to native code along with the new size.
			GameJNILib.Resize(w, h, mView.mAudio);
		}

		@Override
		public void onDrawFrame(GL10 gl) {

			Log.i("onDrawFrame<<<<<<<<<<","");
			// Update and command handling run before drawing, so each frame renders the state just
			// updated.
			run();
		    GameJNILib.Render(mView.mAudio);
		}
	}
}
