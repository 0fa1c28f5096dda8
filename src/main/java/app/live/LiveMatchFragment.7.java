package app.live;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;

import app.AppUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.livescorecard.cricketlive.R;
import java.util.ArrayList;
import one.cricket.app.live.NewLiveMatchActivity;

public class LiveMatchFragment extends Fragment {

    public boolean alternateOnly = false;
    public f.e.e.v.b analytics2;
    public String matchStatus = "-1";
    public f.e.e.q.d_2 eventSource;
    public f.e.e.q.j_2 dataStore;
    public boolean hasRequestedData = false;
    public boolean isPaused = false;
    public String matchId;
    public View rootView;
    public RelativeLayout emptyStateLayout;
    public LinearLayout loadingLayout;
    public ShimmerFrameLayout shimmerLayout;
    public TextView statusText;
    public ArrayList<String> pendingIds = new ArrayList<>();
    public Handler delayHandler, handler;

    public final void updateScoreboard(String team1Name, String team2Name, String team1ScoreWkt, String team1Score, String team2ScoreWkt, String overs, int wickets1, int wickets2, boolean isCompleted) {
        StringBuilder builder = new StringBuilder();
        String summary = "";
        NewLiveMatchActivity.battingTeam = team1Name;
        NewLiveMatchActivity.bowlingTeam = team2Name;
        ((TextView) this.rootView.findViewById(R.id.live_player1_name)).setTextColor(Color.parseColor(getMyApplication().getTeamColor(team1Name)));
        ((TextView) this.rootView.findViewById(R.id.live_player2_name)).setTextColor(Color.parseColor(getMyApplication().getTeamColor(team1Name)));
        ((TextView) this.rootView.findViewById(R.id.live_bowler_name)).setTextColor(Color.parseColor(getMyApplication().getTeamColor(team2Name)));
        GradientDrawable gradient1 = new GradientDrawable(GradientDrawable.Orientation.BL_TR, new int[]{Color.parseColor(getMyApplication().getTeamColor(team1Name)), Color.parseColor("#00000000")});
        gradient1.setCornerRadius(0.0f);
        ((TextView) getLiveActivity().findViewById(R.id.live_team1_name_toolbar)).setText(getMyApplication().getTeamShortName(team1Name));
        getLiveActivity().findViewById(R.id.live_team1_score_toolbar).setVisibility(View.VISIBLE);
        ((TextView) getLiveActivity().findViewById(R.id.live_team1_score_toolbar)).setText(team1ScoreWkt + " & ");
        ((TextView) getLiveActivity().findViewById(R.id.live_team1_batting_txt_toolbar)).setText("batting");
        getLiveActivity().findViewById(R.id.live_team2_batting_txt_toolbar).setVisibility(View.GONE);
        getLiveActivity().findViewById(R.id.live_team2_score_toolbar).setVisibility(View.VISIBLE);
        if (wickets2 < 10) {
            ((TextView) getLiveActivity().findViewById(R.id.live_team2_score_toolbar)).setText(team2ScoreWkt + "-" + wickets2);
        } else {
            ((TextView) getLiveActivity().findViewById(R.id.live_team2_score_toolbar)).setText(team2ScoreWkt);
        }
        ((TextView) getLiveActivity().findViewById(R.id.live_team2_name_toolbar)).setText(getMyApplication().getTeamShortName(team2Name));
        ((TextView) getLiveActivity().findViewById(R.id.live_short_team1)).setText(getMyApplication().getTeamShortName(team1Name));
        ((SimpleDraweeView) getLiveActivity().findViewById(R.id.live_team1_logo)).setImageURI(getMyApplication().getTeamLogo(team1Name));
        if (wickets1 < 10) {
            ((TextView) getLiveActivity().findViewById(R.id.live_main1_score)).setText(team1Score + "-" + wickets1);
        } else {
            ((TextView) getLiveActivity().findViewById(R.id.live_main1_score)).setText(team1Score);
        }
        ((TextView) getLiveActivity().findViewById(R.id.live_main1_over)).setText(overs);

        if (isCompleted) {
            ((TextView) getLiveActivity().findViewById(R.id.live_team1_score_toolbar)).setText(team1ScoreWkt + "f & ");
            ((TextView) getLiveActivity().findViewById(R.id.live_main1_score)).setText(team1Score + "-" + wickets1 + " f");
        }
        updateRunRate(team1Score, overs);
        this.rootView.findViewById(R.id.projected_target_layout).setVisibility(View.GONE);
        // Runs of both innings of the batting side minus the opponent's total
        int target = (Integer.parseInt(team1ScoreWkt.split("-")[0]) + Integer.parseInt(team1Score)) - Integer.parseInt(team2ScoreWkt.split("-")[0]);
        if (this.matchStatus.equals("2")) {
            getLiveActivity().findViewById(R.id.live_match_view).setVisibility(View.GONE);
            getLiveActivity().findViewById(R.id.live_upcoming_match_view).setVisibility(View.GONE);
            getLiveActivity().findViewById(R.id.live_finished_match_view).setVisibility(View.VISIBLE);
            ((SimpleDraweeView) getLiveActivity().findViewById(R.id.live_finished_team1_logo)).setImageURI(getMyApplication().getTeamLogo(team1Name));
            ((SimpleDraweeView) getLiveActivity().findViewById(R.id.live_finished_team2_logo)).setImageURI(getMyApplication().getTeamLogo(team2Name));
            ((TextView) getLiveActivity().findViewById(R.id.live_finished_short_team1)).setText(getMyApplication().getTeamShortName(team1Name));
            ((TextView) getLiveActivity().findViewById(R.id.live_finished_short_team2)).setText(getMyApplication().getTeamShortName(team2Name));
            getLiveActivity().findViewById(R.id.live_title_toolbar_layout).setVisibility(View.GONE);
            getLiveActivity().findViewById(R.id.live_score_layout_toolbar).setVisibility(View.GONE);
            getLiveActivity().findViewById(R.id.live_title_toolbar).setVisibility(View.VISIBLE);
            ((TextView) getLiveActivity().findViewById(R.id.live_title_toolbar)).setText(NewLiveMatchActivity.matchTitle);
            this.rootView.findViewById(R.id.live_run_needed_card).setVisibility(View.GONE);
            int[] colors = new int[]{Color.parseColor(new StringBuilder("#50").append(getMyApplication().getTeamColor(team1Name).split("#")[1]).toString()), Color.parseColor("#00000000")};
            new GradientDrawable(GradientDrawable.Orientation.BL_TR, colors);
            gradient1.setCornerRadius(0.0f);
            int[] colors2 = new int[]{Color.parseColor(new StringBuilder("#50").append(getMyApplication().getTeamColor(team2Name).split("#")[1]).toString()), Color.parseColor("#00000000")};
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
            if (target < 0 && wickets1 == 10) {
                getLiveActivity().findViewById(R.id.winning_trophy_team2).setVisibility(View.VISIBLE);
                summary = getMyApplication().getTeamFullName(team2Name) + " " + getAppContext().getString(R.string.won_by_an_innings_and) + " " + (-target) + " " + getAppContext().getString(R.string.runs);
                ((TextView) getLiveActivity().findViewById(R.id.winning_comment_text)).setText(summary);
            }
        } else {
            String teamName = getMyApplication().getTeamFullName(team1Name);
            Context context;
            int textId;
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
            summary = AppUtils.formatMarginText(teamName, builder.toString(), K(R.string.blast_by),
                    Math.abs(target) + " " + K(R.string.runs));
        }

        if (summary.isEmpty() || this.matchStatus.equals("2")) {
            this.rootView.findViewById(R.id.live_run_needed_card).setVisibility(View.GONE);
            return;
        }
        this.rootView.findViewById(R.id.live_run_needed_card).setVisibility(View.VISIBLE);
        this.statusText.setText(summary);
    }

