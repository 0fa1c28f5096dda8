package app.live;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.livescorecard.cricketlive.R;
import app.AppUtils;
import java.util.ArrayList;
import java.util.HashSet;
import one.cricket.app.live.NewLiveMatchActivity;
import one.cricket.app.player.PlayerProfileActivity;
import org.json.JSONObject;

public class LiveMatchFragment extends Fragment {

    public static final int DEFAULT_TEAM_INDEX;

    public RelativeLayout emptyStateLayout;
    public View rootView;
    public f.e.e.v.p_2 recordListener;
    public f.e.e.v.p_2 pageRequestListener;
    public f.e.e.q.d_2 scoreRef;
    public f.e.e.q.j_2 liveDataListener;
    public f.a.c.p_2 dataAgent;
    public HashSet<String> errorIds;
    public RecyclerView rrecyclerView;
    public RecentBallsAdapter rrecentBallsAdapter;
    public NestedScrollView scrollView;
    public ShimmerFrameLayout shimmerLayout;
    public TextView mStatusTxt;
    public String player1Id = "";
    public String player2Id = "";
    public String matchStatus = "-1";
    public boolean isDataShown = false;
    public String bowlerId = "";
    public boolean hasRequestedData = false;
    public String currentInnings = "0";
    public boolean isInningsBreak = false;
    public boolean isScorecardShown = false;
    public boolean isTimerStarted = false;
    public ArrayList<String> ballList = new ArrayList<>();
    public String lastStatus = "";

