package app.priledor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.getkeepsafe.taptargetview.TapTargetView;
import com.google.firebase.database.FirebaseDatabase;
import com.livescorecard.cricketlive.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

import one.cricket.app.Looping;
import one.cricket.app.home.ActivityMain;
import one.cricket.app.live.NewLiveMatchActivity;
import one.cricket.app.series.SeriesActivity;

/** The Series tab of ActivityMain (the current series, its live cards, news, matches and points table; the series picker). */
@RunWith(RobolectricTestRunner.class)
public class SeriesTabTest {

    public ActivityController<ActivityMain> controller;
    public ActivityMain main;
    public PrileDorFragment tab;

    @Before
    public void setUp() throws Exception {
        Looping.startServer();
        controller = Robolectric.buildActivity(ActivityMain.class).setup();
        main = controller.get();
        main.findViewById(R.id.navigation_series).performClick();
        tab = (PrileDorFragment) main.seriesFragment;
        Looping.until(() -> tab.liveMatchItems.size() > 0 && text(tab.mainRecyclerView).contains("Group B"));
    }

    /** The visible texts of a view tree, one line each. */
    public static String text(View view) {
        StringBuilder text = new StringBuilder();
        for (String line : Looping.texts(view)) {
            text.append(line).append('\n');
        }
        return text.toString();
    }

    public LiveSeriesViewHolder card(String matchKey) {
        for (LiveSeriesViewHolder holder : tab.liveMatchPagerAdapter.cardHolders) {
            if (holder.currentMatch.matchId.equals(matchKey)) {
                return holder;
            }
        }
        throw new AssertionError("no card for " + matchKey);
    }

    /** A live-match node of the series' database path, as the server writes it. */
    public static Map<String, Object> liveNode(String start, String team1, String team2, String number, String state, String series) {
        Map<String, Object> node = new HashMap<>();
        node.put("a", start);
        node.put("b", team1);
        node.put("c", team2);
        node.put("e", number);
        node.put("f", "104");
        node.put("n", state);
        node.put("q", series);
        return node;
    }

    @Test
    public void seriesTabShowsTheFirstSeriesAndATapOnALiveCardOpensTheMatch() {
        assertEquals("T20 World Cup 2026", main.headerTitle.getText().toString());
        assertEquals("T20 World Cup 2026", tab.seriesNameView.getText().toString());
        // the chase card: Pakistan's overs and the runs they need
        LiveSeriesViewHolder chase = card("m1");
        assertEquals("IND", chase.shortTeam1.getText().toString());
        assertEquals("95-3*", chase.main2Score.getText().toString());
        assertEquals("11.2", chase.main2Over.getText().toString());
        assertEquals("Pakistan need 88 runs in 52 balls", chase.comment.getText().toString());
        assertEquals("Upcoming", card("m3").matchStatus.getText().toString());
        // news, then the upcoming and recent matches and the points table with its groups
        String list = text(tab.mainRecyclerView);
        assertTrue(list, list.startsWith("Latest News\nUpcoming\nEngland\nAustralia\n"));
        assertTrue(list, list.contains("Recent\nAustralia\nEngland\nAustralia won by 20 runs\n"));
        assertTrue(list, list.contains("Points Table\nGroup A\n"));
        assertTrue(list, list.contains("India\n1\n1\n0\n+0.750\n2\n"));
        assertTrue(list, list.contains("Players on Top\n"));

        chase.clickable2.performClick();
        Intent intent = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(NewLiveMatchActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("m1", intent.getStringExtra("key"));
        assertEquals("IND", intent.getStringExtra("team1"));
        assertEquals(main.app.getTeamLogoUrl("ind"), intent.getStringExtra("flag1"));
        assertEquals("ind", intent.getStringExtra("t1f"));
        assertEquals("pak", intent.getStringExtra("t2f"));
        assertEquals("T20 World Cup 2026", intent.getStringExtra("seriesName"));
        // so does a tap on the card's top row, the match name
        chase.clickable1.performClick();
        intent = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(NewLiveMatchActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("m1", intent.getStringExtra("key"));

        // a heading opens the series screen
        tab.mainRecyclerView.getChildAt(0).performClick();
        intent = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(SeriesActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("9002", intent.getStringExtra("id"));
        assertEquals("T20 World Cup 2026", intent.getStringExtra("name"));
    }

    @Test
    public void pickingTheOtherSeriesChangesTheHeaderAndTheCards() throws Exception {
        // the "Change Series" tip points at the series card: a tap on it opens the picker
        TapTargetView tip = null;
        ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof TapTargetView) {
                tip = (TapTargetView) decor.getChildAt(i);
            }
        }
        Looping.settle(1000);
        int[] card = new int[2];
        int[] tipAt = new int[2];
        tab.togglingCard.getLocationOnScreen(card);
        tip.getLocationOnScreen(tipAt);
        tip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
                card[0] - tipAt[0] + tab.togglingCard.getWidth() / 2f, card[1] - tipAt[1] + tab.togglingCard.getHeight() / 2f, 0));
        tip.performClick();
        Looping.until(() -> tab.seriesDialog.isShowing() && tab.dialogBinding.recyclerViewSeries.getChildCount() == 2);

