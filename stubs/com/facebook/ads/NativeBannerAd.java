// Stand-in for Facebook Audience Network 6.x (not served at this API): NativeBannerAd (always empty).
package com.facebook.ads;

import android.content.Context;

public class NativeBannerAd implements Ad {
    public NativeBannerAd(Context context, String placementId) {
    }

    public LoadAdConfig.Builder<NativeAdListener> buildLoadAdConfig() {
        return new LoadAdConfig.Builder<>();
    }

    public void loadAd(LoadAdConfig<NativeAdListener> config) {
        // Nothing is fetched; only the test switch picks the answer.
        AudienceNetworkAds.answerLoad(this, config.listener);
    }
}
