/*
 * Shows the live tab of a cricket match, built from two live feeds. LiveScoreListener reads the
 * realtime score snapshot, packs it into a JSONObject and passes it to checkMissingData. Once
 * every team and player id in that snapshot has a cached name, updateMatch redraws the header and
 * innings panels, and updateBowlerAndBatters redraws the bowler and batter cards. A Firestore
 * snapshot listener loads ball-by-ball commentary into ballEvents twenty documents at a time; the
 * scroll position decides whether the live first page or an older page keyed by lastTimestamp is
 * listened to. Three chained interstitial loads keep ads ready, and AdRefreshTask shows one a few
 * seconds after an over or time out. Much state is shared through static members of
 * NewLiveMatchActivity, which must be filled before onCreateView runs; onStart and onPause attach
 * and detach the listeners as a pair.
 */
package app.live;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.livescorecard.cricketlive.R;
import app.AppUtils;
import util.StringUtils;
import app.ads.AdUnitIds;
import app.base.ClickableLinkSpan;
import app.commentary.CommentaryItem;
import app.live.RecentBallsAdapter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Timer;
import one.cricket.app.MyApplication;
import one.cricket.app.network.ResultCallback;
import one.cricket.app.live.NewLiveMatchActivity;
import one.cricket.app.player.PlayerProfileActivity;

import org.json.JSONException;
import org.json.JSONObject;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.recyclerview.widget.LinearLayoutManager;
import app.commentary.CommentaryAdapter;
import base.cricket.app.score.GreyscalePostprocessor;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import java.util.TimerTask;
import android.text.SpannableString;
import android.text.Spanned;
import app.ads.InterstitialAdHelper;
import app.base.LinkTouchMovementMethod;
import java.util.Calendar;
import android.os.Build;
import android.provider.Settings;
import android.view.animation.Animation;
import one.cricket.app.FloatingScoreService;
import one.cricket.app.PopupPermissionActivity;
import com.android.volley.RequestQueue;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

public class LiveMatchFragment extends Fragment {

    public static final int DEFAULT_TEAM_INDEX = 0;
    public Context context;
    public CommentaryAdapter commentaryAdapter;
    /**
     * Commentary rows built by applyFeed. FirstPageListener clears the list before refilling it,
     * while NextPageListener appends to it, so older pages pile up below the newest twenty. The
     * whole list is handed to the adapter after each batch.
     */
    public ArrayList<CommentaryItem> ballEvents = new ArrayList<>();
    public RequestQueue requestQueue;
    public NestedScrollView scrollView;
    public LinearLayout loadingLayout;
    public RecentBallsAdapter recentBallsAdapter;
    public ShimmerFrameLayout shimmerLayout;
    /**
     * Numeric id of the last document in the latest commentary batch, used as the startAfter
     * cursor for the next page. While it is still 0 no batch has set it, and the scroll listener
     * will not request older pages.
     */
    public long lastTimestamp = 0;

    /**
     * lastBall keeps the previous normalised ball code so that updateBallStatus can tell a real
     * change from the same state arriving again in another snapshot.
     */
    public String lastBall = "", matchTitle = "", matchSubtitle = "", matchId;

    /**
     * Read by loadFirstAd and by updateBallStatus before any ad work is started; it starts as true
     * and this class never writes it.
     */
    public boolean alertsEnabled = true;
    /**
     * Replaced from the activity in onCreateView and again from every score snapshot. Of the
     * values the code tests, "0" selects the upcoming layout, "1" allows the first ad, the
     * required rate and the follow-on text, and "2" switches to the finished layout.
     */
    public String matchStatus = "-1";
    /**
     * Over number shown in front of the balls of the over in progress; LiveScoreListener derives
     * it from the overs text of the current innings.
     */
    public int currentOver;
    /**
     * Counts BlinkTask ticks; ToggleTextRunnable uses it modulo 4 to choose between baseText and
     * altText.
     */
    public int animationTick = 0;

    /**
     * Follow-on text built by showLeadOrTrail; it alternates with baseText while the blink timer
     * runs.
     */
    public String altText = "";
    /**
     * isLoaded tells which of the two follow-on texts is currently on screen, so a fresh snapshot
     * keeps showing the same one. animationDirection flips on every BlinkTask tick.
     */
    public boolean isLoaded = false, animationDirection = false;
    /**
     * Set when the follow-on timer is started and cleared by stopTimer, so repeated snapshots do
     * not schedule a second timer.
     */
    public boolean hasLoaded = false;
    /**
     * Timer that drives BlinkTask every three seconds while the follow-on message is active; null
     * when it is not running.
     */
    public Timer followOnTimer;
    public RelativeLayout emptyStateLayout;
    /**
     * Number of commentary pages requested since the last first-page load. The scroll listeners
     * reload the first page only when it is above 1.
     */
    public int scrollCount = 0;
    /**
     * featuredPlayerId and featuredPlayerType come from the "mm" field in bindManOfTheMatch;
     * bowlerId is kept by updateBowlerAndBatters for the bowler click listeners.
     */
    public String featuredPlayerId = "", featuredPlayerType = "", bowlerId = "";
    public String team1Key = "", team2Key = "";
    public String seriesType = "", inningsWickets = "0", runs = "0";
    /**
     * When true, updateBallStatus skips the ad refresh on odd-numbered over breaks, so only every
     * second break can trigger it.
     */
    public boolean alternateOnly = false;
    //ID of team being displayed
    public String teamFkey = "";
    /**
     * Guards against adding liveScoreListener twice. onStart sets it when the listener is added
     * and onPause clears it when the listener is removed.
     */
    public boolean hasRequestedData = false;
    public String matchType = "-1";
    /**
     * Balls bowled in the current innings, taken from the snapshot; it feeds the partnership
     * figures and the remaining balls in showInningsTwo.
     */
    public int inningsBalls = 0;
    /**
     * True between onStop and the next onStart; loadFirstAd, loadSecondAd and loadThirdAd do
     * nothing while it is set.
     */
    public boolean isPaused = false;
    /**
     * Becomes true once any of the three interstitial loads succeeds. AdRefreshTask treats false
     * as a sign to clear the slots and start the load chain again.
     */
    public boolean isAdsEnabled = false;
    public View rootView;
    /**
     * Counts over or time-out transitions seen by updateBallStatus; its parity is checked when
     * alternateOnly is set.
     */
    public int refreshCount = 0;
    /**
     * At most one team-name fetch and one player-name fetch may be in flight at a time;
     * checkMissingData sets these flags and the callbacks clear them.
     */
    public boolean teamNamesLoading = false, playerNamesLoading = false;
    /**
     * Slots filled by the three chained load callbacks. AdRefreshTask shows the first non-null one
     * in this order and clears it.
     */
    public InterstitialAd primaryAd, secondaryAd, tertiaryAd;
    /**
     * True from the moment loadPage starts a query until its listener fires; it stops the
     * bottom-of-scroll check from firing another page request meanwhile.
     */
    public boolean isLoading = false;
    /**
     * Registrations of the live first-page query and of the older-page query; they are removed
     * when switching pages and in onPause.
     */
    public ListenerRegistration firstPageRequest, nextPageRequest;
    public Handler mainHandler, refreshHandler;
    /**
     * Ids seen in a snapshot that have no cached name yet. While either set is non-empty,
     * updateMatch, updateBowlerAndBatters and bindManOfTheMatch draw nothing.
     */
    public HashSet<String> unknownTeamIds, unknownPlayerIds;
    public ArrayList<String> recentBalls = new ArrayList<>();
    public String statusMessage = "", recentBallsText = "", partnershipText = "";


    //Loads the first interstitial ad while the match is live
    public static void loadFirstAd(final LiveMatchFragment liveFrag) {
        // Loads only when alerts are enabled, the match status is "1" and the fragment is not
        // stopped. The result arrives later in FirstAdLoadCallback, which may continue the chain
        // with the second load.
        if (liveFrag.alertsEnabled && liveFrag.matchStatus.equals("1") && !liveFrag.isPaused) {
            String adUnitId = AdUnitIds.interstitialAdUnitId;
            InterstitialAd.load(liveFrag.getActivity(), adUnitId, new AdRequest.Builder().build(), new FirstAdLoadCallback(liveFrag));
        }
    }

    public static void loadSecondAd(final LiveMatchFragment liveFrag) {
        // Second link of the load chain, reached only from a failed first load; it checks only the
        // paused flag, not the match status.
        if (!liveFrag.isPaused) {
            String adUnitId = AdUnitIds.interstitialAdUnitId;
            InterstitialAd.load(liveFrag.getActivity(), adUnitId, new AdRequest.Builder().build(), new SecondAdLoadCallback(liveFrag));
        }
    }

    public static void loadThirdAd(final LiveMatchFragment liveFrag) {
        // Last link of the chain; a failure here leaves tertiaryAd null and starts no further
        // load.
        if (!liveFrag.isPaused) {
            String adUnitId = AdUnitIds.interstitialAdUnitId;
            InterstitialAd.load(liveFrag.getActivity(), adUnitId, new AdRequest.Builder().build(), new ThirdAdLoadCallback(liveFrag));
        }
    }

    //Keeps the first interstitial, or tries the second load when it fails
    public static class FirstAdLoadCallback extends InterstitialAdLoadCallback {
        /**
         * Holds the fragment directly because the callback is static; every result is written into
         * that fragment's ad fields.
         */
        public final LiveMatchFragment liveFrag;

        public FirstAdLoadCallback(LiveMatchFragment liveFrag) {
            this.liveFrag = liveFrag;
        }

        @Override
        public void onAdLoaded(InterstitialAd interstitialAd) {
            // Any successful load marks ads as enabled, which lets AdRefreshTask show an ad rather
            // than restart the chain.
            liveFrag.primaryAd = interstitialAd;
            liveFrag.isAdsEnabled = true;
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            // Clearing the slot before the next load means AdRefreshTask never shows an ad from an
            // older load in this slot.
            liveFrag.primaryAd = null;
            loadSecondAd(liveFrag);
        }
    }

    public static class SecondAdLoadCallback extends InterstitialAdLoadCallback {
        /**
         * Same pattern as the first callback, writing to secondaryAd and moving on to the third
         * load on failure.
         */
        public final LiveMatchFragment liveFrag;

        public SecondAdLoadCallback(LiveMatchFragment liveFrag) {
            this.liveFrag = liveFrag;
        }

        @Override
        public void onAdLoaded(InterstitialAd interstitialAd) {
            liveFrag.secondaryAd = interstitialAd;
            liveFrag.isAdsEnabled = true;
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            liveFrag.secondaryAd = null;
            loadThirdAd(liveFrag);
        }
    }

    public static class ThirdAdLoadCallback extends InterstitialAdLoadCallback {
        /**
         * Final callback of the chain; it fills tertiaryAd or leaves it null.
         */
        public final LiveMatchFragment liveFrag;

        public ThirdAdLoadCallback(LiveMatchFragment liveFrag) {
            this.liveFrag = liveFrag;
        }

        @Override
        public void onAdLoaded(InterstitialAd interstitialAd) {
            liveFrag.tertiaryAd = interstitialAd;
            liveFrag.isAdsEnabled = true;
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            // No further load is queued here, so all three slots can stay empty until
            // AdRefreshTask or DelayRun calls loadFirstAd again.
            liveFrag.tertiaryAd = null;
        }
    }

    //Stop the ball event polling timer
    public final void stopTimer() {
        // Cancelling the timer also stops BlinkTask. hasLoaded is cleared so that a later
        // follow-on state in showLeadOrTrail can start a new timer.
        if (followOnTimer != null) {
            followOnTimer.cancel();
        }
        followOnTimer = null;
        hasLoaded = false;
    }

    //Generate DLS label following an inning
    public final String dlsLabel(int dlsType, String dlsText) {
        // Returns an empty string unless one of two shapes matches, and any parse error is logged
        // and also gives an empty string. For example, type 1 with "45" gives the reduced-overs
        // sentence built from AppUtils.formatOvers(45), and type 2 with "120.151" gives "DLS".
        String dlsTimeText = "";
        try {
            // Splitting on a literal dot gives one part for a plain number and two parts for a
            // "<a>.<b>" value; the two DLS types are told apart by that count.
            String parts[] = dlsText.split("\\.");
            //Check the dls type and modify wording
            if (!dlsText.isEmpty() && parts.length >= 1) {
                // A one-part value of "0" or blanks is treated as having no reduction, so no
                // sentence is built.
                if (dlsType == 1 && parts.length == 1 && !parts[0].trim().isEmpty() && !parts[0].trim().equals("0")) {
                    Context context = getAppContext();
                    dlsText = AppUtils.formatOvers(Integer.parseInt(parts[0]));
                    dlsTimeText = context.getResources().getString(R.string.blast_over_reduced_to) + " " + dlsText + " " + context.getResources().getString(R.string.blast_by_DLS_method);
                } else if (dlsType == 2 && parts.length == 2) {
                    dlsTimeText = "DLS";
                }
            }
        } catch (Exception e) {
            Log.e("live DLS error", "" + e.getMessage());
        }
        return dlsTimeText;
    }

    public MyApplication application;

    public NewLiveMatchActivity liveActivity;

    public final MyApplication getMyApplication() {
        // Cached after the first call; requireActivity throws if the fragment is not attached, so
        // the first call must come while it is.
        if (application == null) {
            application = (MyApplication) requireActivity().getApplication();
        }
        return application;
    }

    //Load the first page of balls again, or the next page
    public final void loadPage(int pageNo) {
        // Marks a request as in flight and shows the progress row; the listeners hide it and clear
        // the flag when their first result arrives.
        isLoading = true;
        loadingLayout.setVisibility(View.VISIBLE);
        try {
            Bundle bundle = new Bundle();
            if (pageNo == 0) {
                scrollCount = 1;
                // Page 0 listens live to the twenty highest ids. Firestore calls the listener once
                // with the current result and again on every change, so the top of the commentary
                // keeps updating.
                firstPageRequest = commentaryCollection.orderBy("id", Query.Direction.DESCENDING).limit(20L).addSnapshotListener(new FirstPageListener());
            } else {
                if (firstPageRequest != null) {
                    // Going to an older page detaches the live first-page listener, so new balls
                    // stop arriving until the user scrolls back near the top and page 0 is loaded
                    // again.
                    firstPageRequest.remove();
                }
                bundle.putInt("pages", pageNo);
                firebaseAnalytics.logEvent("commentaryScroll", bundle);
                scrollCount++;
                // Older pages start after lastTimestamp in the same descending id order. applyFeed
                // removes this registration as soon as any batch is applied, so an older page is
                // read about once rather than kept live.
                nextPageRequest = commentaryCollection.orderBy("id", Query.Direction.DESCENDING).startAfter(lastTimestamp).limit(20L).addSnapshotListener(new NextPageListener());
            }
        } catch (NullPointerException e) {
            // commentaryCollection is only created when matchId is non-empty, so a query on a
            // missing collection ends here and the not-available view is shown.
            Log.e("LiveMatchFragment", "loadPage: ", e);
            showNoMatchView();
        }
    }

    public class FirstPageListener implements EventListener<QuerySnapshot> {
        @Override
        public void onEvent(QuerySnapshot o, final FirebaseFirestoreException e) {

            // Handles the live first page. Every delivery replaces the whole list, because the
            // twenty newest documents can change as balls are added.
            final QuerySnapshot snapshot = (QuerySnapshot) o;
            isLoading = false;
            loadingLayout.setVisibility(View.GONE);
            if (e != null || snapshot == null) {
                Log.e("Error1", ": " + e.getMessage());
                return;
            }
            // Clearing first keeps the list to this page only; applyFeed then rebuilds it from the
            // snapshot.
            ballEvents.clear();
            applyFeed(snapshot);
        }
    }

    public class NextPageListener implements EventListener<QuerySnapshot> {
        @Override
        public void onEvent(QuerySnapshot o, FirebaseFirestoreException e) {
            // Handles an older page: its documents are appended to what is already in ballEvents,
            // without clearing.
            QuerySnapshot snapshot = (QuerySnapshot) o;
            isLoading = false;
            loadingLayout.setVisibility(View.GONE);
            if (e == null && snapshot != null) {
                applyFeed(snapshot);
                Log.i("LiveMatchFragment", "onEvent: " + snapshot.getDocuments());
            }
            Log.e("LiveMatchFragment", "onEvent: " + snapshot);
        }
    }

    //Joins up to three "over:text" entries into one line, ordered by over number
    public final String orderOvers(String firstOver, String secondOver, String thirdOver) {
        // Each non-empty argument is "<over>:<text>" and becomes "<over word> <over> <text> | ".
        // The labels are then joined so that over numbers increase from left to right. Example:
        // "12:1.4.0", "" and "11:6.1" give the label for 11 followed by the label for 12. If all
        // three are empty, the result is an empty string. Parse errors fall through to an empty
        // string.
        try {
            int ao = 0;
            int bo = 0;
            int co = 0;
            String firstLabel = "";
            String secondLabel = "";
            String thirdLabel = "";
            if (!firstOver.isEmpty()) {
                // A missing argument keeps its number at 0, so it always sorts first and adds an
                // empty label, which leaves the order of the real overs unchanged.
                ao = Integer.parseInt(firstOver.split(":")[0]);
                firstLabel = getAppContext().getResources().getString(R.string.blast_blast_blast_over) + " " + ao + " " + firstOver.split(":")[1] + " | ";
            }
            if (!secondOver.isEmpty()) {
                bo = Integer.parseInt(secondOver.split(":")[0]);
                secondLabel = getAppContext().getResources().getString(R.string.blast_blast_blast_over) + " " + bo + " " + secondOver.split(":")[1] + " | ";
            }
            if (!thirdOver.isEmpty()) {
                co = Integer.parseInt(thirdOver.split(":")[0]);
                thirdLabel = getAppContext().getResources().getString(R.string.blast_blast_blast_over) + " " + co + " " + thirdOver.split(":")[1] + " | ";
            }
            // Finds the largest over first to put it last, then orders the other two. For example,
            // ao 12, bo 10, co 11 gives bo, co, ao, which is second, third, first.
            if (ao > bo && ao > co) {
                if (bo > co) {
                    return thirdLabel + secondLabel + firstLabel;
                } else {
                    return secondLabel + thirdLabel + firstLabel;
                }
            } else if (bo > ao && bo > co) {
                if (ao > co) {
                    return thirdLabel + firstLabel + secondLabel;
                } else {
                    return firstLabel + thirdLabel + secondLabel;
                }
            } else if (co > ao && co > bo) {
                if (ao > bo) {
                    return secondLabel + firstLabel + thirdLabel;
                } else {
                    return firstLabel + secondLabel + thirdLabel;
                }
            }
        } catch (Exception e) {

        }
        return "";
    }

    public final Context getAppContext() {
        // Caches getContext() on first use; before the fragment is attached this can still be
        // null, and every caller that reads resources depends on it.
        if (context == null) {
            context = getContext();
        }
        return context;
    }

    public final NewLiveMatchActivity getLiveActivity() {
        // Caches the host activity after casting it; the cast assumes the fragment only lives
        // inside NewLiveMatchActivity.
        if (liveActivity == null) {
            liveActivity = (NewLiveMatchActivity) requireActivity();
        }
        return liveActivity;
    }

    //Shortens the first word of a name to its capital initial
    public final String shortenName(String name) {
        // A single word, or blank input, is returned as it came. Otherwise only the initial of the
        // first word is kept: "first last" gives "F last", because the rest of the original string
        // is appended from the end of the first word.
        String[] parts = name.trim().split(" ");
        if (parts.length <= 1) {
            return name;
        }
        // The substring uses the untrimmed name, so the space before the second word is kept in
        // the result.
        return parts[0].trim().toUpperCase().charAt(0) + name.substring(parts[0].length());
    }

    //Upper-cases the first letter of a name
    public final String capitalizeFirst(String name) {
        // An empty string returns at once, because substring(0, 1) would throw on it. "first last"
        // gives "First last"; the other letters keep their case.
        if (name.isEmpty()) {
            return name;
        }
        return name.substring(0, 1).toUpperCase() + name.substring(1);
    }

    public class PlayerNamesCallback implements ResultCallback {

        /**
         * Keeps the snapshot that triggered the fetch, so it can be redrawn once the names arrive.
         */
        public final JSONObject payload;

        public PlayerNamesCallback(JSONObject payload) {
            this.payload = payload;
        }

        @Override
        public void onSuccess(HashSet<String> unknownPlayerIds) {
            // The returned set replaces unknownPlayerIds, so the next check reads what the fetch
            // reported rather than the ids collected earlier.
            playerNamesLoading = false;
            // updateBowlerAndBatters draws only when the set is empty; a non-empty result leaves
            // the cards as they were and shows the toast.
            LiveMatchFragment.this.unknownPlayerIds = unknownPlayerIds;
            updateBowlerAndBatters(payload);
            if (unknownPlayerIds.isEmpty()) return;
            Toast.makeText(getAppContext(), "Something went wrong", Toast.LENGTH_LONG).show();

        }

        @Override
        public void onError(Exception ex) {
            // On error the field keeps the ids collected before the fetch, so the toast shows
            // whenever any were pending.
            playerNamesLoading = false;
            if (unknownPlayerIds.isEmpty()) return;
            Toast.makeText(getAppContext(), "Something went wrong", Toast.LENGTH_LONG).show();
        }
    }

