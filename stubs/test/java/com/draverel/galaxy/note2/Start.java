// The start under Robolectric (run with: mvn -B -q test -Dtest=Start): opens the launcher as the
// system's launcher would and prints what it shows.
package com.draverel.galaxy.note2;

import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        System.out.println("Launcher open: " + launcher.getString(R.string.app_name));
        for (int id : new int[] {R.id.setwallpaper, R.id.settings, R.id.rate, R.id.share, R.id.morefree}) {
            System.out.println("  button: " + ((Button) launcher.findViewById(id)).getText());
        }
    }
}
