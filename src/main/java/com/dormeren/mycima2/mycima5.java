/*
 * Runs the main drawer screen. It copies the shared menu items into a local list and shows them in
 * a vertical list whose rows open mycima8. When more-apps is on, it also shows a three-column grid
 * of other apps that open store pages. After the adapters are set, it loads either AdMob or
 * Facebook native ads and splices them into the same list, shows a banner, and covers the screen
 * with a three-second loading dialog. Drawer and toolbar entries lead to store, share, email,
 * favourites and Facebook pages, while back opens an exit dialog that clears the shared AppConfig
 * lists before finishing.
 */
package com.dormeren.mycima2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormeren.mycima2.adapters.PagerAdapter;
import com.dormeren.mycima2.adapters.ItemAdapter2;
import com.dormeren.mycima2.ads.AdManager;
import com.dormeren.mycima2.ads.AppConfig;
import com.dormeren.mycima2.listeners.ClickListener;
import com.dormeren.mycima2.models.Category;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.TimerTask;

public class mycima5 extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    Toolbar toolbar;
    NavigationView navigationView;
    DrawerLayout drawerLayout;
    ActionBarDrawerToggle drawerToggle;
    // init Adapter
    RecyclerView recyclerView;
    ItemAdapter2 itemAdapter;
    // init Native ads
    List<Object> items;
    AdManager adHelper;
    NativeAdsManager fbAdsManager;
    private List<UnifiedNativeAd> admobNativeAds = new ArrayList<>();
    /**
     * Facebook ads by slot index, kept in step with their rows in items so that an ad being
     * replaced can be unregistered and its row removed.
     */
    private List<NativeAd> fbNativeAds = new ArrayList<>();
    /**
     * Number of Facebook ads both requested and then pulled from fbAdsManager; slot i is meant for
     * row i*3+1 of items.
     */
    int fbAdCount = 2;
    /**
     * Read inside its own callbacks to tell whether the two-ad batch has finished loading.
     */
    private AdLoader admobLoader;
    // banner layout
    LinearLayout bannerLayout;

    //for app store
    RecyclerView pagerRecycler;
    PagerAdapter pagerAdapter;

    @SuppressLint("NonConstantResourceId")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        // Closed first so the drawer is already shut when the user comes back from whatever screen
        // or app the item opens.
        drawerLayout.closeDrawer(GravityCompat.START);
        switch (item.getItemId()) {
            case R.id.moreapps:
                // The developer page opens from the drawer only when more-apps is on and the
                // shared category list exists.
                if (AppConfig.moreAppsEnabled && AppConfig.categories != null) {
                    openDeveloperPage();
                }
                break;
            case R.id.fb:
                startActivity(facebookGroupIntent());
                break;
            case R.id.rate_app:
                openPlayStore();
                break;
            case R.id.favoritedrawer:
                startActivity(new
                        Intent(getApplicationContext(), mycima3.class).putExtra("searchIntent", 0));
                break;
            case R.id.share:
                shareApp();
                break;
            case R.id.contact_us:
                sendEmail();
                break;
        }


        // Returning true marks the item as handled for every id, including ids that match no case.
        return true;
    }

    Intent facebookGroupIntent() {
        try {
            //Check if facebook is installed or not !!!!

            PackageManager pm = getPackageManager();
            // getPackageInfo throws when the Facebook app is absent, which sends control to the
            // catch and the browser link built from AppConfig.facebookGroupPath.
            pm.getPackageInfo("com.facebook.katana", 0);

            return new Intent(Intent.ACTION_VIEW, Uri.parse("fb://group/000000000000000"));
        } catch (Exception e) {
            // open the url in a browser
            return new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/" + AppConfig.facebookGroupPath));
        }
    }

    Intent facebookPageIntent() {
        try {
            //Check if facebook is installed or not !!!!

            PackageManager pm = getPackageManager();
            // Same installed-app check as facebookGroupIntent; the browser fallback here uses
            // AppConfig.profileName instead.
            pm.getPackageInfo("com.facebook.katana", 0);

            return new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/000000000000000"));
        } catch (Exception e) {
            // open the url in a browser
            return new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/" + AppConfig.profileName));
        }
    }

    public void openMarketPage(String appId) {
        // When more-apps is off the click is silently ignored.
        if (AppConfig.moreAppsEnabled) {
            try {
                // The market scheme needs a store app; with none installed startActivity throws
                // ActivityNotFoundException and the web listing for the same id opens instead.
                Uri uri = Uri.parse("market://details?id=" + appId);
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appId)));
            }
        }
    }

    void sendEmail() {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.gmail))); // only email apps should handle this

        // The chooser, titled with the app name, lets the user pick among the apps that accept the
        // mailto address.
        startActivity(Intent.createChooser(intent, getString(R.string.app_name)));
    }

    void clearCaches() {
        // These AppConfig lists are static and outlive this activity, so they are emptied on exit;
        // menuItems is the source that onCreate copies into items.
        AppConfig.historyObjects.clear();
        AppConfig.downloadObjects.clear();
        AppConfig.watchObjects.clear();
        AppConfig.searchObjects.clear();
        AppConfig.recentObjects.clear();
        AppConfig.pendingObjects.clear();
        // clear category page items
        AppConfig.menuItems.clear();
        AppConfig.categories.clear();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only with the drawer shut does it ask whether to
        // leave.
        if (drawerLayout.isDrawerOpen(GravityCompat.START))
            drawerLayout.closeDrawer(GravityCompat.START);
        else
            showExitDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawer);

        items = new ArrayList<>();

        // items is a separate list, so inserting ads into it leaves AppConfig.menuItems unchanged.
        items.addAll(AppConfig.menuItems);
        //Load Drawer
        navigationView = findViewById(R.id.navigation_view);
        drawerLayout = findViewById(R.id.drawerLayout);
        // list adapter
        recyclerView = findViewById(R.id.recyclerView);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        pagerRecycler = findViewById(R.id.recyclerViewPager);
        // Despite the variable name this is a three-column grid.
        RecyclerView.LayoutManager horizontalLayoutManager = new GridLayoutManager(this, 3);
        pagerRecycler.setLayoutManager(horizontalLayoutManager);

        // set Square App adapter
        if (AppConfig.moreAppsEnabled) {
            // A grid click builds the package id as packagePrefix, vendor and appName joined by
            // dots from the category at the same position, so prefix p, vendor v and name a give
            // p.v.a, whose store page then opens.
            pagerAdapter = new PagerAdapter(getApplicationContext(), new ClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    openMarketPage(AppConfig.packagePrefix + "." + AppConfig.categories.get(position).getVendor() + "." + AppConfig.categories.get(position).getAppName());
                }
            });
            pagerRecycler.setAdapter(pagerAdapter);
        } else {
            //hide square App Recycler
            RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
            // A height of zero collapses the grid while keeping it in the layout.
            pagerRecycler.setLayoutParams(layoutParam);
        }
        itemAdapter = new ItemAdapter2(getApplicationContext(), items, new ClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // The row's category id goes to mycima8 as the link extra, and the screen is
                // started through adHelper after its interstitial step.
                Category category = (Category) items.get(position);
                Intent intent = new Intent(getApplicationContext(), mycima8.class);
                intent.putExtra("link", category.getId());
                adHelper.showInterstitialThenStart(intent);
            }
        });
        recyclerView.setAdapter(itemAdapter);
        //banner Instialization
        bannerLayout = findViewById(R.id.bannermain);
        LinearLayout main = findViewById(R.id.mainactivity);
        //making toolbar the main ActionBar
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // requireNonNull only throws if no action bar is set, which setSupportActionBar has just
        // done; the title text is hidden.
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);
        //setting listener on navigationView
        navigationView.setNavigationItemSelectedListener(mycima5.this);
        //Initilizing toggle for Drawer
        drawerToggle = new ActionBarDrawerToggle(mycima5.this, drawerLayout, toolbar, R.string.drawerOpen, R.string.drawerClose);
        //attaching the toggle to the drawer
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.setDrawerIndicatorEnabled(true);
        // syncState makes the toolbar icon match the drawer's current open or closed state.
        drawerToggle.syncState();
        //detecting press on the toolbar navigation icon
        toolbar.setNavigationOnClickListener((view) -> toggleDrawer(view));

        // adHelper must exist before the ad calls below and before any row click, which also uses
        // it.
        adHelper = new AdManager(this, this);
        // AdMob takes priority and Facebook native ads load only when AdMob is off; each uses the
        // last id in its configured id list.
        if (AppConfig.admobEnabled) {
            loadAdmobNative(AppConfig.adMobNativeIds.get(AppConfig.adMobNativeIds.size() - 1));
        } else if (AppConfig.facebookEnabled) {
            loadFbNativeAds();
        }

        adHelper.showBannerAd(bannerLayout);


        // Shown last so the loading dialog sits over the fully built screen for three seconds.
        showLoadingDialog(mycima5.this);

    }

    private void toggleDrawer(View v) {
        if (drawerLayout.isDrawerOpen(GravityCompat.START))
            drawerLayout.closeDrawer(GravityCompat.START);
        else
            drawerLayout.openDrawer(GravityCompat.START);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.more:
                // Unlike the drawer entry, this opens the developer page with no more-apps check.
                openDeveloperPage();
                break;
            case R.id.fb:
                startActivity(facebookPageIntent());
                break;
            case R.id.share:
                shareApp();
                break;
            case R.id.rate:

                openPlayStore();

                break;

            case R.id.favorite:
                startActivity(new
                        Intent(getApplicationContext(), mycima3.class).putExtra("searchIntent", 0));
                break;
            case R.id.contactus:
                sendEmail();
                break;
        }
        // After handling, the call still goes to the superclass, whose result is returned.
        return super.onOptionsItemSelected(item);
    }

    void loadFbNativeAds() {
        // Instantiate NativeAdsManager
        fbAdsManager = new NativeAdsManager(getApplicationContext(), AppConfig.facebookNativeIds.get(AppConfig.facebookNativeIds.size() - 1), fbAdCount);
        fbAdsManager.setListener(new NativeAdsManager.Listener() {
            @Override
            public void onAdError(AdError error) {
                Log.d("z", "error fb native in recycler :" + error.getErrorMessage());
            }

            @Override
            public void onAdsLoaded() {

                // Each of the fbAdCount ads goes to slot i in order; insertFbAd ignores a null ad.
                for (int i = 0; i < fbAdCount; i++) {
                    NativeAd ad = fbAdsManager.nextNativeAd();
                    insertFbAd(i, ad);
                }
            }
        });

        // Initiate a request to load ads
        fbAdsManager.loadAds();
    }

    private void loadAdmobNative(String nativeAds) {
        //loading admob native ad
        AdLoader.Builder builder = new AdLoader.Builder(this, nativeAds).forUnifiedNativeAd(
                new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {

                        // Each AdMob ad is collected as it arrives; the batch is spliced into
                        // items only once the loader reports it is no longer loading.
                        admobNativeAds.add(ad);
                        if (!admobLoader.isLoading()) {
                            insertAdmobAds();
                        }
                    }
                });

        admobLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("z", "The previous native ad failed to load.");
                // A failure can also end the batch, so it triggers the insert too, placing any ads
                // that did arrive.
                if (!admobLoader.isLoading()) {
                    insertAdmobAds();
                }
            }
        }).build();
        // Requests two ads in a single batch.
        admobLoader.loadAds(new AdRequest.Builder().build(), 2);

    }

    private void insertFbAd(int index, NativeAd ad) {
        // Slot index maps to row index*3+1: slot 0 goes to row 1, and slot 1 to row 4, counting
        // the row that slot 0 has already added.
        int position = (index * 3);
        Log.d("z", "count ads fb 1" + position);
        if (ad == null) {
            return;
        }
        // If this slot already holds an ad, that ad is unregistered and both it and its row are
        // removed before the new one goes in.
        if (fbNativeAds.size() > index) {
            if (fbNativeAds.get(index) != null) {
                fbNativeAds.get(index).unregisterView();
                items.remove(position + 1);
                fbNativeAds.remove(index);
                itemAdapter.notifyDataSetChanged();

            }
        }

        // The ad is recorded for its slot even when the list is too short to show it.
        fbNativeAds.add(index, ad);
        // A row is added only when items has more than position+1 entries; with 3 categories, slot
        // 0 fits at row 1 and the list grows to 4, so slot 1 at row 4 does not fit.
        if (items.size() > position + 1) {
            items.add(position + 1, ad);
            itemAdapter.notifyItemInserted(position + 1);

        }

    }

    private void insertAdmobAds() {

        // Nothing to place when every request in the batch failed.
        if (admobNativeAds.size() <= 0) {

            return;
        }
        try {
            // Ads are spread evenly: fraction is rows per ad, the first ad goes at index 1 and
            // each next one fraction+1 further on. With 10 items and 2 ads, fraction is 5, so the
            // ads land at 1 and then at 7 in the grown list.
            int fraction = items.size() / admobNativeAds.size();
            int count = 1;
            for (UnifiedNativeAd ad : admobNativeAds) {
                items.add(count, ad);
                count = count + fraction + 1;
            }
            itemAdapter.notifyDataSetChanged();
        } catch (Exception e) {

            // An index past the end, for example when items is empty, throws inside the loop; the
            // error is logged and any ads not yet placed are dropped.
            Log.d("z", "Native not replace correct : " + e);

        }

    }

    private void openPlayStore() {
        try {
            // Opens this app's own store listing, falling back to the web listing when no store
            // app handles the market scheme.
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    private void openDeveloperPage() {
        try {
            // Searches the store by publisher, using AppConfig.apiKey as the publisher name.
            Uri uri = Uri.parse("market://search?q=pub:" + AppConfig.apiKey);
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=" + AppConfig.apiKey)));
        }
    }

    private void rateAndExit(AlertDialog dialog, View v) {

        // The store opens before finish so the rating page appears as this screen closes; the
        // shared lists are cleared on both exit paths.
        openPlayStore();
        dialog.dismiss();
        clearCaches();
        finish();
    }

    private void exitWithoutRating(AlertDialog dialog, View v) {

        clearCaches();
        dialog.dismiss();
        finish();
    }

    private void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.dialog_rate_exit, null);
        builder.setView(view)
                .setCancelable(true);
        AlertDialog dialog = builder.create();
        // A transparent window background lets the dialog layout's own shape show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        RelativeLayout nativeExit = view.findViewById(R.id.nativeexit);
        // The dialog is cancelable, so back or an outside tap only closes it and keeps the screen;
        // just the two buttons exit.
        adHelper.showNativeAdIntoLayout(nativeExit);
        TextView tvRate = view.findViewById(R.id.rate_me);

        tvRate.setOnClickListener((v) -> rateAndExit(dialog, v));
        TextView tvExit = view.findViewById(R.id.rate_no);
        tvExit.setOnClickListener((v) -> exitWithoutRating(dialog, v));

    }

    private void shareApp() {
        Intent iShare;
        try {
            iShare = new Intent(Intent.ACTION_SEND);
            iShare.setType("text/plain");
            // The subject is a fixed Arabic prefix plus the app name; the body is share_txt
            // followed directly by the store link.
            iShare.putExtra(Intent.EXTRA_SUBJECT, "تطبيق " + getString(R.string.app_name));
            String ShareSub = getString(R.string.share_txt);
            iShare.putExtra(Intent.EXTRA_TEXT, ShareSub + "https://play.google.com/store/apps/details?id=" + getPackageName());
            startActivity(Intent.createChooser(iShare, "اختيار التطبيق :"));
        } catch (Exception e) {
            // A failure to share is only logged.
            Log.d("share", e.toString());
        }
    }

    /**
     * Static so other screens can show the same three-second loading overlay, which the user
     * cannot cancel.
     */
    public static void showLoadingDialog(Context context) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.loading);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setCancelable(false);
        dialog.show();

        // A no-argument Handler posts to the calling thread's looper, so this must be called on
        // the main thread; the TimerTask serves only as a Runnable and no Timer is involved.
        final Handler handler = new Handler();
        handler.postDelayed(new TimerTask() {
            @Override
            public void run() {
                // A screen destroyed within the three seconds has already closed the window.
                if (!(context instanceof Activity) || !((Activity) context).isDestroyed()) dialog.dismiss();
            }
        }, 3000);
    }
}