    public class TeamNamesCallback implements ResultCallback {

        /**
         * Keeps the snapshot that triggered the team fetch, so it can be redrawn once the names
         * arrive.
         */
        public final JSONObject payload;

        public TeamNamesCallback(JSONObject payload) {
            this.payload = payload;
        }

        @Override
        public void onSuccess(HashSet<String> unknownIds) {

            // As with players, the set from the callback becomes the new unknownTeamIds, and
            // updateMatch draws only when it is empty.
            teamNamesLoading = false;
            unknownTeamIds = unknownIds;
            //Update our main views
            try {
                // updateMatch can throw while parsing the snapshot; catching here makes sure the
                // toast check below still runs.
                updateMatch(payload);
            } catch (Exception ce) {
                ce.printStackTrace();
            }
            if (unknownTeamIds.isEmpty()) return;
            Toast.makeText(getAppContext(), "Something went wrong", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(Exception ex) {
            teamNamesLoading = false;
            if (unknownTeamIds.isEmpty()) return;
            Toast.makeText(getAppContext(), "Something went wrong", Toast.LENGTH_LONG).show();
        }
    }

    //Collects player and team ids missing from the cache, fetches them, then updates the views
    public final void checkMissingData(JSONObject snapshot) throws JSONException {

        // A name of "NA" from the application cache marks an unknown id. Every player and team id
        // the views will need is collected first, so one fetch of each kind can cover them all.
        String bowler = snapshot.getString("b");
        if (!bowler.isEmpty() && getMyApplication().getPlayerName(bowler).equals("NA"))
            unknownPlayerIds.add(bowler);
        // "p" holds both batter ids separated by a dot; a "*" marker on one of them is stripped
        // before the lookup.
        for (String batter : snapshot.getString("p").split("\\.")) {
            batter = batter.replace("*", "");
            if (!batter.isEmpty() && getMyApplication().getPlayerName(batter).equals("NA"))
                unknownPlayerIds.add(batter);
        }
        // Only the first dot-separated part of "x", "y", "z" and "mm" is a player id; the other
        // parts are figures that are not looked up.
        String x = snapshot.getString("x").split("\\.")[0];
        if (!x.isEmpty() && getMyApplication().getPlayerName(x).equals("NA"))
            unknownPlayerIds.add(x);
        String y = snapshot.getString("y").split("\\.")[0];
        if (!y.isEmpty() && getMyApplication().getPlayerName(y).equals("NA"))
            unknownPlayerIds.add(y);
        String z = snapshot.getString("z").split("\\.")[0];
        if (!z.isEmpty() && getMyApplication().getPlayerName(z).equals("NA"))
            unknownPlayerIds.add(z);
        String m = snapshot.getString("mm").split("\\.")[0];
        if (!m.isEmpty() && getMyApplication().getPlayerName(m).equals("NA"))
            unknownPlayerIds.add(m);
        // "a" lists the team ids separated by dots; each unknown one is queued for the team fetch.
        for (String teamId : snapshot.getString("a").split("\\.")) {
            if (!teamId.isEmpty() && getMyApplication().getTeamName(teamId).equals("NA"))
                unknownTeamIds.add(teamId);
        }
        // The second part of "mm" is a team id; a value without a dot has no team part and adds
        // nothing.
        String mm[] = snapshot.getString("mm").split("\\.");
        String manOfTheMatchTeam;
        if (mm.length >= 2) manOfTheMatchTeam = mm[1];
        else manOfTheMatchTeam = "";
        if (!manOfTheMatchTeam.isEmpty() && getMyApplication().getTeamName(manOfTheMatchTeam).equals("NA"))
            unknownTeamIds.add(manOfTheMatchTeam);
        // With no unknown players the cards are drawn at once. Otherwise a fetch starts only if
        // none is running; a fetch already in flight will call back with the same snapshot type
        // and redraw then.
        if (unknownPlayerIds.isEmpty())
            updateBowlerAndBatters(snapshot); //Show up bowler and batters
        else if (!playerNamesLoading) {
            if (unknownPlayerIds.isEmpty()) updateBowlerAndBatters(snapshot);
            else {
                // The callback keeps this snapshot, so the views are drawn from the data that
                // caused the fetch, not from a later one.
                getMyApplication().fetchPlayersMap(requestQueue, unknownPlayerIds, new PlayerNamesCallback(snapshot));
                playerNamesLoading = true;
            }
        }
        // Team names follow the same rule: draw now when all are known, or start one fetch and
        // draw from TeamNamesCallback when it completes.
        if (unknownTeamIds.isEmpty()) updateMatch(snapshot);
        else if (!teamNamesLoading) {
            if (unknownTeamIds.isEmpty()) {
                try {
                    updateMatch(snapshot);
                } catch (Exception ce) {
                    ce.printStackTrace();
                }
            } else {
                getMyApplication().fetchTeamsMap(requestQueue, unknownTeamIds, new TeamNamesCallback(snapshot));
                teamNamesLoading = true;
            }
        }
    }

    //Splits "|"-separated recent overs into a label, the balls and the over total, with "|" between overs
    public final ArrayList<String> parseRecentOvers(String recent) {
        // Each "|"-separated over is "<word> <number> <balls>", with the balls separated by dots.
        // For "Over 12 1.4.wd.0.6.1.2" the list gets "Over 12", the seven balls and " = 15": the
        // digits give 14, plus 1 for the wide. A "|" goes between overs, and the last one is
        // removed.
        String[] overs = recent.split("\\|");
        ArrayList<String> list = new ArrayList<>();
        ArrayList<String> balls = new ArrayList<>();
        try {
            for (String over : overs) {
                String trimmed = over.trim();
                // The third space-separated field holds the balls; an over with fewer than three
                // fields throws here, and the catch returns what was built so far.
                String[] ballParts = trimmed.split(" ")[2].split("\\.");
                balls.clear();
                balls.addAll(Arrays.asList(ballParts));
                int extras = 0;
                for (int i = 0; i < balls.size(); i++) {
                    // Wides and no-balls are counted once each as an extra run and also lengthen
                    // the over. A code such as "wd1" still adds its digit in the run loop below.
                    if (balls.get(i).contains("wd") || balls.get(i).contains("nb")) {
                        extras++;
                    }
                }
                //Pad the over to six balls plus extras
                for (int size = balls.size(); size < extras + 6; size++) {
                    balls.add("");
                }
                // The first two fields, such as the over word and its number, become the label
                // cell in front of the balls.
                list.add(trimmed.split(" ")[0] + " " + trimmed.split(" ")[1]);
                int overRuns = 0;
                for (int i = 0; i < balls.size(); i++) {
                    // Each ball adds the value of the first digit checked in the order 4, 6, 1, 2,
                    // 3, so "W" and "0" add nothing. Padding cells are empty and add nothing
                    // either.
                    if (balls.get(i).contains("4")) {
                        overRuns += 4;
                    } else if (balls.get(i).contains("6")) {
                        overRuns += 6;
                    } else if (balls.get(i).contains("1")) {
                        overRuns++;
                    } else if (balls.get(i).contains("2")) {
                        overRuns += 2;
                    } else if (balls.get(i).contains("3")) {
                        overRuns += 3;
                    }
                    list.add(balls.get(i));
                }
                // The extras are added again here because a bare "wd" or "nb" carries no digit;
                // "Over 13 1.0" is padded with four empty cells and totals " = 1".
                list.add(" = " + (overRuns + extras));
                list.add("|");
            }
            // Drops the separator added after the last over, so the list ends with that over's
            // total.
            list.remove(list.size() - 1);
        } catch (Exception e) {
            Log.e("liveLoadRecentError", "" + e.getMessage());
        }
        return list;
    }

    //Show a placeholder bowler unless the match status is "0"
    public final void resetBowlerView() {
        // For any status other than "0" the bowler row shows a bare "-" name with the figures
        // hidden. updateBowlerAndBatters then fills the real values if the snapshot has a bowler.
        if (!matchStatus.equals("0")) {
            rootView.findViewById(R.id.live_bowler_name).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.live_bowler_wickets_runs).setVisibility(View.GONE);
            rootView.findViewById(R.id.live_bowler_stats_layout).setVisibility(View.GONE);
            ((TextView) rootView.findViewById(R.id.live_bowler_name)).setText("-");
        }
    }


