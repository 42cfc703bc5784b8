/*
 * Exercises mycima5 and mycima8 against AppConfig's lists and a StubServer on a temporary folder.
 * setUp resets the config and then sets the fields these screens read. Tests fill the lists, build
 * a screen, lay out a row with row, click it, and compare the started Intent or the latest toast
 * or dialog. FavouritesTest reuses open, row and model. The link extra picks the list mycima8
 * shows: history, download, watch, search, recent and pending for 0 to 5.
 */
package com.dormeren.mycima2;

import static com.dormeren.mycima2.AppTestSupport.BASE;
import static com.dormeren.mycima2.AppTestSupport.nextStarted;
import static com.dormeren.mycima2.AppTestSupport.series;
import static com.dormeren.mycima2.AppTestSupport.texts;
import static java.util.Arrays.asList;
import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dormeren.mycima2.ads.AppConfig;
import com.dormeren.mycima2.models.Category;
import com.dormeren.mycima2.models.FavoriteItem;
import com.dormeren.mycima2.models.Item;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.material.navigation.NavigationView;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** Main screen (mycima5), series list (mycima8), search and the story dialog. */
@RunWith(RobolectricTestRunner.class)
public class SeriesScreensTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetConfig();
        AppConfig.moreAppsEnabled = true;
        AppConfig.packagePrefix = "com";
        AppConfig.apiKey = "Dev";
        AppConfig.apiBaseUrl = BASE;
        server = AppTestSupport.serve(tmp.getRoot().toPath());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void mainScreenOpensSeriesListsStorePagesAndExits() throws Exception {
        // The first argument is the link that is passed on: Drama's 3 comes back as the link extra
        // of mycima8.
        AppConfig.menuItems.add(new Category(0, "Action", "action", BASE + "a.png"));
        AppConfig.menuItems.add(new Category(3, "Drama", "drama", BASE + "d.png"));
        Item app = new Item();
        app.setTitle("Other app");
        app.setStoreId("dormeren.mycima3");
        AppConfig.categories.add(app);
        AppConfig.historyObjects.addAll(series("action", "Run"));
        mycima5 main = Robolectric.buildActivity(mycima5.class).setup().get();

        // Row 1 is Drama, since the categories show in the order they were added.
        View drama = row(main, R.id.recyclerView, 1);
        assertEquals(asList("Drama"), texts(drama));
        assertEquals(BASE + "d.png", model(drama.findViewById(R.id.category_image)));
        drama.performClick();
        Intent next = nextStarted(main);
        assertEquals(mycima8.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("link", -1));

        View grid = row(main, R.id.recyclerViewPager, 0);
        assertEquals(asList("Other app"), texts(grid));
        grid.performClick();
        assertEquals("market://details?id=com.dormeren.mycima3", nextStarted(main).getDataString());

        // Back opens a rating dialog. Choosing no finishes the screen and empties the menu,
        // category and history lists.
        main.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.rate_no).performClick();
        assertTrue(main.isFinishing());
        assertTrue(AppConfig.menuItems.isEmpty() && AppConfig.categories.isEmpty()
                && AppConfig.historyObjects.isEmpty());
    }

    @Test
    public void toolbarTogglesTheDrawerAndEachMenuItemStartsItsIntent() {
        mycima5 main = Robolectric.buildActivity(mycima5.class).setup().get();
        DrawerLayout drawer = main.findViewById(R.id.drawerLayout);
        Toolbar bar = main.findViewById(R.id.toolbar);
        // The toolbar's navigation button is its ImageButton child; if there are several, the last
        // one found is used.
        View nav = null;
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageButton) nav = bar.getChildAt(i);
        }
        nav.performClick();
        // The drawer animates, so it is settled before its state is read.
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        nav.performClick();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        String store = "VIEW market://details?id=com.dormeren.mycima2";
        // Each entry is searched for in describe's output. Entry 0 matches the end of the
        // component text, mycima3}, followed by searchIntent 0. Entry 4 is null because the loop
        // matches a different facebook.com path for each menu.
        String[] want = {"mycima3} 0", "app:https://play.google.com/store/apps/details?id=com.dormeren.mycima2",
                store, "SENDTO mailto:contact@example.com", null, "VIEW market://search?q=pub:Dev"};
        int[] drawerIds = {R.id.favoritedrawer, R.id.share, R.id.rate_app, R.id.contact_us, R.id.fb, R.id.moreapps};
        int[] optionIds = {R.id.favorite, R.id.share, R.id.rate, R.id.contactus, R.id.fb, R.id.more};
        Menu drawerMenu = ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu();
        // Each action is tried twice, from the drawer and from the options menu. For the fifth
        // one, the drawer targets facebookGroupPath and the options menu targets profileName.
        for (int i = 0; i < 6; i++) {
            drawerMenu.performIdentifierAction(drawerIds[i], 0);
            assertThat(describe(nextStarted(main)),
                    containsString(i == 4 ? "facebook.com/" + AppConfig.facebookGroupPath : want[i]));
            shadowOf(main).clickMenuItem(optionIds[i]);
            assertThat(describe(nextStarted(main)),
                    containsString(i == 4 ? "facebook.com/" + AppConfig.profileName : want[i]));
        }

        main.onBackPressed();
        // Rate me opens this app's store page and also finishes the screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.rate_me).performClick();
        assertThat(describe(nextStarted(main)), containsString(store));
        assertTrue(main.isFinishing());
    }

    @Test
    public void seriesListOpensSeasonsShowsTheStoryAndAddsFavourites() throws Exception {
        // Written after the server started; the story click below reads it when that click is
        // made.
        AppTestSupport.write(tmp.getRoot().toPath(), "drama/7", "[\"A family saga.\", \"Drama\", [\"1\"]]");
        AppConfig.watchObjects.add(new FavoriteItem("Dark Tide", BASE + "img/d7.png", "/drama/7"));
        mycima8 list = open(2);
        View row = row(list, R.id.recycler, 0);
        assertEquals("Dark Tide", texts(row).get(0));

        row.performClick();
        Intent next = nextStarted(list);
        assertEquals(mycima7.class.getName(), next.getComponent().getClassName());
        assertEquals("/drama/7", next.getStringExtra("idSerie"));
        assertEquals(BASE + "img/d7.png", next.getStringExtra("picture_url"));

        row.findViewById(R.id.serie_story).performClick();
        // The story click loads the series file first, so the test waits until an AlertDialog is
        // the latest dialog.
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog, 10000);
        Dialog story = ShadowDialog.getLatestDialog();
        // The dialog lists the title, then the genre and the story from the series file.
        assertEquals(asList("Dark Tide", "Drama", "A family saga."), texts(story.findViewById(R.id.name).getRootView()));
        assertEquals(BASE + "img/d7.png", model(story.findViewById(R.id.img)));

        // The first heart adds the item. The second finds the id already stored and toasts
        // alreadyinfavorite rather than removing it.
        row.findViewById(R.id.serie_favorite).performClick();
        assertEquals(list.getString(R.string.addedfavorite), ShadowToast.getTextOfLatestToast());
        row.findViewById(R.id.serie_favorite).performClick();
        assertEquals(list.getString(R.string.alreadyinfavorite), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchOpensTheMatchesIgnoresBlankAndToastsNothingFound() {
        // Matching ignores case: dARK matches both Dark Tide and DARKER but not Bright Sky.
        AppConfig.historyObjects.addAll(series("drama", "Dark Tide", "Bright Sky", "DARKER"));
        mycima8 list = open(0);

        // No match toasts nothingfound. A blank query leaves the dialog open and starts nothing.
        search(list, "zzz");
        assertEquals(list.getString(R.string.nothingfound), ShadowToast.getTextOfLatestToast());
        assertTrue(search(list, "  ").isShowing());
        assertNull(nextStarted(list));

        // Matches are put into AppConfig.favoriteObjects, and mycima3 is started with searchIntent
        // 1 to show them.
        search(list, "dARK");
        Intent next = nextStarted(list);
        assertEquals(mycima3.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("searchIntent", -1));
        assertEquals(asList("DARKER", "Dark Tide"), names(AppConfig.favoriteObjects));
    }

    @Test
    public void eachLinkPicksItsListAndSearchSkipsAds() {
        List<List<Object>> lists = asList(AppConfig.historyObjects, AppConfig.downloadObjects,
                AppConfig.watchObjects, AppConfig.searchObjects, AppConfig.recentObjects, AppConfig.pendingObjects);
        // One show per list, with the index in its title, so each link's list can be told apart.
        for (int i = 0; i < 6; i++) lists.get(i).addAll(series("s" + i, "Show " + i));
        mycima8 list = null;
        for (int i = 0; i < 6; i++) {
            list = open(i);
            // items holds the same entries as the list for that link, compared by equals.
            assertEquals(lists.get(i), mycima8.items);
        }
        // Native ad objects from the two ad libraries are put at both ends of the shown list.
        // names casts every entry, so it would throw if search passed either ad on.
        mycima8.items.add(0, new UnifiedNativeAd());
        mycima8.items.add(new NativeAd(list, "p"));
        list.adapter.notifyDataSetChanged();
        search(list, "show");
        // After the loop, list is the link 5 screen, whose items hold only Show 5 besides the ads.
        assertEquals(asList("Show 5"), names(AppConfig.favoriteObjects));
    }

    static mycima8 open(int link) {
        return Robolectric.buildActivity(mycima8.class, new Intent().putExtra("link", link)).setup().get();
    }

    static Dialog search(Activity list, String query) {
        // Opens the search dialog from the options menu, types the query and presses search. The
        // dialog is returned so callers can check whether it stayed open.
        shadowOf(list).clickMenuItem(R.id.search);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.edit_text)).setText(query);
        d.findViewById(R.id.btn_search).performClick();
        return d;
    }

    static List<String> names(List<Object> items) {
        // Titles are sorted so the check does not depend on the order the matches were added.
        return items.stream().map(o -> ((FavoriteItem) o).getTitle()).sorted().collect(java.util.stream.Collectors.toList());
    }

    /** Runs the drawer's slide, which moves as the screen is drawn. */
    private static void settle(View drawer) {
        // Twenty rounds of 50 ms cover one second of looper time. The 10 by 10 bitmap exists only
        // to give each drawing pass a canvas.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            drawer.getRootView().draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(10, 10, android.graphics.Bitmap.Config.ARGB_8888)));
        }
    }

    /** The laid-out row at a position of a list. */
    static View row(Activity a, int listId, int position) {
        RecyclerView rv = a.findViewById(listId);
        // Idling first lets posted adapter updates land before layout. The 1000 by 3000 frame must
        // be tall enough to reach the wanted position, or the holder lookup returns null and
        // itemView throws.
        shadowOf(Looper.getMainLooper()).idle();
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 3000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The url Glide was asked to load into an image view. */
    static Object model(View image) throws Exception {
        // The tag holds Glide's request for the view, and its field named model is read by
        // reflection. A view never handed to Glide has no tag, so getClass would throw.
        Object request = image.getTag(R.id.glide_custom_view_target_tag);
        Field f = request.getClass().getDeclaredField("model");
        f.setAccessible(true);
        return f.get(request);
    }

    private static String describe(Intent i) {
        // A chooser wraps the real Intent in EXTRA_INTENT, so the inner one is described instead.
        Intent inner = i.getParcelableExtra(Intent.EXTRA_INTENT);
        if (inner != null) i = inner;
        // Parts that are absent print as null, so an expected entry can match on whichever part is
        // set.
        return i.getAction() + " " + i.getData() + " " + i.getStringExtra(Intent.EXTRA_TEXT) + " "
                + i.getComponent() + " " + i.getIntExtra("searchIntent", -1);
    }
}
