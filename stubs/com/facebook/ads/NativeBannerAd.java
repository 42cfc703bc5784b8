// Stand-in for Facebook Audience Network 6.x (not served at this API): NativeBannerAd (always empty).
package com.facebook.ads;

import android.content.Context;

public class NativeBannerAd implements Ad {
    public NativeBannerAd(Context context, String placementId) {
    }

    public NativeBannerAdLoadConfigBuilder buildLoadAdConfig() {
        return new NativeBannerAdLoadConfigBuilder();
    }

    /** No fill: onError. Test switch on: onAdLoaded with this empty ad. */
    public void loadAd(NativeBannerLoadAdConfig config) {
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

    public static class NativeBannerAdLoadConfigBuilder {
        private NativeAdListener listener;

        public NativeBannerAdLoadConfigBuilder withAdListener(NativeAdListener listener) {
            this.listener = listener;
            return this;
        }

        public NativeBannerLoadAdConfig build() {
            return new NativeBannerLoadAdConfig(listener);
        }
    }

    public static class NativeBannerLoadAdConfig {
        private final NativeAdListener listener;

        private NativeBannerLoadAdConfig(NativeAdListener listener) {
            this.listener = listener;
        }
    }
}
