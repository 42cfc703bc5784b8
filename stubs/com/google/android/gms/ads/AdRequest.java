// Stand-in for Google Mobile Ads 19.x (not served at this API): AdRequest.
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        /**
         * This builder has only build(); the real one also offers setters.
         */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
