/*
 * Helpers the Robolectric tests share: starting a StubServer on a data folder and writing files
 * into that folder, putting AppConfig's static fields back to their defaults, advancing the main
 * looper until a condition holds, and reading the visible text of a view tree. Tests call
 * resetConfig first in setUp and only then set the fields a screen needs. BASE is the prefix that
 * every image, media and API URL in the tests is built from.
 */
package com.dormeren.mycima2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.dormeren.mycima2.ads.AppConfig;
import com.dormeren.mycima2.models.FavoriteItem;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

import server.StubServer;

/**
 * Shared by the tests: the server stand-in on a data folder, the app's process-wide settings put
 * back to a fresh start, and waiting on the main looper for the app's background work.
 */
final class AppTestSupport {

    /**
     * Ends with the same dormeren/mycima2/ segment that write puts files under.
     */
    static final String BASE = "https://stub-server.com/dormeren/mycima2/";

    private AppTestSupport() {
    }

    static StubServer serve(Path dataDir) throws Exception {
        return StubServer.start(dataDir);
    }

    /** Writes one file of the server's data folder, under dormeren/mycima2/. */
    static void write(Path dataDir, String path, String body) throws IOException {
        // Example: write(data, "drama/101", body) creates data/dormeren/mycima2/drama/101, making
        // any missing folders first.
        Path file = dataDir.resolve("dormeren/mycima2").resolve(path);
        Files.createDirectories(file.getParent());
        Files.write(file, body.getBytes(StandardCharsets.UTF_8));
    }

    /** Runs the main looper, in steps of 100 ms of its clock, until the condition holds. */
    static void waitFor(BooleanSupplier condition, long timeoutMillis) {
        // The deadline is wall-clock time, while each pass advances the looper's own clock by 100
        // ms. With the 20 ms sleep, a 10000 ms limit allows at most about 500 passes.
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // Runs delayed tasks such as countdowns without really waiting. The short real sleep
            // below gives background threads time to post their results.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag; the loop goes on until the condition holds or the
                // deadline passes.
                Thread.currentThread().interrupt();
            }
        }
    }

    /** The system's sticky CONNECTIVITY_CHANGE, as Android has it before any app starts. */
    static void stickyConnectivityChange() {
        RuntimeEnvironment.getApplication()
                .sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    static Intent nextStarted(Activity activity) {
        // Removes and returns the oldest Intent the activity started, or null when none is queued,
        // so two calls in a row see different Intents.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The process-wide settings as a new process has them. */
    static void resetConfig() {
        // Fields go back to null, 0 or false, and each list below is cleared in place, so the list
        // objects themselves stay the same for any code holding them.
        AppConfig.show = null;
        AppConfig.moreAppsEnabled = null;
        AppConfig.apiBaseUrl = null;
        AppConfig.apiKey = null;
        AppConfig.latestVersionCode = 0;
        AppConfig.admobEnabled = false;
        AppConfig.facebookEnabled = false;
        AppConfig.unityEnabled = false;
        AppConfig.playEnabled = false;
        for (List<?> list : new List<?>[]{AppConfig.menuItems, AppConfig.categories,
                AppConfig.favoriteObjects, AppConfig.historyObjects, AppConfig.downloadObjects,
                AppConfig.watchObjects, AppConfig.searchObjects, AppConfig.recentObjects,
                AppConfig.pendingObjects, AppConfig.adMobInterstitialIds, AppConfig.adMobBannerIds,
                AppConfig.adMobRewardedIds, AppConfig.adMobAppOpenIds, AppConfig.adMobNativeIds,
                AppConfig.unityBannerIds, AppConfig.unityInterstitialIds, AppConfig.facebookBannerIds,
                AppConfig.facebookInterstitialIds, AppConfig.facebookNativeIds,
                AppConfig.facebookNativeBannerIds, AppConfig.adMobSpareIds}) {
            list.clear();
        }
    }

    /**
     * Example: series("drama", "A", "B") gives ids /drama/0 and /drama/1, with images BASE +
     * img/drama0.png and BASE + img/drama1.png.
     */
    static List<Object> series(String slug, String... titles) {
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            FavoriteItem item = new FavoriteItem();
            item.setId("/" + slug + "/" + i);
            item.setTitle(titles[i]);
            item.setImage(BASE + "img/" + slug + i + ".png");
            items.add(item);
        }
        return items;
    }

    /** The texts a person sees on a screen, in layout order. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A hidden or gone view is skipped together with everything under it, so only what is on
        // screen is gathered.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            // An empty text falls back to the hint, bracketed to tell it apart from real text. A
            // view with neither adds nothing.
            if (text.length() > 0) {
                out.add(text.toString());
            } else if (hint != null) {
                out.add("[" + hint + "]");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are visited depth first in index order, which is the layout order the tests
            // compare against.
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
