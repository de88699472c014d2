/*
 * Robolectric checks of the launcher activity: each test clicks one button through click, which
 * returns the intent that click started, and asserts on that intent's action, component, data or
 * extras; the last test checks that Back finishes the activity.
 */
package com.draverel.galaxy.note2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    /**
     * JUnit makes a new instance for each test, so every test gets its own launcher, created and
     * taken through setup before any click.
     */
    private final ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class).setup();
    private final Launcher launcher = controller.get();

    private Intent click(int id) {
        launcher.findViewById(id).performClick();
        // Takes the oldest started intent from Robolectric's record; a button that starts nothing
        // gives null, and the test then fails on its first use.
        return shadowOf(launcher).getNextStartedActivity();
    }

    @Test
    public void setWallpaperOpensThePreviewOfGalaxyNoteInit() {
        Intent intent = click(R.id.setwallpaper);
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, intent.getAction());
        ComponentName component = intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
        assertEquals(new ComponentName(launcher, GalaxyNoteInit.class), component);
    }

    @Test
    public void settingsOpensTheSettingsScreen() {
        assertEquals(Settings.class.getName(), click(R.id.settings).getComponent().getClassName());
    }

    @Test
    public void rateOpensThisAppsStorePage() {
        // The store URI carries the package name, so renaming the package changes this expected
        // string.
        assertEquals("market://details?id=com.draverel.galaxy.note2", click(R.id.rate).getDataString());
    }

    @Test
    public void shareOpensAChooserWithTheAppName() {
        Intent chooser = click(R.id.share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(launcher.getString(R.string.app_name)));
    }

    @Test
    public void moreFreeOpensThePublishersStoreSearch() {
        assertEquals("market://search?q=pub:SampleStudio", click(R.id.morefree).getDataString());
    }

    @Test
    public void backLeavesTheScreen() {
        launcher.onBackPressed();
        assertTrue(launcher.isFinishing());
    }
}
