/*
 * Shows one selected cricket series: a pager of live match cards fed by a Firebase Realtime
 * Database listener, and a RecyclerView whose rows are merged from news (Firestore), upcoming and
 * recent matches, a points table or tour summary, and top player records (Volley POST requests).
 * onStart reloads the cached series list, checkSeriesKeys and buildSeriesDropdown fill the bottom
 * sheet, and selectSeries fires every request for the chosen series. Each response first collects
 * keys the application names as "NA", fetches them through MyApplication, and the fetch callback
 * re-enters the matching builder. Builders fill per-section lists that rebuildDisplayItems joins
 * into displayItems.
 */
package app.priledor;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FieldPath;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.livescorecard.cricketlive.R;
import com.livescorecard.cricketlive.databinding.DialogPrileDorListBinding;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import app.AppUtils;
import one.cricket.app.network.ConnectionInfo;
import one.cricket.app.network.ResultCallback;
import app.player.model.PlayerSummary;
import app.player.model.PlayerSummaryWrapper;

import one.cricket.app.MyApplication;
import one.cricket.app.home.ActivityMain;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import util.StringUtils;

/**
 * All state lives on the fragment instance, and the inner listener classes are non-static, so they
 * read and write these fields directly. The news, matches, points table and top records handlers
 * compare the series id or key they captured with the current one, so a late reply for a series
 * the user has already left is dropped instead of mixing into the new list.
 */
public class PrileDorFragment extends Fragment {

    /**
     * Set in rebuildDisplayItems from the format of the first recent match; being static, it can
     * be read without a reference to this fragment and is shared by every instance.
     */
    public static String recentFormatName = "";
    /**
     * Mirrors the last value passed to setDialogVisible, that is whether the onboarding layout
     * inside the series sheet is shown.
     */
    public static boolean dialogVisible;
    /**
     * liveMatchRef is the realtime path for the selected series; liveMatchListener is attached to
     * it only through subscribeLiveMatches and removed through unsubscribeLiveMatches.
     */
    public DatabaseReference liveMatchRef;
    public ValueEventListener liveMatchListener;
    /**
     * Set by LiveMatchListener.onDataChange and consumed by buildLiveMatches. An iterator is used
     * up by one pass, so a second buildLiveMatches call before the next data change walks nothing
     * and leaves liveMatchItems empty after clearing it.
     */
    public Iterator<DataSnapshot> liveMatchIterator;
    public TextView seriesNameView;
    public TextView seriesShortNameView;
    /**
     * Points table groups from the server, each object carrying a "g_name" group title and a
     * "pt_info" array of team rows.
     */
    public JSONArray pointsTableArray;
    /**
     * Home matches reply; parseUpcomingMatches reads its "u" array as upcoming matches and its "f"
     * array as recent matches.
     */
    public JSONObject matchesJson;
    /**
     * Top records keyed by format type id; each value holds records under "mr", "mw", "ms", "hs"
     * and "bf", each with "pf", "tf" and "v" fields as read by addPlayerStat.
     */
    public HashMap<String, JSONObject> playerStatsMap;
    public RelativeLayout liveMatchCardsLayout;
    public RecyclerView shimmerRecyclerView;
    public RecyclerView mainRecyclerView;
    /**
     * Placeholder rows put into the main list by switchView modes 0 and 5 while real data is
     * loading.
     */
    public ShimmerAdapter shimmerAdapter;
    public ViewPager liveViewPager;
    public LiveMatchCardPagerAdapter liveMatchPagerAdapter;
    public TabLayout liveDotTabs;
    public View rootView;
    public MyApplication application;
    public Context context;
    /**
     * Both colours come from the application in onCreateView; secondaryColor highlights the active
     * dot in updateDots and both form the toolbar gradient.
     */
    public String secondaryColor;
    public String primaryColor;
    /**
     * Firestore collection the news query runs against, set each time selectSeries loads a new
     * series.
     */
    public CollectionReference firestore;
    public BottomSheetDialog seriesDialog;
    public PrileDorAdapter seriesAdapter;
    public DialogPrileDorListBinding dialogBinding;
    /**
     * Created lazily by initFormatters and reused by every formatMatchDate call.
     */
    public SimpleDateFormat isoDateParser;
    public SimpleDateFormat dayFormatter;
    public SimpleDateFormat timeFormatter;
    public Calendar calendar;
    /**
     * Format type ids of the selected series; selectSeries sends one top records request for each
     * non-empty entry.
     */
    public Set<String> selectedFormats;
    public NestedScrollView scrollView;
    public CardView togglingCard;
    public RelativeLayout noLiveMatchLayout;
    public SeriesBottomAdapter seriesListAdapter;
    /**
     * Each endpoint string is produced by AppUtils.decode when the fragment is constructed and
     * stripped of line breaks. The series list is fetched with GET, while the other three are
     * POSTed a JSON body carrying the series id.
     */
    public final String seriesListUrl = new String(AppUtils.decode("2aHR0cDovL2NlLWFwaS12Mi5hcHBzcG90LmNvbS9zZXJpZXMvZ2V0SG9tZVNlcmllc09D"),
            StandardCharsets.UTF_8).replaceAll("\n", "");
    public final String homeMatchesUrl = new String(AppUtils.decode("2aHR0cDovL2NlLWFwaS12Mi5hcHBzcG90LmNvbS9vYy9nZXRIb21lTWF0Y2hlc0ZvclNlcmllcw=="),
            StandardCharsets.UTF_8).replaceAll("\n", "");
    public final String topRecordsUrl = new String(AppUtils.decode("2aHR0cDovL2NlLWFwaS12Mi5hcHBzcG90LmNvbS9vYy9nZXRUb3BPblJlY29yZHNGb3JTZXJpZXM="),
            StandardCharsets.UTF_8).replaceAll("\n", "");
    public final String pointsTableUrl = new String(AppUtils.decode("2aHR0cDovL2NlLWFwaS12Mi5hcHBzcG90LmNvbS9vYy9zZXJpZXNJbnNpZGUvZ2V0UFRhYmxlRm9yU2VyaWVzSUQ="),
            StandardCharsets.UTF_8).replaceAll("\n", "");
    /**
     * Collection path for the news query; documents are matched by their "tags" array.
     */
    public final String newsCollection = new String(AppUtils.decode("2bmV3c19sb2NhbC9lbi9uZXdz"), StandardCharsets.UTF_8)
            .replaceAll("\n", "");
    public boolean tutorialShown = false;
    /**
     * Prefixed to the selected series key to form the realtime database path listened to for live
     * matches.
     */
    public final String seriesPrefix = new String(AppUtils.decode("1ZHluYW1pYy9zZXJpZXMv"), StandardCharsets.UTF_8)
            .replaceAll("\n", "");
    /**
     * The list PrileDorAdapter renders. It is rebuilt from scratch by rebuildDisplayItems out of
     * the section lists below, so a change made only here is lost on the next rebuild.
     */
    public final ArrayList<SeriesQuery> displayItems = new ArrayList<>();
    /**
     * Rows of the series bottom sheet; the same list object is handed to seriesListAdapter, so
     * clearing or refilling it changes what the sheet shows after a notify.
     */
    public ArrayList<SeriesItem> seriesItems = new ArrayList<>();
    public final ArrayList<SeriesQuery> upcomingItems = new ArrayList<>();
    public final ArrayList<SeriesQuery> recentItems = new ArrayList<>();
    public final ArrayList<SeriesMatchItem> playerStatItems = new ArrayList<>();
    public final ArrayList<SeriesQuery> pointsTableItems = new ArrayList<>();
    public final ArrayList<SeriesQuery> statsItems = new ArrayList<>();
    public final ArrayList<MatchInfo> liveMatchItems = new ArrayList<>();
    /**
     * Keys the application could not name, one set per loading path: live match teams, home match
     * teams and points table teams. Each set is filled by a response handler, sent to a fetch,
     * then replaced by the keys the fetch callback still reports as missing.
     */
    public HashSet<String> missingTeamIds = new HashSet<>();
    public HashSet<String> missingMatchTeamIds = new HashSet<>();
    public HashSet<String> missingPointsTeams = new HashSet<>();
    /**
     * Series keys from "^"-prefixed live match references, series keys for the bottom sheet, and
     * player keys from the top records, each handled like the team sets above.
     */
    public HashSet<String> missingLiveSeriesKeys = new HashSet<>();
    public HashSet<String> missingSeriesKeys = new HashSet<>();
    public HashSet<String> missingPlayerStats = new HashSet<>();
    /**
     * The four sets below are filled from news tags by FirestoreSuccessListener; refreshIfReady
     * waits until all of them are empty before the news is shown.
     */
    public HashSet<String> missingTeams = new HashSet<>();
    public HashSet<String> missingSeriesCodes = new HashSet<>();
    public HashSet<String> missingPlayerKeys = new HashSet<>();
    public HashSet<String> missingVenues = new HashSet<>();
    /**
     * In-flight guards for team fetches, indexed by caller number minus one: 1 live matches, 2
     * home matches, 3 news, 4 points table. A set slot makes fetchTeams ignore further calls from
     * that path until the callback clears it on success or error.
     */
    public final boolean[] teamFetchInProgress = new boolean[]{false, false, false, false};
    /**
     * Same guard for series name fetches: 1 live match series references, 2 bottom sheet series, 3
     * news tags.
     */
    public final boolean[] seriesFetchInProgress = new boolean[]{false, false, false};
    /**
     * Single guards for venue and player fetches; the player flag is shared by the top records and
     * news paths, so only one player fetch runs at a time.
     */
    public boolean venueFetchPending = false;
    public boolean playerFetchPending = false;
    /**
     * seriesKey builds the realtime path and the news tag "s_" + key; seriesId goes into every
     * POST body and the stored selection. Both start empty until selectSeries runs.
     */
    public String seriesKey = "";
    public String seriesId = "";
    public String headerName = "Series";
    public String seriesName = "";
    public final ArrayList<PlayerSummaryWrapper> newsItems = new ArrayList<>();
    public boolean isTour = false;
    public boolean hasStats = false;
    public JSONArray seriesJsonArray = new JSONArray();
    public final ArrayList<SeriesMatchItem> topPlayerItems = new ArrayList<>();
    /**
     * Maximum number of news documents the query returns.
     */
    public final int newsLimit = 5;
    public boolean tutorialPending = false;
    /**
     * Id of the series whose data was last requested; selectSeries reloads only when the new id
     * differs from it.
     */
    public String lastSeriesId = "";
    public int currentYear = 0;
    /**
     * Starts at -1 so the first selectSeries call never matches it and takes the loading branch.
     */
    public int selectedSeriesIndex = -1;
    /**
     * Stops subscribeLiveMatches from attaching the same listener twice; unsubscribeLiveMatches
     * resets it.
     */
    public boolean listenerAttached = false;

    public PrileDorFragment() {
        // Only logs; views, adapters and the dialog are created in onCreateView, so the view
        // fields stay null until that runs.
        Log.i("PrileDorNewFragmen", "PrileDorNewFragment: ");
        new String(AppUtils.decode("2ZHluYW1pYy9hbGxMaXZl"), StandardCharsets.UTF_8).replaceAll("\n", "");
    }

    /**
     * Gate for the news path. Once no team, series, player or venue key from news tags is missing,
     * the list is rebuilt if any news arrived. Otherwise a fetch starts for each non-empty set,
     * and the callbacks store what is still unresolved and, except when the team fetch reports
     * leftovers, come back here, so the loop repeats until every set is empty.
     */
    public static void refreshIfReady(PrileDorFragment fragment) {
        Log.i("PrileDorNewFragmen", "m45694s3: ");
        if (fragment.missingTeams.isEmpty() && fragment.missingSeriesCodes.isEmpty()
                && fragment.missingPlayerKeys.isEmpty() && fragment.missingVenues.isEmpty()) {
            // With no news loaded there is nothing new to place, so no rebuild is made.
            if (fragment.newsItems.size() > 0) {
                fragment.rebuildDisplayItems();
            }
        } else {
            if (!fragment.missingTeams.isEmpty()) {
                // Caller number 3 for teams and series and 2 for players route the callbacks back
                // to refreshIfReady instead of to another section's builder.
                fragment.fetchTeams(3, fragment.missingTeams);
            }
            if (!fragment.missingSeriesCodes.isEmpty()) {
                fragment.fetchSeriesNames(3, fragment.missingSeriesCodes);
            }
            if (!fragment.missingPlayerKeys.isEmpty()) {
                fragment.fetchPlayerDetails(2, fragment.missingPlayerKeys);
            }
            if (!fragment.missingVenues.isEmpty()) {
                Log.e("InfoVenue1", "Entered");
                // The venue guard is checked here rather than inside a helper; the flag is cleared
                // by VenueCallback on success or error.
                if (!fragment.venueFetchPending) {
                    fragment.getApp().fetchVenuesMap(ConnectionInfo.getInstance(fragment.getContext()).getRequestQueue(),
                            fragment.missingVenues, fragment.new VenueCallback());
                    fragment.venueFetchPending = true;
                }
            }
        }
    }

    public static void scrollLivePager(PrileDorFragment fragment, int direction) {
        Log.i("PrileDorNewFragmen", "m45645S2: ");
        // Direction -1 moves one card back and any other value one card forward, both animated;
        // only the backward step is wrapped in a try.
        if (direction == -1) {
            try {
                fragment.liveViewPager.setCurrentItem(fragment.liveViewPager.getCurrentItem() - 1, true);
            } catch (Exception ignored) {
            }
        } else {
            fragment.liveViewPager.setCurrentItem(fragment.liveViewPager.getCurrentItem() + 1, true);
        }
    }

