/*
 * Shows the wallpaper settings screen and copies the chosen values into static fields that the
 * drawing code reads. The activity only hosts MyFragment, which loads the preference XML, wires
 * the share and rate entries, gets the shared Admanager and listens for preference changes. Each
 * change rereads every key and pushes the values into this class, GalaxyNoteInit and
 * GalaxyNoteDrops. The static admanager is assigned in the fragment's onCreate, so the banner
 * setup in onCreateView and the back-press handling depend on that having run first.
 */
package com.draverel.galaxy.note2;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.badlogic.gdx.graphics.Color;
import com.two.bit.admanager.AdApplication;
import com.two.bit.admanager.Admanager;
import com.two.bit.admanager.Utils;

public class Settings extends PreferenceActivity {
	/**
	 * Static so the activity's back-press handler can use the instance the fragment fetched from
	 * the application.
	 */
	private static Admanager admanager;
	/**
	 * Channel values are divided by 255 because libGDX Color components run from 0 to 1.
	 */
	public static final Color PURPLE = new Color(251.0f / 255.0f,
			17.0f / 255.0f, 137.0f / 255.0f, 1.0f);
	public static final Color AQUA = new Color(29.0f / 255.0f,
			149.0f / 255.0f, 229.0f / 255.0f, 1.0f);
	public static final Color GOLD = new Color(255f / 255.0f, 215.0f / 255.0f,
			0f / 255.0f, 1.0f);

	/**
	 * Starts at 2, and backgroundId at 1, matching the defaults read in onSharedPreferenceChanged,
	 * so the state before any change agrees with a fresh preference file.
	 */
	public static int dandelion_size_id = 2;
	public static int backgroundId = 1;
	public static String dandelion_color;
	private static String dandelion_size;
	private static String bg;
	private PreferenceActivity context;

	@Override
	protected boolean isValidFragment(String fragmentName) {
		// Only MyFragment may be loaded into this activity by name; any other fragment class name
		// is refused.
		return MyFragment.class.getName().equals(fragmentName);
	}

