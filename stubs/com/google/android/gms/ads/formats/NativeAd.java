// Stand-in for Google Mobile Ads 19.x (not served at this API): formats.NativeAd (holds the Image type).
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {
    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
