/*
 * Two groups of integer codes, one for events such as exit, upgrade and pointer input and one for
 * scenes; each group starts at 1, so values repeat across groups.
 */
package com.ralvazo.android.vf;

public interface Consts {
	
	public final static int EVENT_EXIT							= 1;
	public final static int EVENT_SHOW_UPGRADE_YES				= 2; 
	public final static int EVENT_FULL_VERSION					= 3;
	public final static int EVENT_MOUSEDOWN						= 4;
	public final static int EVENT_MOUSEUP						= 5;
	public final static int EVENT_MOUSEMOVE						= 6;

	public static final int SCENE_STORE = 1;
	public static final int SCENE_MESSAGEBOX = 2;
	public static final int SCENE_MAIN_MENU = 3;

}
