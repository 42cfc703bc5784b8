/*
 * Runs the splash screen, which waits for the first network connection and then builds a server
 * base URL from the app's package name. From there it fires Volley requests for categories, ad
 * settings and an app-status check, and on a good status it fetches the menu types and six item
 * lists. Every result is written into static AppConfig fields. The status request must finish
 * before getTypes runs, because getSeries builds its URLs from apiKey. A separate progress thread
 * waits a fixed time, then reads AppConfig and either opens mycima4 or shows a network toast,
 * while the status response may show a suspended snackbar or an upgrade dialog instead.
 */
package com.dormeren.mycima2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import codec.StringCodec;
import com.dormeren.mycima2.ads.AppConfig;
import com.dormeren.mycima2.adapters.PagerAdapter;
import com.dormeren.mycima2.listeners.ClickListener;
import com.dormeren.mycima2.models.Category;
import com.dormeren.mycima2.models.FavoriteItem;
import com.dormeren.mycima2.models.Item;
import com.google.android.material.snackbar.Snackbar;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each network method builds its own RequestQueue, turns caching off and clears the cache, so
 * every launch reads fresh server data rather than a stored response.
 */
public class mycima10 extends AppCompatActivity {
    /**
     * Both views are reassigned from a newly inflated layout each time showUpgradeDialog runs, so
     * they always belong to the latest dialog.
     */
    TextView upgradeButton;
    TextView messageView;
    /**
     * Holds the "not connected" snackbar built by createConnectionSnackbar; the receiver shows it
     * on loss of network and dismisses it on reconnect. showMessage uses its own local snackbar,
     * not this one.
     */
    private Snackbar snackbar;
    RelativeLayout splashLayout;
    /**
     * Counts from 0 to 100 on the progress thread and is never reset, so that thread's countdown
     * runs once per activity.
     */
    private int progress = 0;
    /**
     * Stays null until the first connected broadcast, and its non-null value is what stops later
     * broadcasts from starting the requests again.
     */
    String[] packageParts;
    /**
     * Milliseconds slept per progress step; 100 steps at 75 gives about 7.5 seconds before the
     * navigation decision.
     */
    private int progressDelay = 75;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it only receives broadcasts while
     * this activity exists.
     */
    private BroadcastReceiver nr;
    /**
     * Set only when the server reports a newer version code; the progress thread then refuses to
     * navigate so the upgrade dialog stays in front.
     */
    boolean updatenow;

    public mycima10() {
        new Handler();
    }