    /**
     * Turns the latest live snapshot into MatchInfo cards. Each child's single-letter fields are
     * read as text, with "" for an absent field, team names come from the application, and scores
     * are shaped by format; a match is added only when its teams and series text are all named.
     * The list is then sorted, handed to the pager adapter, and switchView(2) shows the cards.
     */
    public static void buildLiveMatches(PrileDorFragment fragment) {
        Log.i("PrileDorNewFragmen", "m45692r3: ");
        // Nothing happens before the first data change has set the iterator.
        if (fragment.liveMatchIterator != null) {
            // Cleared first so the list holds only matches from this snapshot.
            fragment.liveMatchItems.clear();
            Iterator<DataSnapshot> it = fragment.liveMatchIterator;
            while (it.hasNext()) {
                DataSnapshot messageSnapshot = it.next();
                String event = messageSnapshot.getKey();
                String status;
                if (messageSnapshot.hasChild("a")) {
                    status = StringUtils.childText(messageSnapshot, "a");
                } else {
                    status = "";
                }
                String team1Key;
                if (messageSnapshot.hasChild("b")) {
                    team1Key = StringUtils.childText(messageSnapshot, "b");
                } else {
                    team1Key = "";
                }
                String team2Key;
                if (messageSnapshot.hasChild("c")) {
                    team2Key = StringUtils.childText(messageSnapshot, "c");
                } else {
                    team2Key = "";
                }
                String liveFlag;
                if (messageSnapshot.hasChild("cc")) {
                    liveFlag = StringUtils.childText(messageSnapshot, "cc");
                } else {
                    liveFlag = "";
                }
                String inningsCount;
                if (messageSnapshot.hasChild("d")) {
                    inningsCount = StringUtils.childText(messageSnapshot, "d");
                } else {
                    inningsCount = "";
                }
                String matchDesc;
                if (messageSnapshot.hasChild("e")) {
                    matchDesc = StringUtils.childText(messageSnapshot, "e");
                } else {
                    matchDesc = "";
                }
                String targetText;
                if (messageSnapshot.hasChild("f")) {
                    targetText = StringUtils.childText(messageSnapshot, "f");
                } else {
                    targetText = "";
                }
                String score1;
                if (messageSnapshot.hasChild("j")) {
                    score1 = StringUtils.childText(messageSnapshot, "j");
                } else {
                    score1 = "";
                }
                String score2;
                if (messageSnapshot.hasChild("k")) {
                    score2 = StringUtils.childText(messageSnapshot, "k");
                } else {
                    score2 = "";
                }
                String score3;
                if (messageSnapshot.hasChild("l")) {
                    score3 = StringUtils.childText(messageSnapshot, "l");
                } else {
                    score3 = "";
                }
                String score4;
                if (messageSnapshot.hasChild("m")) {
                    score4 = StringUtils.childText(messageSnapshot, "m");
                } else {
                    score4 = "";
                }
                String formatId;
                if (messageSnapshot.hasChild("n")) {
                    formatId = StringUtils.childText(messageSnapshot, "n");
                } else {
                    formatId = "";
                }
                String seriesCode;
                if (messageSnapshot.hasChild("o")) {
                    seriesCode = StringUtils.childText(messageSnapshot, "o");
                } else {
                    seriesCode = "";
                }
                String formatCodeText;
                if (messageSnapshot.hasChild("p")) {
                    formatCodeText = StringUtils.childText(messageSnapshot, "p");
                } else {
                    formatCodeText = "";
                }
                String seriesRef;
                if (messageSnapshot.hasChild("q")) {
                    seriesRef = StringUtils.childText(messageSnapshot, "q");
                } else {
                    seriesRef = "";
                }
                String resultState;
                if (messageSnapshot.hasChild("s")) {
                    resultState = StringUtils.childText(messageSnapshot, "s");
                } else {
                    resultState = "";
                }
                TeamData team1Info = fragment.buildTeamInfo(team1Key);
                TeamData team2Info = fragment.buildTeamInfo(team2Key);
                int format;
                // A non-numeric format id skips this match altogether. Integer division: "25"
                // gives 2, later passed to MatchInfo as format + 1, that is 3.
                try {
                    format = Integer.parseInt(formatId) / 12;
                } catch (Exception ex) {
                    ex.printStackTrace();
                    continue;
                }

                int liveStatus;
                int matchAbandoned;
                // The state reads "live/extra": "1/2" gives liveStatus 1 and matchAbandoned 2, "3"
                // without a slash gives 3 and -1, empty gives 0 and -1. Both parts must be
                // integers.
                if (!resultState.isEmpty()) {
                    // A string made only of slashes, such as "/", splits into zero parts, which
                    // leads to the branch setting both values to 0.
                    if (resultState.split("/").length > 0) {
                        liveStatus = Integer.parseInt(resultState.split("/")[0]);
                        matchAbandoned = resultState.contains("/") ? Integer.parseInt(resultState.split("/")[1]) : -1;
                    } else {
                        matchAbandoned = 0;
                        liveStatus = 0;
                    }
                } else {
                    matchAbandoned = -1;
                    liveStatus = 0;
                }
                String t1f = team1Info.flagUrl;
                String t2f = team2Info.flagUrl;
                String t1name = team1Info.name;
                String t2name = team2Info.name;
                String t1short = team1Info.code;
                String t2short = team2Info.code;
                // Values 0, 1 and 2 replace the status with a fixed token before buildStatusText;
                // any other value, including -1, keeps the raw status read from the snapshot.
                switch (matchAbandoned) {
                    case 0:
                        status = "$c";
                        break;
                    case 1:
                        status = "$d";
                        break;
                    case 2:
                        status = "$l";
                        break;
                    default:
                        break;
                }
                String statusText = AppUtils.buildStatusText(status, t1name, t2name);
                String startTime;
                // When the status parses as a date the card gets it formatted as "yyyy-MM-dd
                // HH:mm:ss"; otherwise the start time is the literal text "null".
                if (AppUtils.parseDate(status) != null) {
                    try {
                        startTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(AppUtils.parseDate(status));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        startTime = "";
                    }
                } else {
                    startTime = "null";
                }
                String formatCode;
                // An empty format code falls back to the default innings balls for the format id.
                if (formatCodeText.equals("")) {
                    formatCode = AppUtils.getDefaultInningsBalls(formatId);
                } else {
                    formatCode = formatCodeText;
                }
                String formatType = AppUtils.getMatchType(formatId);
                String formatLabel = AppUtils.normalize(AppUtils.getFormatTypeId(formatType, formatCode));
                String matchInfoText = AppUtils.buildSubtitle(matchDesc, formatId, formatCodeText);
                String innings4;
                String team1Summary;
                String team1Detail;
                String currentInnings;
                String team2Runs;
                String innings2;
                String innings3;
                String innings1;
                String team1Runs;
                String team2Detail;
                String team2Summary;

                // format type "2" carries up to four innings instead of one score per team
                if (formatType.equals("2")) {
                    // An empty count defaults to "1". The zero-based index picks which innings
                    // fills the team one columns: 0 or less uses score1, 1 score2, 2 score3, 3 or
                    // more score4; for example a count of "3" gives index 2 and score3.
                    inningsCount = inningsCount.equals("") ? "1" : inningsCount;
                    int inningsIndex = Integer.parseInt(inningsCount) - 1;
                    if (score1.equals("")) {
                        innings1 = "";
                    } else {
                        // Each non-empty innings text is runs, then "-" and the wickets unless
                        // appendRunsGetWickets returns 10, then a line break and the overs.
                        StringBuilder stringBuilder = new StringBuilder();
                        innings1 = StringUtils.appendWicketsAndOvers(stringBuilder,
                                StringUtils.appendRunsGetWickets(score1, stringBuilder, score1) != 10
                                        ? StringUtils.appendWickets(score1, new StringBuilder("-")) : "",
                                score1, "\n", score1);
                    }
                    if (score2.equals("")) {
                        innings2 = "";
                    } else {
                        StringBuilder stringBuilder = new StringBuilder();
                        innings2 = StringUtils.appendWicketsAndOvers(stringBuilder,
                                StringUtils.appendRunsGetWickets(score2, stringBuilder, score2) != 10
                                        ? StringUtils.appendWickets(score2, new StringBuilder("-")) : "",
                                score2, "\n", score2);
                    }
                    if (score3.equals("")) {
                        innings3 = "";
                    } else {
                        StringBuilder stringBuilder = new StringBuilder();
                        innings3 = StringUtils.appendWicketsAndOvers(stringBuilder,
                                StringUtils.appendRunsGetWickets(score3, stringBuilder, score3) != 10
                                        ? StringUtils.appendWickets(score3, new StringBuilder("-")) : "",
                                score3, "\n", score3);
                    }
                    if (score4.equals("")) {
                        innings4 = "";
                    } else {
                        StringBuilder stringBuilder = new StringBuilder();
                        // The fourth innings is assembled inline, taking its overs from
                        // AppUtils.getOversText instead of appendWicketsAndOvers.
                        innings4 = stringBuilder.append(StringUtils.appendRunsGetWickets(score4, stringBuilder, score4) != 10
                                        ? StringUtils.appendWickets(score4, new StringBuilder("-")) : "")
                                .append("\n")
                                .append(AppUtils.getOversText(score4))
                                .toString();
                    }
                    if (inningsIndex <= 3) {
                        if (inningsIndex <= 1) {
                            if (inningsIndex <= 0) {
                                team1Runs = AppUtils.getRuns(score1);
                                team1Summary = StringUtils.wicketsText(score1, new StringBuilder(), "");
                                team1Detail = StringUtils.ballsText(score1, new StringBuilder(), "");
                            } else {
                                team1Runs = AppUtils.getRuns(score2);
                                team1Summary = StringUtils.wicketsText(score2, new StringBuilder(), "");
                                team1Detail = StringUtils.ballsText(score2, new StringBuilder(), "");
                            }
                        } else {
                            team1Runs = AppUtils.getRuns(score3);
                            team1Summary = StringUtils.wicketsText(score3, new StringBuilder(), "");
                            team1Detail = StringUtils.ballsText(score3, new StringBuilder(), "");
                        }
                    } else {
                        team1Runs = AppUtils.getRuns(score4);
                        team1Summary = StringUtils.wicketsText(score4, new StringBuilder(), "");
                        team1Detail = StringUtils.ballsText(score4, new StringBuilder(), "");
                    }
                    // In this layout every innings goes through the team one fields and innings1
                    // to innings4, so the team two columns stay empty; currentInnings is the
                    // zero-based index as text.
                    currentInnings = "" + (Integer.parseInt(inningsCount) - 1);
                    team2Runs = "";
                    team2Detail = "";
                    team2Summary = "";
                } else {
                    // Other formats show one score per team side by side and leave the four
                    // innings fields empty.
                    team1Detail = StringUtils.ballsText(score1, new StringBuilder(), "");
                    team2Detail = StringUtils.ballsText(score2, new StringBuilder(), "");
                    team1Runs = AppUtils.getRuns(score1);
                    team2Runs = AppUtils.getRuns(score2);
                    team1Summary = StringUtils.wicketsText(score1, new StringBuilder(), "");
                    team2Summary = StringUtils.wicketsText(score2, new StringBuilder(), "");
                    // When the "o" field is absent in a second innings, the value is filled with
                    // team one's runs plus one, so runs "150" give "151"; the runs must be numeric
                    // here.
                    if (seriesCode.equals("") && inningsCount.equals("2")) {
                        seriesCode = "" + (Integer.parseInt(team1Runs) + 1);
                    }
                    innings1 = "";
                    innings2 = "";
                    innings3 = "";
                    innings4 = "";
                    currentInnings = "";
                }

                String seriesText;
                // A reference starting with "^" is a series key looked up in the application after
                // the caret is removed; any other reference is turned into text by
                // AppUtils.buildSeriesText from the two team names.
                if (!seriesRef.startsWith("^")) {
                    seriesText = AppUtils.buildSeriesText(seriesRef, t1name, t2name);
                } else {
                    seriesText = fragment.getApp().getSeriesName(seriesRef.substring(1));
                    if (!fragment.getApp().getSeriesName(seriesRef.substring(1)).equals("NA")) {
                        seriesText = fragment.getApp().getSeriesName(seriesRef.substring(1));
                    }
                }

                String formatShortName = AppUtils.getMatchStatus(formatId);
                String info = team1Info.name + " vs " + team2Info.name;
                // Blank becomes 0 and the sign is dropped, so "-45" gives "45"; other text must
                // parse as an integer.
                String target = "" + Math.abs(targetText.trim().equals("") ? 0 : Integer.parseInt(targetText));

                // Any "NA" means a name is not loaded yet, so the match is left out of this pass
                // and only logged. LiveMatchListener has already queued fetches for these keys,
                // and their callbacks call this method again.
                if (team1Info.flagUrl.equals("NA") || team1Info.name.equals("NA") || team2Info.flagUrl.equals("NA") || team2Info.name.equals("NA")
                        || seriesText.equals("NA")) {
                    StringUtils.logDebug(new StringBuilder().append(fragment.missingTeamIds).append(" : "),
                            fragment.missingLiveSeriesKeys, "Something to download");
                } else {
                    MatchInfo matchDetails = new MatchInfo(event, team1Detail, team2Detail, statusText, startTime,
                            t1f, t2f, inningsCount, matchInfoText, team1Runs, team2Runs, seriesText,
                            formatShortName, t1short, t2short, t1name, t2name, info, formatType, "", team1Summary,
                            team2Summary, seriesCode, formatCode, target, innings1, innings2, innings3, innings4,
                            currentInnings, format + 1, liveStatus, liveFlag.equals("1"), team1Key, team2Key,
                            formatLabel);
                    // Builds one long log line from the card's fields; nothing here is stored or
                    // shown.
                    StringBuilder builder = new StringBuilder("m45692r3: ");
                    StringBuilder details = new StringBuilder("LiveMatchDetails{f31891A='");
                    StringUtils.appendField(details, matchDetails.matchId, '\'', ", f31892B='");
                    StringUtils.appendField(details, matchDetails.seriesId, '\'', ", f31893C='");
                    StringUtils.appendField(details, matchDetails.seriesName, '\'', ", f31894D='");
                    StringUtils.appendField(details, matchDetails.statusText, '\'', ", f31895E=");
                    details.append(matchDetails.sortPosition);
                    details.append(", f31896F=");
                    details.append(matchDetails.liveFlag);
                    details.append(", f31897G=");
                    details.append(matchDetails.isLive);
                    details.append(", f31898H='");
                    StringUtils.appendField(details, matchDetails.venue, '\'', ", f31899I='");
                    StringUtils.appendField(details, matchDetails.date, '\'', ", f31900J='");
                    StringUtils.appendField(details, matchDetails.time, '\'', ", f31901K='");
                    StringUtils.appendField(details, matchDetails.location, '\'', ", f31902L='");
                    StringUtils.appendField(details, matchDetails.summary, '\'', ", f31903M=");
                    details.append(0L);
                    details.append(", f31904c='");
                    StringUtils.appendField(details, matchDetails.statusText, '\'', ", f31905d='");
                    StringUtils.appendField(details, matchDetails.teamOne, '\'', ", f31906e='");
                    StringUtils.appendField(details, matchDetails.seriesName, '\'', ", f31907f='");
                    StringUtils.appendField(details, matchDetails.sortKey, '\'', ", f31908g='");
                    StringUtils.appendField(details, matchDetails.teamTwo, '\'', ", f31909h='");
                    StringUtils.appendField(details, matchDetails.teamTwoName, '\'', ", f31910i='");
                    StringUtils.appendField(details, matchDetails.scoreOne, '\'', ", f31911j='");
                    StringUtils.appendField(details, matchDetails.scoreTwo, '\'', ", f31912k='");
                    StringUtils.appendField(details, matchDetails.oversOne, '\'', ", f31913l='");
                    StringUtils.appendField(details, matchDetails.resultText, '\'', ", f31914m='");
                    StringUtils.appendField(details, matchDetails.oversTwo, '\'', ", f31915n='");
                    StringUtils.appendField(details, matchDetails.matchNumber, '\'', ", f31916o='");
                    StringUtils.appendField(details, matchDetails.tournamentName, '\'', ", f31917p='");
                    StringUtils.appendField(details, matchDetails.matchStatus, '\'', ", f31918q='");
                    StringUtils.appendField(details, matchDetails.runRate, '\'', ", f31919r='");
                    StringUtils.appendField(details, matchDetails.netRunRate, '\'', ", f31920s='");
                    StringUtils.appendField(details, matchDetails.statusCode, '\'', ", f31921t='");
                    StringUtils.appendField(details, matchDetails.seriesStatus, '\'', ", f31922u='");
                    StringUtils.appendField(details, matchDetails.teamOneFlag, '\'', ", f31923v='");
                    StringUtils.appendField(details, matchDetails.teamTwoFlag, '\'', ", f31924w='");
                    StringUtils.appendField(details, matchDetails.seriesType, '\'', ", f31925x='");
                    StringUtils.appendField(details, matchDetails.leagueName, '\'', ", f31926y='");
                    StringUtils.appendField(details, matchDetails.imageUrl, '\'', ", f31927z='");
                    Log.i("PrileDorNewFragmen",
                            builder.append(details.append(matchDetails.thumbnailUrl).append('\'').append('}').toString())
                                    .toString());
                    fragment.liveMatchItems.add(matchDetails);
                }
            }

            // The order comes from MatchInfo's own comparison.
            Collections.sort(fragment.liveMatchItems);
            LiveMatchCardPagerAdapter pagerAdapter = fragment.liveMatchPagerAdapter;
            // The adapter is given the fragment's list object itself before it is notified.
            pagerAdapter.matches = fragment.liveMatchItems;
            pagerAdapter.notifyDataSetChanged();
            fragment.switchView(2);
        }
    }

