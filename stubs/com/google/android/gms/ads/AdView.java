// Stand-in for Google Mobile Ads 19.x (not served at this API): AdView (banner).
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** No fill shows nothing; with the test switch on, an empty banner shows the word "Ad". */
    public void loadAd(AdRequest request) {
        // The request, size and unit id are ignored and nothing is fetched, unlike the real
        // banner.
        if (!MobileAds.isDeliveringEmptyAdsForTests()) {
            return;
        }
        MobileAds.post(() -> {
            if (getChildCount() == 0) {
                TextView label = new TextView(getContext());
                label.setText("Ad");
                addView(label);
            }
        });
    }
}