    /**
     * Delegates to StringCodec.decode and catches any exception, printing it and returning the
     * empty initial value, so callers never see a decoding exception.
     */
    public static String decodeString(String s) {
        String S = "";
        try {
            S = StringCodec.decode(s);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return S;
    }

    /**
     * Each element of the response is an inner array read as [flag, title, storeId, iconUrl], and
     * a row is kept only when its first value is true. For example, [true, "T", "s", "u"] adds an
     * Item titled "T" with store id "s", while a row starting with false is skipped.
     */
    private void getCategories(String caturls) {
        Request<JSONArray> jsocat = new JsonArrayRequest(
                caturls,
                response -> {
                    try {
                        for (int i = 0; i < response.length(); i++) {
                            JSONArray mJsonArray = response.getJSONArray(i);
                            Item MyCategory = new Item();
                            if (mJsonArray.getBoolean(0)) {
                                MyCategory.setIconUrl(mJsonArray.getString(3));
                                MyCategory.setStoreId(mJsonArray.getString(2));
                                MyCategory.setTitle(mJsonArray.getString(1));
                                AppConfig.categories.add(MyCategory);

                            }
                        }
                    } catch (JSONException e) {
                        // A malformed row stops the loop, keeps the rows already added and marks
                        // the app as not shown, which later sends the progress thread to its toast
                        // branch.
                        AppConfig.show = false;
                        e.printStackTrace();
                    }
                },
                error -> {

                }
        );
        // With caching off and the cache cleared, the categories list always comes from a live
        // response; request errors are ignored, so the list may simply stay as it was.
        jsocat.setShouldCache(false);
        RequestQueue rq = Volley.newRequestQueue(this);
        rq.getCache().clear();
        rq.add(jsocat);
    }

    /**
     * Returns the list at once, while it is still empty, and fills it later inside the response
     * callback. Callers keep this same list reference in AppConfig, so it grows after the response
     * arrives. With apiKey "k", get "x" and packagePrefix "a", the URL is apiBaseUrl + "k/x.a".
     */
    private List<Object> getSeries(final String get) {
        final List<Object> items = new ArrayList<Object>();
        Request<JSONArray> jsonout = new JsonArrayRequest(AppConfig.apiBaseUrl + AppConfig.apiKey + "/" + get + "." + AppConfig.packagePrefix,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        try {
                            for (int i = 0; i < response.length(); i++) {
                                FavoriteItem bl = new FavoriteItem();
                                JSONArray mJsonArray = response.getJSONArray(i);
                                // Each row is read as [id, title, image]; the id is stored with
                                // the series name in front, so row id "7" under get "x" becomes
                                // "/x/7".
                                bl.setId("/" + get + "/" + mJsonArray.getString(0));
                                bl.setTitle(mJsonArray.getString(1));
                                bl.setImage(mJsonArray.getString(2));
                                items.add(bl);
                            }
                        } catch (Exception e) {
                            // A bad row ends the loop, but the rows parsed before it stay in the
                            // list, so a partly filled list still counts as non-empty for the
                            // progress thread.
                            Log.d("z", "Exception getSeries " + e.getMessage());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("z", "VolleyError getSeries " + error.getMessage());
                        // A failed series request marks the app as not shown and puts up the
                        // suspended message with the contact action.
                        AppConfig.show = false;
                        showMessage(true, getResources().getString(R.string.app_suspended), getResources().getString(R.string.contact_us));
                    }
                }
        );
        jsonout.setShouldCache(false);
        RequestQueue queue = Volley.newRequestQueue(this);
        queue.getCache().clear();
        queue.add(jsonout);
        return items;
    }

