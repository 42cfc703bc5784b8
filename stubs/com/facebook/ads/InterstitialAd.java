// Stand-in for Facebook Audience Network 6.x (not served at this API): InterstitialAd.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;
    private boolean loaded;

    /**
     * The context and placement id are ignored; the real ad is tied to that placement.
     */
    public InterstitialAd(Context context, String placementId) {
    }

    public LoadAdConfig.Builder<InterstitialAdListener> buildLoadAdConfig() {
        return new LoadAdConfig.Builder<>();
    }

    public void loadAd(LoadAdConfig<InterstitialAdListener> config) {
        listener = config.listener;
        loaded = AudienceNetworkAds.answerLoad(this, listener);
    }

    /** Shows nothing; a loaded ad reports displayed then dismissed (posted). */
    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        InterstitialAdListener target = listener;
        AudienceNetworkAds.post(() -> target.onInterstitialDisplayed(this));
        AudienceNetworkAds.post(() -> target.onInterstitialDismissed(this));
        return true;
    }
}
