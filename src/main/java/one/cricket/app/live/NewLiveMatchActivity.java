/*
 * Shows one cricket match in three tabs (info, live, scorecard) and keeps a pre-start countdown
 * and a banner ad around them. onCreate copies the launch extras into static fields such as
 * status, matchTime and matchKey. The nested pager adapter, the listeners and the countdown all
 * read those static fields, so status must be set before the adapter is built. A java.util.Timer
 * fires every second and posts CountdownRunnable to the main-thread handler, which writes the
 * "starts in" text while status is "0". onPause cancels the timer and onResume replaces it, so
 * only one timer ticks while the screen is visible.
 */
package one.cricket.app.live;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.PointF;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.livescorecard.cricketlive.R;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.android.volley.RequestQueue;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import app.AppUtils;
import app.ads.AdUnitIds;
import one.cricket.app.network.ConnectionInfo;
import app.live.LiveMatchBannerAdListener;
import app.live.LiveMatchFragment;
import app.live.PreLiveMatchFragment;
import app.live.ScorecardFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import one.cricket.app.MyApplication;
import util.StringUtils;

public class NewLiveMatchActivity extends AppCompatActivity {
    /**
     * Static, so it outlives this instance and is shared with any other code that reads it;
     * onCreate overwrites it from the "id" extra on every launch.
     */
    public static String matchId = "";
    public AppBarLayout appBarLayout;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public MatchPagerAdapter adapter;
    public View globalView;
    public ConstraintLayout scoreLayoutToolbar;
    /**
     * Filled from the application in onCreate and parsed with Color.parseColor in
     * updateToolbarScore, so they must hold valid color strings before that method runs.
     */
    public static String gradientStartColor;
    public static String gradientEndColor;
    /**
     * Built with no Looper argument during activity construction, so it binds to the main thread
     * and every posted Runnable can touch views.
     */
    public Handler handler = new Handler();
    /**
     * One shared runnable that RefreshTask posts on each timer tick; it computes the countdown and
     * may cancel refreshTimer itself.
     */
    public Runnable refreshTask = new CountdownRunnable();
    /**
     * Replaced rather than restarted in onResume, because a cancelled java.util.Timer rejects any
     * further scheduling.
     */
    public Timer refreshTimer;
    public TextView currentBallView;
    public TextView battingTeamView;
    public TextView scoreView;
    public TextView overView;
    public ImageButton backButton;
    public boolean adsEnabled = true;
    public FrameLayout bannerContainer;
    public AdView bannerAdView;
    /**
     * While true, onCreate and RetryBannerAdListener skip their loadAd calls; the two ad listener
     * classes below flip it.
     */
    public boolean bannerAdFailed = false;
    public static RequestQueue requestQueue;
    public FirebaseAnalytics analytics;
    public static String bowlingTeamKey = "", battingTeamKey = "";

    /**
     * Reset to the "--" sentinel in onCreate; onUserLeaveHint treats "--" the same as "0".
     */
    public static String previousStatus = "";
    /**
     * Static int that starts at 0; AppBarOffsetListener reads this field, not the offset passed to
     * its callback.
     */
    public static int verticalOffset1;
    /**
     * Static so TutorialRunnable can measure its on-screen position.
     */
    public static FloatingActionButton pinScoreButton;
    public static String fallbackText="";
    public static String team2Full;
    public static String team1Full;
    public  static String matchTitle;
    public  static String matchDay;
    /**
     * Status code from the launch intent. "0" selects the pre-start fragments, the countdown and
     * the Info tab; "1" and "2" change the toolbar and scoreboard handling. A null value throws at
     * the first equals call.
     */
    public static String status;
    public  static String seriesName;
    public  static String matchTime;
     public  static String matchKey="";

    public static int matchType;
    public static int formatTypeId;
    public static String team1Short;
    public static String team2Short;
    public static String team1Key, team2Key, currentTeamCode;
    public static int runsDifference;


    public MyApplication myApplication;
    /**
     * Points at the most recently created activity; onDestroy clears it only while it still refers
     * to this instance, so an older instance being destroyed cannot null out a newer one.
     */
    public static NewLiveMatchActivity instance;

