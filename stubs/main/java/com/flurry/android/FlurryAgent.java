// Stand-in for the Flurry analytics SDK: it takes the calls and sends nothing.
package com.flurry.android;

import android.content.Context;

public class FlurryAgent {

    public static void onStartSession(Context context, String apiKey) {
    }

    public static void logEvent(String event) {
    }

    public static void onEndSession(Context context) {
    }
}
