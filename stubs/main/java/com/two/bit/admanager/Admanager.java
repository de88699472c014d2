// Stand-in for the ad manager library (no registry serves it): it shows no ads. Leaving a screen
// on Back is its job, since the screens' onBackPressed do not call super.
package com.two.bit.admanager;

import android.app.Activity;
import android.preference.PreferenceFragment;
import android.view.View;

public class Admanager {

    /** Shows no banner. */
    public void init_banner(Activity activity, View view, String bannerId) {
    }

    /** Loads no full-page ad. */
    public void loadAds(Activity activity, View view, String bannerId, String fullpageId) {
    }

    /** Adds no ad rows to the preference screen. */
    public void setPreferenceData(PreferenceFragment fragment, String key) {
    }

    /** With no ad to show first, Back leaves the screen. */
    public void onBackPressedAds(Activity activity) {
        activity.finish();
    }
}
