// Stand-in for Facebook Audience Network 6.x (not served at this API): AdView (banner).
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout implements Ad {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    /** No fill shows nothing; with the test switch on, an empty banner shows the word "Ad". */
    public void loadAd() {
        // The real banner fetches an ad from the network; this load never does.
        if (!AudienceNetworkAds.deliversEmptyAds()) {
            return;
        }
        AudienceNetworkAds.post(() -> {
            if (getChildCount() == 0) {
                TextView label = new TextView(getContext());
                label.setText("Ad");
                addView(label);
            }
        });
    }
}
