// Stand-in for Facebook Audience Network 6.x (not served at this API): InterstitialAd.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
    }

    public InterstitialAdLoadConfigBuilder buildLoadAdConfig() {
        return new InterstitialAdLoadConfigBuilder();
    }

    /** No fill: onError. Test switch on: onAdLoaded with this empty ad. */
    public void loadAd(InterstitialLoadAdConfig config) {
        listener = config.listener;
        boolean deliver = AudienceNetworkAds.deliversEmptyAds();
        AudienceNetworkAds.post(() -> {
            loaded = deliver;
            if (listener == null) {
                return;
            }
            if (deliver) {
                listener.onAdLoaded(this);
            } else {
                listener.onError(this, AdError.NO_FILL);
            }
        });
    }

    /** Shows nothing; a loaded ad reports displayed then dismissed (posted). */
    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        InterstitialAdListener target = listener;
        if (target != null) {
            AudienceNetworkAds.post(() -> target.onInterstitialDisplayed(this));
            AudienceNetworkAds.post(() -> target.onInterstitialDismissed(this));
        }
        return true;
    }

    public static class InterstitialAdLoadConfigBuilder {
        private InterstitialAdListener listener;

        public InterstitialAdLoadConfigBuilder withAdListener(InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        public InterstitialLoadAdConfig build() {
            return new InterstitialLoadAdConfig(listener);
        }
    }

    public static class InterstitialLoadAdConfig {
        private final InterstitialAdListener listener;

        private InterstitialLoadAdConfig(InterstitialAdListener listener) {
            this.listener = listener;
        }
    }
}
