package one.cricket.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.database.FirebaseDatabase;
import com.livescorecard.cricketlive.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.home.HomeFragment;
import one.cricket.app.Looping;
import one.cricket.app.live.NewLiveMatchActivity;

/** The start screen, its tabs and the home cards: ActivityMain as the launcher opens it, on a screen tall enough for every card. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class HomeScreenTest {

    public ActivityMain main;

    @Before
    public void setUp() throws Exception {
        Looping.startServer();
    }

    public void launch() {
        main = Robolectric.buildActivity(ActivityMain.class).setup().get();
    }

    /** The visible text of a view tree, one " | " after each text. */
    public static String text(View view) {
        StringBuilder text = new StringBuilder();
        for (String shown : Looping.texts(view)) {
            if (!shown.isEmpty()) {
                text.append(shown).append(" | ");
            }
        }
        return text.toString();
    }

    /** The shown page of the home pager: its cards and series headers, in list order. */
    public View page(int position) {
        HomeFragment home = (HomeFragment) main.homeFragment;
        return home.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.home_viewpager + ":" + position).getView();
    }

    public static List<View> rows(View page) {
        ViewGroup list = page.findViewById(R.id.home_expnadable_list_view);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i)).length() > 0) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    public void tapTab(int itemId) {
        main.bottomNavigation.findViewById(itemId).performClick();
    }

    @Test
    public void tabsShowTheirFragmentAndHeader() throws Exception {
        launch();
        assertEquals("Live Cricket Scores", main.headerTitle.getText().toString());
        assertEquals(View.VISIBLE, main.homeFragment.getView().getVisibility());

        tapTab(R.id.navigation_series);
        Looping.settle(300);
        // the series tab's header: "Series", or the name of the series it has chosen
        assertEquals(main.seriesTitle == null ? "Series" : main.seriesTitle, main.headerTitle.getText().toString());
        assertEquals(View.VISIBLE, main.header.getVisibility());
        assertTrue(main.seriesFragment.isAdded());
        assertEquals(R.id.main_container, ((View) main.seriesFragment.getView().getParent()).getId());
        assertEquals(View.GONE, main.homeFragment.getView().getVisibility());

        tapTab(R.id.navigation_fixtures);
        Looping.settle(300);
        assertEquals("Fixtures", main.headerTitle.getText().toString());
        assertEquals(View.VISIBLE, main.fixturesFragment.getView().getVisibility());
        assertEquals(View.GONE, main.seriesFragment.getView().getVisibility());

        tapTab(R.id.navigation_rankings);
        Looping.settle(300);
        assertEquals(View.GONE, main.header.getVisibility());
        assertEquals(View.VISIBLE, main.rankingsFragment.getView().getVisibility());

        tapTab(R.id.navigation_home);
        Looping.settle(300);
        assertEquals(View.VISIBLE, main.header.getVisibility());
        assertEquals("Live Cricket Scores", main.headerTitle.getText().toString());
        assertEquals(View.VISIBLE, main.homeFragment.getView().getVisibility());
        assertEquals(View.GONE, main.rankingsFragment.getView().getVisibility());
        // the in-app update check found no update: still the main screen, nothing else started
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void allMatchesShowsEveryCardUnderItsSeriesAndATapOpensTheMatch() throws Exception {
        launch();
        HomeFragment home = (HomeFragment) main.homeFragment;
        home.tabLayout.getTabAt(1).view.performClick();
        Looping.until(() -> text(page(1)).contains("England won by 25 runs"));

        List<View> rows = rows(page(1));
        assertEquals("T20 World Cup 2026 | ", text(rows.get(0)));
        assertEquals("12th T20 | LIVE | IND | 182-6 | 20.0 | PAK | 95-3* | 11.2 | Pakistan need 88 runs in 52 balls | RR : 10.15 | ", text(rows.get(1)));
        assertTrue(text(rows.get(2)).startsWith("Semi-Final T20 | Upcoming | England | Australia | Starts in: "));
        assertEquals("Border-Gavaskar Trophy 2026 | ", text(rows.get(3)));
        assertEquals("2nd Test, Day 2 | LIVE | AUS | 445 | 120.3 | IND | 180-4* | 52 | Day 2 - Session 2 | ", text(rows.get(4)));
        assertEquals("England tour of New Zealand 2026 | ", text(rows.get(5)));
        assertEquals("1st ODI | Finished | ENG | 310-7 | 50.0 | NZ | 285 | 48.3 | England won by 25 runs | ", text(rows.get(6)));
        // the white "Finished" sits on an opaque pill
        assertEquals(255, rows.get(6).findViewById(R.id.element_dynamic_series_no_live_badge_indicator).getBackground().getAlpha());

        rows.get(6).findViewById(R.id.element_dynamic_series_live_clickable_1).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(NewLiveMatchActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("m4", intent.getStringExtra("key"));
        assertEquals("104", intent.getStringExtra("id"));
        assertEquals(1, intent.getIntExtra("type", -1));
        assertEquals(1, intent.getIntExtra("format_type_id", -1));
        assertEquals("ENG", intent.getStringExtra("team1"));
        assertEquals("NZ", intent.getStringExtra("team2"));
        assertEquals("England", intent.getStringExtra("team1_full"));
        assertEquals("New Zealand", intent.getStringExtra("team2_full"));
        assertEquals("2", intent.getStringExtra("status"));
        assertEquals("1st ODI", intent.getStringExtra("matchDay"));
        assertEquals("England tour of New Zealand 2026", intent.getStringExtra("seriesName"));
    }

    @Test
    public void aScoreWrittenToTheDatabaseUpdatesTheLiveCard() throws Exception {
        launch();
        Looping.until(() -> text(page(0)).contains("95-3*"));

        FirebaseDatabase.getInstance().getReference("liveMatches2/m1/k").setValue("120-4(14.1");
        Looping.until(() -> text(page(0)).contains("120-4*"));

        String card = text(rows(page(0)).get(1));
        assertTrue(card, card.contains("PAK | 120-4* | 14.1 | "));
        assertTrue(card, card.contains("RR : 10.80"));
        assertTrue(text(page(0)).contains("2nd Test, Day 2 | "));
    }

    @Test
    public void liveTabSaysNoLiveMatchWhenNoneIsLive() throws Exception {
        // m1 (T20) and m2 (Test, day 2) finished: type codes 2 and 22
        FirebaseDatabase.getInstance().getReference("liveMatches2/m1/n").setValue("2");
        FirebaseDatabase.getInstance().getReference("liveMatches2/m2/n").setValue("22");
        launch();
        Looping.until(() -> page(0).findViewById(R.id.layout_no_match_live).getVisibility() == View.VISIBLE);

        assertEquals("No live match right now | ", text(page(0)));
    }
    /** Threads of the app's card timers and Volley request queues still running. */
    public static long threads(String kind) {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> kind.equals("timer") ? t.getName().startsWith("Timer-") : t instanceof com.android.volley.NetworkDispatcher)
                .count();
    }

    @Test
    public void closingTheHomeScreenStopsItsCardTimersAndRequestQueues() throws Exception {
        long timers = threads("timer"), queues = threads("volley");
        ActivityController<ActivityMain> screen = Robolectric.buildActivity(ActivityMain.class).setup();
        main = screen.get();
        ((HomeFragment) main.homeFragment).tabLayout.getTabAt(1).view.performClick();
        Looping.until(() -> text(page(1)).contains("England won by 25 runs"));

        screen.pause().stop().destroy();
        Looping.until(() -> threads("timer") <= timers && threads("volley") <= queues);
    }
}