    public class PlayerClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(LiveMatchFragment.this.y0(), PlayerProfileActivity.class);
            intent.putExtra("player_id", LiveMatchFragment.this.selectedPlayerId);
            intent.putExtra("player_type", LiveMatchFragment.this.selectedPlayerType);
            intent.putExtra("series_type", LiveMatchFragment.this.seriesType);
            intent.putExtra("match_type", LiveMatchFragment.this.matchType);
            intent.putExtra("team_fkey", LiveMatchFragment.this.teamFkey);
            LiveMatchFragment.this.launchActivity(intent);
        }
    }

    @Override
    public void j0() {
        G = true;
        f.e.e.q.i_2 query = this.scoreRef;
        if (query != null) {
            f.e.e.q.j_2 valueEventListener = this.liveDataListener;
            if (valueEventListener != null) {
                query.a(valueEventListener);
            }
        }
        f.e.e.v.p_2 listenerRegistration = this.recordListener;
        if (listenerRegistration != null) {
            listenerRegistration.remove();
        }
        f.e.e.v.p_2 listenerRegistration2 = this.pageRequestListener;
        if (listenerRegistration2 != null) {
            listenerRegistration2.remove();
        }
        this.hasRequestedData = false;
        stopTimer();
    }

    public final void showNoMatchView() {
        shimmerLayout.setVisibility(View.GONE);
        emptyStateLayout.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);
        NewLiveMatchActivity.pinScoreButton.setVisibility(View.GONE);
        rootView.findViewById(R.id.live_match_not_available).setVisibility(View.VISIBLE);
    }

    public final void showScorecardView() {
        shimmerLayout.setVisibility(View.GONE);
        emptyStateLayout.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);
        NewLiveMatchActivity.pinScoreButton.setVisibility(View.GONE);
        rootView.findViewById(R.id.live_match_not_available).setVisibility(View.GONE);
    }

    public final void updateOversLeft(String team1, String team2) {
        try {
            if (!team1.isEmpty()) {
                String[] oversPart = team1.split("/")[2].split("\\.");
                int oversTeam1 = Integer.parseInt(oversPart[0]);
                int ballsTeam1 = oversPart.length == 2
                        ? Integer.parseInt(team1.split("/")[2].split("\\.")[1]) : 0;

                int oversTeam2 = Integer.parseInt(team2.split("\\.")[0]);
                int ballsTeam2 = team2.split("\\.").length == 2
                        ? Integer.parseInt(team2.split("\\.")[1]) : 0;

                int remainingOvers = oversTeam1 - oversTeam2;
                int remainingBalls = 0;

                // An unfinished over borrows one full over from the remaining count
                if (ballsTeam2 > 0) {
                    remainingBalls = 6 - ballsTeam2 + ballsTeam1;
                    remainingOvers = remainingOvers - 1;
                }

                if (remainingOvers >= 0 && oversTeam1 != 0) {
                    rootView.findViewById(R.id.live_test_overs_left_view).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.live_run_needed_card).setVisibility(View.VISIBLE);
                    ((TextView) rootView.findViewById(R.id.live_test_overs_left)).setText(remainingOvers + "." + remainingBalls);
                } else {
                    rootView.findViewById(R.id.live_test_overs_left_view).setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            f.a.b.a.a.B(e, f.a.b.a.a.v(""), "live overLeft error");
            rootView.findViewById(R.id.live_test_overs_left_view).setVisibility(View.GONE);
        }
    }

    public final void updateBowlerAndBatters(JSONObject object) {
        if (errorIds.isEmpty()) {

            bindManOfTheMatch(object);

            rootView.findViewById(R.id.live_bowler_layout).setVisibility(View.VISIBLE);
            try {
                hideBowlerStats();
                String bowlerId = object.getString("b");
                if (bowlerId.isEmpty()) {
                    rootView.findViewById(R.id.live_bowler_layout).setVisibility(View.GONE);
                } else {
                    rootView.findViewById(R.id.live_bowler_stats_layout).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.live_bowler_wickets_runs).setVisibility(View.VISIBLE);
                    String bowlerName = capitalizeFirst(getMyApplication().getPlayerName(bowlerId));
                    this.bowlerId = bowlerId;
                    SimpleDraweeView imageView = rootView.findViewById(R.id.live_bowler_image);
                    imageView.setImageURI(getMyApplication().getPlayerImage(bowlerId));
                    // "c" holds runs.balls.wickets
                    String bowlerStats = object.getString("c");
                    String runs = bowlerStats.split("\\.")[0];
                    int balls = Integer.parseInt(bowlerStats.split("\\.")[1]);
                    ((TextView) rootView.findViewById(R.id.live_bowler_name)).setText(bowlerName);
                    String wicketsRuns = bowlerStats.split("\\.")[2] + "-" + runs;
                    ((TextView) rootView.findViewById(R.id.live_bowler_wickets_runs)).setText(wicketsRuns);
                    String bowlingDisplay = AppUtils.ballsToOvers(balls);
                    ((TextView) rootView.findViewById(R.id.live_bowler_overs)).setText(bowlingDisplay);
                    String economy;
                    try {
                        economy = String.format("%2.2f", Double.parseDouble(runs) * 6.0 / balls);
                    } catch (Exception e) {
                        economy = "-";
                    }
                    ((TextView) rootView.findViewById(R.id.live_bowler_economy)).setText(economy.trim().equals("NaN") ? "-" : economy);
                }
            } catch (Exception e) {
                f.a.b.a.a.B(e, f.a.b.a.a.v("b c d : "), "liveBowlerError");
            }

            rootView.findViewById(R.id.live_view_batting).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.live_pship_lastwkt_status_layout).setVisibility(View.VISIBLE);
            try {
                String batterIds = object.getString("p");
                if (batterIds.isEmpty()) {
                    rootView.findViewById(R.id.live_view_batting).setVisibility(View.GONE);
                    rootView.findViewById(R.id.live_pship_lastwkt_status_layout).setVisibility(View.GONE);
                    return;
                }

                resetBatterStats(1);
                String player1 = batterIds.split("\\.")[0];
                if (object.getString("q").contains("*")) {
                    rootView.findViewById(R.id.live_player1_bat_icon).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.live_player2_bat_icon).setVisibility(View.GONE);
                    rootView.findViewById(R.id.player1_img_layout).setBackground(F().getDrawable(R.drawable.live_player_img_bg_onstrike));
                    rootView.findViewById(R.id.player2_img_layout).setBackground(F().getDrawable(R.drawable.live_player_img_bg_normal));
                } else if (object.getString("s").contains("*")) {
                    rootView.findViewById(R.id.live_player1_bat_icon).setVisibility(View.GONE);
                    rootView.findViewById(R.id.live_player2_bat_icon).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.player2_img_layout).setBackground(F().getDrawable(R.drawable.live_player_img_bg_onstrike));
                    rootView.findViewById(R.id.player1_img_layout).setBackground(F().getDrawable(R.drawable.live_player_img_bg_normal));
                } else {
                    rootView.findViewById(R.id.live_player1_bat_icon).setVisibility(View.GONE);
                    rootView.findViewById(R.id.live_player2_bat_icon).setVisibility(View.GONE);
                    rootView.findViewById(R.id.player2_img_layout).setBackground(F().getDrawable(R.drawable.live_player_img_bg_normal));
                    rootView.findViewById(R.id.player1_img_layout).setBackground(F().getDrawable(R.drawable.live_player_img_bg_normal));
                }

                Boolean isPlayer1OnStrike = false;
                if (player1.contains("*")) {
                    loadPlayerImage(0, player1);
                    isPlayer1OnStrike = true;
                }
                player1 = player1.replace("*", "");

                this.player1Id = player1;
                String player1Name = capitalizeFirst(getMyApplication().getPlayerName(player1));
                if (object.getString("q").contains("*")) {
                    try {
                        String innings = object.getString("i").replace("*", "").split("\\.")[0].split("/")[1];
                        ((NewLiveMatchActivity) s()).setLiveMatchInfo(matchStatus, Integer.parseInt(innings) + 1, player1);
                    } catch (Exception exception2) {
                    }
                }

                if (player1Name.length() >= 26) {
                    player1Name = player1Name.substring(0, 23) + "...";
                }

                ((TextView) rootView.findViewById(R.id.live_player1_name)).setText(player1Name);
                if (!isPlayer1OnStrike) {
                    SimpleDraweeView imageView = rootView.findViewById(R.id.live_player1_image);
                    imageView.setImageURI(getMyApplication().getPlayerImage(player1));
                }

                String player1Stats = object.getString("q").replace("*", "");
                ((TextView) rootView.findViewById(R.id.live_player1_runs)).setText(player1Stats.split("\\.")[0]);
                ((TextView) rootView.findViewById(R.id.live_player1_balls)).setText("(" + player1Stats.split("\\.")[1] + ")");
                String strikeRate = "0.00";
                if (!(player1Stats.split("\\.")[1].equals("") || player1Stats.split("\\.")[1].equals("0"))) {
                    double strikeNumerator = Double.parseDouble(player1Stats.split("\\.")[0]);
                    double strikeDenominator = Integer.parseInt(player1Stats.split("\\.")[1]);
                    Double.isNaN(strikeDenominator);
                    Double.isNaN(strikeDenominator);
                    strikeRate = String.format("%.2f", strikeNumerator / strikeDenominator * 100.0d);
                }
                ((TextView) rootView.findViewById(R.id.live_player1_sr)).setText(strikeRate);
                String player1Boundaries = object.getString("r").replace("*", "");
                ((TextView) rootView.findViewById(R.id.live_player1_four)).setText(player1Boundaries.split("\\.")[0]);
                ((TextView) rootView.findViewById(R.id.live_player1_six)).setText(player1Boundaries.split("\\.")[1]);
            } catch (Exception e) {
                f.a.b.a.a.B(e, f.a.b.a.a.v(""), "livePlayer1Error");
            }

            try {
                resetBatterStats(2);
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
                        ((NewLiveMatchActivity) s()).setLiveMatchInfo(matchStatus, Integer.parseInt(innings) + 1, player2);
                    } catch (Exception exception3) {
                    }
                }
                if (player2Name.length() >= 26) {
                    player2Name = player2Name.substring(0, 23) + "...";
                }
                ((TextView) rootView.findViewById(R.id.live_player2_name)).setText(player2Name);
                if (!isPlayer2OnStrike) {
                    SimpleDraweeView imageView2 = rootView.findViewById(R.id.live_player2_image);
                    imageView2.setImageURI(getMyApplication().getPlayerImage(player2));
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
                f.a.b.a.a.B(e, f.a.b.a.a.v("q r s t : "), "livePlayer2Error");
            }
        }
    }

    public final void showTossInfo(String oversInfo, String tossInfo) {
        if (AppUtils.toBallCount(oversInfo) <= 36) {
            getLiveActivity().findViewById(R.id.rrr_txt).setVisibility(View.VISIBLE);
            getLiveActivity().findViewById(R.id.rrr_val).setVisibility(View.VISIBLE);
            ((TextView) getLiveActivity().findViewById(R.id.rrr_txt)).setText("Toss:");
            ((TextView) getLiveActivity().findViewById(R.id.rrr_val)).setText(tossInfo);
        }
    }

}
