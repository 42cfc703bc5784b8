/*
 * Drives the account screens under Robolectric. Each test checks the toast shown, the next screen
 * started, whether the screen finishes, and what AdPreferences holds afterwards. Every test starts
 * from resetConfig and reads the store through its own AdPreferences, which opens the same
 * preference file the screens write. Screens are opened with an optional "from" extra, filled
 * through their field ids and submitted by a button click, and the checks run right after the
 * click.
 */
package com.dormeren.mycima2;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.dormeren.mycima2.ads.AdPreferences;
import com.dormeren.mycima2.ads.AppConfig;
import com.dormeren.mycima2.models.Category;
import com.dormeren.mycima2.models.FavoriteItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Login (mycima4), register and forgot password (mycima6), from their screens; no ad network is on. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private AdPreferences store;

    @Before
    public void setUp() {
        AppTestSupport.resetConfig();
        store = new AdPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * setup runs the activity through create, start and resume, so its views exist before fill
     * runs.
     */
    private static <T extends Activity> T open(Class<T> screen, String from) {
        return Robolectric.buildActivity(screen, new Intent().putExtra("from", from)).setup().get();
    }

    /** Types each text into the field with that id, then clicks the button. */
    private static void fill(Activity screen, int button, Object... idsAndTexts) {
        // The arguments are read in pairs: even slots hold view ids and odd slots their texts.
        // With no pairs, the button is only clicked.
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            ((TextView) screen.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
        }
        screen.findViewById(button).performClick();
    }

    private static void register(mycima6 screen, String email, String name, String pass1, String pass2) {
        fill(screen, R.id.register, R.id.email, email, R.id.username, name, R.id.password1, pass1, R.id.password2, pass2);
    }

    /**
     * The three checks for a refused action: the expected toast is the latest one, no next screen
     * was started, and the screen is not finishing.
     */
    private static void assertStayed(Activity screen, String toast) {
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertNull(AppTestSupport.nextStarted(screen));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void registerStoresTheAccountAndOpensLogin() {
        mycima6 screen = open(mycima6.class, null);
        register(screen, "me@mail.com", "user", "pass", "pass");
        assertEquals("Account Created", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("user", "pass"), store.getCredentials());
        assertEquals(mycima4.class.getName(), AppTestSupport.nextStarted(screen).getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void eachFailedRegisterCheckToastsAndStoresNothing() {
        mycima6 screen = open(mycima6.class, null);
        // One screen is reused for all four tries, and each try fails one check: a three-letter
        // name, an address without @, an address without a dot, and passwords that differ only in
        // case.
        register(screen, "me@mail.com", "use", "pass", "pass");
        assertStayed(screen, "infos not completed");
        register(screen, "memail.com", "user", "pass", "pass");
        assertStayed(screen, "this is not an email");
        register(screen, "me@mailcom", "user", "pass", "pass");
        assertStayed(screen, "this is not an email");
        register(screen, "me@mail.com", "user", "pass", "pasS");
        assertStayed(screen, "Passwords are not the same");
        // Since nothing was saved, both slots are still null.
        assertEquals(Arrays.asList(null, null), store.getCredentials());
    }

    @Test
    public void loginWithTheStoredPairOpensTheMainScreen() {
        store.saveCredentials("user", "pass");
        mycima4 screen = open(mycima4.class, null);
        fill(screen, R.id.login, R.id.username, "user", R.id.password, "pass");
        assertEquals(mycima5.class.getName(), AppTestSupport.nextStarted(screen).getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void loginRefusesAWrongPairAndAnEmptyFormWithNoAccount() {
        mycima4 screen = open(mycima4.class, null);
        // With no pairs, the empty form is submitted against a store that has no account.
        fill(screen, R.id.login);
        assertStayed(screen, "Username or Password are incorrect");
        store.saveCredentials("user", "pass");
        fill(screen, R.id.login, R.id.username, "user", R.id.password, "word");
        assertStayed(screen, "Username or Password are incorrect");
    }

    @Test
    public void forgotPasswordShowsTheStoredPasswordThenGoesBack() {
        store.saveCredentials("user", "pass");
        // The "forget" extra switches mycima6 from registering to recovering a password.
        mycima6 screen = open(mycima6.class, "forget");
        fill(screen, R.id.register, R.id.username, "user");
        assertEquals("Your Password is : pass", ShadowToast.getTextOfLatestToast());
        assertTrue(AppTestSupport.texts(screen.findViewById(R.id.linearRegister)).contains("Your Password:pass"));
        TextView button = screen.findViewById(R.id.register);
        assertEquals("Back To Login", button.getText().toString());
        button.performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void forgotPasswordWithAnotherNameToasts() {
        store.saveCredentials("user", "pass");
        mycima6 screen = open(mycima6.class, "forget");
        fill(screen, R.id.register, R.id.username, "other");
        assertStayed(screen, "Username incorrect");
        assertEquals("Get Password", ((TextView) screen.findViewById(R.id.register)).getText().toString());
    }

    @Test
    public void loginGivesEachMenuEntryAnImageFromItsOwnList() {
        // Builds six lists, one per menu entry. Entry i has id i, its slug as the url and a null
        // image. List i goes to the AppConfig list with that index: history 0, download 1, watch
        // 2, search 3, recent 4, pending 5.
        String[] slugs = {"a", "b", "c", "d", "e", "f"};
        List<List<Object>> lists = new ArrayList<>();
        for (String slug : slugs) {
            lists.add(AppTestSupport.series(slug, "x", "y"));
            AppConfig.menuItems.add(new Category(lists.size() - 1, slug.toUpperCase(), slug, null));
        }
        AppConfig.historyObjects = lists.get(0);
        AppConfig.downloadObjects = lists.get(1);
        AppConfig.watchObjects = lists.get(2);
        AppConfig.searchObjects = lists.get(3);
        AppConfig.recentObjects = lists.get(4);
        AppConfig.pendingObjects = lists.get(5);
        // Opening the login screen is enough to fill the images; no button is clicked.
        open(mycima4.class, null);
        for (int i = 0; i < 6; i++) {
            Category entry = AppConfig.menuItems.get(i);
            assertEquals(slugs[i], entry.getUrl());
            assertEquals(slugs[i].toUpperCase(), entry.getName());
            List<String> images = new ArrayList<>();
            for (Object item : lists.get(i)) {
                images.add(((FavoriteItem) item).getImage());
            }
            // The entry's image is passed as the assertion message, so a failure shows which url
            // was picked.
            assertTrue(entry.getImage(), images.contains(entry.getImage()));
        }
    }
}