    public class ScrollListener implements NestedScrollView.OnScrollChangeListener {
        //Handle scrolling for loading next set of commentary entries
        @Override
        public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            // The bottom is reached when the scroll offset equals the content height minus the
            // viewport height. An older page is requested only if no query is running and a cursor
            // exists. Near the top, the live first page is restored only after paging, and
            // loadPage(0) resets scrollCount to 1 so this happens once.
            if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                if (!isLoading && lastTimestamp != 0)
                    loadPage(1);

            } else if (scrollY < 3000 && scrollCount > 1)
                loadPage(0);
        }
    }

    public class PlayerProfileClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Opens the profile of the match's featured player, with the type and team taken from
            // the "mm" field by bindManOfTheMatch.
            Intent intent = new Intent(requireActivity(), PlayerProfileActivity.class);
            intent.putExtra("player_id", featuredPlayerId);
            intent.putExtra("player_type", featuredPlayerType);
            intent.putExtra("series_type", seriesType);
            intent.putExtra("match_type", matchType);
            intent.putExtra("team_fkey", teamFkey);
            launchWithAd(intent);
        }
    }

    public DatabaseReference scoreReference;
    /**
     * List given to CommentaryAdapter when it is created; applyFeed later passes ballEvents to the
     * adapter through updateItems.
     */
    public ArrayList<CommentaryItem> commentaryItems = new ArrayList<>();
    /**
     * Ids of the two current batters without the "*" marker; empty until a snapshot has been
     * drawn, and the click listeners do nothing while empty.
     */
    public String player1Id = "", player2Id = "";
    /**
     * Set in onCreateView when the stored install time is less than five days before now.
     */
    public boolean isNewUser=false;
    public CollectionReference commentaryCollection;
    public FirebaseAnalytics firebaseAnalytics;
    public InterstitialAd mobileAd;

    public RecyclerView recentRecycler;
    public TextView runNeededComment;
    public ValueEventListener liveScoreListener;
    /**
     * Recent-overs text drawn last; LiveScoreListener reparses and redraws the strip only when the
     * new text differs.
     */
    public String shownRecentOversText = "";
    public ArrayList<String> recentOverItems=new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Match identity, status, type and request queue are copied from static members of
        // NewLiveMatchActivity, so the activity must have set them before this fragment is
        // created.
        rootView=inflater.inflate(R.layout.fragment_live_match, container, false);
        matchType=NewLiveMatchActivity.matchType+"";
        matchStatus = NewLiveMatchActivity.status;
        matchId=NewLiveMatchActivity.matchKey;
        requestQueue=NewLiveMatchActivity.requestQueue;
        matchTitle = NewLiveMatchActivity.matchTitle.toUpperCase();

        // Both sets are created before any listener can fire, because checkMissingData and the
        // update methods read them without null checks.
        unknownTeamIds = new HashSet<>();
        unknownPlayerIds = new HashSet<>();

        firebaseAnalytics = FirebaseAnalytics.getInstance(getAppContext());

        runNeededComment = (TextView) rootView.findViewById(R.id.run_needed_comment);

        emptyStateLayout = (RelativeLayout) rootView.findViewById(R.id.live_tab_no_internet);

        // flag users who installed the app less than five days ago
        try {
            java.util.Date install = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(getMyApplication().getExtrasPrefs().getString("appInstallTime", "0000-00-00 00:00:00"));
            // 432000000 ms is five days. A stored value that does not parse as yyyy-MM-dd HH:mm:ss
            // is logged and leaves the flag false.
            if ((new Date().getTime() - install.getTime())< 432000000L)
                isNewUser = true;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        rootView.findViewById(R.id.live_player1_name).
                setOnClickListener(new Player1NameClickListener());

        rootView.findViewById(R.id.live_player2_name).
                setOnClickListener(
                new Player2NameClickListener()
        );

        rootView.findViewById(R.id.live_player1_image).
                setOnClickListener(
                new Player1ImageClickListener()
        );

        rootView.findViewById(R.id.live_player2_image).
                setOnClickListener(
                new Player2ImageClickListener()
        );

        rootView.findViewById(R.id.live_view_man_of_the_match_player_image).
                setOnClickListener(
                new FeaturedPlayerProfileClickListener()
        );

        rootView.findViewById(R.id.live_view_man_of_the_match_player_name).
                setOnClickListener(
                new PlayerProfileClickListener()
        );

        rootView.findViewById(R.id.live_bowler_image).
                setOnClickListener(new BowlerImageClickListener());
        rootView.findViewById(R.id.live_bowler_name).
                setOnClickListener(
                        new BowlerNameClickListener()
                );

        // Live score data lives under "sV4/<matchId>" in the realtime database. The listener is
        // created here but only attached in onStart, so no updates arrive before the fragment
        // starts.
        scoreReference = FirebaseDatabase.getInstance().getReference("sV4").child(matchId);
        Log.e("LiveMatchFragment", "onCreateView:A -> sV4");
        liveScoreListener = new LiveScoreListener();
        shimmerLayout=rootView.findViewById(R.id.live_shimmer_view_container);
        scrollView = (NestedScrollView) rootView.findViewById(R.id.live_scroll);
        recentRecycler = (RecyclerView) rootView.findViewById(R.id.live_recent_recycler);
        // Sets the pin button's activated state from whether this match is the pinned one.
        updateFavouriteState();

        // The pin button belongs to the activity's layout and is reached through a static field;
        // its listener toggles the floating score for this match.
        NewLiveMatchActivity.pinScoreButton.setOnClickListener(new FloatingScoreToggleListener());

        //commentary
        if (!matchId.equals("")) {
            // Commentary documents live in "commentary/<matchId>/items". With an empty matchId the
            // collection stays null and loadPage falls into its NullPointerException branch.
            commentaryCollection = FirebaseFirestore.getInstance().collection("commentary").document(matchId).collection("items");

        }

        final RecyclerView recyclerView = rootView.findViewById(R.id.live_commentary_recycler);

        RecyclerView.LayoutManager commentaryLayoutManager = new LinearLayoutManager(getAppContext());
        recyclerView.setLayoutManager(commentaryLayoutManager);
        // The adapter starts with the empty commentaryItems list; applyFeed later swaps in
        // ballEvents.
        commentaryAdapter = new CommentaryAdapter(getAppContext(), commentaryItems);
        recyclerView.setAdapter(commentaryAdapter);
        loadingLayout = rootView.findViewById(R.id.live_commentary_progress);


        // Paging depends on this listener: reaching the bottom loads older commentary, and
        // returning near the top restores the live first page.
        scrollView.setOnScrollChangeListener(new ScrollListener());

        rootView.findViewById(R.id.no_internet_btn_retry).setOnClickListener(new TrueFlagClickListener());

        // With a connection this shows the shimmer placeholder until data arrives; without one it
        // shows the no-internet layout.
        setLoadingState(Boolean.FALSE);


        return rootView;
    }


    public final void resetBatterStats(int position){
        // Puts placeholder values into one batter row before real figures are drawn, so a missing
        // figure does not leave stale numbers from an earlier snapshot. Nothing is reset when the
        // status is "0".
        if(!matchStatus.equals("0")){
            rootView.findViewById(R.id.live_view_batting).
                    setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.live_pship_lastwkt_status_layout).
                    setVisibility(View.VISIBLE);
            if(position==1){
            ((TextView)rootView.findViewById(R.id.live_player1_name)).
                    setText("-");
                ((TextView)rootView.findViewById(R.id.live_player1_runs)).
                        setText("--");
                ((TextView)rootView.findViewById(R.id.live_player1_balls)).
                        setText("--");
                ((TextView)rootView.findViewById(R.id.live_player1_sr)).
                        setText("");
                ((TextView)rootView.findViewById(R.id.live_player1_four)).
                        setText("-");
                ((TextView)rootView.findViewById(R.id.live_player1_six)).
                        setText("-");
                // Only the first-row reset hides both bat icons and sets the second row's strike
                // rate; updateBowlerAndBatters resets row 1 first, so both icons start hidden
                // before the strike check.
                rootView.findViewById(R.id.live_player1_bat_icon).setVisibility(View.GONE);
                rootView.findViewById(R.id.live_player2_bat_icon).setVisibility(View.GONE);
                ((SimpleDraweeView) rootView.findViewById(R.id.live_player1_image)).setImageURI("");
                ((TextView)rootView.findViewById(R.id.live_player2_sr)).
                        setText("0.00");
                // Full opacity is restored here because loadPlayerImage dims a row to half opacity
                // and nothing else undoes it.
                rootView.findViewById(R.id.live_player1_layout).setAlpha(1.0f);
            }
            else{
                ((TextView)rootView.findViewById(R.id.live_player2_name)).
                        setText("-");
                ((TextView)rootView.findViewById(R.id.live_player2_runs)).
                        setText("--");
                ((TextView)rootView.findViewById(R.id.live_player2_balls)).
                        setText("--");
                ((TextView)rootView.findViewById(R.id.live_player2_sr)).
                        setText("");
                ((TextView)rootView.findViewById(R.id.live_player2_four)).
                        setText("-");
                ((TextView)rootView.findViewById(R.id.live_player2_six)).
                        setText("-");
                ((TextView)rootView.findViewById(R.id.live_player2_sr)).
                        setText("0.00");
                ((SimpleDraweeView) rootView.findViewById(R.id.live_player2_image)).setImageURI("");
                rootView.findViewById(R.id.live_player2_layout).setAlpha(1.0f);
            }
        }
    }

    public final void resetHeaderScore() {
        getLiveActivity().findViewById(R.id.live_title_toolbar).setVisibility(View.GONE);
            ((TextView) getLiveActivity().findViewById(R.id.live_short_team1)).setText("-");
            ((TextView) getLiveActivity().findViewById(R.id.live_main1_score)).setText("-/-");
            ((TextView) getLiveActivity().findViewById(R.id.live_main1_over)).setText("-");
    }

    public final void loadPlayerImage(int playerType, String imgName) {

        // The "*" marker is stripped from the id before the image URL is built.
        ImageRequestBuilder requestBuilder =
                ImageRequestBuilder.newBuilderWithSource(Uri.parse(getMyApplication().getPlayerImageUrl(imgName.replace("*", ""))));
        // The image is drawn through GreyscalePostprocessor.
        requestBuilder.setPostprocessor(new GreyscalePostprocessor());
        ImageRequest imageRequest = requestBuilder.build();

        if (playerType == 0) {
            (rootView.findViewById(R.id.player1_img_layout)).
                    setBackground(getResources().getDrawable(R.drawable.live_player_img_bg_normal));
            // Row 0 is the first batter and any other value is the second; the chosen row is
            // dimmed to half opacity and its frame reset to the normal background.
            rootView.findViewById(R.id.live_player1_layout).setAlpha(0.5f);
            PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder();
            // Passing the old controller lets Fresco reuse the view's existing controller while
            // switching to the new request.
            controllerBuilder.setOldController(((SimpleDraweeView) rootView.findViewById(R.id.live_player1_image)).getController());
            controllerBuilder.setImageRequest(imageRequest);

            ((SimpleDraweeView) rootView.findViewById(R.id.live_player1_image)).
                    setController(controllerBuilder.build()
                    );
        } else {
            (rootView.findViewById(R.id.player2_img_layout)).
                    setBackground(getResources().getDrawable(R.drawable.live_player_img_bg_normal));

            rootView.findViewById(R.id.live_player2_layout).setAlpha(0.5f);

            PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder();
            controllerBuilder.setOldController(((SimpleDraweeView) rootView.findViewById(R.id.live_player2_image)).getController());
            controllerBuilder.setImageRequest(imageRequest);
            ((SimpleDraweeView) rootView.findViewById(R.id.live_player2_image)).
                    setController(controllerBuilder.build());
        }

    }



    public class BowlerNameClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Bowler profiles are opened with player type "0" and the bowling team key stored in
            // NewLiveMatchActivity.
            Intent iProfile = new Intent(requireActivity(), PlayerProfileActivity.class);
            iProfile.putExtra("player_id", bowlerId);
            iProfile.putExtra("player_type", "0");
            iProfile.putExtra("series_type",seriesType);
            iProfile.putExtra("match_type",matchType);
            iProfile.putExtra("team_fkey", NewLiveMatchActivity.bowlingTeamKey);
            launchWithAd(iProfile);
        }
    }

    public class BowlerImageClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Same intent as the bowler name click, bound to the bowler image.
            Intent iProfile = new Intent(requireActivity(), PlayerProfileActivity.class);
            iProfile.putExtra("player_id", bowlerId);
            iProfile.putExtra("player_type", "0");
            iProfile.putExtra("series_type",seriesType);
            iProfile.putExtra("match_type",matchType);
            iProfile.putExtra("team_fkey", NewLiveMatchActivity.bowlingTeamKey);
            launchWithAd(iProfile);
        }
    }


    public class FeaturedPlayerProfileClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Opens the featured player's profile from the image in the man-of-the-match card.
            Intent iProfile = new Intent(requireActivity(), PlayerProfileActivity.class);
            iProfile.putExtra("player_id", featuredPlayerId);
            iProfile.putExtra("player_type", featuredPlayerType);
            iProfile.putExtra("series_type",seriesType);
            iProfile.putExtra("match_type",matchType);
            iProfile.putExtra("team_fkey", teamFkey);
            launchWithAd(iProfile);
        }
    }

    public class Player2ImageClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The click does nothing until updateBowlerAndBatters has stored an id for the second
            // batter; batters always open with type "1" and the batting team key.
            if (!player2Id.equals("")) {
                Intent iProfile = new Intent(requireActivity(), PlayerProfileActivity.class);
                iProfile.putExtra("player_id", player2Id);
                iProfile.putExtra("player_type", "1");
                iProfile.putExtra("series_type",seriesType);
                iProfile.putExtra("match_type",matchType);
                iProfile.putExtra("team_fkey", NewLiveMatchActivity.battingTeamKey);
                launchWithAd(iProfile);
            }
        }
    }

    public class Player1ImageClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Same guard and extras as the second batter, for the first batter's image.
            if (!player1Id.equals("")) {
                Intent iProfile = new Intent(requireActivity(), PlayerProfileActivity.class);
                iProfile.putExtra("player_id", player1Id);
                iProfile.putExtra("player_type", "1");
                iProfile.putExtra("series_type",seriesType);
                iProfile.putExtra("match_type",matchType);
                iProfile.putExtra("team_fkey", NewLiveMatchActivity.battingTeamKey);
                launchWithAd(iProfile);
            }
        }

    }

    public class Player2NameClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Name tap on the second batter; same intent as the image tap.
            if(!player2Id.equals("")) {
                Intent iProfile = new Intent(requireActivity(), PlayerProfileActivity.class);
                iProfile.putExtra("player_id", player2Id);
                iProfile.putExtra("player_type", "1");
                iProfile.putExtra("series_type",seriesType);
                iProfile.putExtra("match_type",matchType);
                iProfile.putExtra("team_fkey", NewLiveMatchActivity.battingTeamKey);
                launchWithAd(iProfile);
            }
        }
    }


    public final void updateBallStatus(String currentBallStatus, String dayStatus) {
        // An empty ball status leaves the current ball text as it is, and it also leaves lastBall
        // unchanged.
        if (!currentBallStatus.isEmpty()) {
            // Short ball codes are normalised; longer texts are kept as sent
            if (currentBallStatus.length() < 5) {
                // Only short codes are trimmed and upper-cased before the lookup, so "wd1" matches
                // "WD1". Longer free text such as "TIME OUT" keeps its own case.
                currentBallStatus = currentBallStatus.trim().toUpperCase();
            }
            // The old value is taken before lastBall is overwritten, because the refresh check
            // below compares the two.
            String previousBall = lastBall;
            lastBall = currentBallStatus;
            // Unknown codes come back unchanged and are shown as sent.
            String ballText = replaceCurentBallStatus(currentBallStatus);
            String extrasBreak = "";
            // In test matches the second part of dayStatus tells the current break
            if (matchType.equals("2") && !dayStatus.isEmpty() && dayStatus.split("/").length > 2
                    && !dayStatus.split("/")[1].isEmpty()) {
                try {
                    switch (dayStatus.split("/")[1].trim()) {
                        case "1":
                            extrasBreak = getAppContext().getResources().getString(R.string.tea_break);
                            break;
                        case "2":
                            extrasBreak = getAppContext().getResources().getString(R.string.stumps_break);
                            break;
                        case "3":
                            break;
                        case "0":
                            extrasBreak = getAppContext().getResources().getString(R.string.lunch_break);
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    StringUtils.logError(e,
                            StringUtils.startBuilder(":   "),
                            "dayStatus1 error");
                    extrasBreak = "";
                }
            }
            if (extrasBreak.isEmpty()) {
                // Text size goes down as the trimmed text gets longer. A two-character code uses
                // 40, text of up to 4 characters uses 28, up to 17 uses 18, up to 25 uses 16, and
                // anything longer uses 13.
                if (ballText.trim().length() <= 2) {
                    ((TextView) getLiveActivity().findViewById(R.id.live_current_ball)).setTextSize(40);
                } else if (ballText.trim().length() <= 4) {
                    ((TextView) getLiveActivity().findViewById(R.id.live_current_ball)).setTextSize(28);
                } else if (ballText.trim().length() <= 17) {
                    ((TextView) getLiveActivity().findViewById(R.id.live_current_ball)).setTextSize(18);
                } else if (ballText.trim().length() <= 25) {
                    ((TextView) getLiveActivity().findViewById(R.id.live_current_ball)).setTextSize(16);
                } else {
                    ((TextView) getLiveActivity().findViewById(R.id.live_current_ball)).setTextSize(13);
                }
                ((TextView) getLiveActivity().findViewById(R.id.live_current_ball)).setText(ballText);
            } else {
                ((TextView) getLiveActivity().findViewById(R.id.live_current_ball)).setTextSize(18);
                ((TextView) getLiveActivity().findViewById(R.id.live_current_ball)).setText(extrasBreak);
            }
            // A new over or time out schedules the refresh task
            if (!previousBall.equals("") && !previousBall.equals(lastBall) &&
                    (currentBallStatus.equals("O") ||
                            currentBallStatus.equalsIgnoreCase("TIME OUT"))) {
                // Runs only when the status changes into "O" or "TIME OUT" after some other
                // non-empty status, so the first snapshot and repeated snapshots of the same break
                // are ignored.
                refreshCount++;
                // With alternateOnly set, odd counts are skipped: the first break is skipped, the
                // second posts the task.
                if (alertsEnabled && (!alternateOnly || refreshCount % 2 != 1)) {
                    Runnable adRefreshTask = new AdRefreshTask();
                    // handler is created in onStart, and isAdded avoids posting to a fragment that
                    // has been detached. The 4000 ms delay shows the ad a few seconds after the
                    // break appears.
                    if (handler != null) {
                        if (isAdded()) {
                            handler.postDelayed(adRefreshTask, 4000);
                        }
                    }
                }
            }
        }
    }

    // Maps a ball code to its display text; unknown codes are shown as they are
    private String replaceCurentBallStatus(String currentBallStatus) {
        // Each known code is replaced by a localised string resource, except "RUKA", which uses a
        // fixed English text. "U" and "TU" map to the same string.
        switch (currentBallStatus) {
            case "WD":
                currentBallStatus = StringUtils.getString(this, R.string.wide_ball);
                break;

            case "WD1":
                currentBallStatus = StringUtils.getString(this, R.string.wide_plus_single);
                break;

            case "WD2":
                currentBallStatus = StringUtils.getString(this, R.string.wide_plus_double);
                break;

            case "WD3":
                currentBallStatus = StringUtils.getString(this, R.string.wide_plus_triple);
                break;

            case "WD4":
                currentBallStatus = StringUtils.getString(this, R.string.wide_plus_four);
                break;

            case "WD5":
                currentBallStatus = StringUtils.getString(this, R.string.wide_plus_five);
                break;

            case "WD6":
                currentBallStatus = StringUtils.getString(this, R.string.wide_plus_six);
                break;

            case "NB":
                currentBallStatus = StringUtils.getString(this, R.string.blast_no_ball_bracket);
                break;

            case "NB1":
                currentBallStatus = StringUtils.getString(this, R.string.blast_no_ball_plus_single);
                break;

            case "NB2":
                currentBallStatus = StringUtils.getString(this, R.string.blast_blast_no_ball_plus_double);
                break;

            case "NB3":
                currentBallStatus = StringUtils.getString(this, R.string.blast_no_ball_plus_triple);
                break;

            case "NB4":
                currentBallStatus = StringUtils.getString(this, R.string.blast_no_ball_plus_four);
                break;

            case "NB5":
                currentBallStatus = StringUtils.getString(this, R.string.blast_blast_no_ball_plus_five);
                break;

            case "NB6":
                currentBallStatus = StringUtils.getString(this, R.string.blast_no_ball_plus_six);
                break;

            case "NO":
                currentBallStatus = StringUtils.getString(this, R.string.blast_not_out);
                break;

            case "FH":
                currentBallStatus = StringUtils.getString(this, R.string.blast_free_hit_bracket);
                break;

            case "BA":
                currentBallStatus = StringUtils.getString(this, R.string.blast_ball_in_air);
                break;

            case "CC":
                currentBallStatus = StringUtils.getString(this, R.string.blast_covers_coming);
                break;

            case "CD":
                currentBallStatus = StringUtils.getString(this, R.string.blast_catch_drop);
                break;

            case "LB":
                currentBallStatus = StringUtils.getString(this, R.string.leg_by);
                break;

            case "LB1":
                currentBallStatus = StringUtils.getString(this, R.string.leg_by_single);
                break;

            case "LB2":
                currentBallStatus = StringUtils.getString(this, R.string.leg_by_double);
                break;

            case "LB3":
                currentBallStatus = StringUtils.getString(this, R.string.leg_by_triple);
                break;

            case "LB4":
                currentBallStatus = StringUtils.getString(this, R.string.leg_by_four);
                break;

            case "BY1":
                currentBallStatus = StringUtils.getString(this, R.string.blast_bye_single);
                break;

            case "BY2":
                currentBallStatus = StringUtils.getString(this, R.string.blast_bye_double);
                break;

            case "BY3":
                currentBallStatus = StringUtils.getString(this, R.string.blast_bye_triple);
                break;

            case "BY4":
                currentBallStatus = StringUtils.getString(this, R.string.blast_bye_four);
                break;

            case "W":
                currentBallStatus = StringUtils.getString(this, R.string.wicket);
                break;

            case "^1":
                currentBallStatus = StringUtils.getString(this, R.string.blast_bowled_out);
                break;

            case "^2":
                currentBallStatus = StringUtils.getString(this, R.string.blast_caught_out);
                break;

            case "^3":
                currentBallStatus = StringUtils.getString(this, R.string.blast_caught_and_bowled);
                break;

            case "^4":
                currentBallStatus = StringUtils.getString(this, R.string.run_out);
                break;

            case "^5":
                currentBallStatus = StringUtils.getString(this, R.string.lbw_out);
                break;
            case "RUKA":
                currentBallStatus = "Bowler stopped";
                break;
            case "^11":
                currentBallStatus = StringUtils.getString(this, R.string.retired_hurt);
                break;
            case "^12":
                currentBallStatus = StringUtils.getString(this, R.string.retired_out);
                break;

            case "^6":
                currentBallStatus = StringUtils.getString(this, R.string.blast_hit_wicket);
                break;

            case "^8":
                currentBallStatus = StringUtils.getString(this, R.string.stump_out);
                break;

            case "^9":
                currentBallStatus = StringUtils.getString(this, R.string.mankaded);
                break;

            case "B":
                currentBallStatus = StringUtils.getString(this, R.string.blast_ball);
                break;

            case "O":
                currentBallStatus = StringUtils.getString(this, R.string.blast_blast_blast_over);
                break;

            case "S":
                currentBallStatus = StringUtils.getString(this, R.string.blast_spinner_aaya);
                break;

            case "F":
                currentBallStatus = StringUtils.getString(this, R.string.blast_faster_aaya);
                break;

            case "I":
                currentBallStatus = StringUtils.getString(this, R.string.inning_break);
                break;

            case "P":
                currentBallStatus = StringUtils.getString(this, R.string.player_injured);
                break;

            case "A":
                currentBallStatus = StringUtils.getString(this, R.string.blast_appeal);
                break;

            case "E":
                currentBallStatus = StringUtils.getString(this, R.string.player_entering);
                break;

            case "U":
                currentBallStatus = StringUtils.getString(this, R.string.third_umpire);
                break;

            case "TU":
                currentBallStatus = StringUtils.getString(this, R.string.third_umpire);
                break;

            case "D":
                currentBallStatus = StringUtils.getString(this, R.string.cup_ratedrizzle);
                break;

            // Any code not listed, including longer free text, is returned as it came and shown
            // directly.
            default:
                break;
        }
        return currentBallStatus;
    }

    public final void updateRunRate(String runs, String overs) {
        // Run rate is runs per six balls, rounded to two decimals through the ×100, round and ÷100
        // steps. For example, 100 runs in 66 balls is 100 / 11 = 9.0909, which becomes 909.09,
        // rounds to 909 and is shown as 9.09.
        int balls = AppUtils.oversToBalls(overs);
        if (balls == 0) {
            ((TextView) getLiveActivity().findViewById(R.id.crr_val)).setText("-");
        } else {
            // Zero balls is handled above and shows "-", so this division never divides by zero. A
            // non-numeric runs string throws here to the caller.
            double rr = Double.parseDouble(runs) /
                    (balls / 6d) * 100;
            rr = Math.round(rr);
            rr = rr / 100d;
            getLiveActivity().findViewById(R.id.crr_text).setVisibility(View.VISIBLE);
            getLiveActivity().findViewById(R.id.crr_val).setVisibility(View.VISIBLE);
            ((TextView) getLiveActivity().findViewById(R.id.crr_val)).setText("" + rr);
        }
    }

    public boolean isAttached = false;

    public void applyFeed(QuerySnapshot queryDocumentSnapshots) {

        // ballCount tracks the position in the batch, so the last document can be found for the
        // paging cursor.
        int ballCount = 0;


        // Any batch, from either listener, detaches the older-page listener. An older page is
        // therefore applied once, and any later change to it is not seen.
        if (nextPageRequest != null) {
            nextPageRequest.remove();
        }

        for (QueryDocumentSnapshot documentSnapshot : queryDocumentSnapshots) {
            ballCount++;
            try {

                // The "type" field chooses which CommentaryItem constructor is used. A document
                // without "type" throws here, and the outer catch skips it.
                if (documentSnapshot.getString("type").trim().equals("b")) {
                    // Ball rows need non-empty "c1" and "o"; a missing "c2" is shown as "- - -".
                    if ((documentSnapshot.get("c1") != null && !documentSnapshot.get("c1").toString().isEmpty())
                            && (documentSnapshot.get("o") != null && !documentSnapshot.get("o").toString().isEmpty())

                    ) {
                        try {
                            String type = "-", batsman = "-", runs = "-", over = "-", comment = "-";

                            type = documentSnapshot.get("type") != null ? "" + documentSnapshot.get("type") : "-";
                            batsman = documentSnapshot.get("b") != null ? "" + documentSnapshot.get("b") : "-";
                            over = documentSnapshot.get("o") != null ? "" + documentSnapshot.get("o") : "-";
                            runs = documentSnapshot.get("c1") != null ? "" + documentSnapshot.get("c1") : "-";
                            comment = documentSnapshot.get("c2") != null ? "" + documentSnapshot.get("c2") : "- - -";

                            ballEvents.add(new CommentaryItem(type, batsman, over, runs, comment));
                        } catch (Exception e3) {
                            Log.e("Error2", documentSnapshot.getData() + " : " + e3.getMessage());

                        }

                    }
                } else if (documentSnapshot.getString("type").trim().equals("o")) {
                    // Over summaries need a bowler and both batter fields; a missing one throws on
                    // toString and the outer catch skips the document.
                    if (!documentSnapshot.get("bowler").toString().isEmpty()
                            && !documentSnapshot.get("p1").toString().isEmpty()
                            && !documentSnapshot.get("p2").toString().isEmpty()) {
                        String type = "" + documentSnapshot.get("type");
                        String bowler = "" + documentSnapshot.get("bowler");
                        String bd = "" + documentSnapshot.get("bd");
                        String o = "" + documentSnapshot.get("o");
                        String rb = "" + documentSnapshot.get("rb");
                        String runs = "" + documentSnapshot.get("runs");

                        String p1 = "" + documentSnapshot.get("p1"), s1 = "" + documentSnapshot.get("s1");
                        String p2 = "" + documentSnapshot.get("p2"), s2 = "" + documentSnapshot.get("s2");
                        ballEvents.add(new CommentaryItem(type, bowler, bd, o, rb, runs, p1, s1, p2, s2));
                    }
                } else if (documentSnapshot.getString("type").trim().equals("t")) {

                    if (!documentSnapshot.get("c").toString().isEmpty()) {
                        String type = "" + documentSnapshot.get("type");
                        String comment = "" + documentSnapshot.get("c");
                        ballEvents.add(new CommentaryItem(type, comment));
                    }
                } else if (documentSnapshot.getString("type").trim().equals("tm")) {
                    // Team and player cards, "tm" and "pm", are added only when "c", "n" and "s"
                    // are all present and non-empty.
                    if (documentSnapshot.get("c") != null && !documentSnapshot.get("c").toString().isEmpty() && documentSnapshot.get("n") != null && !documentSnapshot.get("n").toString().isEmpty() && documentSnapshot.get("s") != null && !documentSnapshot.get("s").toString().isEmpty()) {
                        try {
                            String type = "" + documentSnapshot.get("type");
                            String name = "" + documentSnapshot.get("n");
                            String score = "" + documentSnapshot.get("s");
                            String comment = "" + documentSnapshot.get("c");
                            String flag_url = "" + documentSnapshot.get("url");

                            ballEvents.add(new CommentaryItem(type, name, score, comment, "", flag_url));
                        } catch (Exception e3) {
                            Log.e("Error2", documentSnapshot.getData() + " : " + e3.getMessage());
                        }

                    }
                } else if (documentSnapshot.getString("type").trim().equals("pm")) {
                    if (documentSnapshot.get("c") != null && !documentSnapshot.get("c").toString().isEmpty()
                            && documentSnapshot.get("n") != null && !documentSnapshot.get("n").toString().isEmpty()
                            && documentSnapshot.get("s") != null && !documentSnapshot.get("s").toString().isEmpty()) {

                        String type = "" + documentSnapshot.get("type");
                        String name = "" + documentSnapshot.get("n");
                        String score = "" + documentSnapshot.get("s");
                        String comment = "" + documentSnapshot.get("c");
                        String url = "" + documentSnapshot.get("url");
                        String tUrl = "" + documentSnapshot.get("tUrl");
                        ballEvents.add(new CommentaryItem(type, name, score, comment, url, tUrl));

                    }
                } else if (documentSnapshot.getString("type").trim().equals("w")) {
                    // Wicket rows are added without field checks; a missing field shows as the
                    // text "null" because each value is concatenated into a string.
                    String type = "" + documentSnapshot.get("type");
                    String player = "" + documentSnapshot.get("player");
                    String player_fkey = "" + documentSnapshot.get("player_fkey");
                    String batterStrikeRate = "" + documentSnapshot.get("sr");
                    String foursSixes = "" + documentSnapshot.get("f") + "/" + documentSnapshot.get("s");
                    String runsAndBalls = documentSnapshot.get("r") + "(" + documentSnapshot.get("b") + ")";
                    String dismissedImageUrl = "" + documentSnapshot.get("url");
                    String dismissalText = "" + documentSnapshot.get("wicketDesc");

                    ballEvents.add(new CommentaryItem(type, player, dismissedImageUrl, batterStrikeRate, runsAndBalls, dismissalText, foursSixes));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // remember the timestamp of the last document in the batch
            try {
                // The id of the last document becomes lastTimestamp. Documents are ordered by
                // descending id, so this is the oldest one loaded and the place where the next
                // page starts. A non-numeric id is logged and the cursor keeps its previous value.
                if (ballCount == queryDocumentSnapshots.size()) {
                    lastTimestamp = Long.parseLong(documentSnapshot.getId());
                }
            } catch (Exception e) {
                Log.e("Error2", documentSnapshot.getData() + " : " + e.getMessage());

            }
        }

        // The adapter receives the whole ballEvents list and is told that everything changed,
        // because rows may have been both cleared and added.
        commentaryAdapter.updateItems(ballEvents);
        commentaryAdapter.notifyDataSetChanged();

    }

    public final void showInningsOne(String team1_key, String team2_key, String s1, String b1, int w1) {

        // Records team1 as batting and team2 as bowling, both here and in the activity's static
        // keys; the profile click listeners read those keys.
        team1Key = team1_key;
        team2Key = team2_key;

        NewLiveMatchActivity.team1Key = team1_key;
        NewLiveMatchActivity.team2Key = team2_key;
        NewLiveMatchActivity.battingTeamKey = team1_key;
        NewLiveMatchActivity.bowlingTeamKey = team2_key;


        getMyApplication().getTeamColour(team1Key);
        ((TextView) rootView.findViewById(R.id.live_player1_name)).setTextColor(Color.parseColor(getMyApplication().getTeamColour(team1Key)));
        ((TextView) rootView.findViewById(R.id.live_player2_name)).setTextColor(Color.parseColor(getMyApplication().getTeamColour(team1Key)));


        getMyApplication().getTeamColour(team2Key);
        ((TextView) rootView.findViewById(R.id.live_bowler_name)).setTextColor(Color.parseColor(getMyApplication().getTeamColour(team2Key)));

        // There is no chase in the first innings, so the runs-needed card is hidden.
        rootView.findViewById(R.id.live_run_needed_card).setVisibility(View.GONE);


        ((TextView) getLiveActivity().findViewById(R.id.live_team1_name_toolbar)).setText(getMyApplication().getTeamShortName(team1_key));
        ((TextView) getLiveActivity().findViewById(R.id.live_team2_name_toolbar)).setText(getMyApplication().getTeamShortName(team2_key));

        int color1 = Color.parseColor(getMyApplication().getTeamColour(team1_key));
        int color2 = Color.parseColor("#00000000");

        GradientDrawable gradientDrawable1 = new GradientDrawable(
                GradientDrawable.Orientation.BL_TR,
                new int[]{color1, color2});
        gradientDrawable1.setCornerRadius(0f);


        ((TextView) getLiveActivity().findViewById(R.id.live_short_team1)).setText(getMyApplication().getTeamShortName(team1_key));
        ((SimpleDraweeView) getLiveActivity().findViewById(R.id.live_team1_logo)).setImageURI(getMyApplication().getTeamLogoUrl(team1_key));


        // At ten wickets the wicket count is left off, so an all-out score shows only runs. An
        // empty runs string is shown as "0".
        if (w1 < 10) {
            ((TextView) getLiveActivity().findViewById(R.id.live_main1_score)).setText((s1 == null || !s1.equals("") ? s1 : "0") + "-" + w1);
        } else {
            ((TextView) getLiveActivity().findViewById(R.id.live_main1_score)).setText((s1 == null || !s1.equals("") ? s1 : "0"));
        }

        ((TextView) getLiveActivity().findViewById(R.id.live_main1_over)).setText(b1);

        ((TextView) getLiveActivity().findViewById(R.id.live_team1_batting_txt_toolbar)).setText("batting");
        ((TextView) getLiveActivity().findViewById(R.id.live_team2_batting_txt_toolbar)).setText("Yet to bat");

        // Run rate uses the same overs string as the header, so both show the same innings.
        updateRunRate(s1, b1);

        // The required-rate slot is hidden here; showTossInfo may reuse it early in the innings.
        getLiveActivity().findViewById(R.id.rrr_txt).setVisibility(View.GONE);
        getLiveActivity().findViewById(R.id.rrr_val).setVisibility(View.GONE);


    }


    public final void showInningsTwo(String innings, String team1_key, String team2_key, String s1, String b1, int w1, String s2, String b2, int w2, String target, boolean isDLS) {

        // team1_key is the chasing side, with current score s1, b1 and w1, and team2_key is the
        // side that set the score s2. updateMatch passes matchType as innings, and super overs
        // pass "super".
        team1Key = team1_key;
        team2Key = team2_key;

        NewLiveMatchActivity.team1Key = team1_key;
        NewLiveMatchActivity.team2Key = team2_key;
        NewLiveMatchActivity.battingTeamKey = team1_key;
        NewLiveMatchActivity.bowlingTeamKey = team2_key;

        getMyApplication().getTeamColour(team1Key);
        ((TextView) rootView.findViewById(R.id.live_player1_name)).setTextColor(Color.parseColor(getMyApplication().getTeamColour(team1Key)));
        ((TextView) rootView.findViewById(R.id.live_player2_name)).setTextColor(Color.parseColor(getMyApplication().getTeamColour(team1Key)));

        getMyApplication().getTeamColour(team2Key);
        ((TextView) rootView.findViewById(R.id.live_bowler_name)).setTextColor(Color.parseColor(getMyApplication().getTeamColour(team2Key)));


        ((TextView) getLiveActivity().findViewById(R.id.live_short_team1)).setText(getMyApplication().getTeamShortName(team1_key));
        ((SimpleDraweeView) getLiveActivity().findViewById(R.id.live_team1_logo)).setImageURI(getMyApplication().getTeamLogoUrl(team1_key));


        getLiveActivity().findViewById(R.id.live_team2_batting_txt_toolbar).setVisibility(View.GONE);
        getLiveActivity().findViewById(R.id.live_team2_score_toolbar).setVisibility(View.VISIBLE);

        ((TextView) getLiveActivity().findViewById(R.id.live_team2_name_toolbar)).setText(getMyApplication().getTeamShortName(team2_key));

        // The first-innings side's score goes into the toolbar with its overs in brackets; an
        // all-out side shows no wicket count.
        if (w2 < 10) {
            ((TextView) getLiveActivity().findViewById(R.id.live_team2_score_toolbar)).setText(s2 + "-" + w2 + " (" + b2 + ")");
        } else
            ((TextView) getLiveActivity().findViewById(R.id.live_team2_score_toolbar)).setText(s2 + " (" + b2 + ")");


        ((TextView) getLiveActivity().findViewById(R.id.live_team1_batting_txt_toolbar)).setText("batting");
        ((TextView) getLiveActivity().findViewById(R.id.live_team1_name_toolbar)).setText(getMyApplication().getTeamShortName(team1_key));

        int color1 = Color.parseColor(getMyApplication().getTeamColour(team1_key));
        int color2 = Color.parseColor("#00000000");

        GradientDrawable gradientDrawable1 = new GradientDrawable(
                GradientDrawable.Orientation.BL_TR,
                new int[]{color1, color2});
        gradientDrawable1.setCornerRadius(0f);


        if (w1 < 10) {
            ((TextView) getLiveActivity().findViewById(R.id.live_main1_score)).setText(s1 + "-" + w1);
        } else {
            ((TextView) getLiveActivity().findViewById(R.id.live_main1_score)).setText(s1);
        }
        ((TextView) getLiveActivity().findViewById(R.id.live_main1_over)).setText(b1);

        // The target shown is the first-innings runs plus one: 150 shows 151. This is computed
        // before any override from the target string below.
        rootView.findViewById(R.id.projected_target_layout).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.live_run_needed_card).setVisibility(View.VISIBLE);

        ((TextView) rootView.findViewById(R.id.live_projected_score_txt)).setText("Target:");

        ((TextView) rootView.findViewById(R.id.live_projected)).setText("" + (Integer.parseInt(s2) + 1));


        updateRunRate(s1, b1);

        // Innings "2" is the value updateMatch passes for a test match, which has no required rate
        // or chase text, so nothing below runs for it.
        if (!innings.equals("2")) {
            getLiveActivity().findViewById(R.id.rrr_val).setVisibility(View.VISIBLE);
            getLiveActivity().findViewById(R.id.rrr_txt).setVisibility(View.VISIBLE);
            int overs = 0, balls = 0;
            // a target of the form "<a>.<b>" overrides the remaining balls and the runs to chase
            if (!target.isEmpty() && target.split("\\.").length == 2) {
                try {
                    overs = Integer.parseInt(target.split("\\.")[0]);
                    balls = Integer.parseInt(target.split("\\.")[1]) - 1;
                } catch (Exception ex) {
                    balls = 0;
                }
            }

            // Remaining balls are the innings' ball limit from AppUtils.getInningsBalls minus the
            // balls bowled, as read from the snapshot. Wickets in hand are 2 in a super over and
            // 10 otherwise, minus those fallen.
            int remainingBalls = Integer.parseInt(AppUtils.getInningsBalls(innings)) - inningsBalls;
            int wickets = innings.equals("super") ? 2 : 10;
            wickets = wickets - w1;
            // Only a target with both parts above zero takes effect. "120.151" with 30 balls
            // bowled gives 90 balls left and an opponent total of 150 to chase.
            if (overs > 0 && balls > 0) {
                remainingBalls = overs - inningsBalls;
                s2 = "" + balls;
            }


            // Difference is the opponent total minus the current runs; it is also written to a
            // static field of the activity for other screens to read.
            NewLiveMatchActivity.runsDifference = Integer.parseInt(s2) - Integer.parseInt(s1);
            int difference = NewLiveMatchActivity.runsDifference;

            // The required rate is shown only when the status is "1", the match is not type "2"
            // and balls remain. For 30 runs short with 24 balls left: 31 / 24 = 1.2917 per ball,
            // which is shown as 7.75 per six balls.
            if ((!matchType.equals("2") && matchStatus.equals("1")) && remainingBalls != 0) {
                // difference + 1 is the runs still needed to win, so a level score still needs one
                // run.
                float rrr = (float) (difference + 1) / (float) (remainingBalls);
                if (rrr > 0f) {

                    getLiveActivity().findViewById(R.id.rrr_txt).setVisibility(View.VISIBLE);
                    getLiveActivity().findViewById(R.id.rrr_val).setVisibility(View.VISIBLE);
                    ((TextView) getLiveActivity().findViewById(R.id.rrr_txt)).setText("RRR: ");
                    ((TextView) getLiveActivity().findViewById(R.id.rrr_val)).setText("" + String.format("%.2f", 6f * rrr));
                }


            }

            // A finished status or a negative difference, meaning the chasing side has passed the
            // total, switches the header to the finished layout.
            if (matchStatus.equals("2") || difference < 0) {
                getLiveActivity().findViewById(R.id.rrr_val).setVisibility(View.GONE);
                getLiveActivity().findViewById(R.id.rrr_txt).setVisibility(View.GONE);


                getLiveActivity().findViewById(R.id.live_match_view).setVisibility(View.GONE);
                getLiveActivity().findViewById(R.id.live_upcoming_match_view).setVisibility(View.GONE);
                getLiveActivity().findViewById(R.id.live_finished_match_view).setVisibility(View.VISIBLE);
                ((SimpleDraweeView) getLiveActivity().findViewById(R.id.live_finished_team1_logo)).setImageURI(getMyApplication().getTeamLogoUrl(team1_key));
                ((SimpleDraweeView) getLiveActivity().findViewById(R.id.live_finished_team2_logo)).setImageURI(getMyApplication().getTeamLogoUrl(team2_key));

                if (w1 < 10)
                    ((TextView) getLiveActivity().findViewById(R.id.live_finished_score)).setText(s1 + "-" + w1);
                else
                    ((TextView) getLiveActivity().findViewById(R.id.live_finished_score)).setText(s1);

                if (w2 < 10)
                    ((TextView) getLiveActivity().findViewById(R.id.live_finished_score2)).setText(s2 + "-" + w2);
                else
                    ((TextView) getLiveActivity().findViewById(R.id.live_finished_score2)).setText(s2);

                ((TextView) getLiveActivity().findViewById(R.id.live_finished_over)).setText(b1);
                ((TextView) getLiveActivity().findViewById(R.id.live_finished_over2)).setText(b2);

                ((TextView) getLiveActivity().findViewById(R.id.live_finished_short_team1)).setText(getMyApplication().getTeamShortName(team1_key));
                ((TextView) getLiveActivity().findViewById(R.id.live_finished_short_team2)).setText(getMyApplication().getTeamShortName(team2_key));
                getLiveActivity().findViewById(R.id.live_title_toolbar_layout).setVisibility(View.GONE);
                getLiveActivity().findViewById(R.id.live_score_layout_toolbar).setVisibility(View.GONE);

                getLiveActivity().findViewById(R.id.live_title_toolbar).setVisibility(View.VISIBLE);
                ((TextView) getLiveActivity().findViewById(R.id.live_title_toolbar)).setText(NewLiveMatchActivity.seriesName);
                rootView.findViewById(R.id.live_run_needed_card).setVisibility(View.GONE);

                // Set gradient color
                String flag1 = "#50" + getMyApplication().getTeamColour(team1_key).split("#")[1];
                String flag2 = "#50" + getMyApplication().getTeamColour(team2_key).split("#")[1];

                int color_1 = Color.parseColor(flag1);
                int color_2 = Color.parseColor("#00000000");

                GradientDrawable team1 = new GradientDrawable(
                        GradientDrawable.Orientation.BL_TR,
                        new int[]{color_1, color_2});
                gradientDrawable1.setCornerRadius(0f);

                int color_3 = Color.parseColor(flag2);
                int color_4 = Color.parseColor("#00000000");

                GradientDrawable team2 = new GradientDrawable(
                        GradientDrawable.Orientation.BR_TL,
                        new int[]{color_3, color_4});
                gradientDrawable1.setCornerRadius(0f);


                String rrr = "";

                // Which result text is used depends on difference and on whether the chase has
                // ended. A positive difference with no wickets or balls left is a win for the side
                // that batted first, by that many runs. Zero in the same state is a tie. A
                // negative difference is a win for the chasing side, by the wickets still in hand.
                if (difference > 0 && (wickets == 0 || remainingBalls == 0)) {
                    rrr = AppUtils.formatResultText(getMyApplication().getTeamName(team2_key), difference + "", getAppContext().getString(R.string.runs), getAppContext().getString(R.string.won_by), isDLS, getString(R.string.won_the_superover));
                    getLiveActivity().findViewById(R.id.winning_trophy_team2).setVisibility(View.VISIBLE);

                } else if (difference == 0 && (wickets == 0 || remainingBalls == 0)) {
                    rrr = getAppContext().getString(R.string.match_tied);
                } else if (difference < 0) {
                    rrr = AppUtils.formatResultText(getMyApplication().getTeamName(team1_key), wickets + "", getAppContext().getString(R.string.wickets), getAppContext().getString(R.string.won_by), isDLS, getString(R.string.won_the_superover));
                    getLiveActivity().findViewById(R.id.winning_trophy_team1).setVisibility(View.VISIBLE);

                }


                if (!rrr.isEmpty()) {
                    ((TextView) getLiveActivity().findViewById(R.id.winning_comment_text)).setText(rrr);

                }


            }

            // A chase still running shows how many runs are needed from how many balls. The text
            // turns orange-red at 60 balls or fewer; nothing here sets the colour back.
            if (!matchStatus.equals("2") && difference >= 0 && remainingBalls != 0) {
                rootView.findViewById(R.id.live_run_needed_card).setVisibility(View.VISIBLE);
                if (remainingBalls <= 60) {
                    ((TextView) rootView.findViewById(R.id.run_needed_comment)).setTextColor(Color.parseColor("#FF4D00"));
                }

                ((TextView) rootView.findViewById(R.id.run_needed_comment)).setText(new StringBuilder().append(getMyApplication().getTeamShortName(team1_key)).append(" ").append(getString(R.string.runs_needed_in)).append(" ").append((difference + 1)).append(" ").append(getAppContext().getString(R.string.blast_balls_me)).append(" ").append(remainingBalls).append(" ").append("balls").toString());


            }


        }

    }

    public RequestQueue dataAgent;
    public boolean isDataShown = false;
    /**
     * Plain state fields; the code shown here does not read or write them.
     */
    public String currentInnings = "0";
    public boolean isInningsBreak = false;
    public boolean isScorecardShown = false;
    public boolean isTimerStarted = false;
    public ArrayList<String> ballList = new ArrayList<>();
    public String lastStatus = "";

    public class PlayerClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Same profile intent as PlayerProfileClickListener, built through explicit
            // outer-instance references.
            Intent intent = new Intent(LiveMatchFragment.this.requireActivity(), PlayerProfileActivity.class);
            intent.putExtra("player_id", LiveMatchFragment.this.featuredPlayerId);
            intent.putExtra("player_type", LiveMatchFragment.this.featuredPlayerType);
            intent.putExtra("series_type", LiveMatchFragment.this.seriesType);
            intent.putExtra("match_type", LiveMatchFragment.this.matchType);
            intent.putExtra("team_fkey", LiveMatchFragment.this.teamFkey);
            LiveMatchFragment.this.launchWithAd(intent);
        }
    }

    @Override
    public void onPause() {
        // Removes every live listener so that no callback touches views while the fragment is not
        // visible; onStart adds them again.
        super.onPause();
        com.google.firebase.database.Query query = this.scoreReference;
        if (query != null) {
            ValueEventListener valueEventListener = this.liveScoreListener;
            if (valueEventListener != null) {
                query.removeEventListener(valueEventListener);
            }
        }
        ListenerRegistration listenerRegistration = this.firstPageRequest;
        if (listenerRegistration != null) {
            listenerRegistration.remove();
        }
        ListenerRegistration nextPageRegistration = this.nextPageRequest;
        if (nextPageRegistration != null) {
            nextPageRegistration.remove();
        }
        // Clearing the guard lets onStart attach the score listener again after the pause.
        this.hasRequestedData = false;
        // Also stops the follow-on blink timer, whose tasks would otherwise keep running while
        // paused.
        stopTimer();
    }

    public final void showNoMatchView() {
        // Used when the snapshot is empty or the commentary query cannot be built. It hides the
        // content, shimmer, empty state and pin button, and shows the not-available message.
        shimmerLayout.setVisibility(View.GONE);
        emptyStateLayout.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);
        NewLiveMatchActivity.pinScoreButton.setVisibility(View.GONE);
        rootView.findViewById(R.id.live_match_not_available).setVisibility(View.VISIBLE);
    }

    public final void showScorecardView() {
        // Reverses showNoMatchView and also clears the shimmer and no-internet layouts, since real
        // data has arrived.
        shimmerLayout.setVisibility(View.GONE);
        emptyStateLayout.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);
        NewLiveMatchActivity.pinScoreButton.setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.live_match_not_available).setVisibility(View.GONE);
    }

    public final void updateOversLeft(String team1, String team2) {
        // team1 is the "w" status string, whose third "/"-part holds the overs limit; team2 is the
        // overs bowled in the innings in progress. An empty status string leaves the view as it
        // is.
        try {
            if (!team1.isEmpty()) {
                // An overs value without a dot counts as a whole number of overs with zero balls.
                String[] oversPart = team1.split("/")[2].split("\\.");
                int oversTeam1 = Integer.parseInt(oversPart[0]);
                int ballsTeam1 = oversPart.length == 2
                        ? Integer.parseInt(team1.split("/")[2].split("\\.")[1]) : 0;

                // A malformed value throws inside this try, and the catch hides the overs-left
                // view.
                int oversTeam2 = Integer.parseInt(team2.split("\\.")[0]);
                int ballsTeam2 = team2.split("\\.").length == 2
                        ? Integer.parseInt(team2.split("\\.")[1]) : 0;

                int remainingOvers = oversTeam1 - oversTeam2;
                int remainingBalls = ballsTeam1 - ballsTeam2;

                // A negative ball count borrows one full over from the remaining count
                if (remainingBalls < 0) {
                    remainingBalls = remainingBalls + 6;
                    remainingOvers = remainingOvers - 1;
                }

                // Example: limit "90.0" with "34.4" bowled gives 56 overs and -4 balls, which
                // borrows one over to give "55.2". A limit of 0, or more overs bowled than the
                // limit, hides the view.
                if (remainingOvers >= 0 && oversTeam1 != 0) {
                    rootView.findViewById(R.id.live_test_overs_left_view).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.live_run_needed_card).setVisibility(View.VISIBLE);
                    ((TextView) rootView.findViewById(R.id.live_test_overs_left)).setText(remainingOvers + "." + remainingBalls);
                } else {
                    rootView.findViewById(R.id.live_test_overs_left_view).setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            StringUtils.logError(e, StringUtils.startBuilder(""), "live overLeft error");
            rootView.findViewById(R.id.live_test_overs_left_view).setVisibility(View.GONE);
        }
    }

    public final void updateBowlerAndBatters(JSONObject object) {
        // Nothing is drawn while any player name is unknown; PlayerNamesCallback calls this again
        // once the fetch finishes.
        if (unknownPlayerIds.isEmpty()) {

            // The man-of-the-match card is drawn from the same snapshot, so it appears together
            // with the batter and bowler cards.
            bindManOfTheMatch(object);

            rootView.findViewById(R.id.live_bowler_layout).setVisibility(View.VISIBLE);
            try {
                // The bowler row is reset first, so a snapshot with bad figures still leaves
                // placeholders instead of stale values.
                resetBowlerView();
                String bowlerId = object.getString("b");
                if (bowlerId.isEmpty()) {
                    rootView.findViewById(R.id.live_bowler_layout).setVisibility(View.GONE);
                } else {
                    rootView.findViewById(R.id.live_bowler_stats_layout).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.live_bowler_wickets_runs).setVisibility(View.VISIBLE);
                    String bowlerName = capitalizeFirst(getMyApplication().getPlayerName(bowlerId));
                    this.bowlerId = bowlerId;
                    SimpleDraweeView imageView = rootView.findViewById(R.id.live_bowler_image);
                    imageView.setImageURI(getMyApplication().getPlayerImageUrl(bowlerId));
                    // "c" holds runs.balls.wickets
                    String bowlerStats = object.getString("c");
                    // Example: "30.24.2" gives wickets-runs "2-30", overs from
                    // AppUtils.formatOvers(24), and economy 30 × 6 / 24 = 7.50. Zero balls with
                    // zero runs gives NaN, which is shown as "-".
                    String runs = bowlerStats.split("\\.")[0];
                    int balls = Integer.parseInt(bowlerStats.split("\\.")[1]);
                    ((TextView) rootView.findViewById(R.id.live_bowler_name)).setText(bowlerName);
                    String wicketsRuns = bowlerStats.split("\\.")[2] + "-" + runs;
                    ((TextView) rootView.findViewById(R.id.live_bowler_wickets_runs)).setText(wicketsRuns);
                    String bowlingDisplay = AppUtils.formatOvers(balls);
                    ((TextView) rootView.findViewById(R.id.live_bowler_overs)).setText(bowlingDisplay);
                    String economy;
                    try {
                        // The economy is runs per six balls.
                        economy = String.format("%2.2f", Double.parseDouble(runs) * 6.0 / balls);
                    } catch (Exception e) {
                        economy = "-";
                    }
                    ((TextView) rootView.findViewById(R.id.live_bowler_economy)).setText(economy.trim().equals("NaN") ? "-" : economy);
                }
            } catch (Exception e) {
                StringUtils.logError(e, StringUtils.startBuilder("b c d : "), "liveBowlerError");
            }

            rootView.findViewById(R.id.live_view_batting).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.live_pship_lastwkt_status_layout).setVisibility(View.VISIBLE);
            try {
                // An empty "p" hides both batter sections and returns, so no batter is reset or
                // drawn.
                String batterIds = object.getString("p");
                if (batterIds.isEmpty()) {
                    rootView.findViewById(R.id.live_view_batting).setVisibility(View.GONE);
                    rootView.findViewById(R.id.live_pship_lastwkt_status_layout).setVisibility(View.GONE);
                    return;
                }

                // Row 1 is reset before it is filled; this also hides both bat icons, which the
                // strike check below then sets again.
                resetBatterStats(1);
                String player1 = batterIds.split("\\.")[0];
                // A "*" in the first batter's figures ("q") marks that batter, and otherwise one
                // in "s" marks the second. That batter gets the bat icon and the on-strike frame;
                // with neither marked, both rows use the normal frame.
                if (object.getString("q").contains("*")) {
                    rootView.findViewById(R.id.live_player1_bat_icon).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.live_player2_bat_icon).setVisibility(View.GONE);
                    rootView.findViewById(R.id.player1_img_layout).setBackground(getResources().getDrawable(R.drawable.live_player_img_bg_onstrike));
                    rootView.findViewById(R.id.player2_img_layout).setBackground(getResources().getDrawable(R.drawable.live_player_img_bg_normal));
                } else if (object.getString("s").contains("*")) {
                    rootView.findViewById(R.id.live_player1_bat_icon).setVisibility(View.GONE);
                    rootView.findViewById(R.id.live_player2_bat_icon).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.player2_img_layout).setBackground(getResources().getDrawable(R.drawable.live_player_img_bg_onstrike));
                    rootView.findViewById(R.id.player1_img_layout).setBackground(getResources().getDrawable(R.drawable.live_player_img_bg_normal));
                } else {
                    rootView.findViewById(R.id.live_player1_bat_icon).setVisibility(View.GONE);
                    rootView.findViewById(R.id.live_player2_bat_icon).setVisibility(View.GONE);
                    rootView.findViewById(R.id.player2_img_layout).setBackground(getResources().getDrawable(R.drawable.live_player_img_bg_normal));
                    rootView.findViewById(R.id.player1_img_layout).setBackground(getResources().getDrawable(R.drawable.live_player_img_bg_normal));
                }

                // A "*" on the id inside "p" is handled on its own: that row's photo is loaded
                // through loadPlayerImage and dimmed, and the plain image load below is skipped
                // for it.
                Boolean isPlayer1OnStrike = false;
                if (player1.contains("*")) {
                    loadPlayerImage(0, player1);
                    isPlayer1OnStrike = true;
                }
                player1 = player1.replace("*", "");

                this.player1Id = player1;
                String player1Name = capitalizeFirst(getMyApplication().getPlayerName(player1));
                // When this batter is the one marked in "q", the activity receives the status, the
                // innings number and the batter id; the innings is the second "/"-part of "i" plus
                // one. Parse errors are ignored.
                if (object.getString("q").contains("*")) {
                    try {
                        String innings = object.getString("i").replace("*", "").split("\\.")[0].split("/")[1];
                        ((NewLiveMatchActivity) getActivity()).setLiveMatchInfo(matchStatus, Integer.parseInt(innings) + 1, player1);
                    } catch (Exception exception2) {
                    }
                }

                // Names of 26 characters or more are cut to 23 characters plus "...", so the row
                // stays at most 26 characters wide.
                if (player1Name.length() >= 26) {
                    player1Name = player1Name.substring(0, 23) + "...";
                }

                ((TextView) rootView.findViewById(R.id.live_player1_name)).setText(player1Name);
                if (!isPlayer1OnStrike) {
                    SimpleDraweeView imageView = rootView.findViewById(R.id.live_player1_image);
                    imageView.setImageURI(getMyApplication().getPlayerImageUrl(player1));
                }

                String player1Stats = object.getString("q").replace("*", "");
                ((TextView) rootView.findViewById(R.id.live_player1_runs)).setText(player1Stats.split("\\.")[0]);
                ((TextView) rootView.findViewById(R.id.live_player1_balls)).setText("(" + player1Stats.split("\\.")[1] + ")");
                String strikeRate = "0.00";
                // Strike rate is runs per hundred balls, and zero or empty balls keeps "0.00";
                // "45.30" gives 45 / 30 × 100 = 150.00.
                if (!(player1Stats.split("\\.")[1].equals("") || player1Stats.split("\\.")[1].equals("0"))) {
                    double strikeNumerator = Double.parseDouble(player1Stats.split("\\.")[0]);
                    double strikeDenominator = Integer.parseInt(player1Stats.split("\\.")[1]);
                    Double.isNaN(strikeDenominator);
                    Double.isNaN(strikeDenominator);
                    strikeRate = String.format("%.2f", strikeNumerator / strikeDenominator * 100.0d);
                }
                ((TextView) rootView.findViewById(R.id.live_player1_sr)).setText(strikeRate);
                // "r" holds the first batter's fours and sixes separated by a dot; "t" holds the
                // same for the second batter.
                String player1Boundaries = object.getString("r").replace("*", "");
                ((TextView) rootView.findViewById(R.id.live_player1_four)).setText(player1Boundaries.split("\\.")[0]);
                ((TextView) rootView.findViewById(R.id.live_player1_six)).setText(player1Boundaries.split("\\.")[1]);
            } catch (Exception e) {
                StringUtils.logError(e, StringUtils.startBuilder(""), "livePlayer1Error");
            }

            try {
                // The second batter is drawn in its own try, so a failure in the first row does
                // not stop this one.
                resetBatterStats(2);
                // A "p" without a second dot-separated id throws here, and the catch logs it,
                // leaving row 2 on its placeholders.
                String player2 = object.getString("p").split("\\.")[1];
                Boolean isPlayer2OnStrike = false;
                if (player2.contains("*")) {
                    loadPlayerImage(1, player2);
                    isPlayer2OnStrike = true;
                }
                player2 = player2.replace("*", "");
                this.player2Id = player2;
                String player2Name = capitalizeFirst(getMyApplication().getPlayerName(player2));
                if (object.getString("s").contains("*")) {
                    try {
                        String innings = object.getString("i").replace("*", "").split("\\.")[0].split("/")[1];
                        ((NewLiveMatchActivity) getActivity()).setLiveMatchInfo(matchStatus, Integer.parseInt(innings) + 1, player2);
                    } catch (Exception exception3) {
                    }
                }
                if (player2Name.length() >= 26) {
                    player2Name = player2Name.substring(0, 23) + "...";
                }
                ((TextView) rootView.findViewById(R.id.live_player2_name)).setText(player2Name);
                if (!isPlayer2OnStrike) {
                    SimpleDraweeView imageView2 = rootView.findViewById(R.id.live_player2_image);
                    imageView2.setImageURI(getMyApplication().getPlayerImageUrl(player2));
                }
                String player2Stats = object.getString("s").replace("*", "");
                ((TextView) rootView.findViewById(R.id.live_player2_runs)).setText(player2Stats.split("\\.")[0]);
                ((TextView) rootView.findViewById(R.id.live_player2_balls)).setText("(" + player2Stats.split("\\.")[1] + ")");
                String strikeRate2 = "0.00";
                if (!(player2Stats.split("\\.")[1].equals("") || player2Stats.split("\\.")[1].equals("0"))) {
                    double strikeNumerator2 = Double.parseDouble(player2Stats.split("\\.")[0]);
                    double strikeDenominator2 = Integer.parseInt(player2Stats.split("\\.")[1]);
                    Double.isNaN(strikeDenominator2);
                    Double.isNaN(strikeDenominator2);
                    strikeRate2 = String.format("%.2f", strikeNumerator2 / strikeDenominator2 * 100.0d);
                }
                ((TextView) rootView.findViewById(R.id.live_player2_sr)).setText(strikeRate2);
                String player2Boundaries = object.getString("t").replace("*", "");
                ((TextView) rootView.findViewById(R.id.live_player2_four)).setText(player2Boundaries.split("\\.")[0]);
                ((TextView) rootView.findViewById(R.id.live_player2_six)).setText(player2Boundaries.split("\\.")[1]);
            } catch (Exception e) {
                StringUtils.logError(e, StringUtils.startBuilder("q r s t : "), "livePlayer2Error");
            }
        }
    }

    public final void showTossInfo(String oversInfo, String tossInfo) {
        // During the first 36 balls of the first innings the required-rate slot is reused to show
        // the toss result. Later in the innings nothing here changes the slot.
        if (AppUtils.oversToBalls(oversInfo) <= 36) {
            getLiveActivity().findViewById(R.id.rrr_txt).setVisibility(View.VISIBLE);
            getLiveActivity().findViewById(R.id.rrr_val).setVisibility(View.VISIBLE);
            ((TextView) getLiveActivity().findViewById(R.id.rrr_txt)).setText("Toss:");
            ((TextView) getLiveActivity().findViewById(R.id.rrr_val)).setText(tossInfo);
        }
    }

    /**
     * Plain state fields; the code shown here does not read them.
     */
    public String commentIp = "0";
    public int playerkey = 0;
    public String comtxt = "";
    public boolean strokesBoolean = false;

    public ArrayList<String> strAltValue_Array = new ArrayList<>();


    public final void updateMatch(JSONObject jsonObject) {
        // Called from checkMissingData and TeamNamesCallback; it returns at once while any team
        // name is still unknown.
        Log.i("LiveMatchFragment", "updateMatch: " + jsonObject);

        if (!unknownTeamIds.isEmpty()) {
            return;
        }

        // Switching to the content view here means that any snapshot with all names known replaces
        // the shimmer or not-available state.
        showScorecardView();
        bindManOfTheMatch(jsonObject);
        shimmerLayout.setVisibility(View.GONE);
        emptyStateLayout.setVisibility(View.GONE);
        scrollView.setVisibility(RelativeLayout.VISIBLE);
        resetHeaderScore();
        try {
            // After the "*" is removed, "i" splits on dots into: a "<a>/<b>" pair whose second
            // number is the innings index, the toss code, and, for test matches, the test stage.
            String[] statusParts = jsonObject.getString("i").replace("*", "").split("\\.");
            String[] teamsName = jsonObject.getString("a").split("\\.");

            rootView.findViewById(R.id.live_view_superover).setVisibility(View.GONE);
            ((ImageView)getLiveActivity().findViewById(R.id.live_superover)).setVisibility(View.GONE);
            // A "*" anywhere in "i" turns on the powerplay marker in the header.
            if (jsonObject.getString("i").contains("*")) {
                ((ImageView)getLiveActivity().findViewById(R.id.live_powerplay)).setVisibility(View.VISIBLE);
            } else {
                ((ImageView)getLiveActivity().findViewById(R.id.live_powerplay)).setVisibility(View.GONE);
            }

            // For status "0" only the upcoming layout with both teams is drawn; nothing of the
            // innings is parsed.
            if (matchStatus.trim().equals("0")) {
                // upcoming match
                if (teamsName.length > 1) {
                    updateUpcomingMatch(teamsName);
                }
                return;
            }


            getLiveActivity().findViewById(R.id.live_match_view).setVisibility(RelativeLayout.VISIBLE);
            getLiveActivity().findViewById(R.id.live_finished_match_view).setVisibility(RelativeLayout.GONE);
            getLiveActivity().findViewById(R.id.live_upcoming_match_view).setVisibility(RelativeLayout.GONE);

            // The innings index is zero-based in the data, so inningsNo is 1 for the first
            // innings.
            int inningsNo = Integer.parseInt(statusParts[0].split("/")[1]) + 1;

            String firstInningsScore = jsonObject.getString("j");
            String secondInningsScore = jsonObject.getString("k");
            String scoreTeam1 = !firstInningsScore.isEmpty() ? AppUtils.getRuns(firstInningsScore) : "";
            String team1_over = !firstInningsScore.isEmpty() ? firstInningsScore.split("\\(")[1] : "";
            String scoreTeam2 = !secondInningsScore.isEmpty() ? AppUtils.getRuns(secondInningsScore) : "";
            String team2_over = !secondInningsScore.isEmpty() ? secondInningsScore.split("\\(")[1] : "";
            int team1_wicket = AppUtils.getWickets(firstInningsScore);
            int team2_wicket = AppUtils.getWickets(secondInningsScore);
            // Parts 3 and 4 of "w" flag declared first and second innings with "1".
            String firstInningsDeclared = jsonObject.getString("w").split("/").length > 3 ? jsonObject.getString("w").split("/")[3] : "";
            String secondInningsDeclared = jsonObject.getString("w").split("/").length > 4 ? jsonObject.getString("w").split("/")[4] : "";
            // A declared innings shows runs, wickets and " d" in the score text, and its wicket
            // count becomes 10. Later "< 10" checks then do not add the wickets a second time.
            if (firstInningsDeclared.equals("1")) {

                scoreTeam1 = scoreTeam1 + "-" + team1_wicket + " d";
                team1_wicket = 10;
            }
            if (secondInningsDeclared.equals("1")) {
                scoreTeam2 = scoreTeam2 + "-" + team2_wicket + " d";
                team2_wicket = 10;
            }
            // The toss code sets the batting order through getInningsTeamIndex: codes 2 and 3 put
            // the second team in "a" in to bat first, and any other code the first team.
            int tossResult = Integer.parseInt(statusParts[1]);

            // Toss codes 1 and 2 select the first team in "a" as the current team, and any other
            // code the second team.
            NewLiveMatchActivity.currentTeamCode = (tossResult == 1 || tossResult == 2)
                    ? teamsName[0]
                    : teamsName[1];

            String battingTeamCode, bowlingTeamCode;

            if (getInningsTeamIndex(tossResult) == 1) {
                battingTeamCode = teamsName[0];
                bowlingTeamCode = teamsName[1];
            } else {
                battingTeamCode = teamsName[1];
                bowlingTeamCode = teamsName[0];
            }

            getMyApplication().getTeamName(battingTeamCode);
            getMyApplication().getTeamName(bowlingTeamCode);

            // Innings 1 and 2 draw the normal chase views. Higher numbers are super overs for
            // limited-overs matches; a test match breaks out here and is drawn by the block below.
            switch (inningsNo) {
                case 1:
                    try {
                        AppUtils.buildStatusText("^" + (tossResult - 1), getMyApplication().getTeamName(teamsName[0]), getMyApplication().getTeamName(teamsName[1]));
                        dlsLabel(1, jsonObject.getString("T")).isEmpty();
                        // The first innings is drawn with the side that batted first as the
                        // batting team.
                        showInningsOne(battingTeamCode, bowlingTeamCode, scoreTeam1, team1_over, team1_wicket);
                        // The toss winner is shown as the first team for codes 1 and 2, otherwise
                        // the second team.
                        if (tossResult == 1 || tossResult == 2) {
                            showTossInfo(team1_over, getMyApplication().getTeamName(teamsName[0]));
                        } else {
                            showTossInfo(team1_over, getMyApplication().getTeamName(teamsName[1]));
                        }
                    } catch (Exception e) {
                        Log.e("liveInning1Error", ": " + e.getMessage());
                    }
                    break;

                case 2:
                    try {
                        // In the second innings the bowling-first side is chasing, so the two
                        // codes and the two scores are swapped when passed to showInningsTwo.
                        showInningsTwo(matchType, bowlingTeamCode, battingTeamCode, scoreTeam2, team2_over, team2_wicket,
                                scoreTeam1, team1_over, team1_wicket, jsonObject.getString("T"), false);
                    } catch (Exception e) {
                        Log.e("liveInning2Error", ": " + e.getMessage());
                    }
                    break;

                default:
                    if (matchType.equals("2")) {
                        break;
                    }
                    // With inningsNo 1 and 2 handled above, this check is reached only for values
                    // below 1, which return without drawing.
                    if (inningsNo < 2) {
                        return;
                    }
                    // super over
                    rootView.findViewById(R.id.live_view_superover).setVisibility(View.VISIBLE);
                    ((ImageView)getLiveActivity().findViewById(R.id.live_superover)).setVisibility(View.VISIBLE);
                    ((ImageView)getLiveActivity().findViewById(R.id.live_powerplay)).setVisibility(View.GONE);
                    ((TextView)rootView.findViewById(R.id.live_team1_superover_name)).setText(getMyApplication().getTeamName(battingTeamCode));
                    ((TextView)rootView.findViewById(R.id.live_team1_superover_score)).setTextColor(Color.parseColor(getMyApplication().getTeamColour(battingTeamCode)));
                    ((TextView)rootView.findViewById(R.id.live_team2_superover_score)).setTextColor(Color.parseColor(getMyApplication().getTeamColour(bowlingTeamCode)));
                    ((TextView)rootView.findViewById(R.id.live_team2_superover_name)).setText(getMyApplication().getTeamName(bowlingTeamCode));
                    ((TextView)rootView.findViewById(R.id.live_team1_superover_score)).setText(scoreTeam1 + "/" + team1_wicket);
                    ((TextView)rootView.findViewById(R.id.live_team1_superover_over)).setText(team1_over);
                    ((TextView)rootView.findViewById(R.id.live_team2_superover_score)).setText(scoreTeam2 + "/" + team2_wicket);
                    ((TextView)rootView.findViewById(R.id.live_team2_superover_over)).setText(team2_over);

                    // Super-over innings 3 and 5 draw the first super-over score "J" as a first
                    // innings; the two calls pass the teams in opposite orders.
                    if (inningsNo == 3 || inningsNo == 5) {
                        try {
                            String thirdInningsScore = jsonObject.getString("J");
                            String thirdInningsRuns = AppUtils.getRuns(thirdInningsScore);
                            String thirdInningsOvers = thirdInningsScore.split("\\(")[1];
                            int thirdInningsWickets = AppUtils.getWickets(thirdInningsScore);
                            try {
                                getString(R.string.super_over_comment);
                                if (inningsNo == 3) {
                                    showInningsOne(bowlingTeamCode, battingTeamCode, thirdInningsRuns, thirdInningsOvers, thirdInningsWickets);
                                } else {
                                    showInningsOne(battingTeamCode, bowlingTeamCode, thirdInningsRuns, thirdInningsOvers, thirdInningsWickets);
                                }
                            } catch (Exception e) {
                                Log.e("liveInning3Error", ": " + e.getMessage());
                            }
                        } catch (Exception e) {
                            Log.e("liveSuperOverError", ": " + e.getMessage());
                        }
                    } else if (inningsNo == 4 || inningsNo == 6) {
                        // Innings 4 and 6 draw "K" chasing "J" with the "super" innings type,
                        // which limits the wickets to 2 in showInningsTwo.
                        try {
                            String thirdInningsScore = jsonObject.getString("J");
                            String thirdInningsRuns = AppUtils.getRuns(thirdInningsScore);
                            String thirdInningsOvers = thirdInningsScore.split("\\(")[1];
                            int thirdInningsWickets = AppUtils.getWickets(thirdInningsScore);

                            String fourthInningsScore = jsonObject.getString("K");
                            String fourthInningsRuns = AppUtils.getRuns(fourthInningsScore);
                            String fourthInningsOvers = fourthInningsScore.split("\\(")[1];
                            int fourthInningsWickets = AppUtils.getWickets(fourthInningsScore);
                            try {
                                if (inningsNo == 4) {
                                    showInningsTwo("super", battingTeamCode, bowlingTeamCode, fourthInningsRuns, fourthInningsOvers, fourthInningsWickets,
                                            thirdInningsRuns, thirdInningsOvers, thirdInningsWickets, "", true);
                                } else {
                                    showInningsTwo("super", bowlingTeamCode, battingTeamCode, fourthInningsRuns, fourthInningsOvers, fourthInningsWickets,
                                            thirdInningsRuns, thirdInningsOvers, thirdInningsWickets, "", true);
                                }
                            } catch (Exception e) {
                                Log.e("liveInning4Error", ": " + e.getMessage());
                            }
                        } catch (Exception e) {
                            Log.e("liveSuperOverError", ": " + e.getMessage());
                        }
                    }
                    break;
            }

            // test match
            if (!matchType.equals("2")) {
                return;
            }
            // Test matches reset the header to the live layout and hide the super-over, powerplay,
            // target and required-rate views, which limited-overs matches use.
            getLiveActivity().findViewById(R.id.live_upcoming_match_view).setVisibility(RelativeLayout.GONE);
            getLiveActivity().findViewById(R.id.live_finished_match_view).setVisibility(RelativeLayout.GONE);
            getLiveActivity().findViewById(R.id.live_match_view).setVisibility(RelativeLayout.VISIBLE);
            rootView.findViewById(R.id.live_view_superover).setVisibility(RelativeLayout.GONE);
            ((ImageView)getLiveActivity().findViewById(R.id.live_superover)).setVisibility(RelativeLayout.GONE);
            ((ImageView)getLiveActivity().findViewById(R.id.live_powerplay)).setVisibility(RelativeLayout.GONE);
            rootView.findViewById(R.id.live_view_superover).setVisibility(View.GONE);
            rootView.findViewById(R.id.projected_target_layout).setVisibility(RelativeLayout.GONE);
            getLiveActivity().findViewById(R.id.rrr_val).setVisibility(RelativeLayout.GONE);
            getLiveActivity().findViewById(R.id.rrr_txt).setVisibility(View.GONE);

            try {
                // The third part of "i" is the test stage; a value that is missing or not a number
                // jumps to the catch and nothing below is drawn.
                int testStage = Integer.parseInt(statusParts[2]);

                // The day is the first number of the "<a>/<b>" pair divided by 12 with integer
                // division, plus one; 25 gives 25 / 12 = 2, so day 3.
                int testDay = (Integer.parseInt(statusParts[0].split("/")[0]) / 12) + 1;
                updateTestSession(testDay, jsonObject.getString("w"));

                // Stages 4 and 5 use the third and fourth innings scores "J" and "K"; the blink
                // timer is stopped because the follow-on message belongs to stage 1.
                if (testStage > 3) {
                    stopTimer();
                    String thirdInningsScore = jsonObject.getString("J");
                    String thirdInningsRuns = AppUtils.getRuns(thirdInningsScore);
                    String thirdInningsOvers = thirdInningsScore.split("\\(")[1];
                    int thirdInningsWickets = AppUtils.getWickets(thirdInningsScore);

                    String fourthInningsScore = jsonObject.getString("K");
                    String fourthInningsRuns = AppUtils.getRuns(fourthInningsScore);
                    String fourthInningsOvers = fourthInningsScore.split("\\(")[1];
                    int fourthInningsWickets = AppUtils.getWickets(fourthInningsScore);

                    String thirdInningsDeclared = "";

                    // Part 5 of "w" flags a declared third innings in the same way as parts 3 and
                    // 4.
                    if (jsonObject.getString("w").split("/").length > 5) {
                        thirdInningsDeclared = jsonObject.getString("w").split("/")[5];
                    }

                    if (thirdInningsDeclared.equals("1")) {
                        thirdInningsRuns = thirdInningsRuns + "-" + thirdInningsWickets + " d";
                        thirdInningsWickets = 10;
                    }
                    // Overs left are counted against the fourth innings overs.
                    updateOversLeft(jsonObject.getString("w"), fourthInningsOvers);

                    // Stage 4 and stage 5 pass the two teams and their first-innings scores in
                    // opposite orders; any other value above 3 returns without drawing the
                    // scoreboard.
                    if (testStage == 4) {
                        updateLimitedOversScoreboard(battingTeamCode, bowlingTeamCode, scoreTeam1, fourthInningsRuns, scoreTeam2, thirdInningsRuns, fourthInningsOvers, fourthInningsWickets, thirdInningsWickets);
                        getMyApplication().getTeamName(bowlingTeamCode);
                        getMyApplication().getTeamName(battingTeamCode);
                        return;
                    } else if (testStage != 5) {
                        return;
                    }
                    // Stage 5 gives the batting side's first-innings score as the second team's
                    // first score.
                    updateLimitedOversScoreboard(bowlingTeamCode, battingTeamCode, scoreTeam2, fourthInningsRuns, scoreTeam1, thirdInningsRuns, fourthInningsOvers, fourthInningsWickets, thirdInningsWickets);
                    getMyApplication().getTeamName(battingTeamCode);
                    getMyApplication().getTeamName(bowlingTeamCode);
                    return;
                }

                // Stages 2 and 3 show the third innings, and stage 3 passes true so the score is
                // marked with "f".
                if (testStage > 1) {
                    stopTimer();
                    String thirdInningsScore = jsonObject.getString("J");
                    String thirdInningsRuns = AppUtils.getRuns(thirdInningsScore);
                    String thirdInningsOvers = thirdInningsScore.split("\\(")[1];
                    int thirdInningsWickets = AppUtils.getWickets(thirdInningsScore);
                    updateOversLeft(jsonObject.getString("w"), thirdInningsOvers);

                    // Stage 2 keeps the batting order from the toss; stage 3 swaps it.
                    if (testStage == 2) {
                        updateScoreboard(battingTeamCode, bowlingTeamCode, scoreTeam1, thirdInningsRuns, scoreTeam2, thirdInningsOvers, thirdInningsWickets, team2_wicket, false);
                        getMyApplication().getTeamName(battingTeamCode);
                        getMyApplication().getTeamName(bowlingTeamCode);
                        return;
                    }
                    // Stage 3 swaps the teams and passes true, so the batting side's score is
                    // marked with "f".
                    updateScoreboard(bowlingTeamCode, battingTeamCode, scoreTeam2, thirdInningsRuns, scoreTeam1, thirdInningsOvers, thirdInningsWickets, team1_wicket, true);
                    getMyApplication().getTeamName(bowlingTeamCode);
                    getMyApplication().getTeamName(battingTeamCode);
                    return;
                } else if (testStage != 1) {
                    // Stage 0, or any stage not handled above, only updates overs left against the
                    // first innings and stops the timer.
                    updateOversLeft(jsonObject.getString("w"), team1_over);
                    stopTimer();
                    return;
                } else {
                    // Stage 1 is the second innings: overs left are counted against its overs.
                    updateOversLeft(jsonObject.getString("w"), team2_over);

                    // Only a live match shows the lead or trail, which can start the follow-on
                    // blink; otherwise the timer is stopped.
                    if (matchStatus.equals("1")) {
                        String team1Runs = scoreTeam1.split("-")[0];
                        String team2Runs = scoreTeam2.split("-")[0];

                        // Runs are taken from before any "-" added for a declaration. The margin
                        // is the first-innings runs minus the second-innings runs: 400 against 150
                        // gives 250.
                        showLeadOrTrail(bowlingTeamCode, team2_wicket, Integer.parseInt(team1Runs) - Integer.parseInt(team2Runs));
                    } else {
                        stopTimer();
                    }
                }
                return;
            } catch (Exception e) {
                Log.e("liveTestError", ": " + e.getMessage());
                return;
            }


        } catch (Exception e) {
            StringUtils.logError(e, StringUtils.startBuilder(""), "liveInningError");
        }
    }

    public final void showLeadOrTrail(String shortCode, int wicket, int runMargin) {
        // A negative margin uses the "lead" text and any other margin uses "trail", each with the
        // absolute margin in runs; the result is stored in baseText for BlinkTask to reuse.
        String teamName = getMyApplication().getTeamName(shortCode);
        StringBuilder builder;
        Context context;
        int textRes;
        if (runMargin < 0) {
            builder = StringUtils.startBuilder(" ");
            context = getAppContext();
            textRes = R.string.lead;
        } else {
            builder = StringUtils.startBuilder(" ");
            context = getAppContext();
            textRes = R.string.trail;
        }
        // Stored in a field rather than a local, because ToggleTextRunnable puts it back on screen
        // later.
        baseText = AppUtils.formatLeadText(teamName, StringUtils.appendStringRes(context, textRes, builder),
                getString(R.string.blast_by),
                Math.abs(runMargin) + " " + getString(R.string.runs));
        boolean followOn = false;
        // A margin above 199 with six to nine wickets down builds the follow-on text: a margin of
        // 250 says 51 more runs are needed, since 250 - 199 = 51.
        if (runMargin > 199 && wicket > 5 && wicket < 10) {
            Context context1 = getAppContext();
            altText = StringUtils.appendStringRes(context1, R.string.to_avoid_follow_on,
                    StringUtils.joinToBuilder(getMyApplication().getTeamName(shortCode), " ")
                            .append(context1.getString(R.string.needs)).append(" ")
                            .append(runMargin - 199).append(" ")
                            .append(context1.getString(R.string.runs)).append(" "));
            followOn = true;
        }

        // A repeated snapshot keeps whichever of the two texts the blink cycle last showed.
        if (isLoaded)
            runNeededComment.setText(altText);
        else
            runNeededComment.setText(baseText);
        // While the follow-on state holds, one timer is started and kept through later snapshots;
        // hasLoaded stops a second timer from being scheduled.
        if (followOn) {
            // The task starts at once and then every 3000 ms; each run hands its work to the main
            // thread.
            if (!hasLoaded) {
                hasLoaded = true;
                BlinkTask task = new BlinkTask();
                followOnTimer = new Timer();
                followOnTimer.scheduleAtFixedRate(task, 0L, 3000L);
                Log.e("live FollowOn ", "timer started");
            }
        } else {
            // Outside the follow-on state the timer is stopped, and the card is shown with the
            // plain lead or trail text.
            stopTimer();
            rootView.findViewById(R.id.live_run_needed_card).setVisibility(View.VISIBLE);
            runNeededComment.setText(baseText);
        }

    }


    /**
     * handler is created in onStart and carries AdRefreshTask; delayHandler carries DelayRun and
     * is cleared in onStop.
     */
    public Handler delayHandler, handler;

    public final void updateScoreboard(String team1Name, String team2Name, String team1ScoreWkt, String team1Score, String team2ScoreWkt, String overs, int wickets1, int wickets2, boolean isCompleted) {
        // Draws a test third innings. team1ScoreWkt is the batting side's first-innings score,
        // team1Score its current runs with wickets1 and overs, and team2ScoreWkt the other side's
        // first-innings score.
        StringBuilder builder = new StringBuilder();
        String summary = "";
        // Records the batting and bowling sides for the profile click listeners.
        NewLiveMatchActivity.battingTeamKey = team1Name;
        NewLiveMatchActivity.bowlingTeamKey = team2Name;
        ((TextView) this.rootView.findViewById(R.id.live_player1_name)).setTextColor(Color.parseColor(getMyApplication().getTeamColour(team1Name)));
        ((TextView) this.rootView.findViewById(R.id.live_player2_name)).setTextColor(Color.parseColor(getMyApplication().getTeamColour(team1Name)));
        ((TextView) this.rootView.findViewById(R.id.live_bowler_name)).setTextColor(Color.parseColor(getMyApplication().getTeamColour(team2Name)));
        GradientDrawable gradient1 = new GradientDrawable(GradientDrawable.Orientation.BL_TR, new int[]{Color.parseColor(getMyApplication().getTeamColour(team1Name)), Color.parseColor("#00000000")});
        gradient1.setCornerRadius(0.0f);
        ((TextView) getLiveActivity().findViewById(R.id.live_team1_name_toolbar)).setText(getMyApplication().getTeamShortName(team1Name));
        getLiveActivity().findViewById(R.id.live_team1_score_toolbar).setVisibility(View.VISIBLE);
        ((TextView) getLiveActivity().findViewById(R.id.live_team1_score_toolbar)).setText(team1ScoreWkt + " & ");
        ((TextView) getLiveActivity().findViewById(R.id.live_team1_batting_txt_toolbar)).setText("batting");
        getLiveActivity().findViewById(R.id.live_team2_batting_txt_toolbar).setVisibility(View.GONE);
        getLiveActivity().findViewById(R.id.live_team2_score_toolbar).setVisibility(View.VISIBLE);
        // The other side's first innings shows its wickets unless it was all out or declared,
        // since a declaration has already set the count to 10.
        if (wickets2 < 10) {
            ((TextView) getLiveActivity().findViewById(R.id.live_team2_score_toolbar)).setText(team2ScoreWkt + "-" + wickets2);
        } else {
            ((TextView) getLiveActivity().findViewById(R.id.live_team2_score_toolbar)).setText(team2ScoreWkt);
        }
        ((TextView) getLiveActivity().findViewById(R.id.live_team2_name_toolbar)).setText(getMyApplication().getTeamShortName(team2Name));
        ((TextView) getLiveActivity().findViewById(R.id.live_short_team1)).setText(getMyApplication().getTeamShortName(team1Name));
        ((SimpleDraweeView) getLiveActivity().findViewById(R.id.live_team1_logo)).setImageURI(getMyApplication().getTeamLogoUrl(team1Name));
        if (wickets1 < 10) {
            ((TextView) getLiveActivity().findViewById(R.id.live_main1_score)).setText(team1Score + "-" + wickets1);
        } else {
            ((TextView) getLiveActivity().findViewById(R.id.live_main1_score)).setText(team1Score);
        }
        ((TextView) getLiveActivity().findViewById(R.id.live_main1_over)).setText(overs);

        // When isCompleted is set, the header scores also carry an "f" marker, replacing the text
        // set just above.
        if (isCompleted) {
            ((TextView) getLiveActivity().findViewById(R.id.live_team1_score_toolbar)).setText(team1ScoreWkt + "f & ");
            ((TextView) getLiveActivity().findViewById(R.id.live_main1_score)).setText(team1Score + "-" + wickets1 + " f");
        }
        updateRunRate(team1Score, overs);
        this.rootView.findViewById(R.id.projected_target_layout).setVisibility(View.GONE);
        // Runs of both innings of the batting side minus the opponent's total
        int target = (Integer.parseInt(team1ScoreWkt.split("-")[0]) + Integer.parseInt(team1Score)) - Integer.parseInt(team2ScoreWkt.split("-")[0]);
        // The lead is both innings of the batting side minus the other side's single innings: 250
        // + 80 - 400 = -70, which shows "trail by 70 runs".
        if (this.matchStatus.equals("2")) {
            getLiveActivity().findViewById(R.id.live_match_view).setVisibility(View.GONE);
            getLiveActivity().findViewById(R.id.live_upcoming_match_view).setVisibility(View.GONE);
            getLiveActivity().findViewById(R.id.live_finished_match_view).setVisibility(View.VISIBLE);
            ((SimpleDraweeView) getLiveActivity().findViewById(R.id.live_finished_team1_logo)).setImageURI(getMyApplication().getTeamLogoUrl(team1Name));
            ((SimpleDraweeView) getLiveActivity().findViewById(R.id.live_finished_team2_logo)).setImageURI(getMyApplication().getTeamLogoUrl(team2Name));
            ((TextView) getLiveActivity().findViewById(R.id.live_finished_short_team1)).setText(getMyApplication().getTeamShortName(team1Name));
            ((TextView) getLiveActivity().findViewById(R.id.live_finished_short_team2)).setText(getMyApplication().getTeamShortName(team2Name));
            getLiveActivity().findViewById(R.id.live_title_toolbar_layout).setVisibility(View.GONE);
            getLiveActivity().findViewById(R.id.live_score_layout_toolbar).setVisibility(View.GONE);
            getLiveActivity().findViewById(R.id.live_title_toolbar).setVisibility(View.VISIBLE);
            ((TextView) getLiveActivity().findViewById(R.id.live_title_toolbar)).setText(NewLiveMatchActivity.matchTitle);
            this.rootView.findViewById(R.id.live_run_needed_card).setVisibility(View.GONE);
            int[] colors = new int[]{Color.parseColor(new StringBuilder("#50").append(getMyApplication().getTeamColour(team1Name).split("#")[1]).toString()), Color.parseColor("#00000000")};
            new GradientDrawable(GradientDrawable.Orientation.BL_TR, colors);
            gradient1.setCornerRadius(0.0f);
            int[] colors2 = new int[]{Color.parseColor(new StringBuilder("#50").append(getMyApplication().getTeamColour(team2Name).split("#")[1]).toString()), Color.parseColor("#00000000")};
            new GradientDrawable(GradientDrawable.Orientation.BR_TL, colors2);
            gradient1.setCornerRadius(0.0f);
            if (wickets1 < 10) {
                ((TextView) getLiveActivity().findViewById(R.id.live_finished_score)).setText(team1Score + "-" + wickets1);
            } else {
                ((TextView) getLiveActivity().findViewById(R.id.live_finished_score)).setText(team1Score);
            }
            if (wickets2 < 10) {
                ((TextView) getLiveActivity().findViewById(R.id.live_finished_score2)).setText(team2ScoreWkt + "-" + wickets2 + " d");
            } else {
                ((TextView) getLiveActivity().findViewById(R.id.live_finished_score2)).setText(team2ScoreWkt);
            }
            getLiveActivity().findViewById(R.id.live_top_dot).setVisibility(View.VISIBLE);
            getLiveActivity().findViewById(R.id.live_test1_score).setVisibility(View.VISIBLE);
            getLiveActivity().findViewById(R.id.live_finished_over).setVisibility(View.GONE);
            getLiveActivity().findViewById(R.id.live_finished_over2).setVisibility(View.GONE);
            ((TextView) getLiveActivity().findViewById(R.id.live_test1_score)).setText(team1ScoreWkt);
            // A finished match in which the batting side, all out, is still behind was won by the
            // other side by an innings, with the margin shown as a positive number.
            if (target < 0 && wickets1 == 10) {
                getLiveActivity().findViewById(R.id.winning_trophy_team2).setVisibility(View.VISIBLE);
                summary = getMyApplication().getTeamName(team2Name) + " " + getAppContext().getString(R.string.won_by_an_innings_and) + " " + (-target) + " " + getAppContext().getString(R.string.runs);
                ((TextView) getLiveActivity().findViewById(R.id.winning_comment_text)).setText(summary);
            }
        } else {
            String teamName = getMyApplication().getTeamName(team1Name);
            Context context;
            int textId;
            // A negative value uses the "trail" text, and zero or more uses "lead"; either way the
            // absolute value is shown in runs.
            if (target < 0) {
                builder.append(" ");
                context = getAppContext();
                textId = R.string.trail;
            } else {
                builder = new StringBuilder(" ");
                context = getAppContext();
                textId = R.string.lead;
            }
            builder.append(context.getString(textId));
            summary = AppUtils.formatLeadText(teamName, builder.toString(), getString(R.string.blast_by),
                    Math.abs(target) + " " + getString(R.string.runs));
        }

        if (summary.isEmpty() || this.matchStatus.equals("2")) {
            this.rootView.findViewById(R.id.live_run_needed_card).setVisibility(View.GONE);
            return;
        }
        this.rootView.findViewById(R.id.live_run_needed_card).setVisibility(View.VISIBLE);
        this.runNeededComment.setText(summary);
    }

    @Override
    public void onStart() {
        // isPaused is cleared first, so the ad loads started from here are allowed.
        super.onStart();
        isPaused = false;

        // Passing true does not show the shimmer again, but it still switches to the no-internet
        // layout when there is no connection.
        setLoadingState(true);
        // The score listener is added only once per start; the realtime database then delivers the
        // current value and every later change to LiveScoreListener.
        if (scoreReference != null && liveScoreListener != null && matchId != null && !matchId.isEmpty() && !hasRequestedData) {
            hasRequestedData = true;
            scoreReference.addValueEventListener(liveScoreListener);
        }

        // The first interstitial load is delayed by 3000 ms; onStop removes the pending run if the
        // fragment stops first.
        delayHandler = new Handler();
        delayHandler.postDelayed(new DelayRun(), 3000L);

        // Always reloads the live first page, since onPause removed both commentary listeners.
        loadPage(0);
        if (handler == null) {
            handler = new Handler();
        }
    }

    public final void updateLimitedOversScoreboard(String battingTeam, String bowlingTeam, String team1ScoreWkt, String team1Score, String team2Over, String team2ScoreWkt, String team1Over, int team1Wkt, int team2Wkt) {
        // Draws a test fourth innings. team1ScoreWkt and team2Over carry the two first-innings
        // scores, team2ScoreWkt the third innings, and team1Score, team1Over and team1Wkt the
        // innings in progress.
        String summary = "";
        NewLiveMatchActivity.battingTeamKey = battingTeam;
        NewLiveMatchActivity.bowlingTeamKey = bowlingTeam;
        ((TextView) this.rootView.findViewById(R.id.live_player1_name)).setTextColor(Color.parseColor(getMyApplication().getTeamColour(battingTeam)));
        ((TextView) this.rootView.findViewById(R.id.live_player2_name)).setTextColor(Color.parseColor(getMyApplication().getTeamColour(battingTeam)));
        ((TextView) this.rootView.findViewById(R.id.live_bowler_name)).setTextColor(Color.parseColor(getMyApplication().getTeamColour(bowlingTeam)));
        GradientDrawable gradient1 = new GradientDrawable(GradientDrawable.Orientation.BL_TR, new int[]{Color.parseColor(getMyApplication().getTeamColour(battingTeam)), Color.parseColor("#00000000")});
        gradient1.setCornerRadius(0.0f);
        getLiveActivity().findViewById(R.id.live_team1_score_toolbar).setVisibility(View.VISIBLE);
        ((TextView) getLiveActivity().findViewById(R.id.live_team1_score_toolbar)).setText(team1ScoreWkt + " & ");
        ((TextView) getLiveActivity().findViewById(R.id.live_team2_name_toolbar)).setText(getMyApplication().getTeamShortName(bowlingTeam));
        getLiveActivity().findViewById(R.id.live_team2_batting_txt_toolbar).setVisibility(View.GONE);
        getLiveActivity().findViewById(R.id.live_team2_score_toolbar).setVisibility(View.VISIBLE);
        if (team2Wkt < 10) {
            ((TextView) getLiveActivity().findViewById(R.id.live_team2_score_toolbar)).setText(team2Over + " & " + team2ScoreWkt + "-" + team2Wkt);
        } else {
            ((TextView) getLiveActivity().findViewById(R.id.live_team2_score_toolbar)).setText(team2Over + " & " + team2ScoreWkt);
        }

        ((TextView) getLiveActivity().findViewById(R.id.live_team1_batting_txt_toolbar)).setText("batting");
        ((TextView) getLiveActivity().findViewById(R.id.live_team1_name_toolbar)).setText(getMyApplication().getTeamShortName(battingTeam));
        ((TextView) getLiveActivity().findViewById(R.id.live_main1_score)).setText(team1Score + "-" + team1Wkt);
        ((TextView) getLiveActivity().findViewById(R.id.live_main1_over)).setText(team1Over);
        ((TextView) getLiveActivity().findViewById(R.id.live_short_team1)).setText(getMyApplication().getTeamShortName(battingTeam));
        ((SimpleDraweeView) getLiveActivity().findViewById(R.id.live_team1_logo)).setImageURI(getMyApplication().getTeamLogoUrl(battingTeam));
        updateRunRate(team1Score, team1Over);
        // The batting side's total is its first innings plus its current runs, and the other
        // side's total is its two innings. For example, 300 + 150 - 200 - 260 = -10.
        int target = Integer.parseInt(team1ScoreWkt.split("-")[0]) + Integer.parseInt(team1Score.split("-")[0]);
        // A negative result means the batting side is still short; it needs the absolute value
        // plus one, so -10 asks for 11 runs.
        target = (target - Integer.parseInt(team2ScoreWkt.split("-")[0])) - Integer.parseInt(team2Over.split("-")[0]);
        if (this.matchStatus.equals("2")) {
            getLiveActivity().findViewById(R.id.live_match_view).setVisibility(View.GONE);
            getLiveActivity().findViewById(R.id.live_upcoming_match_view).setVisibility(View.GONE);
            getLiveActivity().findViewById(R.id.live_finished_match_view).setVisibility(View.VISIBLE);
            ((SimpleDraweeView) getLiveActivity().findViewById(R.id.live_finished_team1_logo)).setImageURI(getMyApplication().getTeamLogoUrl(battingTeam));
            ((SimpleDraweeView) getLiveActivity().findViewById(R.id.live_finished_team2_logo)).setImageURI(getMyApplication().getTeamLogoUrl(bowlingTeam));
            ((TextView) getLiveActivity().findViewById(R.id.live_finished_short_team1)).setText(getMyApplication().getTeamShortName(battingTeam));
            ((TextView) getLiveActivity().findViewById(R.id.live_finished_short_team2)).setText(getMyApplication().getTeamShortName(bowlingTeam));
            getLiveActivity().findViewById(R.id.live_title_toolbar_layout).setVisibility(View.GONE);
            getLiveActivity().findViewById(R.id.live_score_layout_toolbar).setVisibility(View.GONE);
            getLiveActivity().findViewById(R.id.live_title_toolbar).setVisibility(View.VISIBLE);
            ((TextView) getLiveActivity().findViewById(R.id.live_title_toolbar)).setText(NewLiveMatchActivity.matchTitle);
            this.rootView.findViewById(R.id.live_run_needed_card).setVisibility(View.GONE);


            int[] colors = new int[]{Color.parseColor(new StringBuilder("#50").append(getMyApplication().getTeamColour(battingTeam).split("#")[1]).toString()), Color.parseColor("#00000000")};
            new GradientDrawable(GradientDrawable.Orientation.BL_TR, colors);
            gradient1.setCornerRadius(0.0f);

            int[] colors2 = new int[]{Color.parseColor(new StringBuilder("#50").append(getMyApplication().getTeamColour(bowlingTeam).split("#")[1]).toString()), Color.parseColor("#00000000")};
            new GradientDrawable(GradientDrawable.Orientation.BR_TL, colors2);
            gradient1.setCornerRadius(0.0f);
            getLiveActivity().findViewById(R.id.live_top_dot).setVisibility(View.VISIBLE);
            getLiveActivity().findViewById(R.id.live_test1_score).setVisibility(View.VISIBLE);
            getLiveActivity().findViewById(R.id.live_finished_over).setVisibility(View.GONE);
            getLiveActivity().findViewById(R.id.live_finished_over2).setVisibility(View.GONE);
            getLiveActivity().findViewById(R.id.live_top_dot_team2).setVisibility(View.VISIBLE);
            getLiveActivity().findViewById(R.id.live_test1_score_team2).setVisibility(View.VISIBLE);
            ((TextView) getLiveActivity().findViewById(R.id.live_test1_score)).setText(team1ScoreWkt);
            ((TextView) getLiveActivity().findViewById(R.id.live_test1_score_team2)).setText(team2Over);
            if (team1Wkt < 10) {
                ((TextView) getLiveActivity().findViewById(R.id.live_finished_score)).setText(team1Score + "-" + team1Wkt);
            } else {
                ((TextView) getLiveActivity().findViewById(R.id.live_finished_score)).setText(team1Score);
            }
            if (team2Wkt < 10) {
                ((TextView) getLiveActivity().findViewById(R.id.live_finished_score2)).setText(team2ScoreWkt + "-" + team2Wkt);
            } else {
                ((TextView) getLiveActivity().findViewById(R.id.live_finished_score2)).setText(team2ScoreWkt);
            }
            // In a finished match the side batting last wins when it has passed the total, by 10
            // minus its wickets. A level total with ten wickets down is a tie, and ten wickets
            // down while behind is a win for the other side by that many runs.
            if (target > 0) {
                summary = AppUtils.formatResultText(getMyApplication().getTeamName(battingTeam), String.valueOf(10 - team1Wkt), getAppContext().getString(R.string.wickets), getAppContext().getString(R.string.won_by), false, requireActivity().getString(R.string.won_the_superover));
                getLiveActivity().findViewById(R.id.winning_trophy_team1).setVisibility(View.VISIBLE);
            } else if (target == 0 && team1Wkt == 10) {
                summary = getAppContext().getString(R.string.match_tied);
            } else if (team1Wkt == 10) {
                summary = AppUtils.formatResultText(getMyApplication().getTeamName(bowlingTeam), String.valueOf(-target), requireActivity().getString(R.string.runs), getAppContext().getString(R.string.won_by), false, requireActivity().getString(R.string.won_the_superover));
                getLiveActivity().findViewById(R.id.winning_trophy_team2).setVisibility(View.VISIBLE);
            }
            ((TextView) getLiveActivity().findViewById(R.id.winning_comment_text)).setText(summary);
        } else if (target < 0) {
            // A live chase that is still short shows the runs needed; a live chase already ahead
            // leaves summary empty, and the card is hidden.
            Context context = getAppContext();
            String teamName = getMyApplication().getTeamName(battingTeam);
            String runsNeeded = String.valueOf(-target + 1);
            summary = teamName + " " + context.getString(R.string.need) + " " + runsNeeded + " " + context.getString(R.string.runs);
        }
        // An empty summary, or a finished match, hides the card, so only live text is shown there.
        if (summary.isEmpty() || this.matchStatus.equals("2")) {
            this.rootView.findViewById(R.id.live_run_needed_card).setVisibility(View.GONE);
            return;
        }

        this.rootView.findViewById(R.id.live_run_needed_card).setVisibility(View.VISIBLE);
        this.runNeededComment.setText(summary);
    }

    @Override
    public void onStop() {
        // isPaused is set so that any ad load still in the chain does nothing. Only the delayed
        // first-ad run is removed, and the other listeners were already removed in onPause.
        super.onStop();
        isPaused = true;
        if (delayHandler != null) {
            delayHandler.removeCallbacksAndMessages(null);
        }

    }

    public final void updateTestSession(int testDay, String testDayStatus) {
        // "w" must have at least three "/"-parts; shorter values return without changing the
        // session view.
        try {
            String[] testDayStatusParts = testDayStatus.split("/");
            // An unparsable status leaves the session card as it was on the last good snapshot.
            if (testDayStatusParts.length < 3) {
                return;
            }

            String sessionNo = testDayStatusParts[0];

            // Session "0" hides the session view; otherwise it shows "Day <n>: " and "Session
            // <n>".
            if (testDay == 0 || sessionNo.trim().equals("0")) {
                rootView.findViewById(R.id.live_test_session_view).setVisibility(View.GONE);
                return;
            }
            rootView.findViewById(R.id.live_test_session_card).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.live_test_session_view).setVisibility(View.VISIBLE);
            ((TextView) rootView.findViewById(R.id.live_test_session)).setText("Session " + sessionNo);
            ((TextView) rootView.findViewById(R.id.live_test_day)).setText("Day " + testDay + ": ");

        } catch (Exception e) {
            Log.e("Live test sessionError", e.getMessage());
            rootView.findViewById(R.id.live_test_session_view).setVisibility(View.GONE);
        }
    }

    public final void setLoadingState(Boolean loadingDone) {

        // Checks for a connection with AppUtils before choosing which placeholder to show.
        Log.i("LiveMatchFragment", "setLoadingState: " + loadingDone);
        // Offline, the no-internet layout replaces the shimmer. Online, the shimmer is shown only
        // when loadingDone is false.
        if (AppUtils.isNetworkAvailable(requireActivity())) {
            if (!loadingDone) {
                shimmerLayout.setVisibility(View.VISIBLE);
            }

            emptyStateLayout.setVisibility(View.GONE);
        } else {
            shimmerLayout.setVisibility(View.GONE);
            emptyStateLayout.setVisibility(View.VISIBLE);
        }
    }

    public void updateUpcomingMatch(String[] teams2) {
        // Draws only for status "0"; any failure, such as a team missing from the array, is
        // ignored and leaves the views unchanged.
        try {
            if (this.matchStatus.equals("0")) {
                getLiveActivity().findViewById(R.id.live_match_view).setVisibility(View.GONE);
                getLiveActivity().findViewById(R.id.live_finished_match_view).setVisibility(View.GONE);
                getLiveActivity().findViewById(R.id.live_upcoming_match_view).setVisibility(View.VISIBLE);
                ((SimpleDraweeView) getLiveActivity().findViewById(R.id.live_upcoming_team1_logo)).setImageURI(getMyApplication().getTeamLogoUrl(teams2[0]));
                ((SimpleDraweeView) getLiveActivity().findViewById(R.id.live_upcoming_team2_logo)).setImageURI(getMyApplication().getTeamLogoUrl(teams2[1]));
                ((TextView) getLiveActivity().findViewById(R.id.live_upcoming_full_team1)).setText(getMyApplication().getTeamName(teams2[0]));
                ((TextView) getLiveActivity().findViewById(R.id.live_upcoming_full_team2)).setText(getMyApplication().getTeamName(teams2[1]));
            }
        } catch (Exception e) {

        }

    }

    public void updateFavouriteState() {
        // The pin button is activated when this match's id equals the application's pinned key,
        // and it is made visible; any exception leaves the button unchanged.
        try {
            boolean equals = this.matchId.equals(getMyApplication().pinnedMatchKey);
            NewLiveMatchActivity.pinScoreButton.setActivated(equals);
            NewLiveMatchActivity.pinScoreButton.setVisibility(View.VISIBLE);
        } catch (Exception e) {
        }
    }

    /**
     * Posted by onStart after 3000 ms to start the interstitial load chain.
     */
    public class DelayRun implements Runnable {
        @Override
        public void run() {
            loadFirstAd(LiveMatchFragment.this);
        }
    }
    /**
     * Plain state fields; the code shown here does not read them.
     */
    public String extraInfo = "";
    public boolean isRefreshing = false;
    public boolean isListening = false;
    public boolean isDataLoaded = false;
    public String lastStatusText = "";

    /**
     * Opens the featured player's profile from the player card.
     */
    public class FeaturedPlayerCardClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent playerProfile = new Intent(requireActivity(), PlayerProfileActivity.class);
            playerProfile.putExtra("player_id", featuredPlayerId);
            playerProfile.putExtra("player_type", featuredPlayerType);
            playerProfile.putExtra("series_type", seriesType);
            playerProfile.putExtra("match_type", matchType);
            playerProfile.putExtra("team_fkey", teamFkey);
            launchWithAd(playerProfile);
        }
    }

    /**
     * Runnable form of loadFirstAd, like DelayRun.
     */
    public class LoadFirstAdRunnable implements Runnable {
        @Override
        public void run() {
            loadFirstAd(LiveMatchFragment.this);
        }
    }

    /**
     * Loads the next page at the bottom of the scroll and the first page near the top.
     */
    public class PagingScrollListener implements NestedScrollView.OnScrollChangeListener {
        @Override
        public void onScrollChange(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            // Same test as ScrollListener: an exact match with the bottom offset loads older
            // commentary, and an offset under 3000 after paging restores the live first page.
            if (scrollY == view.getChildAt(0).getMeasuredHeight() - view.getMeasuredHeight()) {
                if (!isLoading && lastTimestamp != 0L) {
                    loadPage(1);
                }
            } else if (scrollY < 3000) {
                if (scrollCount > 1) {
                    loadPage(0);
                }
            }
        }
    }

    /**
     * Renders man of the match player details.
     */
    public final void bindManOfTheMatch(JSONObject json) {
        // Drawn only when every team and player name is known, so the card never shows an "NA"
        // placeholder.
        if (unknownTeamIds.isEmpty() && unknownPlayerIds.isEmpty()) {
            RelativeLayout manOfTheMatchLayout = rootView.findViewById(R.id.live_view_man_of_the_match_layout);
            TextView manOfTheMatchText = rootView.findViewById(R.id.live_view_man_of_the_match_heading);

            TextView manOfTheMatchPlayerName = rootView.findViewById(R.id.live_view_man_of_the_match_player_name);
            TextView manOfTheMatchPlayerTeam = rootView.findViewById(R.id.live_view_man_of_the_match_player_team_name);
            LinearLayout batsmanScore = rootView.findViewById(R.id.live_view_man_of_the_match_player_score_layout_batsman);
            LinearLayout allrounderScore = rootView.findViewById(R.id.live_view_man_of_the_match_score_layout_allround);
            TextView manOfTheMatchPlayerRunsBatsman = rootView.findViewById(R.id.live_view_man_of_the_match_player_runs_batsman);
            TextView manOfTheMatchPlayerBallsBatsman = rootView.findViewById(R.id.live_view_man_of_the_match_player_balls_batsman);

            TextView manOfTheMatchPlayerRunsAllRound = rootView.findViewById(R.id.live_view_man_of_the_match_player_runs_allround);
            TextView manOfTheMatchPlayerBallsAllRound = rootView.findViewById(R.id.live_view_man_of_the_match_player_balls_allround);
            TextView manOfTheMatchPlayerWicketsAllRound = rootView.findViewById(R.id.live_view_man_of_the_match_player_wickets);

            TextView manOfTheMatchPlayerWicketsBowler = rootView.findViewById(R.id.live_view_man_of_the_match_bowler_wickets);
            SimpleDraweeView manOfTheMatchPlayerImage = (SimpleDraweeView) rootView.findViewById(R.id.live_view_man_of_the_match_player_image);

            try {
                // "mm" is dot-separated: player id, team id, batting figures and bowling figures,
                // with each figure's first "^"-part used.
                String[] manOfTheMatchParts = json.getString("mm").split("\\.");

                // Both ids are stored before the checks below, so the profile click listeners work
                // even when the card itself stays hidden.
                featuredPlayerId = manOfTheMatchParts[0];
                teamFkey = manOfTheMatchParts[1];


                // The card appears only for a finished match with all four parts and a known
                // player name; every other case hides it.
                if (matchStatus.equals("2") && manOfTheMatchParts.length >= 4) {
                    if (!getMyApplication().getPlayerName(manOfTheMatchParts[0]).equals("NA")) {

                        String playerName = capitalizeFirst(getMyApplication().getPlayerName(manOfTheMatchParts[0]));
                        String teamName = getMyApplication().getTeamName(manOfTheMatchParts[1]);
                        getMyApplication().getTeamUpColour(manOfTheMatchParts[1]);
                        String teamDownColour = getMyApplication().getTeamDownColour(manOfTheMatchParts[1]);

                        manOfTheMatchLayout.setVisibility(View.VISIBLE);

                        try {
                            manOfTheMatchPlayerImage.setImageURI(getMyApplication().getPlayerImageUrl(manOfTheMatchParts[0]));

                            manOfTheMatchPlayerName.setText(playerName);
                            manOfTheMatchPlayerName.setTextColor(Color.parseColor(teamDownColour));
                            manOfTheMatchPlayerTeam.setText(teamName);
                            // A batting line of "0(0)" is rewritten as "-^-", so a player who
                            // faced no balls counts as not having batted.
                            if (manOfTheMatchParts[2].equals("0(0)")) {
                                manOfTheMatchParts[2] = "-^-";
                            }
                            // Example: batting "45(30)^x" gives "45(30)", shown as runs "45" and
                            // balls "(30)"; bowling "2/30^x" gives "2/30", shown as "2-30".
                            String manOfTheMatchBatsmanScore = manOfTheMatchParts[2].split("\\^")[0];
                            String manOfTheMatchBowlerScore = manOfTheMatchParts[3].split("\\^")[0];
                            // For match type "2" all three score layouts are hidden, and only the
                            // name, team and photo remain.
                            if (matchType.equals("2")) {
                                batsmanScore.setVisibility(View.GONE);
                                manOfTheMatchPlayerWicketsBowler.setVisibility(View.GONE);
                                allrounderScore.setVisibility(View.GONE);
                            } else {
                                // Both figures present selects the all-round layout, only batting
                                // the batsman layout, and only bowling the bowler layout;
                                // featuredPlayerType is "1" for the first two and "0" for a
                                // bowler.
                                if (!manOfTheMatchBatsmanScore.equals("-") && !manOfTheMatchBowlerScore.equals("-")) {
                                    batsmanScore.setVisibility(View.GONE);
                                    manOfTheMatchPlayerWicketsBowler.setVisibility(View.GONE);
                                    allrounderScore.setVisibility(View.VISIBLE);

                                    // Runs and balls are split at the first "("; a score without
                                    // one throws, and the outer catch hides the card.
                                    int indexAllRound = manOfTheMatchBatsmanScore.indexOf("(");
                                    manOfTheMatchPlayerRunsAllRound.setText(manOfTheMatchBatsmanScore.substring(0, indexAllRound));
                                    manOfTheMatchPlayerBallsAllRound.setText(manOfTheMatchBatsmanScore.substring(indexAllRound));
                                    manOfTheMatchPlayerWicketsAllRound.setText(manOfTheMatchBowlerScore.replace("/", "-"));

                                    featuredPlayerType = "1";

                                } else if (!manOfTheMatchBatsmanScore.equals("-")) {
                                    batsmanScore.setVisibility(View.VISIBLE);
                                    try {
                                        manOfTheMatchPlayerWicketsBowler.setVisibility(View.GONE);
                                        allrounderScore.setVisibility(View.GONE);
                                        featuredPlayerType = "1";
                                        int index = manOfTheMatchBatsmanScore.indexOf("(");
                                        manOfTheMatchPlayerRunsBatsman.setText(manOfTheMatchBatsmanScore.substring(0, index));
                                        manOfTheMatchPlayerBallsBatsman.setText(manOfTheMatchBatsmanScore.substring(index));

                                    } catch (Exception e) {

                                        manOfTheMatchLayout.setVisibility(View.GONE);

                                    }
                                } else if (!manOfTheMatchBowlerScore.equals("-")) {
                                    batsmanScore.setVisibility(View.GONE);
                                    manOfTheMatchPlayerWicketsBowler.setVisibility(View.VISIBLE);
                                    allrounderScore.setVisibility(View.GONE);
                                    // A bowler-only player opens the profile as type "0".
                                    featuredPlayerType = "0";
                                    manOfTheMatchPlayerWicketsBowler.setText(manOfTheMatchBowlerScore.replace("/", "-"));

                                } else {
                                    manOfTheMatchLayout.setVisibility(View.GONE);
                                }
                            }
                        } catch (Exception e) {
                            manOfTheMatchLayout.setVisibility(View.GONE);
                        }
                    } else {
                        manOfTheMatchLayout.setVisibility(View.GONE);
                    }
                } else {
                    manOfTheMatchLayout.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                manOfTheMatchLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Starts the activity, showing an interstitial ad first when one is loaded and allowed.
     */
    public void launchWithAd(Intent intent) {
        // The ad comes from the shared InterstitialAdHelper, not from the three slots this
        // fragment loads. With no ad ready, the activity starts at once.
        InterstitialAd interstitialAd = InterstitialAdHelper.getInstance().getInterstitial();
        if (interstitialAd == null) {
            startActivity(intent);
        } else {
            // The activity is started once the ad is dismissed or fails to show, and a new ad is
            // requested in either case, so navigation is never lost to the ad.
            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    LiveMatchFragment.this.startActivity(intent);
                    InterstitialAdHelper.getInstance().loadAd(LiveMatchFragment.this.getContext());
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError error) {
                    LiveMatchFragment.this.startActivity(intent);
                    InterstitialAdHelper.getInstance().loadAd(LiveMatchFragment.this.getContext());
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // When the ad is shown, the time is recorded and the helper's ad is cleared,
                    // so the same ad is not shown twice.
                    MyApplication.instance.setLastAdTime(Calendar.getInstance().getTimeInMillis());
                    InterstitialAdHelper.getInstance().interstitial = null;
                }
            });
            // When the helper says not to show, the activity starts through getActivity without
            // the ad.
            if (InterstitialAdHelper.getInstance().shouldShow()) {
                interstitialAd.show(getActivity());
            } else {
                getActivity().startActivity(intent);
            }
        }
    }

    // Innings 2 and 3 map to 2, all others to 1.
    public final int getInningsTeamIndex(int innings) {
        // Called with the toss code from "i": codes 2 and 3 return 2, so the second team in "a"
        // bats first, and codes 1 and 4 return 1.
        return innings != 2 && innings != 3 ? 1 : 2;
    }

    /**
     * Updates scoreboard and commentary presentation for live score snapshot.
     */
    public class LiveScoreListener implements ValueEventListener {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            // A missing node, for example an unknown match id, shows the not-available view and
            // nothing else.
            if (dataSnapshot.getValue() == null) {
                showNoMatchView();
                return;
            }
            // Every field is read as a string and missing children become "", so later checks only
            // need to handle empty text.
            String teamFkeys = dataSnapshot.hasChild("a") ? StringUtils.childText(dataSnapshot, "a") : "";
            String bowlerFkey = dataSnapshot.hasChild("b") ? StringUtils.childText(dataSnapshot, "b") : "";
            String bowlerFigures = dataSnapshot.hasChild("c") ? StringUtils.childText(dataSnapshot, "c") : "";
            String overText = dataSnapshot.hasChild("d") ? StringUtils.childText(dataSnapshot, "d") : "";
            String matchStatusCode = dataSnapshot.hasChild("i") ? StringUtils.childText(dataSnapshot, "i") : "";
            String firstInningsScore = dataSnapshot.hasChild("j") ? StringUtils.childText(dataSnapshot, "j") : "";
            String secondInningsScore = dataSnapshot.hasChild("k") ? StringUtils.childText(dataSnapshot, "k") : "";
            String firstRecentOver = dataSnapshot.hasChild("l") ? StringUtils.childText(dataSnapshot, "l") : "";
            String secondRecentOver = dataSnapshot.hasChild("m") ? StringUtils.childText(dataSnapshot, "m") : "";
            String thirdRecentOver = dataSnapshot.hasChild("n") ? StringUtils.childText(dataSnapshot, "n") : "";
            String batterFkeys = dataSnapshot.hasChild("p") ? StringUtils.childText(dataSnapshot, "p") : "";
            String batter1Stats = dataSnapshot.hasChild("q") ? StringUtils.childText(dataSnapshot, "q") : "";
            String batter1Boundaries = dataSnapshot.hasChild("r") ? StringUtils.childText(dataSnapshot, "r") : "";
            String batter2Stats = dataSnapshot.hasChild("s") ? StringUtils.childText(dataSnapshot, "s") : "";
            if (dataSnapshot.hasChild("sv")) {
                dataSnapshot.child("sv").getValue().toString();
            }
            String batter2Boundaries = dataSnapshot.hasChild("t") ? StringUtils.childText(dataSnapshot, "t") : "";
            String testDayStatus = dataSnapshot.hasChild("w") ? StringUtils.childText(dataSnapshot, "w") : "";
            String lastWicketInfo = dataSnapshot.hasChild("x") ? StringUtils.childText(dataSnapshot, "x") : "";
            String team1Inn1 = dataSnapshot.hasChild("y") ? StringUtils.childText(dataSnapshot, "y") : "";
            String team2Inn1 = dataSnapshot.hasChild("z") ? StringUtils.childText(dataSnapshot, "z") : "";
            String currentOverBalls = dataSnapshot.hasChild("A") ? StringUtils.childText(dataSnapshot, "A") : "";
            String currentBall = dataSnapshot.hasChild("B") ? StringUtils.childText(dataSnapshot, "B") : "";
            if (dataSnapshot.hasChild("C")) {
                dataSnapshot.child("C").getValue().toString();
            }
            String tInn = dataSnapshot.hasChild("F") ? StringUtils.childText(dataSnapshot, "F") : "";
            String thirdInningsScore = dataSnapshot.hasChild("J") ? StringUtils.childText(dataSnapshot, "J") : "";
            String fourthInningsScore = dataSnapshot.hasChild("K") ? StringUtils.childText(dataSnapshot, "K") : "";
            String dlsTarget = dataSnapshot.hasChild("T") ? StringUtils.childText(dataSnapshot, "T") : "";
            seriesType = dataSnapshot.hasChild("st") ? StringUtils.childText(dataSnapshot, "st") : "";
            String manOfTheMatch = dataSnapshot.hasChild("mm") ? StringUtils.childText(dataSnapshot, "mm") : "";


            String recentOversText = "";
            try {
                // The innings count from "i" picks which score is current: "j", "k", "J" for 3 and
                // 5, and "K" for 4 and 6. Any other count leaves the score empty, and the split
                // below throws into the catch.
                int count = Integer.parseInt(matchStatusCode.split("\\.")[0].split("/")[1]) + 1;

                // Status and type are decoded by AppUtils from the first "/"-part of "i" and
                // written into the fields that every drawing method reads.
                String status = AppUtils.getMatchStatus(matchStatusCode.split("/")[0]);
                matchStatus = status;
                matchType = AppUtils.getMatchType(matchStatusCode.split("/")[0]);

                String str = "";
                // Innings 3 and 5 both read the third score and 4 and 6 the fourth.
                switch (count) {
                    case 1:
                        str = firstInningsScore;
                        break;
                    case 2:
                        str = secondInningsScore;
                        break;
                    case 3:
                    case 5:
                        str = thirdInningsScore;
                        break;
                    case 4:
                    case 6:
                        str = fourthInningsScore;
                        break;
                }


                // The current score gives the shared runs, balls and wickets used for partnerships
                // and for the required rate in showInningsTwo.
                runs = AppUtils.getRuns(str);
                inningsBalls = AppUtils.oversToBalls(str.split("\\(")[1]);
                inningsWickets = "" + AppUtils.getWickets(str);

                AppUtils.getRuns(str);
                AppUtils.oversToBalls(str.split("\\(")[1]);
                AppUtils.getWickets(str);

                // An overs text such as "12.0" or "12." keeps over 12, which is complete; "12.3"
                // or "12" gives 13, the over in progress.
                if (str.split("\\(")[1].split("\\.").length > 1 && (str.split("\\(")[1].split("\\.")[1].isEmpty() || str.split("\\(")[1].split("\\.")[1].equals("0"))) {
                    currentOver = Integer.parseInt(str.split("\\(")[1].split("\\.")[0]);
                } else {
                    currentOver = Integer.parseInt(str.split("\\(")[1].split("\\.")[0]) + 1;
                }


                // The last three overs, ordered by number, are followed by the balls of the over
                // in progress under its number.
                recentOversText = orderOvers(firstRecentOver, secondRecentOver, thirdRecentOver);
                // A super over in a non-test match replaces the recent overs with just the
                // super-over label and the current balls.
                if (count >= 3 && !matchType.equals("2")) {
                    recentOversText = getContext().getResources().getString(R.string.super_over) + " " + currentOverBalls;
                } else if (!currentOverBalls.isEmpty()) {
                    recentOversText = recentOversText + getContext().getResources().getString(R.string.blast_blast_blast_over) + " " + currentOver + " " + currentOverBalls;
                }

                // The decoded status is written back to the activity, so other screens read the
                // same value.
                NewLiveMatchActivity.status = matchStatus;
            } catch (Exception e) {
                StringUtils.logError(e, StringUtils.startBuilder(""), "liveScoreError");
            }
            // Only the fields the drawing methods need are copied into the JSON. The keys are the
            // same letters, so checkMissingData, updateMatch and updateBowlerAndBatters read the
            // snapshot the same way.
            JSONObject scoreJson = new JSONObject();
            try {
                scoreJson.put("a", teamFkeys);
                scoreJson.put("b", bowlerFkey);
                scoreJson.put("c", bowlerFigures);
                scoreJson.put("d", overText);
                scoreJson.put("i", matchStatusCode);
                scoreJson.put("j", firstInningsScore);
                scoreJson.put("k", secondInningsScore);
                scoreJson.put("p", batterFkeys);
                scoreJson.put("q", batter1Stats);
                scoreJson.put("r", batter1Boundaries);
                scoreJson.put("s", batter2Stats);
                scoreJson.put("t", batter2Boundaries);
                scoreJson.put("w", testDayStatus);
                scoreJson.put("x", lastWicketInfo);
                scoreJson.put("y", team1Inn1);
                scoreJson.put("z", team2Inn1);
                scoreJson.put("F", tInn);
                scoreJson.put("J", thirdInningsScore);
                scoreJson.put("K", fourthInningsScore);

                scoreJson.put("T", dlsTarget);
                scoreJson.put("mm", manOfTheMatch);

            } catch (JSONException e2) {
                e2.printStackTrace();
            }
            try {
                // Drawing goes through checkMissingData, so the views update only once every id in
                // this snapshot has a name.
                checkMissingData(scoreJson);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Ball status and breaks are drawn on every snapshot, with no wait for names.
            updateBallStatus(currentBall, testDayStatus);
            TextView partnership = rootView.findViewById(R.id.live_partnership);
            partnership.setText("-");
            // With no balls bowled the partnership row is hidden. With no wickets down the
            // partnership is the whole innings, for example 45(30), and the last-wicket row is
            // hidden.
            if (inningsBalls == 0) {
                rootView.findViewById(R.id.live_partnership_layout).setVisibility(View.GONE);
            } else if (inningsWickets.trim().equals("0")) {
                // Partnership without a wicket is the innings runs and balls as read from the
                // snapshot.
                rootView.findViewById(R.id.live_partnership_layout).setVisibility(View.VISIBLE);
                partnership.setText(runs + "(" + inningsBalls + ")");
                rootView.findViewById(R.id.live_last_wicket_layout).setVisibility(View.GONE);
            } else {
                try {

                    // "x" needs at least five dot-separated parts: player id, runs, balls, and the
                    // team's runs and balls when the wicket fell.
                    String[] lastWicketParts = lastWicketInfo.split("\\.");
                    if (lastWicketInfo.trim().isEmpty() || lastWicketParts.length < 5 || lastWicketParts[0].isEmpty()) {
                        rootView.findViewById(R.id.live_partnership_layout).setVisibility(View.GONE);
                    } else {
                        // The partnership is the team's score now minus the score at the last
                        // wicket: 120 runs in 90 balls after a fall at 98 in 70 gives 22(20).
                        int partnershipRuns = Integer.parseInt(runs.trim()) - Integer.parseInt(lastWicketParts[3].trim());
                        int partnershipBalls = inningsBalls - Integer.parseInt(lastWicketParts[4].trim());
                        rootView.findViewById(R.id.live_partnership_layout).setVisibility(View.VISIBLE);
                        partnership.setText(partnershipRuns + "(" + partnershipBalls + ")");
                        rootView.findViewById(R.id.live_last_wicket_layout).setVisibility(View.VISIBLE);
                        String lastWicketText = capitalizeFirst(getMyApplication().getPlayerName(lastWicketParts[0])) + " " + lastWicketParts[1] + "(" + lastWicketParts[2] + ")";

                        TextView lastWicketView = rootView.findViewById(R.id.live_last_wicket);
                        lastWicketView.setText(lastWicketText);

                        String pid = lastWicketParts[0];

                        // Only the player-name part of the last-wicket text is made clickable; it
                        // opens that player's profile.
                        SpannableString span = new SpannableString(lastWicketText);
                        span.setSpan(
                                new PlayerLinkSpan("#4C5565", pid),
                                0, capitalizeFirst(getMyApplication().getPlayerName(lastWicketParts[0])).length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ((TextView) rootView.findViewById(R.id.live_last_wicket)).setText(span);
                        ((TextView) rootView.findViewById(R.id.live_last_wicket)).setMovementMethod(new LinkTouchMovementMethod());
                    }
                } catch (Exception e) {
                    StringUtils.logError(e, StringUtils.startBuilder(":"), "xxlastwcktexception");
                    rootView.findViewById(R.id.live_partnership_layout).setVisibility(View.GONE);
                    ((TextView) rootView.findViewById(R.id.live_last_wicket)).setText("-");
                    partnership.setText("-");
                }
            }

            // The adapter and layout manager are created once and reused on later snapshots.
            if (recentOverItems == null) {
                recentOverItems = new ArrayList<>();
            }
            if (recentBallsAdapter == null) {
                recentBallsAdapter = new RecentBallsAdapter(getAppContext(), recentOverItems);
            }

            // A horizontal layout keeps every over on one scrolling line.
            if (recentRecycler.getLayoutManager() == null) {
                recentRecycler.setLayoutManager(new LinearLayoutManager(getAppContext(), RecyclerView.HORIZONTAL, false));
            }
            RecyclerView.Adapter adapter = recentRecycler.getAdapter();
            // The adapter is set only when it differs from the current one, so the strip is not
            // reset on every snapshot.
            if (adapter != recentBallsAdapter) {
                recentRecycler.setAdapter(recentBallsAdapter);
            }
            // The text is compared before parsing, so an unchanged recent-overs string does not
            // rebuild or scroll the strip.
            String previousRecentOvers = shownRecentOversText;
            shownRecentOversText = recentOversText;
            // After a change the strip scrolls to the last cell, which holds the newest over's
            // total.
            if (!previousRecentOvers.equals(recentOversText)) {
                recentOverItems = parseRecentOvers(recentOversText);
                recentBallsAdapter.balls = recentOverItems;
                recentBallsAdapter.notifyDataSetChanged();
                if (recentOverItems.size() > 0) {
                    recentRecycler.scrollToPosition(recentOverItems.size() - 1);
                }
            }
            // An empty text, for example after a parse failure above, hides the strip.
            if (recentOversText.trim().isEmpty()) {
                rootView.findViewById(R.id.live_recent_recycler).setVisibility(View.GONE);
            } else {
                rootView.findViewById(R.id.live_recent_recycler).setVisibility(View.VISIBLE);
            }


            // The activity redraws its toolbar score on each snapshot; a null activity after
            // detaching is caught and logged.
            NewLiveMatchActivity liveMatchActivity = (NewLiveMatchActivity) getActivity();

            try {

                liveMatchActivity.updateToolbarScore(liveMatchActivity);

            } catch (NullPointerException e2) {
                Log.e("LiveError", StringUtils.startBuilder("").append(e2.getMessage()).toString());
            }

        }

        @Override
        public void onCancelled(DatabaseError dataSnapshot) {
        }
    }

    public boolean isSetUp = false;
    public boolean isActive = false;
    public ArrayList<String> textItems = new ArrayList<>();

    /**
     * Retry from the no-internet layout only runs the connection check again; it does not reload
     * data.
     */
    public class TrueFlagClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {


            // Passing true leaves the shimmer hidden; with a connection the empty state is hidden,
            // otherwise it stays.
            setLoadingState(Boolean.TRUE);


        }
    }


    /**
     * Toggles the floating score overlay for this match, asking for overlay permission first on
     * Android 6.0 and newer.
     */
    public class FloatingScoreToggleListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Without the draw-over-apps permission the permission screen is opened and the pin
            // state is left unchanged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(getAppContext())) {
                    startActivity(new Intent(getAppContext(), PopupPermissionActivity.class));

                    return;
                }
            }

            // Tapping the pinned match unpins it and tells the service to stop. Tapping any other
            // match pins it and passes its key, title, series and day to the service.
            if (matchId.equals(getMyApplication().pinnedMatchKey)) {
                getMyApplication().setPinnedMatchKey(null);
                getAppContext().startService(new Intent(getAppContext(), FloatingScoreService.class).putExtra("stop", "true"));
            } else {
                getMyApplication().setPinnedMatchKey(matchId);
                getAppContext().startService(new Intent(getAppContext(), FloatingScoreService.class).putExtra("key", matchId).putExtra("title", matchTitle).putExtra("seriesName", NewLiveMatchActivity.seriesName).putExtra("matchDay", NewLiveMatchActivity.matchDay).putExtra("isNewAvailable", true));
            }

            // The button's activated state is then brought in line with the new pinned key.
            updateFavouriteState();
        }

    }

    /**
     * Clickable text span bound to one player id, used on the last-wicket name.
     */
    public class PlayerLinkSpan extends ClickableLinkSpan {
        public final String playerId;

        public PlayerLinkSpan(String text, String playerId) {
            super(text);
            this.playerId = playerId;
        }

        @Override
        public void onClick(View widget) {

            // Opens the profile as a batter, type "1", with the batting team key stored in the
            // activity.
            Intent intent = new Intent(requireActivity(), PlayerProfileActivity.class);
            intent.putExtra("player_id", playerId);
            intent.putExtra("player_type", "1");
            intent.putExtra("series_type", seriesType);
            intent.putExtra("match_type", matchType);
            intent.putExtra("team_fkey", NewLiveMatchActivity.battingTeamKey);
            launchWithAd(intent);
        }
    }

    public class Player1NameClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {

            // Does nothing until updateBowlerAndBatters has set the first batter's id.
            if (!player1Id.equals("")) {

                Intent intent = new Intent(requireActivity(), PlayerProfileActivity.class);
                intent.putExtra("player_id", player1Id);
                intent.putExtra("player_type", "1");//always one here
                intent.putExtra("series_type", seriesType);
                intent.putExtra("match_type", matchType);
                intent.putExtra("team_fkey", NewLiveMatchActivity.battingTeamKey);

                launchWithAd(intent);


            }
        }

    }


    /**
     * Posted 4000 ms after an over or time out. It restarts the load chain when no ad ever loaded,
     * and otherwise shows at most one loaded ad.
     */
    public class AdRefreshTask implements Runnable {
        @Override
        public void run() {

            // The fragment may have been detached while the task waited; then it does nothing.
            if (isAdded()) {
                // No successful load yet: all slots are cleared and the chain starts again from
                // the first load.
                if (!isAdsEnabled) {
                    secondaryAd = null;
                    tertiaryAd = null;
                    primaryAd = null;
                    loadFirstAd(LiveMatchFragment.this);
                } else {
                    MyApplication application = getMyApplication();
                    // Show a full screen ad at most once every 90 seconds
                    boolean shouldShow = true;
                    try {
                        if (new Date().getTime() - new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
                                .parse(application.getExtrasPrefs().getString("last_ad", "0000-00-00 00:00:00")).getTime() < 90000) {
                            shouldShow = false;
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // When allowed by the 90-second check, the first loaded slot is shown and
                    // cleared. The time is saved and a new chain started even if every slot was
                    // empty.
                    if (shouldShow) {
                        if (primaryAd != null) {
                            primaryAd.show(getActivity());
                            primaryAd = null;
                        } else if (secondaryAd != null) {
                            secondaryAd.show(getActivity());
                            secondaryAd = null;
                        } else if (tertiaryAd != null) {
                            tertiaryAd.show(getActivity());
                            tertiaryAd = null;
                        }

                        // Saving the time feeds the 90-second check on the next break.
                        getMyApplication().saveLastAdTime();
                        loadFirstAd(LiveMatchFragment.this);
                    }
                }
            }
        }
    }

    /**
     * Runnable form of loadFirstAd, like DelayRun.
     */
    public class DelayedRefresh implements Runnable {
        @Override
        public void run() {

            loadFirstAd(LiveMatchFragment.this);
        }
    }


    /**
     * Lead or trail text built by showLeadOrTrail; it is shown between follow-on blinks and
     * whenever the follow-on state ends.
     */
    public String baseText = "";

    /**
     * Each tick slides the runs-needed text in or out, alternating direction. Ticks that slide in
     * also swap the text between baseText and altText.
     */
    public class BlinkTask extends TimerTask {

        @Override
        public void run() {
            // The timer's thread hands each tick to the main thread, which owns the view
            if (Looper.myLooper() != Looper.getMainLooper()) {
                runNeededComment.post(this);
                return;
            }

            try {


                final View view = runNeededComment;
                // The direction flips on every tick; the first tick slides in, since
                // animationDirection starts false.
                final boolean dir = !animationDirection;
                animationDirection = dir;
                animationTick++;

                TranslateAnimation animate;
                // Sliding in moves from one view height above down to the resting place, and
                // sliding out moves up by one view height.
                if (dir) {
                    animate = new TranslateAnimation(0, 0, -view.getHeight(), 0);
                } else {
                    animate = new TranslateAnimation(0, 0, 0, -view.getHeight());
                }

                // The slide in takes 1300 ms and the slide out 2200 ms, both within the 3000 ms
                // timer period.
                if (dir) {
                    animate.setDuration(1300);
                } else {
                    animate.setDuration(2200);
                }

                animate.setAnimationListener(new BlinkAnimationListener(dir));

                view.startAnimation(animate);


            } catch (Exception e) {
            }


        }
    }

    /**
     * Reacts to the start and end of each slide. Only slides in change the text, and every end
     * sets the card's visibility to match the direction.
     */
    public class BlinkAnimationListener implements Animation.AnimationListener {
        public final boolean isForward;

        public BlinkAnimationListener(boolean isForward) {
            this.isForward = isForward;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            // The text is swapped as the slide in starts, so the new text enters while the old one
            // has already left.
            if (isForward) {
                try {

                    requireActivity().runOnUiThread(new ToggleTextRunnable());
                } catch (Exception e) {
                }
            }
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // The card is made visible after a slide in and invisible after a slide out, so it
            // stays hidden between the two.
            try {

                requireActivity().runOnUiThread(new ShowCardRunnable());
            } catch (Exception e) {

                e.printStackTrace();
            }
        }


        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        public class ToggleTextRunnable implements Runnable {
            @Override
            public void run() {
                // Slide-in ticks are 1, 3, 5 and so on: tick 1 gives baseText, tick 3 gives
                // altText, and tick 5 gives baseText again. isLoaded records which text is shown.
                if (animationTick % 4 == 1) {
                    isLoaded = false;

                    runNeededComment.setText(baseText);
                    return;
                }
                isLoaded = true;
                runNeededComment.setText(altText);
            }
        }

        public class ShowCardRunnable implements Runnable {
            @Override
            public void run() {
                // INVISIBLE rather than GONE keeps the card's space in the layout while it is
                // hidden.
                if (isForward) {
                    rootView.findViewById(R.id.live_run_needed_card).setVisibility(View.VISIBLE);
                } else {
                    rootView.findViewById(R.id.live_run_needed_card).setVisibility(View.INVISIBLE);
                }
            }
        }

    }
}
