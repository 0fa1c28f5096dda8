/*
 * Shows the liveMatches2 node of the realtime database as an expandable list of match cards under
 * series headers. Until data arrives it shows a shimmer placeholder list, and when offline it
 * shows a no-connection layout instead. FirebaseMatchesListener stores each snapshot, gathers team
 * and series codes the application cannot name yet, and starts fetches for them. loadMatches waits
 * until no fetch is pending, turns each child into a MatchInfo and rebuilds seriesGroups, which
 * MatchListAdapter lays out for the list and MatchCardHolder binds card by card. A one-second
 * timer refreshes upcoming countdowns, and tapping a card routes the match screen through an
 * interstitial.
 */
package app.home;

import android.animation.ObjectAnimator;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.livescorecard.cricketlive.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import app.AppUtils;
import one.cricket.app.MyApplication;
import app.ads.InterstitialAdManager;
import app.ads.NativeAdLoader;
import app.base.ConnectivityFragment;
import one.cricket.app.network.ResultCallback;
import app.priledor.MatchInfo;
import app.priledor.TeamData;
import one.cricket.app.live.NewLiveMatchActivity;
import util.StringUtils;

// The home pager's All Matches page: every match of liveMatches2 (upcoming, live and finished), grouped by series.
public class AllMatchesFragment extends ConnectivityFragment {
    public static final int ZERO = 0;

    public Context context;
    /**
     * Cached by getApp from MyApplication.instance. MatchListAdapter.getChild reads this field
     * directly, and series groups only exist after loadMatches has run buildTeam, which calls
     * getApp and fills it.
     */
    public MyApplication application;

    /**
     * Volley queue used for the team and series name fetches. It is created in onCreateView and
     * stopped in onDestroyView.
     */
    public RequestQueue requestQueue;

    /**
     * Latest liveMatches2 snapshot. It is kept so the name-fetch callbacks can rebuild from it
     * once their results arrive.
     */
    public DataSnapshot snapshot;

    /**
     * Created once in onCreateView and kept across view recreation. updateVisibility attaches
     * valueListener to it and onPause detaches it.
     */
    public DatabaseReference databaseRef;

    public ValueEventListener valueListener;

    public LinearLayout shimmerContainer;
    public ExpandableListView shimmerList;
    public RelativeLayout noConnectionLayout;
    public ExpandableListView matchList;
    public MatchListAdapter matchAdapter;

    public InterstitialAdManager adManager;

    /**
     * Codes the application had no name for, gathered by onDataChange. The fetch callbacks replace
     * each set with the set their fetch reports.
     */
    public HashSet<String> teamCodes = new HashSet<>(), seriesCodes = new HashSet<>();

    /**
     * Each flag is set while its name fetch is in flight. loadMatches does nothing while either is
     * true, so the list is built only after both fetches have answered.
     */
    public boolean seriesLoading = false, teamsLoading = false;

    /**
     * Set after the first non-empty build, so saved expand states are applied once. Later updates
     * keep whatever groups are open at the time.
     */
    public boolean matchesLoaded = false;

    /**
     * Maps each series key, the teamOneName of its matches, to that series' matches. LinkedHashMap
     * keeps series in the order they first appear in the snapshot, and the adapter derives group
     * positions from that order.
     */
    public LinkedHashMap<String, ArrayList<MatchInfo>> seriesGroups = new LinkedHashMap<>();

    /**
     * The expanded state last drawn at each group position. getGroupView compares against it to
     * decide whether to animate the arrow and save the new state.
     */
    public SparseBooleanArray expandedGroups = new SparseBooleanArray();

    /**
     * Prevents more than one TutorialRunnable from being posted. Only the runnable clears it
     * again, when it finds the pin card without a window position.
     */
    public boolean tutorialScheduled = false;

    /**
     * Tracks whether valueListener is registered, so updateVisibility adds it at most once between
     * pauses.
     */
    public boolean listenerAttached = false;

    @Override
    public void onPause() {
        super.onPause();
        listenerAttached = false;
        databaseRef.removeEventListener(valueListener);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        matchAdapter.refreshTimer.cancel();
        requestQueue.stop();
    }

    @Override
    public void onConnectivityChanged() {
        updateVisibility();
    }

    /**
     * Lazily takes the host activity as the context. It returns null when the fragment is detached
     * and no context was stored earlier.
     */
    public final Context ensureContext() {
        if (context == null) {
            context = getActivity();
        }
        return context;
    }

    /**
     * Picks one of three states. Offline shows only noConnectionLayout, online with no series yet
     * shows the shimmer, and online with data shows the list. It also registers the database
     * listener when it is not registered, which is what starts loading after a fresh onCreateView.
     */
    public final void updateVisibility() {
        if (!AppUtils.isNetworkAvailable(ensureContext())) {
            shimmerContainer.setVisibility(View.GONE);
            matchList.setVisibility(View.GONE);
            noConnectionLayout.setVisibility(View.VISIBLE);
        } else {
            noConnectionLayout.setVisibility(View.GONE);
            if (seriesGroups.size() == 0) {
                shimmerContainer.setVisibility(View.VISIBLE);
                matchList.setVisibility(View.GONE);
            } else {
                shimmerContainer.setVisibility(View.GONE);
                matchList.setVisibility(View.VISIBLE);
            }
        }
        // Both objects come from onCreateView, and the flag keeps registration to one per pause
        // cycle.
        if (!listenerAttached && databaseRef != null && valueListener != null) {
            listenerAttached = true;
            databaseRef.addValueEventListener(valueListener);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.home_expandable_list_view, container, false);

        // ensureContext also fills the context field, which the network check further down reads
        // directly.
        requestQueue = Volley.newRequestQueue(ensureContext());

        if (databaseRef == null) {
            databaseRef = FirebaseDatabase.getInstance(FirebaseApp.getInstance(), "https://realtime-db.example")
                    .getReference("liveMatches2");
        }

        if (valueListener == null) valueListener = new FirebaseMatchesListener();
        matchList = v.findViewById(R.id.home_expnadable_list_view);
        matchList.setDividerHeight(0);
        // Constructing the adapter starts its one-second refresh timer straight away.
        matchAdapter = new MatchListAdapter(getActivity(), MyApplication.instance);
        matchList.setAdapter(matchAdapter);

        adManager = InterstitialAdManager.getInstance();
        // openMatch gives the ad manager its intent and then calls show. This listener starts
        // whatever intent onClosed receives, so the match screen opens from the ad's close
        // callback.
        adManager.listener = new InterstitialAdManager.OnInterstitialClosedListener() {
            @Override
            public void onClosed(Intent intent) {
                Log.i("FragmentAllMatchesTab", "onClosed: " + intent);
                AllMatchesFragment.this.startActivity(intent);
            }
        };

        shimmerContainer = v.findViewById(R.id.home_shimmer_view_container);
        noConnectionLayout = v.findViewById(R.id.layout_no_connection);

        shimmerList = v.findViewById(R.id.home_expnadable_list_view_shimmer);
        shimmerList.setDividerHeight(0);
        // The placeholder adapter has one group, so expanding group 0 shows all nine placeholder
        // rows at once.
        ShimmerAdapter shimmerAdapter = new ShimmerAdapter(getActivity());

        shimmerList.setAdapter(shimmerAdapter);
        shimmerList.expandGroup(0);
        shimmerList.setOnGroupClickListener(new ExpandClickListener());

        matchList.setOnGroupClickListener(new ExpandClickListener());

        // This only hides the offline layout. The shimmer and list states are settled by
        // updateVisibility.
        if (AppUtils.isNetworkAvailable(context)) {
            noConnectionLayout.setVisibility(View.GONE);
        }

        v.findViewById(R.id.no_internet_btn_retry).setOnClickListener(new RetryClickListener());

        return v;
    }

