/*
 * Shows a single dialog where the player types a promo code, and checks it in the background.
 * showPromoDialog replaces a dialog still on screen, builds the layout in init and shows it;
 * either button dismisses it and releases its views, and OK also starts a thread that validates
 * the code. The outcome is published through the static needToSetUpgraded flag and App.alertText
 * rather than through the dialog.
 */
package com.ralvazo.android.vf;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privador.app.App;
import com.privador.lib.MunchyActivity;

import org.json.JSONObject;

import java.net.URLEncoder;

public class PromoDialog extends Dialog {
	
	/**
	 * Current dialog, or null once a button was clicked.
	 */
	public static PromoDialog iVFDialog;
	LinearLayout vg;
	int dlgWidth, dlgHeight;
	
	public PromoDialog(Context context) { 
		super(context);
	}
	
	EditText iEditText;
	
	/**
	 * Set from the worker thread when a code is accepted; nothing here resets it.
	 */
	public static boolean needToSetUpgraded = false;
	
	public static PromoDialog showPromoDialog(App context)
	{
		// Only a dialog still showing is dismissed and unbound; a hidden one is just replaced
		// below.
		if( iVFDialog != null ) {
			if( iVFDialog.isShowing() ) {
				iVFDialog.dismiss();
				if( iVFDialog.vg != null ) {
					unbindDrawables( iVFDialog.vg );
					iVFDialog.vg = null;
				}
				iVFDialog = null;
			}
		}
		iVFDialog = new PromoDialog( context );
		// No-title must be requested before init calls setContentView.
		iVFDialog.getWindow().requestFeature( Window.FEATURE_NO_TITLE );
		iVFDialog.init(context);
		iVFDialog.show();
		return iVFDialog;
	}
	
	synchronized void init( App iContext )
	{
		if( vg != null ) {
			unbindDrawables( vg );
		}
		vg = new LinearLayout( iContext );
		vg.setOrientation( LinearLayout.VERTICAL );
		vg.setBackgroundColor( 0xFF000000 );
		// Width is 7/8 of the screen, then made even by clearing bit 0 (the mask also keeps only
		// the low 16 bits). Example: width 1080 gives 7560>>3 = 945, then 944.
		dlgWidth = (MunchyActivity.screenWidth*7)>>3;
		dlgWidth = dlgWidth &0x0000fffe;
		dlgHeight = (MunchyActivity.screenHeight*7)>>3;
		TextView tv = new TextView( iContext );
		tv.setTextColor( 0xFFF7F7F7 );
		tv.setBackgroundColor( 0 );
		tv.setText( "Enter your code here" );
		int ts = 20;
		tv.setTextSize( ts );
		// Vertical padding is 1/16 of the dialog height; the label gets 1/16 of the width on the
		// left and 1/32 on the right.
		int btmpad = dlgHeight>>4;
		tv.setPadding( dlgWidth>>4, btmpad, dlgWidth>>5, btmpad );
		vg.addView( tv );
		
		LinearLayout etCont = new LinearLayout( iContext );
		etCont.setOrientation( LinearLayout.HORIZONTAL );
		EditText et = new EditText( iContext );
		et.setBackgroundColor( 0xffc0c0c0 );
		et.setTextColor( 0xFF000000 );
		et.setText("");
		et.setMaxLines(1);
		// The field takes two thirds of the dialog width, e.g. 944*2/3 = 629.
		et.setWidth( (dlgWidth<<1)/3 );
		et.setTextSize( ts );
		etCont.setPadding( dlgWidth>>3, btmpad, dlgWidth>>3, btmpad );
		iEditText = et;
		etCont.addView( et );
		vg.addView( etCont );
		Button iButton = new Button( iContext );
		iButton.setText("OK");
		iButton.setContentDescription( "OK" );
		// The tag tells the shared listener class which button was pressed.
		iButton.setTag( "OK" );
		final View.OnClickListener cl = new VFDClickListener();
		iButton.setOnClickListener( cl );
		vg.addView( iButton );
		Button iButton1 = new Button( iContext );
		iButton1.setText("Cancel");
		iButton1.setContentDescription( "Cancel" );
		iButton1.setTag( "Cancel" );
		final View.OnClickListener cl1 = new VFDClickListener();
		iButton1.setOnClickListener( cl1 );
		vg.addView( iButton1 );
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(dlgWidth, ViewGroup.LayoutParams.WRAP_CONTENT );
		vg.setGravity( Gravity.CENTER_HORIZONTAL );
		setContentView( vg, lp );
	}
	
	public class VFDClickListener implements View.OnClickListener
	{
		String target;
		@Override
		public void onClick(View v) 
		{
			// Dismisses first, for either button, before reading the field.
			dismiss();
			try
			{
				final String code = iEditText.getText().toString();
				if( code != null ) {
					// Only OK sends the code; the lookup is network I/O, so it runs on its own
					// thread.
					if( v.getTag().equals("OK") ) {
						Thread th = new Thread(new PromoConnect(code));
						th.start();
					}
				}
			}catch( Exception e )
			{
				e.printStackTrace();
			}
			if( vg != null ) {
				unbindDrawables( vg );
				vg = null;
			}
			iEditText = null;
			vg = null;
			// Clearing the static reference lets the next showPromoDialog build a fresh dialog.
			iVFDialog = null;
		}
		
	}
	
	
	private static class PromoConnect implements Runnable
	{
		private PromoConnect( final String code )
		{
			this.code = code;
		}
		String code;
		public void run()
		{
			// This text stays for any exception (network, JSON parsing, a missing type field), so
			// only a parsed reply of another type yields the invalid-code message.
			String message = "There has been a problem sending your code, please try later.";
			try {
				if( code.equals( "PROMO_CODE" ) )
				{
					needToSetUpgraded = true;
					return;
				}
				// The code is URL-encoded in UTF-8 and sent with a fixed game name.
				String url = "http://promo.example/game_backend/promocode.php?code="+URLEncoder.encode(code, "UTF-8")+"&game=VF1Lite";
				final byte[] ret2 = VFErrorReport.getOrPost( null, url );
				JSONObject fromFB = new JSONObject( new String(ret2) );
				if( fromFB.getString("type").equals("fullversion") ) {
					needToSetUpgraded = true;
					return;
				}
				message = "Sorry, that code doesn't seem to be valid.";
			}
			catch( Exception e )
			{ }
			// Accepted codes return earlier, so the alert text is set only when the code was
			// rejected or the request failed.
			if( message != null ) {
				App.alertText = message;
			}
		}
	}
	
	/**
	 * Walks the tree depth first, detaching background drawables and emptying each ViewGroup after
	 * its children are handled; any exception ends the walk silently, and System.gc runs once per
	 * visited view since the recursion goes through this method.
	 */
	public static synchronized void unbindDrawables(View view) {
		
		try {
			if (view.getBackground() != null) {
				view.getBackground().setCallback(null);
			}
			if( view instanceof android.webkit.WebView ){
				((android.webkit.WebView) view).clearCache(true);
			}
			if (view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					unbindDrawables(((ViewGroup) view).getChildAt(i));
				}
				((ViewGroup) view).removeAllViews();
			}
		} catch (Exception x) {
		}
		System.gc();
	}

}
