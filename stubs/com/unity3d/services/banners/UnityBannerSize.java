// Stand-in for Unity Ads 3.x (not served at this API): services.banners.UnityBannerSize.
package com.unity3d.services.banners;

public class UnityBannerSize {
    private final int width;
    private final int height;

    /**
     * No width or height getters, unlike Unity Ads.
     */
    public UnityBannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
