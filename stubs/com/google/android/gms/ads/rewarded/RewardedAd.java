// Stand-in for Google Mobile Ads 19.x (not served at this API): rewarded.RewardedAd.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;

public class RewardedAd {
    private RewardedAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest request,
            RewardedAdLoadCallback callback) {
        // No request is made: the callback gets an empty ad only when the test switch is on,
        // otherwise a no-fill error.
        boolean deliver = MobileAds.isDeliveringEmptyAdsForTests();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (deliver) {
                callback.onAdLoaded(new RewardedAd());
            } else {
                callback.onAdFailedToLoad(new LoadAdError(3, "No fill."));
            }
        });
    }

    /** Shows nothing. */
    public void show(Activity activity) {
    }
}
