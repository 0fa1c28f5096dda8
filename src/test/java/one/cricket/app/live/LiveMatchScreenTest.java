package one.cricket.app.live;

import static one.cricket.app.Looping.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.livescorecard.cricketlive.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.live.LiveMatchFragment;
import app.live.ScorecardFragment;
import one.cricket.app.Looping;

/** The live match screen as the home card opens it: toolbar score, tabs, banner (its pin button is tested with the floating score bubble). */
@RunWith(RobolectricTestRunner.class)
public class LiveMatchScreenTest {

    @Before
    public void setUp() throws Exception {
        Looping.startServer();
    }

    /** The extras AllMatchesFragment's openMatch puts for the live T20 m1 (IND v PAK) and the live Test m2 (AUS v IND). */
    public static Intent homeCardIntent(String key) {
        return key.equals("m1") ? Looping.matchIntent("m1", 2, "ind", "pak", "India", "Pakistan", "1", "12th T20", "T20 World Cup 2026", "")
                : Looping.matchIntent("m2", 3, "aus", "ind", "Australia", "India", "1", "2nd Test, Day 2 - Session 2", "Border-Gavaskar Trophy 2026", "");
    }

    @Test
    public void theToolbarShowsTheScoreAndTheTabsSwitch() throws Exception {
        NewLiveMatchActivity activity = Robolectric.buildActivity(NewLiveMatchActivity.class, homeCardIntent("m1")).setup().get();
        View screen = activity.getWindow().getDecorView();
        Looping.until(() -> text(screen, R.id.live_main1_score).equals("95-3"));

        assertEquals("PAK", text(screen, R.id.live_short_team1));
        assertEquals("11.2", text(screen, R.id.live_main1_over));
        assertEquals("PAK", text(screen, R.id.live_team1_name_toolbar));
        assertEquals("IND", text(screen, R.id.live_team2_name_toolbar));
        assertEquals("182-6 (20)", text(screen, R.id.live_team2_score_toolbar));

        // Info / Live / Scorecard, the live tab first; a tap on Scorecard shows it
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        ViewPager pager = activity.findViewById(R.id.viewPager);
        assertEquals("Scorecard", tabs.getTabAt(2).getText().toString());
        assertEquals(1, pager.getCurrentItem());
        assertTrue(activity.adapter.getItem(1) instanceof LiveMatchFragment);
        tabs.getTabAt(2).view.performClick();
        Looping.settle(200);
        assertEquals(2, pager.getCurrentItem());
        assertTrue(activity.adapter.getItem(2) instanceof ScorecardFragment);
        assertTrue(activity.adapter.getItem(2).isResumed());

        // the banner chain got no fill and left one banner in place
        FrameLayout banner = activity.findViewById(R.id.live_banner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(banner.getChildAt(0) instanceof AdView);
    }

    @Test
    public void theCountdownStopsWhileTheScreenIsAwayAndGoesOnWhenItComesBack() throws Exception {
        // an upcoming match two hours away: the header counts down "HH : MM : SS" every second
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 2 * 3600 * 1000L + 30000));
        ActivityController<NewLiveMatchActivity> controller = Robolectric.buildActivity(NewLiveMatchActivity.class,
                Looping.matchIntent("m3", 2, "eng", "aus", "England", "Australia", "0", "Semi-Final T20", "T20 World Cup 2026", time)).setup();
        View screen = controller.get().getWindow().getDecorView();
        Looping.until(() -> text(screen, R.id.live_match_start_in).matches("\\d\\d : \\d\\d : \\d\\d"));

        // the user leaves the screen: the countdown stands still
        controller.pause().stop();
        String shown = text(screen, R.id.live_match_start_in);
        Looping.settle(2500);
        assertEquals(shown, text(screen, R.id.live_match_start_in));

        // and goes on when the user comes back
        controller.start().resume();
        Looping.until(() -> !text(screen, R.id.live_match_start_in).equals(shown));
    }
}
