/*
 * Holds the shared state of one sound clip and turns a sound file name into an Android raw
 * resource id, leaving actual playback to subclasses through update, pause, resume and release.
 * init fills source, mContext, id, volume and resId, so it has to run before anything that relies
 * on them. play, stop and setVolume make no sound themselves. They only record the wish in
 * request, playing, loop, volume and changeVolume, which subclass code can read when update runs.
 * The fields are package-private, so classes in com.privador.app read and write this state
 * directly.
 */
package com.privador.app;

import android.content.Context;

import com.ralvazo.android.vf.lite.R;

/**
 * Abstract base: subclasses supply update, pause, resume and release. stop singles out
 * AppAudioPCMTrackClip instances for extra logging.
 */
public abstract class AppAudioClip 
{
	/**
	 * Codes that play and stop store in request. The constructor's -1 matches neither, meaning no
	 * play or stop has been asked for yet.
	 */
	static final int REQUEST_PLAY = 1;
	static final int REQUEST_STOP = 2;
	
	
	/**
	 * Context handed to init; null until init runs.
	 */
	Context mContext;
	
	/**
	 * init's own copy of the file name. It is the key for the resource lookup and also appears in
	 * stop's log line.
	 */
	String source;
	/**
	 * Raw resource id found by init. It stays 0 when the name matches no entry, or when it names a
	 * music file while AppAudioMusicClip.NO_MUSIC is true.
	 */
	int resId;
	
	/**
	 * Number handed to init and stored unchanged.
	 */
	int id;
	int request;
	
	/**
	 * Gain as a fraction, derived by setVolume from thousandths. It is 0.0 from the constructor
	 * until init sets it to 0.1.
	 */
	float volume;
	
	/**
	 * loop keeps the flag from the last play call. playing is true after play and false after
	 * stop. changeVolume is raised by setVolume and nothing in this class lowers it.
	 */
	boolean loop;
	boolean playing;
	boolean changeVolume;
	
	/**
	 * Leaves every field empty or zero. The real setup happens in init, so a clip built this way
	 * has no source, context or resource until init is called.
	 */
	AppAudioClip()
	{
		mContext = null;
		source = null;
		resId = 0;
		
		id = 0;
		// -1 lies outside both request codes, so a new clip carries no pending play or stop.
		request = -1;
		
		volume = 0.0f;
		
		loop = false;
		playing = false;
		changeVolume = false;
	}
	
	/**
	 * Static shortcut that passes any object straight to Log.d.
	 */
	static void println(Object o)
	{
		Log.d(o);
	}

	/**
	 * Subclasses implement it. play, stop and setVolume only set fields, so any audible effect
	 * depends on what the subclass does with them here.
	 */
	abstract void update();
	
	/**
	 * Records a play request: it stores the loop flag, marks the clip as playing at once (before
	 * any sound can start) and sets request to REQUEST_PLAY. Calling it again rewrites the same
	 * values, and a later call can change loop.
	 */
	void play(boolean loop)
	{
		this.loop = loop;
		playing = true;
		request = REQUEST_PLAY;
	}
	
	// Volume is given in thousandths
	void setVolume(int volume)
	{
		// The cast to float comes before the division, so 250 gives 0.25 rather than the 0 an int
		// division would give. 1000 gives 1.0 and 100 gives 0.1. The value is not clamped, so 2000
		// gives 2.0 and negatives stay negative.
		this.volume = (float) volume / 1000;
		// Raised on every call, even when the new volume equals the old one.
		changeVolume = true;
	}
	
	void stop()
	{
		// Only AppAudioPCMTrackClip instances write this log line; the state change below applies
		// to every clip.
		if (this instanceof AppAudioPCMTrackClip)
		{
			Log.d("com.privador.app - AppAudio - SoundFx stop : " + source);
		}
		// Clearing playing here means isPlaying reports false as soon as stop returns.
		// REQUEST_STOP then replaces any pending REQUEST_PLAY.
		playing = false;
		request = REQUEST_STOP;
	}
	
	/**
	 * Reports the flag set by play and cleared by stop, not the state of any audio output.
	 */
	boolean isPlaying()
	{
		return playing;
	}
	
