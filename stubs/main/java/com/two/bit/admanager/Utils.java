// Small working replacement for the ad manager library's Utils (no registry serves that library):
// the store and share intents the screens open.
package com.two.bit.admanager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class Utils {

    /** Opens a share chooser with the app's name and its store page. */
    public static void share(Activity activity, String appName) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, appName);
        send.putExtra(Intent.EXTRA_TEXT, appName + " https://play.google.com/store/apps/details?id="
                + activity.getPackageName());
        activity.startActivity(Intent.createChooser(send, "Share " + appName));
    }

    /** Opens this app's store page. */
    public static void rateThisApp(Activity activity) {
        view(activity, "market://details?id=" + activity.getPackageName());
    }

    /** Opens the store's search for the publisher's apps. */
    public static void moreapps(Activity activity, String publisher) {
        view(activity, "market://search?q=pub:" + publisher);
    }

    private static void view(Activity activity, String uri) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
    }
}
