// The start under Robolectric (run with: mvn -B -q test -Dtest=Start): opens the launcher as the
// system's launcher would, follows its Set wallpaper button to the wallpaper, runs that through
// the host's part at a screen size, taps it and prints what came back. Screen size, tap and frame
// count come from -Dwidth, -Dheight, -Dx, -Dy and -Dframes.
package com.draverel.galaxy.note2;

import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.view.MotionEvent;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws InterruptedException {
        int width = Integer.getInteger("width", 480);
        int height = Integer.getInteger("height", 854);
        float x = Integer.getInteger("x", width / 2);
        float y = Integer.getInteger("y", height / 2);
        int frames = Integer.getInteger("frames", 20);

        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        System.out.println("Launcher open: " + launcher.getString(R.string.app_name));
        for (int id : new int[] {R.id.setwallpaper, R.id.settings, R.id.rate, R.id.share, R.id.morefree}) {
            System.out.println("  button: " + ((Button) launcher.findViewById(id)).getText());
        }
        launcher.findViewById(R.id.setwallpaper).performClick();
        ComponentName wallpaper = shadowOf(launcher).getNextStartedActivity()
                .getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
        System.out.println("Set wallpaper opens the preview of " + wallpaper.getClassName());

        WallpaperHost host = new WallpaperHost(width, height);
        GalaxyNoteDrops drops = host.drops();
        AtomicInteger plays = host.listenToDropSound();
        System.out.println("Wallpaper running at " + width + "x" + height + ": "
                + drops.dandelionArrayList.size() + " seeds made");

        host.frames(1);
        host.touch(MotionEvent.ACTION_DOWN, x, y);
        host.frames(1);
        host.touch(MotionEvent.ACTION_UP, x, y);
        for (int i = 1; i < frames; i++) {
            Thread.sleep(16);
            host.frames(1);
        }
        int cellX = Math.max(0, Math.min(50, Math.round(drops.point.x)));
        int cellY = Math.max(0, Math.min(50, Math.round(drops.point.y)));
        int farX = cellX < 25 ? 45 : 5;
        int farY = cellY < 25 ? 45 : 5;
        System.out.println("Tapped at (" + x + ", " + y + "), water cell (" + cellX + ", " + cellY + ")");
        System.out.println("  water height there after " + frames + " frames: " + drops.intp[cellX][cellY]);
        System.out.println("  water height at far cell (" + farX + ", " + farY + "): " + drops.intp[farX][farY]);
        System.out.println("  drop sound played: " + plays.get() + " time(s)");
    }
}
