package app.live;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import app.AppUtils;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.livescorecard.cricketlive.R;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Timer;
import java.util.TimerTask;
import one.cricket.app.live.NewLiveMatchActivity;
import org.json.JSONObject;
import util.StringUtils;

public class LiveMatchFragment extends Fragment {

    public static final int DEFAULT_TEAM_INDEX;
    public f.e.e.q.d_2 mDatabase;
    public View rootView;

    public f.e.e.q.j_2 mRefListener;

    // Loading / empty-state views
    public ShimmerFrameLayout shimmerLL;
    public RelativeLayout emptyLayout;
    public TextView statusTV;
    public String matchStatus = "-1";

    // Follow-on animation state
    public String strAltValue = "";
    public Timer followOnTimer;
    public boolean showAltText = false;
    public boolean followOnTimerStarted = false;
    public String matchName = "-1";

    public NestedScrollView scrollView;

    public String commentIp = "0";
    public int playerkey = 0;
    public HashSet<String> mFieldSet;
    public String comtxt = "";
    public boolean strokesBoolean = false;

    public ArrayList<String> strAltValue_Array = new ArrayList<>();

    public String baseValue = "";

    public class BlinkTask extends TimerTask {
        @Override
        public void run() {
            try {
                View view = statusTV;
                TranslateAnimation translateAnimation;
                // Alternates between sliding the text in and sliding it out.
                boolean boolean1 = !blinkState;
                blinkState = boolean1;
                mCurrentTime = mCurrentTime + 1;
                if (boolean1) {
                    translateAnimation = new TranslateAnimation(
                            0.0f,
                            0.0f,
                            -view.getHeight(),
                            0.0f);
                } else {
                    translateAnimation = new TranslateAnimation(
                            0.0f,
                            0.0f,
                            0.0f,
                            -view.getHeight());
                }
                if (boolean1) translateAnimation.setDuration(1300L);
                else translateAnimation.setDuration(2200L);
                translateAnimation.setAnimationListener(new BlinkAnimationListener(boolean1));
                view.startAnimation(translateAnimation);
            } catch (Exception e) {
            }
        }
    }

    public class ScrollListener implements NestedScrollView.OnScrollChangeListener {
        @Override
        public void onScrollChange(NestedScrollView scrollView, int i, int i2, int i3, int i4) {
            if (i2 == scrollView.getChildAt(0).getMeasuredHeight() - scrollView.getMeasuredHeight()) {
                // reached the bottom
                if (!isLoading && lastTimestamp != 0L) {
                    loadPage(1);
                }
            } else if (i2 < 3000) {
                // near the top
                if (scrollCount > 1) {
                    loadPage(0);
                }
            }
        }
    }

