/*
 * Live wallpaper service that starts the water renderer. It turns off compass, wakelock and
 * accelerometer, turns on wallpaper touch events, loads the three preference flags into static
 * fields that GalaxyNoteDrops reads, then passes the renderer to initialize.
 */
package com.draverel.galaxy.note2;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;
import com.badlogic.gdx.math.Vector2;

public class GalaxyNoteInit extends AndroidLiveWallpaperService {

	SharedPreferences prefs;
	public static boolean checkBoxPrefs;
	public static boolean checkBoxPrefsWaterSound = true;
	public static boolean waterTailSettings = true;
	public static Vector2 touchPoint = new Vector2();

	@Override
	public void onCreateApplication() {
		super.onCreateApplication();
		AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
		cfg.useCompass = false;
		cfg.useWakelock = false;
		cfg.useAccelerometer = false;
		cfg.getTouchEventsForLiveWallpaper = true;

		GalaxyNoteDrops water = new GalaxyNoteDrops(this);

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// The GalaxyNoteDrops constructor above already read these same keys with the same
		// defaults.
		checkBoxPrefsWaterSound = prefs.getBoolean("dropSound", true);
		checkBoxPrefs = prefs.getBoolean("checkBox", false);
		waterTailSettings = prefs.getBoolean("tailSettings", true);
		initialize(water, cfg);
	}
}
