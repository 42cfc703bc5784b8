// Stand-in for Google Mobile Ads 19.x (not served at this API): MediaContent.
package com.google.android.gms.ads;

public interface MediaContent {
}
