// Stand-in for the ad manager library's Application (no registry serves that library): it hands
// every screen the one Admanager of the app.
package com.two.bit.admanager;

import android.app.Application;

public class AdApplication extends Application {

    private final Admanager admanager = new Admanager();

    public Admanager getAdmanager() {
        return admanager;
    }
}
