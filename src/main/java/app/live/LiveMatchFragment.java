package app.live;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import app.ads.AdUnitIds;
import app.api.ResultCallback;
import app.base.ClickableLinkSpan;
import app.commentary.CommentaryItem;
import app.live.RecentBallsAdapter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Timer;
import one.cricket.app.MyApplication;
import one.cricket.app.live.NewLiveMatchActivity;
import one.cricket.app.player.PlayerProfileActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveMatchFragment extends Fragment {

    public static final int DEFAULT_TEAM_INDEX = 0;
    public Context context;
    public CommentaryAdapter commentaryAdapter;
    public ArrayList<CommentaryItem> ballEvents = new ArrayList<>();
    public RecyclerView recyclerView;
    public f.a.c.p_2 adapter;
    public NestedScrollView scrollView;
    public TextView statusText;
    public LinearLayout loadingLayout;
    public RecentBallsAdapter ballSource;
    public ShimmerFrameLayout shimmerLayout;
    public long lastTimestamp = 0;

    public String lastBall = "", matchTitle = "", matchSubtitle = "", matchId;

    public boolean alertsEnabled = true;
    public String matchStatus = "-1";
    public int currentOver;
    public int animationTick = 0;

    public String altText = "";
    public f.e.e.q.j_2 eventSource;
    public boolean isLoaded = false, animationDirection = false;
    public boolean hasLoaded = false;
    public Timer followOnTimer;
    public RelativeLayout emptyStateLayout;
    public int scrollCount = 0;
    public String featuredPlayerId = "", featuredPlayerType = "", bowlerId = "";
    public String team1Key = "", team2Key = "";
    public String seriesType = "", currentOver2 = "0", runs = "0";
    public boolean alternateOnly = false;
    //ID of team being displayed
    public String teamFkey = "";
    public boolean hasRequestedData = false;
    public String matchType = "-1";
    public int inningsOffset = 0;
    public boolean isPaused = false;
    public boolean isAdsEnabled = false;
    public f.e.e.v.b analytics2;
    public View rootView;
    public int refreshCount = 0;
    public f.e.e.q.d_2 eventSource1;
    public boolean hasMatchData = false, hasRecent = false;
    public FirebaseAnalytics analytics;
    public f.e.b.b.a.b0.a adView, secondaryAd, tertiaryAd;
    public boolean isLoading = false;
    public f.e.e.v.p_2 firstPageRequest, dataProvider;
    public Handler mainHandler, refreshHandler;
    public HashSet<String> missingKeys, errorIds;
    public ArrayList<String> recentBalls = new ArrayList<>();
    public String statusMessage = "", recentBallsText = "", partnershipText = "";


    //Loads the first interstitial ad while the match is live
    public static void loadFirstAd(final LiveMatchFragment liveFrag) {
        if (liveFrag.alertsEnabled && liveFrag.matchStatus.equals("1") && !liveFrag.isPaused) {
            String adUnitId = AdUnitIds.interstitialAdUnitId;
            f.e.b.b.a.b0.a.a(liveFrag.s(), adUnitId, new f.e.b.b.a.f_2(new f.e.b.b.a.f_2.a()), new FirstAdLoadCallback(liveFrag));
        }
    }

    public static void loadSecondAd(final LiveMatchFragment liveFrag) {
        if (!liveFrag.isPaused) {
            String adUnitId = AdUnitIds.interstitialAdUnitId;
            f.e.b.b.a.b0.a.a(liveFrag.s(), adUnitId, new f.e.b.b.a.f_2(new f.e.b.b.a.f_2.a()), new SecondAdLoadCallback(liveFrag));
        }
    }

    public static void loadThirdAd(final LiveMatchFragment liveFrag) {
        if (!liveFrag.isPaused) {
            String adUnitId = AdUnitIds.interstitialAdUnitId;
            f.e.b.b.a.b0.a.a(liveFrag.s(), adUnitId, new f.e.b.b.a.f_2(new f.e.b.b.a.f_2.a()), new ThirdAdLoadCallback(liveFrag));
        }
    }

    //Stop the ball event polling timer
    public final void stopTimer() {
        if (followOnTimer != null) {
            followOnTimer.cancel();
        }
        followOnTimer = null;
        hasLoaded = false;
    }

    //Generate DLS label following an inning
    public final String dlsLabel(int dlsType, String dlsText) {
        String dlsTimeText = "";
        try {
            String parts[] = dlsText.split("\\.");
            //Check the dls type and modify wording
            if (!dlsText.isEmpty() && parts.length >= 1) {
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
        if (application == null) {
            application = (MyApplication) y0().getApplication();
        }
        return application;
    }

    //Load the first page of balls again, or the next page
    public final void loadPage(int pageNo) {
        isLoading = true;
        loadingLayout.setVisibility(View.VISIBLE);
        try {
            Bundle bundle = new Bundle();
            if (pageNo == 0) {
                scrollCount = 1;
                firstPageRequest = analytics2.e("id", f.e.e.v.t.a.DESCENDING).d(20L).a(new FirstPageListener());
            } else {
                if (firstPageRequest != null) {
                    firstPageRequest.remove();
                }
                bundle.putInt("pages", pageNo);
                analytics.logEvent("commentaryScroll", bundle);
                scrollCount++;
                dataProvider = analytics2.e("id", f.e.e.v.t.a.DESCENDING).d(20L).a(new FirstSyncCallback());
            }
        } catch (NullPointerException e) {
            Log.e("LiveMatchFragment3", "m46408E2: ", e);
            showNoMatchView();
        }
    }

    public class FirstPageListener implements f.e.e.v.f_2 {
        @Override
        public void a(Object o, final f.e.e.v.j_2 e) {

            final f.e.e.v.v snapshot = (f.e.e.v.v) o;
            isLoading = false;
            loadingLayout.setVisibility(View.GONE);
            if (e != null || snapshot == null) {
                Log.e("Error1", ": " + e.getMessage());
                return;
            }
            ballEvents.clear();
            applyFeed(snapshot);
        }
    }

    public class FirstSyncCallback implements f.e.e.v.f_2 {
        @Override
        public void a(Object o, f.e.e.v.j_2 e) {
            f.e.e.v.v snapshot = (f.e.e.v.v) o;
            isLoading = false;
            loadingLayout.setVisibility(View.GONE);
            if (e == null && snapshot != null) {
                applyFeed(snapshot);
                Log.i("LiveMatchFragment3", "onEvent: " + snapshot.f());
            }
            Log.e("LiveMatchFragment3", "onEvent: " + snapshot);
        }
    }

    //Joins up to three "over:text" entries into one line, ordered by over number
    public final String orderOvers(String firstOver, String secondOver, String thirdOver) {
        try {
            int ao = 0;
            int bo = 0;
            int co = 0;
            String firstLabel = "";
            String secondLabel = "";
            String thirdLabel = "";
            if (!firstOver.isEmpty()) {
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
        if (context == null) {
            context = w();
        }
        return context;
    }

    public final NewLiveMatchActivity getLiveActivity() {
        if (liveActivity == null) {
            liveActivity = (NewLiveMatchActivity) y0();
        }
        return liveActivity;
    }

    //Shortens the first word of a name to its capital initial
    public final String shortenName(String name) {
        String[] parts = name.trim().split(" ");
        if (parts.length <= 1) {
            return name;
        }
        return parts[0].trim().toUpperCase().charAt(0) + name.substring(parts[0].length());
    }

    public class FirstProfileSaveCallback implements ResultCallback {

        public final JSONObject profile;

        public FirstProfileSaveCallback(JSONObject profile) {
            this.profile = profile;
        }

        @Override
        public void onKeysLoaded(HashSet<String> errorIds) {
            hasRecent = false;
            LiveMatchFragment.this.errorIds = errorIds;
            updateBowlerAndBatters(profile);
            if (errorIds.isEmpty()) return;
            Toast.makeText(getAppContext(), "Something went wrong", Toast.LENGTH_LONG).show();

        }

        @Override
        public void onKeysError(Exception ex) {
            if (errorIds.isEmpty()) return;
            Toast.makeText(getAppContext(), "Something went wrong", Toast.LENGTH_LONG).show();
        }
    }

    public class MatchDataCallback implements ResultCallback {

        public final JSONObject payload;

        public MatchDataCallback(JSONObject payload) {
            this.payload = payload;
        }

        @Override
        public void onKeysLoaded(HashSet<String> errorIds) {

            missingKeys = errorIds;
            //Update our main views
            try {
                updateMatch(payload);
            } catch (Exception ce) {
                ce.printStackTrace();
            }
            if (missingKeys.isEmpty()) return;
            Toast.makeText(getAppContext(), "Something went wrong", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onKeysError(Exception ex) {
            if (missingKeys.isEmpty()) return;
            Toast.makeText(getAppContext(), "Something went wrong", Toast.LENGTH_LONG).show();
        }
    }

    //Collects player and team ids missing from the cache, fetches them, then updates the views
    public final void checkMissingData(JSONObject snapshot) throws JSONException {

        String bowler = snapshot.getString("b");
        if (!bowler.isEmpty() && getMyApplication().getPlayerLabel(bowler).equals("NA"))
            errorIds.add(bowler);
        for (String batter : snapshot.getString("p").split("\\.")) {
            batter = batter.replace("*", "");
            if (!batter.isEmpty() && getMyApplication().getPlayerLabel(batter).equals("NA"))
                errorIds.add(batter);
        }
        String x = snapshot.getString("x").split("\\.")[0];
        if (!x.isEmpty() && getMyApplication().getPlayerLabel(x).equals("NA"))
            errorIds.add(x);
        String y = snapshot.getString("y").split("\\.")[0];
        if (!y.isEmpty() && getMyApplication().getPlayerLabel(y).equals("NA"))
            errorIds.add(y);
        String z = snapshot.getString("z").split("\\.")[0];
        if (!z.isEmpty() && getMyApplication().getPlayerLabel(z).equals("NA"))
            errorIds.add(z);
        String m = snapshot.getString("mm").split("\\.")[0];
        if (!m.isEmpty() && getMyApplication().getPlayerLabel(m).equals("NA"))
            errorIds.add(m);
        for (String teamId : snapshot.getString("a").split("\\.")) {
            if (!teamId.isEmpty() && getMyApplication().getTeamName(teamId).equals("NA"))
                missingKeys.add(teamId);
        }
        String mm[] = snapshot.getString("mm").split("\\.");
        String ob1;
        if (mm.length >= 2) ob1 = mm[1];
        else ob1 = "";
        if (!ob1.isEmpty() && getMyApplication().getTeamName(ob1).equals("NA"))
            missingKeys.add(ob1);
        if (errorIds.isEmpty())
            updateBowlerAndBatters(snapshot); //Show up bowler and batters
        else if (!hasRecent) {
            if (errorIds.isEmpty()) updateBowlerAndBatters(snapshot);
            else {
                getMyApplication().fetchPlayersMap(adapter, errorIds, new FirstProfileSaveCallback(snapshot));
                hasRecent = true;
            }
        }
        if (missingKeys.isEmpty()) updateMatch(snapshot);
        else if (!hasMatchData) {
            if (missingKeys.isEmpty()) {
                try {
                    updateMatch(snapshot);
                } catch (Exception ce) {
                    ce.printStackTrace();
                }
            } else {
                getMyApplication().fetchTeamsMap(adapter, missingKeys, new MatchDataCallback(snapshot));
                hasMatchData = true;
            }
        }
    }

    //Splits "|"-separated recent overs into a label, the balls and the over total, with "|" between overs
    public final ArrayList<String> parseRecentOvers(String recent) {
        String[] overs = recent.split("\\|");
        ArrayList<String> list = new ArrayList<>();
        ArrayList<String> balls = new ArrayList<>();
        try {
            for (String over : overs) {
                String trimmed = over.trim();
                String[] ballParts = trimmed.split(" ")[2].split("\\.");
                balls.clear();
                balls.addAll(Arrays.asList(ballParts));
                int extras = 0;
                for (int i = 0; i < balls.size(); i++) {
                    if (balls.get(i).contains("wd") || balls.get(i).contains("nb")) {
                        extras++;
                    }
                }
                //Pad the over to six balls plus extras
                for (int size = balls.size(); size < extras + 6; size++) {
                    balls.add("");
                }
                list.add(trimmed.split(" ")[0] + " " + trimmed.split(" ")[1]);
                int overRuns = 0;
                for (int i = 0; i < balls.size(); i++) {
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
                list.add(" = " + (overRuns + extras));
                list.add("|");
            }
            list.remove(list.size() - 1);
        } catch (Exception e) {
            Log.e("liveLoadRecentError", "" + e.getMessage());
        }
        return list;
    }

    //Show a placeholder bowler unless the match status is "0"
    public final void resetBowlerView() {
        if (!matchStatus.equals("0")) {
            rootView.findViewById(R.id.live_bowler_name).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.live_bowler_wickets_runs).setVisibility(View.GONE);
            rootView.findViewById(R.id.live_bowler_stats_layout).setVisibility(View.GONE);
            ((TextView) rootView.findViewById(R.id.live_bowler_name)).setText("-");
        }
    }

    //Clickable and linked player name stub
    public class PlayerLinkSpan extends ClickableLinkSpan {
        public final String playerId;

        //Constructor and ID
        public PlayerLinkSpan(String text, String id) {
            super(text);
            playerId = id;
        }

        @Override
        public void onClick(View widget) {
            Intent intent = new Intent(y0(), PlayerProfileActivity.class);
            intent.putExtra("player_id", playerId);
            intent.putExtra("player_type", "1");
            intent.putExtra("series_type", seriesType);
            intent.putExtra("match_type", matchType);
            intent.putExtra("team_fkey", NewLiveMatchActivity.teamFkey);
            launchWithAd(intent);
        }
    }

    public class ScrollListener implements NestedScrollView.OnScrollChangeListener {
        //Handle scrolling for loading next set of commentary entries
        @Override
        public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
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
            Intent intent = new Intent(y0(), PlayerProfileActivity.class);
            intent.putExtra("player_id", featuredPlayerId);
            intent.putExtra("player_type", featuredPlayerType);
            intent.putExtra("series_type", seriesType);
            intent.putExtra("match_type", matchType);
            intent.putExtra("team_fkey", teamFkey);
            launchWithAd(intent);
        }
    }
}
