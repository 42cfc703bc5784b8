/*
 * Drives the app's cold start under Robolectric. Each test resets AppConfig's static fields and
 * starts a StubServer on the sample data folder, then builds mycima10 as the launcher would. It
 * then idles the main looper until mycima10 starts its next screen, and builds that screen from
 * the captured Intent. The server is stopped after every test so the next one can start its own.
 */
package com.dormeren.mycima2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.dormeren.mycima2.ads.AppConfig;

import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.StubServer;

/**
 * The start (README): the server stand-in on its sample data, then the app from its launcher as
 * Android starts it, printing each screen it reaches with its texts.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // AppConfig's fields are static, so whatever an earlier run left in them would add to the
        // 6 menu items counted below.
        AppTestSupport.resetConfig();
        server = AppTestSupport.serve(Paths.get("stubs/server/data"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void startsOnTheSplashAndOpensLoginAfterTheCountdown() {
        // Sent before the activity is built, so a receiver for this sticky broadcast gets it as
        // soon as it registers.
        AppTestSupport.stickyConnectivityChange();
        ActivityController<mycima10> splash = Robolectric.buildActivity(mycima10.class).setup();
        print(splash.get());

        // The one-element array lets the lambda hand the found Intent out. nextStarted removes
        // what it returns, so the Intent must be kept rather than asked for again.
        Intent[] next = new Intent[1];
        // 20000 ms of wall time leaves room for the countdown and for the splash to fill the six
        // menu items.
        AppTestSupport.waitFor(() -> (next[0] = AppTestSupport.nextStarted(splash.get())) != null, 20000);
        assertEquals(mycima4.class.getName(), next[0].getComponent().getClassName());
        assertEquals(6, AppConfig.menuItems.size());
        assertTrue(splash.get().isFinishing());

        // Built from the captured Intent, so the login screen gets exactly the extras the splash
        // sent.
        ActivityController<mycima4> login = Robolectric.buildActivity(mycima4.class, next[0]).setup();
        print(login.get());
        assertNotNull(login.get().findViewById(R.id.login));
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + ": "
                + AppTestSupport.texts(activity.getWindow().getDecorView()));
    }
}
