package app.live;

import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.AppUtils;
import app.ads.InterstitialAdHelper;
import app.base.ClickableText;
import app.base.LinkTouchMovementMethod;
import app.callback.ResultCallback;
import com.facebook.drawee.view.SimpleDraweeView;
import com.livescorecard.cricketlive.R;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import one.cricket.app.MyApplication;
import one.cricket.app.live.NewLiveMatchActivity;
import one.cricket.app.player.PlayerProfileActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveMatchFragment extends Fragment {
    public static final int DEFAULT_TEAM_INDEX = 1;
    public ArrayList<String> pendingIds = new ArrayList<>();
    public String player1Id = "";
    public String player2Id = "";
    public String seriesType = "";
    public String matchType = "-1";
    public RecentBallsAdapter ballSource;
    public View rootView;
    public String teamFkey = "";
    public int refreshCount = 0;
    public String lastCommentId = "";
    public f.e.e.v.p_2 dataProvider;
    public f.e.e.q.j_2 dataStore;
    public RecyclerView recyclerView;
    public TextView statusText;
    public HashSet<String> missingKeys;
    public HashSet<String> errorIds;
    public f.a.c.p_2 adapter;
    public int currentOver;
    public String matchStatus = "-1";
    public String extraInfo = "";
    public String featuredPlayerId = "";
    public String featuredPlayerType = "";
    public String runs = "0";
    public String currentOver2 = "0";
    public int inningsOffset = 0;
    public boolean isRefreshing = false;
    public boolean isListening = false;
    public boolean isDataLoaded = false;
    public String lastStatusText = "";

    /**
     * Opens the featured player's profile.
     */
    public class FeaturedPlayerProfileClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent playerProfile = new Intent(y0(), PlayerProfileActivity.class);
            playerProfile.putExtra("player_id", featuredPlayerId);
            playerProfile.putExtra("player_type", featuredPlayerType);
            playerProfile.putExtra("series_type", seriesType);
            playerProfile.putExtra("match_type", matchType);
            playerProfile.putExtra("team_fkey", teamFkey);
            launchWithAd(playerProfile);
        }
    }

    /**
     * Opens the featured player's profile from the player card.
     */
    public class FeaturedPlayerCardClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent playerProfile = new Intent(y0(), PlayerProfileActivity.class);
            playerProfile.putExtra("player_id", featuredPlayerId);
            playerProfile.putExtra("player_type", featuredPlayerType);
            playerProfile.putExtra("series_type", seriesType);
            playerProfile.putExtra("match_type", matchType);
            playerProfile.putExtra("team_fkey", teamFkey);
            launchWithAd(playerProfile);
        }
    }

    /**
     * Handles batsman profile click events.
     */
    public class BatsmanProfileClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (!player2Id.equals("")) {
                Intent playerProfile = new Intent(y0(), PlayerProfileActivity.class);
                playerProfile.putExtra("player_id", player2Id);
                playerProfile.putExtra("player_type", "1");
                playerProfile.putExtra("series_type", seriesType);
                playerProfile.putExtra("match_type", matchType);
                playerProfile.putExtra("team_fkey", NewLiveMatchActivity.currentBallText);
                launchWithAd(playerProfile);
            }
        }
    }

    public class LoadFirstAdRunnable implements Runnable {
        @Override
        public void run() {
            loadFirstAd(LiveMatchFragment.this);
        }
    }

    /**
     * Stores the loaded key set and updates the match from the payload.
     */
    public class MatchDataCallback implements ResultCallback {
        public final JSONObject payload;

        public MatchDataCallback(JSONObject payload) {
            this.payload = payload;
        }

        @Override
        public void onKeysLoaded(HashSet<String> keysData) {
            missingKeys = keysData;
            try {
                updateMatch(payload);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!missingKeys.isEmpty()) {
                Toast.makeText(getAppContext(), "Something went wrong", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onKeysError(Exception error) {
            if (!missingKeys.isEmpty()) {
                Toast.makeText(getAppContext(), "Something went wrong", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Clickable player name that opens the player's profile.
     */
    public class PlayerLinkSpan extends ClickableText {
        public final String playerId;

        public PlayerLinkSpan(String color, String playerId) {
            super(color);
            this.playerId = playerId;
        }

        @Override
        public void onClick(View v) {
            Intent playerProfile = new Intent(LiveMatchFragment.this.y0(), PlayerProfileActivity.class);
            playerProfile.putExtra("player_id", playerId);
            playerProfile.putExtra("player_type", "1");
            playerProfile.putExtra("series_type", seriesType);
            playerProfile.putExtra("match_type", matchType);
            playerProfile.putExtra("team_fkey", NewLiveMatchActivity.currentBallText);
            LiveMatchFragment.this.launchWithAd(playerProfile);
        }
    }

    /**
     * Loads the next page at the bottom of the scroll and the first page near the top.
     */
    public class PagingScrollListener implements NestedScrollView.OnScrollChangeListener {
        @Override
        public void onScrollChange(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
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
        if (missingKeys.isEmpty() && errorIds.isEmpty()) {
            RelativeLayout manOfTheMatchRelative1 = rootView.findViewById(R.id.live_view_man_of_the_match_layout);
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
                String[] manOfTheMatchString1 = json.getString("mm").split("\\.");

                featuredPlayerId = manOfTheMatchString1[0];
                teamFkey = manOfTheMatchString1[1];


                if (matchStatus.equals("2") && manOfTheMatchString1.length >= 4) {
                    if (!getMyApplication().getPlayerLabel(manOfTheMatchString1[0]).equals("NA")) {

                        String playerName = capitalizeFirst(getMyApplication().getPlayerLabel(manOfTheMatchString1[0]));
                        String teamName = getMyApplication().getTeamName(manOfTheMatchString1[1]);
                        getMyApplication().getTeamUpColour(manOfTheMatchString1[1]);
                        String teamDownColour = getMyApplication().getTeamDownColour(manOfTheMatchString1[1]);

                        manOfTheMatchRelative1.setVisibility(View.VISIBLE);

                        try {
                            manOfTheMatchPlayerImage.setImageURI(getMyApplication().getPlayerImageUrl(manOfTheMatchString1[0]));

                            manOfTheMatchPlayerName.setText(playerName);
                            manOfTheMatchPlayerName.setTextColor(Color.parseColor(teamDownColour));
                            manOfTheMatchPlayerTeam.setText(teamName);
                            if (manOfTheMatchString1[2].equals("0(0)")) {
                                manOfTheMatchString1[2] = "-^-";
                            }
                            String manOfTheMatchBatsmanScore = manOfTheMatchString1[2].split("\\^")[0];
                            String manOfTheMatchBowlerScore = manOfTheMatchString1[3].split("\\^")[0];
                            if (matchType.equals("2")) {
                                batsmanScore.setVisibility(View.GONE);
                                manOfTheMatchPlayerWicketsBowler.setVisibility(View.GONE);
                                allrounderScore.setVisibility(View.GONE);
                            } else {
                                if (!manOfTheMatchBatsmanScore.equals("-") && !manOfTheMatchBowlerScore.equals("-")) {
                                    batsmanScore.setVisibility(View.GONE);
                                    manOfTheMatchPlayerWicketsBowler.setVisibility(View.GONE);
                                    allrounderScore.setVisibility(View.VISIBLE);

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

                                        manOfTheMatchRelative1.setVisibility(View.GONE);

                                    }
                                } else if (!manOfTheMatchBowlerScore.equals("-")) {
                                    batsmanScore.setVisibility(View.GONE);
                                    manOfTheMatchPlayerWicketsBowler.setVisibility(View.VISIBLE);
                                    allrounderScore.setVisibility(View.GONE);
                                    featuredPlayerType = "0";
                                    manOfTheMatchPlayerWicketsBowler.setText(manOfTheMatchBowlerScore.replace("/", "-"));

                                } else {
                                    manOfTheMatchRelative1.setVisibility(View.GONE);
                                }
                            }
                        } catch (Exception e) {
                            manOfTheMatchRelative1.setVisibility(View.GONE);
                        }
                    } else {
                        manOfTheMatchRelative1.setVisibility(View.GONE);
                    }
                } else {
                    manOfTheMatchRelative1.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                manOfTheMatchRelative1.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Starts the activity, showing an interstitial ad first when one is loaded and allowed.
     */
    public void launchWithAd(Intent intent) {
        f.e.b.b.a.b0.a interstitialAd = InterstitialAdHelper.getInstance().getInterstitialAd();
        if (interstitialAd == null) {
            K0(intent);
        } else {
            interstitialAd.b(new f.e.b.b.a.l_2() {
                @Override
                public void a() {
                    LiveMatchFragment.this.K0(intent);
                    InterstitialAdHelper.getInstance().loadAd(LiveMatchFragment.this.w());
                }

                @Override
                public void b(f.e.b.b.a.a error) {
                    LiveMatchFragment.this.K0(intent);
                    InterstitialAdHelper.getInstance().loadAd(LiveMatchFragment.this.w());
                }

                @Override
                public void c() {
                    MyApplication.instance.setLastAdShownTime(Calendar.getInstance().getTimeInMillis());
                    InterstitialAdHelper.getInstance().interstitialAd = null;
                }
            });
            if (InterstitialAdHelper.getInstance().canShowAd()) {
                interstitialAd.d(s());
            } else {
                s().startActivity(intent);
            }
        }
    }

    // Innings 2 and 3 map to 2, all others to 1.
    public final int getInningsTeamIndex(int innings) {
        return innings != 2 && innings != 3 ? 1 : 2;
    }

    /**
     * Updates scoreboard and commentary presentation for live score snapshot.
     */
    public class LiveScoreListener implements f.e.e.q.j_2 {
        @Override
        public void b(f.e.e.q.a dataSnapshot) {
            if (dataSnapshot.e() == null) {
                showNoMatchView();
                return;
            }
            String otherTeamRuns = dataSnapshot.f("a") ? f.a.b.a.a.d(dataSnapshot, "a") : "";
            String otherTeamWickets = dataSnapshot.f("b") ? f.a.b.a.a.d(dataSnapshot, "b") : "";
            String otherTeamOvers = dataSnapshot.f("c") ? f.a.b.a.a.d(dataSnapshot, "c") : "";
            String overText = dataSnapshot.f("d") ? f.a.b.a.a.d(dataSnapshot, "d") : "";
            String matchStatusCode = dataSnapshot.f("i") ? f.a.b.a.a.d(dataSnapshot, "i") : "";
            String status1 = dataSnapshot.f("j") ? f.a.b.a.a.d(dataSnapshot, "j") : "";
            String statusFirstInns1 = dataSnapshot.f("k") ? f.a.b.a.a.d(dataSnapshot, "k") : "";
            String status1Inns2 = dataSnapshot.f("l") ? f.a.b.a.a.d(dataSnapshot, "l") : "";
            String tinn = dataSnapshot.f("m") ? f.a.b.a.a.d(dataSnapshot, "m") : "";
            String tinn1 = dataSnapshot.f("n") ? f.a.b.a.a.d(dataSnapshot, "n") : "";
            String targetRuns = dataSnapshot.f("p") ? f.a.b.a.a.d(dataSnapshot, "p") : "";
            String targetOvers = dataSnapshot.f("q") ? f.a.b.a.a.d(dataSnapshot, "q") : "";
            String thisWicket = dataSnapshot.f("r") ? f.a.b.a.a.d(dataSnapshot, "r") : "";
            String thisBall = dataSnapshot.f("s") ? f.a.b.a.a.d(dataSnapshot, "s") : "";
            if (dataSnapshot.f("sv")) {
                dataSnapshot.a("sv").e().toString();
            }
            String thisBatsman = dataSnapshot.f("t") ? f.a.b.a.a.d(dataSnapshot, "t") : "";
            String lastWicket = dataSnapshot.f("w") ? f.a.b.a.a.d(dataSnapshot, "w") : "";
            String lastWicketNG = dataSnapshot.f("x") ? f.a.b.a.a.d(dataSnapshot, "x") : "";
            String team1Inn1 = dataSnapshot.f("y") ? f.a.b.a.a.d(dataSnapshot, "y") : "";
            String team2Inn1 = dataSnapshot.f("z") ? f.a.b.a.a.d(dataSnapshot, "z") : "";
            String status2 = dataSnapshot.f("A") ? f.a.b.a.a.d(dataSnapshot, "A") : "";
            String status2Inns1 = dataSnapshot.f("B") ? f.a.b.a.a.d(dataSnapshot, "B") : "";
            if (dataSnapshot.f("C")) {
                dataSnapshot.a("C").e().toString();
            }
            String tInn = dataSnapshot.f("F") ? f.a.b.a.a.d(dataSnapshot, "F") : "";
            String status2Inns = dataSnapshot.f("J") ? f.a.b.a.a.d(dataSnapshot, "J") : "";
            String statusFirstInns2 = dataSnapshot.f("K") ? f.a.b.a.a.d(dataSnapshot, "K") : "";
            String tinn2 = dataSnapshot.f("T") ? f.a.b.a.a.d(dataSnapshot, "T") : "";
            seriesType = dataSnapshot.f("st") ? f.a.b.a.a.d(dataSnapshot, "st") : "";
            String status2Total = dataSnapshot.f("mm") ? f.a.b.a.a.d(dataSnapshot, "mm") : "";


            String getCommentsText = "";
            try {
                int count = Integer.parseInt(matchStatusCode.split("\\.")[0].split("/")[1]) + 1;

                String status = AppUtils.getMatchStatus(matchStatusCode.split("/")[0]);
                matchStatus = status;
                matchType = AppUtils.getMatchType(matchStatusCode.split("/")[0]);

                String str = "";
                switch (count) {
                    case 1:
                        str = status1;
                        break;
                    case 2:
                        str = statusFirstInns1;
                        break;
                    case 3:
                    case 5:
                        str = status2Inns;
                        break;
                    case 4:
                    case 6:
                        str = statusFirstInns2;
                        break;
                }


                runs = AppUtils.getRuns(str);
                inningsOffset = AppUtils.oversToBalls(str.split("\\(")[1]);
                currentOver2 = "" + AppUtils.getWickets(str);

                AppUtils.getRuns(str);
                AppUtils.oversToBalls(str.split("\\(")[1]);
                AppUtils.getWickets(str);

                if (str.split("\\(")[1].split("\\.").length > 1 && (str.split("\\(")[1].split("\\.")[1].isEmpty() || str.split("\\(")[1].split("\\.")[1].equals("0"))) {
                    currentOver = Integer.parseInt(str.split("\\(")[1].split("\\.")[0]);
                } else {
                    currentOver = Integer.parseInt(str.split("\\(")[1].split("\\.")[0]) + 1;
                }


                getCommentsText = orderOvers(status1Inns2, tinn, tinn1);
                if (count >= 3 && !matchType.equals("2")) {
                    getCommentsText = w().getResources().getString(R.string.super_over) + " " + status2;
                } else if (!status2.isEmpty()) {
                    getCommentsText = getCommentsText + w().getResources().getString(R.string.blast_blast_blast_over) + " " + currentOver + " " + status2;
                }

                NewLiveMatchActivity.status = matchStatus;
            } catch (Exception e) {
                f.a.b.a.a.B(e, f.a.b.a.a.v(""), "liveScoreError");
            }
            JSONObject bus = new JSONObject();
            try {
                bus.put("a", otherTeamRuns);
                bus.put("b", otherTeamWickets);
                bus.put("c", otherTeamOvers);
                bus.put("d", overText);
                bus.put("i", matchStatusCode);
                bus.put("j", status1);
                bus.put("k", statusFirstInns1);
                bus.put("p", targetRuns);
                bus.put("q", targetOvers);
                bus.put("r", thisWicket);
                bus.put("s", thisBall);
                bus.put("t", thisBatsman);
                bus.put("w", lastWicket);
                bus.put("x", lastWicketNG);
                bus.put("y", team1Inn1);
                bus.put("z", team2Inn1);
                bus.put("F", tInn);
                bus.put("J", status2Inns);
                bus.put("K", statusFirstInns2);

                bus.put("T", tinn2);
                bus.put("mm", status2Total);

            } catch (JSONException e2) {
                e2.printStackTrace();
            }
            try {
                checkMissingData(bus);
            } catch (Exception e) {
                e.printStackTrace();
            }
            updateBallStatus(status2Inns1, lastWicket);
            TextView partnership = rootView.findViewById(R.id.live_partnership);
            partnership.setText("-");
            if (inningsOffset == 0) {
                rootView.findViewById(R.id.live_partnership_layout).setVisibility(View.GONE);
            } else if (currentOver2.trim().equals("0")) {
                rootView.findViewById(R.id.live_partnership_layout).setVisibility(View.VISIBLE);
                partnership.setText(runs + "(" + inningsOffset + ")");
                rootView.findViewById(R.id.live_last_wicket_layout).setVisibility(View.GONE);
            } else {
                try {

                    String[] arrStr1 = lastWicketNG.split("\\.");
                    if (lastWicketNG.trim().isEmpty() || arrStr1.length < 5 || arrStr1[0].isEmpty()) {
                        rootView.findViewById(R.id.live_partnership_layout).setVisibility(View.GONE);
                    } else {
                        int p_runs = Integer.parseInt(runs.trim()) - Integer.parseInt(arrStr1[3].trim());
                        int p_balls = inningsOffset - Integer.parseInt(arrStr1[4].trim());
                        rootView.findViewById(R.id.live_partnership_layout).setVisibility(View.VISIBLE);
                        partnership.setText(p_runs + "(" + p_balls + ")");
                        rootView.findViewById(R.id.live_last_wicket_layout).setVisibility(View.VISIBLE);
                        String spannableString = capitalizeFirst(getMyApplication().getPlayerLabel(arrStr1[0])) + " " + arrStr1[1] + "(" + arrStr1[2] + ")";

                        TextView lastWicketNGError = rootView.findViewById(R.id.live_last_wicket);
                        lastWicketNGError.setText(spannableString);

                        String pid = arrStr1[0];

                        SpannableString span = new SpannableString(spannableString);
                        span.setSpan(
                                new PlayerLinkSpan("#4C5565", pid),
                                0, capitalizeFirst(getMyApplication().getPlayerLabel(arrStr1[0])).length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ((TextView) rootView.findViewById(R.id.live_last_wicket)).setText(span);
                        ((TextView) rootView.findViewById(R.id.live_last_wicket)).setMovementMethod(new LinkTouchMovementMethod());
                    }
                } catch (Exception e) {
                    f.a.b.a.a.B(e, f.a.b.a.a.v(":"), "xxlastwcktexception");
                    rootView.findViewById(R.id.live_partnership_layout).setVisibility(View.GONE);
                    ((TextView) rootView.findViewById(R.id.live_last_wicket)).setText("-");
                    partnership.setText("-");
                }
            }

            if (pendingIds == null) {
                pendingIds = new ArrayList<>();
            }
            if (ballSource == null) {
                ballSource = new RecentBallsAdapter(getAppContext(), pendingIds);
            }

            if (recyclerView.getLayoutManager() == null) {
                recyclerView.setLayoutManager(new LinearLayoutManager(getAppContext(), RecyclerView.HORIZONTAL, false));
            }
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (adapter != ballSource) {
                recyclerView.setAdapter(ballSource);
            }
            String lastScore = lastCommentId;
            lastCommentId = getCommentsText;
            if (!lastScore.equals(getCommentsText)) {
                pendingIds = parseRecentOvers(getCommentsText);
                ballSource.balls = pendingIds;
                ballSource.a_4.b();
                if (pendingIds.size() > 0) {
                    recyclerView.i0(pendingIds.size() - 1);
                }
            }
            if (getCommentsText.trim().isEmpty()) {
                rootView.findViewById(R.id.live_recent_recycler).setVisibility(View.GONE);
            } else {
                rootView.findViewById(R.id.live_recent_recycler).setVisibility(View.VISIBLE);
            }


            NewLiveMatchActivity liveMatchActivity = (NewLiveMatchActivity) s();

            try {

                liveMatchActivity.updateScoreBoard(liveMatchActivity);

            } catch (NullPointerException e2) {
                Log.e("LiveError", f.a.b.a.a.v("").append(e2.getMessage()).toString());
            }

        }

        @Override
        public void a(f.e.e.q.b dataSnapshot) {
        }
    }
}
