// Stand-in for Facebook Audience Network 6.x (not served at this API): AudienceNetworkAds.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AudienceNetworkAds {
    private static volatile boolean deliverEmptyAds;

    private AudienceNetworkAds() {
    }

    public static void initialize(Context context) {
    }

    /** Test switch: when on, loads deliver empty ads instead of "No fill". Off by default. */
    public static void deliverEmptyAdsForTests(boolean deliver) {
        deliverEmptyAds = deliver;
    }

    static boolean deliversEmptyAds() {
        return deliverEmptyAds;
    }

    static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
