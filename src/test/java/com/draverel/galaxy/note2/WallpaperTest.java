/*
 * Robolectric checks of the running live wallpaper. Each test builds a WallpaperHost, which starts
 * GalaxyNoteInit and its engine and runs GalaxyNoteDrops.create at the given screen size. The test
 * then drives frames and touches through the host and inspects the renderer's fields. Preferences
 * are written before a host is built, since the start reads them, and static settings are reset
 * before every test.
 */
package com.draverel.galaxy.note2;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidInput;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.draverel.galaxy.note2.objects.Feather;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** The live wallpaper as the system runs it: GalaxyNoteInit, the libGDX backend, GalaxyNoteDrops. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    private static final int WIDTH = 480;
    private static final int HEIGHT = 854;

    /**
     * Writes to the app's default preferences; only hosts built afterwards see the value.
     */
    private static void setPreference(String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean(key, value).commit();
    }

    /** The frame's two halves: the backend takes in the touch, then the wallpaper handles it. */
    private static void handleTouch(GalaxyNoteDrops drops) {
        ((AndroidInput) Gdx.input).processEvents();
        // processEvents first takes in the touches queued by host.touch, so processTouch sees them
        // without drawing a full frame.
        drops.processTouch();
    }

    private static float min(float[][] field) {
        float min = Float.MAX_VALUE;
        for (float[] row : field) for (float h : row) min = Math.min(min, h);
        return min;
    }

    /** True while the water more than ten rows from the middle row is still at rest. */
    private static boolean calmAwayFromTheMiddle(GalaxyNoteDrops drops) {
        // Both bounds are inclusive, so the grid has world_width + 1 by world_height + 1 cells,
        // and row 25 is taken as the middle.
        for (int x = 0; x <= GalaxyNoteDrops.world_width; x++) {
            for (int y = 0; y <= GalaxyNoteDrops.world_height; y++) {
                if (Math.abs(y - 25) > 10 && (drops.curr[x][y] != 0 || drops.last[x][y] != 0)) return false;
            }
        }
        return true;
    }

    @Before
    public void settingsAtTheirDefaults() {
        SettingsTest.resetRendererSettings();
    }

    @Test
    public void startMakesSeedsByScreenHeightAndLoadsAssetsMeshAndShader() {
        // The seed count steps by screen height: 854 gives 19, 853 down to 480 give 10, and 479
        // gives 8.
        assertEquals(19, new WallpaperHost(WIDTH, 854).drops().dandelionArrayList.size());
        assertEquals(10, new WallpaperHost(WIDTH, 853).drops().dandelionArrayList.size());
        assertEquals(10, new WallpaperHost(WIDTH, 480).drops().dandelionArrayList.size());
        GalaxyNoteDrops drops = new WallpaperHost(WIDTH, 479).drops();
        assertEquals(8, drops.dandelionArrayList.size());

        assertTrue(drops.program.isCompiled());
        // A 51 by 51 vertex grid has 50 by 50 cells, each drawn as two triangles of three indices.
        assertEquals(51 * 51, drops.mesh.getNumVertices());
        assertEquals(50 * 50 * 6, drops.mesh.getNumIndices());
        for (Texture background : Assets.texture) assertNotEquals(0, background.getTextureObjectHandle());
        assertEquals(107, Assets.seedLarge.getRegionWidth());
        assertNotNull(Assets.sound);
    }

    @Test
    public void startReadsThePreferences() {
        setPreference("checkBox", true);
        setPreference("dropSound", false);
        setPreference("tailSettings", false);
        new WallpaperHost(WIDTH, HEIGHT);
        assertTrue(GalaxyNoteInit.checkBoxPrefs);
        assertFalse(GalaxyNoteInit.checkBoxPrefsWaterSound);
        assertFalse(GalaxyNoteInit.waterTailSettings);
        // With checkBox on, the field of view is 90; the frame test below expects 270 with it off.
        assertEquals(90f, GalaxyNoteDrops.perspectiveCamera.fieldOfView, 0f);
    }

    @Test
    public void touchPushesTheWaterDownWithinTheClampAndRipplesSpread() throws InterruptedException {
        WallpaperHost host = new WallpaperHost(WIDTH, HEIGHT);
        GalaxyNoteDrops drops = host.drops();
        host.frames(1);
        // Vertices hold five floats each; while the water is flat, the fourth equals the first
        // divided by 50.
        for (int i = 0; i < drops.vertices.length; i += 5) {
            assertEquals(drops.vertices[i] / 50f, drops.vertices[i + 3], 1e-6f);
        }

        host.touch(ACTION_DOWN, WIDTH / 2f, HEIGHT / 2f);
        handleTouch(drops);
        int x = Math.round(drops.point.x);
        int y = Math.round(drops.point.y);
        float depth = GalaxyNoteDrops.displacement_factor;
        // With the default depth of -40, the first touched frame must leave the centre cell in
        // [-40, -36): pushed down most of the way but not yet to the clamp.
        assertTrue(drops.curr[x][y] < 0.9f * depth && drops.curr[x][y] >= depth);
        assertTrue(drops.curr[x - 1][y] < 0);
        // With radius 2, the cell two to the right lies outside the push and stays exactly 0.
        assertEquals(0f, drops.curr[x + GalaxyNoteDrops.radii][y], 0f);

        handleTouch(drops);
        // Handling the same touch again reaches the depth exactly, and no cell anywhere goes below
        // it.
        assertEquals(depth, min(drops.curr), 0f);

        for (int i = 0; i < 8; i++) {
            Thread.sleep(60);
            host.frames(1);
        }
        // At the default radius this is four cells right of the centre, two beyond the pushed
        // area; after eight frames 60 ms apart, the ripple must have reached it.
        int beyond = x + GalaxyNoteDrops.radii + 2;
        assertTrue(drops.curr[beyond][y] != 0 || drops.last[beyond][y] != 0);
        boolean moved = false;
        for (int i = 0; i < drops.vertices.length; i += 5) {
            moved |= Math.abs(drops.vertices[i] / 50f - drops.vertices[i + 3]) > 1e-4f;
        }
        assertTrue(moved);
    }

    @Test
    public void withoutTailsOnlyTheFirstTouchedFrameDisturbs() {
        // Runs once without tails and once with them. After a down at the centre only the middle
        // band moves, and a move to an eighth of the height disturbs the far rows only when tails
        // are on.
        for (boolean tails : new boolean[] {false, true}) {
            setPreference("tailSettings", tails);
            WallpaperHost host = new WallpaperHost(WIDTH, HEIGHT);
            GalaxyNoteDrops drops = host.drops();
            host.frames(1);
            host.touch(ACTION_DOWN, WIDTH / 2f, HEIGHT / 2f);
            host.frames(1);
            assertTrue(calmAwayFromTheMiddle(drops));
            host.touch(ACTION_MOVE, WIDTH / 2f, HEIGHT / 8f);
            host.frames(1);
            assertEquals(!tails, calmAwayFromTheMiddle(drops));
        }
    }

    @Test
    public void theDropSoundPlaysOnANewTouchWhenOn() {
        // A down then a move is one new touch: the sound plays once when on and never when off.
        for (boolean on : new boolean[] {true, false}) {
            setPreference("dropSound", on);
            WallpaperHost host = new WallpaperHost(WIDTH, HEIGHT);
            AtomicInteger plays = host.listenToDropSound();
            host.touch(ACTION_DOWN, 100, 100);
            host.frames(1);
            host.touch(ACTION_MOVE, 120, 120);
            host.frames(1);
            assertEquals(on ? 1 : 0, plays.get());
        }
    }

    @Test
    public void seedsDriftRightSpinAndWrapPastTheRightEdge() {
        WallpaperHost host = new WallpaperHost(WIDTH, HEIGHT);
        List<Feather> seeds = host.drops().dandelionArrayList;
        host.frames(1);
        float[] x = new float[seeds.size()];
        float[] rotation = new float[seeds.size()];
        for (int i = 0; i < x.length; i++) {
            x[i] = seeds.get(i).position.x;
            rotation[i] = seeds.get(i).rotation;
        }
        // A seed put at the right edge is expected next frame at -107, the width asserted for
        // seedLarge above. Every other seed moves right by at least 0.5 and turns.
        seeds.get(0).position.x = GalaxyNoteDrops.window_Width;
        host.frames(1);
        assertEquals(-107f, seeds.get(0).position.x, 0f);
        for (int i = 1; i < x.length; i++) {
            assertTrue(seeds.get(i).position.x >= x[i] + 0.5f);
            assertNotEquals(rotation[i], seeds.get(i).rotation, 0f);
        }
    }

    @Test
    public void framesShowTheChosenBackgroundAndFieldOfView() {
        List<Integer> bound = new ArrayList<>();
        GL20 gl = StandInGL.gl20();
        GL20 watched = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("glBindTexture")) bound.add((Integer) args[1]);
                    return method.invoke(gl, args);
                });
        WallpaperHost host = new WallpaperHost(watched, WIDTH, HEIGHT);
        for (int id = 1; id <= 3; id++) {
            Settings.backgroundId = id;
            bound.clear();
            host.frames(1);
            for (int slot = 0; slot < 3; slot++) {
                // backgroundId 1 to 3 selects Assets.texture slots 0 to 2, and only that slot is
                // bound in the frame.
                assertEquals(slot == id - 1, bound.contains(Assets.texture[slot].getTextureObjectHandle()));
            }
        }

        // The field of view is set anew each frame from checkBoxPrefs.
        GalaxyNoteInit.checkBoxPrefs = true;
        host.frames(1);
        assertEquals(90f, GalaxyNoteDrops.perspectiveCamera.fieldOfView, 0f);
        GalaxyNoteInit.checkBoxPrefs = false;
        host.frames(1);
        assertEquals(270f, GalaxyNoteDrops.perspectiveCamera.fieldOfView, 0f);
    }

    @Test
    public void debugLogsOnlyWhileSet() {
        new WallpaperHost(WIDTH, HEIGHT);
        // With Debug.debug false this call logs nothing; only the message logged while it is true
        // is expected.
        Debug.Log("DebugTest", "off");
        Debug.debug = true;
        try {
            Debug.Log("DebugTest", "on");
        } finally {
            Debug.debug = false;
        }
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("DebugTest");
        assertEquals(1, logs.size());
        assertEquals("on", logs.get(0).msg);
    }

    @Test
    public void disposeFreesTheTextures() {
        new WallpaperHost(WIDTH, HEIGHT).drops().dispose();
        // After dispose, every background and the seeds sprite report handle 0.
        for (Texture background : Assets.texture) assertEquals(0, background.getTextureObjectHandle());
        assertEquals(0, Assets.seedsSprite.getTextureObjectHandle());
    }
}
