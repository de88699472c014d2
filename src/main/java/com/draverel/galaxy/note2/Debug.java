package com.draverel.galaxy.note2;

import com.badlogic.gdx.Gdx;

/**
 * This class is a utility class that handles logging output on Android.
 * Basically it lets you not output stuff that you don't want the end user
 * or even other developers to see.
 */
public class Debug {
	/**
	 * Logging stays off unless this is set true; Log then passes to Gdx.app.log.
	 */
	public static boolean debug = false;

	public static void Log(String tag, String message) {
		if (debug)
			Gdx.app.log(tag, message);
	}

}
