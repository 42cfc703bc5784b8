/*
 * Holds process-wide settings in public static fields that other code fills and reads. These
 * include endpoint strings, shared object lists, and the per-network ad switches and ad unit id
 * lists that AdManager reads. One helper shows or hides a loading dialog.
 */
package com.dormeren.mycima2.ads;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.dormeren.mycima2.R;
import com.dormeren.mycima2.models.Item;

import java.util.ArrayList;
import java.util.List;

public class AppConfig {
    /**
     * Strings without an initializer start null until some other code assigns them.
     */
    public static String apiBaseUrl;
    public static String apiKey;
    public static String updateUrl;
    public static String packagePrefix;
    public static String packageAppName;
    public static String packageVendor;
    public static String websiteUrl;
    public static String defaultCategoryId = "";
    public static String shareUrl;
    public static String contactEmail;
    public static String profileName = "example_user";

    public static String facebookGroupPath = "groups/100000000000000";
    /**
     * Lists are created empty and shared by every reader, so an addition made anywhere is visible
     * everywhere in the process.
     */
    public static List<com.dormeren.mycima2.models.Category> menuItems = new ArrayList<>();
    public static List<Item> categories = new ArrayList<>();

    public static List<Object> favoriteObjects = new ArrayList<>();
    public static List<Object> historyObjects = new ArrayList<>();
    public static List<Object> downloadObjects = new ArrayList<>();
    public static List<Object> watchObjects = new ArrayList<>();
    public static List<Object> searchObjects = new ArrayList<>();
    public static List<Object> recentObjects = new ArrayList<>();
    public static List<Object> pendingObjects = new ArrayList<>();

    /**
     * Boolean wrappers start null, so unboxing one before it is assigned throws
     * NullPointerException.
     */
    public static Boolean show;
    public static Boolean moreAppsEnabled;
    public static int latestVersionCode;
    public static Boolean adsPersonalizedFlag;

    /**
     * Primitive switches default to false; until they are set, AdManager takes its no-network
     * paths, such as starting the intent directly.
     */
    public static boolean admobEnabled;
    public static boolean facebookEnabled;
    public static boolean playEnabled;
    public static boolean unityEnabled;
    public static String unityGameId;

    /**
     * Id lists start empty, and AdManager picks from them with randomIndex, which throws on an
     * empty list. Each list an enabled network uses must therefore be filled first.
     */
    public static List<String> adMobInterstitialIds = new ArrayList<>();
    public static List<String> adMobBannerIds = new ArrayList<>();
    public static List<String> adMobRewardedIds = new ArrayList<>();
    public static List<String> adMobAppOpenIds = new ArrayList<>();
    public static List<String> adMobNativeIds = new ArrayList<>();
    public static List<String> unityBannerIds = new ArrayList<>();
    public static List<String> unityInterstitialIds = new ArrayList<>();
    public static List<String> facebookBannerIds = new ArrayList<>();
    public static List<String> facebookInterstitialIds = new ArrayList<>();
    public static List<String> facebookNativeIds = new ArrayList<>();
    public static List<String> facebookNativeBannerIds = new ArrayList<>();
    public static List<String> adMobSpareIds = new ArrayList<>();

    /**
     * With true, the caller-built dialog gets the loading layout, a transparent background and
     * non-cancelable settings, then is shown. With false, it is dismissed only if showing, so
     * passing false for a hidden dialog does nothing.
     */
    public static void toggleLoadingDialog(boolean flag, Dialog progressDialog) {
        if (flag) {
            progressDialog.setContentView(R.layout.loading);
            progressDialog.setCancelable(false);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        } else {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

    }
}