    public final void updateMatch(JSONObject jsonObject) {
        Log.i("LiveMatchFragment3", "m46475o3: " + jsonObject);

        if (!mFieldSet.isEmpty()) {
            return;
        }

        showScorecardView();
        bindManOfTheMatch(jsonObject);
        shimmerLL.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        scrollView.setVisibility(RelativeLayout.VISIBLE);
        resetHeaderScore();
        try {
            String[] strArray = jsonObject.getString("i").replace("*", "").split("\\.");
            String[] teamsName = jsonObject.getString("a").split("\\.");

            rootView.findViewById(R.id.live_view_superover).setVisibility(View.GONE);
            ((ImageView)getLiveActivity().findViewById(R.id.live_superover)).setVisibility(View.GONE);
            if (jsonObject.getString("i").contains("*")) {
                ((ImageView)getLiveActivity().findViewById(R.id.live_powerplay)).setVisibility(View.VISIBLE);
            } else {
                ((ImageView)getLiveActivity().findViewById(R.id.live_powerplay)).setVisibility(View.GONE);
            }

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

            int superOver_value = Integer.parseInt(strArray[0].split("/")[1]) + 1;

            String string = jsonObject.getString("j");
            String string1 = jsonObject.getString("k");
            String scoreTeam1 = !string.isEmpty() ? AppUtils.getRuns(string) : "";
            String team1_over = !string.isEmpty() ? string.split("\\(")[1] : "";
            String scoreTeam2 = !string1.isEmpty() ? AppUtils.getRuns(string1) : "";
            String team2_over = !string1.isEmpty() ? string1.split("\\(")[1] : "";
            int team1_wicket = AppUtils.getWickets(string);
            int team2_wicket = AppUtils.getWickets(string1);
            String team1_declare = jsonObject.getString("w").split("/").length > 3 ? jsonObject.getString("w").split("/")[3] : "";
            String team2_declare = jsonObject.getString("w").split("/").length > 4 ? jsonObject.getString("w").split("/")[4] : "";
            if (team1_declare.equals("1")) {

                scoreTeam1 = scoreTeam1 + "-" + team1_wicket + " d";
                team1_wicket = 10;
            }
            if (team2_declare.equals("1")) {
                scoreTeam2 = scoreTeam2 + "-" + team2_wicket + " d";
                team2_wicket = 10;
            }
            int firstInnings = Integer.parseInt(strArray[1]);

            NewLiveMatchActivity.currentTeamCode = (firstInnings == 1 || firstInnings == 2)
                    ? teamsName[0]
                    : teamsName[1];

            String battingTeamCode, bowlingTeamCode;

            if (resolveInningsType(firstInnings) == 1) {
                battingTeamCode = teamsName[0];
                bowlingTeamCode = teamsName[1];
            } else {
                battingTeamCode = teamsName[1];
                bowlingTeamCode = teamsName[0];
            }

            getApp().getTeamName(battingTeamCode);
            getApp().getTeamName(bowlingTeamCode);

            switch (superOver_value) {
                case 1:
                    try {
                        AppUtils.formatInningsText("^" + (firstInnings - 1), getApp().getTeamFullName(teamsName[0]), getApp().getTeamFullName(teamsName[1]));
                        extractStatus(1, jsonObject.getString("T")).isEmpty();
                        LiveMatchInnings1(battingTeamCode, bowlingTeamCode, scoreTeam1, team1_over, team1_wicket);
                        if (firstInnings == 1 || firstInnings == 2) {
                            LabelOversLeft(team1_over, getApp().getTeamName(teamsName[0]));
                        } else {
                            LabelOversLeft(team1_over, getApp().getTeamName(teamsName[1]));
                        }
                    } catch (Exception e) {
                        Log.e("liveInning1Error", ": " + e.getMessage());
                    }
                    break;

                case 2:
                    try {
                        LiveMatchInnings2(matchName, bowlingTeamCode, battingTeamCode, scoreTeam2, team2_over, team2_wicket,
                                scoreTeam1, team1_over, team1_wicket, jsonObject.getString("T"), false);
                    } catch (Exception e) {
                        Log.e("liveInning2Error", ": " + e.getMessage());
                    }
                    break;

                default:
                    if (matchName.equals("2")) {
                        break;
                    }
                    if (superOver_value < 2) {
                        return;
                    }
                    // super over
                    rootView.findViewById(R.id.live_view_superover).setVisibility(View.VISIBLE);
                    ((ImageView)getLiveActivity().findViewById(R.id.live_superover)).setVisibility(View.VISIBLE);
                    ((ImageView)getLiveActivity().findViewById(R.id.live_powerplay)).setVisibility(View.GONE);
                    ((TextView)rootView.findViewById(R.id.live_team1_superover_name)).setText(getApp().getTeamName(battingTeamCode));
                    ((TextView)rootView.findViewById(R.id.live_team1_superover_score)).setTextColor(Color.parseColor(getApp().getTeamColor(battingTeamCode)));
                    ((TextView)rootView.findViewById(R.id.live_team2_superover_score)).setTextColor(Color.parseColor(getApp().getTeamColor(bowlingTeamCode)));
                    ((TextView)rootView.findViewById(R.id.live_team2_superover_name)).setText(getApp().getTeamName(bowlingTeamCode));
                    ((TextView)rootView.findViewById(R.id.live_team1_superover_score)).setText(scoreTeam1 + "/" + team1_wicket);
                    ((TextView)rootView.findViewById(R.id.live_team1_superover_over)).setText(team1_over);
                    ((TextView)rootView.findViewById(R.id.live_team2_superover_score)).setText(scoreTeam2 + "/" + team2_wicket);
                    ((TextView)rootView.findViewById(R.id.live_team2_superover_over)).setText(team2_over);

                    if (superOver_value == 3 || superOver_value == 5) {
                        try {
                            String string_l = jsonObject.getString("J");
                            String scoreTeam1_l = AppUtils.getRuns(string_l);
                            String team1_Superover_over_l = string_l.split("\\(")[1];
                            int team1_Superover_wicket_l = AppUtils.getWickets(string_l);
                            try {
                                getString(R.string.super_over_comment);
                                if (superOver_value == 3) {
                                    LiveMatchInnings1(bowlingTeamCode, battingTeamCode, scoreTeam1_l, team1_Superover_over_l, team1_Superover_wicket_l);
                                } else {
                                    LiveMatchInnings1(battingTeamCode, bowlingTeamCode, scoreTeam1_l, team1_Superover_over_l, team1_Superover_wicket_l);
                                }
                            } catch (Exception e) {
                                Log.e("liveInning3Error", ": " + e.getMessage());
                            }
                        } catch (Exception e) {
                            Log.e("liveSuperOverError", ": " + e.getMessage());
                        }
                    } else if (superOver_value == 4 || superOver_value == 6) {
                        try {
                            String string_l = jsonObject.getString("J");
                            String scoreTeam1_l = AppUtils.getRuns(string_l);
                            String team1_Superover_over_l = string_l.split("\\(")[1];
                            int team1_Superover_wicket_l = AppUtils.getWickets(string_l);

                            String string2_l = jsonObject.getString("K");
                            String scoreTeam2_l = AppUtils.getRuns(string2_l);
                            String team2_Superover_over_l = string2_l.split("\\(")[1];
                            int team2_Superover_wicket_l = AppUtils.getWickets(string2_l);
                            try {
                                if (superOver_value == 4) {
                                    LiveMatchInnings2("super", battingTeamCode, bowlingTeamCode, scoreTeam2_l, team2_Superover_over_l, team2_Superover_wicket_l,
                                            scoreTeam1_l, team1_Superover_over_l, team1_Superover_wicket_l, "", true);
                                } else {
                                    LiveMatchInnings2("super", bowlingTeamCode, battingTeamCode, scoreTeam2_l, team2_Superover_over_l, team2_Superover_wicket_l,
                                            scoreTeam1_l, team1_Superover_over_l, team1_Superover_wicket_l, "", true);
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
            if (!matchName.equals("2")) {
                return;
            }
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
                int testStage = Integer.parseInt(strArray[2]);

                int sessionNumber = (Integer.parseInt(strArray[0].split("/")[0]) / 12) + 1;
                updateTestSession(sessionNumber, jsonObject.getString("w"));

                if (testStage > 3) {
                    stopTimer();
                    String string_l = jsonObject.getString("J");
                    String scoreTeam1_l = AppUtils.getRuns(string_l);
                    String team1_Superover_over_l = string_l.split("\\(")[1];
                    int team1_Superover_wicket_l = AppUtils.getWickets(string_l);

                    String string2_l = jsonObject.getString("K");
                    String scoreTeam2_l = AppUtils.getRuns(string2_l);
                    String team2_Superover_over_l = string2_l.split("\\(")[1];
                    int team2_Superover_wicket = AppUtils.getWickets(string2_l);

                    String team1_declare_team = "";

                    if (jsonObject.getString("w").split("/").length > 5) {
                        team1_declare_team = jsonObject.getString("w").split("/")[5];
                    }

                    if (team1_declare_team.equals("1")) {
                        scoreTeam1_l = scoreTeam1_l + "-" + team1_Superover_wicket_l + " d";
                        team1_Superover_wicket_l = 10;
                    }
                    updateTestOvers(jsonObject.getString("w"), team2_Superover_over_l);

                    if (testStage == 4) {
                        LiveViewScoreboard(battingTeamCode, bowlingTeamCode, scoreTeam1, scoreTeam2_l, scoreTeam2, scoreTeam1_l, team2_Superover_over_l, team2_Superover_wicket, team1_Superover_wicket_l);
                        getApp().getTeamName(bowlingTeamCode);
                        getApp().getTeamName(battingTeamCode);
                        return;
                    } else if (testStage != 5) {
                        return;
                    }
                    LiveViewScoreboard(bowlingTeamCode, battingTeamCode, scoreTeam2, scoreTeam2_l, scoreTeam1, scoreTeam1_l, team2_Superover_over_l, team2_Superover_wicket, team1_Superover_wicket_l);
                    getApp().getTeamName(battingTeamCode);
                    getApp().getTeamName(bowlingTeamCode);
                    return;
                }

                if (testStage > 1) {
                    stopTimer();
                    String string3 = jsonObject.getString("J");
                    String scoreTeam1_l = AppUtils.getRuns(string3);
                    String team1_Superover_over_l = string3.split("\\(")[1];
                    int team1_Superover_wicket_l = AppUtils.getWickets(string3);
                    updateTestOvers(jsonObject.getString("w"), team1_Superover_over_l);

                    if (testStage == 2) {
                        LiveViewEndReportScoreboard(battingTeamCode, bowlingTeamCode, scoreTeam1, scoreTeam1_l, scoreTeam2, team1_Superover_over_l, team1_Superover_wicket_l, team2_wicket, false);
                        getApp().getTeamName(battingTeamCode);
                        getApp().getTeamName(bowlingTeamCode);
                        return;
                    }
                    LiveViewEndReportScoreboard(bowlingTeamCode, battingTeamCode, scoreTeam2, scoreTeam1_l, scoreTeam1, team1_Superover_over_l, team1_Superover_wicket_l, team1_wicket, true);
                    getApp().getTeamName(bowlingTeamCode);
                    getApp().getTeamName(battingTeamCode);
                    return;
                } else if (testStage != 1) {
                    updateTestOvers(jsonObject.getString("w"), team1_over);
                    stopTimer();
                    return;
                } else {
                    updateTestOvers(jsonObject.getString("w"), team2_over);

                    if (matchStatus.equals("1")) {
                        String team1Runs = scoreTeam1.split("-")[0];
                        String team2Runs = scoreTeam2.split("-")[0];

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
            StringUtils.logException(e, StringUtils.startBuilder(""), "liveInningError");
        }
    }

    public final void showLeadOrTrail(String shortCode, int wicket, int runMargin) {
        String teamName = getApp().getTeamFullName(shortCode);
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
        baseValue = AppUtils.formatLeadText(teamName, StringUtils.appendStringRes(context, textRes, builder),
                getString(R.string.blast_by),
                Math.abs(runMargin) + " " + getString(R.string.runs));
        boolean followOn = false;
        if (runMargin > 199 && wicket > 5 && wicket < 10) {
            Context context1 = getAppContext();
            strAltValue = StringUtils.appendStringRes(context1, R.string.to_avoid_follow_on,
                    StringUtils.joinToBuilder(getApp().getTeamFullName(shortCode), " ")
                            .append(context1.getString(R.string.needs)).append(" ")
                            .append(runMargin - 199).append(" ")
                            .append(context1.getString(R.string.runs)).append(" "));
            followOn = true;
        }

        if (showAltText)
            statusTV.setText(strAltValue);
        else
            statusTV.setText(baseValue);
        if (followOn) {
            if (!followOnTimerStarted) {
                followOnTimerStarted = true;
                BlinkTask task = new BlinkTask();
                followOnTimer = new Timer();
                followOnTimer.scheduleAtFixedRate(task, 0L, 3000L);
                Log.e("live FollowOn ", "timer started");
            }
        } else {
            stopTimer();
            rootView.findViewById(R.id.live_run_needed_card).setVisibility(View.VISIBLE);
            statusTV.setText(baseValue);
        }

    }

}