    /**
     * Not created in onCreate; destroyed in onDestroy whenever it is non-null.
     */
    public AdView secondBannerAdView;
    public AdView retryBannerAdView;
    /**
     * Per-instance guard so updateToolbarScore schedules the pin tutorial at most once, even when
     * it is called repeatedly.
     */
    public boolean tutorialShown = false;

    @Override
    public void onBackPressed() {
        // Routes Back through the dispatcher, so any registered OnBackPressedCallback handles it
        // first; with none enabled, the default finish behaviour runs.
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_live_match);
        // setStatusBarColor and setNavigationBarColor exist only from API 21.
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is required for those colors to take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window w = getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            w.setStatusBarColor(getResources().getColor(android.R.color.transparent));
            w.setNavigationBarColor(getResources().getColor(android.R.color.transparent));
            // Sets the window background, which shows through the transparent system bars.
            getWindow().setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.points_table_gradient));
        }

        requestQueue = ConnectionInfo.getInstance(getApplicationContext()).getRequestQueue();
        analytics = FirebaseAnalytics.getInstance(NewLiveMatchActivity.this);
        // getExtras() must be non-null, because a launch without extras throws here before any
        // view is set up.
        matchKey = getIntent().getExtras().getString("key");
        matchType = getIntent().getExtras().getInt("type");
        formatTypeId = getIntent().getExtras().getInt("format_type_id");
        String team1 = getIntent().getExtras().getString("team1");
        String team2 = getIntent().getExtras().getString("team2");
        team1Full = getIntent().getExtras().getString("team1_full");
        team2Full = getIntent().getExtras().getString("team2_full");
        team1Short = getIntent().getExtras().getString("t1f");
        team2Short = getIntent().getExtras().getString("t2f");

        // Uses the full names when team1Full is non-blank, for example "India" and "Australia"
        // give "India vs Australia". Otherwise it joins the "team1" and "team2" extras around " vs
        // ".
        if (team1Full != null && !team1Full.trim().isEmpty()) {
            matchTitle = team1Full + " vs " + team2Full;
        } else {
            matchTitle = StringUtils.concat(team1, " vs ", team2);
        }
        status = getIntent().getExtras().getString("status");
        matchDay = getIntent().getExtras().getString("matchDay");
        seriesName = getIntent().getExtras().getString("seriesName");
        matchTime = getIntent().getStringExtra("time");
        previousStatus = "--";
         matchId = getIntent().getExtras().getString("id");
        // These keys are static and would otherwise carry over from a previously opened match.
        battingTeamKey = "";
        bowlingTeamKey = "";

        try {
            matchDay = getIntent().getExtras().getString("matchDay");
        } catch (Exception ignored) {

        }
        instance = this;
        refreshTimer = new Timer();
        // The first tick comes after 1000 ms and then one every 1000 ms. onResume cancels this
        // timer and starts a new one, so at most one is active.
        refreshTimer.scheduleAtFixedRate(new RefreshTask(), 1000, 1000);





        bannerContainer = findViewById(R.id.live_banner);

        globalView = findViewById(R.id.global_view);
        appBarLayout = findViewById(R.id.appBarLayout);
          backButton = findViewById(R.id.live_back_button);
        pinScoreButton = findViewById(R.id.live_pin_score_floating);
        backButton.setOnClickListener(new BackClickListener());

        LinearLayout mainLayout = findViewById(R.id.main_collapsing);
        scoreLayoutToolbar = findViewById(R.id.live_score_layout_toolbar);
        TextView liveTitleToolbar = findViewById(R.id.live_title_toolbar);
        ConstraintLayout upcominglayoutTool = findViewById(R.id.upcoming_layout_toolbar);

        battingTeamView = findViewById(R.id.batting_team_title);
        scoreView = findViewById(R.id.score_title);
        overView = findViewById(R.id.over_title);
        currentBallView = findViewById(R.id.current_ball_title);
        AppBarOffsetListener offsetListener = new AppBarOffsetListener();
        appBarLayout.addOnOffsetChangedListener(offsetListener);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);

        // The adapter constructor reads the static status assigned above, so this line must stay
        // after the extras are read.
        adapter = new MatchPagerAdapter(getSupportFragmentManager());

        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new PageChangeListener());
        // With three pages, a limit of 3 keeps every fragment alive once it has been created, so
        // switching tabs does not tear any of them down.
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setupWithViewPager(viewPager);



        // An "isFromPreLive" launch opens the tab given by "preLiveType", defaulting to 1 (Live).
        // Otherwise status "0" opens Info (0) and any other status opens Live (1).
        if (getIntent().hasExtra("isFromPreLive")) {

            viewPager.setCurrentItem(getIntent().getIntExtra("preLiveType", 1));
        } else {
            if (status.equals("0")) {
                viewPager.setCurrentItem(0);
            } else {
                viewPager.setCurrentItem(1);
            }
        }

        gradientStartColor = getMyApplication().getUpColor();
        gradientEndColor = getMyApplication().getDownColor();

        applyScoreBoardBackground();


        // Pro users get the container hidden. For everyone else, one AdView is created at most
        // once and given the LiveMatchBannerAdListener, then a load is requested unless
        // bannerAdFailed is set.
        if (adsEnabled) {

              if(!MyApplication.instance.isProUser()) {

               bannerContainer.setVisibility(View.VISIBLE);


            if (bannerAdView == null) {
                bannerAdView = new AdView(this);
                bannerAdView.setAdUnitId(AdUnitIds.bannerAdUnitId);
                bannerAdView.setAdSize(AdSize.BANNER);
                // Clears the container first so the new AdView is its only child.
                bannerContainer.removeAllViews();
                bannerContainer.addView(bannerAdView);
            }
            bannerAdView.setAdListener(new LiveMatchBannerAdListener(this));
            if (bannerAdView != null && !bannerAdFailed) {

                AdRequest.Builder requestBuilder = new AdRequest.Builder();
                bannerAdView.loadAd(requestBuilder.build());
            }
        }
        } else {
            bannerContainer.setVisibility(View.GONE);
        }



    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
        // Releases each banner that was created, so none keeps running after the activity is gone.
        if (bannerAdView != null) {
            bannerAdView.destroy();
        }
        if (secondBannerAdView != null) {
            secondBannerAdView.destroy();
        }
        if (retryBannerAdView != null) {
            retryBannerAdView.destroy();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        try{
            Bundle extras = intent.getExtras();
            String newMatchKey = extras.getString("key");
            // A different "key" relaunches the activity with the new intent and finishes this one;
            // the same key keeps the current screen. Missing extras or a missing key throw, and
            // the exception is swallowed, leaving the current match in place.
            if(!newMatchKey.equals(matchKey))
            {
                startActivity(intent);
                finish();
            }

        }
        catch (Exception x)
        {

        }

        super.onNewIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Finishes on the Up/Home action and still passes the item to super.
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops any countdown runnables already queued and stops the timer, so the countdown stops
        // updating while the screen is hidden.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("screen_view",viewPager.getCurrentItem()+"screen_view");
        // The page listener only reports changes, so the Info tab shown first for status "0" is
        // logged here instead.
        if (status.equals("0") && viewPager.getCurrentItem() == 0) {
            trackScreenView(0);
        }


        // onPause has already cancelled this timer, and a cancelled Timer cannot be rescheduled,
        // so a new one is created. On the first resume this also replaces the timer started in
        // onCreate.
        refreshTimer.cancel();
        refreshTimer = new Timer();
        refreshTimer.scheduleAtFixedRate(new RefreshTask(), 1000, 1000);

    }

    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
        if ((previousStatus.equals("0") || previousStatus.equals("--")) && (status.equals("") || status.equals("0"))) {

        } else {
            if (status.equals("2")) {
            }

        }

    }

    /**
     * Lazily casts and caches the Application as MyApplication.
     */
    public MyApplication getMyApplication() {
        if (myApplication == null) {
            myApplication = ((MyApplication) getApplication());
        }
        return myApplication;
    }

    /**
     * Hands captain details to the scorecard fragment held by the adapter, removing every "*" from
     * the id, for example "123*" becomes "123". Nothing changes if either string is null, and any
     * failure, such as a cast error, is swallowed.
     */
    public void setLiveMatchInfo(String showCaptainMark, int battingInningsNo, String captainId) {
        try {
            if (showCaptainMark != null && captainId != null) {
                ScorecardFragment fragment = (ScorecardFragment) adapter.scorecardFragment;
                fragment.battingInningsNo = battingInningsNo;
                fragment.showCaptainMark = showCaptainMark;
                fragment.captainId = captainId.replace("*", "");
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Maps the tab position to a name, with 2 giving "ScoreCardFragment" and unknown positions
     * falling back to "MatchInfoFragment". It then logs a Firebase "screen_view" event carrying
     * that name under "liveActivityFragment".
     */
    public void trackScreenView(int position) {
        String name = "";
        switch (position) {
            case 0:
                name = "MatchInfoFragment";
                break;
            case 1:
                name = "LiveMatchFragment";
                break;
            case 2:
                name = "ScoreCardFragment";
                break;
            default:
                name = "MatchInfoFragment";
                break;
        }

        Bundle bundle = new Bundle();

        bundle.putString("liveActivityFragment", name);

        analytics.logEvent("screen_view", bundle);
    }


    /**
     * Whenever the app bar moves and status is not "1", or verticalOffset1 is negative, it hides
     * the toolbar score and the title layout and shows the plain title. With status "1" and
     * verticalOffset1 at 0 or above, it changes nothing.
     */
    public class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {

        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            if (!status.equals("1") || verticalOffset1 < 0) {
                scoreLayoutToolbar.setVisibility(View.GONE);
                findViewById(R.id.live_title_toolbar).setVisibility(View.VISIBLE);
                findViewById(R.id.live_title_toolbar_layout).setVisibility(View.GONE);
            }

        }
    }

    /**
     * Only onPageSelected does work: it logs a screen view for each tab the user switches to.
     */
    public class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            trackScreenView(position);
        }


        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * Runs on the Timer's background thread, so it only posts to the main-thread handler and never
     * touches views itself.
     */
    public class RefreshTask extends TimerTask {
        @Override
        public void run() {
            handler.post(refreshTask); // runs the countdown update on the main thread
        }
    }

    /**
     * Runs on the main thread once per tick. It parses matchTime as "yyyy-MM-dd HH:mm:ss" in the
     * device's default time zone and subtracts the current time. A positive difference is turned
     * into text; a past time, a parse failure, a missing time or a status other than "0" cancels
     * the timer and hides the countdown.
     */
    public class CountdownRunnable implements Runnable {
        @Override
        public void run() {
            // updates the match start countdown
            String countdown = "";
            if (matchTime != null && status.equals("0") && !matchTime.isEmpty()) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    Calendar c = Calendar.getInstance();
                    c.setTime(format.parse(matchTime));

                    Calendar today = Calendar.getInstance();

                    long diff = c.getTimeInMillis() - today.getTimeInMillis();
                    if (diff > 0) {
                        // Each unit is the remainder after the larger units. For example, diff
                        // 3,723,000 ms gives 3 seconds, 2 minutes and 1 hour, which later formats
                        // as "01 : 02 : 03".
                        long second = (diff / 1000) % 60;
                        long minute = (diff / (1000 * 60)) % 60;
                        long hour = (diff / (1000 * 60 * 60)) % 24;
                        long daysLeft = TimeUnit.MILLISECONDS.toDays(diff);
                        // Two or more days show days only, for example "2 " plus the cup_ratedays
                        // text. Exactly one day shows days plus hours, with "1 day & 5 hours"
                        // style text when hours are above 1. Under a day it shows zero-padded "HH
                        // : MM : SS".
                        if (daysLeft > 1) {
                            countdown = daysLeft + " " + getString(R.string.cup_ratedays);
                        } else if (daysLeft == 1 && hour == 0) {
                            countdown = daysLeft + " " + getString(R.string.cup_rateday);
                        } else if (daysLeft == 1 && hour == 1) {
                            countdown = daysLeft + " " + getString(R.string.cup_rateday) + " & " + hour + " " + getString(R.string.blast_hour);
                        } else if (daysLeft > 0) {
                            countdown = daysLeft + " " + getString(R.string.cup_rateday) + " & " + hour + " " + getString(R.string.blast_hours);
                        } else if (hour > 0 || minute > 0 || second > 0) {
                            countdown = String.format("%02d", hour) + " : " + String.format("%02d", minute) + " : " + String.format("%02d", second);
                        }
                    } else {
                        // The start time has been reached, so the timer stops and countdown stays
                        // empty, which hides the labels below.
                        if (refreshTimer != null) {
                            refreshTimer.cancel();
                        }
                    }
                } catch (Exception e) {
                    // An unparseable matchTime stops the timer and hides the labels, then returns
                    // before the normal update.
                    if (refreshTimer != null) {
                        refreshTimer.cancel();
                    }
                    try {
                        setMatchStartText("");
                    } catch (Exception ex) {
                    }
                    e.printStackTrace();
                    return;
                }
                try {
                    setMatchStartText(countdown);
                } catch (Exception ex) {
                }
            } else {
                if (refreshTimer != null) {
                    refreshTimer.cancel();
                }
                try {
                    setMatchStartText("");
                } catch (Exception ex) {
                }
            }
        }

    }

    public void applyScoreBoardBackground() {
        // The status is trimmed before comparing. "0" and "2" each get a fixed two-color
        // right-to-left gradient with square corners, "1" reuses the points table drawable, and
        // any other value leaves the background as it is.
        if (status.trim().equals("0")) {
            GradientDrawable g = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, new int[]{Color.parseColor("#ffa600"), Color.parseColor("#8c1a34")});
            g.setCornerRadius(0f);
            (NewLiveMatchActivity.this.findViewById(R.id.score_board_background)).setBackground(g);
        } else if (status.trim().equals("1")) {
            (NewLiveMatchActivity.this.findViewById(R.id.score_board_background)).setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.points_table_gradient));
        } else if (status.trim().equals("2")) {
            GradientDrawable g = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, new int[]{Color.parseColor("#1c7a52"), Color.parseColor("#8c1a34")});
            g.setCornerRadius(0f);
            (NewLiveMatchActivity.this.findViewById(R.id.score_board_background)).setBackground(g);

        }
    }


    /**
     * A failed load clears bannerAdFailed and a successful load sets it, so after a success the
     * guarded loadAd calls are skipped.
     */
    public class BannerAdListener extends AdListener {
        @Override
        public void onAdFailedToLoad(LoadAdError errorCode) {

            bannerAdFailed = false;
        }

        @Override
        public void onAdLoaded() {

            bannerAdFailed = true;
        }
    }

    /**
     * When a load fails for a non-pro user, it clears bannerAdFailed and puts a single retry
     * AdView into the container, replacing its contents on first use. It then attaches
     * BannerAdListener and requests a new load; because the flag was just cleared, the load always
     * goes ahead.
     */
    public class RetryBannerAdListener extends AdListener {
        @Override
        public void onAdFailedToLoad(LoadAdError errorCode) {
            bannerAdFailed = false;
            if (!MyApplication.instance.isProUser()) {
                bannerContainer.setVisibility(View.VISIBLE);
                if (retryBannerAdView == null) {
                    retryBannerAdView = new AdView(NewLiveMatchActivity.this);
                    retryBannerAdView.setAdUnitId(AdUnitIds.bannerAdUnitId);
                    retryBannerAdView.setAdSize(AdSize.BANNER);
                    bannerContainer.removeAllViews();
                    bannerContainer.addView(retryBannerAdView);
                }
                retryBannerAdView.setAdListener(new BannerAdListener());
                if (retryBannerAdView != null && !bannerAdFailed) {
                    AdRequest.Builder requestBuilder = new AdRequest.Builder();
                    retryBannerAdView.loadAd(requestBuilder.build());
                }
            }
        }

        @Override
        public void onAdLoaded() {
            bannerAdFailed = true;
        }
    }

    public void setMatchStartText(String countdown) {
        // Shows both start labels and copies the text into the collapsed toolbar only for status
        // "0" with non-empty text. Otherwise it hides the two labels but leaves the toolbar copy
        // as it was. countdown must not be null.
        if (status.equals("0") && !countdown.isEmpty()) {
            findViewById(R.id.live_match_start_in).setVisibility(View.VISIBLE);
            findViewById(R.id.live_match_start).setVisibility(View.VISIBLE);
            ((TextView) (findViewById(R.id.live_match_start_in))).setText(countdown);
            ((TextView) (findViewById(R.id.upcoming_tool_match_start_in))).setText(countdown);

        } else {
            findViewById(R.id.live_match_start_in).setVisibility(View.GONE);
            findViewById(R.id.live_match_start).setVisibility(View.GONE);
        }
    }

    // copies the live score views of the given activity into the collapsed toolbar
    public void updateToolbarScore(Activity activity) {
        new LinearGradient(0f, 0f, 0f, 40f, new int[]{Color.parseColor(gradientStartColor), Color.parseColor(gradientEndColor)}, new float[]{0f, 1f}, Shader.TileMode.CLAMP);
        // The given activity must contain these ids with these view types, or the casts and
        // getText calls throw.
        currentBallView.setText(((AppCompatTextView) activity.findViewById(R.id.live_current_ball)).getText().toString());
        battingTeamView.setText(((TextView) activity.findViewById(R.id.live_short_team1)).getText().toString());
        scoreView.setText(((TextView) activity.findViewById(R.id.live_main1_score)).getText().toString());
        overView.setText(((TextView) activity.findViewById(R.id.live_main1_over)).getText().toString());
        // For status "1", it schedules the pin tutorial once per instance, and only while the
        // "tutorial2" flag in the "tutorialP" preferences is still false. tutorialShown is set
        // before posting, so repeat calls inside the 500 ms delay do not queue it again.
        if (status.equals("1") && !tutorialShown) {
            SharedPreferences tutorialPreferences = getSharedPreferences("tutorialP", MODE_PRIVATE);
            if (!tutorialPreferences.getBoolean("tutorial2", false) && !tutorialShown) {
                tutorialShown = true;
                new Handler().postDelayed(new TutorialRunnable(tutorialPreferences), 500);
            }
        }
    }

    public class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            finish();
        }
    }

    /**
     * Static nested class, so it reads the activity's static status rather than an instance. All
     * three fragments are created eagerly: status "0" puts a PreLiveMatchFragment on the Live tab,
     * and any other status puts a LiveMatchFragment there. BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
     * resumes only the visible page and caps the others at STARTED.
     */
    public static class MatchPagerAdapter extends FragmentPagerAdapter {
        public Fragment liveFragment;
        public Fragment scorecardFragment;
        public Fragment infoFragment;

        public MatchPagerAdapter(FragmentManager manager) {
            super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            if (status.equals("0")) {
                infoFragment = new PreLiveMatchFragment();
                liveFragment = new PreLiveMatchFragment();
                scorecardFragment = new ScorecardFragment();
            } else {
                infoFragment = new PreLiveMatchFragment();
                liveFragment = new LiveMatchFragment();
                scorecardFragment = new ScorecardFragment();
            }

        }


        @Override
        public Fragment getItem(int position) {
            // Positions 0 and 1 map to info and live; every other position, including 2, returns
            // the scorecard.
            switch (position) {
                case 0:
                    return infoFragment;
                case 1:
                    return liveFragment;
                default:
                    return scorecardFragment;
            }
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Tab titles are fixed English strings in page order.
            switch (position) {
                case 0:
                    return "Info";
                case 1:
                    return "Live";
                default:
                    return "Scorecard";
            }
        }

    }

    /**
     * The constructor stores nothing. run() finds the pin button's centre in window coordinates,
     * inflates the tutorial layout and positions its tutorial_pin1 layout relative to the button.
     */
    public class TutorialRunnable implements Runnable {
        public TutorialRunnable(SharedPreferences tutorialPreferences) {
        }

        @Override
        public void run() {
            int[] outLocation = new int[2];

            pinScoreButton.getLocationInWindow(outLocation);
            // Centre is the left edge plus half the width. For example, left 900 px and width 112
            // px give x = 956.
            float x = outLocation[0] + pinScoreButton.getWidth() / 2f;
            float y = outLocation[1] + pinScoreButton.getHeight() / 2f;

            PointF pinScoreButtonPos = new PointF(x, y);
            AppUtils.dpToPx(28, NewLiveMatchActivity.this);
            View pinTutorial = LayoutInflater.from(NewLiveMatchActivity.this).inflate(R.layout.pin_score_tutorial_view, null);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Top margin is the button's top minus 30 dp, and the right margin is -5 dp. At
            // density 2, a button top of 1500 px gives a top margin of 1440 and a right margin of
            // -10.
            lp.setMargins(0, (outLocation[1] - AppUtils.dpToPx(30, NewLiveMatchActivity.this)), -AppUtils.dpToPx(5, NewLiveMatchActivity.this), 0);
            RelativeLayout relativeLayout = pinTutorial.findViewById(R.id.tutorial_pin1);
            relativeLayout.setLayoutParams(lp);
        }
    }

}
