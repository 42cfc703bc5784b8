// Stand-in for Facebook Audience Network 6.x (not served at this API): NativeAdsManager.
package com.facebook.ads;

import android.content.Context;

public class NativeAdsManager {
    public interface Listener {
        void onAdsLoaded();

        void onAdError(AdError error);
    }

    private final Context context;
    private final String placementId;
    private final int count;
    private Listener listener;
    private boolean loaded;
    private int handedOut;

    public NativeAdsManager(Context context, String placementId, int count) {
        this.context = context;
        this.placementId = placementId;
        this.count = count;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** No fill: onAdError. Test switch on: onAdsLoaded, then count empty ads to hand out. */
    public void loadAds() {
        // The answer comes from the test switch alone and never from the network, unlike the real
        // manager.
        boolean deliver = AudienceNetworkAds.deliversEmptyAds();
        AudienceNetworkAds.post(() -> {
            loaded = deliver;
            handedOut = 0;
            if (listener == null) {
                return;
            }
            if (deliver) {
                listener.onAdsLoaded();
            } else {
                listener.onAdError(AdError.NO_FILL);
            }
        });
    }

    public NativeAd nextNativeAd() {
        if (!loaded || handedOut >= count) {
            return null;
        }
        handedOut++;
        return new NativeAd(context, placementId);
    }

    public int getUniqueNativeAdCount() {
        return loaded ? count : 0;
    }
}