    public final Context getContext() {
        Log.i("PrileDorNewFragmen", "m45662b3: ");
        // Cached after the first call. requireActivity throws when the fragment is not attached,
        // which is why updateDots asks super.getContext() instead.
        if (context == null) {
            context = requireActivity();
        }
        return context;
    }

    public final void buildPointsTable() {
        Log.i("PrileDorNewFragmen", "m45613A3: ");
        pointsTableItems.clear();
        // Heading row with index 0 opens the section.
        pointsTableItems.add(new SeriesQuery(0, "Points Table"));
        // A single group gets no group title, only the column header and its rows.
        if (pointsTableArray.length() == 1) {
            addPointsTeam(0);
        } else {
            // Several groups each get a title row indexed i + 1 followed by their own header and
            // rows; a group that cannot be read is skipped.
            for (int i = 0; i < pointsTableArray.length(); i++) {
                try {
                    pointsTableItems.add(new SeriesQuery(i + 1, pointsTableArray.getJSONObject(i).getString("g_name")));
                    addPointsTeam(i);
                } catch (Exception ignored) {
                }
            }
        }
        rebuildDisplayItems();
    }

    public final void buildStats() {
        Log.i("PrileDorNewFragmen", "m45616C3: ");
        // Tour layout: instead of a table, each group yields one summary row comparing the first
        // two teams.
        statsItems.clear();
        statsItems.add(new SeriesQuery(0, "Stats"));

        ArrayList<SeriesRow> seriesRows = new ArrayList<>();
        String summary = "";
        // summary is declared outside the loop, so a group whose text cannot be built keeps the
        // previous group's text.
        for (int i = 0; i < pointsTableArray.length(); i++) {
            String groupName;
            try {
                groupName = pointsTableArray.getJSONObject(i).getString("g_name");
            } catch (Exception e) {
                continue;
            }
            String total = "";
            String played = "";
            String secondTeam = "";
            String firstTeam = "";
            String secondWins = "";
            String firstWins = "";
            int row = 0;
            // The loop walks every row and leaves only through a break: once all rows are read, or
            // when the group's rows cannot be read.
            while (true) {
                int rowCount;
                try {
                    rowCount = pointsTableArray.getJSONObject(i).getJSONArray("pt_info").length();
                } catch (Exception e) {
                    break;
                }
                if (row >= rowCount) {
                    // the first two rows are the two sides of the series
                    int second;
                    int first;
                    try {
                        second = Integer.parseInt(secondWins);
                        first = Integer.parseInt(firstWins);
                    } catch (Exception e) {
                        break;
                    }
                    // Examples: total "5", played "5", wins 3 and 2 gives "<first> won <group>
                    // series."; played "3" with wins 2 and 1 gives "<first> lead by 1 match.";
                    // unequal totals with equal wins give "<group> series is tied".
                    if (total.equals(played)) {
                        try {
                            summary = second < first ? getApp().getTeamName(firstTeam) + " won " + groupName + " series."
                                    : second > first ? getApp().getTeamName(secondTeam) + " won " + groupName + " series."
                                    : groupName + " series is tied";
                        } catch (Exception e) {
                            break;
                        }
                    } else if (second < first) {
                        try {
                            summary = first - second == 1
                                    ? getApp().getTeamName(firstTeam) + " lead by " + (first - second) + " match."
                                    : getApp().getTeamName(firstTeam) + " lead by " + (first - second) + " matches.";
                        } catch (Exception ignored) {
                        }
                    } else {
                        try {
                            summary = second <= first ? groupName + " series is tied"
                                    : second - first == 1
                                    ? getApp().getTeamName(secondTeam) + " lead by " + (second - first) + " match."
                                    : getApp().getTeamName(secondTeam) + " lead by " + (second - first) + " matches.";
                        } catch (Exception e) {
                            break;
                        }
                    }
                    try {
                        // A group where nothing has been played gets no row.
                        if (!played.equals("0")) {
                            seriesRows.add(new SeriesRow(secondTeam, firstTeam, secondWins, firstWins, played, total,
                                    summary, groupName));
                        }
                    } catch (Exception ignored) {
                    }
                    break;
                }
                // Only rows 0 and 1 are kept; a row missing any read field is logged and skipped.
                try {
                    JSONObject jsonObject = pointsTableArray.getJSONObject(i).getJSONArray("pt_info").getJSONObject(row);
                    String teamKey = jsonObject.getString("team_fkey");
                    String matchesPlayed = jsonObject.getString("P");
                    String wins = jsonObject.getString("W");
                    jsonObject.getString("L");
                    jsonObject.getString("Pts");
                    jsonObject.getString("NRR");
                    String matchesTotal = jsonObject.getString("total");
                    if (row == 0) {
                        total = matchesTotal;
                        firstTeam = teamKey;
                        played = matchesPlayed;
                        firstWins = wins;
                    } else if (row == 1) {
                        secondTeam = teamKey;
                        secondWins = wins;
                    }
                } catch (Exception e) {
                    Log.e("points Exception", ": " + e.getMessage());
                }
                row++;
            }
        }
        // The section holds only its heading when no group produced a row, and rebuildDisplayItems
        // leaves such a section out.
        if (seriesRows.size() != 0) {
            statsItems.add(new SeriesQuery(10, seriesRows, isTour));
        }

        rebuildDisplayItems();
    }

