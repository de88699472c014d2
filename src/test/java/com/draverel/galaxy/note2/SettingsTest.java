/*
 * Robolectric checks of the Settings activity and its preference fragment while a wallpaper is
 * running. Each test first resets the static renderer values and starts a WallpaperHost, so that
 * preference changes can be read back from statics on Settings, GalaxyNoteDrops and
 * GalaxyNoteInit. Values go in either through the preference objects or by writing
 * SharedPreferences and draining the main looper.
 */
package com.draverel.galaxy.note2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Settings screen, opened while the wallpaper runs, as in the program's one process. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private Settings settings;
    private Settings.MyFragment fragment;

    /** The renderer's settings are static and outlive a test: put them back to their start values. */
    static void resetRendererSettings() {
        // These are the start values the other tests expect; WallpaperSettingsTest and
        // WallpaperTest call this same method.
        Settings.backgroundId = 1;
        Settings.dandelion_size_id = 2;
        GalaxyNoteDrops.displacement_factor = -40f;
        GalaxyNoteDrops.radii = 2;
    }

    @Before
    public void startWallpaperThenSettings() {
        resetRendererSettings();
        // The host starts the wallpaper first, as in the running program; it is not kept because
        // the assertions read only static state.
        new WallpaperHost(480, 854);
        settings = Robolectric.buildActivity(Settings.class).setup().get();
        // The cast needs MyFragment to be the fragment the activity placed in the content view.
        fragment = (Settings.MyFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
    }

    private Preference preference(String key) {
        return fragment.findPreference(key);
    }

    private void putInt(String key, int value) {
        // commit writes at once; idling the main looper then runs anything queued on it, so
        // listener effects are in place before the assertions.
        preference(key).getSharedPreferences().edit().putInt(key, value).commit();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search of the view tree; returns the first SeekBar it meets, or null when there
     * is none.
     */
    private static SeekBar findSeekBar(View view) {
        if (view instanceof SeekBar) return (SeekBar) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SeekBar found = findSeekBar(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void preferenceChangesReachTheWallpaper() {
        ((ListPreference) preference("bg")).setValue("3");
        ((ListPreference) preference("dandelionSize")).setValue("1");
        ((ListPreference) preference("dandelionColor")).setValue("5");
        ((CheckBoxPreference) preference("checkBox")).setChecked(true);
        ((CheckBoxPreference) preference("dropSound")).setChecked(false);
        ((CheckBoxPreference) preference("tailSettings")).setChecked(false);
        putInt("displacement", 7);
        putInt("radius", 5);

        assertEquals(3, Settings.backgroundId);
        assertEquals(1, Settings.dandelion_size_id);
        assertEquals(Settings.AQUA, GalaxyNoteDrops.batcher.getColor());
        assertTrue(GalaxyNoteInit.checkBoxPrefs);
        assertFalse(GalaxyNoteInit.checkBoxPrefsWaterSound);
        assertFalse(GalaxyNoteInit.waterTailSettings);
        // Stored displacement 7 is expected as -70, the stored value times -10.
        assertEquals(-70f, GalaxyNoteDrops.displacement_factor, 0f);
        assertEquals(5, GalaxyNoteDrops.radii);
    }

    @Test
    public void zeroDisplacementAndRadiusAreRaised() {
        // Zero is not kept as is: displacement 0 is expected as -10, as if 1 had been stored, and
        // radius 0 as 1.
        putInt("displacement", 0);
        putInt("radius", 0);
        assertEquals(-10f, GalaxyNoteDrops.displacement_factor, 0f);
        assertEquals(1, GalaxyNoteDrops.radii);
    }

    @Test
    public void shareAndRateRowsOpenTheirIntents() {
        preference("share").performClick(fragment.getPreferenceScreen());
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        preference("ratethisapp").performClick(fragment.getPreferenceScreen());
        assertEquals("market://details?id=com.draverel.galaxy.note2",
                shadowOf(settings).getNextStartedActivity().getDataString());
    }

    @Test
    public void backLeavesTheScreen() {
        settings.onBackPressed();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void seekbarDialogShowsAndStoresTheValue() {
        SeekbarDisplacement displacement = (SeekbarDisplacement) preference("displacement");
        displacement.performClick(fragment.getPreferenceScreen());
        // The dialog exists only after the click; its SeekBar's parent holds the label as child 0
        // and the number shown as child 1.
        SeekBar bar = findSeekBar(displacement.getDialog().getWindow().getDecorView());
        ViewGroup layout = (ViewGroup) bar.getParent();
        assertEquals("How deep a touch pushes the water", ((TextView) layout.getChildAt(0)).getText().toString());

        bar.setProgress(6);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("6", ((TextView) layout.getChildAt(1)).getText().toString());
        assertEquals(6, displacement.getSharedPreferences().getInt("displacement", -1));
        // Moving the bar to 6 stores 6 and gives -60, by the same times -10 rule.
        assertEquals(-60f, GalaxyNoteDrops.displacement_factor, 0f);
    }
}
