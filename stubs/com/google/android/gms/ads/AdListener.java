// Stand-in for Google Mobile Ads 19.x (not served at this API): AdListener.
package com.google.android.gms.ads;

public abstract class AdListener {
    /**
     * This is the only callback here; the real class also has onAdLoaded and others.
     */
    public void onAdFailedToLoad(int errorCode) {
    }
}
