package one.cricket.app.series;

import static app.priledor.SeriesTabTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.livescorecard.cricketlive.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.series.fixtures.SquadFragment;
import one.cricket.app.Looping;
import one.cricket.app.player.PlayerProfileActivity;
import stubs.ReplacementServer;

/** The series screen as the Series tab opens it (its matches, squads and points table), and the squads' retry after an error. */
@RunWith(RobolectricTestRunner.class)
public class SeriesScreenTest {

    @Before
    public void setUp() throws Exception {
        Looping.startServer();
    }

    public static SeriesActivity open() {
        Intent intent = new Intent().putExtra("id", "9002").putExtra("mf", (String) null).putExtra("name", "T20 World Cup 2026");
        return Robolectric.buildActivity(SeriesActivity.class, intent).setup().get();
    }


    public static <T extends Fragment> T fragment(SeriesActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    public static void selectTab(SeriesActivity activity, int index) {
        ((TabLayout) activity.findViewById(R.id.series_tab_layout)).getTabAt(index).select();
    }

    @Test
    public void seriesScreenShowsMatchesSquadsAndThePointsTable() throws Exception {
        SeriesActivity activity = open();
        assertEquals("T20 World Cup 2026", Looping.text(activity.getWindow().getDecorView(), R.id.series_name));
        RecyclerView matches = activity.findViewById(R.id.series_matches_recycler_view);
        Looping.until(() -> text(matches).contains("India won by 15 runs"));
        assertTrue(text(matches), text(matches).startsWith("25 November, Wednesday\nT20 World Cup 2026\n3rd T20\nIndia\n"));
        assertTrue(text(matches), text(matches).contains("New Zealand\nWankhede Stadium, Mumbai\nIndia won by 15 runs\n"));

        selectTab(activity, 1);
        ExpandableListView squads = fragment(activity, SquadFragment.class).squadList;
        Looping.until(() -> squads.getChildCount() == 5);
        assertEquals("India", Looping.text(squads.getChildAt(0), R.id.blue_with_down_arrow));
        squads.performItemClick(squads.getChildAt(1), 1, 0);
        Looping.settle(100);
        GridView pakistan = squads.getChildAt(2).findViewById(R.id.grid_view);
        assertEquals("Babar Azam(c) (wk) ", ((TextView) pakistan.getChildAt(0)).getText().toString());
        pakistan.getChildAt(1).performClick();
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("p10", profile.getStringExtra("player_id"));
        assertEquals("pak", profile.getStringExtra("team_fkey"));

        selectTab(activity, 2);
        RecyclerView table = activity.findViewById(R.id.series_points_table_recycler_view);
        Looping.until(() -> text(table).contains("Group B"));
        assertTrue(text(table), text(table).startsWith("Group A\nTeam\nP\nW\nL\nPts\nNRR\nIndia\n1\n1\n0\n2\n+0.750\n"));
    }

    @Test
    public void squadsLoadWhenTheTabIsShownAgainAfterAnError() throws Exception {
        ReplacementServer.failWith = 500;
        SeriesActivity activity = open();
        SquadFragment squads = fragment(activity, SquadFragment.class);
        Looping.settle(1500);
        assertEquals(0, squads.squadList.getChildCount());

        ReplacementServer.failWith = 0;
        selectTab(activity, 1);
        Looping.until(() -> squads.squadList.getChildCount() == 5);
        assertEquals(View.GONE, squads.shimmerContainer.getVisibility());
    }
}
