/*
 * Shows ads from Google Mobile Ads, Facebook Audience Network and Unity Ads in a host activity. It
 * picks the network from the static flags and id lists in AppConfig. The constructor calls
 * initAds, which starts the enabled SDKs. When both AdMob and Facebook are on, initAds also seeds
 * a network tag in adPrefs with "adsfan" or "adsadmb" at random, and each public entry point then
 * reads that tag, calls the matching loader and flips it, so successive calls alternate between
 * the two networks. Loaders show the shared loadingDialog first and dismiss it from their
 * callbacks, and the navigation variants then start the given intent, some also finishing the
 * activity.
 */
package com.dormeren.mycima2.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormeren.mycima2.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdViewAttributes;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

import java.util.Random;

public class AdManager extends Activity {
    /**
     * context is used for SDK initialization and ad requests, while activity hosts dialogs, shows
     * full-screen ads and receives the startActivity and finish calls.
     */
    Context context;
    Activity activity;
    /**
     * Replaced by each showLoadingDialog call; callbacks dismiss whichever dialog the field holds
     * when they run, so overlapping loads share this one reference.
     */
    Dialog loadingDialog;
    /**
     * Assigned on a successful rewarded load before show is called on it, and set to null on a
     * failed load.
     */
    private RewardedAd rewardedAd;
    /**
     * Holds the network tag read by the alternating branches; it is only written when both AdMob
     * and Facebook are enabled.
     */
    AdPreferences adPrefs;
    private AppOpenAd appOpenAd;
    /**
     * The AdMob native ad currently on screen; showNativeAd destroys it before holding a newer
     * one.
     */
    private UnifiedNativeAd nativeAd;
    /**
     * Created in initAds only when Facebook is enabled; the Facebook interstitial methods are
     * reached only from branches where that flag is true, so it is non-null there as long as the
     * flags do not change after construction.
     */
    InterstitialAd facebookInterstitial;
    AdView facebookBanner;
    /**
     * Created in initAds only when Unity is enabled and AdMob and Facebook are not both on, which
     * matches the single branch of showBannerAd that uses it.
     */
    BannerView unityBanner;

    /**
     * Initialization runs here, so the SDKs are initialized and the network tag is re-seeded each
     * time an AdManager is constructed.
     */
    public AdManager(Context c, Activity a) {
        context = c;
        activity = a;
        adPrefs = new AdPreferences(context);
        initAds();
    }


