package one.cricket.app.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.livescorecard.cricketlive.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

import app.live.LiveMatchFragment;
import app.live.ScorecardFragment;
import one.cricket.app.Looping;
import one.cricket.app.MyApplication;

/** J4: the live match screen as the home card opens it: toolbar score, tabs, pin (favourite) button, banner. */
@RunWith(RobolectricTestRunner.class)
public class JliveMatchScreenTest {

    @Before
    public void setUp() throws Exception {
        Looping.startServer();
    }

    /** The extras AllMatchesFragment's openMatch puts for the live T20 m1 (IND v PAK) and the live Test m2 (AUS v IND). */
    public static Intent homeCardIntent(String key) {
        boolean test = key.equals("m2");
        return new Intent(Intent.ACTION_VIEW).setClassName("com.livescorecard.cricketlive", NewLiveMatchActivity.class.getName())
                .putExtra("key", key)
                .putExtra("type", test ? 2 : 0)
                .putExtra("format_type_id", test ? 3 : 2)
                .putExtra("team1", test ? "AUS" : "IND")
                .putExtra("team2", test ? "IND" : "PAK")
                .putExtra("flag1", "https://storage.googleapis.com/cricketimages/Teams/" + (test ? "aus" : "ind") + ".png")
                .putExtra("flag2", "https://storage.googleapis.com/cricketimages/Teams/" + (test ? "ind" : "pak") + ".png")
                .putExtra("team1_full", test ? "Australia" : "India")
                .putExtra("team2_full", test ? "India" : "Pakistan")
                .putExtra("status", "1")
                .putExtra("matchDay", test ? "2nd Test, Day 2 - Session 2" : "12th T20")
                .putExtra("t1f", test ? "aus" : "ind")
                .putExtra("t2f", test ? "ind" : "pak")
                .putExtra("seriesName", test ? "Border-Gavaskar Trophy 2026" : "T20 World Cup 2026")
                .putExtra("isNewAvailable", false)
                .putExtra("time", "");
    }

    public static String text(NewLiveMatchActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theToolbarShowsTheScoreTheTabsSwitchAndThePinIsKept() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        NewLiveMatchActivity activity = Robolectric.buildActivity(NewLiveMatchActivity.class, homeCardIntent("m1")).setup().get();
        Looping.until(() -> text(activity, R.id.live_main1_score).equals("95-3"));

        assertEquals("PAK", text(activity, R.id.live_short_team1));
        assertEquals("11.2", text(activity, R.id.live_main1_over));
        assertEquals("PAK", text(activity, R.id.live_team1_name_toolbar));
        assertEquals("IND", text(activity, R.id.live_team2_name_toolbar));
        assertEquals("182-6 (20)", text(activity, R.id.live_team2_score_toolbar));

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

        // pinning the score keeps the match and lights the button; a second tap unpins it
        MyApplication app = (MyApplication) activity.getApplication();
        shadowOf(app).clearStartedServices();
        NewLiveMatchActivity.pinScoreButton.performClick();
        assertEquals("m1", app.authToken);
        assertTrue(NewLiveMatchActivity.pinScoreButton.isActivated());
        assertEquals("m1", shadowOf(app).getNextStartedService().getStringExtra("key"));
        NewLiveMatchActivity.pinScoreButton.performClick();
        assertNull(app.authToken);
        assertFalse(NewLiveMatchActivity.pinScoreButton.isActivated());
        assertEquals("true", shadowOf(app).getNextStartedService().getStringExtra("stop"));
    }
}
