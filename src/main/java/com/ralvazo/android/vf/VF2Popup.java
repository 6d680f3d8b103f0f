/*
 * Draws a promotional image scaled to fit its view, with a close box in the image's top-right
 * corner, and times its own fade and dismissal. The constructor computes all geometry once from
 * the given size, draw only applies it, and onTouchEvent tests taps against the same rectangles.
 * tick, driven by VF2Dialog.tick, derives an alpha from the time since construction and dismisses
 * the parent dialog once the display time is over. finished tells both classes to stop.
 */
package com.ralvazo.android.vf;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.ralvazo.android.vf.lite.R;
import com.privador.app.App;
import com.privador.app.Log;

public class VF2Popup extends View { 

	public static int screenHeight;
	public static int screenWidth;

	public static final boolean CLOSE_BOX_OUTSIDE_IMAGE = false;// true makes close box separate from image
	public static final boolean NO_FADE = true;

	public VF2Dialog parentDialog = null;
	public boolean finished = false;

	Drawable theCloseBoxImage;
	Drawable theVF2Image;
	App iApp;
	
	long timeStart;
	private static final int TIME_START_FADE_OUT = 12000;
	private static final int FADE_OUT_DURATION = 1000;
	private static final int TIME_FADED_IN = 2000;

	public int displayWidth;
	public int displayHeight;
	Paint whitePaint;
	Paint transBlackPaint;
	Paint fadePaint;
	/**
	 * This is static, so every new popup overwrites the value shared with all others.
	 */
	static float displayAR;

	float imageAR;
	float imageTargetX;
	float imageTargetY;
	float imageTargetWidth;
	float imageTargetHeight;

	int theCloseBoxImageWH;
	int theCloseBoxImageX;
	int theCloseBoxImageY;
	public boolean readyToShow = false;

	public VF2Popup(App context) {
		this(context, screenWidth, screenHeight, 0.9f);
	}
	public VF2Popup(App context, int w, int h, float sizeRatio) {
		super(context);
		displayWidth = w;
		displayHeight = h;		
		iApp = context;

		whitePaint = new Paint();
		whitePaint.setAntiAlias(false);
		whitePaint.setColor(Color.WHITE);

		transBlackPaint = new Paint();
		transBlackPaint.setAntiAlias(true);
		transBlackPaint.setColor(0x3F000000);

		fadePaint = new Paint();
		fadePaint.setAntiAlias(false);
		fadePaint.setColor(Color.BLACK);
		
		// Displays wider than 480 pixels get the larger drawable, and others get the alternate
		// one.
		if (displayWidth > 480){
			theVF2Image = context.getResources().getDrawable(R.drawable.vf2);
		} else {
			theVF2Image = context.getResources().getDrawable(R.drawable.vf2_qvga);
		}

		theCloseBoxImage = context.getResources().getDrawable(R.drawable.closebox);
		imageAR = theVF2Image.getIntrinsicWidth();
		imageAR = imageAR / theVF2Image.getIntrinsicHeight();

		// a height of -1 means: derive it from the image aspect ratio
		if (displayHeight == -1) {
			displayAR = imageAR;
			// For example, width 674 with a 600x400 image gives an aspect ratio of 1.5 and a
			// height of 449.
			displayHeight = (int) (displayWidth / imageAR);
		} else {
			displayAR = displayWidth;
			displayAR = displayAR / displayHeight;
		}

		// Fits the image inside the display: when the image is relatively wider than the display,
		// width limits it, otherwise height does. In the example above height limits, giving about
		// 444.5 by 666.8, placed at about 3.6, 2.2.
		if (imageAR > displayAR) {
			imageTargetWidth = (displayWidth * sizeRatio);
			imageTargetHeight = imageTargetWidth / imageAR;
		} else {
			imageTargetHeight = (displayHeight * sizeRatio);
			imageTargetWidth = imageTargetHeight * imageAR;
		}
		imageTargetX = (displayWidth - imageTargetWidth) / 2;
		imageTargetY = (displayHeight - imageTargetHeight)/2;

		// The close box side is 1/8 of the display height, which is 56 in the example.
		theCloseBoxImageWH = displayHeight >> 3;

		// close box sits in the top right corner of the image
		theCloseBoxImageX = ((int) (imageTargetX + imageTargetWidth) - theCloseBoxImageWH);
		theCloseBoxImageY = (int) imageTargetY;
		
		timeStart = System.currentTimeMillis();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                displayWidth, displayHeight);
        setLayoutParams(params);

