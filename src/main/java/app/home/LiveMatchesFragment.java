/*
 * Shows the live cricket matches stored under the Firebase Realtime Database node "liveMatches2"
 * as an expandable list grouped by series, with a shimmer placeholder while waiting and separate
 * layouts for no connection or no live match. FirebaseMatchesListener stores each snapshot and
 * queues team and series codes the application cannot yet name. The two fetch callbacks clear
 * their pending flags and call populateMatches, which does nothing while any fetch is pending.
 * populateMatches turns children into MatchInfo objects, keeps those whose status key is "1",
 * rebuilds matchesBySeries and refreshes MatchListAdapter. updateViewState attaches the listener
 * and onPause detaches it; the adapter's one-second timer runs until onDestroyView cancels it.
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.livescorecard.cricketlive.R;

import app.AppUtils;
import app.ads.InterstitialAdManager;
import app.ads.NativeAdLoader;
import app.base.ConnectivityFragment;
import one.cricket.app.network.ResultCallback;
import app.priledor.MatchInfo;
import app.priledor.TeamData;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import one.cricket.app.MyApplication;
import one.cricket.app.live.NewLiveMatchActivity;
import util.StringUtils;

// The home pager's Live page: the live matches of liveMatches2, grouped by series, or a "no live match" notice.
public class LiveMatchesFragment extends ConnectivityFragment {
    public static final int ZERO = 0;
    /**
     * Holds the shimmer placeholder list. updateViewState shows it while online with no grouped
     * data yet, and populateMatches hides it once it has a result.
     */
    public LinearLayout shimmerContainer;
    /**
     * Holds the real match list. Its adapter reads matchesBySeries directly, so the list only
     * changes after populateMatches rebuilds the map and notifies the adapter.
     */
    public ExpandableListView matchList;
    public ExpandableListView shimmerList;
    public RelativeLayout noConnectionLayout;
    public RelativeLayout noMatchLayout;
    public MatchListAdapter matchAdapter;
    /**
     * Holds the shared interstitial manager. openMatch hands it the prepared Intent, and the
     * listener set in onCreateView starts the Intent it receives when the ad closes.
     */
    public InterstitialAdManager adManager;
    /**
     * Created in onCreateView and stopped in onDestroyView. Both name lookups run their network
     * requests on this queue.
     */
    public RequestQueue requestQueue;
    /**
     * Maps each series name to its live matches. Insertion order matters because series index i is
     * drawn at group position 2 * i, so series keep the order in which they first appear in the
     * snapshot.
     */
    public LinkedHashMap<String, ArrayList<MatchInfo>> matchesBySeries = new LinkedHashMap<>();
    /**
     * Keyed by group position. getGroupView compares the stored value with the current expansion
     * to see a change exactly once, animate the arrow and persist the new state.
     */
    public SparseBooleanArray expandedStates = new SparseBooleanArray();
    public DatabaseReference matchQuery;
    public ValueEventListener matchValueListener;
    /**
     * Holds the latest snapshot from FirebaseMatchesListener. populateMatches returns at once
     * while it is null, so nothing is drawn before the first delivery.
     */
    public DataSnapshot matchSnapshot;
    /**
     * Holds team codes whose cached name is "NA" and that still need a lookup. The team callback
     * replaces the whole set with the data it receives.
     */
    public HashSet<String> teamKeys = new HashSet<>();
    /**
     * Holds series codes, without their leading '^', whose cached name is "NA". The series
     * callback replaces the set on success.
     */
    public HashSet<String> seriesKeys = new HashSet<>();
    /**
     * True while a team name lookup is running. populateMatches is skipped until both this flag
     * and fetchingSeries are false.
     */
    public boolean fetchingTeams = false;
    public boolean fetchingSeries = false;
    public ShimmerAdapter shimmerAdapter;
    /**
     * Becomes true after the first non-empty pass has applied the saved expansion state. Later
     * snapshots then leave groups the user collapsed alone.
     */
    public boolean allExpanded = false;
    public Context mContext;
    /**
     * Set when a tutorial has been scheduled, so repeated binds of the first card do not post it
     * again. TutorialRunnable clears it when the pin card is not yet placed.
     */
    public boolean tutorialShowing = false;
    public MyApplication app;
    /**
     * Stops updateViewState from adding the same value listener twice. onPause clears it after
     * detaching, so the next onResume attaches again.
     */
    public boolean isDataFetching = false;

    /**
     * Rebuilds matchesBySeries from the stored snapshot and updates which layout is visible. It is
     * static and takes the fragment as an argument, and it is called from the snapshot listener
     * and from both fetch callbacks. Whichever call comes last with no fetch pending does the
     * work.
     */
    public static void populateMatches(LiveMatchesFragment fragment) {

        // Leaves without doing anything until a snapshot exists and neither name lookup is
        // pending. The callback that clears the last flag calls this method again, and that call
        // processes the latest snapshot.
        if (fragment.matchSnapshot == null || fragment.fetchingTeams || fragment.fetchingSeries) {
            return;
        }
        // Collects the matches of this pass. The match is only added here when both team names and
        // the series text are resolved.
        ArrayList<MatchInfo> list = new ArrayList<>();

        for (DataSnapshot snapshot : fragment.matchSnapshot.getChildren()) {
            String key = snapshot.getKey();

            // Each field is read as text when the child exists and as "" otherwise. The checks
            // below then test for "" instead of null.
            String startInfo = snapshot.hasChild("a") ? StringUtils.childText(snapshot, "a") : "";
            String teamOne = snapshot.hasChild("b") ? StringUtils.childText(snapshot, "b") : "";
            String teamTwo = snapshot.hasChild("c") ? StringUtils.childText(snapshot, "c") : "";
            String inningsNumber = snapshot.hasChild("d") ? StringUtils.childText(snapshot, "d") : "";
            String matchNumber = snapshot.hasChild("e") ? StringUtils.childText(snapshot, "e") : "";
            String idText = snapshot.hasChild("f") ? StringUtils.childText(snapshot, "f") : "";
            // read but not used further
            if (snapshot.hasChild("g")) {
                snapshot.child("g").getValue().toString();
            }
            if (snapshot.hasChild("h")) {
                snapshot.child("h").getValue().toString();
            }
            if (snapshot.hasChild("i")) {
                snapshot.child("i").getValue().toString();
            }
            String innings1Score = snapshot.hasChild("j") ? StringUtils.childText(snapshot, "j") : "";
            String innings2Score = snapshot.hasChild("k") ? StringUtils.childText(snapshot, "k") : "";
            String innings3Score = snapshot.hasChild("l") ? StringUtils.childText(snapshot, "l") : "";
            String innings4Score = snapshot.hasChild("m") ? StringUtils.childText(snapshot, "m") : "";
            String typeCode = snapshot.hasChild("n") ? StringUtils.childText(snapshot, "n") : "";
            String target = snapshot.hasChild("o") ? StringUtils.childText(snapshot, "o") : "";
            String balls = snapshot.hasChild("p") ? StringUtils.childText(snapshot, "p") : "";
            String seriesReference = snapshot.hasChild("q") ? StringUtils.childText(snapshot, "q") : "";
            String sessionAndBreak = snapshot.hasChild("s") ? StringUtils.childText(snapshot, "s") : "";

            // Looks up both team codes in the application caches. A code that has not been fetched
            // comes back with "NA" parts, and such a match is dropped before it reaches the list.
            TeamData teamOneInfo = fragment.getTeamInfo(teamOne);
            TeamData teamTwoInfo = fragment.getTeamInfo(teamTwo);
            int daysPlayed = 0;

            // Uses integer division by 12 of the numeric type code. For example "25" gives 2, and
            // the value passed on is 2 + 1 = 3. An empty or non-numeric code is logged with the
            // child key and leaves 0.
            try {
                daysPlayed = Integer.parseInt(typeCode) / 12;
            } catch (Exception e) {
                Log.e("invalid_type_in", ": " + key);
                e.printStackTrace();
            }
            int session = 0;
            int breakIndex = -1;

            try {

                // Expects "session/break". For example "2/1" gives session 2 and break 1. An empty
                // value keeps 0 and -1. For "3", with no slash, session is set to 3 before index
                // [1] throws, and the catch only resets the break to -1, so session stays 3.
                if (sessionAndBreak.isEmpty() || sessionAndBreak.split("/").length <= 0) {

                    session = 0;
                    breakIndex = -1;
                } else {
                    session = Integer.parseInt(sessionAndBreak.split("/")[0]);
                    breakIndex = Integer.parseInt(sessionAndBreak.split("/")[1]);
                }
            } catch (Exception e) {
                breakIndex = -1;
            }

            String shortNameOne = teamOneInfo.code;
            String shortNameTwo = teamTwoInfo.code;
            String nameOne = teamOneInfo.name;
            String nameTwo = teamTwoInfo.name;

            String logoOne = teamOneInfo.flagUrl;
            String logoTwo = teamTwoInfo.flagUrl;

            // Break values 0, 1 and 2 each replace the start text with a fixed marker string
            // before the status text is built. Any other value, including the -1 default, keeps
            // the field as read.
            if (breakIndex == 0) {
                startInfo = "$c";
            } else if (breakIndex == 1) {
                startInfo = "$d";
            } else if (breakIndex == 2) {
                startInfo = "$l";
            }

            String statusText = AppUtils.buildStatusText(startInfo, nameOne, nameTwo);
            String parsedTime = null;
            // Only start texts that AppUtils.parseDate accepts produce a time. The time is
            // formatted with the same "yyyy-MM-dd HH:mm:ss" pattern that updateCountdown parses.
            // Otherwise parsedTime stays null.
            if (AppUtils.parseDate(startInfo) != null) {
                parsedTime = new SimpleDateFormat
                        ("yyyy-MM-dd HH:mm:ss").
                        format(AppUtils.parseDate(startInfo));
            }

            String ballsPerInnings = "";

            // An empty balls field falls back to the default innings length that AppUtils derives
            // from the type code. A sent value is used as it is.
            if (balls.equals("")) {

                ballsPerInnings = AppUtils.getDefaultInningsBalls(typeCode);
            } else {
                ballsPerInnings = balls;
            }
            String formatCode = AppUtils.getMatchType(typeCode);

            String subtitle = AppUtils.buildSubtitle(matchNumber, typeCode, balls);
            String formatTypeId = AppUtils.normalize(AppUtils.getFormatTypeId(formatCode, ballsPerInnings));

            String firstRuns = "";

            String firstBalls = "";
            String secondBalls = "";
            String secondRuns = "";
            String firstWickets = "";
            String secondWickets = "";

            String innings1Text = "";
            String innings2Text = "";
            String innings3Text = "";
            String innings4Text = "";
            String inningsIndex = "";
            // Format codes other than "2" fill separate first-side and second-side runs, wickets
            // and balls from innings one and two. Code "2" builds up to four two-line innings
            // texts and reports only the innings currently in play.
            if (!formatCode.trim().equals("2")) {

                firstBalls = StringUtils.ballsText(innings1Score, new StringBuilder(), "");
                secondBalls = StringUtils.ballsText(innings2Score, new StringBuilder(), "");

                firstRuns = AppUtils.getRuns(innings1Score);
                secondRuns = AppUtils.getRuns(innings2Score);

                firstWickets = StringUtils.wicketsText(innings1Score, new StringBuilder(), "");
                secondWickets = StringUtils.wicketsText(innings2Score, new StringBuilder(), "");

                // Derives a missing target in the second innings as first-innings runs plus one.
                // For example, first runs "150" with innings "2" gives "151". A sent target is
                // kept unchanged.
                if (target.equals("") && inningsNumber.equals("2"))
                    target = "" + (Integer.parseInt(firstRuns) + 1);

            } else {

                // Turns the one-based innings number into the offset used by the branches below.
                // For example "2" gives 1, which selects the second innings score.
                int inningState = Integer.parseInt(inningsNumber) - 1;

                // Each innings text: score line, a newline, then the innings data
                if (!innings1Score.equals("")) {
                    StringBuilder builder = new StringBuilder();
                    // The int returned by appendRunsGetWickets picks the suffix. 10 gives an empty
                    // suffix, and any other value gives a suffix that starts with "-" and is built
                    // by appendWickets. The result joins that with the innings data around a
                    // newline.
                    innings1Text = StringUtils.appendWicketsAndOvers(builder,
                            StringUtils.appendRunsGetWickets(innings1Score, builder, innings1Score) == 10 ? "" : StringUtils.appendWickets(innings1Score, StringUtils.startBuilder("-")),
                            innings1Score, "\n", innings1Score);
                }
                if (!innings2Score.equals("")) {
                    StringBuilder builder = new StringBuilder();
                    innings2Text = StringUtils.appendWicketsAndOvers(builder,
                            StringUtils.appendRunsGetWickets(innings2Score, builder, innings2Score) == 10 ? "" : StringUtils.appendWickets(innings2Score, StringUtils.startBuilder("-")),
                            innings2Score, "\n", innings2Score);
                }
                if (!innings3Score.equals("")) {
                    StringBuilder builder = new StringBuilder();
                    innings3Text = StringUtils.appendWicketsAndOvers(builder,
                            StringUtils.appendRunsGetWickets(innings3Score, builder, innings3Score) == 10 ? "" : StringUtils.appendWickets(innings3Score, StringUtils.startBuilder("-")),
                            innings3Score, "\n", innings3Score);
                }
                if (!innings4Score.equals("")) {
                    StringBuilder builder = new StringBuilder();
                    // The fourth innings is assembled inline. The builder gets the suffix, a
                    // newline, and then AppUtils.getOversText of the score in place of the helper
                    // call used for the other three innings.
                    innings4Text = builder.append(StringUtils.appendRunsGetWickets(innings4Score, builder, innings4Score) == 10 ? ""
                            : StringUtils.appendWickets(innings4Score, StringUtils.startBuilder("-"))).append("\n").append(AppUtils.getOversText(innings4Score)).toString();
                }
                // Offsets above 3 read the fourth innings, offsets 2 and 3 the third, offset 1 the
                // second, and anything else the first. The chosen score fills the first-side runs,
                // wickets and balls.
                if (inningState > 3) {

                    startInfo = AppUtils.getRuns(innings4Score);
                    firstWickets = StringUtils.wicketsText(innings4Score, new StringBuilder(), "");


                    firstBalls = StringUtils.ballsText(innings4Score, new StringBuilder(), "");
                } else if (inningState > 1) {

                    startInfo = AppUtils.getRuns(innings3Score);
                    firstWickets = StringUtils.wicketsText(innings3Score, new StringBuilder(), "");


                    firstBalls = StringUtils.ballsText(innings3Score, new StringBuilder(), "");
                } else if (inningState > 0) {

                    startInfo = AppUtils.getRuns(innings2Score);
                    firstWickets = StringUtils.wicketsText(innings2Score, new StringBuilder(), "");

                    firstBalls = StringUtils.ballsText(innings2Score, new StringBuilder(), "");
                } else {
                    startInfo = AppUtils.getRuns(innings1Score);
                    firstWickets = StringUtils.wicketsText(innings1Score, new StringBuilder(), "");

                    firstBalls = StringUtils.ballsText(innings1Score, new StringBuilder(), "");
                }
                // Stores the zero-based innings index, so "3" becomes "2". The second-side fields
                // are then cleared, because in this format the card reads the innings texts
                // instead.
                inningsIndex = "" + (Integer.parseInt(inningsNumber) - 1);
                secondWickets = "";
                firstRuns = startInfo;
                secondRuns = "";
                secondBalls = "";
            }

            // A reference that starts with '^' is a series code resolved through the application
            // cache, the same code the listener queues for fetching. Any other non-empty reference
            // is combined with the team names. Either way startInfo is replaced, and it is the
            // value tested for "NA" below.
            if (seriesReference != null && seriesReference.length() > 0) {
                if (seriesReference.charAt(0) == '^') {
                    startInfo = fragment.getApp().getSeriesName(seriesReference.substring(1));
                } else {
                    startInfo = AppUtils.buildSeriesText(seriesReference, nameOne, nameTwo);
                }
            }

            // The status key decides grouping. Only matches whose key is "1" enter matchesBySeries
            // later in this method.
            String sortKey = AppUtils.getMatchStatus(typeCode);

            String title = teamOneInfo.name + " vs " + teamTwoInfo.name;

            // Builds the id from the absolute value of the parsed number, and a blank value gives
            // "0". For example "-42" becomes "42".
            String id = StringUtils.startBuilder("").append(Math.abs(!idText.trim().equals("") ? Integer.parseInt(idText) : 0)).toString();

            // Any "NA" part means a team or series name is still missing from the caches. That
            // match is left out of this pass, and only the pending code sets are logged.
            if (teamOneInfo.code.equals("NA") || teamOneInfo.name.equals("NA") || teamTwoInfo.code.equals("NA") || teamTwoInfo.name.equals("NA") || startInfo.equals("NA")) {
                StringUtils.logDebug(new StringBuilder().append(fragment.teamKeys).append(" : "), fragment.seriesKeys, "Something to download");
            } else {
                MatchInfo match = new MatchInfo(key, firstBalls, secondBalls, statusText, parsedTime, logoOne, logoTwo, inningsNumber, subtitle, firstRuns, secondRuns, startInfo, sortKey, shortNameOne, shortNameTwo, nameOne, nameTwo, title, formatCode, "", firstWickets, secondWickets, target, ballsPerInnings, id, innings1Text, innings2Text, innings3Text, innings4Text, inningsIndex, daysPlayed + 1, session, false, teamOne, teamTwo, formatTypeId);
                list.add(match);
            }
        }
        // Returns before clearing when no match was built. The previous grouping and the visible
        // layout therefore stay as they were.
        if (list.size() <= 0) {
            return;
        }
        // Rebuilds the map on every pass. Matches are grouped by teamOneName, which is also the
        // header text and the "seriesName" extra, in the order series first appear.
        fragment.matchesBySeries.clear();
        for (int index = 0; index < list.size(); index++) {
            MatchInfo match = list.get(index);
            if (match.sortKey.equals("1")) {
                String series = match.teamOneName;
                if (fragment.matchesBySeries.get(series) != null) {
                    ArrayList<MatchInfo> existing = fragment.matchesBySeries.get(series);
                    int j;
                    // A match whose matchId is already in the group replaces that entry in place,
                    // with no re-sort. A new match is appended, and the group is re-sorted by
                    // MatchInfo's natural order, so MatchInfo must be Comparable.
                    for (j = 0; j < existing.size(); ++j) {
                        if (existing.get(j).matchId.equals(match.matchId)) {
                            existing.set(j, match);
                            break;
                        }
                    }
                    if (j == existing.size()) {
                        existing.add(match);
                        Collections.sort(existing);
                    }
                    // put on an existing key keeps that key's original position in the
                    // LinkedHashMap, so group positions do not move when a group changes.
                    fragment.matchesBySeries.put(series, existing);
                } else {
                    ArrayList<MatchInfo> newList = new ArrayList<>();
                    newList.add(match);
                    fragment.matchesBySeries.put(series, newList);
                }
            }
        }
        // Matches were built, but none has status "1". The no-match layout replaces both lists.
        if (fragment.matchesBySeries.keySet().size() <= 0) {
            fragment.shimmerContainer.setVisibility(View.GONE);
            fragment.matchList.setVisibility(View.GONE);
            fragment.noMatchLayout.setVisibility(View.VISIBLE);
            return;
        }

        fragment.shimmerContainer.setVisibility(View.GONE);
        fragment.matchList.setVisibility(View.VISIBLE);
        // The adapter reads matchesBySeries directly, so this one notify is enough to redraw twice
        // as many groups as there are series.
        fragment.matchAdapter.notifyDataSetChanged();

        // Applies the saved expansion only on the first pass that has series. It records one false
        // entry per series index, 0 to n-1, in expandedStates.
        if (!fragment.allExpanded) {
            for (int i = 0; i < fragment.matchesBySeries.keySet().size(); i++) {
                try {
                    fragment.expandedStates.append(i, false);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }

            Object[] seriesNames = fragment.matchesBySeries.keySet().toArray();

            // Visits only the even, series-holding group positions, and groupPos / 2 picks the
            // series name. For example, three series give positions 0, 2 and 4 and names 0, 1 and
            // 2. A group is expanded unless the preferences hold false under its series name, and
            // true is the default.
            for (int groupPos = 0; groupPos < fragment.matchAdapter.getGroupCount(); groupPos = groupPos + 2) {
                int headerIndex = groupPos / 2;
                if (headerIndex >= seriesNames.length) {
                    fragment.matchList.expandGroup(groupPos);
                } else if (fragment.matchAdapter.prefs.getBoolean((String) seriesNames[headerIndex], true)) {
                    fragment.matchList.expandGroup(groupPos);
                }
            }

            // Set once, so the expansion loop above does not run again for this fragment and the
            // user's later collapses survive new snapshots.
            if (fragment.matchesBySeries.size() != 0) {
                fragment.allExpanded = true;
            }
        }
    }

    /**
     * Called through ConnectivityFragment on connectivity changes. It re-evaluates the layouts and
     * reattaches the listener if needed.
     */
    @Override
    public void onConnectivityChanged() {
        updateViewState();
    }

    /**
     * Shows one state: the no-connection layout when offline, the shimmer while online with no
     * grouped data, or the list once data exists. Afterwards it attaches the database listener if
     * it is not already attached, whatever the network state.
     */
    public final void updateViewState() {
        if (!AppUtils.isNetworkAvailable(getSafeContext())) {
            shimmerContainer.setVisibility(View.GONE);
            matchList.setVisibility(View.GONE);
            noConnectionLayout.setVisibility(View.VISIBLE);
            noMatchLayout.setVisibility(View.GONE);
        } else {
            noConnectionLayout.setVisibility(View.GONE);
            if (matchesBySeries.size() == 0) {
                shimmerContainer.setVisibility(View.VISIBLE);
                matchList.setVisibility(View.GONE);
                noMatchLayout.setVisibility(View.GONE);
            } else {
                shimmerContainer.setVisibility(View.GONE);
                matchList.setVisibility(View.VISIBLE);
                noMatchLayout.setVisibility(View.GONE);
            }
        }
        // The flag keeps the same listener from being registered twice between two pauses. A
        // duplicate registration would deliver every snapshot twice.
        if (!isDataFetching && matchQuery != null && matchValueListener != null) {
            isDataFetching = true;
            matchQuery.addValueEventListener(matchValueListener);
        }
    }

    /**
     * Caches the activity on first use, and requireActivity throws when the fragment is detached.
     * onCreateView calls this before any direct use of mContext, so later reads of the field in
     * this class see the cached activity.
     */
    public final Context getSafeContext() {
        if (mContext == null) {
            mContext = requireActivity();
        }
        return mContext;
    }

    /**
     * Builds TeamData from three separate cache lookups of the same code: full name, short name
     * and logo URL. populateMatches checks the name and short name for "NA" to decide whether the
     * match is ready.
     */
    public TeamData getTeamInfo(String code) {
        return new TeamData(getApp().getTeamName(code), getApp().getTeamShortName(code), getApp().getTeamLogoUrl(code));
    }

    /**
     * Schedules the pin tutorial only when all of these hold: the parent HomeFragment is ready and
     * showing pager page 1, the "tutorial1" preference is still false, no tutorial is pending, and
     * the card's match is live. The 500 ms delay gives the card time to be laid out before its
     * position is read.
     */
    public void showTutorial(MatchListAdapter.MatchCardHolder holder) {
        SharedPreferences prefs = mContext.getSharedPreferences("tutorialP", Context.MODE_PRIVATE);

        boolean tutorialSeen = prefs.getBoolean("tutorial1", false);

        HomeFragment home = (HomeFragment) this.getParentFragment();

        if (home != null && home.isReady() && home.viewPager.getCurrentItem() == 1 && !tutorialSeen && !tutorialShowing && holder.match.sortKey.equals("1")) {
            tutorialShowing = true;
            new Handler().postDelayed(new TutorialRunnable(holder, prefs), 500L);
        }
    }

    /**
     * Caches the Application cast to MyApplication, which holds the team, series and pin data that
     * most of this class reads.
     */
    public final MyApplication getApp() {
        if (app == null) {
            app = (MyApplication) requireActivity().getApplication();
        }
        return app;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the views and objects once per view creation. The data listener is not attached
        // here, because updateViewState in onResume does that.
        View root = inflater.inflate(R.layout.home_expandable_list_view, container, false);

        requestQueue = Volley.newRequestQueue(getSafeContext());

        // The database reference and the listener are created once per fragment instance. They are
        // reused across view recreation, so onPause and updateViewState always detach and attach
        // the same pair.
        if (matchQuery == null) {
            matchQuery = FirebaseDatabase.getInstance(FirebaseApp.getInstance(), "https://scores-db.example")
                    .getReference("liveMatches2");
        }

        if (matchValueListener == null) {
            matchValueListener = new FirebaseMatchesListener();
        }

        matchList = (ExpandableListView) root.findViewById(R.id.home_expnadable_list_view);
        matchList.setDividerHeight(0);

        // Creating the adapter also starts its one-second countdown timer. onDestroyView cancels
        // that timer.
        matchAdapter = new MatchListAdapter(requireActivity(), requireActivity().getApplication());
        matchList.setAdapter(matchAdapter);

        adManager = InterstitialAdManager.getInstance();

        // Replaces the shared manager's close listener with one bound to this fragment. The Intent
        // that openMatch hands to the manager is started from here after the interstitial closes.
        adManager.listener = new InterstitialAdManager.OnInterstitialClosedListener() {

            @Override
            public void onClosed(Intent intent) {
                Log.i("FragmentAllMatchesTab", "onClosed: " + intent);
                LiveMatchesFragment.this.startActivity(intent);
            }
        };

        shimmerContainer = (LinearLayout) root.findViewById(R.id.home_shimmer_view_container);
        noConnectionLayout = (RelativeLayout) root.findViewById(R.id.layout_no_connection);
        noMatchLayout = (RelativeLayout) root.findViewById(R.id.layout_no_match_live);

        shimmerList = (ExpandableListView) root.findViewById(R.id.home_expnadable_list_view_shimmer);
        shimmerList.setDividerHeight(0);

        shimmerAdapter = new ShimmerAdapter(requireActivity());
        shimmerList.setAdapter(shimmerAdapter);

        // The placeholder has a single group, and expanding it makes its nine fixed children
        // visible.
        shimmerList.expandGroup(0);

        shimmerList.setOnGroupClickListener(new GroupClickListener());

        // GroupClickListener calls expandGroup and returns false, so ExpandableListView's own
        // group-click handling still runs afterwards.
        matchList.setOnGroupClickListener(new GroupClickListener());

        // Only hides the no-connection layout here. onResume and updateViewState decide what else
        // is visible.
        if (AppUtils.isNetworkAvailable(mContext)) {
            noConnectionLayout.setVisibility(View.GONE);
        }

        root.findViewById(R.id.no_internet_btn_retry).setOnClickListener(new RetryClickListener());

        return root;
    }

    @Override
    public void onPause() {
        super.onPause();
        isDataFetching = false;
        if (matchQuery != null && matchValueListener != null) {
            matchQuery.removeEventListener(matchValueListener);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the no-connection layout early when offline. updateViewState then sets the other
        // layouts consistently.
        if (!AppUtils.isNetworkAvailable(mContext)) {
            noConnectionLayout.setVisibility(View.VISIBLE);
        }
        updateViewState();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        matchAdapter.refreshTimer.cancel();
        requestQueue.stop();
    }

    /**
     * Draws one fixed placeholder group with nine children. Children 0, 2, 4 and 6 are card
     * shimmers, 1, 3 and 5 are grey spacers, 7 is the series footer and 8 is a blank end row.
     * Child views are inflated fresh each time, and only the header reuses convertView.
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
            LayoutInflater inflater = (LayoutInflater) context.getSystemService("layout_inflater");

            // With nine children, position 8 is always the last child, so this branch always draws
            // the blank end row.
            if (isLastChild && childPosition == 8) {
                convertView = inflater.inflate(R.layout.blank, null);
                return convertView;
            }
            if (childPosition == 7) {
                convertView = inflater.inflate(R.layout.home_series_footer, null);
                return convertView;
            }

            if (childPosition == 1 || childPosition == 3 || childPosition == 5) {
                convertView = inflater.inflate(R.layout.blank_grey, null);
            } else if (childPosition == 0 || childPosition == 2 || childPosition == 4 || childPosition == 6) {
                convertView = inflater.inflate(R.layout.home_all_matches_tab_match_card_shimmer, null);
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
                LayoutInflater inflater = (LayoutInflater) context.getSystemService("layout_inflater");
                convertView = inflater.inflate(R.layout.home_header_expandable_shimmer, null);
            }
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }
    }

    /**
     * Lays out matchesBySeries as alternating groups: even positions hold a series header and odd
     * positions a blank spacer. Inside a series, even children are match cards, odd children are
     * spacers, and the last child is replaced by the footer. For example, three matches give six
     * children: cards at 0, 2 and 4, spacers at 1 and 3, and the footer at 5.
     */
    public class MatchListAdapter extends BaseExpandableListAdapter {

    	public Context context;
	    /**
	     * Holds every card holder this adapter has created. RefreshRunnable walks it each second
	     * to update countdowns, and holders are never removed.
	     */
	    public ArrayList<MatchCardHolder> cards = new ArrayList<>();
    	public SharedPreferences prefs;
        /**
         * Created on the thread that builds the adapter. Timer ticks are posted here, so countdown
         * updates touch views on that thread and not on the Timer thread.
         */
        public Handler handler = new Handler();

        public Runnable refreshRunnable = new RefreshRunnable();
        public Timer refreshTimer;

	    final LiveMatchesFragment getFragment() {
		    return LiveMatchesFragment.this;
	    }

    	/**
    	 * Uses the application's home preferences, where getGroupView stores each series' expanded
    	 * state under the series name. The timer fires first after one second and then every
    	 * second.
    	 */
    	public MatchListAdapter(Context context, Application application) {
            this.context = context;
	        prefs = ((MyApplication) application).getHomePrefs();
	        refreshTimer = new Timer();
	        refreshTimer.scheduleAtFixedRate(new RefreshTimerTask(), 1000L, 1000L);
        }

	    /**
	     * For a card position, returns the match's hash plus 1 when it is the pinned match.
	     * getChildId therefore changes when the pin moves. Spacer and footer positions return "".
	     */
	    @Override
        public Object getChild(int groupPosition, int childPosition) {

            Log.i("FragmentAllMatchesTab", "getChild: groupPosition->" + groupPosition);
            Log.i("FragmentAllMatchesTab", "getChild: childPosition->" + childPosition);


            // Spacer and footer children have no match, and the index childPosition / 2 is only
            // valid for even card positions.
            if (getChildType(groupPosition, childPosition) != 0) {
                return "";
            }
            MatchInfo matchInfo = ((ArrayList<MatchInfo>) getGroup(groupPosition)).get(childPosition / 2);
            return matchInfo.hashCode() + (matchInfo.matchId.equals(LiveMatchesFragment.this.app.pinnedMatchKey) ? 1 : 0);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return getChild(groupPosition, childPosition).hashCode();
        }

        // Last child is the footer, odd children are spacers, even children are match cards
        @Override
        public int getChildType(int groupPosition, int childPosition) {
            if (childPosition == getChildrenCount(groupPosition) - 1) {
                return 2;
            }
            return childPosition % 2 == 1 ? 1 : 0;
        }

        @Override
        public int getChildTypeCount() {
            return 3;
        }

        /**
         * Reuses a view only when its tag matches the wanted type: Integer 2 for the footer,
         * Integer 1 for a spacer, and a MatchCardHolder for a card. Anything else is inflated
         * again.
         */
        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            int type = getChildType(groupPosition, childPosition);
            if (type == 2) {
                // A native ad is loaded into the footer only when the footer is newly inflated and
                // the user is not pro. A reused footer keeps the ad it already shows.
                if (convertView == null || !convertView.getTag().equals(2)) {
                    convertView = ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.home_series_footer, null);
                    convertView.setTag(2);
	                if (!getFragment().getApp().isProUser()) {
		                NativeAdView adView = (NativeAdView) convertView.findViewById(R.id.nativeAdViewLargeID);
		                new NativeAdLoader().loadNativeAd(getFragment().getContext(), adView);
	                }
                }
                return convertView;
            }
            if (type != 1) {
                if (convertView == null || !(convertView.getTag() instanceof MatchCardHolder)) {
	                matchList.setVisibility(View.VISIBLE);
	                convertView = ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.element_dynamic_series_live_match_card, null);
	                MatchCardHolder holder = new MatchCardHolder(convertView);
	                cards.add(holder);
	                convertView.findViewById(R.id.element_dynamic_series_live_match_card_background).setVisibility(View.VISIBLE);
	                convertView.setTag(holder);
                }
                // A failing bind is only printed, so one malformed match does not stop the rest of
                // the list from drawing. The card may then show the previous match's values.
                try {
                    MatchInfo match = ((ArrayList<MatchInfo>) getGroup(groupPosition)).get(childPosition / 2);
                    ((MatchCardHolder) convertView.getTag()).bind(match);
                    // Only the first card of the first series can trigger the tutorial, and only
                    // when that match is live.
                    if (match.sortKey.equals("1") && groupPosition == 0 && childPosition == 0) {
                        LiveMatchesFragment.this.showTutorial((MatchCardHolder) convertView.getTag());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return convertView;
            } else if (convertView == null || !convertView.getTag().equals(1)) {
                convertView = ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.blank_grey, null);
                convertView.setTag(1);
            }
            return convertView;
        }

        /**
         * A spacer group has no children, and a series group has two children per match.
         */
        @Override
        public int getChildrenCount(int groupPosition) {
            return getGroupType(groupPosition) == 1 ? 0 : ((ArrayList<MatchInfo>) getGroup(groupPosition)).size() * 2;
        }

        // Even group positions hold a series, odd positions are spacers
        @Override
        public Object getGroup(int groupPosition) {
            if (getGroupType(groupPosition) == 1) {
                return "";
            }
            // Converts the key set to an array on every call and picks entry groupPosition / 2, so
            // the order of matchesBySeries decides which series each group shows.
            String key = matchesBySeries.keySet().toArray()[groupPosition / 2].toString();

            return matchesBySeries.get(key);
        }

        @Override
        public int getGroupCount() {
            return matchesBySeries.keySet().size() * 2;
        }

        /**
         * A series group's id is the hash of its first match's teamOneName, so the id follows the
         * series and not its position. A spacer's "" hashes to 0.
         */
        @Override
        public long getGroupId(int groupPosition) {
            Object item = getGroup(groupPosition);
            int hash = item.hashCode();
            return ((!(item instanceof ArrayList) || !(((ArrayList) item).get(0) instanceof MatchInfo)) ? hash : ((MatchInfo) ((ArrayList) item).get(0)).teamOneName.hashCode());
        }

        @Override
        public int getGroupType(int groupPosition) {
            return groupPosition % 2 == 0 ? 0 : 1;
        }

        @Override
        public int getGroupTypeCount() {
            return 2;
        }

        /**
         * Draws a series header, or a blank view for spacer positions. For headers it compares the
         * stored expandedStates value with isExpanded to detect a change, rotates the arrow, and
         * saves the new state under the series name.
         */
        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            SeriesHeaderHolder holder;
            LayoutInflater inflater;

            int type = getGroupType(groupPosition);
            if (type != 1) {
                // A recycled spacer view, tagged 1, cannot serve as a header. Any other
                // convertView is assumed to carry a SeriesHeaderHolder tag.
                if (convertView == null || convertView.getTag().equals(1)) {
                    inflater = (LayoutInflater) context.getSystemService("layout_inflater");

                    convertView = inflater.inflate(R.layout.home_series_expandable, null);
                    convertView.setTag(holder = new SeriesHeaderHolder(convertView));
                } else {
                    holder = (SeriesHeaderHolder) convertView.getTag();
                }
                final String text = ((ArrayList<MatchInfo>) getGroup(groupPosition)).get(0).teamOneName;
                // A recycled header that showed another series is replaced by a fresh one. Its
                // arrow rotation and expanded flag then do not carry over from that series.
                if (!((String) holder.seriesName.getText()).equals(text)) {
                    inflater = (LayoutInflater) context.getSystemService("layout_inflater");

                    convertView = inflater.inflate(R.layout.home_series_expandable, null);
                    holder = new SeriesHeaderHolder(convertView);
                    convertView.setTag(holder);
                }

                if (isExpanded) {
                    // The stored value is the previous state, and false is the default. A change
                    // from collapsed to expanded rotates the arrow from 180 to 360 degrees over
                    // 100 ms and saves true for this series. populateMatches reads that value on
                    // the next fragment's first pass.
                    if (!expandedStates.get(groupPosition)) {
                        ObjectAnimator anim = ObjectAnimator.ofFloat(holder.arrow, "rotation", new float[]{180.0f, 360.0f});
                        anim.setDuration(100);
                        anim.setInterpolator(new AccelerateInterpolator());
                        anim.start();

                        prefs.edit().putBoolean(text, isExpanded).apply();
                    }

                    // Syncs a holder whose own flag says collapsed. The arrow is reset to 0
                    // degrees only if the group was already expanded, because otherwise the
                    // animation above handles it.
                    if (!holder.expanded) {
                        if (expandedStates.get(groupPosition)) {
                            holder.arrow.setRotation(0.0f);
                        }
                        holder.expanded = isExpanded;
                    }
                } else {
                    // A change from expanded to collapsed rotates the arrow from 0 to 180 degrees
                    // and saves false under the series name.
                    if (expandedStates.get(groupPosition)) {
                        ObjectAnimator anim = ObjectAnimator.ofFloat(holder.arrow, "rotation", new float[]{0.0f, 180.0f});
                        anim.setDuration(100);
                        anim.setInterpolator(new AccelerateInterpolator());
                        anim.start();

                        prefs.edit().putBoolean(text, isExpanded).apply();
                    }
                    // A holder still marked expanded, which includes a new holder since it starts
                    // true, gets the collapsed background. Its arrow is set straight to 180
                    // degrees when no animation ran.
                    if (holder.expanded) {
                        convertView.findViewById(R.id.home_series_expandable_background).setBackground(ContextCompat.getDrawable(context, R.drawable.dark_grey_rounded));
                        if (!expandedStates.get(groupPosition)) {
                            holder.arrow.setRotation(180.0f);
                        }
                        holder.expanded = isExpanded;
                    }
                }

                // Records the state only after the comparisons above. The next redraw of an
                // unchanged group then neither animates nor writes preferences again.
                expandedStates.put(groupPosition, isExpanded);


                holder.seriesName.setText(text);
            } else if (convertView == null || !convertView.getTag().equals(1)) {
                inflater = (LayoutInflater) context.getSystemService("layout_inflater");

                convertView = inflater.inflate(R.layout.blank, null);
                convertView.setTag(1);
            }
            return convertView;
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
        public boolean isEmpty() {
            // Reports empty when there is no series at all. A single series still counts as
            // content.
            return matchesBySeries == null || matchesBySeries.size() == 0;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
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
        public void onGroupCollapsed(int groupPosition) {

        }

        @Override
        public void onGroupExpanded(int groupPosition) {

        }

        /**
         * Caches a header's name text and arrow. The expanded flag starts true and is corrected by
         * getGroupView the first time the header is drawn.
         */
        public class SeriesHeaderHolder {
            public boolean expanded = true;
            public View headerView;
            public TextView seriesName;
            public View arrow;

            public SeriesHeaderHolder(View view) {
                headerView = view;
                seriesName = (TextView) view.findViewById(R.id.series_name);

                arrow = view.findViewById(R.id.arrow);
            }
        }

        /**
         * Caches one match card's views and the match last bound to it. Recycling hands the same
         * holder a different match, so every call to bind must set every visible field again.
         */
        public class MatchCardHolder {
            public View rootView;
            public CardView pinCard;
            public ImageView pinImage;
            public TextView matchName;
            public SimpleDraweeView team1Logo;
            public SimpleDraweeView team2Logo;
            public TextView fullTeam1;
            public TextView fullTeam2;
            public TextView shortTeam1;
            public TextView shortTeam2;
            public TextView test1Score;
            public TextView test2Score;
            public TextView test1Over;
            public TextView test2Over;
            public TextView main1Score;
            public TextView main2Score;
            public TextView main1Over;
            public TextView main2Over;
            public TextView yetToBat;
            public TextView statusText;
            public TextView commentText;
            public TextView runRateText;
            public View team1Indicator;
            public View team2Indicator;
            public RelativeLayout liveBadge;
            public RelativeLayout noLiveBadge;
            public RelativeLayout specialCommentBadge;
            public TextView specialComment;
            public MatchInfo match;
            public LinearLayout test1Layout;
            public LinearLayout test2Layout;
            public LinearLayout main1Layout;
            public LinearLayout main2Layout;
            public View clickArea1;
            public View clickArea2;

            public MatchCardHolder(View view) {
                rootView = view;
                pinCard = view.findViewById(R.id.element_dynamic_series_live_pin);
                pinImage = view.findViewById(R.id.pin_image);
                clickArea1 = view.findViewById(R.id.element_dynamic_series_live_clickable_1);
                clickArea2 = view.findViewById(R.id.element_dynamic_series_live_clickable_2);
                matchName = view.findViewById(R.id.match_name);
                team1Logo = view.findViewById(R.id.team1_logo);
                team2Logo = view.findViewById(R.id.team2_logo);
                fullTeam1 = view.findViewById(R.id.full_team1);
                fullTeam2 = view.findViewById(R.id.full_team2);
                shortTeam1 = view.findViewById(R.id.short_team1);
                shortTeam2 = view.findViewById(R.id.short_team2);
                test1Layout = view.findViewById(R.id.test1_layout);
                test2Layout = view.findViewById(R.id.test2_layout);
                main1Layout = view.findViewById(R.id.main1_layout);
                main2Layout = view.findViewById(R.id.main2_layout);
                test1Score = view.findViewById(R.id.test1_score);
                test2Score = view.findViewById(R.id.test2_score);
                test1Over = view.findViewById(R.id.test1_over);
                test2Over = view.findViewById(R.id.test2_over);
                main1Score = view.findViewById(R.id.main1_score);
                main2Score = view.findViewById(R.id.main2_score);
                main1Over = view.findViewById(R.id.main1_over);
                main2Over = view.findViewById(R.id.main2_over);
                yetToBat = view.findViewById(R.id.yet_to_bat);
                statusText = view.findViewById(R.id.dynamic_match_status);
                commentText = view.findViewById(R.id.comment);
                runRateText = view.findViewById(R.id.run_rate);
                team1Indicator = view.findViewById(R.id.team1_indicator);
                team2Indicator = view.findViewById(R.id.team2_indicator);
                liveBadge = view.findViewById(R.id.element_dynamic_series_live_badge_indicator);
                noLiveBadge = view.findViewById(R.id.element_dynamic_series_no_live_badge_indicator);
                specialCommentBadge = view.findViewById(R.id.element_dynamic_series_special_comment_indicator);
                specialComment = view.findViewById(R.id.dynamic_match_special_comment);
            }

	        /**
	         * Attached to the first clickable area of the card. It opens the bound match the same
	         * way MatchClickListener does for the second area.
	         */
	        public class CardClickListener implements View.OnClickListener {
		        public final MatchInfo match;

		        public CardClickListener(MatchInfo match) {
			        this.match = match;
		        }

		        @Override
		        public void onClick(View view) {
			        openMatch(MatchCardHolder.this, match);
		        }
	        }

	        /**
	         * Marks the pin card and image activated only while this card's match is the
	         * application's pinned match. Any exception, for example before a match is bound, is
	         * ignored.
	         */
	        public void updateActivated() {
                try {
	                if (match.matchId.equals(((MyApplication) context.getApplicationContext()).pinnedMatchKey)) {
		                pinCard.setActivated(true);
		                pinImage.setActivated(true);
	                } else {
		                pinCard.setActivated(false);
		                pinImage.setActivated(false);
	                }
                } catch (Exception ignore) {
                }
	        }

	        public class MatchClickListener implements View.OnClickListener {
		        public final MatchInfo match;

		        public MatchClickListener(MatchInfo match) {
			        this.match = match;
		        }

		        @Override
		        public void onClick(View view) {
			        openMatch(MatchCardHolder.this, match);
		        }
	        }

	        // Prepares the live match screen and hands it to the interstitial manager, which opens it
	        public static void openMatch(MatchCardHolder matchCardHolder, MatchInfo match) {
		        // Only the multi-innings type "2" extends the summary. It appends ", Day " with
		        // the day number, and adds " - Session " with the session number when that is not
		        // 0.
		        String fullStatus = match.summary;
		        if (match.resultText.equals("2")) {
			        if (match.liveFlag == 0)
				        fullStatus = StringUtils.joinToBuilder(fullStatus, ", Day ").append(match.sortPosition).toString();
			        else
				        fullStatus = StringUtils.joinToBuilder(fullStatus, ", Day ").append(match.sortPosition).append(" - Session ").append(match.liveFlag).toString();
		        }
		        Intent intent = new Intent(matchCardHolder.getAdapter().context, NewLiveMatchActivity.class);
		        // resultText and thumbnailUrl are parsed as ints here. Both must therefore be
		        // numeric strings for a tap to open the match screen.
		        intent.putExtra("key", match.matchId)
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
				        .putExtra("matchDay", fullStatus)
				        .putExtra("t1f", match.leagueName)
				        .putExtra("t2f", match.imageUrl)
				        .putExtra("seriesName", match.teamOneName)
				        .putExtra("isNewAvailable", match.isLive)
				        .putExtra("time", match.venue == null ? "" : match.venue);
		        // The Intent must be set before show. The close listener set in onCreateView
		        // starts the Intent it is given.
		        matchCardHolder.getAdapter().getFragment().adManager.setIntent(intent);
		        LiveMatchesFragment fragment = matchCardHolder.getAdapter().getFragment();
		        fragment.adManager.show(fragment.getActivity());
	        }

	        /**
	         * Returns the part after the first newline of an innings text, for example "18.2" from
	         * "120-4\n18.2". It returns "0" when the text has no newline.
	         */
	        public final String getSecondLine(String text) {
                try {
	                return text.split("\n")[1];
                } catch (Exception e) {
                    return "0";
                }
            }

            /**
             * Returns the text before the first newline, or the whole text when there is none.
             */
            public final String getFirstLine(String text) {
                return text.split("\n")[0];
            }

	        /**
	         * Reads the leading number of a score. "145-3" gives 145 from the dash split. "145
	         * (20)" fails the dash split and gives 145 from the space split. Text with no leading
	         * number gives 0.
	         */
	        public final int parseRuns(String text) {
		        text = text.trim();
		        try {
			        return Integer.parseInt(text.split("-")[0]);
		        } catch (Exception ignore) {
			        try {
				        return Integer.parseInt(text.split(" ")[0]);
			        } catch (Exception e) {
				        return 0;
			        }
		        }
	        }

            /**
             * True when the score carries a 'd', 'D' or '!'. Callers then leave out the "*" they
             * otherwise add after the batting side's score, so "250-6d" stays without a star.
             */
            public boolean hasSpecialMark(String text) {
                return text != null && (text.contains("d") || text.contains("!") || text.contains("D"));
            }

            /**
             * Fills the card in three steps. It sets the listeners, pin state and logos; then
             * picks the badge and colours by status key ("0" upcoming, "1" live, anything else
             * finished); then picks the score layout. Upcoming cards show full names and a
             * countdown. Other cards use the limited-overs layout, or the multi-innings layout
             * when getResultText is "2".
             */
            public void bind( MatchInfo match) {
                if (match == null) {
                    return;
                }
                this.match = match;

	            clickArea1.setOnClickListener(new CardClickListener(match));
	            updateActivated();
	            clickArea2.setOnClickListener(new MatchClickListener(match));


                team1Logo.setImageURI(match.getDate());
                team2Logo.setImageURI(match.getTime());
                // A leading "!" marks a special comment. The marker is stripped before display,
                // and for live matches the text also goes into the special-comment badge.
                if (match.getMatchType().startsWith("!")) {
                    commentText.setText(match.getMatchType().substring(1));
                } else {
                    commentText.setText(match.getMatchType());
                }

                matchName.setText(match.getSummary());
                if (match.getSortKey().equals("0")) {
                    noLiveBadge.setVisibility(View.VISIBLE);
                    specialCommentBadge.setVisibility(View.GONE);
                    liveBadge.setVisibility(View.GONE);
                    statusText.setText("Upcoming");
                    noLiveBadge.setBackgroundResource(R.drawable.grey_pill_filled_upcomming);
                    statusText.setTextColor(Color.parseColor("#FFFFFF"));
                    commentText.setTextColor(Color.parseColor("#EA920F"));
                } else if (match.getSortKey().equals("1")) {
                    if (match.getMatchType().startsWith("!")) {
                        noLiveBadge.setVisibility(View.GONE);
                        specialCommentBadge.setVisibility(View.VISIBLE);
                        liveBadge.setVisibility(View.GONE);
                        specialComment.setText(match.getMatchType().substring(1));
                        commentText.setTextColor(Color.parseColor("#000000"));
                    } else {
                        liveBadge.setVisibility(View.VISIBLE);
                        noLiveBadge.setVisibility(View.GONE);
                        specialCommentBadge.setVisibility(View.GONE);
                        commentText.setTextColor(Color.parseColor("#F16B6B"));
                    }
                } else {
                    noLiveBadge.setBackgroundResource(R.drawable.grey_pill_filled_finished);
                    noLiveBadge.setVisibility(View.VISIBLE);
                    liveBadge.setVisibility(View.GONE);
                    specialCommentBadge.setVisibility(View.GONE);
                    statusText.setText("Finished");
                    statusText.setTextColor(Color.parseColor("#FFFFFF"));
                    commentText.setTextColor(Color.parseColor("#3E781A"));
                }
                // Upcoming cards hide every score box and indicator. The countdown then takes over
                // the comment line and is refreshed every second by RefreshRunnable.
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

		            // In limited-overs matches, location "1" shows only the first side batting,
		            // with the other team marked yet to bat. Any other value shows both sides and
		            // the chase figures.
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
				            // The suffix is empty when getMatchNumber is "10". Otherwise it is "-"
				            // plus that number plus "*". For example runs "120" with "4" show as
				            // "120-4*".
				            StringUtils.showAppended(new StringBuilder().append(match.getStatusText()), (match.getMatchNumber().trim().equals("10") ? "" : StringUtils.startBuilder("-").append(match.getMatchNumber()).append("*").toString()), main1Score);
				            // The value is treated as a ball count and formatted as overs, and an
				            // empty value is formatted as 0.
				            main1Over.setText(AppUtils.formatOvers(Integer.parseInt(match.getSeriesId().equals("") ? "0" : match.getSeriesId())));
				            if (match.getSeriesId().equals("") || match.getSeriesId().equals("0")) {
					            runRateText.setText("");
				            } else {
					            try {
						            // Computes the current run rate as runs per ball times 6. For
						            // example 120 runs in 90 balls gives 1.333 times 6, shown as
						            // "CRR : 8.00".
						            float rate = Float.parseFloat(match.getStatusText()) / Integer.parseInt(match.getSeriesId());
						            runRateText.setText("CRR : " + String.format("%.2f", rate * 6.0f));
					            } catch (Exception e) {
						            runRateText.setText("");
						            e.printStackTrace();
					            }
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
				            StringUtils.showAppended(new StringBuilder().append(match.getStatusText()), (match.getMatchNumber().trim().equals("10") ? "" : StringUtils.startBuilder("-").append(match.getMatchNumber()).toString()), main1Score);
				            StringUtils.showAppended(new StringBuilder().append(match.getTeamOne()), (match.getTournamentName().trim().equals("10") ? "" : StringUtils.startBuilder("-").append(match.getTournamentName()).append("*").toString()), main2Score);
				            main1Over.setText(AppUtils.formatOvers(Integer.parseInt(match.getSeriesId())));
				            main2Over.setText(AppUtils.formatOvers(Integer.parseInt(match.getSeriesName())));
				            // balls left in the chase and runs still needed minus one
				            int ballsRemaining = Integer.parseInt(match.getRunRate()) - Integer.parseInt(match.getSeriesName());
				            // For example, a target of 151 against 100 runs gives 50, which is
				            // displayed as 51 runs needed.
				            int lead = (Integer.parseInt(match.getMatchStatus()) - Integer.parseInt(match.getTeamOne())) - 1;
				            // && binds tighter than ||, so the chase or result text is written
				            // when the comment is blank, or when it starts with "!" and the match
				            // is live. Otherwise the sent comment stays. When lead is 0 or more
				            // and the status is not "2", it shows "needs 51 runs in 30 balls" as
				            // long as balls remain.
				            if (match.getMatchType().trim().equals("") || match.getMatchType().startsWith("!") && match.getSortKey().equals("1")) {
					            if (!match.getSortKey().equals("2") && lead >= 0) {
						            if (ballsRemaining != 0) {
							            commentText.setText(new StringBuilder().append(match.getScoreTwo()).append(" needs ").append(lead + 1).append(" runs in ").append(ballsRemaining).append(" balls to win").toString());
						            }
					            } else {
						            runRateText.setText("");
						            // Wickets left are 10 minus the chasing side's wickets. With
						            // no wickets or no balls left, a positive lead means the first
						            // side won by that many runs and 0 means a tie. A negative
						            // lead means the chasing side won by the remaining wickets.
						            int wickets = 10 - Integer.parseInt(match.getTournamentName());
						            if (lead > 0 && (wickets == 0 || ballsRemaining == 0)) {
							            commentText.setText(match.getScoreOne() + " won by " + lead + " runs");
						            } else if (lead == 0 && (wickets == 0 || ballsRemaining == 0)) {
							            commentText.setText("Match tied");
						            } else if (lead < 0) {
							            commentText.setText(match.getScoreTwo() + " won by " + wickets + " wickets");
						            }
					            }
				            }
				            // Shows the required rate only while a chase is still running. For
				            // example 51 needed from 30 balls gives 1.7 times 6, shown as "RR :
				            // 10.20".
				            if (ballsRemaining != 0 && !match.getSortKey().equals("2") && lead >= 0) {
					            float rate = (lead + 1.0f) / ballsRemaining;
					            try {
						            runRateText.setText("RR : " + String.format("%.2f", rate * 6.0f));
					            } catch (Exception e2) {
						            runRateText.setText("");
						            e2.printStackTrace();
					            }
				            } else {
					            runRateText.setText("");
				            }


			            }
		            }
                    // Multi-innings cards add the day to the title and show day and session in the
                    // comment line only while live. getSeriesType picks the innings boxes: "0" one
                    // main box, "1" both main boxes, "2" adds the first test box, "3" the second
                    // test box, and "4" or any other value all four.
                    if (match.getResultText().equals("2")) {
                        StringBuilder day = new StringBuilder("Day ").append(match.getSortPosition());
                        matchName.setText(match.getSummary() + ", " + day);
                        String summary;
                        if (match.getLiveFlag() == 0) {
                            summary = day.toString();
                        } else {
                            summary = new StringBuilder()
                                    .append("Day ")
                                    .append(match.getSortPosition())
                                    .append(" - Session ")
                                    .append(match.getLiveFlag()).toString();
                        }
                        runRateText.setText("");
                        if (match.getSortKey().equals("1")) {
                            commentText.setText(summary);
                        }
                        yetToBat.setVisibility(View.GONE);
                        // Only one innings has been played, so the other team is shown by full
                        // name and marked as yet to bat.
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
                            main1Score.setText(getFirstLine(match.getStatusCode()) + (match.getMatchNumber().trim().equals("10") || hasSpecialMark(getFirstLine(match.getStatusCode())) ? "" : "*"));
                            main1Over.setText(getSecondLine(match.getStatusCode()));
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
                            main1Score.setText(getFirstLine(match.getStatusCode()));
                            main2Score.setText(getFirstLine(match.getSeriesStatus()) + (match.getMatchNumber().trim().equals("10") || hasSpecialMark(getFirstLine(match.getSeriesStatus())) ? "" : "*"));
                            main1Over.setText(getSecondLine(match.getStatusCode()));
                            main2Over.setText(getSecondLine(match.getSeriesStatus()));
                            // Returns early and keeps the sent comment unless the comment is
                            // blank, or it starts with "!" and the match is live. The same rule
                            // guards the lead or trail text of every later branch.
                            if (!match.getMatchType().trim().equals("")) {
                                if (match.getMatchType().startsWith("!")) {
                                    if (!match.getSortKey().equals("1")) {
                                        return;
                                    }
                                } else {
                                    return;
                                }
                            }
                            // Compares the first innings' runs with the second innings' runs. A
                            // result of 0 or more is written as "trail". For example 300 against
                            // 250 gives "trail by 50 runs".
                            int runDifference = parseRuns(getFirstLine(match.getStatusCode())) - Integer.parseInt(match.getStatusText());
                            boolean trailing = runDifference >= 0;
                            commentText.setText(new StringBuilder()
                                    .append(match.getScoreTwo())
                                    .append(trailing ? " trail" : " lead")
                                    .append(" by ")
                                    .append(Math.abs(runDifference))
                                    .append(" runs")
                                    .toString());

                        } else if (match.getSeriesType().equals("2")) {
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
                            main1Score.setText(getFirstLine(match.getTeamOneFlag()) + (match.getMatchNumber().trim().equals("10") || hasSpecialMark(getFirstLine(match.getTeamOneFlag())) ? "" : "*"));
                            main1Over.setText(getSecondLine(match.getTeamOneFlag()));
                            test1Score.setText(getFirstLine(match.getStatusCode()));
                            test1Over.setText(getSecondLine(match.getStatusCode()));
                            main2Score.setText(getFirstLine(match.getSeriesStatus()));
                            main2Over.setText(getSecondLine(match.getSeriesStatus()));
                            if (!match.getMatchType().trim().equals("")) {
                                if (match.getMatchType().startsWith("!")) {
                                    if (!match.getSortKey().equals("1")) {
                                        return;
                                    }
                                } else {
                                    return;
                                }
                            }
                            int firstRuns = parseRuns(getFirstLine(match.getStatusCode()));
                            // Adds the second and third innings' runs and subtracts the first. In
                            // a finished match a negative result with getMatchNumber 10 is shown
                            // as an innings win by the absolute value.
                            int runDifference = Integer.parseInt(match.getStatusText()) + firstRuns
                                    - parseRuns(getFirstLine(match.getSeriesStatus()));
                            if (match.getSortKey().equals("2")) {
                                if (runDifference < 0 && Integer.parseInt(match.getMatchNumber()) == 10) {
                                    commentText.setText(match.getScoreTwo() + " won by an innings and " + (-runDifference) + " runs");
                                }
                            } else {
                                boolean trailing = runDifference < 0;
                                commentText.setText(match.getScoreOne() + (trailing ? " trail" : " lead") + " by " + Math.abs(runDifference) + " runs");
                            }
                        } else if (match.getSeriesType().equals("3")) {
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
                            main1Score.setText(getFirstLine(match.getStatusCode()));
                            main1Over.setText(getSecondLine(match.getStatusCode()));
                            main2Score.setText(getFirstLine(match.getTeamOneFlag()) + (match.getMatchNumber().trim().equals("10") || hasSpecialMark(getFirstLine(match.getTeamOneFlag())) ? "" : "*"));
                            main2Over.setText(getSecondLine(match.getTeamOneFlag()));
                            test2Score.setText(getFirstLine(match.getSeriesStatus()));
                            test2Over.setText(getSecondLine(match.getSeriesStatus()));
                            if (!match.getMatchType().trim().equals("")) {
                                if (match.getMatchType().startsWith("!")) {
                                    if (!match.getSortKey().equals("1")) {
                                        return;
                                    }
                                } else {
                                    return;
                                }
                            }
                            // Subtracts the second-innings value and the third innings' runs from
                            // the first innings' runs. A finished match with getMatchNumber 10 and
                            // a positive result is shown as an innings win.
                            int runDifference = parseRuns(getFirstLine(match.getStatusCode())) - Integer.parseInt(match.getStatusText())
                                    - parseRuns(getFirstLine(match.getSeriesStatus()));
                            if (match.getSortKey().equals("2") && Integer.parseInt(match.getMatchNumber()) == 10) {
                                if (runDifference > 0) {
                                    commentText.setText(match.getScoreOne() + " won by an innings and " + runDifference + " runs");
                                }
                            } else {
                                boolean trailing = runDifference >= 0;
                                commentText.setText(match.getScoreTwo() + (trailing ? " trail" : " lead") + " by " + Math.abs(runDifference) + " runs");
                            }
                        } else if (match.getSeriesType().equals("4")) {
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
                            main1Score.setText(getFirstLine(match.getTeamTwoFlag()) + (match.getMatchNumber().trim().equals("10") || hasSpecialMark(getFirstLine(match.getTeamTwoFlag())) ? "" : "*"));
                            main1Over.setText(getSecondLine(match.getTeamTwoFlag()));
                            test1Score.setText(getFirstLine(match.getStatusCode()));
                            test1Over.setText(getSecondLine(match.getStatusCode()));
                            main2Score.setText(getFirstLine(match.getTeamOneFlag()));
                            main2Over.setText(getSecondLine(match.getTeamOneFlag()));
                            test2Score.setText(getFirstLine(match.getSeriesStatus()));
                            test2Over.setText(getSecondLine(match.getSeriesStatus()));
                            if (!match.getMatchType().trim().equals("")) {
                                if (match.getMatchType().startsWith("!")) {
                                    if (!match.getSortKey().equals("1")) {
                                        return;
                                    }
                                } else {
                                    return;
                                }
                            }
                            int firstRuns = parseRuns(getFirstLine(match.getStatusCode()));
                            // Compares the runs of the fourth and second innings against those of
                            // the first and third. A finished match with a positive result gives a
                            // win by 10 minus getMatchNumber wickets. A result of 0 with 10 gives
                            // a tie, and otherwise 10 gives a win by runs.
                            int runDifference = Integer.parseInt(match.getStatusText()) + firstRuns
                                    - parseRuns(getFirstLine(match.getSeriesStatus()))
                                    - parseRuns(getFirstLine(match.getTeamOneFlag()));
                            if (match.getSortKey().equals("2")) {
                                if (runDifference > 0) {
                                    commentText.setText(match.getScoreOne() + " won by " + (10 - Integer.parseInt(match.getMatchNumber())) + " wickets");
                                } else if (runDifference == 0 && Integer.parseInt(match.getMatchNumber()) == 10) {
                                    commentText.setText("Match tied");
                                } else if (Integer.parseInt(match.getMatchNumber()) == 10) {
                                    commentText.setText(match.getScoreTwo() + " won by " + (-runDifference) + " runs");
                                }
                            } else {
                                boolean trailing = runDifference < 0;
                                commentText.setText(match.getScoreOne() + (trailing ? " trail" : " lead") + " by " + Math.abs(runDifference) + " runs");
                            }
                        } else {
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
                            main1Score.setText(getFirstLine(match.getTeamOneFlag()));
                            main1Over.setText(getSecondLine(match.getTeamOneFlag()));
                            test1Score.setText(getFirstLine(match.getStatusCode()));
                            test1Over.setText(getSecondLine(match.getStatusCode()));
                            String score = getFirstLine(match.getTeamTwoFlag());
                            main2Score.setText(score + (match.getMatchNumber().trim().equals("10") || hasSpecialMark(getFirstLine(match.getTeamTwoFlag())) ? "" : "*"));
                            main2Over.setText(getSecondLine(match.getTeamTwoFlag()));
                            test2Score.setText(getFirstLine(match.getSeriesStatus()));
                            test2Over.setText(getSecondLine(match.getSeriesStatus()));
                            if (!match.getMatchType().trim().equals("")) {
                                if (match.getMatchType().startsWith("!")) {
                                    if (!match.getSortKey().equals("1")) {
                                        return;
                                    }
                                } else {
                                    return;
                                }
                            }
                            // The default branch adds the first innings' runs and the value in
                            // getTeamOneFlag, then subtracts the second-innings value and the
                            // value in getSeriesStatus. Positive, zero and negative results map to
                            // a win by runs, a tie and a win by wickets, and the first two need
                            // getMatchNumber 10.
                            int firstRuns = parseRuns(getFirstLine(match.getStatusCode()));
                            int runDifference = parseRuns(getFirstLine(match.getTeamOneFlag())) + firstRuns
                                    - Integer.parseInt(match.getStatusText())
                                    - parseRuns(getFirstLine(match.getSeriesStatus()));
                            if (match.getSortKey().equals("2")) {
                                if (runDifference > 0 && Integer.parseInt(match.getMatchNumber()) == 10) {
                                    commentText.setText(match.getScoreOne() + " won by " + runDifference + " runs");
                                } else if (runDifference == 0 && Integer.parseInt(match.getMatchNumber()) == 10) {
                                    commentText.setText("Match tied");
                                } else if (runDifference < 0) {
                                    commentText.setText(match.getScoreTwo() + " won by " + (10 - Integer.parseInt(match.getMatchNumber())) + " wickets");
                                }
                            } else {
                                boolean trailing = runDifference >= 0;
                                commentText.setText(match.getScoreTwo() + (trailing ? " trail" : " lead") + " by " + Math.abs(runDifference) + " runs");
                            }
                        }
                    }
                }
            }

            /**
             * Ignores the match it is given and every click.
             */
            public class NoopClickListener implements View.OnClickListener {
                public NoopClickListener(MatchInfo matchInfo) {
                }

	            @Override
	            public void onClick(View view) {
                }
            }

            /**
             * Runs only for an upcoming match with a start time, which is parsed with the same
             * pattern populateMatches formats with. For example 1 day 3 hours gives "1 day & 3
             * hours", 2 days 5 hours gives "2 days", and 3 hours 4 minutes 5 seconds gives
             * "03:04:05". When the start has passed the comment is cleared, and a parse failure is
             * only printed.
             */
            public void updateCountdown() {
                if (match == null || !match.sortKey.equals("0") || match.venue == null) {
                    return;
                }
                try {
                    StringBuilder diffMessage = new StringBuilder();
                    long diffInSec;
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Calendar matchStart = Calendar.getInstance();
                    matchStart.setTime(format.parse(match.venue));
                    long diffMill = matchStart.getTimeInMillis() - Calendar.getInstance().getTimeInMillis();
                    if (diffMill > 0) {
                        diffInSec = diffMill / 1000;
                        long seconds = diffInSec % 60;
                        diffInSec /= 60;
                        long minutes = diffInSec % 60;
                        diffInSec /= 60;
                        long hours = diffInSec % 24;
                        // Whole days come from the full difference, while hours, minutes and
                        // seconds are the remainders of the successive divisions.
                        long days = TimeUnit.MILLISECONDS.toDays(diffMill);
                        if (days > 1) {
                            diffMessage.append(days).append(" days");
                        } else if (days == 1 && hours == 0) {
                            diffMessage.append("1 day");
                        } else if (days == 1 && hours == 1) {
                            diffMessage.append("1 day & ").append("1 hour");
                        } else if (days > 0 && hours > 1) {
                            diffMessage.append(days).append(" day & ").append(hours).append(" hours");
                        } else if (hours > 0 || minutes > 0 || seconds > 0) {
                            diffMessage.append(String.format("%02d", hours))
                                    .append(":")
                                    .append(String.format("%02d", minutes))
                                    .append(":")
                                    .append(String.format("%02d", seconds));
                        }
                        SpannableString spannableString = new SpannableString("Starts in: ");
                        spannableString.setSpan(
                                new ForegroundColorSpan(Color.BLACK),
                                0,
                                spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        );
                        commentText.setText(new StringBuilder().append("Starts in: ").append(diffMessage.toString()).toString());
                        new SpannableString(diffMessage.toString());
                        return;
                    }
                    commentText.setText("");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            /**
             * Gives the static openMatch a way to reach this holder's adapter and, through it, the
             * fragment and its context.
             */
            private MatchListAdapter getAdapter() {
                return MatchListAdapter.this;
            }
        }

	    /**
	     * Runs on the Timer's own thread. It therefore only posts the refresh to the adapter's
	     * handler instead of touching views itself.
	     */
	    public class RefreshTimerTask extends TimerTask {
		    @Override
			public void run() {
				handler.post(refreshRunnable);
		    }
	    }

	    /**
	     * Updates every holder ever created, including recycled ones. Each holder uses whatever
	     * match it is bound to at that moment, and non-upcoming matches return at once.
	     */
	    public class RefreshRunnable implements Runnable {
		    @Override
		    public void run() {
			    for (MatchCardHolder holder : cards) {
				    holder.updateCountdown();
			    }
		    }
	    }
    }

    /**
     * On success it replaces teamKeys with the received set, clears the flag and retries
     * populateMatches, which still waits if the series lookup is pending. On error it only clears
     * the flag and shows a toast, so the matches are drawn on a later snapshot.
     */
    public class TeamNamesCallback implements ResultCallback {
        @Override
	    public void onSuccess(HashSet<String> data) {
		    fetchingTeams = false;
		    teamKeys = data;
		    populateMatches(LiveMatchesFragment.this);
	    }

	    @Override
	    public void onError(Exception cause) {
		    fetchingTeams = false;
		    Toast.makeText(getSafeContext(), "Something went wrong", Toast.LENGTH_LONG).show();
	    }
    }

	/**
	 * Mirrors TeamNamesCallback for series names. On success it stores the received set and
	 * retries populateMatches. On error it clears the flag and shows a toast without retrying.
	 */
	public class SeriesNamesCallback implements ResultCallback {
		@Override
		public void onSuccess(HashSet<String> data) {
			fetchingSeries = false;
			seriesKeys = data;
			populateMatches(LiveMatchesFragment.this);
		}

		@Override
		public void onError(Exception cause) {
			fetchingSeries = false;
			Toast.makeText(getSafeContext(), "Something went wrong", Toast.LENGTH_LONG).show();
		}
	}

    /**
     * Expands the clicked group and returns false, so the list's default click handling also runs.
     */
    public class GroupClickListener implements ExpandableListView.OnGroupClickListener {
	    @Override
	    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		    parent.expandGroup(groupPosition);
		    return false;
	    }
    }

    /**
     * Handles every delivery of the "liveMatches2" node. It stores the snapshot, then checks every
     * child's two team codes and any '^' series code against the caches. It draws at once when
     * nothing is missing, and otherwise starts the lookups whose callbacks draw later.
     */
    public class FirebaseMatchesListener implements ValueEventListener {
	    @Override
	    public void onDataChange(DataSnapshot snapshot) {
                Log.i("FragmentAllMatchesTab", "onDataChange: " + snapshot);
                Log.i("FragmentAllMatchesTab", "onDataChange: " + snapshot.getChildrenCount());
		    matchSnapshot = snapshot;
		    for (DataSnapshot child : snapshot.getChildren()) {
                    Log.i("FragmentAllMatchesTab", "onDataChange: " + child.toString());
                    try {

                    // A missing or null child gives "", which is looked up like any other code and
                    // queued when its name is "NA".
                    String teamOne = child.hasChild("b") ? (child.child("b").getValue() != null ? child.child("b").getValue().toString() : "") : "";
                    if (getApp().getTeamName(teamOne).equals("NA")) {
                        teamKeys.add(teamOne);
                    }
                    String teamTwo = child.hasChild("c") ? (child.child("c").getValue() != null ? child.child("c").getValue().toString() : "") : "";
                    if (getApp().getTeamName(teamTwo).equals("NA")) {
                        teamKeys.add(teamTwo);
                    }

                        String seriesReference = child.hasChild("q") ? (child.child("q").getValue() != null ? child.child("q").getValue().toString() : "") : "";

                        // Only references starting with '^' name a cached series. Other references
                        // are turned into text locally by populateMatches and need no lookup.
                        if (!TextUtils.isEmpty(seriesReference) && seriesReference.charAt(0) == '^') {
                            seriesReference = seriesReference.substring(1);
                            if (getApp().getSeriesName(seriesReference).equals("NA")) {
                                seriesKeys.add(seriesReference);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            }
        Log.i("FragmentAllMatchesTab", "onDataChange: ");

		    // Both sets can still hold codes from earlier deliveries or from earlier callback
		    // results, and any such code routes this delivery through a lookup.
		    if (teamKeys.isEmpty() && seriesKeys.isEmpty()) {
			    populateMatches(LiveMatchesFragment.this);
		    } else {
			    // A team lookup starts on every delivery with pending team codes. A series lookup
			    // is skipped while one is already running.
			    if (!teamKeys.isEmpty()) {
				    fetchingTeams = true;
				    getApp().fetchTeamsMap(requestQueue, teamKeys, new TeamNamesCallback());
			    }
			    if (!seriesKeys.isEmpty() && !fetchingSeries) {
				    fetchingSeries = true;
				    getApp().fetchSeriesMap(requestQueue, seriesKeys, false, new SeriesNamesCallback());
			    }
		    }
	    }

	    @Override
	    public void onCancelled(DatabaseError error) {
                Log.e("FragmentAllMatchesTab", "onCancelled: ", error.toException());
	    }
    }

    /**
     * When online, updateViewState refreshes the layouts and reattaches the listener if it is
     * detached. When offline, the button opens the network settings.
     */
    public class RetryClickListener implements View.OnClickListener {
	    @Override
	    public void onClick(View v) {
		    if (AppUtils.isNetworkAvailable(getSafeContext())) {
			    updateViewState();
		    } else {
			    AppUtils.openNetworkSettings(mContext);
		    }
	    }
    }

    /**
     * Runs after the 500 ms delay set by showTutorial to read where the bound card's pin sits on
     * screen.
     */
    public class TutorialRunnable implements Runnable {
        public final MatchListAdapter.MatchCardHolder holder;

        public TutorialRunnable(MatchListAdapter.MatchCardHolder holder, SharedPreferences prefs) {
            this.holder = holder;
        }

	    @Override
	    public void run() {
		    int[] loc = new int[2];
		    holder.pinCard.getLocationInWindow(loc);
		    // A zero x or y is taken as a pin that is not yet placed. The flag is cleared so a
		    // later bind of the first card can schedule the tutorial again.
		    if (loc[0] == 0 || loc[1] == 0) {
			    tutorialShowing = false;
			    return;
		    }

		    new PointF((loc[0] + AppUtils.dpToPx(16, mContext)),
				    (loc[1] + AppUtils.dpToPx(16, mContext)));
		    AppUtils.dpToPx(15, mContext);

		    // Inflates the tutorial layout and takes its pin view out of the inflated parent,
		    // since a view with a parent cannot be given to another container.
		    View inflatedView = LayoutInflater.from(mContext).inflate(R.layout.pin_score_tutorial_view, null);

		    inflatedView = inflatedView.findViewById(R.id.tutorial_pin1);

		    if (inflatedView.getParent() != null) {
			    ((ViewGroup) inflatedView.getParent()).removeView(inflatedView);
		    }
		    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		    // Places the view 43 dp above the pin's window y and gives it a negative right margin
		    // of 31 dp.
		    lp.setMargins(0, loc[1] - AppUtils.dpToPx(43, mContext), -AppUtils.dpToPx(31, mContext), 0);
		    inflatedView.setLayoutParams(lp);
	    }
    }

}
