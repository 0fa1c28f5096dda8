/*
 * Shows one player's profile. It reads the player, role and format from the launching intent and
 * settles a two-colour theme from the team's stored colours, fetching team data first when the
 * team name is unknown. It then builds the adapters and sends profile-info and statistics requests
 * through one Volley queue. Info responses feed recent form, rankings and profile fields, and
 * unknown team and player names are resolved through the application before the views are
 * refreshed. Stats responses fill one of four slots per role. Loading flags kept per role and per
 * slot block duplicate requests, and setupContent needs the colours and the request queue to be
 * set first.
 */
package one.cricket.app.player;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.livescorecard.cricketlive.R;

import app.AppUtils;
import app.ads.AdUnitIds;
import app.player.ui.BattingStats;
import app.player.ui.BowlingStats;
import app.player.ui.PlayerData;
import app.player.ui.PlayerInfoDataAdapter;
import app.player.ui.PlayerRecentFormAdapter;
import app.player.ui.PlayerStats;
import app.player.ui.RecentFormItem;
import one.cricket.app.network.ResultCallback;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.nio.charset.Charset;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import one.cricket.app.MyApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All screen state lives in public fields that the static parsers and the inner listener classes
 * read and write directly, so every callback works on the same activity instance.
 */
public class PlayerProfileActivity extends AppCompatActivity {

    public static final int DEFAULT_INDEX = 0;
    public Context context;
    public RequestQueue requestQueue;
    public MyApplication app;
    public RecyclerView playerInfoRecyclerView;
    public TextView battingButton;
    public TextView bowlingButton;
    public CardView togglingLayout;
    public PlayerInfoDataAdapter playerInfoAdapter;

    public String primaryColor;
    public String secondaryColor;
    /**
     * Ids the application has no name for. They are collected while parsing, passed to
     * fetchPlayersMap or fetchTeamsMap, and then replaced by whatever set that call hands back.
     */
    public HashSet<String> missingPlayerIds = new HashSet<>();
    public HashSet<String> missingTeamIds = new HashSet<>();

    /**
     * One flag per stats slot, indexed by the adapter's tabIndex at the moment a request starts.
     * It is set before sending and cleared by the matching response or error listener, so repeated
     * taps on the same slot never queue a second request.
     */
    public boolean[] battingLoading = {false, false, false, false};
    public boolean[] bowlingLoading = {false, false, false, false};
    /**
     * Guards for profile-info requests. Role "1" uses the batting flag and any other role uses the
     * bowling flag; each is cleared when a response or error arrives.
     */
    public boolean isBattingInfoLoading = false, isBowlingInfoLoading = false;
    /**
     * Set while recent form is parsed and cleared only once the form is published to the adapter,
     * after any missing team names have been fetched.
     */
    public boolean isBattingFormLoading = false, isBowlingFormLoading = false;
    /**
     * Indexed by the ranking format code minus one, so format 1 lands in slot 0. A value of -1
     * means no ranking was received for that format.
     */
    public int[] bowlingRankings = {-1, -1, -1, -1};
    public int[] battingRankings = {-1, -1, -1, -1};
    public int[] allRounderRankings = {-1, -1, -1, -1};
    /**
     * The lowest position seen across all ranking types and formats, or -1 when none arrived;
     * populateProfile shows the ranking block only when it is set.
     */
    public int bestRank = -1;
    public int highestRankingType;
    public String highestRankingFormat;
    public PlayerData playerData = new PlayerData();
    public PlayerStats playerStats = new PlayerStats();
    public PlayerRecentFormAdapter recentFormAdapter;
    /**
     * Defaults are replaced by the intent extras in onCreate. Role "1" selects batting, and every
     * other value is treated as bowling by the branches below.
     */
    public String playerId = "4I";
    public String playerType = "0";
    public String teamKey = "", seriesType = "", matchType = "";
    /**
     * Chosen from the series and match type extras in onCreate and handed to PlayerInfoDataAdapter
     * when it is built.
     */
    public int formatIndex = 0;
    public HashSet<String> teamKeys = new HashSet<>();
    public FrameLayout bannerContainer;
    public AdView adView;
    /**
     * isAdLoaded keeps setupContent from requesting a second banner. isActivityStopped, set in
     * onStop, makes setupContent skip ad setup when it runs late from an async callback.
     */
    public boolean isAdLoaded = false, isActivityStopped = false;
    public boolean showAds = true;
    /**
     * Both endpoint addresses are kept encoded, decoded through AppUtils.decode when the activity
     * object is built, and stripped of newlines.
     */
    public String playerInfoUrl = new String(AppUtils.decode("2aHR0cHM6Ly9jZS1hcGktdjIuYXBwc3BvdC5jb20vcGxheWVyL2dldFBsYXllckluZm8="), Charset.forName("UTF-8")).replaceAll("\n", "");
    public String playerStatsUrl = new String(AppUtils.decode("2aHR0cHM6Ly9jZS1hcGktdjIuYXBwc3BvdC5jb20vcGxheWVyL2dldFBsYXllclN0YXRz"), Charset.forName("UTF-8")).replaceAll("\n", "");