    /**
     * Reads the "types" array, whose rows are [url, name], and turns each row into a Category
     * whose id is its index. The first six rows also start a getSeries request whose list is
     * stored in a fixed AppConfig slot chosen by position. Rows after index 5 only add a menu
     * item, and with fewer than six rows some of those slots are not assigned here.
     */
    private void getTypes(String geturl) {
        Request<JSONObject> getjsn = new JsonObjectRequest(geturl, (JSONObject) null, new Response.Listener<JSONObject>() {
            JSONArray cat;

            @Override
            public void onResponse(JSONObject response) {
                try {
                    this.cat = response.getJSONArray("types");
                    for (int i2 = 0; i2 < this.cat.length(); i2++) {
                        JSONArray mJsonArray = this.cat.getJSONArray(i2);
                        Category MyCategory = new Category();
                        MyCategory.setId(i2);
                        MyCategory.setUrl(mJsonArray.getString(0));
                        MyCategory.setName(mJsonArray.getString(1));
                        // The position in the array, not the name, decides the slot: row 0 fills
                        // historyObjects, row 1 downloadObjects, and so on through row 5 for
                        // pendingObjects.
                        switch (i2) {
                            case 0:
                                AppConfig.historyObjects = getSeries(mJsonArray.getString(0));
                                break;
                            case 1:
                                AppConfig.downloadObjects = getSeries(mJsonArray.getString(0));
                                break;
                            case 2:
                                AppConfig.watchObjects = getSeries(mJsonArray.getString(0));
                                break;
                            case 3:
                                AppConfig.searchObjects = getSeries(mJsonArray.getString(0));
                                break;
                            case 4:
                                AppConfig.recentObjects = getSeries(mJsonArray.getString(0));
                                break;
                            case 5:
                                AppConfig.pendingObjects = getSeries(mJsonArray.getString(0));
                                break;
                        }
                        // Menu items are added in server order after their series request starts;
                        // a row whose strings cannot be read throws before this line and ends the
                        // loop.
                        AppConfig.menuItems.add(MyCategory);
                    }
                } catch (Exception e) {
                    Log.d("z", "Exception getTypes" + e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("z", "VolleyError " + error.getMessage());
                AppConfig.show = false;
                showMessage(true, getResources().getString(R.string.app_suspended), getResources().getString(R.string.contact_us));
            }
        });
        getjsn.setShouldCache(false);
        RequestQueue queue = Volley.newRequestQueue(this);
        queue.getCache().clear();
        queue.add(getjsn);
    }

    /**
     * Runs on the thread started by getAds. When the store listing answers, the three enable flags
     * come from the response and only the enabled networks' id arrays are copied into AppConfig
     * lists. Otherwise only the unity settings are read and unity is forced on. Any JSONException
     * ends parsing where it happens, so flags already set and lists partly filled stay as they
     * are. Ids are appended to the lists, not replacing earlier contents.
     */
    private void getAdsStrings(JSONObject response) {
        // Never changes, so the unreachable branch always turns the other two networks off.
        boolean connex = false;
        try {
            if (isReachable()) {
                AppConfig.unityEnabled = response.getBoolean("unity");
                AppConfig.admobEnabled = response.getBoolean("admob");
                AppConfig.facebookEnabled = response.getBoolean("fan");
                if (AppConfig.unityEnabled) {
                    JSONObject mUnity = response.getJSONObject("adsunity");
                    AppConfig.unityGameId = mUnity.getString("unity_id");

                    JSONArray mAdsB = mUnity.getJSONArray("unity_banner");
                    for (int i = 0; i < mAdsB.length(); i++) {
                        AppConfig.unityBannerIds.add(mAdsB.getString(i));
                    }
                    JSONArray mAdsI = mUnity.getJSONArray("unity_inters");
                    for (int i = 0; i < mAdsI.length(); i++) {
                        AppConfig.unityInterstitialIds.add(mAdsI.getString(i));
                    }
                }
                if (AppConfig.admobEnabled) {
                    JSONObject mAdmob = response.getJSONObject("adsadmb");
                    JSONArray mAdsO = mAdmob.getJSONArray("admb_openad");
                    for (int i = 0; i < mAdsO.length(); i++) {
                        AppConfig.adMobInterstitialIds.add(mAdsO.getString(i));
                    }

                    mAdsO = mAdmob.getJSONArray("admb_banner");
                    for (int i = 0; i < mAdsO.length(); i++) {
                        AppConfig.adMobBannerIds.add(mAdsO.getString(i));
                    }
                    mAdsO = mAdmob.getJSONArray("admb_inters");
                    for (int i = 0; i < mAdsO.length(); i++) {
                        AppConfig.adMobRewardedIds.add(mAdsO.getString(i));
                    }
                    mAdsO = mAdmob.getJSONArray("admb_rewarded");
                    for (int i = 0; i < mAdsO.length(); i++) {
                        AppConfig.adMobAppOpenIds.add(mAdsO.getString(i));
                    }
                    mAdsO = mAdmob.getJSONArray("admb_native");
                    for (int i = 0; i < mAdsO.length(); i++) {
                        AppConfig.adMobNativeIds.add(mAdsO.getString(i));
                    }
                }
                if (AppConfig.facebookEnabled) {
                    JSONObject mFan = response.getJSONObject("adsfan");
                    JSONArray mAdsFB = mFan.getJSONArray("fan_banner");
                    for (int i = 0; i < mAdsFB.length(); i++) {
                        AppConfig.facebookBannerIds.add(mAdsFB.getString(i));
                    }
                    mAdsFB = mFan.getJSONArray("fan_inters");
                    for (int i = 0; i < mAdsFB.length(); i++) {
                        AppConfig.facebookInterstitialIds.add(mAdsFB.getString(i));
                    }
                    mAdsFB = mFan.getJSONArray("fan_native");
                    for (int i = 0; i < mAdsFB.length(); i++) {
                        AppConfig.facebookNativeIds.add(mAdsFB.getString(i));
                    }
                    mAdsFB = mFan.getJSONArray("fan_rewarded");
                    for (int i = 0; i < mAdsFB.length(); i++) {
                        AppConfig.adMobSpareIds.add(mAdsFB.getString(i));
                    }
                    mAdsFB = mFan.getJSONArray("fan_native_banner");
                    for (int i = 0; i < mAdsFB.length(); i++) {
                        AppConfig.facebookNativeBannerIds.add(mAdsFB.getString(i));
                    }
                }
            }
            else {
                // In this branch the unity keys must be present even though the response's own
                // flags are not read.
                AppConfig.unityEnabled = true;
                AppConfig.admobEnabled = connex;
                AppConfig.facebookEnabled = connex;
                JSONObject adsUnity = response.getJSONObject("adsunity");
                AppConfig.unityGameId = adsUnity.getString("unity_id");

                JSONArray adsBanner = adsUnity.getJSONArray("unity_banner");
                for (int i = 0; i < adsBanner.length(); i++) {
                    AppConfig.unityBannerIds.add(adsBanner.getString(i));
                }

                JSONArray adsInter = adsUnity.getJSONArray("unity_inters");
                for (int i = 0; i < adsInter.length(); i++) {
                    AppConfig.unityInterstitialIds.add(adsInter.getString(i));
                }
            }
        } catch (JSONException e) {
            Log.d("z", "Error " + e.getMessage());
        }
    }

    /**
     * Picks the action by comparing the button label. The suspendedbtn label opens websiteUrl, and
     * any other label, such as contact_us, opens the intent from getFacebookIntent.
     */
    private void onSuspendedClick(String mActionText, View view) {
        if (mActionText.equals(getResources().getString(R.string.suspendedbtn))) {
            openUrl(AppConfig.websiteUrl);
        } else {
            startActivity(getFacebookIntent());
        }
    }
    /**
     * Opens this package's store listing, then closes the dialog that owns the button.
     */
    private void openStoreAndDismiss(AlertDialog mProgress, View view) {
        openUrl("https://play.google.com/store/apps/details?id=" + getPackageName());
        mProgress.dismiss();
    }

    /**
     * Returns true only when a HEAD request to this app's store listing gets HTTP 200. Any other
     * status or any IOException gives false, and getAdsStrings uses that result to choose which ad
     * settings to load.
     */
    boolean isReachable() {
        boolean exists = false;
        try {
            // permitAll lifts the StrictMode network-on-thread check, so the blocking HEAD request
            // runs on the calling thread (getAds' own thread) and holds it until it returns.
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
            HttpURLConnection urlc = (HttpURLConnection) (new URL("https://play.google.com/store/apps/details?id=" + getPackageName()).openConnection());
            urlc.setRequestMethod("HEAD");
            if (urlc.getResponseCode() == HttpURLConnection.HTTP_OK) exists = true;
            urlc.disconnect();
        } catch (IOException e) {
            e.printStackTrace();

        }
        return exists;
    }

    /**
     * Volley delivers the response on the main thread, and getAdsStrings makes a blocking request
     * through isReachable, so the parsing is handed to a new thread. Request errors are only
     * logged and leave the ad settings unchanged.
     */
    void getAds(String mAdsURL) {
        Request<JSONObject> getObject = new JsonObjectRequest(mAdsURL, (JSONObject) null, response -> new Thread(() -> getAdsStrings(response)).start(),
                error -> Log.d("z", " Error")
        );
        getObject.setShouldCache(false);
        RequestQueue rq = Volley.newRequestQueue(this);
        rq.getCache().clear();
        rq.add(getObject);
    }

    /**
     * Reads newAppLink, show and version first; if any of them is missing, the exception is only
     * logged and no message is shown. Example: show false with a non-empty link gives the
     * suspended message with the suspendedbtn action, and an empty link gives the contact action.
     * If show is true and the server version is 12 while the installed version is 10, updatenow is
     * set and the upgrade dialog appears. Otherwise the remaining settings are stored and getTypes
     * starts.
     */
    public void startVersionCheckServer(String url) {
        Request<JSONObject> getVersion = new JsonObjectRequest(url, (JSONObject) null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    AppConfig.websiteUrl = response.getString("newAppLink");
                    AppConfig.show = response.getBoolean("show");
                    AppConfig.latestVersionCode = response.getInt("version");
                    if (!AppConfig.show) {
                        if (!AppConfig.websiteUrl.isEmpty()) {
                            showMessage(true, getResources().getString(R.string.suspended), getResources().getString(R.string.suspendedbtn));
                        } else {
                            showMessage(true, getResources().getString(R.string.app_suspended), getResources().getString(R.string.contact_us));
                        }
                    } else if (AppConfig.latestVersionCode > getVersionCode()) {
                        updatenow = true;
                        if (AppConfig.websiteUrl != null) {
                            showUpgradeDialog(getString(R.string.upgrade));
                        }
                    } else {
                        // With suspended false, showMessage dismisses rather than shows, so no
                        // message appears on the normal path.
                        showMessage(false, getResources().getString(R.string.app_suspended), "");
                        AppConfig.contactEmail = response.getString("getlinks");
                        AppConfig.shareUrl = response.getString("srv");
                        AppConfig.updateUrl = response.getString("ok");
                        // The boolean is read from the key whose name equals packagePrefix.
                        AppConfig.moreAppsEnabled = response.getBoolean(AppConfig.packagePrefix);
                        AppConfig.profileName = response.getString("STORENAME");
                        AppConfig.apiKey = response.getString("date");
                        AppConfig.playEnabled = response.getBoolean("play");
                        // getTypes runs only after apiKey and packagePrefix are set, because
                        // getSeries builds its URLs from them.
                        getTypes(AppConfig.apiBaseUrl + AppConfig.packageAppName);
                    }
                } catch (Exception e) {
                    Log.d("z", "Exception " + e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed status request shows the suspended message but leaves show unchanged,
                // so the progress thread decides using whatever value show already has.
                Log.d("z", "VolleyError " + error.getMessage());
                showMessage(true, getResources().getString(R.string.app_suspended), getResources().getString(R.string.contact_us));
            }
        });
        getVersion.setShouldCache(false);
        RequestQueue queue = Volley.newRequestQueue(this);
        queue.getCache().clear();
        queue.add(getVersion);
    }

    /**
     * Reads the installed package's versionCode, which startVersionCheckServer compares with the
     * server's "version" value.
     */
    public int getVersionCode() throws PackageManager.NameNotFoundException {
        return getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
    }

    void openUrl(String url) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        browserIntent.setData(Uri.parse(url));
        startActivity(browserIntent);
    }

