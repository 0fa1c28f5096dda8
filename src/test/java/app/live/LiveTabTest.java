package app.live;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.livescorecard.cricketlive.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import one.cricket.app.Looping;
import one.cricket.app.MyApplication;
import one.cricket.app.live.LiveMatchScreenTest;
import one.cricket.app.live.NewLiveMatchActivity;
import one.cricket.app.player.PlayerProfileActivity;
import stubs.ReplacementServer;

/** The live tab of a match opened from its home card: score card, commentary, a new ball; the Test branch (a fourth-innings chase too); names after a failed fetch; the interstitial at an over's end; paging. */
@RunWith(RobolectricTestRunner.class)
public class LiveTabTest {

    public NewLiveMatchActivity activity;

    @Before
    public void setUp() throws Exception {
        Looping.startServer();
    }

    public void open(String key) throws InterruptedException {
        activity = Robolectric.buildActivity(NewLiveMatchActivity.class, LiveMatchScreenTest.homeCardIntent(key)).setup().get();
        Looping.until(() -> text(R.id.live_bowler_name).matches("[A-Z].*") && text(R.id.live_main1_score).matches("[0-9].*")
                && commentary().getChildCount() > 0);
    }

    public String text(int id) {
        return Looping.text(activity.getWindow().getDecorView(), id);
    }

    public RecyclerView commentary() {
        return activity.findViewById(R.id.live_commentary_recycler);
    }

    public List<String> recentBalls() {
        return ((RecentBallsAdapter) ((RecyclerView) activity.findViewById(R.id.live_recent_recycler)).getAdapter()).balls;
    }

