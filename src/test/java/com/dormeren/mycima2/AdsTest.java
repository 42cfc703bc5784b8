/*
 * Checks how AdManager routes calls across AdMob, Facebook and Unity, and how delivered native ads
 * are placed into the mycima5, mycima8 and mycima3 lists. manager sets the config flags and id
 * lists, and deliver tells each SDK through a static call whether to deliver ads. tearDown
 * switches delivery off again so the setting does not carry into the next test. Ads arrive later,
 * so tests use waitFor on list sizes or started screens, and idle the main looper before checking
 * that something did not happen.
 */
package com.dormeren.mycima2;

import static com.dormeren.mycima2.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormeren.mycima2.ads.AdManager;
import com.dormeren.mycima2.ads.AdPreferences;
import com.dormeren.mycima2.ads.AppConfig;
import com.dormeren.mycima2.models.Category;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerView;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Job 12: AdManager's networks and the native ads placed into the lists (mycima5, 8, 3). */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Before
    public void setUp() {
        AppTestSupport.resetConfig();
        AppConfig.moreAppsEnabled = false;
    }

    @After
    public void tearDown() {
        deliver(false);
    }

    @Test
    public void eachCallGoesToTheOnlyNetworkOn() {
        deliver(true);
        // For each network n, the expected class of the first child of the native layout, then of
        // the banner layout. Unity has no native view.
        Class<?>[][] views = {{UnifiedNativeAdView.class, com.google.android.gms.ads.AdView.class},
                {TextView.class, com.facebook.ads.AdView.class}, {null, BannerView.class}};
        for (int n = 0; n < 3; n++) {
            // Config is reset on each round so that only network n is on.
            AppTestSupport.resetConfig();
            Activity a = screen();
            AdManager ads = manager(a, n == 0, n == 1, n == 2);
            RelativeLayout nat = new RelativeLayout(a);
            LinearLayout banner = new LinearLayout(a);
            ads.showNativeAdIntoLayout(nat);
            ads.showBannerAd(banner);
            ads.preloadInterstitial();
            if (n == 0) {
                ads.showAdMobAppOpenAd(false);
            } else if (n == 1) {
                ads.loadFacebookNativeBanner(nat);
            }
            ads.showInterstitialThenStart(new Intent(a, mycima5.class));
            // Only Unity starts the next screen during the call. The other two start it only
            // later, and waitFor allows up to 5000 ms for that.
            assertEquals(n == 2, shadowOf(a).peekNextStartedActivity() != null);
            waitFor(() -> shadowOf(a).peekNextStartedActivity() != null, 5000);
            assertEquals(mycima5.class.getName(), next(a));
            ads.showInterstitialThenFinish(new Intent(a, mycima8.class));
            assertEquals(n == 2, a.isFinishing());
            waitFor(a::isFinishing, 5000);
            assertEquals(mycima8.class.getName(), next(a));
            // Facebook adds two native views because loadFacebookNativeBanner also ran into nat;
            // AdMob adds one and Unity none.
            assertEquals(n == 1 ? 2 : n == 0 ? 1 : 0, nat.getChildCount());
            if (n < 2) {
                assertEquals(views[n][0], nat.getChildAt(0).getClass());
            }
            assertEquals(views[n][1], banner.getChildAt(0).getClass());
        }
    }

    @Test
    public void bothNetworksAlternateByTheStoredTag() {
        Activity a = screen();
        AdManager ads = manager(a, true, true, false);
        AdPreferences prefs = new AdPreferences(a);
        // The tag stored when the manager was made must already be one of the two network tags.
        assertTrue(prefs.getAdNetwork().matches("adsfan|adsadmb"));
        prefs.setAdNetwork("adsfan");
        LinearLayout banner = new LinearLayout(a);
        // Starting from "adsfan", the calls alternate: a banner by Facebook, a banner by AdMob,
        // then the interstitial by Facebook, which leaves "adsadmb". The banner layout holds the
        // two views in that order.
        ads.showBannerAd(banner);
        ads.showBannerAd(banner);
        ads.showInterstitialThenStart(new Intent(a, mycima5.class));
        assertEquals("adsadmb", prefs.getAdNetwork());
        assertEquals(com.facebook.ads.AdView.class, banner.getChildAt(0).getClass());
        assertEquals(com.google.android.gms.ads.AdView.class, banner.getChildAt(1).getClass());
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null, 5000);
        assertEquals(mycima5.class.getName(), next(a));

        // An unknown tag makes both calls do nothing: no third banner is added, and no screen is
        // started even after the looper idles.
        prefs.setAdNetwork("other");
        ads.showBannerAd(banner);
        ads.showInterstitialThenStart(new Intent(a, mycima1.class));
        ShadowLooper.idleMainLooper();
        assertEquals(2, banner.getChildCount());
        assertNull(next(a));
    }

    @Test
    public void withNoNetworkTheNextScreenStartsAtOnce() {
        Activity a = screen();
        AdManager ads = new AdManager(a, a);
        RelativeLayout nat = new RelativeLayout(a);
        LinearLayout banner = new LinearLayout(a);
        ads.showNativeAdIntoLayout(nat);
        ads.showBannerAd(banner);
        ads.showInterstitialThenStart(new Intent(a, mycima5.class));
        assertEquals(mycima5.class.getName(), next(a));
        ads.showInterstitialThenFinish(new Intent(a, mycima8.class));
        assertEquals(mycima8.class.getName(), next(a));
        assertTrue(a.isFinishing());
        assertEquals(0, nat.getChildCount() + banner.getChildCount());
    }

    @Test
    public void deliveredNativeAdsArePlacedByEachListsRule() {
        for (int i = 0; i < 6; i++) {
            AppConfig.menuItems.add(new Category(i, "Menu " + i, "m" + i, "img" + i));
        }
        manager(null, true, false, false);
        // The ids are set but delivery is off, so the six menu rows get no ad. The looper is idled
        // so that any pending callback runs before the count is checked.
        mycima5 noFill = Robolectric.buildActivity(mycima5.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(6, noFill.items.size());

        deliver(true);
        mycima5 m = Robolectric.buildActivity(mycima5.class).setup().get();
        // With delivery on, 6 menu entries plus 2 AdMob ads make 8 rows, with the ads at 1 and 5.
        waitFor(() -> m.items.size() == 8, 5000);
        assertAds(m.items, UnifiedNativeAd.class, 1, 5);
        assertAdRow(m.findViewById(R.id.recyclerView), 5, UnifiedNativeAdView.class);

        AppTestSupport.resetConfig();
        manager(null, false, true, false);
        AppConfig.downloadObjects.addAll(AppTestSupport.series("drama", "a", "b", "c", "d", "e", "f", "g", "h"));
        mycima8 series = Robolectric.buildActivity(mycima8.class,
                new Intent().putExtra("link", 1)).setup().get();
        // Link 1 shows downloadObjects: 8 series plus 2 Facebook ads make 10 rows, with the ads at
        // 1 and 4. The rendered Facebook view is a TextView here.
        waitFor(() -> mycima8.items.size() == 10, 5000);
        assertAds(mycima8.items, NativeAd.class, 1, 4);
        assertAdRow(series.findViewById(R.id.recycler), 4, TextView.class);

        AppTestSupport.resetConfig();
        manager(null, true, false, false);
        AppConfig.favoriteObjects.addAll(AppTestSupport.series("drama", "a", "b", "c", "d", "e", "f"));
        Robolectric.buildActivity(mycima3.class, new Intent().putExtra("searchIntent", 1)).setup();
        // The search screen puts an AdMob ad between each pair of series, so 6 series become 11
        // rows with ads at 1, 3, 5, 7 and 9.
        waitFor(() -> AppConfig.favoriteObjects.size() == 11, 5000);
        assertAds(AppConfig.favoriteObjects, UnifiedNativeAd.class, 1, 3, 5, 7, 9);
    }

    @Test
    public void aSecondFacebookLoadReplacesEachListsAdsInPlace() {
        deliver(true);
        manager(null, false, true, false);
        for (int i = 0; i < 6; i++) {
            AppConfig.menuItems.add(new Category(i, "Menu " + i, "m" + i, "img" + i));
        }
        AppConfig.downloadObjects.addAll(AppTestSupport.series("drama", "a", "b", "c", "d", "e", "f", "g", "h"));
        AppConfig.favoriteObjects.addAll(AppTestSupport.series("drama", "a", "b", "c", "d", "e", "f", "g", "h"));
        mycima5 main = Robolectric.buildActivity(mycima5.class).setup().get();
        mycima8 series = Robolectric.buildActivity(mycima8.class, new Intent().putExtra("link", 1)).setup().get();
        mycima3 results = Robolectric.buildActivity(mycima3.class, new Intent().putExtra("searchIntent", 1)).setup().get();
        waitFor(() -> main.items.size() == 8 && mycima8.items.size() == 10 && AppConfig.favoriteObjects.size() == 10, 5000);
        // The first ad object is kept to prove that the reload puts a new object at the same
        // index.
        Object first = main.items.get(1);

        // Each screen's own native ad manager loads again. Afterwards every list must still hold
        // ads only at 1 and 4 and keep its size, which shows that new ads replace the old ones
        // instead of being inserted.
        main.fbAdsManager.loadAds();
        series.fbAdsManager.loadAds();
        results.nativeAdsManager.loadAds();
        ShadowLooper.idleMainLooper();
        for (List<Object> items : List.of(main.items, mycima8.items, AppConfig.favoriteObjects)) {
            assertAds(items, NativeAd.class, 1, 4);
        }
        assertEquals(8, main.items.size());
        assertTrue(first != main.items.get(1));
    }

    private static void deliver(boolean on) {
        // The same flag is set on all three SDKs.
        MobileAds.deliverEmptyAdsForTests(on);
        AudienceNetworkAds.deliverEmptyAdsForTests(on);
        UnityAds.deliverEmptyAdsForTests(on);
    }

    /** A plain screen of the app, opened with no network on. */
    private static Activity screen() {
        // mycima4 only serves as a host activity; it is opened before any network is turned on.
        return Robolectric.buildActivity(mycima4.class).setup().get();
    }

    /** Turns the networks on with one id in each of their lists; an AdManager as the app makes it. */
    private static AdManager manager(Activity a, boolean admob, boolean fb, boolean unity) {
        AppConfig.admobEnabled = admob;
        AppConfig.facebookEnabled = fb;
        AppConfig.unityEnabled = unity;
        // The index range picks the network: 0-3 AdMob, 4-7 Facebook, 8-9 Unity. Each enabled list
        // i gets "id" + i.
        List<?>[] lists = {AppConfig.adMobNativeIds, AppConfig.adMobBannerIds, AppConfig.adMobInterstitialIds,
                AppConfig.adMobRewardedIds, AppConfig.facebookNativeIds, AppConfig.facebookBannerIds,
                AppConfig.facebookInterstitialIds, AppConfig.facebookNativeBannerIds,
                AppConfig.unityBannerIds, AppConfig.unityInterstitialIds};
        for (int i = 0; i < lists.length; i++) {
            if (i < 4 ? admob : i < 8 ? fb : unity) {
                ((List<String>) lists[i]).add("id" + i);
            }
        }
        // With no activity, only the config is set and null is returned.
        return a == null ? null : new AdManager(a, a);
    }

    private static String next(Activity a) {
        Intent i = AppTestSupport.nextStarted(a);
        return i == null ? null : i.getComponent().getClassName();
    }

    private static void assertAds(List<Object> items, Class<?> type, int... at) {
        // seen counts the ads met so far. Row i must be an ad exactly when it is the next expected
        // index, so a missing, extra or misplaced ad fails with its row number. For at {1, 5} over
        // 8 rows, rows 1 and 5 must be ads and the other six must not.
        int seen = 0;
        for (int i = 0; i < items.size(); i++) {
            boolean ad = type.isInstance(items.get(i));
            assertEquals("row " + i, seen < at.length && at[seen] == i, ad);
            seen += ad ? 1 : 0;
        }
    }

    private static void assertAdRow(RecyclerView list, int position, Class<?> view) {
        // The view found for that position must itself carry the ad_container id, and its first
        // child must be the ad view bound there.
        ViewGroup row = (ViewGroup) SeasonsPlayerTest.row(list, position);
        assertEquals(R.id.ad_container, row.getId());
        assertEquals(view, row.getChildAt(0).getClass());
    }
}
