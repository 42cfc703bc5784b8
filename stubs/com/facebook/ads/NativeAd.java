// Stand-in for Facebook Audience Network 6.x (not served at this API): NativeAd (always empty).
package com.facebook.ads;

import android.content.Context;

public class NativeAd implements Ad {
    public NativeAd(Context context, String placementId) {
    }

    public NativeAdLoadConfigBuilder buildLoadAdConfig() {
        return new NativeAdLoadConfigBuilder();
    }

    /** No fill: onError. Test switch on: onAdLoaded with this empty ad. */
    public void loadAd(NativeLoadAdConfig config) {
        NativeAdListener listener = config.listener;
        boolean deliver = AudienceNetworkAds.deliversEmptyAds();
        AudienceNetworkAds.post(() -> {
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

    public void unregisterView() {
    }

    public static class NativeAdLoadConfigBuilder {
        private NativeAdListener listener;

        public NativeAdLoadConfigBuilder withAdListener(NativeAdListener listener) {
            this.listener = listener;
            return this;
        }

        public NativeLoadAdConfig build() {
            return new NativeLoadAdConfig(listener);
        }
    }

    public static class NativeLoadAdConfig {
        private final NativeAdListener listener;

        private NativeLoadAdConfig(NativeAdListener listener) {
            this.listener = listener;
        }
    }
}