    /**
     * Runs only when a snapshot exists and neither name fetch is pending; otherwise the pending
     * callback calls it again. Each child becomes a MatchInfo unless a team code, a team name or
     * the final comment text is "NA". The survivors replace seriesGroups only if at least one
     * survives, so an empty or fully filtered snapshot leaves the previous list on screen.
     */
    public static void loadMatches(AllMatchesFragment fragment) {
        if (fragment.snapshot != null && !fragment.teamsLoading && !fragment.seriesLoading) {

            ArrayList<MatchInfo> matches = new ArrayList<>();

            for (DataSnapshot matchSnap : fragment.snapshot.getChildren()) {

                String key = matchSnap.getKey();

                // Every child field is optional and a missing one becomes an empty string. Later
                // parses treat the empty case differently field by field.
                String matchType = matchSnap.hasChild("a") ? StringUtils.childText(matchSnap, "a") : "";
                String teamOneKey = matchSnap.hasChild("b") ? StringUtils.childText(matchSnap, "b") : "";
                String teamTwoKey = matchSnap.hasChild("c") ? StringUtils.childText(matchSnap, "c") : "";
                String inningsNumber = matchSnap.hasChild("d") ? StringUtils.childText(matchSnap, "d") : "";
                String matchNumber = matchSnap.hasChild("e") ? StringUtils.childText(matchSnap, "e") : "";
                String idText = matchSnap.hasChild("f") ? StringUtils.childText(matchSnap, "f") : "";
                // these values are read but not used
                if (matchSnap.hasChild("g")) matchSnap.child("g").getValue().toString();
                if (matchSnap.hasChild("h")) matchSnap.child("h").getValue().toString();
                if (matchSnap.hasChild("i")) matchSnap.child("i").getValue().toString();
                String score1 = matchSnap.hasChild("j") ? StringUtils.childText(matchSnap, "j") : "";
                String score2 = matchSnap.hasChild("k") ? StringUtils.childText(matchSnap, "k") : "";
                String score3 = matchSnap.hasChild("l") ? StringUtils.childText(matchSnap, "l") : "";
                String score4 = matchSnap.hasChild("m") ? StringUtils.childText(matchSnap, "m") : "";
                String typeCode = matchSnap.hasChild("n") ? StringUtils.childText(matchSnap, "n") : "";
                String target = matchSnap.hasChild("o") ? StringUtils.childText(matchSnap, "o") : "";
                String balls = matchSnap.hasChild("p") ? StringUtils.childText(matchSnap, "p") : "";
                String seriesKey = matchSnap.hasChild("q") ? StringUtils.childText(matchSnap, "q") : "";
                String sessionAndBreak = matchSnap.hasChild("s") ? StringUtils.childText(matchSnap, "s") : "";

                // Team values come from the application's cache. onDataChange starts fetches for
                // any code the cache lacked before this runs.
                TeamData t1 = fragment.buildTeam(teamOneKey);
                TeamData t2 = fragment.buildTeam(teamTwoKey);

                // Integer division of the numeric type code by 12: for example 25 gives 2, which
                // is passed on as daysPlayed + 1 = 3. An empty or non-numeric code leaves 0 and is
                // logged with the match key.
                int daysPlayed = 0;
                try {
                    daysPlayed = (Integer.parseInt(typeCode)) / 12;
                } catch (Exception ex) {
                    Log.e("invalid_type_in", ": " + key);
                    //noinspection CallToPrintStackTrace
                    ex.printStackTrace();
                }

                // Field s holds two integers separated by '/', so "2/1" gives session 2 and
                // breakIndex 1. With "2" alone, reading index 1 throws after session is already
                // set, leaving session 2 and breakIndex -1. Every parse failure is swallowed.
                int session = 0, breakIndex = -1;
                try {
                    if (!sessionAndBreak.isEmpty() && sessionAndBreak.split("/").length > 0) {
                        session = Integer.parseInt(sessionAndBreak.split("/")[0]);
                        breakIndex = Integer.parseInt(sessionAndBreak.split("/")[1]);
                    }
                } catch (Exception ignored) {
                }

                String team1Code, team2Code, team1FullName, team2FullName, flag1, flag2;

                team1Code = t1.code;
                team2Code = t2.code;

                team1FullName = t1.name;
                team2FullName = t2.name;

                flag1 = t1.flagUrl;
                flag2 = t2.flagUrl;

                // A breakIndex of 0, 1 or 2 replaces the a value with one of three fixed marker
                // strings before the status text and date are derived. Any other breakIndex keeps
                // the a value.
                if (breakIndex == 0) {
                    matchType = "$c";
                } else if (breakIndex == 1) {
                    matchType = "$d";
                } else if (breakIndex == 2) {
                    matchType = "$l";
                }

                String statusText = AppUtils.buildStatusText(matchType, team1FullName, team2FullName);

                // date stays null unless AppUtils.parseDate accepts the text. It is formatted with
                // the same pattern updateCountdown parses.
                String date = null;
                if (AppUtils.parseDate(matchType) != null)
                    date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                            .format(AppUtils.parseDate(matchType));

                String ballsPerInnings;
                // An empty p value falls back to the default ball count AppUtils gives for this
                // type code.
                if (balls.equals("")) {
                    ballsPerInnings = AppUtils.getDefaultInningsBalls(typeCode);
                } else {
                    ballsPerInnings = balls;
                }

                String formatCode = AppUtils.getMatchType(typeCode);

                String subtitle = AppUtils.buildSubtitle(matchNumber, typeCode, balls);
                String formatTypeId = AppUtils.normalize(AppUtils.getFormatTypeId(formatCode, ballsPerInnings));

                String firstBalls, secondBalls, firstWickets, secondWickets;
                String t1Score, t2Score;
                String score1Detail, score2Detail, score3Detail, score4Detail, inningsIndex;

                // Format code "2" takes the multi-innings path. Every other code is handled as one
                // innings per side, with separate totals for each team.
                if (!formatCode.trim().equals("2")) {

                    firstBalls = StringUtils.ballsText(score1, new StringBuilder(), "");
                    secondBalls = StringUtils.ballsText(score2, new StringBuilder(), "");

                    t1Score = AppUtils.getRuns(score1);
                    t2Score = AppUtils.getRuns(score2);

                    firstWickets = StringUtils.wicketsText(score1, new StringBuilder(), "");
                    secondWickets = StringUtils.wicketsText(score2, new StringBuilder(), "");

                    // With no target supplied, a second innings gets first-innings runs plus one:
                    // 150 becomes "151". t1Score must parse as an integer here.
                    if (target.equals("") && inningsNumber.equals("2")) {
                        target = "" + (Integer.parseInt(t1Score) + 1);
                    }

                    // Single-innings matches carry no per-innings detail strings or innings index.
                    score1Detail = "";
                    score2Detail = "";
                    score3Detail = "";
                    score4Detail = "";
                    inningsIndex = "";

                } else {
                    // inningsNumber must be numeric on this path; "3" gives inningsCount 2.
                    int inningsCount = Integer.parseInt(inningsNumber) - 1;

                    // Each detail string is the runs, then a "-wickets" part unless
                    // appendRunsGetWickets returns 10, then a line break and the overs.
                    // MatchCardHolder later splits these on the line break with firstLine and
                    // secondLine.
                    if (!score1.equals("")) {
                        StringBuilder builder = new StringBuilder();
                        score1Detail = StringUtils.appendWicketsAndOvers(builder,
                                StringUtils.appendRunsGetWickets(score1, builder, score1) == 10 ? "" : StringUtils.appendWickets(score1, StringUtils.startBuilder("-")),
                                score1, "\n", score1);
                    } else {
                        score1Detail = "";
                    }
                    if (!score2.equals("")) {
                        StringBuilder builder = new StringBuilder();
                        score2Detail = StringUtils.appendWicketsAndOvers(builder,
                                StringUtils.appendRunsGetWickets(score2, builder, score2) == 10 ? "" : StringUtils.appendWickets(score2, StringUtils.startBuilder("-")),
                                score2, "\n", score2);
                    } else {
                        score2Detail = "";
                    }
                    if (!score3.equals("")) {
                        StringBuilder builder = new StringBuilder();
                        score3Detail = StringUtils.appendWicketsAndOvers(builder,
                                StringUtils.appendRunsGetWickets(score3, builder, score3) == 10 ? "" : StringUtils.appendWickets(score3, StringUtils.startBuilder("-")),
                                score3, "\n", score3);
                    } else {
                        score3Detail = "";
                    }
                    if (!score4.equals("")) {
                        StringBuilder builder = new StringBuilder();
                        // Same shape as the three detail strings above, written inline: the
                        // wickets part, a line break, then AppUtils.getOversText.
                        score4Detail = builder.append(StringUtils.appendRunsGetWickets(score4, builder, score4) == 10 ? ""
                                : StringUtils.appendWickets(score4, StringUtils.startBuilder("-"))).append("\n").append(AppUtils.getOversText(score4)).toString();
                    } else {
                        score4Detail = "";
                    }

                    // The current innings' score becomes t1Score and the provisional comment text.
                    // inningsCount 0 uses score1, 1 uses score2, 2 or 3 use score3, and anything
                    // above 3 uses score4.
                    if (inningsCount > 3) {
                        matchType = AppUtils.getRuns(score4);
                        firstWickets = StringUtils.wicketsText(score4, new StringBuilder(), "");
                        firstBalls = StringUtils.ballsText(score4, new StringBuilder(), "");
                    } else if (inningsCount > 1) {
                        matchType = AppUtils.getRuns(score3);
                        firstWickets = StringUtils.wicketsText(score3, new StringBuilder(), "");
                        firstBalls = StringUtils.ballsText(score3, new StringBuilder(), "");
                    } else if (inningsCount > 0) {
                        matchType = AppUtils.getRuns(score2);
                        firstWickets = StringUtils.wicketsText(score2, new StringBuilder(), "");
                        firstBalls = StringUtils.ballsText(score2, new StringBuilder(), "");
                    } else {
                        matchType = AppUtils.getRuns(score1);
                        firstWickets = StringUtils.wicketsText(score1, new StringBuilder(), "");
                        firstBalls = StringUtils.ballsText(score1, new StringBuilder(), "");
                    }

                    // Kept as text, so inningsNumber "4" gives "3".
                    inningsIndex = "" + (Integer.parseInt(inningsNumber) - 1);

                    // The second side's single totals are blank here; the card reads the four
                    // detail strings instead.
                    secondWickets = "";
                    t1Score = matchType;
                    t2Score = "";
                    secondBalls = "";
                }

                // a leading '^' marks a series key
                if (seriesKey != null && seriesKey.length() > 0) {
                    // A '^' key is looked up in the application's series names. Any other
                    // non-empty key goes to AppUtils.buildSeriesText with both team names. An
                    // empty key leaves matchType as set above.
                    if (seriesKey.charAt(0) == '^') {
                        matchType = fragment.getApp().getSeriesName(seriesKey.substring(1));
                    } else {
                        matchType = AppUtils.buildSeriesText(seriesKey, team1FullName, team2FullName);
                    }
                }

                // The card compares sortKey with "0", "1" and anything else to show Upcoming, live
                // or Finished.
                String sortKey = AppUtils.getMatchStatus(typeCode);

                // team names
                String matchName = t1.name + " vs " + t2.name;

                // A missing f value counts as 0 and a negative one loses its sign, so "-42" gives
                // "42". Non-numeric text throws.
                String id = StringUtils.startBuilder("").append(Math.abs(!idText.trim().equals("") ? Integer.parseInt(idText) : 0)).toString();

                // A match with an unresolved team, or comment text of "NA", is left out and logged
                // together with the pending code sets.
                if (!t1.code.equals("NA")
                        && !t1.name.equals("NA")
                        && !t2.code.equals("NA")
                        && !t2.name.equals("NA")
                        && !matchType.equals("NA")) {
                    matches.add(new MatchInfo(key, firstBalls, secondBalls, statusText, date, flag1, flag2, inningsNumber, subtitle, t1Score, t2Score,
                            matchType, sortKey, team1Code, team2Code, team1FullName, team2FullName, matchName, formatCode,
                            "", firstWickets, secondWickets, target, ballsPerInnings, id, score1Detail, score2Detail,
                            score3Detail, score4Detail, inningsIndex, daysPlayed + 1, session, false, teamOneKey, teamTwoKey, formatTypeId));
                } else {
                    StringUtils.logDebug(new StringBuilder().append(fragment.teamCodes).append(" : "), fragment.seriesCodes, "Something to download");
                }
            }

            if (matches.size() > 0) {
                // The groups are rebuilt from scratch, so group positions follow the current
                // snapshot's order.
                fragment.seriesGroups.clear();
                for (int i = 0; i < matches.size(); i++) {
                    MatchInfo m = matches.get(i);
                    // Groups by teamOneName; the series header displays the same value.
                    String key = m.teamOneName;

                    if (fragment.seriesGroups.get(key) != null) {
                        ArrayList<MatchInfo> matchList = fragment.seriesGroups.get(key);

                        // A match whose matchId is already in the group replaces that entry in
                        // place, without re-sorting. A new match is appended and the group is
                        // sorted by MatchInfo's natural order. Because seriesGroups was just
                        // cleared, replacement only happens for duplicate matchIds within one
                        // snapshot.
                        int j = 0;
                        for (; j < matchList.size(); j++) {
                            if (matchList.get(j).matchId.equals(m.matchId)) {
                                matchList.set(j, m);
                                break;
                            }
                        }

                        if (j == matchList.size()) {
                            matchList.add(m);
                            Collections.sort(matchList);
                        }

                        fragment.seriesGroups.put(key, matchList);
                    } else {
                        ArrayList<MatchInfo> matchList = new ArrayList<>();

                        matchList.add(m);

                        fragment.seriesGroups.put(key, matchList);
                    }
                }

                // Visibility is set directly here rather than through updateVisibility, which
                // would also touch the listener.
                fragment.shimmerContainer.setVisibility(View.GONE);
                fragment.matchList.setVisibility(View.VISIBLE);

                fragment.matchAdapter.notifyDataSetChanged();

                if (!fragment.matchesLoaded) {
                    // set expand/collapse state of all groups
                    try {
                        // Seeds one false entry per series index, so the first draw of each header
                        // counts as a change.
                        for (int i = 0; i < fragment.seriesGroups.keySet().size(); i++) {
                            fragment.expandedGroups.append(i, false);
                        }
                    } catch (Exception e) {
                        //noinspection CallToPrintStackTrace
                        e.printStackTrace();
                        return;
                    }

                    // Only even group positions hold series headers. Each is expanded unless the
                    // preference stored under its series name is false; series with no stored
                    // value default to expanded.
                    Object[] keys = fragment.seriesGroups.keySet().toArray();

                    for (int i = 0; i < fragment.matchAdapter.getGroupCount(); i += 2) {

                        int seriesIndex = i / 2;

                        // getGroupCount is twice the number of series, so i / 2 stays below
                        // keys.length in this loop.
                        if (seriesIndex >= keys.length) {
                            fragment.matchList.expandGroup(i);
                            continue;
                        }

                        String key = (String) keys[seriesIndex];

                        if (fragment.matchAdapter.expandedPrefs.getBoolean(key, true)) {
                            fragment.matchList.expandGroup(i);
                        }

                    }

                    if (fragment.seriesGroups.size() != 0) {
                        fragment.matchesLoaded = true;
                    }
                }
            }
        }
    }

