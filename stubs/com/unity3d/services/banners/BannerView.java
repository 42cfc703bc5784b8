// Stand-in for Unity Ads 3.x (not served at this API): services.banners.BannerView.
package com.unity3d.services.banners;

import android.app.Activity;
import android.widget.RelativeLayout;

public class BannerView extends RelativeLayout {
    /**
     * The placement id and size are ignored.
     */
    public BannerView(Activity activity, String placementId, UnityBannerSize size) {
        super(activity);
    }

    /** No fill: the banner stays empty (there is no listener to tell). */
    public void load() {
    }
}
