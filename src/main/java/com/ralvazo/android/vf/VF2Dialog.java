/*
 * Shows one centred promotional popup dialog at a time. showVFDialog tears down any dialog still
 * showing, builds a new one whose content is a single VF2Popup sized from the screen, and keeps it
 * in the static iVFDialog. tick forwards each call to that popup until the popup marks itself
 * finished.
 */
package com.ralvazo.android.vf;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.privador.app.App;
import com.privador.lib.MunchyActivity;

public class VF2Dialog extends Dialog {

	VF2Popup iVF2Popup;
	LinearLayout vg;
	int dlgWidth;
	int dlgHeight;
	public static VF2Dialog iVFDialog = null;

	public VF2Dialog (Context context) {
		super(context);
	}

	public static void tick() {
		if ((iVFDialog != null) && (iVFDialog.iVF2Popup != null) && (!iVFDialog.iVF2Popup.finished)) {
			iVFDialog.iVF2Popup.tick();
		}
	}
	
	public static VF2Dialog showVFDialog(App context) {
		// A previous dialog that is no longer showing is simply replaced without unbinding its
		// layout. A showing one is dismissed and its views detached, and failures are only
		// printed.
		if (iVFDialog != null) {
			if (iVFDialog.isShowing()) {
				try {
					iVFDialog.dismiss();
					if (iVFDialog.vg != null){
						unbindDrawables(iVFDialog.vg);
						iVFDialog.vg = null;
					}
				} catch (Exception e) { 
					e.printStackTrace();
				}
				iVFDialog = null;
			}				
		}
		iVFDialog = new VF2Dialog(context);
		// This must come before init, because Android only accepts window features requested
		// before content is set.
		iVFDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		iVFDialog.init(context);
		iVFDialog.show();
		return iVFDialog;
	}

	synchronized void init(App iContext) {
		if (vg != null) unbindDrawables(vg);// removes existing layout from bitmap table
		vg = new LinearLayout(iContext);
		vg.setOrientation(LinearLayout.VERTICAL);
		vg.setBackgroundColor(0x3f000000);
		// The width is 5/8 of the screen width with bit 0 then cleared, so a 1080-pixel screen
		// gives 675, rounded down to 674.
		dlgWidth = (MunchyActivity.screenWidth * 5) >> 3;
		dlgWidth = dlgWidth & 0xfffe;// make even ?

		dlgHeight = (MunchyActivity.screenHeight * 5) >> 3;
		// A height of -1 makes the popup derive its height from its image's aspect ratio.
		iVF2Popup = new VF2Popup(iContext, dlgWidth, -1, 0.99f);
		vg.addView(iVF2Popup);
		iVF2Popup.parentDialog = this;

		// use LayoutParams to set dlog size
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(dlgWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		vg.setGravity(Gravity.CENTER_HORIZONTAL);
		setContentView(vg, lp);
	}

	/**
	 * Recursively detaches background drawable callbacks and empties every ViewGroup, children
	 * first. Exceptions are swallowed, and System.gc is requested at the end of every call,
	 * including each recursive one.
	 */
	public synchronized static void unbindDrawables(View view) {
		try {
			if (view.getBackground() != null) {
				view.getBackground().setCallback(null);
			}
			if (view instanceof WebView)
				((WebView) view).clearCache(true);
			if (view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					unbindDrawables(((ViewGroup) view).getChildAt(i));
				}
				((ViewGroup) view).removeAllViews();
			}
		} catch (Exception e) { }
		System.gc();
	}

}
