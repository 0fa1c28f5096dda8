package one.cricket.app.player;

import static one.cricket.app.Looping.text;
import static one.cricket.app.Looping.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.livescorecard.cricketlive.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import one.cricket.app.Looping;
import one.cricket.app.MyApplication;

/** A player's profile, opened as the rankings list opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class PlayerProfileTest {

    @Before
    public void setUp() throws Exception {
        Looping.startServer();
    }

    public static PlayerProfileActivity open(String player) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerProfileActivity.class)
                .putExtra("player_id", player).putExtra("player_type", "1").putExtra("series_type", "1")
                .putExtra("match_type", "1").putExtra("team_fkey", "ind");
        return Robolectric.buildActivity(PlayerProfileActivity.class, intent).setup().get();
    }

    @Test
    public void profileShowsInfoStatsFormAndAboutHim() throws Exception {
        PlayerProfileActivity profile = open("p1");
        View info = profile.findViewById(R.id.player_profile_player_info_recycler_view);
        Looping.until(() -> texts(info).contains("14181") && texts(info).contains("100* (111)"));

        assertEquals("Virat", text(profile.getWindow().getDecorView(), R.id.player_profile_player_name));
        assertEquals("Kohli", text(profile.getWindow().getDecorView(), R.id.player_profile_player_surname));
        assertEquals("ICC #2", text(profile.getWindow().getDecorView(), R.id.player_profile_highest_ranking));
        assertEquals("India", text(info, R.id.player_info_team_played_for));
        assertEquals("November 05, 1988, Delhi", text(info, R.id.player_info_player_birth_date));
        assertEquals("5 ft 9 in", text(info, R.id.player_info_player_height));
        assertEquals("Right Handed Bat", text(info, R.id.player_info_player_batting_type_text));
        assertEquals("@imVkohli", text(info, R.id.player_info_player_twitter_text));
        assertEquals("virat.kohli", text(info, R.id.player_info_player_instagram_text));
        // ODI batting: matches, runs, innings, highest, strike rate, average, ICC rank
        assertEquals(List.of("302", "14181", "290", "183", "93.34", "57.88", "#2"), List.of(
                text(info, R.id.player_info_player_match), text(info, R.id.player_info_player_run),
                text(info, R.id.player_info_player_inning), text(info, R.id.player_info_player_highest_score),
                text(info, R.id.player_info_player_sr), text(info, R.id.player_info_player_avg), text(info, R.id.player_info_ranking)));
        // recent form: runs (balls), not out marked, opponent and competition
        List<String> form = texts(info.findViewById(R.id.player_info_recent_form_recycler_view));
        assertTrue(form.toString(), form.containsAll(List.of("84 (98)", "vs AUS", "100* (111)", "vs PAK", "ODI", "IPL")));

        ((TabLayout) info.findViewById(R.id.player_info_tabs)).getTabAt(1).view.performClick();
        Looping.until(() -> text(info, R.id.player_info_player_match).equals("125"));
        assertEquals("4188", text(info, R.id.player_info_player_run));
        assertEquals("#3", text(info, R.id.player_info_ranking));

        FrameLayout banner = profile.findViewById(R.id.profile_banner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(banner.getChildAt(0) instanceof AdView);

        TextView about = info.findViewById(R.id.txt_about_him_details);
        Looping.until(() -> about.getText().toString().endsWith("... continue reading"));
        Spanned shown = (Spanned) about.getText();
        shown.getSpans(0, shown.length(), ClickableSpan.class)[0].onClick(about);
        Intent aboutHim = shadowOf(profile).getNextStartedActivity();
        assertEquals(PlayerAboutHimActivity.class.getName(), aboutHim.getComponent().getClassName());
        PlayerAboutHimActivity page = Robolectric.buildActivity(PlayerAboutHimActivity.class, aboutHim).setup().get();
        assertTrue(text(page.getWindow().getDecorView(), R.id.player_about_him_text).contains("most one-day centuries"));
        assertEquals("Virat Kohli", text(page.getWindow().getDecorView(), R.id.player_about_him_title));
    }

    @Test
    public void bowlingFiguresAndNoBannerForAProUser() throws Exception {
        ((MyApplication) RuntimeEnvironment.getApplication()).getAdsPrefs().edit().putBoolean("app_ads_pro", true).commit();
        PlayerProfileActivity profile = open("p3");
        View info = profile.findViewById(R.id.player_profile_player_info_recycler_view);
        profile.findViewById(R.id.player_profile_bowling_button).performClick();
        Looping.until(() -> texts(info).contains("149") && texts(info).contains("5/33"));
        // ODI bowling: wickets, best figures, 5 / 10 wickets, economy
        assertEquals(List.of("149", "6/19", "2/0", "4.59"), List.of(text(info, R.id.player_info_player_run),
                text(info, R.id.player_info_player_highest_score), text(info, R.id.player_info_player_hundred_or_fifty),
                text(info, R.id.player_info_player_four_six)));
        assertEquals(View.GONE, profile.findViewById(R.id.profile_banner).getVisibility());
    }
}