    ///NATIVE
    public void loadFacebookNative(Context ctx, RelativeLayout layout) {
        // The unit id comes from a random index into facebookNativeIds; an empty list makes
        // randomIndex throw before any request starts.
        NativeAd facebookNativeAd = new NativeAd(ctx, AppConfig.facebookNativeIds.get(randomIndex(AppConfig.facebookNativeIds.size())));
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            // Load errors are ignored, so the layout keeps whatever it already shows.
            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Renders with the SDK's default template, then clears the layout so this ad
                // replaces earlier content, at full width and a fixed height of 600 pixels.
                View adView = NativeAdView.render(ctx, facebookNativeAd);
                layout.removeAllViews();
                layout.addView(adView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 600));
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };
        facebookNativeAd.loadAd(
                facebookNativeAd.buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .build());
    }


    public void loadFacebookNativeBanner(RelativeLayout layout) {
        // Uses the stored activity as context and a random id from facebookNativeBannerIds.
        NativeBannerAd facebookNativeBannerAd = new NativeBannerAd(activity, AppConfig.facebookNativeBannerIds.get(randomIndex(AppConfig.facebookNativeBannerIds.size())));
        NativeAdListener nativeAdListener = new NativeAdListener() {

            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Unlike the native ad, the layout is not cleared first, so each successful load
                // appends another HEIGHT_100 banner, styled with white and light gray text on a
                // transparent background.
                layout.addView(NativeBannerAdView.render(activity, facebookNativeBannerAd, NativeBannerAdView.Type.HEIGHT_100,
                        new NativeAdViewAttributes(activity)
                                .setBackgroundColor(Color.TRANSPARENT)
                                .setTitleTextColor(Color.WHITE)
                                .setDescriptionTextColor(Color.LTGRAY)
                                .setButtonColor(Color.WHITE)
                                .setButtonBorderColor(Color.WHITE)
                                .setButtonTextColor(Color.BLACK)));
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };
        facebookNativeBannerAd.loadAd(
                facebookNativeBannerAd.buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .build());

    }


    /**
     * Populates a {@link UnifiedNativeAdView} object with data from a given
     * {@link UnifiedNativeAd}.
     *
     * @param nativeAd the object containing the ad's assets
     * @param adView          the view to be populated
     */
    private void populateNativeAdView(UnifiedNativeAd nativeAd,
                                      UnifiedNativeAdView adView) {
        // Set the media view.
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        // Each id must exist in the inflated ad_unified layout, because the getters below are
        // dereferenced without null checks.
        adView.setMediaView(mediaView);

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        // Headline and media are filled without the null checks used for the optional assets that
        // follow.
        adView.getMediaView().setMediaContent(nativeAd.getMediaContent());

        // Optional assets are hidden when the ad does not provide them.
        if (nativeAd.getBody() == null) {
            // INVISIBLE keeps the empty view's space so surrounding views do not shift; only the
            // icon below uses GONE and collapses its space.
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        // The rating is a Double, narrowed with floatValue for the RatingBar.
        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Called only after every asset view has been assigned and filled.
        adView.setNativeAd(nativeAd);
    }


    private void showNativeAd(RelativeLayout layout, UnifiedNativeAd ad) {
        boolean isDestroyed = false;

        // isDestroyed exists only from API 17; on older devices the flag stays false and only the
        // finishing and configuration-change checks apply.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            isDestroyed = activity.isDestroyed();
        }
        // These checks read the state of the host screen. When any holds, the new ad is destroyed
        // and nothing is shown.
        if (isDestroyed || activity.isFinishing() || activity.isChangingConfigurations()) {
            ad.destroy();
            return;
        }
        // Only one native ad is held at a time: the previous one is destroyed before the field is
        // replaced.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        nativeAd = ad;
        // Inflated without a parent, so it gets the layout's default params when it is added
        // below.
        UnifiedNativeAdView adView = (UnifiedNativeAdView) LayoutInflater.from(activity)
                .inflate(R.layout.ad_unified, null);
        populateNativeAdView(ad, adView);
        // Clearing first makes the new ad replace earlier content instead of stacking under it.
        layout.removeAllViews();
        layout.addView(adView);
    }


/////Native
    private void loadAdMobNative(String ADUnitId,RelativeLayout relativeLayout) {
        // Each call builds a fresh loader whose callback hands the ad to showNativeAd, which
        // either shows it or destroys it. No failure listener is set, so a failed load leaves the
        // layout unchanged.
        AdLoader.Builder builder = new AdLoader.Builder(context, ADUnitId);
        builder.forUnifiedNativeAd(ad -> showNativeAd(relativeLayout, ad));
        // Video in the native slot starts with sound on.
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(false).build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader = builder.build();
        adLoader.loadAd(new AdRequest.Builder().build());


    }