    /**
     * All three lookups use the same code. The values they return feed the "NA" filter in
     * loadMatches.
     */
    public TeamData buildTeam(String teamCode) {
        return new TeamData(
                getApp().getTeamName(teamCode),
                getApp().getTeamShortName(teamCode),
                getApp().getTeamLogoUrl(teamCode)
        );
    }

    /**
     * Caches MyApplication.instance on first use.
     */
    public final MyApplication getApp() {
        if (application == null) {
            application = MyApplication.instance;
        }
        return application;
    }

    /**
     * Called for the top card of the first series when that match is live. The tutorial is
     * scheduled only when the parent HomeFragment is ready with its pager on page 1, the tutorial1
     * preference is unset and none is scheduled yet. TutorialRunnable runs 500 ms later.
     */
    public void showTutorial(MatchListAdapter.MatchCardHolder matchCardHolder) {
        SharedPreferences preferences = context.getSharedPreferences("tutorialP", Context.MODE_PRIVATE);

        boolean hasSeen = preferences.getBoolean("tutorial1", false);

        HomeFragment parentHome = (HomeFragment) AllMatchesFragment.this.getParentFragment();

        if (parentHome == null || !parentHome.isReady() || parentHome.viewPager.getCurrentItem() != 1 || hasSeen || tutorialScheduled || !matchCardHolder.match.sortKey.equals("1"))
            return;

        tutorialScheduled = true;

        // start show case
        new Handler().postDelayed(new TutorialRunnable(matchCardHolder, preferences), 500);
    }

