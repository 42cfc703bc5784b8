/*
 * Runs the splash activity under Robolectric against a local StubServer that serves files from a
 * temporary folder, and checks which branch the splash takes for each served settings file:
 * suspended, upgrade, server down, too few lists, a repeated connectivity change, and the ad
 * network settings. Each test first calls start, which writes the files, serves them, sends a
 * connectivity change, builds the activity and shortens progressDelay by reflection. dialog and
 * snackbarAction poll until a view shows the wanted string, then return it. tearDown stops the
 * server, so every test must call start to set it.
 */
package com.dormeren.mycima2;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormeren.mycima2.ads.AppConfig;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** The splash's branches: suspended, upgrade, server down, and the ads settings when the store is unreachable. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /**
     * JUnit creates a fresh folder for each test and deletes it afterwards, so files written by
     * one test never reach the next.
     */
    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    /**
     * Set only by start and stopped in tearDown.
     */
    private StubServer server;
    private mycima10 splash;

    @Before
    public void setUp() {
        // AppConfig's fields are static and outlive a test, so they are reset before each one;
        // otherwise checks such as categories.size() would count earlier tests' data.
        AppTestSupport.resetConfig();
    }

    @After
    public void tearDown() {
        // Every branch here ends its countdown with this toast: let the thread end in this test, not the next.
        try {
            AppTestSupport.waitFor(() -> "Network Problem Restart App".equals(ShadowToast.getTextOfLatestToast()), 10000);
        } finally {
            // This is in finally so the server stops even when the wait for the toast throws.
            server.stop();
        }
    }

    /** Serves the given settings (null: no files at all) and opens the splash with a short countdown. */
    private void start(String settings) throws Exception {
        // With null, neither file is written and the server has nothing to return, which gives the
        // server-down branch.
        if (settings != null) {
            AppTestSupport.write(data.getRoot().toPath(), "mycima2", "{\"newAppLink\":\"https://new.app/\","
                    + "\"adsunity\":{\"unity_id\":\"g1\",\"unity_banner\":[\"b1\",\"b2\"],\"unity_inters\":[\"i1\"]}," + settings + "}");
            // There are three app rows and the middle one is flagged false; the suspended test
            // expects only "One" and "Two", so that row must be left out.
            AppTestSupport.write(data.getRoot().toPath(), "com/com.com",
                    "[[true,\"One\",\"v.one\",\"i1\"],[false,\"Off\",\"v.off\",\"i2\"],[true,\"Two\",\"v.two\",\"i3\"]]");
        }
        server = AppTestSupport.serve(data.getRoot().toPath());
        // Sent before the activity is built; aReconnectRunsTheStartupNoMore sends a second one
        // later.
        AppTestSupport.stickyConnectivityChange();
        // setup() drives the activity through create, start and resume before it is returned.
        splash = Robolectric.buildActivity(mycima10.class).setup().get();
        // This runs after setup, so only steps that read progressDelay later get the 1 ms value.
        delay(1);
    }

    private void delay(int millis) throws Exception {
        // The field is looked up by name, so renaming progressDelay in mycima10 makes every test
        // fail in start.
        java.lang.reflect.Field delay = mycima10.class.getDeclaredField("progressDelay");
        delay.setAccessible(true);
        delay.set(splash, millis);
    }

    private Dialog dialog(int text) {
        String want = splash.getString(text);
        // Polls for up to 10 s until the latest dialog's show_picture text equals the resolved
        // string, so a dialog that is already open but shows other text is not accepted.
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && want.equals(
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.show_picture)).getText().toString()), 10000);
        return ShadowDialog.getLatestDialog();
    }

    private TextView snackbarAction(int text) {
        String want = splash.getString(text);
        // The snackbar's action view is looked up in the activity's own view tree, and its label
        // must equal the resolved string.
        AppTestSupport.waitFor(() -> splash.findViewById(R.id.snackbar_action) != null && want.equals(
                ((TextView) splash.findViewById(R.id.snackbar_action)).getText().toString()), 10000);
        return splash.findViewById(R.id.snackbar_action);
    }

    @Test
    public void suspendedShowsTheWebsiteActionAndTheAppGrid() throws Exception {
        // show false with version 1 selects the suspended branch.
        start("\"show\":false,\"version\":1");
        TextView action = snackbarAction(R.string.suspendedbtn);
        assertTrue(AppTestSupport.texts(splash.getWindow().getDecorView()).contains(splash.getString(R.string.suspended)));

        Dialog grid = dialog(R.string.appstopworking);
        // The upgrade button is hidden in the suspended grid, unlike the upgrade dialog (see
        // newerVersionShowsTheUpgradeDialogWhoseButtonOpensTheStore).
        assertEquals(View.INVISIBLE, grid.findViewById(R.id.to_upgrade).getVisibility());
        // 2 is the three served rows minus the one flagged false.
        AppTestSupport.waitFor(() -> AppConfig.categories.size() == 2, 10000);
        RecyclerView rows = grid.findViewById(R.id.recyclerView);
        rows.requestLayout(); // the grid reads the list live: lay it out again in case the rows came after the dialog
        AppTestSupport.waitFor(() -> rows.getChildCount() == 2, 5000);
        List<String> texts = AppTestSupport.texts(rows);
        assertEquals(Arrays.asList("One", "Two"), texts);
        rows.getChildAt(0).performClick(); // the flag that lets it open a store page never arrived
        // Null means the click started no activity.
        assertNull(AppTestSupport.nextStarted(splash));

        // The website action opens the newAppLink that start always serves.
        action.performClick();
        Intent web = AppTestSupport.nextStarted(splash);
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://new.app/", web.getDataString());
    }

    @Test
    public void newerVersionShowsTheUpgradeDialogWhoseButtonOpensTheStore() throws Exception {
        // version 2, where every other test serves 1, selects the upgrade branch.
        start("\"show\":true,\"version\":2");
        Dialog upgrade = dialog(R.string.upgrade);
        View button = upgrade.findViewById(R.id.to_upgrade);
        assertEquals(View.VISIBLE, button.getVisibility());

        button.performClick();
        Intent store = AppTestSupport.nextStarted(splash);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link is built from the app's package name, not from the served settings.
        assertEquals("https://play.google.com/store/apps/details?id=com.dormeren.mycima2", store.getDataString());
        // The button click also closes the dialog.
        assertFalse(upgrade.isShowing());
    }

    @Test
    public void serverDownGivesTheContactSnackbarThenTheNetworkToast() throws Exception {
        start(null);
        snackbarAction(R.string.contact_us);
        AppTestSupport.waitFor(() -> "Network Problem Restart App".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // The server-down branch ends with a toast and opens nothing.
        assertNull(AppTestSupport.nextStarted(splash));
    }

    @Test
    public void fewerThanSixListsEndTheCountdownWithTheNetworkToast() throws Exception {
        // The path joins the served date value and the type key "drama", so exactly one list can
        // be fetched.
        AppTestSupport.write(data.getRoot().toPath(), "2026/drama.com", "[[\"7\",\"Dark Tide\",\"p7\"]]");
        start("\"show\":true,\"version\":1,\"getlinks\":\"e\",\"srv\":\"s\",\"ok\":\"o\",\"com\":true,"
                + "\"STORENAME\":\"S\",\"date\":\"2026\",\"play\":true,\"types\":[[\"drama\",\"Drama\"]]");
        delay(75); // the app's own countdown, so that the one list arrives before it ends
        AppTestSupport.waitFor(() -> "Network Problem Restart App".equals(ShadowToast.getTextOfLatestToast()), 15000);
        // One list is loaded, fewer than six, so the countdown ends with the toast even though
        // show is true.
        assertEquals(1, AppConfig.historyObjects.size());
        assertTrue(AppConfig.show);
        assertNull(AppTestSupport.nextStarted(splash));
    }

    @Test
    public void aReconnectRunsTheStartupNoMore() throws Exception {
        start("\"show\":true,\"version\":1");
        // This waits for the first run to finish: both categories are loaded and exactly one toast
        // has been shown.
        AppTestSupport.waitFor(() -> AppConfig.categories.size() == 2 && ShadowToast.shownToastCount() == 1, 10000);
        AppTestSupport.stickyConnectivityChange();
        // For 1.5 s the test idles the main looper in 100 ms steps, sleeping 20 ms between them,
        // so any work a second run had posted would execute before the checks.
        for (long end = System.currentTimeMillis() + 1500; System.currentTimeMillis() < end; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        // Neither count grows, so the second connectivity change started no new load.
        assertEquals(2, AppConfig.categories.size());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void unreachableStoreTurnsOnUnityOnlyWithItsIds() throws Exception {
        // The served flags say the opposite of what the test expects, so the result must come from
        // the unreachable-store branch rather than from these flags.
        start("\"show\":true,\"version\":1,\"unity\":false,\"admob\":true,\"fan\":true");
        AppTestSupport.waitFor(() -> AppConfig.unityInterstitialIds.size() == 1, 10000);
        assertTrue(AppConfig.unityEnabled);
        assertFalse(AppConfig.admobEnabled || AppConfig.facebookEnabled);
        // These are the ids from the adsunity block that start always writes.
        assertEquals("g1", AppConfig.unityGameId);
        assertEquals(Arrays.asList("b1", "b2"), AppConfig.unityBannerIds);
        assertEquals(Arrays.asList("i1"), AppConfig.unityInterstitialIds);
    }
}