        this.setFocusable(true);

        readyToShow = true;
        
	}

	public boolean onTouchEvent(MotionEvent e) {
		// Only presses act, but every event is consumed.
		if (e.getAction() != MotionEvent.ACTION_DOWN) return true;
		float Y = e.getY();
		float X = e.getX();

		// This is checked before the image test, so a tap on the close box, which overlaps the
		// image, only closes. The bounds are strict, so taps on the exact edges miss.
		if (X > theCloseBoxImageX && X < (theCloseBoxImageX + theCloseBoxImageWH)
				&& Y > (theCloseBoxImageY) && Y < (theCloseBoxImageY + theCloseBoxImageWH)) {
			
			if (parentDialog != null) { 
				// finished prevents a second dismiss.
				if (finished) return true;
				parentDialog.dismiss();
				finished = true;
				return true;
			} else  {
				long t = System.currentTimeMillis() - timeStart;
				// With no dialog, the start time is moved back so the next tick begins the
				// fade-out at once.
				if (t < TIME_START_FADE_OUT) timeStart = (System.currentTimeMillis() - TIME_START_FADE_OUT);
				return true;
			} 
		} else if (X > imageTargetX && X < (imageTargetWidth + imageTargetX)
				&& Y > imageTargetY && Y < (imageTargetHeight + imageTargetY)) {
			// Any other tap inside the image records the click, logs the queued event, opens the
			// store listing and finishes the activity.
			App.alreadyClickedVF2 = true;
			App.flurryEvents.add("Going to Google play for VF2");
			iApp.flurryAgentlogEvents();
			iApp.openBrowser("market://details?id=com.ralvazo.virtualfamilies2", true );
			iApp.finish();
		}
		return true;//consumes event 
	}

	public void draw(Canvas c) {
		super.draw(c);

		// Bounds are reapplied on every draw, and the close box is drawn last so it stays on top.
		theVF2Image.setBounds((int) imageTargetX, (int) imageTargetY,
				(int) (imageTargetX + imageTargetWidth), (int) (imageTargetY + imageTargetHeight));
		theVF2Image.draw(c);

		theCloseBoxImage.setBounds(
				theCloseBoxImageX,
				theCloseBoxImageY,
				theCloseBoxImageX + theCloseBoxImageWH,
				theCloseBoxImageY + theCloseBoxImageWH);
		theCloseBoxImage.draw(c);
	}

	private int lastAlpha = 0;

	public void tick() {
		try {
			long t = (System.currentTimeMillis() - timeStart);
			int timeSinceStart = (int) t;
			int alpha = 255;
			// This is the fade-in ramp: at 1000 ms alpha is 1000*255/2000 = 127.
			if (t < TIME_FADED_IN) {
				alpha = timeSinceStart * 255;
				alpha = alpha / TIME_FADED_IN;
			}
			if (t > TIME_START_FADE_OUT) {
				// Past 12 s the parent dialog is dismissed once. Alpha then falls over the next
				// second, for example to 127 at 12500 ms, and goes negative after 13000 ms, which
				// marks the popup finished.
				if ((parentDialog != null) && !finished) {
					parentDialog.dismiss();
					finished = true;
				}
				alpha = ((TIME_START_FADE_OUT + FADE_OUT_DURATION) - timeSinceStart) * 255;
				alpha = alpha / FADE_OUT_DURATION;
				if (alpha < 0) {
					this.finished = true;
				}
			}
			if (alpha < 0) {
				alpha = 0;
			}
			if (alpha > 255) { 
				// something wrong
				Log.d("SOMETHING WRONG IN FADE");
				alpha = 255;
			}
			if (lastAlpha != alpha) {
				lastAlpha = alpha;
			}
		} catch (Exception e) { e.printStackTrace();}

	}

}
