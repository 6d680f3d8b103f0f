/*
 * Shows a simple placeholder dialog with a heading, body text and a Close button, keeping the
 * current instance in the static iVFDialog. showVFDialog replaces any showing dialog, init builds
 * the layout sized from the screen, and the button's listener tears the dialog down and clears the
 * static reference.
 */
package com.ralvazo.android.vf;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privador.app.App;
import com.privador.lib.MunchyActivity;

public class VFDialog extends Dialog {

	int dlgWidth;
	int dlgHeight;
	LinearLayout vg;
	public static VFDialog iVFDialog = null;

	public VFDialog(Context context) {
		super(context);
	}
	
	public static VFDialog showVFDialog(App context) {
		if (iVFDialog != null) {
			if (iVFDialog.isShowing()) {
				// Unlike VF2Dialog, a failure here is not caught and propagates to the caller.
				iVFDialog.dismiss();
				if (iVFDialog.vg != null){
					unbindDrawables(iVFDialog.vg);
					iVFDialog.vg = null;
				}
				iVFDialog = null;
			}				
		}
		iVFDialog = new VFDialog(context);
		iVFDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		iVFDialog.init(context);
		iVFDialog.show();
		return iVFDialog;
	}

	synchronized void init(App iContext) {
		if (vg != null) unbindDrawables(vg);// removes existing layout from bitmap table
		vg = new LinearLayout(iContext);
		vg.setOrientation(LinearLayout.VERTICAL);
		vg.setBackgroundColor(0xff00ff00);
		// The size is 7/8 of the screen. For 1080x1920 the width is 945, made even as 944, and the
		// height is 1680.
		dlgWidth = (MunchyActivity.screenWidth * 7) >> 3;
		dlgWidth = dlgWidth & 0xfffe;// make even ?
		dlgHeight = (MunchyActivity.screenHeight * 7) >> 3;
		
		TextView tv = new TextView(iContext);
		tv.setTextColor(0xfff7f7f7);
		tv.setBackgroundColor(0x00000000);
		tv.setText("Fake Advert!");
		tv.setTextSize(20);
		// Padding scales with the dialog. With the sizes above, the heading gets 59 left, 26 top,
		// 29 right and 13 bottom.
		int btmpad = dlgHeight >> 7;
		tv.setPadding(dlgWidth >> 4, dlgHeight >> 6, dlgWidth >> 5, btmpad);
		vg.addView(tv);
		
		tv = new TextView(iContext);
		tv.setTextColor(0xfff7f7f7);
		tv.setBackgroundColor(0x00000000);
		tv.setText("blah blah blah blah blah blah blah blah blah blah blah blah blah blah blah blah blah blah blah blah blah blah blah blah blah blah blah blah blah blah blah blah blah blah blah blah blah blah blah blah blah blah blah blah blah blah blah blah blah blah blah blah blah");
		tv.setTextSize(14);
		// The body gets a larger bottom gap, 1680>>5 = 52, which separates it from the button.
		btmpad = dlgHeight >> 5;
		tv.setPadding(dlgWidth >> 4, dlgHeight >> 7, dlgWidth >> 5, btmpad);
		vg.addView(tv);
		
		Button iButton = new Button(iContext);
		String tx = "Close";
		iButton.setText(tx);
		iButton.setContentDescription(tx);
		VFDClickListener cl = new VFDClickListener();
		iButton.setOnClickListener( cl );
		vg.addView(iButton);
				
	
		// use LayoutParams to set dlog size
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(dlgWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		vg.setGravity(Gravity.CENTER_HORIZONTAL);
		setContentView(vg, lp);
	}
	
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

	
	/**
	 * Closes whichever dialog is in the static field, not necessarily the one the button belongs
	 * to.
	 */
	public static class VFDClickListener implements View.OnClickListener {

		/**
		 * This is null from the constructor. When it is set, a click copies it into
		 * App.browserTarget after closing the dialog.
		 */
		String target;
		public VFDClickListener() {
			target = null;
		}
		public void onClick(View v) {
			if (VFDialog.iVFDialog != null) {
				VFDialog.iVFDialog.dismiss();
				if (VFDialog.iVFDialog.vg != null){
					VFDialog.unbindDrawables(VFDialog.iVFDialog.vg);
					VFDialog.iVFDialog.vg = null;
				}
				VFDialog.iVFDialog = null;
			}
			if (target != null) App.browserTarget = target;
		}

	}

}
