// Stand-in for Google Mobile Ads 19.x (not served at this API): MobileAds.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    private static volatile boolean deliverEmptyAds;

    private MobileAds() {
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        if (listener != null) {
            // This reports completion at once without setting anything up, whereas the real SDK
            // first initializes.
            post(() -> listener.onInitializationComplete(new InitializationStatus() { }));
        }
    }

    /** Test switch: when on, loads deliver empty ads instead of "no fill". Off by default. */
    public static void deliverEmptyAdsForTests(boolean deliver) {
        deliverEmptyAds = deliver;
    }

    /** Read by the stand-ins in the sub-packages. */
    public static boolean isDeliveringEmptyAdsForTests() {
        return deliverEmptyAds;
    }

    /** Posts a callback on the main thread, as the stand-ins answer asynchronously. */
    static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