    /**
     * The wait is a fixed delay and is not tied to any request finishing, so the decision reads
     * whatever the callbacks have written into AppConfig by then.
     */
    public void startProgressThread() {
        Thread progressThread = new Thread() {
            @Override
            public void run() {
                try {
                    // The countdown is 100 steps of progressDelay ms, about 7.5 s at 75.
                    while (progress < 100) {
                        progress++;
                        Thread.sleep(progressDelay);
                    }
                } catch (InterruptedException e) {
                    // An interrupt ends the countdown early, but the finally block still makes the
                    // navigation decision.
                    e.toString();
                } finally {
                    // The null check covers the case where nothing has set show yet, for example
                    // when the status response has not arrived.
                    if (AppConfig.show != null && AppConfig.show && !AppConfig.menuItems.isEmpty() && (!updatenow)) {
                        // All six lists are filled asynchronously by getSeries. If any is still
                        // empty at this point, the app shows the toast instead of navigating.
                        if (!AppConfig.historyObjects.isEmpty() & !AppConfig.downloadObjects.isEmpty() & !AppConfig.watchObjects.isEmpty() & !AppConfig.searchObjects.isEmpty() & !AppConfig.recentObjects.isEmpty() & !AppConfig.pendingObjects.isEmpty()) {
                            // Finishing the splash removes it from the back stack, so pressing
                            // back from the next screen does not come back here.
                            startActivity(new Intent(getApplicationContext(), mycima4.class));
                            mycima10.this.finish();
                        } else {
                            runOnUiThread(() -> Toast.makeText(getApplicationContext(), "Network Problem Restart App", Toast.LENGTH_SHORT).show());
                        }
                    } else {
                        // a toast can only be shown from a thread with a Looper
                        runOnUiThread(() -> Toast.makeText(getApplicationContext(), "Network Problem Restart App", Toast.LENGTH_SHORT).show());
                    }
                }
            }
        };
        progressThread.start();
    }

