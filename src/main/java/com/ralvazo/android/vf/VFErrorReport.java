/*
 * Sends error reports to a remote endpoint over HTTP. report formats a Throwable or takes a
 * string, stores it in the static errorString, and starts this service. onCreate posts a runnable
 * to the handler created with the service, which launches a worker thread to build and send the
 * report and then stops the service. If the service cannot be started, the worker thread is
 * launched directly. Because errorString is a single static field, a new report made before the
 * previous one is built replaces it.
 */
package com.ralvazo.android.vf;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import com.privador.app.App;
import com.privador.app.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLConnection;

public class VFErrorReport extends Service {
	private final IBinder mBinder = new Binder();
	final static char LF = '\n';
	Handler mHandler = new Handler();
	static String errorString = "";
	int startId;
	
	public static final String DEBUG_TO_SERVER_ADR = "http://www.errorfeed.example/threedevtestfeed/threedevtestfeed?urldata";

	/**
	 * The text holds toString, then the message again when it is non-null, then the full stack
	 * trace, each followed by a newline.
	 */
	static public void report(Throwable e) {
		ByteArrayOutputStream bs = new ByteArrayOutputStream();
		PrintStream ps = new PrintStream(bs);
		e.printStackTrace(ps);
		ps.flush();
		StringBuilder sb = new StringBuilder(e.toString());
		sb.append(LF);
		if (e.getMessage() != null) {
			sb.append(e.getMessage());
			sb.append(LF);
		}
		sb.append(new String(bs.toByteArray()));
		sb.append(LF);
		report(sb.toString());
	}
	
	static public void report(String s){
			errorString = s;
			try {
				Intent i = new Intent(App.iApp,VFErrorReport.class);
				App.iApp.startService(i);
			} catch (Throwable e) {
				// service could not be started: post from a plain thread instead
				Thread t = new Thread(new postRunnable());
				t.start();
			}
		}
	
	public void onCreate() { 
		StartUpdateTimer(); 
	}

	public int onStartCommand(Intent intent, int flags, int sid) {
		startId = sid;
		// If the process is killed after this returns, the system restarts the service and
		// redelivers the intent.
		return Service.START_REDELIVER_INTENT;
	}

	public void onDestroy() { 
		StopUpdateTimer(); 
	}
	
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	private Runnable TimerUpdate = new Runnable() {
		public void run() {
			new Thread(new postRunnable()).start();
			// The service stops as soon as the worker thread is started and does not wait for the
			// send.
			completed();
		}
	};
	
	
    public void StartUpdateTimer() {
        mHandler.removeCallbacks(TimerUpdate);
        mHandler.post(TimerUpdate);
    }

    
    public void completed(){ 
    	StopUpdateTimer(); 
	// stopSelf(startId) stops the service only if no later start has arrived since onStartCommand
	// saved that id.
	stopSelf(startId); 
    }

    public void StopUpdateTimer() {
        mHandler.removeCallbacks(TimerUpdate);
    }

	static class postRunnable implements Runnable {
		public postRunnable() { }
		public void run() {
			postErrorReport();
		}
	}	

    static void postErrorReport(){

		StringBuilder sb = new StringBuilder ("EXCEPTION REPORT FROM VIRTUAL FAMILIES ONE");
		sb.append(LF);
		sb.append(errorString);
		sb.append(LF);
		sb.append(App.MANUFACTURER);
		sb.append(LF);
		sb.append(App.MODEL);
		sb.append(LF);
		sb.append(App.PRODUCT);
		sb.append(LF);
		sb.append(App.DROIDVERSION);
		sb.append(LF);
		
		sb.append("********* recentEventsList ************");
		sb.append(LF);
		for (int co = 0; co < App.recentEventsList.size(); co++) { 
			sb.append(App.recentEventsList.get(co));
			sb.append(LF);
		}
		sb.append("********* sentDebugArray ************ ");
		sb.append(App.sentDebugCounter);
		sb.append(LF);
		// Prints the array as four hex values per line, so its length must be a multiple of 4, or
		// the inner loop reads past the end.
		for (int co = 0; co < App.sentDebugArray.length; ) { 
			for (int i = 0; i < 4; i++){
				sb.append(Integer.toString(App.sentDebugArray[co + i], 16));
				sb.append(' ');
			}
			sb.append(LF);
			co += 4;
		}
		
		// The response, or the error text from getOrPost, is logged.
		byte[] logb = getOrPost(sb.toString().getBytes(), DEBUG_TO_SERVER_ADR);
		Log.d(new String(logb));
		
    }

	public static byte[] getOrPost (byte[] thePostData, String urlname) {
		byte[] dldata;
		try {
			URL iURL = new URL(urlname);
			URLConnection iURLConnection = 	iURL.openConnection();
			// Output is enabled only when there is data to send, so a null body makes this a plain
			// GET.
			iURLConnection.setDoOutput(thePostData != null);
			iURLConnection.setDoInput(true);
			iURLConnection.setUseCaches(false); 

			iURLConnection.connect();
			if (thePostData != null) {
				OutputStream iOutputStream = iURLConnection.getOutputStream();
				iOutputStream.write(thePostData);
				iOutputStream.close(); 
			}
			InputStream is = iURLConnection.getInputStream();
			dldata = VFErrorReport.readStream(is);
		} catch (Exception e) {
			String err = "Download Error  - " + e + "," + e.getLocalizedMessage();
			e.printStackTrace();
			dldata = err.getBytes();
		}
		return dldata; 
	}

	private static byte[] readStream(InputStream is) throws Exception {

		// Reads in 128-byte chunks until the end of the stream, then closes the stream before
		// returning.
		byte[] data = new byte[128];
		ByteArrayOutputStream baoutput = new ByteArrayOutputStream();

        while (true) {
        	int count = is.read(data);
            if (count == -1) break;
            baoutput.write(data, 0, count);
        }
        baoutput.flush();
        byte[] dldata = baoutput.toByteArray();
        baoutput.close();
        is.close();
        return dldata;
	}
	
	
}
