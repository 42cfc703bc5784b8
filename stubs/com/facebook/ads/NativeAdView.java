// Stand-in for Facebook Audience Network 6.x (not served at this API): NativeAdView (static renderer).
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class NativeAdView {
    private NativeAdView() {
    }

    /** Renders the empty ad as a plain "Ad" label. */
    public static View render(Context context, NativeAd ad) {
        TextView view = new TextView(context);
        view.setText("Ad");
        return view;
    }
}