    /**
     * Builds the indefinite "not connected" snackbar once and stores it in the field for the
     * receiver to show and hide. Text is centred with text alignment from API 17 on, and with
     * gravity on older versions.
     */
    void createConnectionSnackbar() {
        snackbar = Snackbar.make(splashLayout, R.string.you_are_not_connected,
                Snackbar.LENGTH_INDEFINITE);
        View mView = snackbar.getView();
        final TextView textView = mView.findViewById(R.id.snackbar_text);
        textView.setTextColor(getResources().getColor(R.color.snackBarTextColor));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        } else {
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
        }
    }

    /**
     * Builds a new local snackbar on each call, with an action that routes the label to
     * onSuspendedClick. With suspended true it shows the message and, when categories is non-null,
     * also opens the dialog with the appstopworking text. With suspended false it only dismisses
     * the snackbar it has just built.
     */
    void showMessage(boolean suspended, String mMessageText, final String mActionText) {
        Snackbar snackbar = Snackbar.make(splashLayout, mMessageText,
                Snackbar.LENGTH_INDEFINITE).setAction(mActionText, view -> onSuspendedClick(mActionText, view));
        final View mView = snackbar.getView();
        final TextView textView = mView.findViewById(R.id.snackbar_text);
        textView.setTextColor(getResources().getColor(R.color.snackBarTextColor));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        } else {
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
        }
        if (suspended & !snackbar.isShown()) {
            snackbar.show();
            if (AppConfig.categories != null) {
                showUpgradeDialog(getString(R.string.appstopworking));
            }
        } else
            snackbar.dismiss();
    }

    /**
     * getPackageInfo throws when the package checked is not installed. In that case the method
     * returns a web URL built from profileName, and when the package is installed it returns the
     * app URI.
     */
    Intent getFacebookIntent() {
        try {
            getPackageManager().getPackageInfo("com.facebook.katana", 0);
            return new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/" + 100000000000000L));
        } catch (Exception e) {
            return new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.facebook.com/" + AppConfig.profileName));
        }
    }

    /**
     * Builds a new cancelable dialog from the upgrade layout on each call and fills a three-column
     * grid with PagerAdapter items. With the appstopworking text the upgrade button is hidden, so
     * only the grid remains. Otherwise the button opens this app's store listing and closes the
     * dialog.
     */
    void showUpgradeDialog(String mText) {
        LayoutInflater inflf = getLayoutInflater();
        View mView = inflf.inflate(R.layout.upgrade_app_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MaDialog);
        builder.setView(mView);
        builder.setCancelable(true);
        final AlertDialog mProgress = builder.create();
        upgradeButton = mView.findViewById(R.id.to_upgrade);
        messageView = mView.findViewById(R.id.show_picture);
        messageView.setText(mText);
        if ((mText.equals(getString(R.string.appstopworking)))) {
            upgradeButton.setVisibility(View.INVISIBLE);
        }
        upgradeButton.setOnClickListener(view -> openStoreAndDismiss(mProgress, view));
        RecyclerView Myrecyclerview = mView.findViewById(R.id.recyclerView);
        Myrecyclerview.setHasFixedSize(true);
        Myrecyclerview.setAdapter(new PagerAdapter(this, new ClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Items open a store page only when moreAppsEnabled is set (it stays null in the
                // suspended and upgrade branches). With packagePrefix "a", vendor "v" and app name
                // "n", the id is "a.v.n".
                if (Boolean.TRUE.equals(AppConfig.moreAppsEnabled)) {
                    openUrl("https://play.google.com/store/apps/details?id=" + AppConfig.packagePrefix + "." + AppConfig.categories.get(position).getVendor() + "." + AppConfig.categories.get(position).getAppName());
                }
            }
        }));
        Myrecyclerview.setHasFixedSize(true);
        Myrecyclerview.setLayoutManager(new GridLayoutManager(this, 3));
        mProgress.show();
    }

    /**
     * Clearing the shared categories after back handling means a later getCategories run does not
     * add to entries from an earlier launch.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AppConfig.categories.clear();
    }

    /**
     * The snackbar is created before the receiver is registered because the receiver's first
     * broadcast may need to show it. CONNECTIVITY_CHANGE is a sticky broadcast, so registration
     * delivers the current network state at once and starts the first pass.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        splashLayout = findViewById(R.id.splash);
        createConnectionSnackbar();
        // This receiver runs again on every connectivity change. The startup requests and the
        // progress thread run on the first connection only, so the shared AppConfig lists are
        // filled once and one thread decides the next screen.
        nr = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Throws if a broadcast arrives without an action, rather than failing at the
                // equals call.
                Objects.requireNonNull(action);
                if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    // getActiveNetworkInfo returns null when there is no active network, and that
                    // case shows the connection snackbar.
                    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                    if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
                        // packageParts is set below, so a reconnect only hides the snackbar.
                        if (packageParts != null) {
                            if (snackbar.isShown()) {
                                snackbar.dismiss();
                            }
                            return;
                        }
                        // Split the package name on dots. For a package name "a.b.c" this gives
                        // packagePrefix "a", packageVendor "b", packageAppName "c" and a base URL
                        // ending in ".a/b/c/". The name needs at least two parts, or reading index
                        // 1 throws. With exactly two parts, packageAppName and packageVendor are the
                        // same.
                        packageParts = getPackageName().split("\\.");
                        AppConfig.packageAppName = packageParts[packageParts.length - 1];
                        AppConfig.packagePrefix = packageParts[0];
                        AppConfig.packageVendor = packageParts[1];
                        // The host name starts with the decoded resource string, followed by
                        // packagePrefix as the last label; the vendor and app name form the path.
                        AppConfig.apiBaseUrl = "https://" + decodeString(getString(R.string.abc)) + "." + AppConfig.packagePrefix + "/" + AppConfig.packageVendor + "/" + AppConfig.packageAppName + "/";
                        // With packagePrefix "a", the categories URL ends in "a/a.a".
                        getCategories(AppConfig.apiBaseUrl + AppConfig.packagePrefix + "/" + AppConfig.packagePrefix + "." + AppConfig.packagePrefix);
                        // The ads config and the version check both request the same URL,
                        // apiBaseUrl + packageAppName.
                        getAds(AppConfig.apiBaseUrl + AppConfig.packageAppName);
                        startVersionCheckServer(AppConfig.apiBaseUrl + AppConfig.packageAppName);
                        // The progress thread starts right after the requests are queued, so its
                        // countdown runs while they are in flight.
                        startProgressThread();
                        if (snackbar.isShown()) {
                            snackbar.dismiss();
                        }
                    } else {
                        // Without a network only the snackbar is shown; the requests wait for a
                        // later connected broadcast.
                        snackbar.show();
                    }
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(nr, intentFilter);
    }

    @Override
    protected void onDestroy() {
        // Unregistering here matches the registration in onCreate, so the receiver is not leaked
        // past the activity.
        unregisterReceiver(nr);
        super.onDestroy();
    }
}
