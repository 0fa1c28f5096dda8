package app.live;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.database.FirebaseDatabase;
import com.livescorecard.cricketlive.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import one.cricket.app.Looping;
import one.cricket.app.live.NewLiveMatchActivity;
import one.cricket.app.live.LiveMatchScreenTest;
import one.cricket.app.player.PlayerProfileActivity;
import stubs.ReplacementServer;

/** The scorecard tab of the finished ODI m4 (ENG v NZ): two innings, one open at a time. */
@RunWith(RobolectricTestRunner.class)
public class ScorecardTabTest {

    @Before
    public void setUp() throws Exception {
        Looping.startServer();
    }

    /** The extras AllMatchesFragment's openMatch puts for m4. */
    public static Intent homeCardIntent() {
        return Looping.matchIntent("m4", 1, "eng", "nz", "England", "New Zealand", "2", "1st ODI", "England tour of New Zealand 2026", "");
    }

    public static String text(RecyclerView list, int position, int id) throws Exception {
        Looping.settle(100);
        return Looping.text(list.findViewHolderForAdapterPosition(position).itemView, id);
    }

    @Test
    public void theScorecardShowsEachInningsAndOpensThePlayers() throws Exception {
        NewLiveMatchActivity activity = Robolectric.buildActivity(NewLiveMatchActivity.class, homeCardIntent()).setup().get();
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(2).view.performClick();
        ScorecardFragment scorecard = (ScorecardFragment) activity.adapter.getItem(2);
        Looping.until(() -> scorecard.inningsList.size() == 2);
        RecyclerView list = scorecard.getView().findViewById(R.id.scorecardRecyclerView);

        // the last innings is open: New Zealand, all out
        assertEquals("England", text(list, 0, R.id.team_name));
        assertEquals("310/7", text(list, 0, R.id.team_total));
        assertEquals("New Zealand", text(list, 1, R.id.team_name));
        assertEquals("285", text(list, 1, R.id.team_total));
        assertEquals("Kane Williamson(c & wk)", text(list, 3, R.id.player_name));
        assertEquals("c Ben Stokes b Joe Root", text(list, 3, R.id.outstatus));

        // opening England's innings closes New Zealand's
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.parent_group_container).performClick();
        assertEquals("Joe Root(wk)", text(list, 2, R.id.player_name));
        assertEquals("c&b Kane Williamson", text(list, 2, R.id.outstatus));
        assertEquals("112", text(list, 2, R.id.runs_overs));
        assertEquals("114.29", text(list, 2, R.id.strikerate_economy));
        assertEquals("Ben Stokes(c)", text(list, 3, R.id.player_name));
        assertEquals("Not Out", text(list, 3, R.id.outstatus));
        assertEquals("Extras:  16 (b 2, lb 5, w 8, nb 1, p 0)", text(list, 4, R.id.container_name));
        assertEquals("Total: 310/7", text(list, 4, R.id.value));
        assertEquals("Bowling", text(list, 5, R.id.scorecard_heading));
        assertEquals("Kane Williamson", text(list, 7, R.id.player_name));
        assertEquals("10.0", text(list, 7, R.id.runs_overs));
        assertEquals("5.80", text(list, 7, R.id.strikerate_economy));
        assertEquals("Fall of Wickets", text(list, 8, R.id.scorecard_heading));
        assertEquals("Joe Root(wk)", text(list, 10, R.id.batsman_name_wicket));
        assertEquals("1-251", text(list, 10, R.id.score_wicket));
        assertEquals("35.4", text(list, 10, R.id.over_wicket));
        assertEquals("New Zealand", text(list, 11, R.id.team_name));

        // a batter's name opens the player
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.player_name).performClick();
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("p7", profile.getStringExtra("player_id"));
        assertEquals("1", profile.getStringExtra("player_type"));
        assertEquals("eng", profile.getStringExtra("team_fkey"));
    }

    @Test
    public void aScorecardWithNoInningsYetSaysTheMatchHasNotStarted() throws Exception {
        NewLiveMatchActivity activity = Robolectric.buildActivity(NewLiveMatchActivity.class, LiveMatchScreenTest.homeCardIntent("m1")).setup().get();
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(2).view.performClick();
        ScorecardFragment scorecard = (ScorecardFragment) activity.adapter.getItem(2);
        // the live match's scorecard node comes with its series type and no innings yet
        FirebaseDatabase.getInstance().getReference("sC4").child("m1").setValue(Collections.singletonMap("st", "1"));
        Looping.until(() -> "1".equals(scorecard.seriesType));
        RecyclerView list = scorecard.getView().findViewById(R.id.scorecardRecyclerView);
        assertEquals("Match has not been started yet. Visit later!", text(list, 0, R.id.textView));
        assertEquals(View.GONE, scorecard.getView().findViewById(R.id.shimmer_view_container).getVisibility());
    }

    @Test
    public void theScorecardComesWhenTheNamesLoadAfterAFailedFetch() throws Exception {
        // the network fails while the match opens: the names of the players and teams do not come
        ReplacementServer.failWith = 500;
        ActivityController<NewLiveMatchActivity> controller = Robolectric.buildActivity(NewLiveMatchActivity.class, homeCardIntent()).setup();
        ((TabLayout) controller.get().findViewById(R.id.tabLayout)).getTabAt(2).view.performClick();
        ScorecardFragment scorecard = (ScorecardFragment) controller.get().adapter.getItem(2);
        Looping.settle(1500);
        ReplacementServer.failWith = 0;

        // the user leaves the app and comes back
        controller.pause().resume();
        Looping.until(() -> scorecard.inningsList.size() == 2);
        RecyclerView list = scorecard.getView().findViewById(R.id.scorecardRecyclerView);
        assertEquals("England", text(list, 0, R.id.team_name));
        assertEquals("Kane Williamson(c & wk)", text(list, 3, R.id.player_name));
        assertEquals(View.GONE, scorecard.getView().findViewById(R.id.shimmer_view_container).getVisibility());
    }
}
