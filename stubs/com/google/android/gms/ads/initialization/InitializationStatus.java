// Stand-in for Google Mobile Ads 19.x (not served at this API): InitializationStatus.
package com.google.android.gms.ads.initialization;

/**
 * Has no adapter status map, unlike the library's interface.
 */
public interface InitializationStatus {
}
