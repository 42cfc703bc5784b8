// Stand-in for Google Mobile Ads 19.x (not served at this API): formats.UnifiedNativeAd (always empty).
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.MediaContent;

/**
 * Every getter returns null and destroy does nothing, whereas library ads carry loaded content.
 */
public class UnifiedNativeAd {
    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }

    public String getHeadline() {
        return null;
    }

    public String getBody() {
        return null;
    }

    public String getCallToAction() {
        return null;
    }

    public String getPrice() {
        return null;
    }

    public String getStore() {
        return null;
    }

    public String getAdvertiser() {
        return null;
    }

    public MediaContent getMediaContent() {
        return null;
    }

    public NativeAd.Image getIcon() {
        return null;
    }

    public Double getStarRating() {
        return null;
    }

    public void destroy() {
    }
}