    @Override
    public void q0() {
        G = true;
        isPaused = false;

        setLoadingState(true);
        if (eventSource != null && dataStore != null && matchId != null && !matchId.isEmpty() && !hasRequestedData) {
            hasRequestedData = true;
            eventSource.a(dataStore);
        }

        delayHandler = new Handler();
        delayHandler.postDelayed(new DelayRun(), 3000L);

        loadPage(0);
        if (handler == null) {
            handler = new Handler();
        }
    }

    public final void updateLimitedOversScoreboard(String battingTeam, String bowlingTeam, String team1ScoreWkt, String team1Score, String team2Over, String team2ScoreWkt, String team1Over, int team1Wkt, int team2Wkt) {
        String summary = "";
        NewLiveMatchActivity.battingTeam = battingTeam;
        NewLiveMatchActivity.bowlingTeam = bowlingTeam;
        ((TextView) this.rootView.findViewById(R.id.live_player1_name)).setTextColor(Color.parseColor(getMyApplication().getTeamColor(battingTeam)));
        ((TextView) this.rootView.findViewById(R.id.live_player2_name)).setTextColor(Color.parseColor(getMyApplication().getTeamColor(battingTeam)));
        ((TextView) this.rootView.findViewById(R.id.live_bowler_name)).setTextColor(Color.parseColor(getMyApplication().getTeamColor(bowlingTeam)));
        GradientDrawable gradient1 = new GradientDrawable(GradientDrawable.Orientation.BL_TR, new int[]{Color.parseColor(getMyApplication().getTeamColor(battingTeam)), Color.parseColor("#00000000")});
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
        ((SimpleDraweeView) getLiveActivity().findViewById(R.id.live_team1_logo)).setImageURI(getMyApplication().getTeamLogo(battingTeam));
        updateRunRate(team1Score, team1Over);
        int target = Integer.parseInt(team1ScoreWkt.split("-")[0]) + Integer.parseInt(team1Score.split("-")[0]);
        target = (target - Integer.parseInt(team2ScoreWkt)) - Integer.parseInt(team2Over.split("-")[0]);
        if (this.matchStatus.equals("2")) {
            getLiveActivity().findViewById(R.id.live_match_view).setVisibility(View.GONE);
            getLiveActivity().findViewById(R.id.live_upcoming_match_view).setVisibility(View.GONE);
            getLiveActivity().findViewById(R.id.live_finished_match_view).setVisibility(View.VISIBLE);
            ((SimpleDraweeView) getLiveActivity().findViewById(R.id.live_finished_team1_logo)).setImageURI(getMyApplication().getTeamLogo(battingTeam));
            ((SimpleDraweeView) getLiveActivity().findViewById(R.id.live_finished_team2_logo)).setImageURI(getMyApplication().getTeamLogo(bowlingTeam));
            ((TextView) getLiveActivity().findViewById(R.id.live_finished_short_team1)).setText(getMyApplication().getTeamShortName(battingTeam));
            ((TextView) getLiveActivity().findViewById(R.id.live_finished_short_team2)).setText(getMyApplication().getTeamShortName(bowlingTeam));
            getLiveActivity().findViewById(R.id.live_title_toolbar_layout).setVisibility(View.GONE);
            getLiveActivity().findViewById(R.id.live_score_layout_toolbar).setVisibility(View.GONE);
            getLiveActivity().findViewById(R.id.live_title_toolbar).setVisibility(View.VISIBLE);
            ((TextView) getLiveActivity().findViewById(R.id.live_title_toolbar)).setText(NewLiveMatchActivity.matchTitle);
            this.rootView.findViewById(R.id.live_run_needed_card).setVisibility(View.GONE);


            int[] colors = new int[]{Color.parseColor(new StringBuilder("#50").append(getMyApplication().getTeamColor(battingTeam).split("#")[1]).toString()), Color.parseColor("#00000000")};
            new GradientDrawable(GradientDrawable.Orientation.BL_TR, colors);
            gradient1.setCornerRadius(0.0f);

            int[] colors2 = new int[]{Color.parseColor(new StringBuilder("#50").append(getMyApplication().getTeamColor(bowlingTeam).split("#")[1]).toString()), Color.parseColor("#00000000")};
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
            if (target > 0) {
                summary = AppUtils.formatResultText(getMyApplication().getTeamFullName(battingTeam), String.valueOf(10 - team1Wkt), getAppContext().getString(R.string.wickets), getAppContext().getString(R.string.won_by), false, y0().getString(R.string.won_the_superover));
                getLiveActivity().findViewById(R.id.winning_trophy_team1).setVisibility(View.VISIBLE);
            } else if (target == 0 && team1Wkt == 10) {
                summary = getAppContext().getString(R.string.match_tied);
            } else if (team1Wkt == 10) {
                summary = AppUtils.formatResultText(getMyApplication().getTeamFullName(bowlingTeam), String.valueOf(-target), y0().getString(R.string.runs), getAppContext().getString(R.string.won_by), false, y0().getString(R.string.won_the_superover));
                getLiveActivity().findViewById(R.id.winning_trophy_team2).setVisibility(View.VISIBLE);
            }
            ((TextView) getLiveActivity().findViewById(R.id.winning_comment_text)).setText(summary);
        } else if (target < 0) {
            Context context = getAppContext();
            String teamName = getMyApplication().getTeamFullName(battingTeam);
            String runsNeeded = String.valueOf(-target + 1);
            summary = teamName + " " + context.getString(R.string.need) + " " + runsNeeded + " " + context.getString(R.string.runs);
        }
        if (summary.isEmpty() || this.matchStatus.equals("2")) {
            this.rootView.findViewById(R.id.live_run_needed_card).setVisibility(8);
            return;
        }

        this.rootView.findViewById(R.id.live_run_needed_card).setVisibility(0);
        this.statusText.setText(summary);
    }

