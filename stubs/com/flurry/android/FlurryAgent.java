// Stand-in for Flurry's analytics SDK, which no registry here serves: it logs the session instead of reporting it.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public final class FlurryAgent {
    private static final String TAG = "FlurryAgent";

    public static void onStartSession(Context context, String apiKey) {
        Log.d(TAG, "session started with key " + apiKey);
    }

    public static void onEndSession(Context context) {
        Log.d(TAG, "session ended");
    }
}
