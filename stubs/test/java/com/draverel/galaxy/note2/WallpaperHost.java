// The Android host's part for the live wallpaper (tests and the start): what the system and its
// GL thread do for a wallpaper service, done by hand under Robolectric. It creates GalaxyNoteInit
// and its engine, gives the engine a surface, hands the backend the GL stand-in, sets the screen
// size (which runs GalaxyNoteDrops.create), draws frames, delivers touches and hears the sound.
package com.draverel.galaxy.note2;

import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;

import org.robolectric.Robolectric;

import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.opengles.GL10;

public class WallpaperHost {

    public final GalaxyNoteInit service;
    public final WallpaperService.Engine engine;
    public final AndroidGraphics graphics;
    private final GL10 gl10 = StandInGL.gl10();

    public WallpaperHost(int width, int height) {
        this(StandInGL.gl20(), width, height);
    }

    public WallpaperHost(GL20 gl20, int width, int height) {
        service = Robolectric.setupService(GalaxyNoteInit.class);
        engine = service.onCreateEngine();
        engine.onSurfaceCreated(engine.getSurfaceHolder());
        graphics = (AndroidGraphics) service.getLiveWallpaper().getGraphics();
        graphics.setGL20(gl20);
        graphics.onSurfaceChanged(gl10, width, height);
    }

    public GalaxyNoteDrops drops() {
        return (GalaxyNoteDrops) service.getLiveWallpaper().getApplicationListener();
    }

    public void frames(int count) {
        for (int i = 0; i < count; i++) graphics.onDrawFrame(gl10);
    }

    /** The device's speaker: counts the plays of the drop sound from now on. */
    public AtomicInteger listenToDropSound() {
        AtomicInteger plays = new AtomicInteger();
        Sound sound = Assets.sound;
        Assets.sound = (Sound) Proxy.newProxyInstance(Sound.class.getClassLoader(), new Class<?>[] {Sound.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("play")) plays.incrementAndGet();
                    return method.invoke(sound, args);
                });
        return plays;
    }

    public void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        engine.onTouchEvent(event);
        event.recycle();
    }
}
