// Stand-in for Unity Ads 3.x (not served at this API): UnityAds.
package com.unity3d.ads;

import android.app.Activity;

import java.util.HashSet;
import java.util.Set;

public class UnityAds {
    private static final Set<String> readyPlacements = new HashSet<>();
    private static volatile boolean deliverEmptyAds;

    private UnityAds() {
    }

    /**
     * Ignores its arguments and starts nothing, unlike Unity Ads.
     */
    public static void initialize(Activity activity, String gameId, boolean testMode) {
    }

    /** Test switch: when on, a placement becomes ready after load(id). Off by default. */
    public static synchronized void deliverEmptyAdsForTests(boolean deliver) {
        deliverEmptyAds = deliver;
        if (!deliver) {
            readyPlacements.clear();
        }
    }

    public static synchronized boolean isReady(String placementId) {
        return deliverEmptyAds && readyPlacements.contains(placementId);
    }

    public static synchronized void load(String placementId) {
        if (deliverEmptyAds) {
            readyPlacements.add(placementId);
        }
    }

    /** Shows nothing. */
    public static void show(Activity activity, String placementId) {
    }
}