    /**
     * When the network is back, it refreshes the layout and re-registers the listener. Otherwise
     * it opens the system network settings through AppUtils.
     */
    public class RetryClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (AppUtils.isNetworkAvailable(ensureContext())) {
                updateVisibility();
            } else {
                AppUtils.openNetworkSettings(context);
            }
        }
    }

    /**
     * Consumes every header tap and only ever expands, so a tap never collapses a group through
     * this listener. It is used on both the placeholder list and the real list.
     */
    public class ExpandClickListener implements ExpandableListView.OnGroupClickListener {

        @Override
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
            parent.expandGroup(groupPosition);
            return true;
        }
    }

    /**
     * Placeholder content shown while waiting for data: one header with nine rows that mimic the
     * real layout. Cards sit at 0, 2, 4 and 6, grey spacers at 1, 3 and 5, the series footer at 7
     * and a blank row at 8.
     */
    public class ShimmerAdapter extends BaseExpandableListAdapter {

        public Context context;

        public ShimmerAdapter(Context context) {
            this.context = context;
        }


        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return null;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

            // A new view is inflated on each call. convertView is returned only for a position
            // none of the branches matches.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            if (isLastChild && childPosition == getChildrenCount(groupPosition) - 1) {
                return inflater.inflate(R.layout.blank, null);
            } else if (childPosition == getChildrenCount(groupPosition) - 2) {
                return inflater.inflate(R.layout.home_series_footer, null);
            } else {
                if (childPosition == 1 || childPosition == 3 || childPosition == 5) {
                    return inflater.inflate(R.layout.blank_grey, null);
                } else if (childPosition == 0 || childPosition == 2 || childPosition == 4 || childPosition == 6)
                    return inflater.inflate(R.layout.home_all_matches_tab_match_card_shimmer, null);
            }

            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return 9;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return null;
        }

        @Override
        public int getGroupCount() {
            return 1;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.home_header_expandable_shimmer, null);
            }

            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }

    }

    /**
     * Clears the team flag, keeps the returned codes and retries loadMatches, which builds only if
     * the series fetch has also finished. On error the flag is cleared and a toast shown, and
     * nothing is rebuilt until another callback or data change arrives.
     */
    public class TeamNamesCallback implements ResultCallback {

        @Override
        public void onSuccess(HashSet<String> codes) {
            teamsLoading = false;
            teamCodes = codes;
            loadMatches(AllMatchesFragment.this);
        }

        @Override
        public void onError(Exception e) {
            teamsLoading = false;
            Toast.makeText(ensureContext(), "Something went wrong", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Mirrors TeamNamesCallback for series names, with seriesLoading as its flag.
     */
    public class SeriesNamesCallback implements ResultCallback {

        @Override
        public void onSuccess(HashSet<String> codes) {
            seriesLoading = false;
            seriesCodes = codes;
            loadMatches(AllMatchesFragment.this);
        }

        @Override
        public void onError(Exception e) {
            seriesLoading = false;
            Toast.makeText(ensureContext(), "Something went wrong", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Receives every change of liveMatches2 while registered, and decides whether names must be
     * fetched before the list can be built.
     */
    public class FirebaseMatchesListener implements ValueEventListener {

        @Override
        public void onCancelled(DatabaseError error) {
            Log.e("FragmentAllMatchesTab", "onCancelled: ", error.toException());
        }

        @Override
        public void onDataChange(final DataSnapshot snapshot) {

            Log.i("FragmentAllMatchesTab", "onDataChange: " + snapshot);
            Log.i("FragmentAllMatchesTab", "onDataChange: " + snapshot.getChildrenCount());

            AllMatchesFragment.this.snapshot = snapshot;

            for (final DataSnapshot matchSnap : snapshot.getChildren()) {

                Log.i("FragmentAllMatchesTab", StringUtils.startBuilder("onDataChange: ").append(matchSnap.toString()).toString());

                // A failure on one child is printed and the scan moves on to the next.
                try {
                    String t1 = "";// fetch team1 code

                    // A missing b child leaves t1 empty, and the empty code is looked up like any
                    // other.
                    if (matchSnap.hasChild("b") && matchSnap.child("b").getValue() != null)
                        t1 = matchSnap.child("b").getValue().toString();

                    if (getApp().getTeamName(t1).equals("NA")) {
                        teamCodes.add(t1);
                    }

                    String t2 = "";// fetch team2 code

                    if (matchSnap.hasChild("c") && matchSnap.child("c").getValue() != null)
                        t2 = matchSnap.child("c").getValue().toString();

                    if (getApp().getTeamName(t2).equals("NA")) {
                        teamCodes.add(t2);
                    }

                    String q = "";// fetch key

                    if (matchSnap.hasChild("q") && matchSnap.child("q").getValue() != null)
                        q = matchSnap.child("q").getValue().toString();

                    // Only '^'-prefixed keys name a series that needs a lookup. Other keys become
                    // text through AppUtils.buildSeriesText in loadMatches.
                    if (!TextUtils.isEmpty(q)) {
                        if (q.charAt(0) == '^') {
                            q = q.substring(1);
                            if (getApp().getSeriesName(q).equals("NA")) {
                                seriesCodes.add(q);
                            }
                        }
                    }
                } catch (Exception e) {
                    //noinspection CallToPrintStackTrace
                    e.printStackTrace();
                }
            }

            Log.i("FragmentAllMatchesTab", "onDataChange: ");

            // The code sets are only added to here, so they may still hold codes left from earlier
            // changes.
            if (teamCodes.isEmpty() && seriesCodes.isEmpty()) {
                loadMatches(AllMatchesFragment.this);
            } else {
                // A team fetch starts on every change that finds codes in teamCodes, even while
                // one is running. The series fetch is skipped while seriesLoading is set.
                if (!teamCodes.isEmpty()) {
                    teamsLoading = true;
                    getApp().fetchTeamsMap(requestQueue, teamCodes, new TeamNamesCallback());
                }

                if (!seriesCodes.isEmpty() && !seriesLoading) {
                    seriesLoading = true;
                    getApp().fetchSeriesMap(requestQueue, seriesCodes, false, new SeriesNamesCallback());
                }
            }
        }

    }

    /**
     * Reads the pin card's window position. A zero in either coordinate means it has no position
     * yet, so the flag is cleared and a later bind can try again. Otherwise it inflates the
     * tutorial layout, detaches tutorial_pin1 and gives it new layout parameters placed from the
     * card's position.
     */
    public class TutorialRunnable implements Runnable {

        public final MatchListAdapter.MatchCardHolder holder;

        public TutorialRunnable(MatchListAdapter.MatchCardHolder holder, SharedPreferences preferences) {
            this.holder = holder;
        }

        @Override
        public void run() {
            PointF cardCenter;
            float radius;
            int[] location = new int[2];
            holder.pinCard.getLocationInWindow(location);

            if (location[0] == 0 || location[1] == 0) {
                tutorialScheduled = false;
                return;
            }

            cardCenter = new PointF(AppUtils.dpToPx(16, context) + location[0], AppUtils.dpToPx(16, context) + location[1]);
            radius = AppUtils.dpToPx(15, context);

            View tutorialView = LayoutInflater.from(context).inflate(R.layout.pin_score_tutorial_view, null);
            View tutorial = tutorialView.findViewById(R.id.tutorial_pin1);

            // A view can have only one parent, so it is removed from the inflated layout before it
            // takes new parameters.
            if (tutorial.getParent() != null) {
                ViewGroup parent = (ViewGroup) tutorial.getParent();
                parent.removeView(tutorial);
            }

            RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The top margin puts the view 43 dp above the card's window y, and the right margin
            // is a negative 31 dp; both are converted with AppUtils.dpToPx.
            relativeParams.setMargins(0, location[1] - AppUtils.dpToPx(43, context), -AppUtils.dpToPx(31, context), 0);
            tutorial.setLayoutParams(relativeParams);
        }

    }

    /**
     * Lays seriesGroups out as twice as many groups: even positions are series headers and odd
     * positions are blank spacer groups with no children. A header with n matches has 2n children:
     * even positions are cards for match childPosition / 2, odd positions grey spacers, and the
     * last position is a footer with a native ad. For 3 matches that gives card, spacer, card,
     * spacer, card, footer.
     */
    public class MatchListAdapter extends BaseExpandableListAdapter {

        /**
         * Every card holder this adapter has inflated, each keeping the match it was last bound
         * to. The countdown runnable refreshes all of them.
         */
        public ArrayList<MatchCardHolder> holders = new ArrayList<>();

        /**
         * Created with the adapter on the thread that builds it, so runnables posted to it run
         * there. The timer uses it to get off its own thread.
         */
        public Handler handler = new Handler();

        public Runnable countdownRunnable = new CountdownRunnable();

        /**
         * Fires every second from its own background thread and is cancelled in onDestroyView.
         */
        public Timer refreshTimer;

        public Context context;
        /**
         * Stores expand state per series name. It is read on the first load and written whenever a
         * header's arrow animates.
         */
        public SharedPreferences expandedPrefs;

        public MatchListAdapter(Context context, Application app) {
            this.context = context;
            expandedPrefs = ((MyApplication) app).getHomePrefs();

            refreshTimer = new Timer();
            refreshTimer.scheduleAtFixedRate(new RefreshTimerTask(), 1000, 1000);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            Log.i("FragmentAllMatchesTab", "getChild: groupPosition->" + groupPosition);
            Log.i("FragmentAllMatchesTab", "getChild: childPosition->" + childPosition);
            if (getChildType(groupPosition, childPosition) != 0) return "";
            MatchInfo match = ((ArrayList<MatchInfo>) getGroup(groupPosition)).get(childPosition / 2);
            return match.hashCode() + (match.matchId.equals(AllMatchesFragment.this.application.pinnedMatchKey) ? 1 : 0);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return getChild(groupPosition, childPosition).hashCode();
        }

        @Override
        public int getChildType(int groupPosition, int childPosition) {

            if (childPosition == getChildrenCount(groupPosition) - 1) {
                return 2;
            }

            if (childPosition % 2 == 1) {
                return 1;
            } else return 0;

        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup viewGroup) {

            int itemType = getChildType(groupPosition, childPosition);
            Integer viewType = 2;

            // Footer views carry the Integer tag 2 and are reused as they are. A newly inflated
            // footer requests a native ad unless the user is pro, so each new footer starts its
            // own ad load.
            if (itemType == 2) {
                if (convertView != null && convertView.getTag().equals(viewType)) {
                    return convertView;
                }

                View v = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.home_series_footer, null);
                v.setTag(viewType);

                if (!AllMatchesFragment.this.getApp().isProUser()) {
                    final NativeAdView adView = v.findViewById(R.id.nativeAdViewLargeID);
                    Context context = AllMatchesFragment.this.getContext();

                    NativeAdLoader loader = new NativeAdLoader();
                    loader.loadNativeAd(context, adView);
                }
                return v;
            }

            if (itemType != 1) {
                // A card view is reused only when its tag is a MatchCardHolder. A new holder is
                // also added to holders so the countdown timer reaches it.
                if (convertView == null || !(convertView.getTag() instanceof MatchCardHolder)) {
                    matchList.setVisibility(View.VISIBLE);
                    View v = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.element_dynamic_series_live_match_card, null);
                    MatchCardHolder holder = new MatchCardHolder(v);
                    holders.add(holder);
                    v.findViewById(R.id.element_dynamic_series_live_match_card_background).setVisibility(View.VISIBLE);
                    v.setTag(holder);
                    convertView = v;
                }

                // A bind failure, such as a numeric field that does not parse, is printed and
                // leaves the card partly updated.
                try {
                    ArrayList<MatchInfo> matches = (ArrayList<MatchInfo>) getGroup(groupPosition);
                    MatchInfo match = matches.get(childPosition / 2);

                    ((MatchCardHolder) convertView.getTag()).bind(match);

                    // Only the top card of the first series is offered to showTutorial, and only
                    // when that match is live.
                    if (match.sortKey.equals("1") && groupPosition == 0 && childPosition == 0)
                        showTutorial((MatchCardHolder) convertView.getTag());

                } catch (Exception e) {
                    //noinspection CallToPrintStackTrace
                    e.printStackTrace();
                }

                return convertView;
            }

            // Spacer views carry the Integer tag 1 and are reused. The tag check keeps a card or
            // footer view from being returned for a spacer.
            if (convertView != null && convertView.getTag().equals(1)) {
                return convertView;
            }

            View v = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.blank_grey, null);
            v.setTag(Integer.valueOf(1));
            return v;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            if (getGroupType(groupPosition) == 1) return 0;
            return ((ArrayList) getGroup(groupPosition)).size() * 2;
        }

        @Override
        public Object getGroup(int groupPosition) {

            if (getGroupType(groupPosition) == 1) return "";

            return seriesGroups.get(seriesGroups.keySet().toArray()[groupPosition / 2]);
        }

        @Override
        public int getGroupCount() {
            return seriesGroups.keySet().size() * 2;
        }

        @Override
        public long getGroupId(int groupPosition) {
            Object groupData = getGroup(groupPosition);

            if (groupData instanceof ArrayList && ((ArrayList) groupData).get(0) instanceof MatchInfo) {
                return ((MatchInfo) ((ArrayList) groupData).get(0)).teamOneName.hashCode();
            } else {
                return groupData.hashCode();
            }

        }

        @Override
        public int getGroupType(int groupPosition) {
            return ((groupPosition % 2 == 0) ? 0 : 1);
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

            int type = getGroupType(groupPosition);
            Integer blankType = 1;

            if (type != 1) {
                if (convertView == null || convertView.getTag().equals(blankType)) {
                    convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.home_series_expandable, null);
                    convertView.setTag(new SeriesHeaderHolder(convertView));
                }

                SeriesHeaderHolder holder = (SeriesHeaderHolder) convertView.getTag();

                String seriesName = ((ArrayList<MatchInfo>) getGroup(groupPosition)).get(0).teamOneName;

                if (!((String) holder.seriesName.getText()).equals(seriesName)) {
                    convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.home_series_expandable, null);
                    holder = new SeriesHeaderHolder(convertView);
                    convertView.setTag(holder);
                }

                // Expanding from a recorded collapse rotates the arrow from 180 to 360 degrees
                // over 100 ms and saves true for this series.
                if (isExpanded) {
                    if (!expandedGroups.get(groupPosition)) {
                        ObjectAnimator rotate = ObjectAnimator.ofFloat(holder.arrow, "rotation", 180f, 360f);
                        rotate.setDuration(100);
                        rotate.setInterpolator(new AccelerateInterpolator());
                        rotate.start();

                        SharedPreferences prefs = expandedPrefs;

                        prefs.edit().putBoolean(seriesName, isExpanded).apply();
                    }

                    // holder.expanded tracks only what this header view last showed. If the
                    // position was already recorded as expanded, the arrow is reset to 0 without
                    // animation.
                    if (!holder.expanded) {
                        if (expandedGroups.get(groupPosition)) {
                            holder.arrow.setRotation(0);
                        }
                        holder.expanded = isExpanded;
                    }
                } else {
                    // Collapsing from a recorded expansion rotates the arrow from 0 to 180 degrees
                    // and saves false.
                    if (expandedGroups.get(groupPosition)) {
                        ObjectAnimator rotate = ObjectAnimator.ofFloat(holder.arrow, "rotation", 0f, 180f);
                        rotate.setDuration(100);
                        rotate.setInterpolator(new AccelerateInterpolator());
                        rotate.start();

                        expandedPrefs.edit().putBoolean(seriesName, isExpanded).apply();
                    }
                    // Switching this header view to collapsed also swaps its background. If the
                    // position was not recorded as expanded, the arrow is set to 180 directly.
                    if (holder.expanded) {
                        convertView.findViewById(R.id.home_series_expandable_background).setBackground(ContextCompat.getDrawable(context, R.drawable.dark_grey_rounded));

                        if (!expandedGroups.get(groupPosition)) {
                            holder.arrow.setRotation(180);
                        }

                        holder.expanded = isExpanded;
                    }
                }

                // The record is keyed by position, so after a rebuild that shifts series it
                // applies to whichever series now sits at that position.
                expandedGroups.put(groupPosition, isExpanded);

                holder.seriesName.setText(seriesName);

                return convertView;
            }

            // Spacer group views carry the Integer tag 1, the same value the header branch checks
            // to avoid reusing them.
            if (convertView != null && convertView.getTag().equals(blankType)) {
                return convertView;
            }

            View blankView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.blank, null);
            blankView.setTag(blankType);
            return blankView;
        }

        @Override
        public boolean isEmpty() {
            return seriesGroups == null || seriesGroups.size() == 0;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public int getChildTypeCount() {
            return 3;
        }

        @Override
        public long getCombinedChildId(long groupId, long childId) {
            return 0;
        }

        @Override
        public long getCombinedGroupId(long groupId) {
            return 0;
        }

        @Override
        public int getGroupTypeCount() {
            return 2;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }

        @Override
        public void onGroupCollapsed(int groupPosition) {
        }

        @Override
        public void onGroupExpanded(int groupPosition) {

        }

        /**
         * Views of one series header. expanded starts true for every new header view and is
         * updated by getGroupView.
         */
        public class SeriesHeaderHolder {
            public boolean expanded = true;

            public View itemView;

            public TextView seriesName;
            public View arrow;

            public SeriesHeaderHolder(View itemView) {
                this.itemView = itemView;
                seriesName = itemView.findViewById(R.id.series_name);
                arrow = itemView.findViewById(R.id.arrow);
            }

        }

        /**
         * Views of one match card plus the match last bound to it. bind fills every view,
         * updateCountdown rewrites the comment line of upcoming matches, and both click areas open
         * the match through openMatch.
         */
        public class MatchCardHolder {

            public MatchInfo match;

            public View itemView;
            public CardView pinCard;
            public ImageView pinImage;
            public View clickable1;
            public View clickable2;
            public TextView matchName;

            public SimpleDraweeView team1Logo;
            public SimpleDraweeView team2Logo;

            public TextView fullTeam1, fullTeam2;
            public TextView shortTeam1, shortTeam2;

            public LinearLayout test1Layout;
            public LinearLayout test2Layout;

            public LinearLayout main1Layout, main2Layout;

            public TextView test1Score, test2Score;
            public TextView test1Over, test2Over;

            public TextView main1Score, main2Score;
            public TextView main1Over, main2Over;
            public TextView yetToBat;
            public TextView matchStatus;
            public TextView comment;
            public TextView runRate;
            public View team1Indicator;
            public View team2Indicator;

            public RelativeLayout liveBadge;
            public RelativeLayout nonLiveBadge;
            public RelativeLayout specialCommentBadge;
            public TextView speicalComment;


            public MatchCardHolder(View itemView) {

                this.itemView = itemView;
                pinCard = itemView.findViewById(R.id.element_dynamic_series_live_pin);
                pinImage = itemView.findViewById(R.id.pin_image);
                clickable1 = itemView.findViewById(R.id.element_dynamic_series_live_clickable_1);
                clickable2 = itemView.findViewById(R.id.element_dynamic_series_live_clickable_2);
                matchName = itemView.findViewById(R.id.match_name);

                team1Logo = itemView.findViewById(R.id.team1_logo);
                team2Logo = itemView.findViewById(R.id.team2_logo);

                fullTeam1 = itemView.findViewById(R.id.full_team1);
                fullTeam2 = itemView.findViewById(R.id.full_team2);

                shortTeam1 = itemView.findViewById(R.id.short_team1);
                shortTeam2 = itemView.findViewById(R.id.short_team2);

                test1Layout = itemView.findViewById(R.id.test1_layout);
                test2Layout = itemView.findViewById(R.id.test2_layout);

                main1Layout = itemView.findViewById(R.id.main1_layout);
                main2Layout = itemView.findViewById(R.id.main2_layout);

                test1Score = itemView.findViewById(R.id.test1_score);
                test2Score = itemView.findViewById(R.id.test2_score);

                test1Over = itemView.findViewById(R.id.test1_over);
                test2Over = itemView.findViewById(R.id.test2_over);

                main1Score = itemView.findViewById(R.id.main1_score);
                main2Score = itemView.findViewById(R.id.main2_score);

                main1Over = itemView.findViewById(R.id.main1_over);
                main2Over = itemView.findViewById(R.id.main2_over);

                yetToBat = itemView.findViewById(R.id.yet_to_bat);
                matchStatus = itemView.findViewById(R.id.dynamic_match_status);
                comment = itemView.findViewById(R.id.comment);
                runRate = itemView.findViewById(R.id.run_rate);

                team1Indicator = itemView.findViewById(R.id.team1_indicator);
                team2Indicator = itemView.findViewById(R.id.team2_indicator);

                liveBadge = itemView.findViewById(R.id.element_dynamic_series_live_badge_indicator);
                nonLiveBadge = itemView.findViewById(R.id.element_dynamic_series_no_live_badge_indicator);
                specialCommentBadge = itemView.findViewById(R.id.element_dynamic_series_special_comment_indicator);
                speicalComment = itemView.findViewById(R.id.dynamic_match_special_comment);
            }

            public void openMatch(final MatchInfo match) {

                String day = match.summary;

                // For resultText "2", the label gains the day number and, when liveFlag is
                // non-zero, the session: sortPosition 3 with liveFlag 2 adds ", Day 3 - Session
                // 2".
                if (match.resultText.equals("2")) {
                    if (match.liveFlag == 0)
                        day = StringUtils.joinToBuilder(day, ", Day ").append(match.sortPosition).toString();
                    else
                        day = StringUtils.joinToBuilder(day, ", Day ").append(match.sortPosition).append(" - Session ").append(match.liveFlag).toString();
                }

                Intent intent = new Intent(getAdapter().context, NewLiveMatchActivity.class).putExtra("key", match.matchId)
                        .putExtra("id", match.netRunRate)
                        .putExtra("type", Integer.parseInt(match.resultText))
                        .putExtra("format_type_id", Integer.parseInt(match.thumbnailUrl))
                        .putExtra("team1", match.teamTwo)
                        .putExtra("team2", match.teamTwoName)
                        .putExtra("flag1", match.date)
                        .putExtra("flag2", match.time)
                        .putExtra("team1_full", match.scoreOne)
                        .putExtra("team2_full", match.scoreTwo)
                        .putExtra("status", match.sortKey)
                        .putExtra("matchDay", day)
                        .putExtra("t1f", match.leagueName)
                        .putExtra("t2f", match.imageUrl)
                        .putExtra("seriesName", match.teamOneName)
                        .putExtra("isNewAvailable", match.isLive)
                        .putExtra("time", match.venue == null ? "" : match.venue);

                AllMatchesFragment.this.adManager.setIntent(intent);
                InterstitialAdManager adManager1 = AllMatchesFragment.this.adManager;
                adManager1.show(AllMatchesFragment.this.getActivity());
            }

            /**
             * Returns the second line, so "245-6\n58.3" gives "58.3". A single-line or null value
             * gives "0".
             */
            public final String secondLine(String src) {
                try {
                    return src.split("\n")[1];
                } catch (Exception e) {
                    return "0";
                }
            }

            /**
             * Unlike secondLine, this throws on null.
             */
            public final String firstLine(String src) {
                return src.split("\n")[0];
            }

            /**
             * Returns the leading integer of a score line. "320-10" gives 320 from the '-' split.
             * When that fails, as for "245 x", the first space-separated token gives 245, and
             * anything else gives 0. A null line throws at trim.
             */
            public final int parseRuns(String scoreLine) {
                int runs = 0;

                scoreLine = scoreLine.trim();

                try {
                    runs = Integer.parseInt(scoreLine.split("-")[0]);
                } catch (Exception ignored) {
                    try {
                        runs = Integer.parseInt(scoreLine.split(" ")[0]);
                    } catch (Exception ignored2) {
                    }
                }

                return runs;
            }

            /**
             * True when the line contains 'd', 'D' or '!'. The multi-innings layouts leave the
             * star off such lines.
             */
            public boolean isLiveMarker(String scoreLine) {
                return scoreLine != null && (scoreLine.contains("d") || scoreLine.contains("!") || scoreLine.contains("D"));
            }

            /**
             * Resets every view the card uses, because the view may have shown another match
             * before. The badge and colours follow sortKey, and the score area follows resultText,
             * where "2" takes the multi-innings layouts chosen by seriesType. Much of the text
             * parses numeric strings from MatchInfo; a failed parse throws to getChildView, which
             * prints it.
             */
            public void bind(MatchInfo match) {

                if (match == null) return;

                this.match = match;

                // Listeners are replaced on each bind, so taps open the match now bound rather
                // than one shown earlier.
                clickable1.setOnClickListener(new CardClickListener(match));
                updateActivatedState();
                clickable2.setOnClickListener(new ActionClickListener(match));

                team1Logo.setImageURI(match.getDate());

                team2Logo.setImageURI(match.getTime());

                // A leading '!' is dropped for display. For live matches, the same text also fills
                // the special comment badge.
                if (match.getMatchType().startsWith("!"))
                    comment.setText(match.getMatchType().substring(1));
                else
                    comment.setText(match.getMatchType());

                matchName.setText(match.getSummary());

                // sortKey "0" shows the Upcoming pill. "1" shows the live badge, or the special
                // comment badge for '!'-prefixed text. Any other value shows the Finished pill.
                if (match.getSortKey().equals("0")) {
                    nonLiveBadge.setVisibility(View.VISIBLE);
                    specialCommentBadge.setVisibility(View.GONE);
                    liveBadge.setVisibility(View.GONE);
                    matchStatus.setText("Upcoming");
                    nonLiveBadge.setBackgroundResource(R.drawable.grey_pill_filled_upcomming);
                    matchStatus.setTextColor(Color.parseColor("#FFFFFF"));
                    comment.setTextColor(Color.parseColor("#EA920F"));
                } else if (match.getSortKey().equals("1")) {
                    if (match.getMatchType().startsWith("!")) {
                        nonLiveBadge.setVisibility(View.GONE);
                        specialCommentBadge.setVisibility(View.VISIBLE);
                        liveBadge.setVisibility(View.GONE);
                        speicalComment.setText(match.getMatchType().substring(1));
                        comment.setTextColor(Color.parseColor("#000000"));
                    } else {
                        liveBadge.setVisibility(View.VISIBLE);
                        nonLiveBadge.setVisibility(View.GONE);
                        specialCommentBadge.setVisibility(View.GONE);
                        comment.setTextColor(Color.parseColor("#F16B6B"));
                    }
                } else {
                    nonLiveBadge.setBackgroundResource(R.drawable.grey_pill_filled_finished);
                    nonLiveBadge.setVisibility(View.VISIBLE);
                    liveBadge.setVisibility(View.GONE);
                    specialCommentBadge.setVisibility(View.GONE);
                    matchStatus.setText("Finished");
                    matchStatus.setTextColor(Color.parseColor("#FFFFFF"));
                    comment.setTextColor(Color.parseColor("#3E781A"));
                }

                // Upcoming cards show only the full team names, and updateCountdown writes the
                // time left into the comment line.
                if (match.getSortKey().equals("0")) {
                    yetToBat.setVisibility(View.GONE);
                    shortTeam1.setVisibility(View.GONE);
                    shortTeam2.setVisibility(View.GONE);
                    test1Layout.setVisibility(View.GONE);
                    test2Layout.setVisibility(View.GONE);
                    main1Layout.setVisibility(View.GONE);
                    main2Layout.setVisibility(View.GONE);
                    fullTeam1.setVisibility(View.VISIBLE);
                    fullTeam2.setVisibility(View.VISIBLE);
                    fullTeam1.setText(match.getScoreOne());
                    fullTeam2.setText(match.getScoreTwo());
                    team1Indicator.setVisibility(View.GONE);
                    team2Indicator.setVisibility(View.GONE);

                    updateCountdown();

                } else {

                    fullTeam1.setVisibility(View.GONE);
                    fullTeam2.setVisibility(View.GONE);

                    shortTeam1.setVisibility(View.VISIBLE);
                    shortTeam2.setVisibility(View.VISIBLE);

                    shortTeam1.setText(match.getTeamTwo());
                    shortTeam2.setText(match.getTeamTwoName());

                    // Any resultText other than "2" uses the single-innings layout. Location "1"
                    // shows only the first side's score, with the second side's full name and the
                    // yet-to-bat label.
                    if (!match.getResultText().equals("2")) {
                        main1Layout.setVisibility(View.VISIBLE);
                        test1Layout.setVisibility(View.GONE);
                        test2Layout.setVisibility(View.GONE);
                        if (match.getLocation().equals("1")) {
                            if (match.getSortKey().equals("1")) {
                                team1Indicator.setVisibility(View.VISIBLE);
                            } else {
                                team1Indicator.setVisibility(View.GONE);
                            }

                            team2Indicator.setVisibility(View.GONE);
                            main2Layout.setVisibility(View.GONE);
                            fullTeam2.setText(match.getScoreTwo());
                            fullTeam2.setVisibility(View.VISIBLE);
                            shortTeam2.setVisibility(View.GONE);
                            yetToBat.setVisibility(View.VISIBLE);

                            // The suffix is "-wickets*" unless getMatchNumber is "10". For
                            // example, statusText 145 with matchNumber 3 passes "-3*", and
                            // matchNumber 10 passes an empty suffix.
                            StringUtils.showAppended(new StringBuilder()
                                            .append(match.getStatusText())
                                    , (match.getMatchNumber().trim().equals("10") ? "" :
                                            StringUtils.startBuilder("-")
                                                    .append(match.getMatchNumber())
                                                    .append("*")
                                                    .toString()), main1Score);

                            // getSeriesId is read as a ball count, with empty counting as 0.
                            main1Over.setText(AppUtils.formatOvers(Integer.parseInt(match.getSeriesId().equals("") ? "0" : match.getSeriesId())));

                            // Current rate is runs / balls * 6, so 150 runs in 120 balls gives
                            // 7.50. Empty or zero balls show no rate.
                            if (!match.getSeriesId().equals("") && !match.getSeriesId().equals("0")) {
                                try {
                                    float runsPerBall = Float.parseFloat(match.getStatusText()) / Integer.parseInt(match.getSeriesId());
                                    runRate.setText("CRR : " + String.format("%.2f", runsPerBall * 6));
                                } catch (Exception e) {
                                    runRate.setText("");
                                    //noinspection CallToPrintStackTrace
                                    e.printStackTrace();
                                }
                            } else {
                                runRate.setText("");
                            }
                        } else {
                            if (match.getSortKey().equals("1")) {
                                team2Indicator.setVisibility(View.VISIBLE);
                            } else {
                                team2Indicator.setVisibility(View.GONE);
                            }

                            team1Indicator.setVisibility(View.GONE);
                            main2Layout.setVisibility(View.VISIBLE);
                            yetToBat.setVisibility(View.GONE);

                            // The first side's total gets no star here; the star goes on the
                            // second side's score below.
                            StringUtils.showAppended(new StringBuilder().append(match.getStatusText())
                                    , (match.getMatchNumber().trim().equals("10") ? "" :
                                            StringUtils.startBuilder("-").append(match.getMatchNumber()).toString()), main1Score);

                            StringUtils.showAppended(new StringBuilder().append(match.getTeamOne())
                                    , (match.getTournamentName().trim().equals("10") ? "" :
                                            StringUtils.startBuilder("-").append(match.getTournamentName()).append("*").toString()), main2Score);

                            // Both values must be numeric here, unlike the empty-as-zero handling
                            // in the first-innings branch.
                            main1Over.setText(AppUtils.formatOvers(Integer.parseInt(match.getSeriesId())));
                            main2Over.setText(AppUtils.formatOvers(Integer.parseInt(match.getSeriesName())));

                            // balls left in the chase and the side batting first's lead in runs (runs still needed minus one)
                            int ballsRemaining = Integer.parseInt(match.getRunRate()) - Integer.parseInt(match.getSeriesName());
                            // With getRunRate 120, getSeriesName 90, getMatchStatus 160 and
                            // getTeamOne 140, 30 balls remain and lead is 19. The live comment
                            // then reads "needs 20 runs in 30 balls to win" and RR is 20 / 30 * 6
                            // = 4.00.
                            int lead = Integer.parseInt(match.getMatchStatus()) - Integer.parseInt(match.getTeamOne()) - 1;

                            // ball by ball comments here if comment is empty!
                            if (match.getMatchType().trim().equals("") || (match.getMatchType().startsWith("!") && match.getSortKey().equals("1"))) {
                                // Lead above zero with no wickets (10 minus getTournamentName) or
                                // no balls left names getScoreOne the winner by lead runs. Lead 0
                                // under the same condition is a tie. Lead below zero names
                                // getScoreTwo the winner by the wickets left, and other finished
                                // states leave the comment unchanged.
                                if (match.getSortKey().equals("2") || lead < 0) { //finished

                                    runRate.setText("");

                                    int wicketsLeft = (10 - Integer.parseInt(match.getTournamentName()));

                                    if (lead > 0 && (wicketsLeft == 0 || ballsRemaining == 0)) {
                                        comment.setText(match.getScoreOne() + " won by " + lead + " runs");
                                    } else if (lead == 0 && (wicketsLeft == 0 || ballsRemaining == 0)) {
                                        comment.setText("Match tied");
                                    } else if (lead < 0) {
                                        comment.setText(match.getScoreTwo() + " won by " + wicketsLeft + " wickets");
                                    }

                                } else {
                                    // With no balls left and the result not decided above, the
                                    // comment is not rewritten.
                                    if (ballsRemaining != 0) {
                                        StringUtils.showAppended(new StringBuilder().append(match.getScoreTwo()).append(" needs ")
                                                        .append(lead + 1)
                                                        .append(" runs in ")
                                                        .append(ballsRemaining)
                                                , " balls to win", comment);
                                    }
                                }
                            }
                            // The required rate shows only while the match is not finished, the
                            // lead is non-negative and balls remain.
                            if (ballsRemaining != 0 && !match.getSortKey().equals("2") && lead >= 0) {
                                float runsPerBall = (lead + 1.0f) / ballsRemaining;
                                try {
                                    runRate.setText("RR : " + String.format("%.2f", runsPerBall * 6));
                                } catch (Exception e) {
                                    runRate.setText("");
                                    //noinspection CallToPrintStackTrace
                                    e.printStackTrace();
                                }
                            } else {
                                runRate.setText("");
                            }
                        }
                    }

                    // resultText "2" is the multi-innings layout. seriesType picks how many
                    // innings lines show, from one ("0") up to four ("4" and any other value).
                    // Each line is split into score and overs from the strings returned by
                    // getStatusCode, getSeriesStatus, getTeamOneFlag and getTeamTwoFlag.
                    if (match.getResultText().equals("2")) {
                        String day = StringUtils.startBuilder("Day ").append(match.getSortPosition()).toString();

                        matchName.setText(match.getSummary() + ", " + day);

                        // matchName keeps only the day; the session is added to the day label used
                        // for the live comment.
                        if (match.getLiveFlag() != 0) {
                            day = StringUtils.startBuilder("Day ").append(match.getSortPosition()).append(" - Session ").append(match.getLiveFlag()).toString();
                        }

                        runRate.setText("");

                        // Live multi-innings cards show the day label in the comment. The margin
                        // text below overwrites it when the comment text is empty or '!'-prefixed.
                        if (match.getSortKey().equals("1")) {
                            comment.setText(day);
                        }

                        yetToBat.setVisibility(View.GONE);

                        // seriesType "0" shows one innings line, with the second side named in
                        // full as yet to bat.
                        if (match.getSeriesType().equals("0")) {

                            if (match.getSortKey().equals("1")) {
                                team1Indicator.setVisibility(View.VISIBLE);
                            } else {
                                team1Indicator.setVisibility(View.GONE);
                            }

                            team2Indicator.setVisibility(View.GONE);

                            shortTeam2.setVisibility(View.GONE);
                            fullTeam2.setVisibility(View.VISIBLE);
                            fullTeam2.setText(match.getScoreTwo());

                            yetToBat.setVisibility(View.VISIBLE);

                            main1Layout.setVisibility(View.VISIBLE);
                            main2Layout.setVisibility(View.GONE);
                            test1Layout.setVisibility(View.GONE);
                            test2Layout.setVisibility(View.GONE);

                            // No star after an all-out (matchNumber "10") or when the line
                            // contains a marker character.
                            String addStar = match.getMatchNumber().trim().equals("10") || isLiveMarker(firstLine(match.getStatusCode())) ? "" : "*";

                            main1Score.setText(firstLine(match.getStatusCode()) + addStar);
                            main1Over.setText(secondLine(match.getStatusCode()));

                        } else if (match.getSeriesType().equals("1")) {

                            if (match.getSortKey().equals("1")) {
                                team2Indicator.setVisibility(View.VISIBLE);
                            } else {
                                team2Indicator.setVisibility(View.GONE);
                            }

                            team1Indicator.setVisibility(View.GONE);

                            main1Layout.setVisibility(View.VISIBLE);
                            main2Layout.setVisibility(View.VISIBLE);
                            test1Layout.setVisibility(View.GONE);
                            test2Layout.setVisibility(View.GONE);

                            String addStar = match.getMatchNumber().trim().equals("10") || isLiveMarker(firstLine(match.getSeriesStatus())) ? "" : "*";

                            main1Score.setText(firstLine(match.getStatusCode()));
                            main2Score.setText(firstLine(match.getSeriesStatus()) + addStar);
                            main1Over.setText(secondLine(match.getStatusCode()));
                            main2Over.setText(secondLine(match.getSeriesStatus()));

                            // ball by ball comments here if comment is empty!
                            if (match.getMatchType().trim().equals("") || (match.getMatchType().startsWith("!") && match.getSortKey().equals("1"))) {

                                // Margin is first-line runs minus getStatusText. "320-10" against
                                // 250 gives 70 and "trail by 70 runs"; a negative margin reads as
                                // a lead.
                                int margin = parseRuns(firstLine(match.getStatusCode())) - Integer.parseInt(match.getStatusText());

                                comment.setText(match.getScoreTwo() + (margin >= 0 ? " trail" : " lead") + " by " + Math.abs(margin) + " runs");
                            }

                        } else if (match.getSeriesType().equals("2")) {

                            // seriesType "2" shows three lines and stars the one from
                            // getTeamOneFlag, placed first.
                            if (match.getSortKey().equals("1")) {
                                team1Indicator.setVisibility(View.VISIBLE);
                            } else {
                                team1Indicator.setVisibility(View.GONE);
                            }

                            team2Indicator.setVisibility(View.GONE);

                            main1Layout.setVisibility(View.VISIBLE);
                            main2Layout.setVisibility(View.VISIBLE);
                            test1Layout.setVisibility(View.VISIBLE);
                            test2Layout.setVisibility(View.GONE);

                            String addStar = match.getMatchNumber().trim().equals("10") || isLiveMarker(firstLine(match.getTeamOneFlag())) ? "" : "*";

                            main1Score.setText(firstLine(match.getTeamOneFlag()) + addStar);
                            main1Over.setText(secondLine(match.getTeamOneFlag()));
                            test1Score.setText(firstLine(match.getStatusCode()));
                            test1Over.setText(secondLine(match.getStatusCode()));
                            main2Score.setText(firstLine(match.getSeriesStatus()));
                            main2Over.setText(secondLine(match.getSeriesStatus()));

                            if (match.getMatchType().trim().equals("") || (match.getMatchType().startsWith("!") && match.getSortKey().equals("1"))) {

                                int runs1 = parseRuns(firstLine(match.getStatusCode()));
                                // Margin is getStatusText + runs1 - the getSeriesStatus runs, for
                                // example 100 + 200 - 350 = -50. If finished with matchNumber 10,
                                // getScoreTwo won by an innings and 50 runs; while live,
                                // getScoreOne trails by 50 runs.
                                int margin = Integer.parseInt(match.getStatusText()) + runs1 - parseRuns(firstLine(match.getSeriesStatus()));

                                if (match.getSortKey().equals("2")) {
                                    if (margin < 0 && Integer.parseInt(match.getMatchNumber()) == 10) {
                                        comment.setText(match.getScoreTwo() + " won by an innings and " + (-margin) + " runs");
                                    }
                                } else {
                                    comment.setText(match.getScoreOne() + (margin < 0 ? " trail" : " lead") + " by " + Math.abs(margin) + " runs");
                                }
                            }

                        } else if (match.getSeriesType().equals("3")) {

                            // seriesType "3" shows three lines, with the starred getTeamOneFlag
                            // line in the second column.
                            if (match.getSortKey().equals("1")) {
                                team2Indicator.setVisibility(View.VISIBLE);
                            } else {
                                team2Indicator.setVisibility(View.GONE);
                            }

                            team1Indicator.setVisibility(View.GONE);

                            main1Layout.setVisibility(View.VISIBLE);
                            main2Layout.setVisibility(View.VISIBLE);
                            test1Layout.setVisibility(View.GONE);
                            test2Layout.setVisibility(View.VISIBLE);

                            String addStar = match.getMatchNumber().trim().equals("10") || isLiveMarker(firstLine(match.getTeamOneFlag())) ? "" : "*";

                            main1Score.setText(firstLine(match.getStatusCode()));
                            main1Over.setText(secondLine(match.getStatusCode()));
                            main2Score.setText(firstLine(match.getTeamOneFlag()) + addStar);
                            main2Over.setText(secondLine(match.getTeamOneFlag()));
                            test2Score.setText(firstLine(match.getSeriesStatus()));
                            test2Over.setText(secondLine(match.getSeriesStatus()));

                            if (match.getMatchType().trim().equals("") || (match.getMatchType().startsWith("!") && match.getSortKey().equals("1"))) {

                                // For example, 400 - 150 - 200 = 50. If finished with matchNumber
                                // 10, getScoreOne won by an innings and 50 runs. Otherwise
                                // getScoreTwo trails by 50, and a negative margin reads as a lead.
                                int margin = parseRuns(firstLine(match.getStatusCode())) - Integer.parseInt(match.getStatusText())
                                        - parseRuns(firstLine(match.getSeriesStatus()));

                                if (match.getSortKey().equals("2") && Integer.parseInt(match.getMatchNumber()) == 10) {
                                    if (margin > 0) {
                                        comment.setText(match.getScoreOne() + " won by an innings and " + margin + " runs");
                                    }
                                } else {
                                    comment.setText(match.getScoreTwo() + (margin >= 0 ? " trail" : " lead") + " by " + Math.abs(margin) + " runs");
                                }
                            }

                        } else if (match.getSeriesType().equals("4")) {

                            // seriesType "4" shows all four lines and stars the getTeamTwoFlag
                            // line, placed first.
                            if (match.getSortKey().equals("1")) {
                                team1Indicator.setVisibility(View.VISIBLE);
                            } else {
                                team1Indicator.setVisibility(View.GONE);
                            }

                            team2Indicator.setVisibility(View.GONE);

                            main1Layout.setVisibility(View.VISIBLE);
                            main2Layout.setVisibility(View.VISIBLE);
                            test1Layout.setVisibility(View.VISIBLE);
                            test2Layout.setVisibility(View.VISIBLE);

                            String addStar = match.getMatchNumber().trim().equals("10") || isLiveMarker(firstLine(match.getTeamTwoFlag())) ? "" : "*";

                            main1Score.setText(firstLine(match.getTeamTwoFlag()) + addStar);
                            main1Over.setText(secondLine(match.getTeamTwoFlag()));
                            test1Score.setText(firstLine(match.getStatusCode()));
                            test1Over.setText(secondLine(match.getStatusCode()));
                            main2Score.setText(firstLine(match.getTeamOneFlag()));
                            main2Over.setText(secondLine(match.getTeamOneFlag()));
                            test2Score.setText(firstLine(match.getSeriesStatus()));
                            test2Over.setText(secondLine(match.getSeriesStatus()));

                            if (match.getMatchType().trim().equals("") || (match.getMatchType().startsWith("!") && match.getSortKey().equals("1"))) {

                                int runs1 = parseRuns(firstLine(match.getStatusCode()));
                                // For example, 120 + 300 - 250 - 150 = 20. If finished,
                                // getScoreOne won by 10 minus getMatchNumber wickets; a margin of
                                // 0 with matchNumber 10 is a tie, and a negative margin with 10 is
                                // a runs win for getScoreTwo.
                                int margin = Integer.parseInt(match.getStatusText()) + runs1
                                        - parseRuns(firstLine(match.getSeriesStatus()))
                                        - parseRuns(firstLine(match.getTeamOneFlag()));

                                if (match.getSortKey().equals("2")) {
                                    if (margin > 0) {
                                        comment.setText(match.getScoreOne() + " won by " + (10 - Integer.parseInt(match.getMatchNumber())) + " wickets");
                                    } else if (margin == 0 && Integer.parseInt(match.getMatchNumber()) == 10) {
                                        comment.setText("Match tied");
                                    } else if (Integer.parseInt(match.getMatchNumber()) == 10) {
                                        comment.setText(match.getScoreTwo() + " won by " + (-margin) + " runs");
                                    }
                                } else {
                                    comment.setText(match.getScoreOne() + (margin < 0 ? " trail" : " lead") + " by " + Math.abs(margin) + " runs");
                                }
                            }

                        } else {

                            // Any other seriesType also shows all four lines, but swaps the
                            // getTeamOneFlag and getTeamTwoFlag lines compared with "4".
                            if (match.getSortKey().equals("1")) {
                                team2Indicator.setVisibility(View.VISIBLE);
                            } else {
                                team2Indicator.setVisibility(View.GONE);
                            }

                            team1Indicator.setVisibility(View.GONE);

                            main1Layout.setVisibility(View.VISIBLE);
                            main2Layout.setVisibility(View.VISIBLE);
                            test1Layout.setVisibility(View.VISIBLE);
                            test2Layout.setVisibility(View.VISIBLE);

                            String addStar = match.getMatchNumber().trim().equals("10") || isLiveMarker(firstLine(match.getTeamTwoFlag())) ? "" : "*";

                            main1Score.setText(firstLine(match.getTeamOneFlag()));
                            main1Over.setText(secondLine(match.getTeamOneFlag()));
                            test1Score.setText(firstLine(match.getStatusCode()));
                            test1Over.setText(secondLine(match.getStatusCode()));
                            main2Score.setText(firstLine(match.getTeamTwoFlag()) + addStar);
                            main2Over.setText(secondLine(match.getTeamTwoFlag()));
                            test2Score.setText(firstLine(match.getSeriesStatus()));
                            test2Over.setText(secondLine(match.getSeriesStatus()));

                            if (match.getMatchType().trim().equals("") || (match.getMatchType().startsWith("!") && match.getSortKey().equals("1"))) {

                                int runs1 = parseRuns(firstLine(match.getStatusCode()));
                                // For example, 250 + 300 - 180 - 340 = 30. If finished with
                                // matchNumber 10, getScoreOne won by 30 runs. A negative margin
                                // gives getScoreTwo the win by the wickets left.
                                int margin = parseRuns(firstLine(match.getTeamOneFlag())) + runs1
                                        - Integer.parseInt(match.getStatusText())
                                        - parseRuns(firstLine(match.getSeriesStatus()));

                                if (match.getSortKey().equals("2")) {
                                    if (margin > 0 && Integer.parseInt(match.getMatchNumber()) == 10) {
                                        comment.setText(match.getScoreOne() + " won by " + margin + " runs");
                                    } else if (margin == 0 && Integer.parseInt(match.getMatchNumber()) == 10) {
                                        comment.setText("Match tied");
                                    } else if (margin < 0) {
                                        comment.setText(match.getScoreTwo() + " won by " + (10 - Integer.parseInt(match.getMatchNumber())) + " wickets");
                                    }
                                } else {
                                    comment.setText(match.getScoreTwo() + (margin >= 0 ? " trail" : " lead") + " by " + Math.abs(margin) + " runs");
                                }
                            }
                        }
                    }

                }
            }

            /**
             * Marks the pin views activated when this match is the application's pinned match.
             * Exceptions, such as no match bound yet, are ignored and leave the previous state.
             */
            public void updateActivatedState() {

                boolean activated = false;
                try {
                    activated = match.matchId.equals(((MyApplication) context.getApplicationContext()).pinnedMatchKey);
                    if (activated) {
                        pinCard.setActivated(true);
                        pinImage.setActivated(true);
                    } else {
                        pinCard.setActivated(false);
                        pinImage.setActivated(false);
                    }
                } catch (Exception ignored) {
                }
            }

            /**
             * Runs only for upcoming matches with a start time in venue, parsed as yyyy-MM-dd
             * HH:mm:ss in the device's default time zone. For example, 2 days 5 h gives "2 days",
             * 1 day 0 h gives "1 day", 1 day 1 h gives "1 day & 1 hour", 1 day 5 h gives "1 day &
             * 5 hours", and 5 h 3 min 9 s gives "05:03:09". Once the start time has passed, the
             * comment is cleared.
             */
            public void updateCountdown() {

                if (match != null && match.sortKey.equals("0") && match.venue != null) {
                    try {

                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Calendar matchTime = Calendar.getInstance();
                        matchTime.setTime(formatter.parse(match.venue));
                        Calendar currentTime = Calendar.getInstance();

                        long diff = matchTime.getTimeInMillis() - currentTime.getTimeInMillis();

                        if (diff > 0) {
                            long second = (diff / 1000) % 60;

                            long minute = (diff / (1000 * 60)) % 60;

                            long hour = (diff / (1000 * 60 * 60)) % 24;

                            long day = TimeUnit.MILLISECONDS.toDays(diff);

                            String countdownText = "";

                            if (day > 1) {
                                countdownText = day + " days";
                            } else if (day == 1 && hour == 0) {
                                countdownText = "1 day";
                            } else if (day == 1 && hour == 1) {
                                countdownText = "1 day & 1 hour";
                            } else if (day > 0 && hour > 1) {
                                countdownText = day + " day & " + hour + " hours";
                            } else if (hour > 0 || minute > 0 || second > 0) {
                                countdownText = String.format("%02d", hour) + ":" + String.format("%02d", minute) + ":" + String.format("%02d", second);
                            }

                            SpannableString spannableString = new SpannableString("Starts in: ");
                            spannableString.setSpan(new ForegroundColorSpan(Color.BLACK), 0, spannableString.length(),
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                            comment.setText("Starts in: " + countdownText);

                            new SpannableString(countdownText);
                        } else {
                            comment.setText("");
                        }

                    } catch (Exception ex) {
                        //noinspection CallToPrintStackTrace
                        ex.printStackTrace();
                    }
                }

            }

            private AllMatchesFragment.MatchListAdapter getAdapter() {
                return MatchListAdapter.this;
            }

            public class NoOpClickListener implements View.OnClickListener {

                public NoOpClickListener(MatchInfo match) {
                }

                @Override
                public void onClick(View v) {

                }
            }

            /**
             * Both card areas open the same match; each listener keeps the match it was created
             * with.
             */
            public class ActionClickListener implements View.OnClickListener {

                public final MatchInfo match;

                public ActionClickListener(MatchInfo match) {
                    this.match = match;
                }

                @Override
                public void onClick(View v) {
                    openMatch(match);
                }
            }

            public class CardClickListener implements View.OnClickListener {

                public final MatchInfo match;

                public CardClickListener(MatchInfo match) {
                    this.match = match;
                }

                @Override
                public void onClick(View v) {
                    openMatch(match);
                }
            }

        }

        /**
         * Runs on the Timer's own thread, so it only posts countdownRunnable to the adapter's
         * handler, where the card views are updated.
         */
        public class RefreshTimerTask extends TimerTask {

            @Override
            public void run() {
                handler.post(countdownRunnable);
            }
        }

        /**
         * Walks every holder ever created. updateCountdown skips holders whose match is not
         * upcoming.
         */
        public class CountdownRunnable implements Runnable {

            @Override
            public void run() {
                for (final MatchCardHolder matchCardHolder : holders)
                    matchCardHolder.updateCountdown();
            }
        }
    }
}
