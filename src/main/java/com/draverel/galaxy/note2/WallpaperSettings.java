/*
 * A wallpaper settings screen. It loads preferences from XML, registers itself for preference
 * changes, and copies each changed value into static fields of Settings, GalaxyNoteInit and
 * GalaxyNoteDrops. onCreate also starts a Flurry analytics session, gives four IconPrefs rows
 * their drawables, and makes each row open a market details page. onDestroy ends the session and
 * unregisters the listener.
 */
package com.draverel.galaxy.note2;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.flurry.android.FlurryAgent;

public class WallpaperSettings extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

	/**
	 * Channels are given on a 0–255 scale and divided by 255 to fit libGDX's 0–1 float range, with
	 * full alpha. For example, 251/255 gives about 0.984 red for pink.
	 */
	public static final com.badlogic.gdx.graphics.Color pinkColor = new com.badlogic.gdx.graphics.Color(251f / 255f, 17f / 255f, 137f / 255f, 1);
	public static final com.badlogic.gdx.graphics.Color blueColor = new com.badlogic.gdx.graphics.Color(29f / 255f, 149f / 255f, 229f / 255f, 1);
	public static final com.badlogic.gdx.graphics.Color yellowColor = new com.badlogic.gdx.graphics.Color(1f, 215f / 255f, 0f / 255f, 1);
	/**
	 * The default matches the "2" preference default.
	 */
	public static int dandelionSize = 2;
	String dandelionSizePref;
	String backgroundPref;
	public static int backgroundType = 1;
	/**
	 * Holds the last color code read from the "dandelionColor" preference, as a string from "1" to
	 * "6".
	 */
	public static String dandelionColor;

	/**
	 * Rereads every preference on any change, not just the changed key, so all derived statics are
	 * refreshed together. It runs only when a value changes, so until the first change the statics
	 * keep their initial values.
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

		// The defaults here are background "1", size "2", color "1", drop sound and tail on,
		// displacement 4 and radius 2.
		backgroundPref = sharedPreferences.getString("bg", "1");
		dandelionSizePref = sharedPreferences.getString("dandelionSize", "2");
		GalaxyNoteInit.checkBoxPrefs = sharedPreferences.getBoolean("checkBox", false);
		dandelionColor = sharedPreferences.getString("dandelionColor", "1");
		GalaxyNoteInit.checkBoxPrefsWaterSound = sharedPreferences.getBoolean("dropSound", true);
		GalaxyNoteInit.waterTailSettings = sharedPreferences.getBoolean("tailSettings", true);
		int displacement = sharedPreferences.getInt("displacement", 4);
		int radius = sharedPreferences.getInt("radius", 2);


		try {

			// A stored value other than "1", "2" or "3" leaves Settings.backgroundId unchanged;
			// the size mapping below behaves the same way.
			if (backgroundPref.contentEquals("1")) {
				Settings.backgroundId = 1;
			}
			else if (backgroundPref.contentEquals("2")) {
				Settings.backgroundId = 2;
			}
			else if (backgroundPref.contentEquals("3")) {
				Settings.backgroundId = 3;
			}

			if (dandelionSizePref.contentEquals("1")) {
				Settings.dandelion_size_id = 1;
			}
			else if (dandelionSizePref.contentEquals("2")) {
				Settings.dandelion_size_id = 2;
			}
			else if (dandelionSizePref.contentEquals("3")) {
				Settings.dandelion_size_id = 3;
			}

			// Codes "1" through "6" choose the batch tint. Any other code keeps the batcher's
			// current color.
			if (dandelionColor.contentEquals("1")) {
				GalaxyNoteDrops.batcher.setColor(com.badlogic.gdx.graphics.Color.WHITE);
			}
			else if (dandelionColor.contentEquals("2")) {
				GalaxyNoteDrops.batcher.setColor(com.badlogic.gdx.graphics.Color.BLACK);
			}
			else if (dandelionColor.contentEquals("3")) {
				GalaxyNoteDrops.batcher.setColor(com.badlogic.gdx.graphics.Color.RED);
			}
			else if (dandelionColor.contentEquals("4")) {
				GalaxyNoteDrops.batcher.setColor(yellowColor);
			}
			else if (dandelionColor.contentEquals("5")) {
				GalaxyNoteDrops.batcher.setColor(blueColor);
			}
			else if (dandelionColor.contentEquals("6")) {
				GalaxyNoteDrops.batcher.setColor(pinkColor);
			}

			// Each displacement unit scales to -10, and a value of zero is replaced by -10, so the
			// factor is never 0. For example, the default 4 gives -40, and 0 gives -10.
			GalaxyNoteDrops.displacement_factor = displacement * -10.0f;
			if (displacement == 0) GalaxyNoteDrops.displacement_factor = -10.0f;
			GalaxyNoteDrops.radii = radius;
			// A radius of 0 is raised to 1.
			if (radius == 0) GalaxyNoteDrops.radii = 1;
			
		}
		catch (Exception e) {
			// Any exception in the block is printed, and every assignment after the line that
			// threw is skipped for this change.
			e.printStackTrace();
		}
    }

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.wallpapersettings);
        setContentView(R.layout.settings_layout);
        
        // From here on, each preference change on this screen is copied into the statics by
        // onSharedPreferenceChanged.
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
        FlurryAgent.logEvent("WallpaperSettings_page");

        final Resources res = getResources();

        // The casts expect these keys to be declared as IconPrefs in the wallpapersettings XML;
        // findPreference returns null for a key that is not present.
        IconPrefs rateThisApp = (IconPrefs) findPreference("rateThisApp");
        IconPrefs bubble = (IconPrefs) findPreference("bubble");
        IconPrefs featured = (IconPrefs) findPreference("featured");
        IconPrefs snowflakes = (IconPrefs) findPreference("snowflakes");

        // IconPrefs.setIcon stores each drawable and triggers a rebind only if it differs from the
        // current one.
        rateThisApp.setIcon(res.getDrawable(R.drawable.icon));
        bubble.setIcon(res.getDrawable(R.drawable.bubble));
        featured.setIcon(res.getDrawable(R.drawable.yinyang));
        snowflakes.setIcon(res.getDrawable(R.drawable.snowflakes));
        
        // Each click handler logs a named analytics event, then opens a market details page for a
        // package. Returning false lets the default preference click handling run as well.
        snowflakes.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            
			@Override
			public boolean onPreferenceClick(Preference preference) {
				FlurryAgent.logEvent("WallpaperSetting_snowFlakes");
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.exampleapps.snowflakes")));
				return false;
			}
		});
        
        bubble.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            
			@Override
			public boolean onPreferenceClick(Preference preference) {
				FlurryAgent.logEvent("WallpaperSetting_Bubble");
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.bubble")));
				return false;
			}
		});
        
        featured.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            
			@Override
			public boolean onPreferenceClick(Preference preference) {
				FlurryAgent.logEvent("WallpaperSetting_YinYangLWP");
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.yin.yang.lwp")));
				return false;
			}
		});
        
        rateThisApp.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            
			@Override
			public boolean onPreferenceClick(Preference preference) {
				FlurryAgent.logEvent("WallpaperSetting_rateThisApp");
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.galaxy.note2")));
				return false;
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		// Pairs with the session started and the listener registered in onCreate.
		FlurryAgent.onEndSession(this);
		getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}
}