    /**
     * Turns the first ten recent-form entries into items, stores them as batting or bowling form,
     * and publishes them straight away or after unknown opponent names are fetched. Type "1" is
     * batting; for the final store, type "0" is bowling and anything else is treated as batting.
     */
    public static void loadRecentForm(PlayerProfileActivity activity, JSONArray forms, String type) {
        if (type.equals("1")) {
            activity.isBattingFormLoading = true;
        } else {
            activity.isBowlingFormLoading = true;
        }
        ArrayList<RecentFormItem> recentFormArray = new ArrayList<>();
        // At most ten entries are used; a list with 25 entries yields 10 items, and an empty array
        // yields an empty list.
        for (int i = 0; i < Math.min(forms.length(), 10); i++) {
            try {
                JSONObject current = forms.getJSONObject(i);
                String opponentId = "";
                if (current.has("vs")) {
                    opponentId = current.getString("vs");
                }
                // Both roles take runs from "r". The second value comes from "w" for type "0" and
                // from "b" otherwise.
                if (type.equals("0")) {
                    recentFormArray.add(new RecentFormItem(current.getInt("r") + "", current.getInt("w") + "", opponentId, current.getInt("mt"), type, current.getString("st")));
                } else {
                    recentFormArray.add(new RecentFormItem(current.getInt("r") + "", current.getInt("b") + "", opponentId, current.getInt("mt"), type, current.getString("st")));
                }
                // A batting entry with "dis" equal to 0 gets a star, so runs "45" becomes "45*".
                // get(i) matches the entry just added because each iteration adds exactly one item
                // before this line.
                if (type.equals("1") && current.has("dis") && current.getInt("dis") == 0) {
                    recentFormArray.get(i).runs += "*";
                }
                // The application answers "NA" for a team it doesn't know, and those ids are
                // queued for fetching.
                if (!opponentId.isEmpty() && activity.getApp().getTeamName(opponentId).equals("NA")) {
                    activity.missingTeamIds.add(opponentId);
                }
            } catch (Exception e) {
                Log.e("PlayerRecentFormError", ":" + e.getMessage());
                if (type.equals("1")) {
                    activity.isBattingFormLoading = false;
                } else {
                    activity.isBowlingFormLoading = false;
                }
                activity.recentFormAdapter.notifyDataSetChanged();
                return;
            }
        }
        if (type.equals("0")) {
            activity.playerData.bowlingForm = recentFormArray;
        } else {
            activity.playerData.battingForm = recentFormArray;
        }
        // missingTeamIds is shared and may still hold ids from an earlier call, so a leftover id
        // also routes this call through the fetch.
        if (!activity.missingTeamIds.isEmpty()) {
            activity.getApp().fetchTeamsMap(activity.requestQueue, activity.missingTeamIds, activity.new TeamsResultListener(type));
        } else {
            if (type.equals("0")) {
                activity.isBowlingFormLoading = false;
                activity.recentFormAdapter.forms = activity.playerData.bowlingForm;
            } else {
                activity.isBattingFormLoading = false;
                activity.recentFormAdapter.forms = activity.playerData.battingForm;
            }
            activity.recentFormAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Fills the per-format ranking arrays and tracks the single best position together with its
     * type and format label. Type 1 goes to batting, type 2 to bowling and any other type to
     * all-rounder; format 1 is labelled ODI, format 2 T20I and any other format TEST.
     */
    public static void parseRankings(PlayerProfileActivity activity, JSONArray rankings) {
        try {
            for (int i = 0; i < rankings.length(); i++) {
                JSONObject rank = rankings.getJSONObject(i);
                int format = rank.getInt("ft");
                int position = rank.getInt("pos");
                int type = rank.getInt("type");
                if (type == 1) {
                    activity.battingRankings[format - 1] = position;
                } else if (type == 2) {
                    activity.bowlingRankings[format - 1] = position;
                } else {
                    activity.allRounderRankings[format - 1] = position;
                }
                // A lower position replaces the best one. For positions 5, 3, 3 the result is 3,
                // taken from the first entry with 3, because ties are not replaced.
                if (activity.bestRank == -1 || activity.bestRank > position) {
                    activity.bestRank = position;
                    activity.highestRankingType = type;
                    if (format == 1) {
                        activity.highestRankingFormat = "ODI";
                    } else if (format == 2) {
                        activity.highestRankingFormat = "T20I";
                    } else {
                        activity.highestRankingFormat = "TEST";
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the parsed profile into the header views: ranking badge, image, team, age and split
     * name. It also installs the transition listener that shortens the first name, then refreshes
     * the info list.
     */
    public void populateProfile() {
        // The ranking views are touched only when a ranking arrived, so they keep their layout
        // state otherwise. Type 1 shows the bat icon, type 2 the ball icon, and any other type
        // shows both.
        if (bestRank != -1) {
            findViewById(R.id.player_profile_ranking_dot_image).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.player_profile_highest_ranking)).setText("ICC #" + bestRank);
            ((TextView) findViewById(R.id.player_profile_highest_ranking_format)).setText(highestRankingFormat);
            if (highestRankingType == 1) {
                findViewById(R.id.player_profile_ranking_bat_icon).setVisibility(View.VISIBLE);
            } else if (highestRankingType == 2) {
                findViewById(R.id.player_profile_ranking_ball_icon).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.player_profile_ranking_bat_icon).setVisibility(View.VISIBLE);
                findViewById(R.id.player_profile_ranking_ball_icon).setVisibility(View.VISIBLE);
            }
        }
        findViewById(R.id.player_profile_dot_age).setAlpha(1);
        ((SimpleDraweeView) findViewById(R.id.player_profile_player_image)).setImageURI(getApp().getPlayerImageUrl(playerData.playerKey));
        String team = playerData.teamName;
        // Placeholder team names are shown as an empty label: "na", "NA", or any value containing
        // "Select".
        if (team.equals("na") || team.equals("NA") || team.contains("Select")) {
            ((TextView) findViewById(R.id.player_profile_player_team_name)).setText("");
        } else {
            ((TextView) findViewById(R.id.player_profile_player_team_name)).setText(team);
        }
        TextView age = (TextView) findViewById(R.id.player_profile_player_age);
        // Birth date arrives as an ISO timestamp and is reduced to a day first
        String birthDate = "";
        // If the timestamp can't be parsed, birthDate stays empty, the next parse fails as well,
        // date becomes null, and the age label is cleared below.
        try {
            birthDate = new SimpleDateFormat("dd/MM/yyyy").format(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").parse(playerData.dateOfBirth));
        } catch (ParseException e) {
        }
        Date date;
        try {
            date = new SimpleDateFormat("dd/MM/yyyy").parse(birthDate);
        } catch (ParseException e) {
            e.printStackTrace();
            date = null;
        }
        int years;
        if (date == null) {
            years = 0;
        } else {
            Calendar birth = Calendar.getInstance();
            Calendar today = Calendar.getInstance();
            birth.setTime(date);
            // The year difference is lowered by one when the birthday hasn't come yet. Born
            // 15/08/2000 and checked on 10/03/2024: 2024 - 2000 = 24, and March is before August,
            // so the age is 23.
            years = today.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
            // Birthday not reached yet this year
            if (today.get(Calendar.MONTH) < birth.get(Calendar.MONTH) || today.get(Calendar.MONTH) == birth.get(Calendar.MONTH) && today.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH)) {
                years--;
            }
        }
        age.setText(new StringBuilder().append(years).append(" years").toString());
        // Without a parsed date the "0 years" text set just above is replaced by an empty string.
        if (date == null) {
            age.setText("");
        }
        // The name is split at the first space only, so "Aa Bb Cc" gives first name "Aa" and
        // surname "Bb Cc". A single word gives an empty surname.
        String[] parts = getApp().getPlayerName(playerData.playerKey).split(" ", 2);
        String playerLabel = getApp().getPlayerName(playerData.playerKey);
        ((TextView) findViewById(R.id.player_profile_heading_title)).setText(playerLabel + " Profile");
        ((TextView) findViewById(R.id.player_profile_player_name)).setText(parts[0]);
        String surname = "";
        if (parts.length == 2) {
            surname = parts[1];
        }
        ((TextView) findViewById(R.id.player_profile_player_surname)).setText(surname);
        // Long surnames shrink both name labels. A length of 13 or more gives size 14, 11 or 12
        // gives 15, and 9 or 10 gives 17. Shorter surnames keep the layout's size.
        if (surname.length() >= 13) {
            ((TextView) findViewById(R.id.player_profile_player_name)).setTextSize(14);
            ((TextView) findViewById(R.id.player_profile_player_surname)).setTextSize(14);
        } else if (surname.length() >= 11) {
            ((TextView) findViewById(R.id.player_profile_player_name)).setTextSize(15);
            ((TextView) findViewById(R.id.player_profile_player_surname)).setTextSize(15);
        } else if (surname.length() >= 9) {
            ((TextView) findViewById(R.id.player_profile_player_name)).setTextSize(17);
            ((TextView) findViewById(R.id.player_profile_player_surname)).setTextSize(17);
        }
        ((MotionLayout) findViewById(R.id.player_profile_motion_layout)).setTransitionListener(new MotionTransitionListener(surname, parts[0]));
        // The info adapter reads playerData, so it is redrawn after the header is filled.
        playerInfoAdapter.notifyDataSetChanged();
    }

    /**
     * Makes the system bars transparent over a gradient, reads the intent extras, creates the
     * request queue, then reaches setupContent either at once or from TeamColorListener once the
     * team data is fetched.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_profile);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(android.R.color.transparent));
            window.setNavigationBarColor(getResources().getColor(android.R.color.transparent));
            getWindow().setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.points_table_gradient));
        }
        playerInfoRecyclerView = findViewById(R.id.player_profile_player_info_recycler_view);
        bannerContainer = findViewById(R.id.profile_banner);
        battingButton = findViewById(R.id.player_profile_batting_button);
        bowlingButton = findViewById(R.id.player_profile_bowling_button);
        togglingLayout = findViewById(R.id.player_profile_toggling_layout);
        playerId = getIntent().getStringExtra("player_id");
        playerType = getIntent().getStringExtra("player_type");
        // Series "1" maps match type "1" to 0, "2" to 2, "0" to 1, and any other value to 0.
        // Series "5" maps to 3, and any other series to 0. A missing extra throws on equals, and
        // the catch falls back to 0.
        try {
            seriesType = getIntent().getStringExtra("series_type");
            matchType = getIntent().getStringExtra("match_type");
            if (seriesType.equals("1")) {
                if (matchType.equals("1")) {
                    formatIndex = 0;
                } else if (matchType.equals("2")) {
                    formatIndex = 2;
                } else if (matchType.equals("0")) {
                    formatIndex = 1;
                } else {
                    formatIndex = 0;
                }
            } else if (seriesType.equals("5")) {
                formatIndex = 3;
            } else {
                formatIndex = 0;
            }
        } catch (Exception e) {
            formatIndex = 0;
        }
        if (context == null) {
            context = PlayerProfileActivity.this;
        }
        // The queue has to exist before setupContent runs, because both fetch methods and the team
        // and player lookups use it.
        requestQueue = Volley.newRequestQueue(context);
        // With a team extra, the colours come from that team. An unknown team name sends a team
        // fetch whose listener finishes the setup later.
        if (getIntent().hasExtra("team_fkey")) {
            teamKey = getIntent().getStringExtra("team_fkey");
            teamKeys.add(teamKey);
            if (getApp().getTeamName(teamKey).equals("NA")) {
                getApp().fetchTeamsMap(requestQueue, teamKeys, new TeamColorListener());
            } else {
                primaryColor = getApp().getTeamUpColour(teamKey);
                secondaryColor = getApp().getTeamDownColour(teamKey);
                // When the team colour equals #486680, the app-wide up and down colours are tried.
                // If those equal it as well, the fixed pair #1C3E73 and #4479CA is used.
                if (primaryColor.equals("#486680")) {
                    primaryColor = getApp().getUpColor();
                    secondaryColor = getApp().getDownColor();
                    if (primaryColor.equals("#486680")) {
                        primaryColor = "#1C3E73";
                        secondaryColor = "#4479CA";
                        setupContent();
                    } else {
                        setupContent();
                    }
                } else {
                    setupContent();
                }
            }
        } else {
            // With no team extra the fixed pair is used and setup continues at once.
            primaryColor = "#1C3E73";
            secondaryColor = "#4479CA";
            setupContent();
        }
        findViewById(R.id.player_profile_back_button).setOnClickListener(new BackClickListener());
    }

    @Override
    public void onPause() {
        super.onPause();
        isActivityStopped = false;
    }

    /**
     * setupContent checks this flag, so a colour callback that arrives after the screen stops does
     * not start loading a banner.
     */
    @Override
    public void onStop() {
        super.onStop();
        isActivityStopped = true;
    }

    /**
     * The application is cast once and cached; later calls return the cached reference.
     */
    public final MyApplication getApp() {
        if (app == null) {
            app = (MyApplication) getApplication();
        }
        return app;
    }

    /**
     * Builds both adapters and the role toggle, sends the first info and stats requests, paints
     * the background and sets up the banner. primaryColor and secondaryColor must already be valid
     * colour strings, because Color.parseColor throws on anything else.
     */
    public void setupContent() {
        recentFormAdapter = new PlayerRecentFormAdapter(this, primaryColor, secondaryColor);
        recentFormAdapter.forms = playerData.battingForm;
        recentFormAdapter.notifyDataSetChanged();
        playerInfoAdapter = new PlayerInfoDataAdapter(this, primaryColor, secondaryColor, formatIndex);
        playerInfoRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        playerInfoRecyclerView.setAdapter(playerInfoAdapter);
        // This one drawable is shared by the initially selected button and both click listeners,
        // so only the active button carries the gradient.
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TR_BL, new int[]{Color.parseColor(primaryColor), Color.parseColor(secondaryColor)});
        drawable.setCornerRadius(75);
        // A missing player_type extra defaults to batting.
        if (playerType == null) {
            playerType = "1";
        }
        if (playerType.equals("1")) {
            battingButton.setSelected(true);
            bowlingButton.setSelected(false);
            battingButton.setBackground(drawable);
        } else {
            bowlingButton.setSelected(true);
            battingButton.setSelected(false);
            bowlingButton.setBackground(drawable);
        }
        bowlingButton.setOnClickListener(new BowlingClickListener(drawable));
        battingButton.setOnClickListener(new BattingClickListener(drawable));
        playerInfoRecyclerView.setOnScrollListener(new ScrollVisibilityListener());
        fetchPlayerInfo(playerType);
        // The adapter's tab picks the request. Tab 0 sends series "1" with match "1", tab 1 sends
        // series "1" with match "2", tab 2 sends series "1" with match "3", and any other tab
        // sends series "5" with match "2".
        int tabIndex = playerInfoAdapter.tabIndex;
        if (tabIndex == 0) {
            fetchPlayerStats("1", "1", playerType);
        } else if (tabIndex == 1) {
            fetchPlayerStats("1", "2", playerType);
        } else if (tabIndex == 2) {
            fetchPlayerStats("1", "3", playerType);
        } else {
            fetchPlayerStats("5", "2", playerType);
        }
        GradientDrawable background = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, new int[]{Color.parseColor(primaryColor), Color.parseColor(secondaryColor)});
        background.setCornerRadius(0);
        findViewById(R.id.player_profile_background).setBackground(background);
        // Pro users, and an activity that has already stopped, get no banner. The AdView is
        // created once and reused on later calls.
        if (showAds) {
            if (!MyApplication.instance.isProUser()) {
                if (isActivityStopped) {
                    return;
                }
                bannerContainer.setVisibility(View.VISIBLE);
                if (adView == null) {
                    adView = new AdView(PlayerProfileActivity.this);
                    adView.setAdUnitId(AdUnitIds.bannerAdUnitId);
                    adView.setAdSize(AppUtils.getAdSize(PlayerProfileActivity.this));
                    bannerContainer.removeAllViews();
                    bannerContainer.addView(adView);
                }
                adView.setAdListener(new AdLoadListener());
                // A load is started only when no ad has loaded and none is currently loading, so
                // repeated setup calls don't stack requests.
                if (adView != null && !isAdLoaded) {
                    if (adView.isLoading()) {
                        return;
                    }
                    adView.loadAd(new AdRequest.Builder().build());
                }
            }
        } else {
            bannerContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Sends a profile-info request for one role unless one for that role is already in flight. The
     * flag is cleared by the response or error listener.
     */
    public void fetchPlayerInfo(String type) {
        if (type.equals("1")) {
            if (isBattingInfoLoading) {
                return;
            } else {
                isBattingInfoLoading = true;
            }
        } else {
            if (isBowlingInfoLoading) {
                return;
            } else {
                isBowlingInfoLoading = true;
            }
        }
        // Method 1 is Volley's POST. A null body is passed because PlayerInfoRequest builds the
        // JSON body itself in getBody.
        requestQueue.add(new PlayerInfoRequest(1, playerInfoUrl, null, new PlayerInfoResponseListener(type), new PlayerInfoErrorListener(type), type));
    }

    /**
     * Sends a stats request for the adapter's current tab and role unless that slot is already
     * loading. The tab index is captured here, so the listeners clear the same slot even if the
     * tab changes before the reply arrives.
     */
    public void fetchPlayerStats(String seriesType, String matchType, String playType) {
        int tabIndex = playerInfoAdapter.tabIndex;
        if (playType.equals("1")) {
            if (battingLoading[tabIndex]) {
                return;
            } else {
                battingLoading[tabIndex] = true;
            }
        } else {
            if (bowlingLoading[tabIndex]) {
                return;
            } else {
                bowlingLoading[tabIndex] = true;
            }
        }
        requestQueue.add(new PlayerStatsRequest(1, playerStatsUrl, null, new PlayerStatsResponseListener(playType, tabIndex, matchType, seriesType), new PlayerStatsErrorListener(playType, tabIndex), seriesType, matchType, playType));
    }

    /**
     * Finishes recent-form loading once the missing team names have been fetched. Success and
     * failure both publish the stored form for the role and clear its loading flag.
     */
    public class TeamsResultListener implements ResultCallback {
        public final String type;

        public TeamsResultListener(String type) {
            this.type = type;
        }

        @Override
        public void onSuccess(HashSet<String> result) {
            // The shared set is replaced by the returned set, which later calls check again.
            missingTeamIds = result;
            if (type.equals("0")) {
                isBowlingFormLoading = false;
                recentFormAdapter.forms = playerData.bowlingForm;
            } else {
                isBattingFormLoading = false;
                recentFormAdapter.forms = playerData.battingForm;
            }
            recentFormAdapter.notifyDataSetChanged();
        }

        @Override
        public void onError(Exception error) {
            Log.e("GetTeams Failed", ":" + error.getMessage());
            // The toast shows only when ids were still pending; the form is published either way.
            if (!missingTeamIds.isEmpty()) {
                Toast.makeText(PlayerProfileActivity.this, "Something went wrong", Toast.LENGTH_LONG).show();
            }
            if (type.equals("0")) {
                isBowlingFormLoading = false;
                recentFormAdapter.forms = playerData.bowlingForm;
            } else {
                isBattingFormLoading = false;
                recentFormAdapter.forms = playerData.battingForm;
            }
            recentFormAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Settles the theme after a team fetch started in onCreate, and then runs setupContent. Every
     * path ends in exactly one setupContent call.
     */
    public class TeamColorListener implements ResultCallback {
        @Override
        public void onSuccess(HashSet<String> result) {
            // A non-empty result, or an error, falls back to the fixed pair. An empty result reads
            // the team colours, with the same #486680 fallback chain used in onCreate.
            if (!result.isEmpty()) {
                primaryColor = "#1C3E73";
                secondaryColor = "#4479CA";
                setupContent();
            } else {
                teamKeys = result;
                primaryColor = getApp().getTeamUpColour(teamKey);
                secondaryColor = getApp().getTeamDownColour(teamKey);
                if (primaryColor.equals("#486680")) {
                    primaryColor = getApp().getUpColor();
                    secondaryColor = getApp().getDownColor();
                    if (primaryColor.equals("#486680")) {
                        primaryColor = "#1C3E73";
                        secondaryColor = "#4479CA";
                        setupContent();
                    } else {
                        setupContent();
                    }
                } else {
                    setupContent();
                }
            }
        }

        @Override
        public void onError(Exception error) {
            primaryColor = "#1C3E73";
            secondaryColor = "#4479CA";
            setupContent();
        }
    }

    /**
     * Parses a profile-info reply: recent form for the requested role, rankings, then the profile
     * fields. The profile is drawn directly, or after unknown player names are fetched.
     */
    public class PlayerInfoResponseListener implements Response.Listener {
        public final String type;

        public PlayerInfoResponseListener(String type) {
            this.type = type;
        }

        @Override
        public void onResponse(Object response) {
            JSONObject object = (JSONObject) response;
            try {
                // The flag is cleared before parsing, so a JSON failure later still allows a new
                // request.
                if (type.equals("1")) {
                    isBattingInfoLoading = false;
                } else {
                    isBowlingInfoLoading = false;
                }
                loadRecentForm(PlayerProfileActivity.this, object.getJSONArray("rf"), type);
                parseRankings(PlayerProfileActivity.this, object.getJSONArray("rk"));
                playerData.playerKey = object.getString("pf");
                playerData.teamName = object.getString("it");
                playerData.height = object.getString("ht");
                playerData.teamId = object.getString("th");
                playerData.about = object.getString("wb");
                // The two social fields are optional and become empty strings when absent. Every
                // getString here throws when its key is missing, which ends parsing before the
                // profile is drawn.
                playerData.twitter = object.optString("tw");
                playerData.instagram = object.optString("ig");
                playerData.battingStyle = object.getString("bt");
                playerData.bowlingStyle = object.getString("bo");
                playerData.dateOfBirth = object.getString("d");
                playerData.placeOfBirth = object.getString("pob");
                playerData.playingRole = object.getString("p");
                playerData.teamShortName = object.getString("ts");
                playerData.imageUrl = object.getString("iu");
                // The literal text "null" marks a missing player key and is not looked up.
                if (!playerData.playerKey.equals("null") && getApp().getPlayerName(playerData.playerKey).equals("NA")) {
                    missingPlayerIds.add(playerData.playerKey);
                }
                if (!missingPlayerIds.isEmpty()) {
                    getApp().fetchPlayersMap(requestQueue, missingPlayerIds, new PlayersResultListener());
                } else {
                    populateProfile();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows a toast, clears the role's info flag and redraws both adapters, so the screen leaves
     * its loading state.
     */
    public class PlayerInfoErrorListener implements Response.ErrorListener {
        public final String type;

        public PlayerInfoErrorListener(String type) {
            this.type = type;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            Toast.makeText(PlayerProfileActivity.this, "Some Error Occurred", Toast.LENGTH_LONG).show();
            Log.e("PlayerInfoError", ":" + error);
            if (type.equals("1")) {
                isBattingInfoLoading = false;
            } else {
                isBowlingInfoLoading = false;
            }
            recentFormAdapter.notifyDataSetChanged();
            playerInfoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Draws the profile whether the name fetch succeeds or fails, so a failed lookup never leaves
     * the header empty.
     */
    public class PlayersResultListener implements ResultCallback {
        @Override
        public void onSuccess(HashSet<String> result) {
            missingPlayerIds = result;
            populateProfile();
        }

        @Override
        public void onError(Exception error) {
            Log.e("GetPlayers Failed", ":" + error.getMessage());
            if (!missingPlayerIds.isEmpty()) {
                Toast.makeText(PlayerProfileActivity.this, "Something went wrong", Toast.LENGTH_LONG).show();
            }
            populateProfile();
        }
    }

    /**
     * Switches to batting when batting isn't already selected. It swaps the button backgrounds,
     * shows any cached batting form, and requests only what is missing: the info when no batting
     * form exists, and the stats when the current tab's slot is empty.
     */
    public class BattingClickListener implements View.OnClickListener {
        public final GradientDrawable drawable;

        public BattingClickListener(GradientDrawable drawable) {
            this.drawable = drawable;
        }

        @Override
        public void onClick(View v) {
            if (!battingButton.isSelected()) {
                playerType = "1";
                battingButton.setSelected(true);
                bowlingButton.setSelected(false);
                battingButton.setBackground(drawable);
                bowlingButton.setBackground(AppCompatResources.getDrawable(PlayerProfileActivity.this, R.drawable.rounded_white_20));
                recentFormAdapter.forms = playerData.battingForm;
                recentFormAdapter.notifyDataSetChanged();
                // A null form means no batting info has been parsed yet. fetchPlayerInfo's flag
                // keeps this from duplicating a request that is already running.
                if (playerData.battingForm == null) {
                    fetchPlayerInfo(playerType);
                }
                playerInfoAdapter.notifyDataSetChanged();
                // Stats already cached for this tab need no request.
                if (playerStats.battingStats[playerInfoAdapter.tabIndex] != null) {
                    return;
                }
                int tabIndex = playerInfoAdapter.tabIndex;
                if (tabIndex == 0) {
                    fetchPlayerStats("1", "1", playerType);
                } else if (tabIndex == 1) {
                    fetchPlayerStats("1", "2", playerType);
                } else if (tabIndex == 2) {
                    fetchPlayerStats("1", "3", playerType);
                } else {
                    fetchPlayerStats("5", "2", playerType);
                }
            }
        }
    }

    /**
     * Mirror of BattingClickListener for bowling. It sets role "0" and reads the bowling form and
     * bowling stats slot.
     */
    public class BowlingClickListener implements View.OnClickListener {
        public final GradientDrawable drawable;

        public BowlingClickListener(GradientDrawable drawable) {
            this.drawable = drawable;
        }

        @Override
        public void onClick(View v) {
            if (!bowlingButton.isSelected()) {
                playerType = "0";
                bowlingButton.setSelected(true);
                battingButton.setSelected(false);
                bowlingButton.setBackground(drawable);
                battingButton.setBackground(AppCompatResources.getDrawable(PlayerProfileActivity.this, R.drawable.rounded_white_20));
                recentFormAdapter.forms = playerData.bowlingForm;
                recentFormAdapter.notifyDataSetChanged();
                if (playerData.bowlingForm == null) {
                    fetchPlayerInfo(playerType);
                }
                playerInfoAdapter.notifyDataSetChanged();
                if (playerStats.bowlingStats[playerInfoAdapter.tabIndex] != null) {
                    return;
                }
                int tabIndex = playerInfoAdapter.tabIndex;
                if (tabIndex == 0) {
                    fetchPlayerStats("1", "1", playerType);
                } else if (tabIndex == 1) {
                    fetchPlayerStats("1", "2", playerType);
                } else if (tabIndex == 2) {
                    fetchPlayerStats("1", "3", playerType);
                } else {
                    fetchPlayerStats("5", "2", playerType);
                }
            }
        }
    }

    /**
     * A POST whose JSON body carries the player id, series type, match type and role. The
     * constructor's body argument is ignored, and the body is built in getBody instead.
     */
    public class PlayerStatsRequest extends JsonObjectRequest {
        public final String seriesType;
        public final String matchType;
        public final String playType;

        public PlayerStatsRequest(int method, String url, JSONObject body, Response.Listener listener, Response.ErrorListener errorListener, String seriesType, String matchType, String playType) {
            super(method, url, null, listener, errorListener);
            this.seriesType = seriesType;
            this.matchType = matchType;
            this.playType = playType;
        }

        @Override
        public byte[] getBody() {
            JSONObject jsonBody = new JSONObject();
            try {
                jsonBody.put("id", playerId);
                jsonBody.put("stId", seriesType);
                jsonBody.put("mtId", matchType);
                jsonBody.put("play", playType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonBody.toString().getBytes();
        }

        @Override
        public Map<String, String> getHeaders() {
            Map<String, String> params = new HashMap<>();
            params.put("Content-Type", "application/json; charset=UTF-8");
            params.put("authorization", getApp().createJwt());
            return params;
        }

        @Override
        public String getBodyContentType() {
            return "application/json; charset=utf-8";
        }
    }

    public class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            finish();
        }
    }

    /**
     * Same pattern as PlayerStatsRequest, but the body carries only the player id and the role.
     */
    public class PlayerInfoRequest extends JsonObjectRequest {
        public final String playType;

        public PlayerInfoRequest(int method, String url, JSONObject body, Response.Listener listener, Response.ErrorListener errorListener, String playType) {
            super(method, url, null, listener, errorListener);
            this.playType = playType;
        }

        @Override
        public byte[] getBody() {
            JSONObject jsonBody = new JSONObject();
            try {
                jsonBody.put("id", playerId);
                jsonBody.put("play", playType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonBody.toString().getBytes();
        }

        @Override
        public Map<String, String> getHeaders() {
            Map<String, String> params = new HashMap<>();
            params.put("Content-Type", "application/json; charset=UTF-8");
            params.put("authorization", getApp().createJwt());
            return params;
        }

        @Override
        public String getBodyContentType() {
            return "application/json; charset=utf-8";
        }
    }

    /**
     * Hides the floating role toggle once the list's first item has scrolled its "about" heading
     * up to the toggle's position, and shows the toggle again when the heading drops back below
     * it.
     */
    public class ScrollVisibilityListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            PlayerInfoDataAdapter.PlayerInfoViewHolder viewHolder = (PlayerInfoDataAdapter.PlayerInfoViewHolder) recyclerView.findViewHolderForAdapterPosition(0);
            if (viewHolder != null) {
                int[] aboutHim = new int[2];
                viewHolder.aboutHimHeading.getLocationOnScreen(aboutHim);
                int[] position = new int[2];
                togglingLayout.getLocationOnScreen(position);
                // The heading's on-screen top plus 20dp, converted by AppUtils.dpToPx, is compared
                // with the toggle's top. With a heading at 400, an offset of 60 and a toggle at
                // 500, 460 ≤ 500, so the toggle is hidden.
                if (aboutHim[1] + AppUtils.dpToPx(20, PlayerProfileActivity.this) <= position[1]) {
                    togglingLayout.setVisibility(View.INVISIBLE);
                } else {
                    togglingLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * After each transition, shortens the first name to an initial in the end state and restores
     * it elsewhere. This applies only to players with a surname whose full name is at least 14
     * characters long.
     */
    public class MotionTransitionListener implements MotionLayout.TransitionListener {

        public final String surname;
        public final String firstName;

        public MotionTransitionListener(String surname, String firstName) {
            this.surname = surname;
            this.firstName = firstName;
        }

        @Override
        public void onTransitionChange(MotionLayout motionLayout, int startId, int endId, float progress) {

        }

        @Override
        public void onTransitionStarted(MotionLayout motionLayout, int startId, int endId) {

        }

        @Override
        public void onTransitionTrigger(MotionLayout motionLayout, int startId, boolean positive, float progress) {

        }

        @Override
        public void onTransitionCompleted(MotionLayout motionLayout, int currentId) {
            // With the name "Alexander Smithson" (18 characters) in the end state, the first-name
            // label becomes "A.". Back in any other state it reads "Alexander" again.
            if (!surname.equals("")) {
                if (getApp().getPlayerName(playerData.playerKey).length() >= 14) {
                    if (motionLayout.getCurrentState() == motionLayout.getEndState()) {
                        ((TextView) findViewById(R.id.player_profile_player_name)).setText(firstName.charAt(0) + ".");
                    } else {
                        ((TextView) findViewById(R.id.player_profile_player_name)).setText(firstName);
                    }
                }
            }
        }
    }

    /**
     * Clears the loading flag of the slot captured at request time, so the same tab can be
     * requested again, and redraws the list.
     */
    public class PlayerStatsErrorListener implements Response.ErrorListener {
        public final String type;
        public final int index;

        public PlayerStatsErrorListener(String type, int index) {
            this.type = type;
            this.index = index;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            Log.e("PlayerStatsError", ":" + error);
            if (type.equals("1")) {
                battingLoading[index] = false;
            } else {
                bowlingLoading[index] = false;
            }
            playerInfoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds batting or bowling stats from the reply and stores them in a slot chosen by the
     * request's series and match types. It then redraws the list, which reads playerStats.
     */
    public class PlayerStatsResponseListener implements Response.Listener {
        public final String seriesType;
        public final String matchType;
        public final String type;
        public final int index;

        public PlayerStatsResponseListener(String type, int index, String matchType, String seriesType) {
            this.type = type;
            this.index = index;
            this.seriesType = seriesType;
            this.matchType = matchType;
        }

        @Override
        public void onResponse(Object response) {
            JSONObject object = (JSONObject) response;
            try {
                if (type.equals("1")) {
                    battingLoading[index] = false;
                    BattingStats stats = new BattingStats();
                    stats.matchCount = object.getInt("m");
                    stats.runCount = object.getInt("br");
                    stats.inningCount = object.getInt("i");
                    stats.hundreds = object.getInt("hr");
                    stats.highestScore = object.getInt("h");
                    stats.fifties = object.getInt("f");
                    stats.strikeRate = object.getDouble("sr");
                    stats.average = object.getDouble("a");
                    stats.fours = object.getInt("fr");
                    stats.sixes = object.getInt("s");
                    stats.debut = object.getString("btd");
                    // Match "1" goes to slot 0. Match "2" goes to slot 1 with series "1" and to
                    // slot 3 otherwise. Any other match type goes to slot 2. This matches the
                    // tab-to-request mapping used in setupContent.
                    if (matchType.equals("1")) {
                        playerStats.battingStats[0] = stats;
                    } else if (matchType.equals("2")) {
                        if (seriesType.equals("1")) {
                            playerStats.battingStats[1] = stats;
                        } else {
                            playerStats.battingStats[3] = stats;
                        }
                    } else {
                        playerStats.battingStats[2] = stats;
                    }
                } else {
                    bowlingLoading[index] = false;
                    BowlingStats stats = new BowlingStats();
                    stats.matchCount = object.getInt("m");
                    stats.wickets = object.getInt("w");
                    stats.bestInnings = object.getInt("bi");
                    stats.bestFigures = object.getString("bm");
                    stats.fiveWickets = object.getInt("fw");
                    stats.tenWickets = object.getInt("tw");
                    stats.strikeRate = object.getDouble("bs");
                    stats.average = object.getDouble("ba");
                    stats.economy = object.getDouble("e");
                    stats.debut = object.getString("bwd");
                    if (matchType.equals("1")) {
                        playerStats.bowlingStats[0] = stats;
                    } else if (matchType.equals("2")) {
                        if (seriesType.equals("1")) {
                            playerStats.bowlingStats[1] = stats;
                        } else {
                            playerStats.bowlingStats[3] = stats;
                        }
                    } else {
                        playerStats.bowlingStats[2] = stats;
                    }
                }
                playerInfoAdapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
                if (type.equals("1")) {
                    battingLoading[index] = false;
                } else {
                    bowlingLoading[index] = false;
                }
            }
        }
    }

    /**
     * Records whether the banner loaded, which decides whether setupContent requests another
     * banner.
     */
    public class AdLoadListener extends AdListener {
        @Override
        public void onAdLoaded() {
            Log.e("AdaptiveBannerHigh", "Loaded");
            isAdLoaded = true;
        }

        @Override
        public void onAdFailedToLoad(LoadAdError error) {
            isAdLoaded = false;
            Log.e("AdaptiveBannerHigh", "onAdFailedToLoad: " + error.getMessage());
        }
    }
}
