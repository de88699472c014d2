/*
 * Robolectric checks of WallpaperSettings, the preference screen the wallpaper picker opens, with
 * the same setup as SettingsTest: reset the statics, start a WallpaperHost, then open the screen.
 * One test sets each preference and reads the effect on the renderer's statics; the other checks
 * each icon row's drawable and the store page its click opens.
 */
package com.draverel.galaxy.note2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The wallpaper's own settings screen, opened from the wallpaper picker while the wallpaper runs. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperSettingsTest {

    private WallpaperSettings screen;

    @Before
    public void startWallpaperThenSettings() {
        SettingsTest.resetRendererSettings();
        new WallpaperHost(480, 854);
        screen = Robolectric.buildActivity(WallpaperSettings.class).setup().get();
    }

    @Test
    @SuppressWarnings("deprecation")
    public void preferenceChangesReachTheWallpaper() {
        ((ListPreference) screen.findPreference("bg")).setValue("2");
        ((ListPreference) screen.findPreference("dandelionSize")).setValue("3");
        ((ListPreference) screen.findPreference("dandelionColor")).setValue("6");
        ((CheckBoxPreference) screen.findPreference("checkBox")).setChecked(true);
        ((CheckBoxPreference) screen.findPreference("dropSound")).setChecked(false);
        ((CheckBoxPreference) screen.findPreference("tailSettings")).setChecked(false);
        // Both numbers go in one commit as zero; the expected -10 and 1 show the same raising of
        // zero to 1 that SettingsTest checks.
        screen.findPreference("displacement").getSharedPreferences().edit()
                .putInt("displacement", 0).putInt("radius", 0).commit();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, Settings.backgroundId);
        assertEquals(3, Settings.dandelion_size_id);
        // List value 6 for dandelionColor is expected to give pinkColor on the batcher.
        assertEquals(WallpaperSettings.pinkColor, GalaxyNoteDrops.batcher.getColor());
        assertTrue(GalaxyNoteInit.checkBoxPrefs);
        assertFalse(GalaxyNoteInit.checkBoxPrefsWaterSound);
        assertFalse(GalaxyNoteInit.waterTailSettings);
        assertEquals(-10f, GalaxyNoteDrops.displacement_factor, 0f);
        assertEquals(1, GalaxyNoteDrops.radii);

        // A fresh host reads the stored preferences when it starts, so the two check boxes keep
        // the values written above.
        new WallpaperHost(480, 854);
        assertTrue(GalaxyNoteInit.checkBoxPrefs);
        assertFalse(GalaxyNoteInit.checkBoxPrefsWaterSound);
    }

    @Test
    @SuppressWarnings("deprecation")
    public void iconRowsShowTheirIconsAndOpenTheirStorePages() {
        // Each row key is paired with the package id its store URI should name; icons below
        // follows the same order.
        String[][] rows = {
            {"rateThisApp", "com.example.galaxy.note2"},
            {"bubble", "com.example.bubble"},
            {"featured", "com.example.yin.yang.lwp"},
            {"snowflakes", "com.exampleapps.snowflakes"},
        };
        int[] icons = {R.drawable.icon, R.drawable.bubble, R.drawable.yinyang, R.drawable.snowflakes};
        for (int i = 0; i < rows.length; i++) {
            IconPrefs row = (IconPrefs) screen.findPreference(rows[i][0]);
            // getView with no view to reuse and a throwaway parent builds the row as a list would;
            // getCreatedFromResId gives the resource the icon's drawable was loaded from.
            ImageView icon = row.getView(null, new LinearLayout(screen)).findViewById(R.id.icon);
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());

            row.performClick(screen.getPreferenceScreen());
            assertEquals("market://details?id=" + rows[i][1],
                    shadowOf(screen).getNextStartedActivity().getDataString());
        }
    }
}
