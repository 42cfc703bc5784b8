/*
 * Checks mycima3, the screen whose searchIntent extra picks its source, against
 * AppConfig.favoriteObjects and the SerieDatabaseHelper table. Tests build the screen through
 * open, click row hearts through heart and SeriesScreensTest.row, and read results from the latest
 * toast, the finishing state, the list and the database. As the assertions trace, 0 loads stored
 * favourites into favoriteObjects and 1 shows the search matches already placed there.
 */
package com.dormeren.mycima2;

import static com.dormeren.mycima2.AppTestSupport.BASE;
import static com.dormeren.mycima2.AppTestSupport.nextStarted;
import static com.dormeren.mycima2.AppTestSupport.texts;
import static com.dormeren.mycima2.SeriesScreensTest.row;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;

import com.dormeren.mycima2.ads.AppConfig;
import com.dormeren.mycima2.ads.SerieDatabaseHelper;
import com.dormeren.mycima2.models.FavoriteItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Favourites and search results (mycima3) over the favourites database. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    @Before
    public void setUp() {
        AppTestSupport.resetConfig();
    }

    @Test
    public void favouriteAddedInTheSeriesListShowsHereAndOpensItsSeasons() throws Exception {
        // The series list shows watchObjects for link 2, so this item is row 0 there. Clicking its
        // heart stores it in the database that mycima3 reads afterwards.
        AppConfig.watchObjects.add(new FavoriteItem("Dark Tide", BASE + "img/d7.png", "/drama/7"));
        mycima8 list = SeriesScreensTest.open(2);
        row(list, R.id.recycler, 0).findViewById(R.id.serie_favorite).performClick();

        mycima3 fav = open(0);
        View row = row(fav, R.id.recyclerViewSearchAndFavorite, 0);
        assertEquals("Dark Tide", texts(row).get(0));
        // Reads the model Glide was given, showing that the picture URL survived the trip through
        // the database.
        assertEquals(BASE + "img/d7.png", SeriesScreensTest.model(row.findViewById(R.id.serie_image)));
        row.performClick();
        Intent next = nextStarted(fav);
        assertEquals(mycima7.class.getName(), next.getComponent().getClassName());
        assertEquals("/drama/7", next.getStringExtra("idSerie"));
        assertEquals(BASE + "img/d7.png", next.getStringExtra("picture_url"));
    }

    @Test
    public void heartAddsOrRemovesAndAnEmptyListClosesTheScreen() {
        // With nothing stored, the screen toasts favorite_empty and finishes during setup.
        mycima3 empty = open(0);
        assertEquals(empty.getString(R.string.favorite_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(empty.isFinishing());

        // Results mode: hearting rows 1 and then 0 stores both items. Leaving with back empties
        // favoriteObjects, so the count of 2 after reopening must come from the database.
        AppConfig.favoriteObjects.addAll(AppTestSupport.series("drama", "Dark Tide", "Bright Sky"));
        mycima3 results = open(1);
        heart(results, 1);
        assertEquals(results.getString(R.string.addedfavorite), ShadowToast.getTextOfLatestToast());
        heart(results, 0);
        results.onBackPressed();
        assertTrue(AppConfig.favoriteObjects.isEmpty());

        mycima3 fav = open(0);
        assertEquals(2, AppConfig.favoriteObjects.size());
        // Row order follows insertion into the database: Bright Sky (/drama/1) went in first and
        // is row 0, and Dark Tide is row 1.
        assertEquals("Dark Tide", texts(row(fav, R.id.recyclerViewSearchAndFavorite, 1)).get(0));
        heart(fav, 0);
        // Hearting a stored row removes it from both the table and the list. The screen stays open
        // while one favourite remains.
        assertEquals(0, new SerieDatabaseHelper(fav).findFavorite("/drama/1").getCount());
        assertEquals(1, AppConfig.favoriteObjects.size());
        assertFalse(fav.isFinishing());
        // Removing the last favourite toasts favorite_empty and closes the screen, as an empty
        // start does.
        heart(fav, 0);
        assertEquals(fav.getString(R.string.favorite_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(fav.isFinishing());
    }

    @Test
    public void anUpgradeStartsTheTableAfresh() {
        SerieDatabaseHelper db = new SerieDatabaseHelper(RuntimeEnvironment.getApplication());
        // addFavorite returns true for a new insert. After onUpgrade from 1 to 2 the table is
        // empty, and the same id can be inserted again.
        assertTrue(db.addFavorite("/drama/1", "Dark Tide", BASE + "img/d1.png"));
        db.onUpgrade(db.getWritableDatabase(), 1, 2);
        assertEquals(0, db.getAllFavorites().getCount());
        assertTrue(db.addFavorite("/drama/1", "Dark Tide", BASE + "img/d1.png"));
    }

    private static mycima3 open(int searchIntent) {
        // Runs the full setup lifecycle, so a finish decided while loading is already visible to
        // the caller.
        return Robolectric.buildActivity(mycima3.class, new Intent().putExtra("searchIntent", searchIntent)).setup().get();
    }

    private static void heart(mycima3 screen, int position) {
        row(screen, R.id.recyclerViewSearchAndFavorite, position).findViewById(R.id.serie_favorite).performClick();
    }
}
