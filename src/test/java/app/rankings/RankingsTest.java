package app.rankings;

import static one.cricket.app.Looping.text;
import static one.cricket.app.Looping.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.google.android.material.tabs.TabLayout;
import com.livescorecard.cricketlive.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import one.cricket.app.Looping;
import one.cricket.app.MyApplication;
import one.cricket.app.home.ActivityMain;
import one.cricket.app.player.PlayerProfileActivity;
import stubs.ReplacementServer;

/** The Rankings tab of the main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
public class RankingsTest {

    public ActivityController<ActivityMain> controller;
    public ActivityMain main;

    @Before
    public void setUp() throws Exception {
        Looping.startServer();
        controller = Robolectric.buildActivity(ActivityMain.class).setup();
        main = controller.get();
        Looping.settle(300);
    }

    public static List<String> shown(Fragment page) {
        return texts(page.getView().findViewById(R.id.rankings_recycler));
    }

    /** The view with this id in the list of a page whose texts include the given one. */
    public static View inRow(Fragment page, String text, int id) {
        ViewGroup list = page.getView().findViewById(R.id.rankings_recycler);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text) && list.getChildAt(i).findViewById(id) != null) {
                return list.getChildAt(i).findViewById(id);
            }
        }
        throw new AssertionError("no row with " + text);
    }

    public void openRankings() throws Exception {
        main.findViewById(R.id.navigation_rankings).performClick();
        Looping.settle(100);
    }

    /** The pager's page for that play ("batting", "allrounder", "bowling") or "team". */
    public Fragment page(String play) {
        for (Fragment fragment : main.rankingsFragment.getChildFragmentManager().getFragments()) {
            if (fragment instanceof PlayerRankingsFragment && ((PlayerRankingsFragment) fragment).playType.equals(play)
                    || fragment instanceof TeamRankingsFragment && play.equals("team")) {
                return fragment;
            }
        }
        throw new AssertionError("no page " + play);
    }

    @Test
    public void rankingsTabShowsPlayersAndTeamsAndOpensAProfile() throws Exception {
        openRankings();
        assertEquals("ICC Men’s Ranking", text(main.getWindow().getDecorView(), R.id.rankings_short_name));
        TabLayout tabs = main.findViewById(R.id.rankings_tab_layout);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(tabs.getTabAt(i).getText().toString());
        }
        assertEquals(List.of("Batsmen", "All Rounder", "Bowler", "Team"), titles);
        assertEquals(0, tabs.getSelectedTabPosition());

        Fragment batsmen = page("batting");
        Looping.until(() -> shown(batsmen).contains("Virat Kohli"));
        // top three (first name, SURNAME, rating), then rows of rank, name, team, rating
        assertTrue(shown(batsmen).toString(), shown(batsmen).containsAll(List.of("Babar", "AZAM", "824")));
        int row = shown(batsmen).indexOf("Babar Azam");
        assertEquals(List.of("1", "Babar Azam", "Pakistan", "824", "2", "Virat Kohli", "India", "798"),
                shown(batsmen).subList(row - 1, row + 7));

        tabs.getTabAt(3).view.performClick();
        Fragment teams = page("team");
        Looping.until(() -> shown(teams).contains("Pakistan"));
        row = shown(teams).lastIndexOf("India");
        assertEquals(List.of("1", "India", "121", "2", "Australia", "118"), shown(teams).subList(row - 1, row + 5));

        tabs.getTabAt(0).view.performClick();
        inRow(batsmen, "Virat Kohli", R.id.player_name_team_name_container).performClick();
        Intent profile = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayerProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("p1", profile.getStringExtra("player_id"));
        assertEquals("1", profile.getStringExtra("player_type"));
        assertEquals("1", profile.getStringExtra("match_type"));
        assertEquals("ind", profile.getStringExtra("team_fkey"));
    }

    @Test
    public void womenAndAnotherFormat() throws Exception {
        openRankings();
        main.findViewById(R.id.rankings_short_name).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bottomsheet_ranking_women).performClick();
        Looping.settle(100);
        assertEquals("ICC Women’s Ranking", text(main.getWindow().getDecorView(), R.id.rankings_short_name));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        Fragment batsmen = page("batting");
        Looping.until(() -> shown(batsmen).contains("Nat Sciver-Brunt"));
        assertEquals(View.GONE, batsmen.getView().findViewById(R.id.test).getVisibility());
        int row = shown(batsmen).indexOf("Nat Sciver-Brunt");
        assertEquals(List.of("England", "752"), shown(batsmen).subList(row + 1, row + 3));

        batsmen.getView().findViewById(R.id.t20i).performClick();
        Looping.until(() -> shown(batsmen).contains("765"));
        row = shown(batsmen).lastIndexOf("Beth Mooney");
        assertEquals(List.of("1", "Beth Mooney", "Australia", "765"), shown(batsmen).subList(row - 1, row + 3));
    }

    @Test
    public void openedForBattingInAFormatShowsTheBatsmenInThatFormat() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityMain.class)
                .putExtra("playType", 1).putExtra("format_type_id", 2);
        main = Robolectric.buildActivity(ActivityMain.class, intent).setup().get();
        Looping.settle(300);
        openRankings();
        TabLayout tabs = main.findViewById(R.id.rankings_tab_layout);
        assertEquals(0, tabs.getSelectedTabPosition());
        Fragment batsmen = page("batting");
        Looping.until(() -> shown(batsmen).contains("Travis Head"));
        int row = shown(batsmen).lastIndexOf("Travis Head");
        assertEquals(List.of("1", "Travis Head", "Australia", "810"), shown(batsmen).subList(row - 1, row + 3));
    }

    /** Taps T20I and at once ODI again, before T20I's answer has come: ODI's list stays shown. */
    public static void t20AndBackToOdi(Fragment page, String name, String odiRating, String t20Rating) throws Exception {
        page.getView().findViewById(R.id.t20i).performClick();
        page.getView().findViewById(R.id.odi).performClick();
        Looping.until(() -> shown(page).contains(name));
        Looping.settle(200);
        assertTrue(shown(page).toString(), shown(page).contains(odiRating));
        assertFalse(shown(page).toString(), shown(page).contains(t20Rating));
    }

    @Test
    public void goingBackToAFormatBeforeAnotherOnesAnswerKeepsItShown() throws Exception {
        openRankings();
        Fragment batsmen = page("batting");
        Looping.until(() -> shown(batsmen).contains("Virat Kohli"));
        t20AndBackToOdi(batsmen, "Babar Azam", "824", "810");

        ((TabLayout) main.findViewById(R.id.rankings_tab_layout)).getTabAt(3).view.performClick();
        Fragment teams = page("team");
        Looping.until(() -> shown(teams).contains("Pakistan"));
        t20AndBackToOdi(teams, "India", "121", "268");
    }

    @Test
    public void comingBackToTheAppKeepsTheTeamList() throws Exception {
        openRankings();
        ((TabLayout) main.findViewById(R.id.rankings_tab_layout)).getTabAt(3).view.performClick();
        Fragment teams = page("team");
        Looping.until(() -> shown(teams).contains("Pakistan"));
        List<String> before = shown(teams);
        controller.pause().stop();
        Looping.settle(100);
        controller.start().resume();
        Looping.settle(1000);
        assertEquals(before, shown(teams));
    }

    /**
     * Taps that format of the page with these names not known yet and the server failing from the moment the
     * ranking has been answered: the name lookup fails, the error shows, and Retry then loads the list.
     */
    public static void failedLookupThenRetry(Fragment page, RequestQueue queue, SharedPreferences names, int format, String expected) throws Exception {
        names.edit().clear().commit();
        boolean[] done = {false};
        queue.addRequestEventListener(new RequestQueue.RequestEventListener() {
            @Override
            public void onRequestEvent(Request<?> request, int event) {
                if (!done[0] && event == RequestQueue.RequestEvent.REQUEST_NETWORK_DISPATCH_FINISHED && request.getUrl().endsWith("getRanking")) {
                    done[0] = true;
                    ReplacementServer.failWith = 500;
                }
            }
        });
        page.getView().findViewById(format).performClick();
        Looping.until(() -> shown(page).contains("SOMETHING WENT WRONG"));
        ReplacementServer.failWith = 0;
        inRow(page, "SOMETHING WENT WRONG", R.id.no_internet_btn_retry).performClick();
        Looping.until(() -> shown(page).contains(expected));
    }

    @Test
    public void aFailedNameLookupShowsTheErrorAndRetryLoadsTheList() throws Exception {
        MyApplication app = (MyApplication) main.getApplication();
        openRankings();
        PlayerRankingsFragment batsmen = (PlayerRankingsFragment) page("batting");
        Looping.until(() -> shown(batsmen).contains("Virat Kohli"));
        failedLookupThenRetry(batsmen, batsmen.requestQueue, app.getPlayerPrefs(), R.id.t20i, "Travis Head");
        failedLookupThenRetry(batsmen, batsmen.requestQueue, app.getTeamsPrefs(), R.id.test, "Joe Root");

        ((TabLayout) main.findViewById(R.id.rankings_tab_layout)).getTabAt(3).view.performClick();
        TeamRankingsFragment teams = (TeamRankingsFragment) page("team");
        Looping.until(() -> shown(teams).contains("Pakistan"));
        failedLookupThenRetry(teams, teams.requestQueue, app.getTeamsPrefs(), R.id.t20i, "268");
    }
}
