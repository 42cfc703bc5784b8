// Stand-in for Facebook Audience Network 6.x (not served at this API): AudienceNetworkAds.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AudienceNetworkAds {
    private static volatile boolean deliverEmptyAds;

    private AudienceNetworkAds() {
    }

    /**
     * This does nothing, whereas the real call starts the SDK's setup.
     */
    public static void initialize(Context context) {
    }

    /** Test switch: when on, loads deliver empty ads instead of "No fill". Off by default. */
    public static void deliverEmptyAdsForTests(boolean deliver) {
        deliverEmptyAds = deliver;
    }

    static boolean deliversEmptyAds() {
        return deliverEmptyAds;
    }

    /**
     * Answers a load on the main thread: the empty ad to onAdLoaded when the test switch is on,
     * else "No fill" to onError. Returns whether it delivers.
     */
    static boolean answerLoad(Ad ad, AdListener listener) {
        boolean deliver = deliverEmptyAds;
        post(() -> {
            if (deliver) {
                listener.onAdLoaded(ad);
            } else {
                listener.onError(ad, AdError.NO_FILL);
            }
        });
        return deliver;
    }

    static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
