// Stand-in for Google Mobile Ads 19.x (not served at this API): AdLoader (native ads).
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdLoader {
    private static final int ERROR_CODE_NO_FILL = 3;

    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeListener;
    private final AdListener adListener;
    private int pending;

    private AdLoader(Builder builder) {
        this.nativeListener = builder.nativeListener;
        this.adListener = builder.adListener;
    }

    public boolean isLoading() {
        return pending > 0;
    }

    public void loadAd(AdRequest request) {
        loadAds(request, 1);
    }

    /** No fill: one onAdFailedToLoad(3). Test switch on: count empty ads, one post each. */
    public void loadAds(AdRequest request, int count) {
        // The request is ignored and nothing is fetched; only the MobileAds test switch decides
        // between no fill and empty ads.
        int total = Math.max(1, count);
        pending += total;
        if (!MobileAds.isDeliveringEmptyAdsForTests()) {
            MobileAds.post(() -> {
                pending = 0;
                if (adListener != null) {
                    adListener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
                }
            });
            return;
        }
        for (int i = 0; i < total; i++) {
            MobileAds.post(() -> {
                pending--;
                if (nativeListener != null) {
                    nativeListener.onUnifiedNativeAdLoaded(new UnifiedNativeAd());
                }
            });
        }
    }

    public static class Builder {
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            this.nativeListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            // The options are dropped here, whereas the real builder applies them to the ads it
            // loads.
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