    @Test
    public void theLimitedOversCardFollowsTheBalls() throws Exception {
        open("m1");
        assertEquals("95-3", text(R.id.live_main1_score));
        assertEquals("183", text(R.id.live_projected));
        assertEquals("8.38", text(R.id.crr_val));
        assertEquals("10.15", text(R.id.rrr_val));
        assertEquals("PAK need 88 runs in 52 balls", text(R.id.run_needed_comment));
        assertEquals("Babar Azam", text(R.id.live_player1_name));
        assertEquals("48", text(R.id.live_player1_runs));
        assertEquals("(30)", text(R.id.live_player1_balls));
        assertEquals("160.00", text(R.id.live_player1_sr));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.live_player1_bat_icon).getVisibility());
        assertEquals("Shaheen Afridi", text(R.id.live_player2_name));
        assertEquals("12", text(R.id.live_player2_runs));
        assertEquals("Jasprit Bumrah", text(R.id.live_bowler_name));
        assertEquals("0-19", text(R.id.live_bowler_wickets_runs));
        assertEquals("2.2", text(R.id.live_bowler_overs));
        assertEquals("8.14", text(R.id.live_bowler_economy));
        assertEquals("4", text(R.id.live_current_ball));
        assertEquals(Arrays.asList("Over 12", "1", "4", "", "", "", "", " = 5"), tail(recentBalls(), 8));

        // the first commentary page, newest first
        assertEquals(20, commentary().getAdapter().getItemCount());
        View newest = commentary().getChildAt(0);
        assertEquals("11.2", Looping.text(newest, R.id.cmtry_ball_over));
        assertEquals("Bumrah to Shaheen Afridi, FOUR", Looping.text(newest, R.id.cmtry_ball_c1));

        // the next ball: Babar Azam hits a four
        DatabaseReference match = FirebaseDatabase.getInstance().getReference("sV4").child("m1");
        match.child("q").setValue("52.31*");
        match.child("r").setValue("6.1");
        match.child("c").setValue("23.15.0");
        match.child("A").setValue("1.4.4");
        match.child("k").setValue("99-3(11.3");
        Looping.until(() -> text(R.id.live_main1_score).equals("99-3"));
        assertEquals("11.3", text(R.id.live_main1_over));
        assertEquals("99-3", text(R.id.score_title));
        assertEquals("52", text(R.id.live_player1_runs));
        assertEquals("0-23", text(R.id.live_bowler_wickets_runs));
        assertEquals("PAK need 84 runs in 51 balls", text(R.id.run_needed_comment));
        assertEquals(Arrays.asList("Over 12", "1", "4", "4", "", "", "", " = 9"), tail(recentBalls(), 8));

        // the striker's name opens his profile, with his team
        activity.findViewById(R.id.live_player1_name).performClick();
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("p9", profile.getStringExtra("player_id"));
        assertEquals("pak", profile.getStringExtra("team_fkey"));
    }

    @Test
    public void aTestMatchShowsSessionOversLeftAndTheTrail() throws Exception {
        open("m2");
        assertEquals("180-4", text(R.id.live_main1_score));
        assertEquals("445 (120.3)", text(R.id.live_team2_score_toolbar));
        assertEquals("Day 2: ", text(R.id.live_test_day));
        assertEquals("Session 2", text(R.id.live_test_session));
        assertEquals("38.0", text(R.id.live_test_overs_left));
        assertEquals("India trail by 265 runs", text(R.id.run_needed_comment));
        assertEquals(View.GONE, activity.findViewById(R.id.rrr_val).getVisibility());
        assertEquals("Virat Kohli", text(R.id.live_player2_name));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.live_player2_bat_icon).getVisibility());

        // the next ball: a single by Kohli; the last wicket's name, fetched meanwhile, comes with it
        DatabaseReference match = FirebaseDatabase.getInstance().getReference("sV4").child("m2");
        match.child("s").setValue("63.119");
        match.child("q").setValue("45.90*");
        match.child("A").setValue("1");
        match.child("k").setValue("181-4(52.1");
        Looping.until(() -> text(R.id.live_main1_score).equals("181-4"));
        assertEquals("37.5", text(R.id.live_test_overs_left));
        assertEquals("India trail by 264 runs", text(R.id.run_needed_comment));
        assertEquals("10(16)", text(R.id.live_partnership));
        assertEquals("Jasprit Bumrah 4(11)", text(R.id.live_last_wicket));

        activity.findViewById(R.id.live_bowler_name).performClick();
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals("p4", profile.getStringExtra("player_id"));
        assertEquals("0", profile.getStringExtra("player_type"));
        assertEquals("aus", profile.getStringExtra("team_fkey"));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextCommentaryPage() throws Exception {
        open("m1");
        Looping.until(() -> commentary().getChildCount() == 20);
        NestedScrollView scroll = activity.findViewById(R.id.live_scroll);
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight() - scroll.getMeasuredHeight());
        Looping.until(() -> commentary().getChildCount() == 27);

        // the older items follow the first page, none repeated: the over 9 card, then over 9's balls down to 8.1
        View overCard = commentary().getChildAt(20);
        assertEquals("OVER 9", Looping.text(overCard, R.id.cmtry_over_over));
        assertEquals("8 Runs", Looping.text(overCard, R.id.cmtry_over_score));
        assertEquals("8.6", Looping.text(commentary().getChildAt(21), R.id.cmtry_ball_over));
        assertEquals("8.1", Looping.text(commentary().getChildAt(26), R.id.cmtry_ball_over));
    }

    @Test
    public void aTestMatchInItsFourthInningsAfterADeclarationShowsTheChase() throws Exception {
        open("m2");
        // Australia declared their second innings at 200-5; India, 300 in their first, chase in the fourth
        DatabaseReference match = FirebaseDatabase.getInstance().getReference("sV4").child("m2");
        match.child("k").setValue("300-10(95");
        match.child("J").setValue("200-5(50");
        match.child("K").setValue("100-2(30");
        match.child("w").setValue("2/3/90/0/0/1");
        match.child("i").setValue("21/1.1.5");
        Looping.until(() -> text(R.id.run_needed_comment).equals("India need 246 runs"));
        assertEquals("100-2", text(R.id.live_main1_score));
        assertEquals("445 & 200-5 d", text(R.id.live_team2_score_toolbar));
        assertEquals("60.0", text(R.id.live_test_overs_left));
    }

    @Test
    public void namesThatFailedToLoadAreFetchedAgainWithTheNextBall() throws Exception {
        // the network fails while the match opens: no player or team name comes
        ReplacementServer.failWith = 500;
        activity = Robolectric.buildActivity(NewLiveMatchActivity.class, LiveMatchScreenTest.homeCardIntent("m1")).setup().get();
        Looping.settle(1500);
        ReplacementServer.failWith = 0;

        // the next ball comes once the network is back
        DatabaseReference match = FirebaseDatabase.getInstance().getReference("sV4").child("m1");
        match.child("k").setValue("99-3(11.3");
        Looping.until(() -> text(R.id.live_main1_score).equals("99-3") && text(R.id.live_bowler_name).equals("Jasprit Bumrah"));
        assertEquals("Babar Azam", text(R.id.live_player1_name));
        assertEquals("PAK need 84 runs in 51 balls", text(R.id.run_needed_comment));
    }

    /** An interstitial that counts how often it is shown (the stand-in network never fills one). */
    public static class CountingAd extends InterstitialAd {
        public int shows;

        @Override
        public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        }

        @Override
        public void show(Activity activity) {
            shows++;
        }
    }

    @Test
    public void anInterstitialShownAtTheEndOfAnOverIsNotShownAgain() throws Exception {
        open("m1");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        LiveMatchFragment live = (LiveMatchFragment) activity.adapter.getItem(1);
        CountingAd ad = new CountingAd();
        live.primaryAd = ad;
        live.isAdsEnabled = true;

        // the over ends: the loaded ad is shown a few seconds later
        DatabaseReference match = FirebaseDatabase.getInstance().getReference("sV4").child("m1");
        match.child("B").setValue("O");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, ad.shows);

        // two minutes later the next over ends: the spent ad is not shown again
        String twoMinutesAgo = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 120000));
        MyApplication.instance.getExtrasPrefs().edit().putString("last_ad", twoMinutesAgo).commit();
        match.child("B").setValue("1");
        Looping.settle(100);
        match.child("B").setValue("O");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, ad.shows);
    }

    public static List<String> tail(List<String> list, int n) {
        return list.subList(list.size() - n, list.size());
    }
}
