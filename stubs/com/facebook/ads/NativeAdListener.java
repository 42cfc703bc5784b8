// Stand-in for Facebook Audience Network 6.x (not served at this API): NativeAdListener.
package com.facebook.ads;

public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}
