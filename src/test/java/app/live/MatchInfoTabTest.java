package app.live;

import static one.cricket.app.Looping.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.livescorecard.cricketlive.R;

import net.cachapa.expandablelayout.ExpandableLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import one.cricket.app.Looping;
import one.cricket.app.MyApplication;
import one.cricket.app.live.NewLiveMatchActivity;
import one.cricket.app.player.PlayerProfileActivity;

/** The info tab of an upcoming match, from its iV4 node or from the server when the node is missing. */
@RunWith(RobolectricTestRunner.class)
public class MatchInfoTabTest {

    @Before
    public void setUp() throws Exception {
        Looping.startServer();
    }

    /** The extras AllMatchesFragment's openMatch puts for the upcoming T20 semi-final m3 (ENG v AUS). */
    public static Intent homeCardIntent() {
        return Looping.matchIntent("m3", 2, "eng", "aus", "England", "Australia", "0", "Semi-Final T20", "T20 World Cup 2026", "2030-01-01 00:00:00");
    }

    /** The extras FixturesAdapter's MatchClickListener puts for the upcoming fixture f9 (AUS v NZ, id 109), which has no iV4 node. */
    public static Intent fixtureIntent() {
        return Looping.matchIntent("f9", 2, "aus", "nz", "Australia", "New Zealand", "0", "AUS NZ", "T20 World Cup 2026", "2026-12-11 14:00:00")
                .putExtra("id", "109")
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /** Opens the match and waits until its info tab has the previous encounters and the players to watch. */
    public static PreLiveMatchFragment openInfo(Intent intent) throws Exception {
        NewLiveMatchActivity activity = Robolectric.buildActivity(NewLiveMatchActivity.class, intent).setup().get();
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem());
        PreLiveMatchFragment info = (PreLiveMatchFragment) activity.adapter.getItem(0);
        Looping.until(() -> info.getView() != null && !info.encounters.isEmpty() && !info.bowlers.isEmpty());
        Looping.settle(200);
        return info;
    }

