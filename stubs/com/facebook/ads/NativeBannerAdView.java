// Stand-in for Facebook Audience Network 6.x (not served at this API): NativeBannerAdView (static renderer).
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class NativeBannerAdView {
    public enum Type {
        HEIGHT_100
    }

    private NativeBannerAdView() {
    }

    /** Renders the empty ad as a plain "Ad" label in the given colours. */
    public static View render(Context context, NativeBannerAd ad, Type type,
            NativeAdViewAttributes attributes) {
        TextView view = new TextView(context);
        view.setText("Ad");
        // Only the background and title colours are applied and type is ignored, unlike the real
        // template renderer.
        if (attributes != null) {
            view.setBackgroundColor(attributes.backgroundColor);
            view.setTextColor(attributes.titleTextColor);
        }
        return view;
    }
}