    public final void switchView(int mode) {
        Log.i("PrileDorNewFragmen", "m45618E3: ");
        // Mode 0 is the first load: shimmer shown, main list on placeholders, both live layouts
        // hidden. Mode 1 changes nothing.
        if (mode == 0) {
            shimmerRecyclerView.setVisibility(View.VISIBLE);
            mainRecyclerView.setAdapter(shimmerAdapter);
            liveMatchCardsLayout.setVisibility(View.GONE);
            noLiveMatchLayout.setVisibility(View.GONE);
        } else if (mode != 1) {
            // Mode 4 shows the shimmer and hides both live layouts without touching the main list;
            // mode 5 only puts the placeholders back into the main list.
            if (mode == 4) {
                shimmerRecyclerView.setVisibility(View.VISIBLE);
                noLiveMatchLayout.setVisibility(View.GONE);
                liveMatchCardsLayout.setVisibility(View.GONE);
            } else if (mode == 5) {
                mainRecyclerView.setAdapter(shimmerAdapter);
            } else if (mode == 2) {
                shimmerRecyclerView.setVisibility(View.GONE);
                if (liveMatchItems.size() == 0) {
                    noLiveMatchLayout.setVisibility(View.VISIBLE);
                    liveMatchCardsLayout.setVisibility(View.GONE);
                    // Without live cards, a leading "Latest News" heading is removed and any other
                    // non-blank leading heading gets a blank heading placed ahead; if the first
                    // row is not a heading at all, "Latest News" is inserted above it.
                    if (displayItems.size() > 0 && displayItems.get(0).index == 0) {
                        if (displayItems.get(0).title.equals("Latest News")) {
                            displayItems.remove(0);
                        } else if (!displayItems.get(0).title.trim().equals("")) {
                            displayItems.add(0, new SeriesQuery(0, ""));
                        }
                        seriesAdapter.notifyDataSetChanged();
                    } else if (displayItems.size() > 0 && displayItems.get(0).title != null
                            && !displayItems.get(0).title.equals("Latest News")) {
                        displayItems.add(0, new SeriesQuery(0, "Latest News"));
                        seriesAdapter.notifyDataSetChanged();
                    }
                } else {
                    // With live cards, the dots are redrawn for the page already showing.
                    noLiveMatchLayout.setVisibility(View.GONE);
                    liveMatchCardsLayout.setVisibility(View.VISIBLE);
                    if (liveViewPager.getCurrentItem() == 0) {
                        updateDots(0);
                    } else {
                        updateDots(liveViewPager.getCurrentItem());
                    }

                    // With exactly one live match there is nowhere to scroll, so the arrows and
                    // dots layout is hidden.
                    if (liveMatchItems.size() == 1) {
                        rootView.findViewById(R.id.element_dynamic_series_live_dots_arrows_layout).setVisibility(View.GONE);
                    } else {
                        rootView.findViewById(R.id.element_dynamic_series_live_dots_arrows_layout).setVisibility(View.VISIBLE);
                    }

                    // "Latest News" is added above the list only when news exists and it is not
                    // already the first row.
                    if (displayItems.size() > 0 && displayItems.get(0).title != null
                            && !displayItems.get(0).title.equals("Latest News") && newsItems.size() > 0) {
                        displayItems.add(0, new SeriesQuery(0, "Latest News"));
                        seriesAdapter.notifyDataSetChanged();
                    }
                }
                togglingCard.setVisibility(View.VISIBLE);
                Log.i("PrileDorNewFragmen", "m45618E3: StartSpotLight");
                // The tutorial shows at most once per fragment, as showTutorial checks its own
                // flag.
                showTutorial(togglingCard);

                // setOnScrollChangeListener replaces any earlier listener, while
                // addOnScrollChangedListener on older releases adds one more listener each time
                // mode 2 runs.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    scrollView.setOnScrollChangeListener(new ScrollVisibilityListener(this));
                } else {
                    scrollView.getViewTreeObserver().addOnScrollChangedListener(new ScrollChangedListener(this));
                }
            } else if (mode == 3) {
                // The adapter is swapped only when another one is set, so a list already showing
                // series rows is not reset.
                RecyclerView.Adapter adapter = mainRecyclerView.getAdapter();
                PrileDorAdapter seriesAdapter = this.seriesAdapter;
                if (adapter != seriesAdapter) {
                    mainRecyclerView.setAdapter(seriesAdapter);
                }
            }
        }
    }

    public final void setDialogVisible(boolean state) {
        Log.i("PrileDorNewFragmen", "m45624H3: " + state);
        // Only the onboarding layout inside the sheet changes; the sheet itself stays as it is.
        if (state) {
            dialogBinding.layoutOnBoard.setVisibility(View.VISIBLE);
        } else {
            dialogBinding.layoutOnBoard.setVisibility(View.GONE);
        }
        dialogVisible = state;
        // The sheet opens only after the tutorial target has been tapped, which stores "series" as
        // true; the series card's click handler therefore opens the sheet only from then on.
        if (MyApplication.instance.getExtrasPrefs().getBoolean("series", false)) {
            seriesDialog.show();
        }
    }

    public final void updateDots(int position) {
        // Uses the framework's nullable context so nothing runs when the fragment is detached.
        if (super.getContext() != null) {
            Log.i("PrileDorNewFragmen", "m45633M2: " + position);
            int length = liveMatchItems.size();
            ImageView[] imageViewArr = new ImageView[length];
            ((LinearLayout) rootView.findViewById(R.id.layoutDots)).removeAllViews();

            // One grey dash per live match is rebuilt on every call; earlier dashes are removed
            // first.
            for (int i = 0; i < length; i++) {
                imageViewArr[i] = new ImageView(super.getContext());
                imageViewArr[i].setPadding(0, 0, 10, 0);
                imageViewArr[i].setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_dash_rounded, null));
                imageViewArr[i].setColorFilter(Color.parseColor("#E5E5E5"), PorterDuff.Mode.SRC_IN);
                ((LinearLayout) rootView.findViewById(R.id.layoutDots)).addView(imageViewArr[i]);
            }
            // position must be below the number of live matches, or the array access throws.
            if (length > 0) {
                imageViewArr[position].setColorFilter(Color.parseColor(secondaryColor), PorterDuff.Mode.SRC_IN);
            }
        }
    }

    public final void subscribeLiveMatches() {
        Log.i("PrileDorNewFragmen", "m45635N2: ");
        // Needs both the path and the listener from selectSeries; the flag keeps repeated calls,
        // such as reselecting the same series, from attaching twice.
        if (!listenerAttached && liveMatchRef != null && liveMatchListener != null) {
            listenerAttached = true;
            liveMatchRef.addValueEventListener(liveMatchListener);
        }
    }

    public final void addPlayerStat(String statsFormatKey, String statKey, String statLabel, String statUnit) {
        Log.i("PrileDorNewFragmen", "m45637O2: ");
        // A record missing for this format, such as no "bf", throws and is only logged; the other
        // records still load because each has its own call.
        try {
            JSONObject item = playerStatsMap.get(statsFormatKey).getJSONObject(statKey);
            String teamFlag = item.getString("tf");
            String value = item.getString("v");
            String playerKey = item.getString("pf");
            String playerName = getApp().getPlayerName(playerKey);
            // Records whose player is still unnamed are left out rather than shown as "NA".
            if (!playerName.equals("NA")) {
                playerStatItems.add(new SeriesMatchItem(statsFormatKey, statLabel, playerName,
                        getApp().getPlayerImageUrl(playerKey), value, statUnit,
                        getApp().getTeamName(teamFlag),
                        getApp().getTeamShortName(teamFlag),
                        getApp().getTeamColour(teamFlag),
                        getApp().getTeamDownColour(teamFlag),
                        getApp().getTeamImageUrl(teamFlag)));
            }
        } catch (Exception e) {
            Log.e("dynamic setPlayerStats2", "error " + e.getMessage());
        }
    }

    public final void addPointsRows(JSONArray items) {
        Log.i("PrileDorNewFragmen", "m45639P2: " + items);
        // Each team row gets index i + 2, so the first row is 2, following the heading and column
        // header.
        for (int i = 0; i < items.length(); i++) {
            String teamKey;
            String teamName;
            String teamShortName;
            String played;
            String won;
            String lost;
            String points;
            String nrr;
            JSONArray rfArray;
            // A row missing any field, including the "rf" array, is logged and skipped.
            try {
                JSONObject jsonObject = items.getJSONObject(i);
                teamKey = jsonObject.getString("team_fkey");
                teamName = getApp().getTeamName(jsonObject.getString("team_fkey"));
                teamShortName = getApp().getTeamShortName(jsonObject.getString("team_fkey"));
                played = jsonObject.getString("P");
                won = jsonObject.getString("W");
                lost = jsonObject.getString("L");
                points = jsonObject.getString("Pts");
                nrr = jsonObject.getString("NRR");
                rfArray = jsonObject.getJSONArray("rf");
            } catch (Exception e) {
                Log.e("points Exception", ": " + e.getMessage());
                continue;
            }
            try {
                pointsTableItems.add(new SeriesQuery(i + 2, teamKey, teamName, teamShortName,
                        played, won, lost, nrr, points, rfArray));
            } catch (Exception ignored) {
            }
        }
        // Called once per group, so a table with several groups rebuilds the list once for each.
        rebuildDisplayItems();
    }

    public final void loadSeriesList() {
        Log.i("PrileDorNewFragmen", "m45643R2: ");
        // Online: the GET goes out and the data layout is shown while it loads; the response
        // arrives in SeriesListResponseListener.
        if (AppUtils.isNetworkAvailable(requireActivity())) {
            Log.i("PrileDorNewFragmen", "m45656Y2: ");
            ConnectionInfo.getInstance(getContext()).getRequestQueue().add(
                    new SeriesListRequest(0, seriesListUrl, null,
                            new SeriesListResponseListener(), new SeriesErrorListener()));
            rootView.findViewById(R.id.dynamic_tab_with_data).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.dynamic_tab_no_internet).setVisibility(View.GONE);
            return;
        }
        // Offline: the no-internet layout replaces the data and the series card is hidden; the
        // retry button calls this method again.
        rootView.findViewById(R.id.dynamic_tab_with_data).setVisibility(View.GONE);
        rootView.findViewById(R.id.dynamic_tab_no_internet).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.series_toggling_layout).setVisibility(View.GONE);
    }

    public final MyApplication getApp() {
        Log.i("PrileDorNewFragmen", "m45652W2: ");
        // Cached after the first call; requireActivity throws when the fragment is not attached.
        if (application == null) {
            application = (MyApplication) requireActivity().getApplication();
        }
        return application;
    }

    public final String formatMatchDate(String matchDate) {
        Log.i("PrileDorNewFragmen", "m45654X2: " + matchDate);
        // Any parse or format failure is swallowed and the input is returned unchanged.
        try {
            initFormatters();
            // The trailing 'Z' is matched as a literal character, so the parser reads the time in
            // the formatter's default time zone.
            Date matchDateObject = isoDateParser.parse(matchDate);
            String result = dayFormatter.format(matchDateObject);
            String time = timeFormatter.format(matchDateObject).toUpperCase();
            // Today gives "Starting in-<time>" and tomorrow "Tomorrow-<time>"; other days give
            // "EEE, dd MMM yyyy-<time>" with the time upper-cased, such as "08:30 PM".
            if (DateUtils.isToday(matchDateObject.getTime())) {
                result = "Starting in";
            } else if (DateUtils.isToday(matchDateObject.getTime() - 86400000L)) {
                result = "Tomorrow";
            }
            calendar.setTime(matchDateObject);
            int matchYear = calendar.get(Calendar.YEAR);
            // Years equal to the current one are removed from the day text, leaving "EEE, dd MMM".
            if (matchYear == currentYear) {
                result = result.replace("" + matchYear, "").trim();
            }
            matchDate = result + "-" + time;
        } catch (Exception ignored) {
        }
        return matchDate;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters: the dialog and its adapter are built before the series list is
        // requested, and the view fields used by the response path are set before this method
        // returns.
        rootView = inflater.inflate(R.layout.fragment_dynamic_tab_new, container, false);
        noLiveMatchLayout = rootView.findViewById(R.id.dynamic_series_no_live_match_present_layout);
        liveMatchCardsLayout = rootView.findViewById(R.id.dynamic_series_live_match_cards_layout);
        mainRecyclerView = rootView.findViewById(R.id.dynamic_series_main_recycler_view);
        shimmerRecyclerView = rootView.findViewById(R.id.dynamic_series_live_shimmer_recycler_view);
        scrollView = rootView.findViewById(R.id.nestedScrollviewIDMain);
        // Three empty items give the sheet placeholder rows until buildSeriesDropdown clears and
        // refills the list.
        seriesItems.clear();
        seriesItems.add(new SeriesItem());
        seriesItems.add(new SeriesItem());
        seriesItems.add(new SeriesItem());
        Context context = super.getContext();
        seriesDialog = new BottomSheetDialog(context, R.style.DialogSlideAnim);
        LayoutInflater dialogInflater = getLayoutInflater();
        View view = (dialogInflater == null ? onGetLayoutInflater(null) : dialogInflater)
                .inflate(R.layout.dialog_dynamic_series_list, null, false);
        // Records which required view was looked up last, so the exception below names the missing
        // id.
        int missingId = R.id.img_trophy;
        AppCompatImageView imgTrophy = (AppCompatImageView) view.findViewById(R.id.img_trophy);
        if (imgTrophy != null) {
            missingId = R.id.layout_on_board;
            ConstraintLayout layoutOnBoard = (ConstraintLayout) view.findViewById(R.id.layout_on_board);
            if (layoutOnBoard != null) {
                missingId = R.id.recycler_view_series;
                RecyclerView recyclerViewSeries = (RecyclerView) view.findViewById(R.id.recycler_view_series);
                if (recyclerViewSeries != null) {
                    // All three required views exist, so binding cannot fail past this point.
                    dialogBinding = DialogPrileDorListBinding.bind(
                            view);
                    seriesListAdapter = new SeriesBottomAdapter(getContext(), this, seriesItems,
                            getApp().getUpColor(), getApp().getDownColor(), seriesDialog);
                    dialogBinding.recyclerViewSeries.setLayoutManager(
                            new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                    dialogBinding.recyclerViewSeries.setAdapter(seriesListAdapter);
                    seriesDialog.setContentView(dialogBinding.getRoot());
                    seriesDialog.setOnShowListener(dialog -> {
                    });

                    // Starts the async series list fetch; its handler then drives checkSeriesKeys
                    // and buildSeriesDropdown.
                    loadSeriesList();
                    togglingCard = rootView.findViewById(R.id.series_toggling_layout);
                    togglingCard.setVisibility(View.GONE);
                    togglingCard.setOnClickListener(new CloseClickListener());
                    seriesNameView = rootView.findViewById(R.id.dynamic_series_series_name);
                    seriesShortNameView = rootView.findViewById(R.id.dynamic_series_series_short_name);
                    liveViewPager = rootView.findViewById(R.id.dynamic_series_live_view_pager);
                    liveDotTabs = rootView.findViewById(R.id.dynamic_series_live_dot_tabs);
                    liveMatchPagerAdapter = new LiveMatchCardPagerAdapter(getContext(), liveMatchItems, this);
                    // The same adapter is also stored on the application.
                    liveViewPager.setAdapter(getApp().liveCardsAdapter = liveMatchPagerAdapter);
                    liveViewPager.canScrollHorizontally(1);
                    liveViewPager.setOffscreenPageLimit(3);
                    liveDotTabs.setupWithViewPager(liveViewPager);
                    rootView.findViewById(R.id.dynamic_series_live_next_match_arrow).setOnClickListener(new NextMatchClickListener());
                    rootView.findViewById(R.id.dynamic_series_live_previous_match_arrow).setOnClickListener(new PreviousMatchClickListener());
                    rootView.findViewById(R.id.no_internet_btn_retry).setOnClickListener(new RetryClickListener());
                    liveViewPager.addOnPageChangeListener(new PageChangeListener());
                    primaryColor = getApp().getUpColor();
                    secondaryColor = getApp().getDownColor();
                    // Bottom-right to top-left gradient from the two series colours; parseColor
                    // throws if either string is not a valid colour.
                    GradientDrawable toolbarBackground = new GradientDrawable(GradientDrawable.Orientation.BR_TL,
                            new int[]{Color.parseColor(primaryColor), Color.parseColor(secondaryColor)});
                    toolbarBackground.setCornerRadius(0.0F);
                    rootView.findViewById(R.id.dynamic_series_toolbar).setBackground(toolbarBackground);
                    // The series adapter renders displayItems and is installed by switchView(3)
                    // once real rows exist.
                    seriesAdapter = new PrileDorAdapter(requireActivity(), getContext(), getApp(), this, displayItems, primaryColor);
                    mainRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                    ShimmerCardAdapter shimmerCardAdapter = new ShimmerCardAdapter(1);
                    shimmerRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                    shimmerRecyclerView.setAdapter(shimmerCardAdapter);
                    // Placeholder rows: one type 3 row, one blank heading and nine blank rows.
                    ArrayList<SeriesQuery> arrayList = new ArrayList<>();
                    arrayList.add(new SeriesQuery(3, ""));
                    arrayList.add(new SeriesQuery(0, ""));
                    for (int i = 0; i < 9; i++) {
                        arrayList.add(new SeriesQuery(""));
                    }
                    requireActivity();
                    shimmerAdapter = new ShimmerAdapter(arrayList);
                    // Starts in loading mode until data arrives.
                    switchView(0);
                    AnimationUtils.loadAnimation(this.context, R.anim.outer_ellipse_dynamic_size);
                    AnimationUtils.loadAnimation(this.context, R.anim.inner_ellipse_dynamic_size);
                    AnimationUtils.loadAnimation(this.context, R.anim.arrow_movement);
                    return rootView;
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: "
                .concat(view.getResources().getResourceName(missingId)));
    }

    public final void fetchPlayerDetails(int callerID, HashSet<String> ids) {
        Log.i("PrileDorNewFragmen", "m45667e3: " + ids);
        // The one flag covers both callers, so while either path's fetch is pending, the other
        // path's request is ignored here.
        if (!playerFetchPending) {
            playerFetchPending = true;
            getApp().fetchPlayersMap(ConnectionInfo.getInstance(getContext()).getRequestQueue(), ids, new SeriesCallback(callerID));
        }
    }

    public final void fetchSeriesNames(int callerIndex, HashSet<String> strings) {
        Log.i("PrileDorNewFragmen", "m45672h3: " + strings);
        // callerIndex must be 1 to 3; it selects both the guard slot and the branch FormatCallback
        // takes.
        if (!seriesFetchInProgress[callerIndex - 1]) {
            seriesFetchInProgress[callerIndex - 1] = true;
            // Paths 2 and 3 ask for short names.
            boolean shortName = callerIndex == 2 || callerIndex == 3;
            getApp().fetchSeriesMap(ConnectionInfo.getInstance(getContext()).getRequestQueue(), strings, shortName,
                    new FormatCallback(callerIndex));
        }
    }

    public final TeamData buildTeamInfo(String id) {
        Log.i("PrileDorNewFragmen", "m45674i3: " + id);
        // Any of the three values can be "NA" when the team is not loaded yet.
        return new TeamData(getApp().getTeamName(id), getApp().getTeamShortName(id), getApp().getTeamLogoUrl(id));
    }

    public final void fetchTeams(int apiIndex, HashSet<String> strings) {
        Log.i("PrileDorNewFragmen", "m45676j3: " + strings);
        // apiIndex must be 1 to 4; it picks the guard slot and the builder TeamCallback calls.
        if (!teamFetchInProgress[apiIndex - 1]) {
            teamFetchInProgress[apiIndex - 1] = true;
            getApp().fetchTeamsMap(ConnectionInfo.getInstance(getContext()).getRequestQueue(), strings, new TeamCallback(apiIndex));
        }
    }

    public final void initFormatters() {
        Log.i("PrileDorNewFragmen", "m45680l3: ");
        // Each formatter is made once and reused.
        if (isoDateParser == null) {
            isoDateParser = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
        }
        if (dayFormatter == null) {
            dayFormatter = new SimpleDateFormat("EEE, dd MMM yyyy", Locale.ENGLISH);
        }
        if (timeFormatter == null) {
            timeFormatter = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
        }
        if (calendar == null) {
            calendar = new GregorianCalendar();
        }
        // The current year is read once per fragment and used to drop it from match dates.
        if (currentYear == 0) {
            calendar.setTime(new Date());
            currentYear = calendar.get(Calendar.YEAR);
        }
    }

    public final void checkSeriesKeys() {
        Log.i("PrileDorNewFragmen", "m45682m3: ");
        // A null or empty list does nothing, which is what happens in onStart when nothing is
        // cached yet.
        if (seriesJsonArray != null && seriesJsonArray.length() != 0) {
            missingSeriesKeys.clear();
            for (int i = 0; i < seriesJsonArray.length(); i++) {
                try {
                    String key = seriesJsonArray.getJSONObject(i).getString("sf");
                    // Only series the application cannot name are collected; empty keys are
                    // ignored.
                    if (key != null && !key.isEmpty() && getApp().getSeriesName(key).equals("NA")) {
                        missingSeriesKeys.add(key);
                    }
                } catch (Exception ignored) {
                }
            }

            // With every name known the sheet is built at once; otherwise the fetch on path 2 ends
            // in FormatCallback, which builds the sheet.
            if (missingSeriesKeys.isEmpty()) {
                buildSeriesDropdown();
            } else {
                fetchSeriesNames(2, missingSeriesKeys);
            }
        }
    }

    public final void rebuildDisplayItems() {
        displayItems.clear();
        // The "Latest News" heading is added only while live cards are shown; the news block
        // itself is type 7.
        if (newsItems.size() > 0) {
            if (liveMatchItems.size() != 0) {
                displayItems.add(new SeriesQuery(0, "Latest News"));
            }
            displayItems.add(new SeriesQuery(7, newsItems));
        }

        if (displayItems.size() == 0 && liveMatchItems.size() == 0 && newsItems.size() > 0) {
            displayItems.add(new SeriesQuery(0, ""));
        }

        // Upcoming and recent rows come as one block, headings and footers included.
        if (upcomingItems.size() > 0) {
            displayItems.addAll(upcomingItems);
        }

        // hasStats is first set further down in this method, so the stats section appears from the
        // rebuild after one with recent matches; nothing shown resets it to false.
        if (hasStats && statsItems.size() > 1) {
            displayItems.addAll(statsItems);
        }

        // Tours show all top player records as one item; other series split them into cards.
        if (isTour) {
            if (topPlayerItems.size() > 0) {
                displayItems.add(new SeriesQuery(topPlayerItems, isTour));
            }
        } else {
            // Records are grouped five per card with a numbered heading named after the format of
            // the record closing the group. Twelve records give two cards and the last two are not
            // shown; exactly five give one card with no heading.
            if (topPlayerItems.size() > 0) {
                displayItems.add(new SeriesQuery(0, "Players on Top"));
                if (topPlayerItems.size() > 0) {
                    ArrayList<SeriesMatchItem> temp = new ArrayList<>();
                    int currentCard = 0;
                    for (int topPlayerIndex = 0; topPlayerIndex < topPlayerItems.size(); topPlayerIndex++) {
                        temp.add(topPlayerItems.get(topPlayerIndex));
                        if (temp.size() % 5 == 0) {
                            currentCard = currentCard + 1;
                            // a single card of five records gets no heading of its own
                            if (topPlayerItems.size() != 5) {
                                displayItems.add(new SeriesQuery(currentCard,
                                        AppUtils.getFormatName(topPlayerItems.get(topPlayerIndex).formatKey)));
                            }
                            displayItems.add(new SeriesQuery(temp));
                            temp.clear();
                        }
                    }
                }
            }
        }

        // The table needs more than two rows: its heading and column header plus at least one team
        // row.
        if (pointsTableItems.size() > 1 && pointsTableItems.size() != 2) {
            displayItems.addAll(pointsTableItems);
        }

        if (recentItems.size() != 0) {
            hasStats = true;
            // The name is stored for other code to read through the static field.
            String recentFormatTypeId = recentItems.get(0).formatTypeId;
            recentFormatName = AppUtils.getFormatName(recentFormatTypeId);
        }
        // Switching to the series adapter before notifying keeps the placeholders from showing the
        // new rows.
        switchView(3);
        seriesAdapter.notifyDataSetChanged();
    }

    public final void unsubscribeLiveMatches() {
        // Removal needs both objects; the flag is reset even when nothing was attached, so the
        // next subscribe attaches again.
        if (liveMatchRef != null && liveMatchListener != null) {
            liveMatchRef.removeEventListener(liveMatchListener);
        }
        listenerAttached = false;
    }

    public final void buildSeriesDropdown() {
        seriesItems.clear();
        // The raw list is cached so onStart can rebuild the sheet before the network answers.
        getApp().getExtrasPrefs().edit().putString("dynamic_series", seriesJsonArray.toString()).apply();
        // Series ids already opened; a series not among them is marked new.
        Set<String> seriesSet = getApp().getExtrasPrefs().getStringSet("seen_series", null);
        int selectedIndex = -1;
        for (int x = 0; x < seriesJsonArray.length(); x++) {
            try {
                JSONObject series = seriesJsonArray.getJSONObject(x);
                String key = series.getString("sf");
                String id = series.getString("id");
                JSONArray format = series.getJSONArray("format");
                HashSet<String> formats = new HashSet<>();
                for (int i = 0; i < format.length(); i++) {
                    formats.add(format.getString(i));
                }
                String selectedSeries = getApp().getExtrasPrefs().getString("selected_series_id", "");
                boolean isNew = (seriesSet == null || !seriesSet.contains(id));

                String itemName = getApp().getSeriesName(key);
                String itemTitle = getApp().getSeriesName(key);
                if (itemName.isEmpty() || itemName.equals("NA")) {
                    itemName = getApp().getSeriesName(key);
                }

                // Series without a loaded name are left out of the sheet.
                if (!itemName.isEmpty() && !itemName.equals("NA")) {
                    boolean selected;
                    // The stored id from the last selection decides which series starts selected.
                    if (selectedSeries != null && selectedSeries.equals(id)) {
                        selectedIndex = x;
                        selected = true;
                    } else {
                        selected = false;
                    }
                    seriesItems.add(new SeriesItem(key, itemTitle, itemName, id, formats, selected, isNew));
                }
            } catch (Exception ignored) {
            }
        }
        // With no stored match, the first series is selected and index 0 is used.
        if (selectedIndex == -1) {
            if (seriesItems.size() > 1) {
                seriesItems.get(0).selected = true;
            } else if (seriesItems.size() > 0) {
                seriesItems.get(0).selected = true;
            }
            selectedIndex = 0;
        }
        // With nothing named, the sheet and the screen are left untouched.
        if (seriesItems.isEmpty()) {
            return;
        }
        switchView(1);
        seriesListAdapter.series = seriesItems;
        selectSeries(selectedIndex);
        seriesListAdapter.notifyDataSetChanged();
        // The first time ever, the marker is stored and the onboarding layout is switched on.
        if (getApp().getExtrasPrefs().getString("selected_series_id_first_time", "").equals("")) {
            getApp().getExtrasPrefs().edit().putString("selected_series_id_first_time", "dialog").apply();
            Log.d("hdhhhggggg", "ppop1111");
            setDialogVisible(true);
        }
        // The series card becomes visible, and the tutorial points at it if it has not been shown.
        togglingCard.setVisibility(View.VISIBLE);
        Log.i("PrileDorNewFragmen", "m45702w3: StartSpotLight");
        showTutorial(togglingCard);
    }

    public final void parseUpcomingMatches() {
        try {
            // A missing "u" or "f" array throws, which is caught at the bottom, so no rebuild
            // happens.
            JSONArray upcomingMatches = matchesJson.getJSONArray("u");
            upcomingItems.clear();
            recentItems.clear();
            // The heading is added only when there are upcoming matches.
            if (upcomingMatches.length() > 0) {
                upcomingItems.add(new SeriesQuery(0, "Upcoming"));
            }

            String firstUpcomingKey = "";
            String upcomingTeam1Key = "";
            String upcomingTeam2Key = "";
            for (int upcomingIndex = 0; upcomingIndex < upcomingMatches.length(); upcomingIndex++) {
                try {
                    JSONObject match = upcomingMatches.getJSONObject(upcomingIndex);
                    // The first match's key is kept for the footer row placed after the upcoming
                    // rows.
                    if (upcomingIndex == 0) {
                        firstUpcomingKey = match.has("mf") ? match.getString("mf") : "";
                    }
                    // A match without both team keys is skipped.
                    try {
                        upcomingTeam1Key = match.getString("t1f");
                        upcomingTeam2Key = match.getString("t2f");
                    } catch (Exception e) {
                        Log.e("dynamic SetMatchesList2", "Error : " + e.getMessage());
                        continue;
                    }
                    try {
                        String teamOne = getApp().getTeamName(upcomingTeam1Key);
                        String teamTwo = getApp().getTeamName(upcomingTeam2Key);
                        String matchId = match.has("id") ? match.getString("id") : "";
                        String matchKey = match.has("mf") ? match.getString("mf") : "";
                        String matchNumber = match.has("mn") ? match.getString("mn") : "";
                        String formatTypeId = match.has("ft") ? match.getString("ft") : "";
                        // Matches with an unnamed team are left out; upcoming rows get odd
                        // indices, 2i + 1, so matches 0 and 1 get 1 and 3.
                        if (!teamOne.equals("NA") && !teamTwo.equals("NA")) {
                            // Both the formatted date and the raw "dt" text are passed.
                            upcomingItems.add(new SeriesQuery(upcomingIndex * 2 + 1, matchKey, matchId,
                                    teamOne, teamTwo, getApp().getTeamShortName(upcomingTeam1Key),
                                    getApp().getTeamShortName(upcomingTeam2Key),
                                    formatMatchDate(match.getString("dt")),
                                    upcomingTeam1Key,
                                    upcomingTeam2Key, formatTypeId, match.getString("dt"), isTour, matchNumber));
                        }
                    } catch (Exception e) {
                        Log.e("dynamic SetMatchesList2", "Error : " + e.getMessage());
                    }
                } catch (Exception e) {
                    Log.e("dynamic SetMatchesList2", "Error : " + e.getMessage());
                }
            }
            // A footer row carrying the first upcoming match key closes the upcoming block.
            if (upcomingMatches.length() > 0) {
                upcomingItems.add(new SeriesQuery(firstUpcomingKey));
            }

            // Recent matches go into the same upcomingItems list under their own heading.
            JSONArray recentMatches = matchesJson.getJSONArray("f");
            if (recentMatches.length() > 0) {
                upcomingItems.add(new SeriesQuery(0, "Recent"));
            }

            String firstRecentKey = "";
            String recentTeam1Key = "";
            String recentTeam2Key = "";
            String recentTeamOne = "";
            for (int recentIndex = 0; recentIndex < recentMatches.length(); recentIndex++) {
                try {
                    JSONObject match = recentMatches.getJSONObject(recentIndex);
                    if (recentIndex == 0) {
                        firstRecentKey = match.has("mf") ? match.getString("mf") : "";
                    }
                    try {
                        recentTeam1Key = match.getString("t1f");
                        recentTeam2Key = match.getString("t2f");
                    } catch (Exception e) {
                        Log.e("dynamic SetMatchesList2", "Error : " + e.getMessage());
                        continue;
                    }
                    try {
                        recentTeamOne = getApp().getTeamName(recentTeam1Key);
                    } catch (Exception e) {
                        Log.e("dynamic SetMatchesList2", "Error : " + e.getMessage());
                        continue;
                    }
                    try {
                        String teamTwo = getApp().getTeamName(recentTeam2Key);
                        String matchId = match.has("id") ? match.getString("id") : "";
                        String matchKey = match.has("mf") ? match.getString("mf") : "";
                        String formatTypeId = match.has("ft") ? match.getString("ft") : "";
                        String matchNumber = match.has("mn") ? match.getString("mn") : "";
                        // A recent match without an "r" result is skipped.
                        String result = match.getString("r");
                        if (!recentTeamOne.equals("NA") && !teamTwo.equals("NA")) {
                            // Recent rows get even indices, 2i + 2, so matches 0 and 1 get 2 and
                            // 4; each row is also copied into recentItems.
                            int itemIndex = recentIndex * 2 + 2;
                            try {
                                upcomingItems.add(new SeriesQuery(itemIndex, matchKey, matchId,
                                        recentTeamOne, teamTwo, getApp().getTeamShortName(recentTeam1Key),
                                        getApp().getTeamShortName(recentTeam2Key),
                                        result,
                                        recentTeam1Key,
                                        recentTeam2Key, formatTypeId, "", isTour, matchNumber));
                                recentItems.add(new SeriesQuery(itemIndex, matchKey, matchId,
                                        recentTeamOne, teamTwo, getApp().getTeamShortName(recentTeam1Key),
                                        getApp().getTeamShortName(recentTeam2Key),
                                        result,
                                        recentTeam1Key,
                                        recentTeam2Key, formatTypeId, "", isTour, matchNumber));
                            } catch (Exception e) {
                            }
                        }
                    } catch (Exception e) {
                        Log.e("dynamic SetMatchesList2", "Error : " + e.getMessage());
                    }
                } catch (Exception e) {
                    Log.e("dynamic SetMatchesList2", "Error : " + e.getMessage());
                }
            }
            if (recentMatches.length() > 0) {
                upcomingItems.add(new SeriesQuery(firstRecentKey));
            }
            // Rebuilds once after both blocks are filled.
            rebuildDisplayItems();
        } catch (JSONException e) {
            Log.e("dynamic SetMatchesList1", "Error : " + e.getMessage());
        }
    }

    public final void parsePlayerStats() {
        // HashMap key order is not defined, so the order of formats on the cards can vary.
        Set<String> keys = playerStatsMap.keySet();
        playerStatItems.clear();
        // Up to five records per format; each record is skipped on its own if missing.
        for (String key : keys) {
            try {
                addPlayerStat(key, "mr", "Most Runs", "Runs");
                addPlayerStat(key, "mw", "Most Wickets", "Wickets");
                addPlayerStat(key, "ms", "Most Sixes", "Sixes");
                addPlayerStat(key, "hs", "Highest Score", "Runs");
                addPlayerStat(key, "bf", "Best Figures", "");
            } catch (Exception e) {
                Log.e("dynamic setPlayerStats2", "error " + e.getMessage());
            }
        }
        // topPlayerItems is what rebuildDisplayItems reads.
        topPlayerItems.clear();
        topPlayerItems.addAll(playerStatItems);
        rebuildDisplayItems();
    }

    public void addPointsTeam(int i) {
        // A group index beyond the array adds nothing.
        if (pointsTableArray.length() > i) {
            try {
                // Column header row with index 1, then the team rows of that group.
                pointsTableItems.add(new SeriesQuery(1, "", "Team", "", "P", "W", "L", "NRR", "9999", null));
                addPointsRows(pointsTableArray.getJSONObject(i).getJSONArray("pt_info"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Selects the series at the given index; when the series changed, all of its sections are
     * cleared and requested again and the live matches are re-subscribed.
     */
    public void selectSeries(int index) {
        // Offline shows the no-internet layout and changes nothing else.
        if (!AppUtils.isNetworkAvailable(getActivity())) {
            rootView.findViewById(R.id.dynamic_tab_with_data).setVisibility(View.GONE);
            rootView.findViewById(R.id.dynamic_tab_no_internet).setVisibility(View.VISIBLE);
        } else if (selectedSeriesIndex == index) {
            subscribeLiveMatches();
        } else {
            // Selection fields are copied from the sheet item before any request uses them.
            selectedSeriesIndex = index;
            seriesKey = seriesItems.get(index).key;
            seriesId = seriesItems.get(index).id;
            headerName = seriesItems.get(index).name;
            seriesName = seriesItems.get(index).title;
            selectedFormats = seriesItems.get(index).formats;
            seriesNameView.setText(seriesName);
            // A title containing lowercase "tour" switches points to the tour summary and top
            // players to a single item.
            isTour = seriesName.contains("tour");
            String seriesId = this.seriesId;
            String key = seriesKey;
            // The stored id lets buildSeriesDropdown select the same series next time.
            if (!seriesId.isEmpty()) {
                getApp().getExtrasPrefs().edit().putString("selected_series_id", seriesId).apply();
                getApp().getExtrasPrefs().edit().putString("selected_series_key", key).apply();
            }
            String id = this.seriesId;
            Log.i("PrileDorNewFragmen", "m45641Q2: " + id);
            if (!id.isEmpty()) {
                SharedPreferences prefs = getApp().getExtrasPrefs();
                // Marks this series as seen so its new flag is off next time.
                Set<String> storedIds = prefs.getStringSet("seen_series", new HashSet<>());
                if (storedIds == null || !storedIds.contains(id)) {
                    // the stored set must not be modified in place
                    HashSet<String> idSet = storedIds == null ? new HashSet<>() : new HashSet<>(storedIds);
                    idSet.add(id);
                    prefs.edit().putStringSet("seen_series", idSet).apply();
                }
            }

            Log.i("PrileDorNewFragmen", "m45690q3: ");
            // A different index with the same id skips the reload and only updates the sheet
            // selection.
            if (!lastSeriesId.equals(this.seriesId)) {
                lastSeriesId = this.seriesId;
                // Runs before liveMatchRef is reassigned, so the listener is removed from the
                // previous series' path.
                unsubscribeLiveMatches();
                Log.i("PrileDorNewFragmen", "m45647T2: ");
                // Every section is emptied and the list rebuilt empty, so no rows of the old
                // series stay on screen.
                pointsTableItems.clear();
                statsItems.clear();
                upcomingItems.clear();
                recentItems.clear();
                newsItems.clear();
                topPlayerItems.clear();
                playerStatItems.clear();
                displayItems.clear();
                rebuildDisplayItems();
                // Realtime path for this series' live matches.
                liveMatchRef = FirebaseDatabase.getInstance().getReference(seriesPrefix + seriesKey);

                // The title is set only when the host is ActivityMain; otherwise the cast fails
                // and is ignored.
                try {
                    ((ActivityMain) requireActivity()).setSeriesTitle(headerName);
                } catch (Exception ignored) {
                }

                switchView(5);
                String newsSeriesKey = seriesKey;
                Log.i("PrileDorNewFragmen", "m45650V2: ");
                // News tagged "s_" plus the series key, newest first by "timestamp2", at most
                // newsLimit documents.
                CollectionReference collection = firestore = FirebaseFirestore.getInstance().collection(newsCollection);
                Query query = collection.whereArrayContains(FieldPath.of("tags"), "s_" + newsSeriesKey)
                        .orderBy("timestamp2", Query.Direction.DESCENDING).limit(newsLimit);
                newsItems.clear();
                Task<QuerySnapshot> task = query.get();
                // Both callbacks run on the main thread, so they can touch views and the shared
                // lists.
                task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new FirestoreSuccessListener(newsSeriesKey));
                task.addOnFailureListener(TaskExecutors.MAIN_THREAD, new FirestoreFailureListener());

                String matchesSeriesId = this.seriesId;
                Log.i("PrileDorNewFragmen", "m45660a3: " + matchesSeriesId);
                upcomingItems.clear();
                recentItems.clear();
                // Each request carries the series id it was made for, and its response is ignored
                // if the selection has changed since.
                ConnectionInfo.getInstance(getContext()).getRequestQueue().add(new HomeMatchesRequest(1, homeMatchesUrl, null,
                        new HomeMatchesResponseListener(matchesSeriesId), new HomeMatchesErrorListener(), matchesSeriesId));

                String pointsTableSeriesId = this.seriesId;
                Log.i("PrileDorNewFragmen", "m45668f3: " + pointsTableSeriesId);
                pointsTableItems.clear();
                statsItems.clear();
                ConnectionInfo.getInstance(getContext()).getRequestQueue().add(new PointsTableRequest(1, pointsTableUrl, null,
                        new PointsTableResponseListener(pointsTableSeriesId), new PointsTableErrorListener(), pointsTableSeriesId));

                // Without formats no top records are requested.
                if (selectedFormats != null && selectedFormats.size() != 0) {
                    playerStatsMap = new HashMap<>();
                    for (String formatTypeString : selectedFormats) {
                        String topPlayersSeriesId = this.seriesId;
                        Log.i("PrileDorNewFragmen", "m45665d3: " + topPlayersSeriesId + " : " + formatTypeString);
                        if (!formatTypeString.isEmpty()) {
                            // The map is emptied before each request, and responses add their
                            // format later, so it ends with only the formats that answered.
                            playerStatsMap.clear();
                            ConnectionInfo.getInstance(getContext()).getRequestQueue().add(new TopPlayerStatsRequest(1,
                                    topRecordsUrl, null, new TopPlayerStatsResponseListener(topPlayersSeriesId, formatTypeString),
                                    new TopPlayerStatsErrorListener(), topPlayersSeriesId, formatTypeString));
                        }
                    }
                }
                Log.i("PrileDorNewFragmen", "m45658Z2: ");
                // Shows the shimmer while the live data loads.
                switchView(4);
                unsubscribeLiveMatches();
                // Old live keys are dropped and a new listener is attached to the new path.
                missingTeamIds.clear();
                missingLiveSeriesKeys.clear();
                liveMatchListener = new LiveMatchListener();
                subscribeLiveMatches();
            }
            // The sheet marks the chosen row.
            seriesListAdapter.selectSeries(index);
        }
    }

    public void showTutorial(View view) {
        // Shown once per fragment, and only until the target has been tapped, which stores
        // "series" as true.
        if (view != null && !MyApplication.instance.getExtrasPrefs().getBoolean("series", false) && !tutorialShown) {
            tutorialShown = true;
            com.getkeepsafe.taptargetview.TapTarget target = com.getkeepsafe.taptargetview.TapTarget.forView(view, "Change Series",
                    "You can switch to the any of the on going series or tour");
            target.titleTextColor(R.color.white);
            target.descriptionTextColor(R.color.white);
            target.targetCircleColor(R.color.white);
            target.outerCircleColor(R.color.mainUiColorSelected);
            // The target cannot be dismissed by tapping outside, so it closes only through the
            // target tap.
            target.cancelable(false);
            target.drawShadow(false);
            com.getkeepsafe.taptargetview.TapTargetView.showFor(requireActivity(), target, new com.getkeepsafe.taptargetview.TapTargetView.Listener() {
                @Override
                public void onTargetClick(com.getkeepsafe.taptargetview.TapTargetView tapTargetView) {
                    // The tap closes the highlight, opens the series sheet and stores the flag
                    // that stops the tutorial for good.
                    tapTargetView.dismiss(true);
                    seriesDialog.show();
                    MyApplication.instance.getExtrasPrefs().edit().putBoolean("series", true).apply();
                }
            });
        }
    }

    @Override
    public void onStop() {
        // Live updates stop while the fragment is not started; onStart reselects the series, which
        // reattaches the listener.
        super.onStop();
        unsubscribeLiveMatches();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the pager adapter's timer.
        liveMatchPagerAdapter.timer.cancel();
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.i("PrileDorNewFragmen", "m45670g3: ");
        // Rebuilds the sheet from the cached list; when nothing is cached, parsing fails and
        // seriesJsonArray keeps its previous value.
        try {
            seriesJsonArray = new JSONArray(getApp().getExtrasPrefs().getString("dynamic_series", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        checkSeriesKeys();
    }

    /**
     * Series list errors are only logged; the screen keeps whatever it showed.
     */
    public class SeriesErrorListener implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            Log.e("PrileDorNewFragmen", "onErrorResponse: ", error);
        }
    }

    /**
     * Handles the series list: an identical reply is ignored, otherwise it replaces the list and
     * goes through checkSeriesKeys.
     */
    public class SeriesListResponseListener implements Response.Listener {
        @Override
        public void onResponse(Object data) {
            JSONArray dataJSONArray = (JSONArray) data;
            Log.i("PrileDorNewFragmen", "onResponse: " + dataJSONArray);
            try {
                // The text forms are compared, so the sheet is not rebuilt when the cached list
                // matches the new one.
                if (("" + seriesJsonArray).trim().equals("" + dataJSONArray)) {
                    return;
                }
            } catch (Exception ignored) {
            }
            seriesJsonArray = dataJSONArray;
            checkSeriesKeys();
        }
    }

    public class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            updateDots(position);
            // The previous arrow dims on the first card and the next arrow on the last one.
            if (position == 0) {
                rootView.findViewById(R.id.dynamic_series_live_previous_match_arrow).setAlpha(0.2F);
            } else {
                rootView.findViewById(R.id.dynamic_series_live_previous_match_arrow).setAlpha(1.0F);
            }

            if (position == liveMatchPagerAdapter.getCount() - 1) {
                rootView.findViewById(R.id.dynamic_series_live_next_match_arrow).setAlpha(0.2F);
            } else {
                rootView.findViewById(R.id.dynamic_series_live_next_match_arrow).setAlpha(1.0F);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * Retries the whole series list load after the no-internet screen.
     */
    public class RetryClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            loadSeriesList();
        }
    }

    /**
     * Both arrows move the pager one card through scrollLivePager.
     */
    public class PreviousMatchClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            scrollLivePager(PrileDorFragment.this, -1);
        }
    }

    public class NextMatchClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            scrollLivePager(PrileDorFragment.this, 1);
        }
    }

    public class TutorialRunnable implements Runnable {
        public final TextView textView;

        public TutorialRunnable(TextView textView, SharedPreferences preferences) {
            this.textView = textView;
            Log.i("PrileDorNewFragmen", "RunnableC6601s: ");
        }

        @Override
        public void run() {
            Log.i("PrileDorNewFragmen", "run: ");
            int[] anchorLocation = new int[2];
            this.textView.getLocationInWindow(anchorLocation);
            // A position of 0 on either axis means the anchor is not laid out yet, and the pending
            // flag is cleared.
            if (anchorLocation[0] != 0 && anchorLocation[1] != 0) {
                View tutorialBox = LayoutInflater.from(getContext()).inflate(R.layout.element_tutorial_box_layout, null);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
                int leftMargin = AppUtils.dpToPx(AppUtils.dpToPx(10, context) + 25, context);
                layoutParams.setMargins(leftMargin, AppUtils.dpToPx(5, context) + anchorLocation[1], 0, 0);
                tutorialBox.setLayoutParams(layoutParams);
                tutorialBox.setOnClickListener(new DismissClickListener());
                return;
            }
            tutorialPending = false;
        }

        /**
         * Hides the tapped box and the onboarding layout together.
         */
        public class DismissClickListener implements View.OnClickListener {
            @Override
            public void onClick(View view) {
                view.setVisibility(View.GONE);
                setDialogVisible(false);
            }
        }
    }

    /**
     * Player fetch callback; callerID 1 is the top records path and any other value the news path.
     */
    public class SeriesCallback implements ResultCallback {
        public final int callerID;

        public SeriesCallback(int callerID) {
            this.callerID = callerID;
        }

        @Override
        public void onSuccess(HashSet<String> value) {
            Log.i("PrileDorNewFragmen", "mo26687b: " + value);
            playerFetchPending = false;
            // Top records: leftover unknown players show an error and no cards; otherwise the
            // records are built.
            if (callerID == 1) {
                missingPlayerStats = value;
                if (!value.isEmpty()) {
                    Toast.makeText(getContext(), "Something went wrong", Toast.LENGTH_LONG).show();
                } else {
                    parsePlayerStats();
                }
            } else {
                // News: stores the leftovers and lets refreshIfReady decide whether to fetch again
                // or show the news.
                missingPlayerKeys = value;
                refreshIfReady(PrileDorFragment.this);
            }
        }

        /**
         * Clears the shared guard so either path can fetch again.
         */
        @Override
        public void onError(Exception errorMessage) {
            Log.e("PrileDorNewFragmen", "mo26686a: ", errorMessage);
            playerFetchPending = false;
            Toast.makeText(getContext(), "Something went wrong", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Series name fetch callback, routed by the caller number passed to fetchSeriesNames.
     */
    public class FormatCallback implements ResultCallback {
        public final int callerIndex;

        public FormatCallback(int callerIndex) {
            this.callerIndex = callerIndex;
        }

        @Override
        public void onSuccess(HashSet<String> missingKeys) {
            Log.e("dynamic getseries map", "success : " + callerIndex + " : " + missingKeys.size());
            // Clears the guard before any builder runs, so a builder can start another fetch.
            seriesFetchInProgress[callerIndex - 1] = false;
            // Path 2 builds the sheet even with leftovers, because unnamed series are left out
            // there.
            if (callerIndex == 2) {
                missingSeriesKeys = missingKeys;
                buildSeriesDropdown();
            } else if (callerIndex == 3) {
                missingSeriesCodes = missingKeys;
                refreshIfReady(PrileDorFragment.this);
            } else {
                // Path 1 rebuilds the live cards; failures there are ignored.
                try {
                    missingLiveSeriesKeys = missingKeys;
                    buildLiveMatches(PrileDorFragment.this);
                } catch (Exception ignored) {
                }
            }
        }

        @Override
        public void onError(Exception errorMessage) {
            Log.e("PrileDorNewFragmen", "mo26686a: ", errorMessage);
            seriesFetchInProgress[callerIndex - 1] = false;
        }
    }

    /**
     * Team fetch callback, routed by the apiIndex passed to fetchTeams.
     */
    public class TeamCallback implements ResultCallback {
        public final int apiIndex;

        public TeamCallback(int apiIndex) {
            this.apiIndex = apiIndex;
        }

        @Override
        public void onSuccess(HashSet<String> missingIds) {
            Log.e("PrileDorNewFragmen", "mo26687b: " + missingIds);
            teamFetchInProgress[apiIndex - 1] = false;
            // Any leftover key stops here with an error toast; the builder is not called and the
            // missing set is not replaced.
            if (!missingIds.isEmpty()) {
                Toast.makeText(getContext(), "Something went wrong", Toast.LENGTH_LONG).show();
                return;
            }
            // 1 rebuilds live cards, 2 the match rows, 3 the news check, and 4 the points table or
            // tour summary.
            if (apiIndex == 1) {
                missingTeamIds = missingIds;
                try {
                    buildLiveMatches(PrileDorFragment.this);
                } catch (Exception ignored) {
                }
            } else if (apiIndex == 2) {
                missingMatchTeamIds = missingIds;
                parseUpcomingMatches();
            } else if (apiIndex == 3) {
                missingTeams = missingIds;
                refreshIfReady(PrileDorFragment.this);
            } else {
                missingPointsTeams = missingIds;
                if (isTour) {
                    buildStats();
                } else {
                    buildPointsTable();
                }
            }
        }

        @Override
        public void onError(Exception error) {
            Log.e("PrileDorNewFragmen", "mo26686a: ", error);
            teamFetchInProgress[apiIndex - 1] = false;
            Toast.makeText(getContext(), "Something went wrong", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Venue fetch callback for the news path.
     */
    public class VenueCallback implements ResultCallback {
        @Override
        public void onSuccess(HashSet<String> value) {
            Log.e("InfoVenue1Success", "" + value.size());
            // The guard is cleared before refreshIfReady so it can start another venue fetch.
            venueFetchPending = false;
            missingVenues = value;
            try {
                refreshIfReady(PrileDorFragment.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Leftover venues also show an error.
            if (!value.isEmpty()) {
                Toast.makeText(getContext(), "Something went wrong", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onError(Exception errorMessage) {
            Log.e("InfoVenue1Failed", " " + errorMessage.getMessage());
            venueFetchPending = false;
            // The error toast shows only when venues were still missing.
            if (!missingVenues.isEmpty()) {
                Toast.makeText(getContext(), "Something went wrong", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Handles the news query for the series key it was created with.
     */
    public class FirestoreSuccessListener implements OnSuccessListener<QuerySnapshot> {
        public final String seriesKey;

        public FirestoreSuccessListener(String newsSeriesKey) {
            this.seriesKey = newsSeriesKey;
        }

        @Override
        public void onSuccess(QuerySnapshot result) {
            Log.i("PrileDorNewFragmen", "onSuccess: " + result);
            // A reply for a series no longer selected is dropped.
            if (PrileDorFragment.this.seriesKey.equals(seriesKey)) {
                Iterator<QueryDocumentSnapshot> it = result.iterator();
                while (it.hasNext()) {
                    Map<String, Object> data = it.next().getData();
                    PlayerSummary story = new PlayerSummary();
                    PlayerSummaryWrapper wrapper = new PlayerSummaryWrapper();
                    if (result.size() != 0) {
                        result.getDocuments().get(result.size() - 1);
                    }
                    // Tags are "<letter>_<key>"; team, series, player and venue keys the
                    // application cannot name go into the news missing sets.
                    if (data.containsKey("tags")) {
                        ArrayList tags = (ArrayList) data.get("tags");
                        for (int i = 0; i < tags.size(); i++) {
                            String tag = (String) tags.get(i);
                            String prefix = tag.substring(0, 1);
                            if (prefix.equals("t")) {
                                if (getApp().getTeamName(tag.replace("t_", "")).equals("NA")) {
                                    missingTeams.add(tag.replace("t_", ""));
                                }
                            } else if (prefix.equals("s")) {
                                String seriesCode = tag.replace("s_", "");
                                if (seriesCode != null && !seriesCode.isEmpty()
                                        && getApp().getSeriesName(seriesCode).equals("NA")) {
                                    missingSeriesCodes.add(seriesCode);
                                }
                            } else if (prefix.equals("p")) {
                                String playerKey = tag.replace("p_", "");
                                if (!playerKey.isEmpty() && getApp().getPlayerName(playerKey).equals("NA")) {
                                    missingPlayerKeys.add(playerKey);
                                }
                            } else if (prefix.equals("v")) {
                                String venueKey = tag.replace("v_", "");
                                if (!venueKey.isEmpty() && getApp().getVenueName(venueKey).equals("NA")) {
                                    missingVenues.add(venueKey);
                                }
                            }
                        }
                    }
                    // Only the content and timestamp are stored on the story.
                    if (data.containsKey("content")) {
                        story.content = "" + data.get("content");
                    }
                    if (data.containsKey("nContent")) {
                        StringUtils.valueText(data, "nContent", new StringBuilder(), "");
                    }
                    if (data.containsKey("header")) {
                        StringUtils.valueText(data, "header", new StringBuilder(), "");
                    }
                    if (data.containsKey("subheading")) {
                        StringUtils.valueText(data, "subheading", new StringBuilder(), "");
                    }
                    if (data.containsKey("tag_type")) {
                        StringUtils.valueText(data, "tag_type", new StringBuilder(), "");
                    }
                    if (data.containsKey("timestamp")) {
                        story.timestamp = "" + data.get("timestamp");
                    }
                    if (data.containsKey("timestamp2")) {
                        ((Long) data.get("timestamp2")).longValue();
                    }
                    if (data.containsKey("url")) {
                        StringUtils.valueText(data, "url", new StringBuilder(), "");
                    }
                    // Every document becomes a news item, even one whose tags still need loading.
                    wrapper.player = story;
                    newsItems.add(wrapper);
                }
                // Decides between fetching the missing tag keys and showing the news.
                refreshIfReady(PrileDorFragment.this);
            }
        }
    }

    /**
     * News failures are only logged; the list shows without news.
     */
    public class FirestoreFailureListener implements OnFailureListener {
        @Override
        public void onFailure(Exception exception) {
            Log.e("NewsUpdatedFragment", "Failed in News");
        }
    }

    /**
     * Tapping the series card hides the onboarding layout, and opens the sheet once the tutorial
     * has been completed.
     */
    public class CloseClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            setDialogVisible(false);
        }
    }

    /**
     * POSTs the series id and expects a JSON array of points table groups.
     */
    public class PointsTableRequest extends JsonArrayRequest {
        public final String seriesId;

        public PointsTableRequest(int method, String url, JSONArray body, Response.Listener listener,
                                  Response.ErrorListener errorListener, String seriesId) {
            // The body argument is not passed on; getBody below supplies the JSON instead.
            super(method, url, null, listener, errorListener);
            this.seriesId = seriesId;
        }

        @Override
        public byte[] getBody() {
            // The body is just {"id": seriesId}; getBytes uses the platform charset, which is
            // UTF-8 on Android.
            JSONObject object = new JSONObject();
            try {
                object.put("id", seriesId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return object.toString().getBytes();
        }

        @Override
        public Map<String, String> getHeaders() {
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json; charset=UTF-8");
            // createJwt is called each time Volley asks for the headers.
            headers.put("authorization", getApp().createJwt());
            return headers;
        }

        @Override
        public String getBodyContentType() {
            return "application/json; charset=utf-8";
        }
    }

    public class PointsTableErrorListener implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            Log.e("PrileDorNewFragmen", "onErrorResponse: ", error);
        }
    }

    /**
     * Checks the points table teams and builds either the table or the tour summary.
     */
    public class PointsTableResponseListener implements Response.Listener {
        public final String seriesId;

        public PointsTableResponseListener(String requestedSeriesId) {
            this.seriesId = requestedSeriesId;
        }

        @Override
        public void onResponse(Object data) {
            JSONArray dataJSONArray = (JSONArray) data;
            Log.i("PrileDorNewFragmen", "onResponse: " + dataJSONArray);
            // Replies for an earlier series are ignored.
            if (seriesId.equals(PrileDorFragment.this.seriesId)) {
                pointsTableArray = dataJSONArray;
                Log.i("PrileDorNewFragmen", "m45688p3: ");
                // Unknown team keys from every group are collected before one fetch on path 4.
                missingPointsTeams.clear();
                for (int group = 0; group < pointsTableArray.length(); group++) {
                    try {
                        JSONArray rows = pointsTableArray.getJSONObject(group).getJSONArray("pt_info");
                        for (int row = 0; row < rows.length(); row++) {
                            String teamKey = rows.getJSONObject(row).getString("team_fkey");
                            if (getApp().getTeamName(teamKey).equals("NA")) {
                                missingPointsTeams.add(teamKey);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // With nothing missing the section is built at once; otherwise TeamCallback builds
                // it after the fetch.
                if (!missingPointsTeams.isEmpty()) {
                    fetchTeams(4, missingPointsTeams);
                } else if (isTour) {
                    buildStats();
                } else {
                    buildPointsTable();
                }
            }
        }
    }

    /**
     * POSTs the series id and one format type id; the reply is a JSON object of records for that
     * format.
     */
    public class TopPlayerStatsRequest extends JsonObjectRequest {
        public final String seriesId;
        public final String formatType;

        public TopPlayerStatsRequest(int method, String url, JSONObject body, Response.Listener listener,
                                     Response.ErrorListener errorListener, String seriesId, String formatType) {
            super(method, url, null, listener, errorListener);
            this.seriesId = seriesId;
            this.formatType = formatType;
        }

        @Override
        public byte[] getBody() {
            // Body has "id" and "format_type_id".
            JSONObject object = new JSONObject();
            try {
                object.put("id", seriesId);
                object.put("format_type_id", formatType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return object.toString().getBytes();
        }

        @Override
        public Map<String, String> getHeaders() {
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json; charset=UTF-8");
            headers.put("authorization", getApp().createJwt());
            return headers;
        }

        @Override
        public String getBodyContentType() {
            return "application/json; charset=utf-8";
        }
    }

    public class TopPlayerStatsErrorListener implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            Log.e("dynamicStatsError", "" + error.getMessage());
        }
    }

    /**
     * Handles one format's top records; seriesKey here holds the series id the request was sent
     * with.
     */
    public class TopPlayerStatsResponseListener implements Response.Listener {
        public final String seriesKey;
        public final String formatKey;

        public TopPlayerStatsResponseListener(String seriesKey, String formatKey) {
            this.seriesKey = seriesKey;
            this.formatKey = formatKey;
        }

        @Override
        public void onResponse(Object data) {
            JSONObject dataJSONObject = (JSONObject) data;
            Log.i("PrileDorNewFragmen", "onResponse: " + dataJSONObject);
            // Stale or empty replies are ignored.
            if (seriesKey.equals(seriesId) && dataJSONObject != null && dataJSONObject.keys().hasNext()) {
                playerStatsMap.put(formatKey, dataJSONObject);
                Log.i("PrileDorNewFragmen", "m45686o3: ");
                // Every format received so far is scanned again, so keys from earlier formats are
                // collected again if still unnamed.
                for (String key : playerStatsMap.keySet()) {
                    try {
                        JSONObject item = playerStatsMap.get(key);
                        String playerIdBF = "";
                        String playerIdMR;
                        if (item.has("mr")) {
                            playerIdMR = item.getJSONObject("mr").getString("pf");
                        } else {
                            playerIdMR = "";
                        }
                        // The same check runs for each of the five records.
                        if (!playerIdMR.isEmpty() && getApp().getPlayerName(playerIdMR).equals("NA")) {
                            missingPlayerStats.add(playerIdMR);
                        }
                        String playerIdMW;
                        if (item.has("mw")) {
                            playerIdMW = item.getJSONObject("mw").getString("pf");
                        } else {
                            playerIdMW = "";
                        }
                        if (!playerIdMW.isEmpty() && getApp().getPlayerName(playerIdMW).equals("NA")) {
                            missingPlayerStats.add(playerIdMW);
                        }
                        String playerIdMS;
                        if (item.has("ms")) {
                            playerIdMS = item.getJSONObject("ms").getString("pf");
                        } else {
                            playerIdMS = "";
                        }
                        if (!playerIdMS.isEmpty() && getApp().getPlayerName(playerIdMS).equals("NA")) {
                            missingPlayerStats.add(playerIdMS);
                        }
                        String playerIdHS;
                        if (item.has("hs")) {
                            playerIdHS = item.getJSONObject("hs").getString("pf");
                        } else {
                            playerIdHS = "";
                        }
                        if (!playerIdHS.isEmpty() && getApp().getPlayerName(playerIdHS).equals("NA")) {
                            missingPlayerStats.add(playerIdHS);
                        }
                        if (item.has("bf")) {
                            playerIdBF = item.getJSONObject("bf").getString("pf");
                        }
                        if (!playerIdBF.isEmpty() && getApp().getPlayerName(playerIdBF).equals("NA")) {
                            missingPlayerStats.add(playerIdBF);
                        }
                    } catch (Exception e) {
                        Log.e("dynamic setPlayerStats1", "error " + e.getMessage());
                        e.printStackTrace();
                    }
                }
                // Without missing players the cards are built; otherwise the fetch on path 1
                // builds them. While a player fetch is pending the call is ignored, and the
                // pending callback's parsePlayerStats covers every format in the map, leaving out
                // records whose player is still unnamed.
                if (missingPlayerStats.isEmpty()) {
                    parsePlayerStats();
                } else {
                    fetchPlayerDetails(1, missingPlayerStats);
                }
            }
        }
    }

    /**
     * POSTs the series id and expects an object with "u" and "f" match arrays.
     */
    public class HomeMatchesRequest extends JsonObjectRequest {
        public final String seriesId;

        public HomeMatchesRequest(int method, String url, JSONObject body, Response.Listener listener,
                                  Response.ErrorListener errorListener, String seriesId) {
            super(method, url, null, listener, errorListener);
            this.seriesId = seriesId;
            Log.i("PrileDorNewFragmen", "C6584d: null");
        }

        @Override
        public byte[] getBody() {
            JSONObject object = new JSONObject();
            try {
                object.put("id", seriesId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return object.toString().getBytes();
        }

        @Override
        public Map<String, String> getHeaders() {
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json; charset=UTF-8");
            headers.put("authorization", getApp().createJwt());
            return headers;
        }

        @Override
        public String getBodyContentType() {
            return "application/json; charset=utf-8";
        }
    }

    public class HomeMatchesErrorListener implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            Log.e("dynamicMatchError", "" + error.getMessage());
        }
    }

    /**
     * Checks team names in the home matches before the match rows are built.
     */
    public class HomeMatchesResponseListener implements Response.Listener {
        public final String seriesId;

        public HomeMatchesResponseListener(String requestedSeriesId) {
            this.seriesId = requestedSeriesId;
        }

        @Override
        public void onResponse(Object data) {
            JSONObject dataJSONObject = (JSONObject) data;
            Log.i("PrileDorNewFragmen", "onResponse: " + dataJSONObject);
            // Replies for an earlier series are ignored.
            if (seriesId.equals(PrileDorFragment.this.seriesId)) {
                matchesJson = dataJSONObject;
                Log.i("PrileDorNewFragmen", "m45684n3: ");
                try {
                    // Cleared so only teams from this reply are fetched; a match missing a team
                    // key is logged and skipped.
                    missingMatchTeamIds.clear();
                    JSONArray upcomingMatches = matchesJson.getJSONArray("u");
                    for (int upcomingIndex = 0; upcomingIndex < upcomingMatches.length(); upcomingIndex++) {
                        try {
                            JSONObject match = upcomingMatches.getJSONObject(upcomingIndex);
                            String teamKey = match.getString("t1f");
                            if (getApp().getTeamName(teamKey).equals("NA")) {
                                missingMatchTeamIds.add(teamKey);
                            }
                            teamKey = match.getString("t2f");
                            if (getApp().getTeamName(teamKey).equals("NA")) {
                                missingMatchTeamIds.add(teamKey);
                            }
                        } catch (Exception e) {
                            Log.e("dynamicLoadMatchesList2", "Error : " + e.getMessage());
                        }
                    }
                    // Recent matches are checked the same way.
                    JSONArray recentMatches = matchesJson.getJSONArray("f");
                    for (int recentIndex = 0; recentIndex < recentMatches.length(); recentIndex++) {
                        try {
                            JSONObject match = recentMatches.getJSONObject(recentIndex);
                            String teamKey = match.getString("t1f");
                            if (getApp().getTeamName(teamKey).equals("NA")) {
                                missingMatchTeamIds.add(teamKey);
                            }
                            teamKey = match.getString("t2f");
                            if (getApp().getTeamName(teamKey).equals("NA")) {
                                missingMatchTeamIds.add(teamKey);
                            }
                        } catch (Exception e) {
                            Log.e("dynamicLoadMatchesList3", "Error : " + e.getMessage());
                        }
                    }

                    // With every team named the rows are built now; otherwise TeamCallback on path
                    // 2 builds them.
                    if (missingMatchTeamIds.isEmpty()) {
                        parseUpcomingMatches();
                    } else {
                        fetchTeams(2, missingMatchTeamIds);
                    }
                } catch (JSONException e) {
                    Log.e("dynamicLoadMatchesList1", "JSONException : " + e.getMessage());
                }
            }
        }
    }

    /**
     * GET request for the series list with the same JSON headers and token; it has no body.
     */
    public class SeriesListRequest extends JsonArrayRequest {
        public SeriesListRequest(int method, String url, JSONArray body, Response.Listener listener,
                                 Response.ErrorListener errorListener) {
            super(method, url, null, listener, errorListener);
        }

        @Override
        public Map<String, String> getHeaders() {
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json; charset=UTF-8");
            headers.put("authorization", getApp().createJwt());
            return headers;
        }

        @Override
        public String getBodyContentType() {
            return "application/json; charset=utf-8";
        }
    }

    /**
     * Listens to the selected series' live path and rebuilds the cards on every change.
     */
    public class LiveMatchListener implements ValueEventListener {
        @Override
        public void onCancelled(DatabaseError error) {
            Log.e("dynamic error", "" + error.getMessage());
        }

        @Override
        public void onDataChange(DataSnapshot snapshot) {
            Log.i("PrileDorNewFragmen", "onDataChange: " + snapshot);
            // First pass only collects unknown team keys and "^" series references.
            liveMatchIterator = snapshot.getChildren().iterator();
            while (liveMatchIterator.hasNext()) {
                try {
                    DataSnapshot child = liveMatchIterator.next();
                    // A child missing "b", "c" or "q" throws and is skipped; that pass catches the
                    // error.
                    String team1Key = child.child("b").getValue().toString();
                    if (getApp().getTeamName(team1Key).equals("NA")) {
                        missingTeamIds.add(team1Key);
                    }
                    String team2Key = child.child("c").getValue().toString();
                    if (getApp().getTeamName(team2Key).equals("NA")) {
                        missingTeamIds.add(team2Key);
                    }
                    String seriesRef = child.child("q").getValue().toString();
                    // Only "^" references are series keys to look up; other references are built
                    // from team names.
                    if (seriesRef.charAt(0) == '^') {
                        String seriesKey = seriesRef.substring(1);
                        if (getApp().getSeriesName(seriesKey).equals("NA")) {
                            missingLiveSeriesKeys.add(seriesKey);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The first pass used up the iterator, so a fresh one is taken for buildLiveMatches.
            liveMatchIterator = snapshot.getChildren().iterator();

            // The sets are not cleared here; they are cleared in selectSeries or replaced by the
            // fetch callbacks. When both are empty, the cards are built at once.
            if (missingTeamIds.isEmpty() && missingLiveSeriesKeys.isEmpty()) {
                buildLiveMatches(PrileDorFragment.this);
                return;
            }
            // Each fetch's callback calls buildLiveMatches when it finishes.
            if (!missingTeamIds.isEmpty()) {
                fetchTeams(1, missingTeamIds);
            }
            if (!missingLiveSeriesKeys.isEmpty()) {
                fetchSeriesNames(1, missingLiveSeriesKeys);
            }
        }
    }
}
