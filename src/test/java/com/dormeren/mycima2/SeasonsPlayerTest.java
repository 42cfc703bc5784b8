/*
 * Covers the path from seasons to episodes to playback. setUp writes a series file and a season
 * file into a temporary data folder, copies the sample WAV beside them and serves that folder, so
 * mycima7 and mycima1 load their data from the server under BASE. Each test builds one screen,
 * idles the main looper until its list fills, clicks a row and reads the started Intent. The
 * player tests watch the spinner, toasts, log and requested orientation. AppConfig.playEnabled
 * decides whether choosing a season opens episodes or only closes mycima7.
 */
package com.dormeren.mycima2;

import static com.dormeren.mycima2.AppTestSupport.BASE;
import static com.dormeren.mycima2.AppTestSupport.nextStarted;
import static com.dormeren.mycima2.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormeren.mycima2.ads.AppConfig;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** Jobs 9-11: seasons (mycima7), episodes (mycima1) and the player (mycima2). */
@RunWith(RobolectricTestRunner.class)
public class SeasonsPlayerTest {

    /**
     * Served from the copy made in setUp; episode B points here, and the player tests play it.
     */
    private static final String WAV = BASE + "media/episode.wav";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetConfig();
        // resetConfig nulls apiBaseUrl, so it must be set after that call.
        AppConfig.apiBaseUrl = BASE;
        Path data = tmp.getRoot().toPath();
        // Story, genre and season names. The two seasons "1" and "2" become the two rows that
        // seasons() waits for.
        AppTestSupport.write(data, "drama/101", "[\"A story.\",\"Drama\",[\"1\",\"2\"]]");
        // Season 2's file, named after the series path plus .2: a list of [title, url] pairs,
        // where only Ep B's URL is served.
        AppTestSupport.write(data, "drama/101.2", "[[\"Ep A\",\"u\"],[\"Ep B\",\"" + WAV + "\"]]");
        Path wav = data.resolve("dormeren/mycima2/media/episode.wav");
        Files.createDirectories(wav.getParent());
        // A relative path, resolved against the working directory the tests run in.
        Files.copy(Paths.get("stubs/server/data/dormeren/mycima2/media/episode.wav"), wav);
        server = AppTestSupport.serve(data);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void seasonsShowTheStoryAndASeasonOpensItsEpisodes() {
        // With play on, a season click starts mycima1 with the season's name as "saison"; row 1 is
        // season "2".
        AppConfig.playEnabled = true;
        mycima7 seasons = seasons();
        assertEquals("A story.", ((TextView) seasons.findViewById(R.id.story)).getText().toString());
        row(seasons.findViewById(R.id.RecyclerView), 1).performClick();
        Intent next = nextStarted(seasons);
        assertEquals(mycima1.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("saison"));
    }

    @Test
    public void aSeasonClosesTheScreenWhenPlayIsOff() {
        mycima7 seasons = seasons();
        // playEnabled is false after resetConfig, so the click only finishes the screen and starts
        // nothing.
        row(seasons.findViewById(R.id.RecyclerView), 0).performClick();
        assertTrue(seasons.isFinishing());
        assertEquals(null, nextStarted(seasons));
    }

    @Test
    public void episodesListTheSeasonAndOpenThePlayerWithTheUrl() {
        // mycima1 takes the series URL from the static mycima7.seriesUrl rather than from its
        // Intent, so it is set before the build. With saison "2" the list fills from the season 2
        // file.
        mycima7.seriesUrl = BASE + "drama/101";
        mycima1 episodes = Robolectric.buildActivity(mycima1.class,
                new Intent().putExtra("saison", "2")).setup().get();
        RecyclerView list = episodes.findViewById(R.id.episodes_list);
        waitFor(() -> list.getAdapter().getItemCount() == 2, 10000);
        View second = row(list, 1);
        // The episode title sits in the row's hint, so texts reports it in brackets.
        assertEquals("[Ep B]", AppTestSupport.texts(second).toString());
        second.performClick();
        Intent next = nextStarted(episodes);
        assertEquals(mycima2.class.getName(), next.getComponent().getClassName());
        assertEquals(WAV, next.getStringExtra("url"));
    }

    @Test
    public void playerShowsTheSpinnerWhileBufferingAndClosesAtTheEnd() {
        // Only create runs here, so the spinner can be checked before playback starts; the rest of
        // the lifecycle follows below.
        ActivityController<mycima2> c = Robolectric.buildActivity(mycima2.class,
                new Intent().putExtra("url", WAV)).create();
        View spinner = c.get().findViewById(R.id.spinnerVideoDetails);
        assertEquals(View.VISIBLE, spinner.getVisibility());
        mycima2 player = c.start().resume().visible().get();
        // The player finishes itself when the WAV ends, having hidden the spinner and toasted End.
        waitFor(player::isFinishing, 10000);
        assertEquals(View.GONE, spinner.getVisibility());
        assertEquals("End", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aMissingSourceIsLoggedAndToastedAndFullscreenTogglesWithBack() {
        mycima2 player = player(BASE + "media/missing.wav");
        // A URL the server does not have makes playback fail; the error is logged under
        // onPlayerError and toasted.
        waitFor(() -> "not working".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertFalse(ShadowLog.getLogsForTag("onPlayerError").isEmpty());

        View video = player.findViewById(R.id.videoFullScreenPlayer);
        View icon = video.findViewById(R.id.exo_fullscreen_icon);
        // Each icon click flips fullscreen: on switches to landscape with the video filling its
        // parent, off switches to portrait with a 300 px height.
        icon.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, video.getLayoutParams().height);
        icon.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());
        assertEquals(300, video.getLayoutParams().height);
        // Back while in fullscreen only leaves fullscreen; a second back finishes the activity.
        icon.performClick();
        player.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());
        assertFalse(player.isFinishing());
        player.onBackPressed();
        assertTrue(player.isFinishing());
    }

    private mycima7 seasons() {
        mycima7 seasons = Robolectric.buildActivity(mycima7.class, new Intent()
                .putExtra("idSerie", "/drama/101").putExtra("picture_url", BASE + "img/p.png")).setup().get();
        RecyclerView list = seasons.findViewById(R.id.RecyclerView);
        // The adapter is only set once the series file has loaded, so null is checked before the
        // count.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2, 10000);
        return seasons;
    }

    private static mycima2 player(String url) {
        return Robolectric.buildActivity(mycima2.class, new Intent().putExtra("url", url)).setup().get();
    }

    /** Lays the list out and returns the view of one row. */
    static View row(RecyclerView list, int position) {
        // Measuring and laying out in a 1000 by 4000 frame creates the view holders; without a
        // layout, findViewHolderForAdapterPosition returns null. Unlike SeriesScreensTest.row,
        // this does not idle the looper first.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