    @Override
    public void onBackPressed() {
        String fullpageId =  getResources().getString(R.string.fullpage_id);
        // Uses the full-page ad unit id from resources; super.onBackPressed is not called, so what
        // happens on back depends on onBackPressedAds.
        admanager.loadAds(null, null, null, fullpageId);
        admanager.onBackPressedAds(this);
    }

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// The fragment fills the activity's content view; the activity sets no layout of its own.
		getFragmentManager().beginTransaction()
				.replace(android.R.id.content, new MyFragment()).commit();

	}

	@SuppressWarnings("deprecation")
	public static class MyFragment extends PreferenceFragment implements
			SharedPreferences.OnSharedPreferenceChangeListener {
		private PreferenceScreen prefScreen;

		SharedPreferences preference;
		PreferenceFragment preferenceFragment;
		PreferenceCategory catPref;

		@SuppressWarnings("rawtypes")
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			addPreferencesFromResource(R.xml.wallpapersettings);
			// Registered here and removed in onDestroy; the listener fires only when a value
			// changes, so the static fields keep their defaults until the user edits something.
			getPreferenceManager().getSharedPreferences()
					.registerOnSharedPreferenceChangeListener(this);

			preference = PreferenceManager
					.getDefaultSharedPreferences(getActivity());
			preferenceFragment = this;
			// handle preference here
			findPreference("share").setOnPreferenceClickListener(
					new Preference.OnPreferenceClickListener() {

						@Override
						public boolean onPreferenceClick(Preference preference) {
							Utils.share(
									getActivity(),
									getResources()
											.getString(R.string.app_name));
							return true;
						}
					});

			findPreference("ratethisapp").setOnPreferenceClickListener(
					new Preference.OnPreferenceClickListener() {

						@Override
						public boolean onPreferenceClick(Preference preference) {
							Utils.rateThisApp(getActivity());
							return true;
						}
					});

            // Assigned before onCreateView runs, since the fragment lifecycle calls onCreate
            // first, and the banner setup there needs it.
            admanager = ((AdApplication)getActivity().getApplication()).getAdmanager();
            admanager.setPreferenceData(this,"mKey");
		}

		@Override
		public void onSharedPreferenceChanged(SharedPreferences preferences,
				String key) {
			// The changed key is ignored: every setting is reread and reapplied on each change.
			bg = preferences.getString("bg", "1");
			dandelion_size = preferences.getString("dandelionSize", "2");
			GalaxyNoteInit.checkBoxPrefs = preferences.getBoolean("checkBox",
					false);
			dandelion_color = preferences.getString("dandelionColor", "1");
			GalaxyNoteInit.checkBoxPrefsWaterSound = preferences.getBoolean(
					"dropSound", true);
			GalaxyNoteInit.waterTailSettings = preferences.getBoolean(
					"tailSettings", true);
			int displacement = preferences.getInt("displacement", 4);
			int radius = preferences.getInt("radius", 2);
			// The three GalaxyNoteInit flags above are stored before this block; inside it, if one
			// setter throws, the setters after it are skipped for this change, e.g. a failing
			// color update leaves displacement and radius unchanged.
			try{

				setPrefsBg(bg);
			setPrefsDandelionSize(dandelion_size);
			setPrefsDandelionColor(dandelion_color);
			setPrefsDisplacement(displacement);
			setPrefsRadius(radius);
			} catch(Exception e) {
				e.printStackTrace();
			}

		}

		public void setPrefsDisplacement(int displacement) {
			// Scales the stored level to a negative factor, e.g. 4 gives -40; 0 is raised to give
			// -10, the same as 1.
			GalaxyNoteDrops.displacement_factor = -10 * displacement;
			if (displacement == 0) {
				GalaxyNoteDrops.displacement_factor = -10;
			}
		}

		public void setPrefsRadius(int radii) {
			GalaxyNoteDrops.radii = radii;
			// A radius of 0 is stored as 1, so the smallest stored radius is 1; other values pass
			// through unchanged.
			if (radii == 0) {
				GalaxyNoteDrops.radii = 1;
			}
		}

		private void setPrefsDandelionColor(String colorValue) {
			// Codes 1 to 6 select white, black, red, gold, aqua and purple; any other code leaves
			// the batcher's current color as it is.
			if (colorValue.contentEquals("1")) {
				GalaxyNoteDrops.batcher.setColor(Color.WHITE);
			} else if (colorValue.contentEquals("2")) {
				GalaxyNoteDrops.batcher.setColor(Color.BLACK);
			} else if (colorValue.contentEquals("3")) {
				GalaxyNoteDrops.batcher.setColor(Color.RED);
			} else if (colorValue.contentEquals("4")) {
				GalaxyNoteDrops.batcher.setColor(Settings.GOLD);
			} else if (colorValue.contentEquals("5")) {
				GalaxyNoteDrops.batcher.setColor(Settings.AQUA);
			} else if (colorValue.contentEquals("6")) {
				GalaxyNoteDrops.batcher.setColor(Settings.PURPLE);
			}
		}

		private void setPrefsDandelionSize(String sizeValue) {
			// Only 1, 2 or 3 change the size id; other strings keep the previous value.
			if (sizeValue.contentEquals("1")) {
				dandelion_size_id = 1;
			} else if (sizeValue.contentEquals("2")) {
				dandelion_size_id = 2;
			} else if (sizeValue.contentEquals("3")) {
				dandelion_size_id = 3;
			}

		}

		public void setPrefsBg(String bgValue) {
			// Same scheme as the size: 1, 2 or 3 set backgroundId, and anything else keeps it.
			if (bgValue.contentEquals("1")) {
				backgroundId = 1;
			} else if (bgValue.contentEquals("2")) {
				backgroundId = 2;
			} else if (bgValue.contentEquals("3")) {
				backgroundId = 3;
			}
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.settings_layout, container,
					false);

            String bannerId =  getResources().getString(R.string.banner_id);
            // Passes the inflated custom layout and the banner ad id from resources to
            // init_banner.
            admanager.init_banner(getActivity(), view, bannerId);

			return view;
		}

		@Override
		public void onDestroy() {
			// Unregistering stops change callbacks after the fragment is gone; from then on the
			// static fields keep their last values.
			getPreferenceManager().getSharedPreferences()
					.unregisterOnSharedPreferenceChangeListener(this);
			super.onDestroy();
		}

	}

}
