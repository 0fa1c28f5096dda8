package app.live;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import app.AppUtils;
import com.livescorecard.cricketlive.R;
import java.util.ArrayList;
import util.StringUtils;

public class LiveMatchFragment extends Fragment {

    public String lastBall = "";

    public final void updateBallStatus(String currentBallStatus, String dayStatus) {
        if (!currentBallStatus.isEmpty()) {
            // Short ball codes are normalised; longer texts are kept as sent
            if (currentBallStatus.length() < 5) {
                currentBallStatus = currentBallStatus.trim().toUpperCase();
            }
            String previousBall = lastBall;
            lastBall = currentBallStatus;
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
                            StringUtils.withPrefix(":   "),
                            "dayStatus1 error");
                    extrasBreak = "";
                }
            }
            if (extrasBreak.isEmpty()) {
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
                refreshCount++;
                if (alertsEnabled && (!alternateOnly || refreshCount % 2 != 1)) {
                    Runnable mPoster2 = new AdRefreshTask();
                    if (handler != null) {
                        if (M()) {
                            handler.postDelayed(mPoster2, 4000);
                        }
                    }
                }
            }
        }
    }

    // Maps a ball code to its display text; unknown codes are shown as they are
    private String replaceCurentBallStatus(String currentBallStatus) {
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

            default:
                break;
        }
        return currentBallStatus;
    }

    public final void updateRunRate(String runs, String overs) {
        int balls = AppUtils.oversToBalls(overs);
        if (balls == 0) {
            ((TextView) getLiveActivity().findViewById(R.id.crr_val)).setText("-");
        } else {
            double rr = Double.parseDouble(runs) /
                    (balls / 6d) * 100;
            rr = Math.round(rr);
            rr = rr / 100d;
            getLiveActivity().findViewById(R.id.crr_text).setVisibility(View.VISIBLE);
            getLiveActivity().findViewById(R.id.crr_val).setVisibility(View.VISIBLE);
            ((TextView) getLiveActivity().findViewById(R.id.crr_val)).setText("" + rr);
        }
    }

    public Handler handler;
    public RecentBallsAdapter ballSource;
    public f.e.e.q.d_2 eventSource;
    public f.e.e.q.j_2 dataStore;
    public boolean alertsEnabled = true;
    public boolean alternateOnly = false;
    public String matchType = "-1";
    public int refreshCount = 0;
    public ArrayList<String> pendingIds = new ArrayList<>();

}
