/*
 * Holder passed to the native Update call; the renderer reads command afterwards. load and save do
 * nothing and return false.
 */
package com.ralvazo.android.vf;

import android.content.SharedPreferences;

class GameStatus {
	
	SharedPreferences settings;
	public int command;

	public GameStatus(SharedPreferences prefs) {
		settings = prefs;
		command = 0;
	}

	public Boolean load() {
		return false;
	}
	
	public Boolean save() {
		return false;
	}
		
}