///IN

    private void showFacebookInterstitialThenStart(final Intent intentt) {
        // The dialog stays up until the ad is dismissed or fails, and the intent starts only from
        // one of those two callbacks, so navigation waits for the ad.
        showLoadingDialog();
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.d("z", " onInterstitialDismissed " + ad.toString());
                // isShowing guards against dismissing a dialog that is already closed.
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
               activity.startActivity(intentt);

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.d("z", " onError " + adError.getErrorMessage());
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
               activity.startActivity(intentt);

            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d("z", " onAdLoaded " + ad.toString());
                // The ad is shown as soon as it loads; the dialog is left up behind it and closed
                // only when the ad is dismissed.
                facebookInterstitial.show();
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };

        facebookInterstitial.loadAd(
                facebookInterstitial.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());
    }

    /**
     * Same flow as showFacebookInterstitialThenStart, except that both exit callbacks also finish
     * the host activity after starting the intent.
     */
    private void showFacebookInterstitialThenFinish(final Intent intentt) {
        showLoadingDialog();
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.d("z", " onInterstitialDismissed " + ad.toString());
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // The intent is started before finish, so the host leaves the back stack only
                // after the next screen has been launched.
                activity.startActivity(intentt);
                activity.finish();

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.d("z", " onError " + adError.getErrorMessage());
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                activity.startActivity(intentt);
                activity.finish();

            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d("z", " onAdLoaded " + ad.toString());
                facebookInterstitial.show();
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };

        facebookInterstitial.loadAd(
                facebookInterstitial.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());
    }

    /**
     * Shows the ad once it loads but never navigates; dismissal and errors only close the dialog.
     */
    private void loadFacebookInterstitial() {
        showLoadingDialog();
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.d("z", " onInterstitialDismissed " + ad.toString());
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.d("z", " onError " + adError.getErrorMessage());
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d("z", " onAdLoaded " + ad.toString());
                facebookInterstitial.show();
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };

        facebookInterstitial.loadAd(
                facebookInterstitial.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());
    }

    /**
     * A new dialog is built on each call and stored in loadingDialog. Back presses and outside
     * touches cannot close it, so only the callbacks' dismiss calls remove it.
     */
    private void showLoadingDialog() {
        loadingDialog = new Dialog(activity);
        loadingDialog.setContentView(R.layout.loading);
        // The transparent window background leaves only the loading layout visible.
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    /**
     * Requests an app-open ad with a random id from adMobInterstitialIds, keeps it in appOpenAd
     * and shows it as soon as it arrives.
     */
    public void showAdMobAppOpenAd(boolean portrait) {
        showLoadingDialog();

        // The loaded ad is stored and shown at once. The dialog is dismissed on
        // both success and failure.
        AppOpenAd.AppOpenAdLoadCallback adLoadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                        // The ad is shown before the dialog is dismissed.
                        appOpenAd.show(activity);
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        loadingDialog.dismiss();
                    }
                };

        // portrait only switches the orientation argument passed to load between 1 (portrait) and
        // 2 (landscape).
        if (portrait) {
            AppOpenAd.load(context, AppConfig.adMobInterstitialIds.get(randomIndex(AppConfig.adMobInterstitialIds.size())), new AdRequest.Builder().build(), 1, adLoadCallback);
        } else {
            AppOpenAd.load(context, AppConfig.adMobInterstitialIds.get(randomIndex(AppConfig.adMobInterstitialIds.size())), new AdRequest.Builder().build(), 2, adLoadCallback);
        }

    }


    /**
     * The dialog is shown and dismissed within this one call, and the intent starts immediately.
     * When the placement is not ready, load only requests an ad for a later call and nothing is
     * shown now.
     */
    public void showUnityInterstitialThenStart(final Intent intentt) {
        showLoadingDialog();
        String placementId = AppConfig.unityInterstitialIds.get(randomIndex(AppConfig.unityInterstitialIds.size()));
        // Only the randomly chosen placement is checked; other placements are not consulted.
        if (UnityAds.isReady(placementId)) {
            UnityAds.show(activity, placementId);
        } else {
            UnityAds.load(placementId);
        }
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        activity.startActivity(intentt);
    }

    /**
     * Same ready-or-load step as showUnityInterstitialThenStart, followed by finish on the host
     * activity.
     */
    public void showUnityInterstitialThenFinish(final Intent intentt) {
        showLoadingDialog();
        String placementId = AppConfig.unityInterstitialIds.get(randomIndex(AppConfig.unityInterstitialIds.size()));
        if (UnityAds.isReady(placementId)) {
            UnityAds.show(activity, placementId);
        } else {
            UnityAds.load(placementId);
        }
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        activity.startActivity(intentt);
        activity.finish();
    }


    /**
     * The same ready-or-load step with no navigation; preloadInterstitial calls it for the
     * Unity-only case.
     */
    public void showUnityInterstitial() {
        showLoadingDialog();
        String placementId = AppConfig.unityInterstitialIds.get(randomIndex(AppConfig.unityInterstitialIds.size()));
        if (UnityAds.isReady(placementId)) {
            UnityAds.show(activity, placementId);
        } else {
            UnityAds.load(placementId);
        }
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

    }

    /**
     * Returns a value from 0 to i - 1 using a new Random on each call. For example, a list of 3
     * ids gives index 0, 1 or 2. nextInt throws IllegalArgumentException when i is zero or
     * negative, so every id list passed through here must be non-empty.
     */
    public int randomIndex(int i) {

        return new Random().nextInt(i);
    }

    public void initAds() {
        // On booleans, & evaluates both sides but gives the same result as &&. With both networks
        // on, Unity is not initialized even if unityEnabled is set.
        if (AppConfig.facebookEnabled & AppConfig.admobEnabled) {
            MobileAds.initialize(context, initializationStatus -> {
            });
            AudienceNetworkAds.initialize(context);

            facebookInterstitial = new InterstitialAd(context, AppConfig.facebookInterstitialIds.get(randomIndex(AppConfig.facebookInterstitialIds.size())));
            // randomIndex(2) yields 0 or 1, so either network starts the alternation with even
            // odds.
            if (randomIndex(2) == 0) {
                adPrefs.setAdNetwork("adsfan");
            } else {
                adPrefs.setAdNetwork("adsadmb");
            }

        } else {
            // This branch never writes the tag; the dispatch methods take their single-network
            // paths instead.
            if (AppConfig.admobEnabled) {
                MobileAds.initialize(context, initializationStatus -> {
                });
            }
            if (AppConfig.facebookEnabled) {
                AudienceNetworkAds.initialize(context);
                facebookInterstitial = new InterstitialAd(context, AppConfig.facebookInterstitialIds.get(randomIndex(AppConfig.facebookInterstitialIds.size())));
            }

            if (AppConfig.unityEnabled) {
                UnityAds.initialize(activity, AppConfig.unityGameId, false);
                unityBanner = new BannerView(activity, AppConfig.unityBannerIds.get(randomIndex(AppConfig.unityBannerIds.size())), new UnityBannerSize(320, 50));
                // Requests one random interstitial placement ahead of the first show call.
                UnityAds.load(AppConfig.unityInterstitialIds.get(randomIndex(AppConfig.unityInterstitialIds.size())));
            }

        }
    }


    /**
     * Adds a banner without clearing the layout, so repeated calls stack banners.
     */
    public void showBannerAd(LinearLayout layout) {
        if (AppConfig.admobEnabled & AppConfig.facebookEnabled) {
            // With tag "adsfan", this call adds a Facebook banner and sets "adsadmb", so the next
            // call adds an AdMob banner and sets "adsfan" again. Any other tag value adds nothing
            // and leaves the tag unchanged.
            if (adPrefs.getAdNetwork().equals("adsfan")) {
                facebookBanner = new AdView(context, AppConfig.facebookBannerIds.get(randomIndex(AppConfig.facebookBannerIds.size())), AdSize.BANNER_HEIGHT_50);
                facebookBanner.loadAd();
                layout.addView(facebookBanner);
                adPrefs.setAdNetwork("adsadmb");
            } else if (adPrefs.getAdNetwork().equals("adsadmb")) {
                AdRequest adRequest = new AdRequest.Builder().build();
                // A new AdMob view is created on each call, with the standard banner size and a
                // random id from adMobBannerIds.
                com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(context);
                adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
                adView.setAdUnitId(AppConfig.adMobBannerIds.get(randomIndex(AppConfig.adMobBannerIds.size())));
                adView.loadAd(adRequest);
                layout.addView(adView);
                adPrefs.setAdNetwork("adsfan");
            }
        } else {


            // Single-network preference order is Facebook, then AdMob, then Unity; with none
            // enabled nothing is added.
            if (AppConfig.facebookEnabled) {


                facebookBanner = new AdView(context, AppConfig.facebookBannerIds.get(randomIndex(AppConfig.facebookBannerIds.size())), AdSize.BANNER_HEIGHT_50);
                facebookBanner.loadAd();
                layout.addView(facebookBanner);
            } else if (AppConfig.admobEnabled) {

                AdRequest adRequest = new AdRequest.Builder().build();
                com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(context);
                adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
                adView.setAdUnitId(AppConfig.adMobBannerIds.get(randomIndex(AppConfig.adMobBannerIds.size())));
                adView.loadAd(adRequest);
                layout.addView(adView);
            } else if (AppConfig.unityEnabled) {
                unityBanner.load();
                layout.addView(unityBanner);
            }

        }


    }

    /**
     * Navigates to intentt, showing an ad first when a network is enabled. With both AdMob and
     * Facebook on, the AdMob turn uses a rewarded ad rather than an interstitial.
     */
    public void showInterstitialThenStart(Intent intentt) {
        if (AppConfig.admobEnabled & AppConfig.facebookEnabled) {
            if (adPrefs.getAdNetwork().equals("adsfan")) {
                showFacebookInterstitialThenStart(intentt);
                // The tag is flipped as soon as the call returns, before the asynchronous load
                // finishes.
                adPrefs.setAdNetwork("adsadmb");
            } else if (adPrefs.getAdNetwork().equals("adsadmb")) {
                showAdMobRewardedThenStart(intentt);
                adPrefs.setAdNetwork("adsfan");
            }
        } else if (AppConfig.admobEnabled) {

            showAdMobRewardedThenStart(intentt);
        } else if (AppConfig.facebookEnabled) {
            showFacebookInterstitialThenStart(intentt);
        } else if (AppConfig.unityEnabled) {
            showUnityInterstitialThenStart(intentt);
        } else {
            // With no network enabled, navigation happens at once.
            activity.startActivity(intentt);
        }

    }

    ////REWARD

    void showAdMobRewardedThenStart(final Intent intentt) {

        // The intent is started on both load failure and success. On success it starts before
        // rewardedAd.show(activity) is called. A failure clears rewardedAd.
        showLoadingDialog();
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(context,
                AppConfig.adMobRewardedIds.get(randomIndex(AppConfig.adMobRewardedIds.size())),
                adRequest,
                new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        // Navigation still proceeds after a failed load, so this path never leaves
                        // the user on the current screen.
                        activity.startActivity(intentt);
                        Log.i("ADS", loadAdError.getMessage());
                        rewardedAd = null;
                    }

                    @Override
                    public void onAdLoaded(RewardedAd ad) {
                        rewardedAd = ad;
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        activity.startActivity(intentt);
                        rewardedAd.show(activity);
                        Log.i("ADS", "onAdLoaded");


                    }
                });
    }

    /**
     * Same flow as showAdMobRewardedThenStart, but both callbacks finish the host activity after
     * starting the intent.
     */
    void showAdMobRewardedThenFinish(final Intent intentt) {
        showLoadingDialog();
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(context,
                AppConfig.adMobRewardedIds.get(randomIndex(AppConfig.adMobRewardedIds.size())),
                adRequest,
                new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }

                        activity.startActivity(intentt);
                        Log.i("ADS", loadAdError.getMessage());
                        rewardedAd = null;
                        activity.finish();
                    }

                    @Override
                    public void onAdLoaded(RewardedAd ad) {
                        rewardedAd = ad;
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }

                        activity.startActivity(intentt);
                        rewardedAd.show(activity);
                        activity.finish();
                        Log.i("ADS", "onAdLoaded");

                    }
                });
    }


    /**
     * show(activity) is called as soon as the ad loads, and no navigation follows. A failure only
     * logs and clears rewardedAd.
     */
    void loadAdMobRewarded() {
        // The dialog is raised before the request and closed by whichever callback runs.
        showLoadingDialog();
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(context,
                AppConfig.adMobRewardedIds.get(randomIndex(AppConfig.adMobRewardedIds.size())),
                adRequest,
                new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }

                        Log.i("ADS", loadAdError.getMessage());
                        rewardedAd = null;
                    }

                    @Override
                    public void onAdLoaded(RewardedAd ad) {
                        rewardedAd = ad;
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }

                        rewardedAd.show(activity);
                        Log.i("ADS", "onAdLoaded");

                    }
                });
    }


    /**
     * Uses the same dispatch and tag flipping as showInterstitialThenStart. Each ad method it
     * calls, and the final else, starts the intent and then finishes the activity.
     */
    public void showInterstitialThenFinish(final Intent intentt) {
        if (AppConfig.admobEnabled & AppConfig.facebookEnabled) {
            if (adPrefs.getAdNetwork().equals("adsfan")) {
                showFacebookInterstitialThenFinish(intentt);
                adPrefs.setAdNetwork("adsadmb");
            } else if (adPrefs.getAdNetwork().equals("adsadmb")) {
                showAdMobRewardedThenFinish(intentt);
                adPrefs.setAdNetwork("adsfan");
            }
        } else if (AppConfig.admobEnabled) {

            showAdMobRewardedThenFinish(intentt);
        } else if (AppConfig.facebookEnabled) {
            showFacebookInterstitialThenFinish(intentt);
        } else if (AppConfig.unityEnabled) {
            showUnityInterstitialThenFinish(intentt);
        } else {
            activity.startActivity(intentt);
            activity.finish();
        }

    }

    /**
     * Each branch shows an ad as soon as one is ready rather than only caching it, and none of
     * them navigates. The tag alternates exactly as in the other dispatchers.
     */
    public void preloadInterstitial() {
        if (AppConfig.admobEnabled & AppConfig.facebookEnabled) {
            if (adPrefs.getAdNetwork().equals("adsfan")) {
                loadFacebookInterstitial();
                adPrefs.setAdNetwork("adsadmb");
            } else if (adPrefs.getAdNetwork().equals("adsadmb")) {
                loadAdMobRewarded();
                adPrefs.setAdNetwork("adsfan");
            }
        } else if (AppConfig.admobEnabled) {

            loadAdMobRewarded();
        } else if (AppConfig.facebookEnabled) {
            loadFacebookInterstitial();
        } else if (AppConfig.unityEnabled) {
            // Unity takes the ready-or-load path, so a placement that is not ready is only
            // requested here.
            showUnityInterstitial();
        }

    }

    /**
     * Fills a RelativeLayout with a native ad. There is no Unity branch, so with only Unity
     * enabled nothing is added.
     */
    public void showNativeAdIntoLayout(RelativeLayout view) {
        if (AppConfig.admobEnabled & AppConfig.facebookEnabled) {
            if (adPrefs.getAdNetwork().equals("adsfan")) {
                // The Facebook path gets the stored context, while the AdMob path gets a random id
                // from adMobNativeIds.
                loadFacebookNative(context, view);
                adPrefs.setAdNetwork("adsadmb");
            } else if (adPrefs.getAdNetwork().equals("adsadmb")) {
                loadAdMobNative(AppConfig.adMobNativeIds.get(randomIndex(AppConfig.adMobNativeIds.size())), view);
                adPrefs.setAdNetwork("adsfan");
            }
        } else if (AppConfig.admobEnabled) {

            loadAdMobNative(AppConfig.adMobNativeIds.get(randomIndex(AppConfig.adMobNativeIds.size())), view);
        } else if (AppConfig.facebookEnabled) {
            loadFacebookNative(context, view);
        }
    }

}
