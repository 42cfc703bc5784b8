// Stand-in for Facebook Audience Network 6.x (not served at this API): NativeAdViewAttributes.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;

/**
 * Colours are only stored here; this stub's render takes no attributes, while the library draws
 * the ad in them.
 */
public class NativeAdViewAttributes {
    int backgroundColor = Color.WHITE;
    int titleTextColor = Color.BLACK;
    int descriptionTextColor = Color.GRAY;
    int buttonColor = Color.BLUE;
    int buttonBorderColor = Color.BLUE;
    int buttonTextColor = Color.WHITE;

    public NativeAdViewAttributes(Context context) {
    }

    public NativeAdViewAttributes setBackgroundColor(int color) {
        this.backgroundColor = color;
        return this;
    }

    public NativeAdViewAttributes setTitleTextColor(int color) {
        this.titleTextColor = color;
        return this;
    }

    public NativeAdViewAttributes setDescriptionTextColor(int color) {
        this.descriptionTextColor = color;
        return this;
    }

    public NativeAdViewAttributes setButtonColor(int color) {
        this.buttonColor = color;
        return this;
    }

    public NativeAdViewAttributes setButtonBorderColor(int color) {
        this.buttonBorderColor = color;
        return this;
    }

    public NativeAdViewAttributes setButtonTextColor(int color) {
        this.buttonTextColor = color;
        return this;
    }
}