        View second = tab.dialogBinding.recyclerViewSeries.getChildAt(1);
        assertEquals(" Border-Gavaskar Trophy 2026", Looping.text(second, R.id.element_home_key_tournament_series_name));
        second.findViewById(R.id.element_home_key_tournament_series_layout).performClick();
        Looping.until(() -> tab.liveMatchItems.size() == 1 && tab.liveMatchItems.get(0).matchId.equals("m2"));

        assertEquals("Border-Gavaskar Trophy 2026", main.headerTitle.getText().toString());
        assertEquals("9001", main.app.getExtrasPrefs().getString("selected_series_id", ""));
        assertFalse(tab.seriesDialog.isShowing());
        Looping.until(() -> text(tab.mainRecyclerView).contains("India won by 5 wickets"));
        // the first series' cards no longer listen
        FirebaseDatabase.getInstance().getReference("dynamic/series/s2/m1/a").setValue("Pakistan need 80 runs in 40 balls");
        Looping.settle(200);
        assertEquals(1, tab.liveMatchItems.size());
        assertEquals("m2", tab.liveMatchItems.get(0).matchId);

        // its last live match ends: the "no live match" view shows and the list keeps its rows
        FirebaseDatabase.getInstance().getReference("dynamic/series/s1/m2").setValue(null);
        Looping.until(() -> tab.liveMatchItems.isEmpty());
        assertEquals(View.VISIBLE, tab.noLiveMatchLayout.getVisibility());
        assertTrue(text(tab.mainRecyclerView), text(tab.mainRecyclerView).contains("India won by 5 wickets"));

        // the user leaves the app and comes back: the series listens again and its list stays
        controller.pause().stop();
        Looping.settle(200);
        controller.restart().start().resume();
        Looping.settle(500);
        assertEquals(View.VISIBLE, tab.noLiveMatchLayout.getVisibility());
        assertTrue(text(tab.mainRecyclerView), text(tab.mainRecyclerView).contains("India won by 5 wickets"));
    }

    @Test
    public void liveEntriesWithoutSomeOfTheirPartsStillShowTheirCards() throws Exception {
        // the chase loses its series reference: the card stays, with the match number alone
        FirebaseDatabase.getInstance().getReference("dynamic/series/s2/m1/q").setValue(null);
        Looping.until(() -> card("m1").matchName.getText().toString().equals(" 12th T20"));
        assertEquals("95-3*", card("m1").main2Score.getText().toString());

        main.app.getExtrasPrefs().edit().putBoolean("series", true).apply();
        tab.togglingCard.performClick();
        Looping.until(() -> tab.seriesDialog.isShowing() && tab.dialogBinding.recyclerViewSeries.getChildCount() == 2);
        tab.dialogBinding.recyclerViewSeries.getChildAt(1).findViewById(R.id.element_home_key_tournament_series_layout).performClick();
        Looping.until(() -> tab.liveMatchItems.size() == 1 && tab.liveMatchItems.get(0).matchId.equals("m2"));
        assertEquals("Day 2 - Session 2", card("m2").comment.getText().toString());

        // the Test's state gives its session alone, with no break
        FirebaseDatabase.getInstance().getReference("dynamic/series/s1/m2/s").setValue("3");
        Looping.until(() -> card("m2").comment.getText().toString().equals("Day 2 - Session 3"));
        assertEquals(View.VISIBLE, card("m2").liveBadgeIndicator.getVisibility());

        // the next Test is written before its innings count
        FirebaseDatabase.getInstance().getReference("dynamic/series/s1/m9")
                .setValue(liveNode("&1893600000000", "aus", "ind", "3", "8", "^s1"));
        Looping.until(() -> tab.liveMatchItems.size() == 2);
        assertEquals("Upcoming", card("m9").matchStatus.getText().toString());
        assertEquals("Australia", card("m9").fullTeam1.getText().toString());
        assertEquals("India", card("m9").fullTeam2.getText().toString());
    }

    @Test
    public void closingTheAppStopsTheCardsCountdown() throws Exception {
        long start = System.currentTimeMillis() + 3 * 60 * 60 * 1000L;
        FirebaseDatabase.getInstance().getReference("dynamic/series/s2/m4")
                .setValue(liveNode("&" + start, "nz", "ind", "14", "0", "^s2"));
        Looping.until(() -> tab.liveMatchItems.size() == 3 && card("m4").comment.getText().toString().matches("Starts in: 02:\\d\\d:\\d\\d"));
        String before = card("m4").comment.getText().toString();
        Looping.until(() -> !card("m4").comment.getText().toString().equals(before));

        LiveSeriesViewHolder countdown = card("m4");
        controller.pause().stop().destroy();
        Looping.settle(1500);
        String left = countdown.comment.getText().toString();
        Looping.settle(2500);
        assertEquals(left, countdown.comment.getText().toString());
    }
}