	/**
	 * Sets up the clip from a file name: it logs the name, copies it into source, stores context
	 * and id, sets the volume, then looks up resId. p_source must be non-null, because the String
	 * copy and every equalsIgnoreCase call dereference it.
	 */
	void init(String p_source, int p_id, Context context)
	{
		Log.d("com.privador.app - AppAudio - SoundFx constructor : " +  p_source);
		
		source = new String(p_source);
		mContext = context;
		// 100 thousandths gives volume 0.1f, and the call also raises changeVolume.
		setVolume(100);
		id = p_id;

		// Map the sound file name to its raw resource
		if (!AppAudioMusicClip.NO_MUSIC)
		{
			// Song names are mapped only while AppAudioMusicClip.NO_MUSIC is false. With it true,
			// these names leave resId as it was.
			if (p_source.equalsIgnoreCase("song1.ogg"))
			{
				resId = R.raw.song1;
			}
			if (p_source.equalsIgnoreCase("song2.ogg"))
			{
				resId = R.raw.song2;
			}
			if (p_source.equalsIgnoreCase("song3.ogg"))
			{
				resId = R.raw.song3;
			}
			if (p_source.equalsIgnoreCase("song4.ogg"))
			{
				resId = R.raw.song4;
			}
		}
		
		// The sound effect names below are matched whatever the NO_MUSIC setting. Each test is a
		// separate if rather than else-if, so every comparison runs even after a match. Since each
		// name appears once, at most one branch assigns resId. A name with no entry leaves resId
		// unchanged, which is 0 for a clip fresh from the constructor.
		if (p_source.equalsIgnoreCase("ahh_drinking.ogg"))
		{
			resId = R.raw.ahh_drinking;
		}
		if (p_source.equalsIgnoreCase("babygurgle2.wav"))
		{
			resId = R.raw.babygurgle2;
		}
		if (p_source.equalsIgnoreCase("beaker.wav"))
		{
			resId = R.raw.beaker;
		}
		if (p_source.equalsIgnoreCase("bees.ogg"))
		{
			resId = R.raw.bees;
		}
		if (p_source.equalsIgnoreCase("belch.ogg"))
		{
			resId = R.raw.belch;
		}
		if (p_source.equalsIgnoreCase("bird1b.wav"))
		{
			resId = R.raw.bird1b;
		}
		if (p_source.equalsIgnoreCase("bird2.wav"))
		{
			resId = R.raw.bird2;
		}
		if (p_source.equalsIgnoreCase("bird2b.wav"))
		{
			resId = R.raw.bird2b;
		}
		if (p_source.equalsIgnoreCase("bird3.wav"))
		{
			resId = R.raw.bird3;
		}
		if (p_source.equalsIgnoreCase("bird4.wav"))
		{
			resId = R.raw.bird4;
		}
		if (p_source.equalsIgnoreCase("bird5b.wav"))
		{
			resId = R.raw.bird5b;
		}
		if (p_source.equalsIgnoreCase("bird6.wav"))
		{
			resId = R.raw.bird6;
		}
		if (p_source.equalsIgnoreCase("birds_loop.ogg"))
		{
			resId = R.raw.birds_loop;
		}
		if (p_source.equalsIgnoreCase("blender.ogg"))
		{
			resId = R.raw.blender;
		}
		if (p_source.equalsIgnoreCase("boiling.ogg"))
		{
			resId = R.raw.boiling;
		}
		if (p_source.equalsIgnoreCase("boing.ogg"))
		{
			resId = R.raw.boing;
		}
		if (p_source.equalsIgnoreCase("brush_teeth.ogg"))
		{
			resId = R.raw.brush_teeth;
		}
		if (p_source.equalsIgnoreCase("bush3.wav"))
		{
			resId = R.raw.bush3;
		}
		if (p_source.equalsIgnoreCase("button_click_switch.ogg"))
		{
			resId = R.raw.button_click_switch;
		}
		if (p_source.equalsIgnoreCase("button_click_type.ogg"))
		{
			resId = R.raw.button_click_type;
		}
		if (p_source.equalsIgnoreCase("button_click_wood.ogg"))
		{
			resId = R.raw.button_click_wood;
		}
		if (p_source.equalsIgnoreCase("cabinet_drawer_close.ogg"))
		{
			resId = R.raw.cabinet_drawer_close;
		}
		if (p_source.equalsIgnoreCase("carving1.ogg"))
		{
			resId = R.raw.carving1;
		}
		if (p_source.equalsIgnoreCase("carving2.ogg"))
		{
			resId = R.raw.carving2;
		}
		if (p_source.equalsIgnoreCase("child1.ogg"))
		{
			resId = R.raw.child1;
		}
		// equalsIgnoreCase makes capital letters irrelevant: child10.ogg and CHILD10.OGG both give
		// R.raw.child10. The resource names themselves are all lower case.
		if (p_source.equalsIgnoreCase("Child10.ogg"))
		{
			resId = R.raw.child10;
		}
		if (p_source.equalsIgnoreCase("Child11.ogg"))
		{
			resId = R.raw.child11;
		}
		if (p_source.equalsIgnoreCase("Child12.ogg"))
		{
			resId = R.raw.child12;
		}
		if (p_source.equalsIgnoreCase("Child13.ogg"))
		{
			resId = R.raw.child13;
		}
		if (p_source.equalsIgnoreCase("child2.ogg"))
		{
			resId = R.raw.child2;
		}
		// The extension is part of the match, so Child3.ogg would not find R.raw.child3; only
		// Child3.wav does.
		if (p_source.equalsIgnoreCase("Child3.wav"))
		{
			resId = R.raw.child3;
		}
		if (p_source.equalsIgnoreCase("Child4.ogg"))
		{
			resId = R.raw.child4;
		}
		if (p_source.equalsIgnoreCase("Child5.ogg"))
		{
			resId = R.raw.child5;
		}
		if (p_source.equalsIgnoreCase("Child6.ogg"))
		{
			resId = R.raw.child6;
		}
		if (p_source.equalsIgnoreCase("Child7.wav"))
		{
			resId = R.raw.child7;
		}
		if (p_source.equalsIgnoreCase("Child8.wav"))
		{
			resId = R.raw.child8;
		}
		if (p_source.equalsIgnoreCase("Child9.ogg"))
		{
			resId = R.raw.child9;
		}
		if (p_source.equalsIgnoreCase("children_giggle1.ogg"))
		{
			resId = R.raw.children_giggle1;
		}
		if (p_source.equalsIgnoreCase("children_giggle2.ogg"))
		{
			resId = R.raw.children_giggle2;
		}
		if (p_source.equalsIgnoreCase("children_giggle3.ogg"))
		{
			resId = R.raw.children_giggle3;
		}
		if (p_source.equalsIgnoreCase("children_giggle4.ogg"))
		{
			resId = R.raw.children_giggle4;
		}
		if (p_source.equalsIgnoreCase("children_giggle5.ogg"))
		{
			resId = R.raw.children_giggle5;
		}
		if (p_source.equalsIgnoreCase("children_giggle6.ogg"))
		{
			resId = R.raw.children_giggle6;
		}
		if (p_source.equalsIgnoreCase("children_giggle7.ogg"))
		{
			resId = R.raw.children_giggle7;
		}
		if (p_source.equalsIgnoreCase("chime3bX.ogg"))
		{
			resId = R.raw.chime3bx;
		}
		if (p_source.equalsIgnoreCase("chimes1.ogg"))
		{
			resId = R.raw.chimes1;
		}
		if (p_source.equalsIgnoreCase("chimes2.ogg"))
		{
			resId = R.raw.chimes2;
		}
		if (p_source.equalsIgnoreCase("chimeslow.wav"))
		{
			resId = R.raw.chimeslow;
		}
		if (p_source.equalsIgnoreCase("chimeslow2.ogg"))
		{
			resId = R.raw.chimeslow2;
		}
		if (p_source.equalsIgnoreCase("chimesmysterious.ogg"))
		{
			resId = R.raw.chimesmysterious;
		}
		if (p_source.equalsIgnoreCase("chimestiny2.ogg"))
		{
			resId = R.raw.chimestiny2;
		}
		if (p_source.equalsIgnoreCase("chiselloop.wav"))
		{
			resId = R.raw.chiselloop;
		}
		if (p_source.equalsIgnoreCase("chopping.ogg"))
		{
			resId = R.raw.chopping;
		}
		if (p_source.equalsIgnoreCase("chopping_veggies.ogg"))
		{
			resId = R.raw.chopping_veggies;
		}
		if (p_source.equalsIgnoreCase("coin.ogg"))
		{
			resId = R.raw.coin;
		}
		if (p_source.equalsIgnoreCase("comb_hair.ogg"))
		{
			resId = R.raw.comb_hair;
		}
		if (p_source.equalsIgnoreCase("cooking.ogg"))
		{
			resId = R.raw.cooking;
		}
		if (p_source.equalsIgnoreCase("cough1.wav"))
		{
			resId = R.raw.cough1;
		}
		if (p_source.equalsIgnoreCase("cough2.wav"))
		{
			resId = R.raw.cough2;
		}
		if (p_source.equalsIgnoreCase("cough3.wav"))
		{
			resId = R.raw.cough3;
		}
		if (p_source.equalsIgnoreCase("creaky_door.ogg"))
		{
			resId = R.raw.creaky_door;
		}
		if (p_source.equalsIgnoreCase("cricket_loop.ogg"))
		{
			resId = R.raw.cricket_loop;
		}
		if (p_source.equalsIgnoreCase("crowd_mumble_01.ogg"))
		{
			resId = R.raw.crowd_mumble_01;
		}
		if (p_source.equalsIgnoreCase("digging1.ogg"))
		{
			resId = R.raw.digging1;
		}
		if (p_source.equalsIgnoreCase("digging2.ogg"))
		{
			resId = R.raw.digging2;
		}
		if (p_source.equalsIgnoreCase("dirtcrunch2.wav"))
		{
			resId = R.raw.dirtcrunch2;
		}
		if (p_source.equalsIgnoreCase("dishes.ogg"))
		{
			resId = R.raw.dishes;
		}
		if (p_source.equalsIgnoreCase("drinking.ogg"))
		{
			resId = R.raw.drinking;
		}
		if (p_source.equalsIgnoreCase("drip.wav"))
		{
			resId = R.raw.drip;
		}
		if (p_source.equalsIgnoreCase("drop.ogg"))
		{
			resId = R.raw.drop;
		}
		if (p_source.equalsIgnoreCase("eating.ogg"))
		{
			resId = R.raw.eating;
		}
		if (p_source.equalsIgnoreCase("eating2.ogg"))
		{
			resId = R.raw.eating2;
		}
		if (p_source.equalsIgnoreCase("eating3.ogg"))
		{
			resId = R.raw.eating3;
		}
		if (p_source.equalsIgnoreCase("email_alert1.ogg"))
		{
			resId = R.raw.email_alert1;
		}
		if (p_source.equalsIgnoreCase("faucet.ogg"))
		{
			resId = R.raw.faucet;
		}
		// Dots inside the file name become underscores in the resource name, so fem.no1.ogg maps
		// to R.raw.fem_no1. The whole name is compared, so fem.no10.ogg never matches the
		// fem.no1.ogg entry.
		if (p_source.equalsIgnoreCase("fem.no1.ogg"))
		{
			resId = R.raw.fem_no1;
		}
		if (p_source.equalsIgnoreCase("fem.no10.ogg"))
		{
			resId = R.raw.fem_no10;
		}
		if (p_source.equalsIgnoreCase("fem.no11.ogg"))
		{
			resId = R.raw.fem_no11;
		}
		if (p_source.equalsIgnoreCase("fem.no2.ogg"))
		{
			resId = R.raw.fem_no2;
		}
		if (p_source.equalsIgnoreCase("fem.no3.ogg"))
		{
			resId = R.raw.fem_no3;
		}
		if (p_source.equalsIgnoreCase("fem.no4.ogg"))
		{
			resId = R.raw.fem_no4;
		}
		if (p_source.equalsIgnoreCase("fem.no5.ogg"))
		{
			resId = R.raw.fem_no5;
		}
		if (p_source.equalsIgnoreCase("fem.no6.ogg"))
		{
			resId = R.raw.fem_no6;
		}
		if (p_source.equalsIgnoreCase("fem.no7.ogg"))
		{
			resId = R.raw.fem_no7;
		}
		if (p_source.equalsIgnoreCase("fem.no8.ogg"))
		{
			resId = R.raw.fem_no8;
		}
		if (p_source.equalsIgnoreCase("fem.no9.ogg"))
		{
			resId = R.raw.fem_no9;
		}
		if (p_source.equalsIgnoreCase("fem.pick1.ogg"))
		{
			resId = R.raw.fem_pick1;
		}
		if (p_source.equalsIgnoreCase("fem.pick2.ogg"))
		{
			resId = R.raw.fem_pick2;
		}
		if (p_source.equalsIgnoreCase("fem.pick3.ogg"))
		{
			resId = R.raw.fem_pick3;
		}
		if (p_source.equalsIgnoreCase("fem.pick4.ogg"))
		{
			resId = R.raw.fem_pick4;
		}
		if (p_source.equalsIgnoreCase("fem.pick5.ogg"))
		{
			resId = R.raw.fem_pick5;
		}
		if (p_source.equalsIgnoreCase("fem.pick6.ogg"))
		{
			resId = R.raw.fem_pick6;
		}
		if (p_source.equalsIgnoreCase("fem.pick7.ogg"))
		{
			resId = R.raw.fem_pick7;
		}
		if (p_source.equalsIgnoreCase("fem.pick8.ogg"))
		{
			resId = R.raw.fem_pick8;
		}
		if (p_source.equalsIgnoreCase("fem.pick9.ogg"))
		{
			resId = R.raw.fem_pick9;
		}
		if (p_source.equalsIgnoreCase("female_mumble1.ogg"))
		{
			resId = R.raw.female_mumble1;
		}
		if (p_source.equalsIgnoreCase("female_mumble2.ogg"))
		{
			resId = R.raw.female_mumble2;
		}
		if (p_source.equalsIgnoreCase("female_mumble3.ogg"))
		{
			resId = R.raw.female_mumble3;
		}
		if (p_source.equalsIgnoreCase("female_pain1.ogg"))
		{
			resId = R.raw.female_pain1;
		}
		if (p_source.equalsIgnoreCase("female_pain2.ogg"))
		{
			resId = R.raw.female_pain2;
		}
		if (p_source.equalsIgnoreCase("female_throat1.ogg"))
		{
			resId = R.raw.female_throat1;
		}
		if (p_source.equalsIgnoreCase("female_throat2.ogg"))
		{
			resId = R.raw.female_throat2;
		}
		if (p_source.equalsIgnoreCase("female_throat3.ogg"))
		{
			resId = R.raw.female_throat3;
		}
		if (p_source.equalsIgnoreCase("female_throat_clear.ogg"))
		{
			resId = R.raw.female_throat_clear;
		}
		if (p_source.equalsIgnoreCase("female_whiney.ogg"))
		{
			resId = R.raw.female_whiney;
		}
		if (p_source.equalsIgnoreCase("female_yay1.ogg"))
		{
			resId = R.raw.female_yay1;
		}
		if (p_source.equalsIgnoreCase("female_yay2.ogg"))
		{
			resId = R.raw.female_yay2;
		}
		// femaleno1.wav and fem.no1.ogg are separate entries that give different resources.
		if (p_source.equalsIgnoreCase("femaleno1.wav"))
		{
			resId = R.raw.femaleno1;
		}
		if (p_source.equalsIgnoreCase("femaleno2.wav"))
		{
			resId = R.raw.femaleno2;
		}
		if (p_source.equalsIgnoreCase("femaleoh3.ogg"))
		{
			resId = R.raw.femaleoh3;
		}
		if (p_source.equalsIgnoreCase("femaleoh4.ogg"))
		{
			resId = R.raw.femaleoh4;
		}
		if (p_source.equalsIgnoreCase("femaleoh5.ogg"))
		{
			resId = R.raw.femaleoh5;
		}
		if (p_source.equalsIgnoreCase("femaleoh8.ogg"))
		{
			resId = R.raw.femaleoh8;
		}
		if (p_source.equalsIgnoreCase("femcough.ogg"))
		{
			resId = R.raw.femcough;
		}
		if (p_source.equalsIgnoreCase("femsneeze.ogg"))
		{
			resId = R.raw.femsneeze;
		}
		if (p_source.equalsIgnoreCase("fire.ogg"))
		{
			resId = R.raw.fire;
		}
		if (p_source.equalsIgnoreCase("flick.ogg"))
		{
			resId = R.raw.flick;
		}
		if (p_source.equalsIgnoreCase("fridge_close.ogg"))
		{
			resId = R.raw.fridge_close;
		}
		if (p_source.equalsIgnoreCase("fridge_open.ogg"))
		{
			resId = R.raw.fridge_open;
		}
		if (p_source.equalsIgnoreCase("frying.ogg"))
		{
			resId = R.raw.frying;
		}
		if (p_source.equalsIgnoreCase("gargle.ogg"))
		{
			resId = R.raw.gargle;
		}
		if (p_source.equalsIgnoreCase("giant_clam.ogg"))
		{
			resId = R.raw.giant_clam;
		}
		if (p_source.equalsIgnoreCase("giggles.ogg"))
		{
			resId = R.raw.giggles;
		}
		if (p_source.equalsIgnoreCase("gong1.ogg"))
		{
			resId = R.raw.gong1;
		}
		if (p_source.equalsIgnoreCase("gong2.ogg"))
		{
			resId = R.raw.gong2;
		}
		if (p_source.equalsIgnoreCase("groceries.ogg"))
		{
			resId = R.raw.groceries;
		}
		if (p_source.equalsIgnoreCase("hammerwoodloop.wav"))
		{
			resId = R.raw.hammerwoodloop;
		}
		if (p_source.equalsIgnoreCase("hicup_01.ogg"))
		{
			resId = R.raw.hicup_01;
		}
		if (p_source.equalsIgnoreCase("hmm_female1.ogg"))
		{
			resId = R.raw.hmm_female1;
		}
		if (p_source.equalsIgnoreCase("hmm_female2.ogg"))
		{
			resId = R.raw.hmm_female2;
		}
		if (p_source.equalsIgnoreCase("hmm_female3.ogg"))
		{
			resId = R.raw.hmm_female3;
		}
		if (p_source.equalsIgnoreCase("hmm_female4.ogg"))
		{
			resId = R.raw.hmm_female4;
		}
		if (p_source.equalsIgnoreCase("hmm_female5.ogg"))
		{
			resId = R.raw.hmm_female5;
		}
		if (p_source.equalsIgnoreCase("hou.ogg"))
		{
			resId = R.raw.hou;
		}
		if (p_source.equalsIgnoreCase("insect.ogg"))
		{
			resId = R.raw.insect;
		}
		if (p_source.equalsIgnoreCase("kick_ball.ogg"))
		{
			resId = R.raw.kick_ball;
		}
		if (p_source.equalsIgnoreCase("kishehe.ogg"))
		{
			resId = R.raw.kishehe;
		}
		if (p_source.equalsIgnoreCase("kishuh.ogg"))
		{
			resId = R.raw.kishuh;
		}
		if (p_source.equalsIgnoreCase("kislaugh2.ogg"))
		{
			resId = R.raw.kislaugh2;
		}
		if (p_source.equalsIgnoreCase("kiss.wav"))
		{
			resId = R.raw.kiss;
		}
		if (p_source.equalsIgnoreCase("kiswee4.ogg"))
		{
			resId = R.raw.kiswee4;
		}
		if (p_source.equalsIgnoreCase("kiswhoah3.ogg"))
		{
			resId = R.raw.kiswhoah3;
		}
		if (p_source.equalsIgnoreCase("knocking.ogg"))
		{
			resId = R.raw.knocking;
		}
		if (p_source.equalsIgnoreCase("laundry_loop.ogg"))
		{
			resId = R.raw.laundry_loop;
		}
		// The male entries follow the same dot-to-underscore pattern as the fem ones:
		// male.pick13.ogg maps to R.raw.male_pick13.
		if (p_source.equalsIgnoreCase("male.no1.ogg"))
		{
			resId = R.raw.male_no1;
		}
		if (p_source.equalsIgnoreCase("male.no10.ogg"))
		{
			resId = R.raw.male_no10;
		}
		if (p_source.equalsIgnoreCase("male.no2.ogg"))
		{
			resId = R.raw.male_no2;
		}
		if (p_source.equalsIgnoreCase("male.no3.ogg"))
		{
			resId = R.raw.male_no3;
		}
		if (p_source.equalsIgnoreCase("male.no4.ogg"))
		{
			resId = R.raw.male_no4;
		}
		if (p_source.equalsIgnoreCase("male.no5.ogg"))
		{
			resId = R.raw.male_no5;
		}
		if (p_source.equalsIgnoreCase("male.no6.ogg"))
		{
			resId = R.raw.male_no6;
		}
		if (p_source.equalsIgnoreCase("male.no7.ogg"))
		{
			resId = R.raw.male_no7;
		}
		if (p_source.equalsIgnoreCase("male.no8.ogg"))
		{
			resId = R.raw.male_no8;
		}
		if (p_source.equalsIgnoreCase("male.no9.ogg"))
		{
			resId = R.raw.male_no9;
		}
		if (p_source.equalsIgnoreCase("male.pick1.ogg"))
		{
			resId = R.raw.male_pick1;
		}
		if (p_source.equalsIgnoreCase("male.pick10.ogg"))
		{
			resId = R.raw.male_pick10;
		}
		if (p_source.equalsIgnoreCase("male.pick11.ogg"))
		{
			resId = R.raw.male_pick11;
		}
		if (p_source.equalsIgnoreCase("male.pick12.ogg"))
		{
			resId = R.raw.male_pick12;
		}
		if (p_source.equalsIgnoreCase("male.pick13.ogg"))
		{
			resId = R.raw.male_pick13;
		}
		if (p_source.equalsIgnoreCase("male.pick2.ogg"))
		{
			resId = R.raw.male_pick2;
		}
		if (p_source.equalsIgnoreCase("male.pick3.ogg"))
		{
			resId = R.raw.male_pick3;
		}
		if (p_source.equalsIgnoreCase("male.pick4.ogg"))
		{
			resId = R.raw.male_pick4;
		}
		if (p_source.equalsIgnoreCase("male.pick5.ogg"))
		{
			resId = R.raw.male_pick5;
		}
		if (p_source.equalsIgnoreCase("male.pick6.ogg"))
		{
			resId = R.raw.male_pick6;
		}
		if (p_source.equalsIgnoreCase("male.pick7.ogg"))
		{
			resId = R.raw.male_pick7;
		}
		if (p_source.equalsIgnoreCase("male.pick8.ogg"))
		{
			resId = R.raw.male_pick8;
		}
		if (p_source.equalsIgnoreCase("male.pick9.ogg"))
		{
			resId = R.raw.male_pick9;
		}
		if (p_source.equalsIgnoreCase("male_hmm1a.ogg"))
		{
			resId = R.raw.male_hmm1a;
		}
		if (p_source.equalsIgnoreCase("male_hmm1b.ogg"))
		{
			resId = R.raw.male_hmm1b;
		}
		if (p_source.equalsIgnoreCase("male_hmm2a.ogg"))
		{
			resId = R.raw.male_hmm2a;
		}
		if (p_source.equalsIgnoreCase("male_hmm2b.ogg"))
		{
			resId = R.raw.male_hmm2b;
		}
		if (p_source.equalsIgnoreCase("male_hmm3a.ogg"))
		{
			resId = R.raw.male_hmm3a;
		}
		if (p_source.equalsIgnoreCase("male_hmm3b.ogg"))
		{
			resId = R.raw.male_hmm3b;
		}
		if (p_source.equalsIgnoreCase("male_hmm4a.ogg"))
		{
			resId = R.raw.male_hmm4a;
		}
		if (p_source.equalsIgnoreCase("male_hmm4b.ogg"))
		{
			resId = R.raw.male_hmm4b;
		}
		if (p_source.equalsIgnoreCase("male_hmm5a.ogg"))
		{
			resId = R.raw.male_hmm5a;
		}
		if (p_source.equalsIgnoreCase("male_hmm5b.ogg"))
		{
			resId = R.raw.male_hmm5b;
		}
		if (p_source.equalsIgnoreCase("male_mumble1.ogg"))
		{
			resId = R.raw.male_mumble1;
		}
		if (p_source.equalsIgnoreCase("male_mumble2.ogg"))
		{
			resId = R.raw.male_mumble2;
		}
		if (p_source.equalsIgnoreCase("male_mumble3.ogg"))
		{
			resId = R.raw.male_mumble3;
		}
		if (p_source.equalsIgnoreCase("male_pain1.ogg"))
		{
			resId = R.raw.male_pain1;
		}
		if (p_source.equalsIgnoreCase("male_pain2.ogg"))
		{
			resId = R.raw.male_pain2;
		}
		if (p_source.equalsIgnoreCase("male_throat_clear.ogg"))
		{
			resId = R.raw.male_throat_clear;
		}
		if (p_source.equalsIgnoreCase("male_whiney1.ogg"))
		{
			resId = R.raw.male_whiney1;
		}
		if (p_source.equalsIgnoreCase("male_whiney2.ogg"))
		{
			resId = R.raw.male_whiney2;
		}
		if (p_source.equalsIgnoreCase("male_yay1.ogg"))
		{
			resId = R.raw.male_yay1;
		}
		if (p_source.equalsIgnoreCase("male_yay2.ogg"))
		{
			resId = R.raw.male_yay2;
		}
		if (p_source.equalsIgnoreCase("malehey13.ogg"))
		{
			resId = R.raw.malehey13;
		}
		if (p_source.equalsIgnoreCase("malehey3.ogg"))
		{
			resId = R.raw.malehey3;
		}
		if (p_source.equalsIgnoreCase("malehey7.ogg"))
		{
			resId = R.raw.malehey7;
		}
		if (p_source.equalsIgnoreCase("malehey8.ogg"))
		{
			resId = R.raw.malehey8;
		}
		if (p_source.equalsIgnoreCase("malehuh2.ogg"))
		{
			resId = R.raw.malehuh2;
		}
		if (p_source.equalsIgnoreCase("maleno1.wav"))
		{
			resId = R.raw.maleno1;
		}
		if (p_source.equalsIgnoreCase("maleno3.wav"))
		{
			resId = R.raw.maleno3;
		}
		if (p_source.equalsIgnoreCase("maleoh12.ogg"))
		{
			resId = R.raw.maleoh12;
		}
		if (p_source.equalsIgnoreCase("maleoh4.ogg"))
		{
			resId = R.raw.maleoh4;
		}
		if (p_source.equalsIgnoreCase("masonry_work.ogg"))
		{
			resId = R.raw.masonry_work;
		}
		// menu.ogg is tied to the same NO_MUSIC test as the songs, written inline here, so with
		// music off this name leaves resId unchanged.
		if (!AppAudioMusicClip.NO_MUSIC && p_source.equalsIgnoreCase("menu.ogg"))
		{
			resId = R.raw.menu;
		}
		if (p_source.equalsIgnoreCase("menubutton3.wav"))
		{
			resId = R.raw.menubutton3;
		}
		if (p_source.equalsIgnoreCase("mixer.ogg"))
		{
			resId = R.raw.mixer;
		}
		if (p_source.equalsIgnoreCase("mixing.ogg"))
		{
			resId = R.raw.mixing;
		}
		// The hyphen in msg-gratz.wav also becomes an underscore in R.raw.msg_gratz.
		if (p_source.equalsIgnoreCase("msg-gratz.wav"))
		{
			resId = R.raw.msg_gratz;
		}
		if (p_source.equalsIgnoreCase("ocean.ogg"))
		{
			resId = R.raw.ocean;
		}
		if (p_source.equalsIgnoreCase("office_machine.ogg"))
		{
			resId = R.raw.office_machine;
		}
		if (p_source.equalsIgnoreCase("ohman2.wav"))
		{
			resId = R.raw.ohman2;
		}
		if (p_source.equalsIgnoreCase("ohman3.wav"))
		{
			resId = R.raw.ohman3;
		}
		if (p_source.equalsIgnoreCase("ohman4.wav"))
		{
			resId = R.raw.ohman4;
		}
		if (p_source.equalsIgnoreCase("ohman5.wav"))
		{
			resId = R.raw.ohman5;
		}
		if (p_source.equalsIgnoreCase("ohwoman1.wav"))
		{
			resId = R.raw.ohwoman1;
		}
		if (p_source.equalsIgnoreCase("ohwoman2.wav"))
		{
			resId = R.raw.ohwoman2;
		}
		if (p_source.equalsIgnoreCase("ohwoman3.wav"))
		{
			resId = R.raw.ohwoman3;
		}
		if (p_source.equalsIgnoreCase("ohwoman4.wav"))
		{
			resId = R.raw.ohwoman4;
		}
		if (p_source.equalsIgnoreCase("on_off_switch.ogg"))
		{
			resId = R.raw.on_off_switch;
		}
		if (p_source.equalsIgnoreCase("open_oven.ogg"))
		{
			resId = R.raw.open_oven;
		}
		if (p_source.equalsIgnoreCase("owl.ogg"))
		{
			resId = R.raw.owl;
		}
		if (p_source.equalsIgnoreCase("page_turn.ogg"))
		{
			resId = R.raw.page_turn;
		}
		if (p_source.equalsIgnoreCase("parrots.ogg"))
		{
			resId = R.raw.parrots;
		}
		if (p_source.equalsIgnoreCase("pills_gulp.ogg"))
		{
			resId = R.raw.pills_gulp;
		}
		if (p_source.equalsIgnoreCase("pinball.ogg"))
		{
			resId = R.raw.pinball;
		}
		if (p_source.equalsIgnoreCase("ping.ogg"))
		{
			resId = R.raw.ping;
		}
		if (p_source.equalsIgnoreCase("pulm.ogg"))
		{
			resId = R.raw.pulm;
		}
		if (p_source.equalsIgnoreCase("puwump.ogg"))
		{
			resId = R.raw.puwump;
		}
		if (p_source.equalsIgnoreCase("radio.ogg"))
		{
			resId = R.raw.radio;
		}
		if (p_source.equalsIgnoreCase("rubber_stamp.ogg"))
		{
			resId = R.raw.rubber_stamp;
		}
		if (p_source.equalsIgnoreCase("rummaging.ogg"))
		{
			resId = R.raw.rummaging;
		}
		if (p_source.equalsIgnoreCase("running_sink.ogg"))
		{
			resId = R.raw.running_sink;
		}
		if (p_source.equalsIgnoreCase("sanding.ogg"))
		{
			resId = R.raw.sanding;
		}
		if (p_source.equalsIgnoreCase("sawing.ogg"))
		{
			resId = R.raw.sawing;
		}
		if (p_source.equalsIgnoreCase("scrape_wood.ogg"))
		{
			resId = R.raw.scrape_wood;
		}
		if (p_source.equalsIgnoreCase("scraping.ogg"))
		{
			resId = R.raw.scraping;
		}
		if (p_source.equalsIgnoreCase("scrub_floor.ogg"))
		{
			resId = R.raw.scrub_floor;
		}
		if (p_source.equalsIgnoreCase("shower_loop.ogg"))
		{
			resId = R.raw.shower_loop;
		}
		if (p_source.equalsIgnoreCase("sip_drink.ogg"))
		{
			resId = R.raw.sip_drink;
		}
		if (p_source.equalsIgnoreCase("snacking.ogg"))
		{
			resId = R.raw.snacking;
		}
		if (p_source.equalsIgnoreCase("snoring1.ogg"))
		{
			resId = R.raw.snoring1;
		}
		if (p_source.equalsIgnoreCase("snoring2.ogg"))
		{
			resId = R.raw.snoring2;
		}
		if (p_source.equalsIgnoreCase("snoring3.ogg"))
		{
			resId = R.raw.snoring3;
		}
		if (p_source.equalsIgnoreCase("snoring4.ogg"))
		{
			resId = R.raw.snoring4;
		}
		if (p_source.equalsIgnoreCase("snoring5.ogg"))
		{
			resId = R.raw.snoring5;
		}
		if (p_source.equalsIgnoreCase("snoring6.ogg"))
		{
			resId = R.raw.snoring6;
		}
		if (p_source.equalsIgnoreCase("sock.ogg"))
		{
			resId = R.raw.sock;
		}
		if (p_source.equalsIgnoreCase("sparkleweld.ogg"))
		{
			resId = R.raw.sparkleweld;
		}
		if (p_source.equalsIgnoreCase("splash1.ogg"))
		{
			resId = R.raw.splash1;
		}
		if (p_source.equalsIgnoreCase("spray.wav"))
		{
			resId = R.raw.spray;
		}
		if (p_source.equalsIgnoreCase("staple.ogg"))
		{
			resId = R.raw.staple;
		}
		if (p_source.equalsIgnoreCase("step_in_water.ogg"))
		{
			resId = R.raw.step_in_water;
		}
		if (p_source.equalsIgnoreCase("sting.ogg"))
		{
			resId = R.raw.sting;
		}
		if (p_source.equalsIgnoreCase("stoneb.wav"))
		{
			resId = R.raw.stoneb;
		}
		if (p_source.equalsIgnoreCase("sweeping.ogg"))
		{
			resId = R.raw.sweeping;
		}
		// Mixed-case names such as takeOutTrash.ogg map to all-lower-case resources such as
		// R.raw.takeouttrash.
		if (p_source.equalsIgnoreCase("takeOutTrash.ogg"))
		{
			resId = R.raw.takeouttrash;
		}
		if (p_source.equalsIgnoreCase("tap.ogg"))
		{
			resId = R.raw.tap;
		}
		// teachangelY.ogg matches in any case and maps to R.raw.teachangely.
		if (p_source.equalsIgnoreCase("teachangelY.ogg"))
		{
			resId = R.raw.teachangely;
		}
		if (p_source.equalsIgnoreCase("tearing.ogg"))
		{
			resId = R.raw.tearing;
		}
		if (p_source.equalsIgnoreCase("testtube.ogg"))
		{
			resId = R.raw.testtube;
		}
		if (p_source.equalsIgnoreCase("thump.ogg"))
		{
			resId = R.raw.thump;
		}
		if (p_source.equalsIgnoreCase("toilet_flush.ogg"))
		{
			resId = R.raw.toilet_flush;
		}
		if (p_source.equalsIgnoreCase("trashcan.ogg"))
		{
			resId = R.raw.trashcan;
		}
		if (p_source.equalsIgnoreCase("twisted_chimes1.ogg"))
		{
			resId = R.raw.twisted_chimes1;
		}
		if (p_source.equalsIgnoreCase("typing1.ogg"))
		{
			resId = R.raw.typing1;
		}
		if (p_source.equalsIgnoreCase("typing3.ogg"))
		{
			resId = R.raw.typing3;
		}
		if (p_source.equalsIgnoreCase("waterfall.ogg"))
		{
			resId = R.raw.waterfall;
		}
		if (p_source.equalsIgnoreCase("whistling.ogg"))
		{
			resId = R.raw.whistling;
		}
		if (p_source.equalsIgnoreCase("whoosh.ogg"))
		{
			resId = R.raw.whoosh;
		}
		if (p_source.equalsIgnoreCase("wind1.wav"))
		{
			resId = R.raw.wind1;
		}
		if (p_source.equalsIgnoreCase("wood_door_close.ogg"))
		{
			resId = R.raw.wood_door_close;
		}
		if (p_source.equalsIgnoreCase("wood_door_open.ogg"))
		{
			resId = R.raw.wood_door_open;
		}
		// Last entry. A new sound needs both a raw resource and a matching test in this chain, or
		// its name leaves resId unchanged.
		if (p_source.equalsIgnoreCase("wrapper.ogg"))
		{
			resId = R.raw.wrapper;
		}
	}

	/**
	 * Subclass hook. No code in this class calls it or changes playing or request on its behalf,
	 * so isPlaying still reports true after a pause.
	 */
	abstract void pause();

	/**
	 * Subclass hook paired with pause. Like pause, it leaves playing and request as they were.
	 */
	abstract void resume();

	/**
	 * Subclass hook. Nothing in this class calls it or resets any field for it, so source, resId
	 * and the flags keep their values afterwards.
	 */
	abstract void release();
	
}