    @Test
    public void theInfoTabShowsTheMatchFromItsInfoNode() throws Exception {
        PreLiveMatchFragment info = openInfo(homeCardIntent());
        View root = info.getView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.pre_live_main_layout).getVisibility());
        assertEquals("England", text(NewLiveMatchActivity.instance.getWindow().getDecorView(), R.id.live_upcoming_full_team1));
        assertEquals("Australia", text(NewLiveMatchActivity.instance.getWindow().getDecorView(), R.id.live_upcoming_full_team2));
        // the header shows the upcoming match (teams and, once the one-second timer ticks, the countdown), not the live score
        View header = NewLiveMatchActivity.instance.findViewById(R.id.score_board_background);
        Looping.until(() -> Looping.texts(header).toString().matches("\\[England, Starts in, \\d+ days, Australia]"));
        assertEquals("ENG", text(root, R.id.pre_live_team1_name_short));
        assertEquals("AUS", text(root, R.id.pre_live_team2_name_short));
        assertEquals("4 - 6", text(root, R.id.pre_live_hth));

        // venue, its stats and the weather
        assertEquals("Wankhede Stadium, Mumbai", text(root, R.id.pre_live_pitch_info));
        assertEquals("171", text(root, R.id.pre_live_avg_1_inning_score));
        assertEquals("230/4", text(root, R.id.pre_live_highest_total));
        assertEquals("201/5 by IND", text(root, R.id.pre_live_highest_chased));
        assertEquals("31°C", text(root, R.id.pre_live_temperature));
        assertEquals("62%", text(root, R.id.pre_live_humidity));
        assertEquals("Mostly sunny", text(root, R.id.pre_live_weather_type_txt));

        // the recent form of both teams, from "W2L1W1-L1W3"
        assertEquals(Arrays.asList("W", "W", "L", "W"), info.team1Form);
        assertEquals(Arrays.asList("L", "W", "W", "W"), info.team2Form);
        assertEquals(4, ((RecyclerView) root.findViewById(R.id.pre_live_team2_form_recycler)).getChildCount());

        // the pitch report opens under the venue
        ExpandableLayout pitch = root.findViewById(R.id.preLiveExpanableID);
        Looping.until(() -> text(root, R.id.pre_live_pitch_info_details).length() > 0);
        assertTrue(text(root, R.id.pre_live_pitch_info_details).startsWith("A flat, hard deck"));
        root.findViewById(R.id.pre_live_pitch_info).performClick();
        assertTrue(pitch.isExpanded());

        // the previous T20 between them
        assertEquals(View.VISIBLE, root.findViewById(R.id.pre_match_previous_encounter_layout).getVisibility());
        RecyclerView encounters = root.findViewById(R.id.pre_live_recycler_view_previous_encounter);
        assertEquals(1, encounters.getChildCount());
        View encounter = encounters.getChildAt(0);
        assertTrue(text(encounter, R.id.element_previous_ec_series_name).endsWith(". 7th T20"));
        assertEquals("14 Nov", text(encounter, R.id.element_previous_ec_date));
        assertEquals("178/6", text(encounter, R.id.prevoius_ec_main1_score));
        // a gap between the score and its overs
        assertEquals("20", text(encounter, R.id.prevoius_ec_main1_over));
        assertTrue(encounter.findViewById(R.id.prevoius_ec_main1_over).getLeft() > encounter.findViewById(R.id.prevoius_ec_main1_score).getRight());
        assertEquals("England won by 13 runs", text(encounter, R.id.prevoius_ec_result));

        // players to watch stay locked: the video never fills and the user is told so
        assertEquals(View.GONE, root.findViewById(R.id.pre_live_players_layout_inner).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.frameLayoutPlayerToWatchID).getVisibility());
        root.findViewById(R.id.buttonWatchVideoID).performClick();
        assertEquals("Not available", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, root.findViewById(R.id.pre_live_players_layout_inner).getVisibility());
    }

    @Test
    public void aProUserSeesThePlayersToWatch() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        app.getAdsPrefs().edit().putBoolean("app_ads_pro", true).commit();
        PreLiveMatchFragment info = openInfo(homeCardIntent());
        View root = info.getView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.pre_live_players_layout_inner).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.frameLayoutPlayerToWatchID).getVisibility());

        // England's batters and bowlers, from their innings in the scorecards
        RecyclerView batsmen = root.findViewById(R.id.pre_live_recycler_view_batsman);
        assertEquals(2, batsmen.getChildCount());
        assertEquals("Joe Root", text(batsmen.getChildAt(0), R.id.element_player_to_watch_name));
        assertEquals("ENG", text(batsmen.getChildAt(0), R.id.element_player_to_watch_team));
        RecyclerView bowlers = root.findViewById(R.id.pre_live_recycler_view_bowler);
        assertEquals("Ben Stokes", text(bowlers.getChildAt(1), R.id.element_player_to_watch_name));

        bowlers.getChildAt(1).performClick();
        Intent profile = shadowOf(NewLiveMatchActivity.instance).getNextStartedActivity();
        assertEquals(PlayerProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("p8", profile.getStringExtra("player_id"));
        assertEquals("0", profile.getStringExtra("player_type"));
        assertEquals("eng", profile.getStringExtra("team_fkey"));
    }

    @Test
    public void aMatchWithoutInfoNodeIsAskedFromTheServer() throws Exception {
        PreLiveMatchFragment info = openInfo(fixtureIntent());
        View root = info.getView();
        assertEquals("Australia", text(NewLiveMatchActivity.instance.getWindow().getDecorView(), R.id.live_upcoming_full_team1));
        assertEquals("New Zealand", text(NewLiveMatchActivity.instance.getWindow().getDecorView(), R.id.live_upcoming_full_team2));
        assertEquals("0 - 1", text(root, R.id.pre_live_hth));
        assertEquals("Wankhede Stadium, Mumbai", text(root, R.id.pre_live_pitch_info));
        assertEquals("154", text(root, R.id.pre_live_avg_2_inning_score));
        assertEquals(Arrays.asList("L", "W", "L"), info.team1Form);
        assertEquals(Arrays.asList("W"), info.team2Form);
        // the server's answer has no weather, and no pitch report is asked for
        assertEquals("", text(root, R.id.pre_live_pitch_info_details));
        assertEquals(View.GONE, root.findViewById(R.id.pre_live_weather_layout).getVisibility());
        assertEquals("New Zealand won by 6 wickets",
                text(((RecyclerView) root.findViewById(R.id.pre_live_recycler_view_previous_encounter)).getChildAt(0), R.id.prevoius_ec_result));
    }
}