    @Override
    public void r0() {
        G = true;
        isPaused = true;
        if (delayHandler != null) {
            delayHandler.removeCallbacksAndMessages(null);
        }

    }

    public final void updateTestSession(int sessioninit, String largest1) {
        try {
            String[] largest1a = largest1.split("/");
            if (largest1a.length < 3) {
                return;
            }

            String sessionNo = largest1a[0];

            if (sessioninit == 0 || sessionNo.trim().equals("0")) {
                rootView.findViewById(R.id.live_test_session_view).setVisibility(View.GONE);
                return;
            }
            rootView.findViewById(R.id.live_test_session_card).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.live_test_session_view).setVisibility(View.VISIBLE);
            ((TextView) rootView.findViewById(R.id.live_test_session)).setText("Session " + sessionNo);
            ((TextView) rootView.findViewById(R.id.live_test_day)).setText("Day " + sessioninit + ": ");

        } catch (Exception e) {
            Log.e("Live test sessionError", e.getMessage());
            rootView.findViewById(R.id.live_test_session_view).setVisibility(View.GONE);
        }
    }

    public final void setLoadingState(Boolean rundone) {

        Log.i("LiveMatchFragment3", "m46494z2: " + rundone);
        if (AppUtils.isNetworkAvailable(y0())) {
            if (!rundone) {
                shimmerLayout.setVisibility(View.VISIBLE);
            }

            emptyStateLayout.setVisibility(View.GONE);
        } else {
            shimmerLayout.setVisibility(View.GONE);
            emptyStateLayout.setVisibility(View.VISIBLE);
        }
    }

    public void updateUpcomingMatch(String[] teams2) {
        try {
            if (this.matchStatus.equals("0")) {
                getLiveActivity().findViewById(R.id.live_match_view).setVisibility(8);
                getLiveActivity().findViewById(R.id.live_finished_match_view).setVisibility(8);
                getLiveActivity().findViewById(R.id.live_upcoming_match_view).setVisibility(0);
                ((SimpleDraweeView) getLiveActivity().findViewById(R.id.live_upcoming_team1_logo)).setImageURI(getMyApplication().getTeamLogo(teams2[0]));
                ((SimpleDraweeView) getLiveActivity().findViewById(R.id.live_upcoming_team2_logo)).setImageURI(getMyApplication().getTeamLogo(teams2[1]));
                ((TextView) getLiveActivity().findViewById(R.id.live_upcoming_full_team1)).setText(getMyApplication().getTeamFullName(teams2[0]));
                ((TextView) getLiveActivity().findViewById(R.id.live_upcoming_full_team2)).setText(getMyApplication().getTeamFullName(teams2[1]));
            }
        } catch (Exception e) {

        }

    }

    public void updateFavouriteState() {
        try {
            boolean equals = this.matchId.equals(getMyApplication().favouriteMatchId);
            NewLiveMatchActivity.favouriteButton.setActivated(equals);
            NewLiveMatchActivity.favouriteButton.setVisibility(8);
        } catch (Exception e) {
        }
    }

    public class DelayRun implements Runnable {
        @Override
        public void run() {
            loadFirstAd(LiveMatchFragment.this);
        }
    }
}
