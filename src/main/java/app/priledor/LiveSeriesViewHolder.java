/*
 * Binds one cricket match record (MatchInfo) to a RecyclerView row card: logos, names, scores,
 * overs, status badges, a comment line and a run rate. bind() stores the match in currentMatch,
 * which updatePinState() and updateCountdown() read instead of taking a parameter, so bind() must
 * set it before calling them. It also installs click listeners that open NewLiveMatchActivity
 * through startLiveMatch(). The layout is chosen first by getSortKey() ("0" upcoming, "1" live,
 * anything else finished), then by getResultText(): "2" takes the multi-innings path keyed on
 * getSeriesType(), and any other value takes the single-innings path keyed on getLocation(). On
 * the multi-innings path, scores arrive as two-line strings that getFirstLine(), getSecondLine()
 * and parseLeadingInt() take apart.
 */
package app.priledor;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.livescorecard.cricketlive.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import app.AppUtils;
import one.cricket.app.MyApplication;
import one.cricket.app.live.NewLiveMatchActivity;

/**
 * Every child view is looked up once in the constructor and kept in a public field, so bind() can
 * change visibility and text directly on each rebind.
 */
public class LiveSeriesViewHolder extends RecyclerView.ViewHolder{

    public CardView pinCard;
    public ImageView pinImage;
    public View clickable1, clickable2;
    public TextView matchName;
    public SimpleDraweeView team1Logo, team2Logo;
    /**
     * The main1/main2 rows are used by every started match; the test1/test2 rows are shown only on
     * the resultText "2" path, for the extra innings of seriesType "2", "3", "4" and the final
     * branch.
     */
    public TextView fullTeam1, fullTeam2, shortTeam1, shortTeam2, test1Score, test2Score, test1Over, test2Over, main1Score, main2Score, main1Over, main2Over, yetToBat, matchStatus, comment, runRate;
    public View team1Indicator, team2Indicator;
    public LinearLayout test1Layout, test2Layout, main1Layout, main2Layout;
    public RelativeLayout liveBadgeIndicator, noLiveBadgeIndicator, specialCommentIndicator;
    public TextView specialComment;

    /**
     * This field hides the inherited ViewHolder.itemView; both refer to the same view passed to
     * super.
     */
    public View itemView;
    public Context context;

    /**
     * Null until the first bind() with a non-null match. Until then updateCountdown() returns
     * early, and updatePinState() hits an exception that its catch swallows.
     */
    public MatchInfo currentMatch;

    /**
     * context is kept because startLiveMatch() starts an activity with it and updatePinState()
     * reaches the application object through it. Each ID must exist in the row layout:
     * findViewById returns null for a missing ID, and bind() would then fail on first use of that
     * field.
     */
    public LiveSeriesViewHolder(Context context, View itemView) {

        super(itemView);

        this.context = context;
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
        liveBadgeIndicator = itemView.findViewById(R.id.element_dynamic_series_live_badge_indicator);
        noLiveBadgeIndicator = itemView.findViewById(R.id.element_dynamic_series_no_live_badge_indicator);
        specialCommentIndicator = itemView.findViewById(R.id.element_dynamic_series_special_comment_indicator);
        specialComment = itemView.findViewById(R.id.dynamic_match_special_comment);

    }


    /**
     * Captures the match at bind time rather than reading currentMatch, so a click opens the match
     * the row showed when the listener was attached.
     */
    public class ClickableOneListener implements View.OnClickListener {

        public final MatchInfo match;

        public ClickableOneListener(MatchInfo match) {
            this.match = match;
        }

        @Override
        public void onClick(View view) {
            startLiveMatch(match);
        }
    }


    /**
     * Does the same as ClickableOneListener; it is attached to clickable2, so both touch areas
     * open the same match.
     */
    public class ClickableTwoListener implements View.OnClickListener {

        public final MatchInfo match;

        public ClickableTwoListener(MatchInfo match) {
            this.match = match;
        }

        @Override
        public void onClick(View view) {
            startLiveMatch(match);
        }
    }

    /**
     * Copies match fields into Intent extras and starts NewLiveMatchActivity. resultText and
     * thumbnailUrl go through Integer.parseInt, so a non-numeric value throws
     * NumberFormatException before the activity starts.
     */
    public void startLiveMatch(MatchInfo match) {

        // The matchDay extra is summary alone, or, when resultText is "2", summary plus day and
        // session. Example: summary "2nd Test" with sortPosition 3 gives "2nd Test, Day 3" for
        // liveFlag 0, and "2nd Test, Day 3 - Session 2" for liveFlag 2.
        String addMatchDay = match.summary;

        if(match.resultText.equals("2")) {
            if(match.liveFlag == 0) {
                addMatchDay = addMatchDay + ", Day " + match.sortPosition;
            } else {
                addMatchDay = addMatchDay + ", Day " + match.sortPosition + " - Session " + match.liveFlag;
            }
        }

        Intent myIntent = new Intent(context, NewLiveMatchActivity.class);
        // Extra keys are paired with source fields exactly as written here (for example "team1"
        // from teamTwo and "flag1" from date). Change a pairing only together with the code that
        // reads these keys.
        myIntent.putExtra("key", match.matchId);
        myIntent.putExtra("type", Integer.parseInt(match.resultText));
        myIntent.putExtra("format_type_id", Integer.parseInt(match.thumbnailUrl));
        myIntent.putExtra("team1", match.teamTwo);
        myIntent.putExtra("team2", match.teamTwoName);
        myIntent.putExtra("flag1", match.date);
        myIntent.putExtra("flag2", match.time);
        myIntent.putExtra("team1_full", match.scoreOne);
        myIntent.putExtra("team2_full", match.scoreTwo);
        myIntent.putExtra("status", match.sortKey);
        myIntent.putExtra("matchDay", addMatchDay);
        myIntent.putExtra("t1f", match.leagueName);
        myIntent.putExtra("t2f", match.imageUrl);
        myIntent.putExtra("seriesName", match.teamOneName);
        myIntent.putExtra("isNewAvailable", match.isLive);
        // venue may be null; an empty string is sent instead, so the "time" extra is always a
        // String.
        myIntent.putExtra("time", match.venue == null ? "" : match.venue);
        // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when context is not an Activity.
        myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(myIntent);

    }

    /**
     * Ignores its MatchInfo argument and does nothing on click; set on a view, it consumes taps
     * without navigating.
     */
    public class NoOpClickListener implements View.OnClickListener {

        public NoOpClickListener(MatchInfo match) {
        }

        @Override
        public void onClick(View view) {

        }
    }

    public void bind(MatchInfo match) {

        // A null match returns before any view is touched, so the row keeps whatever it showed
        // from its previous bind.
        if(match == null) return;

        // Must come before updatePinState() and the later updateCountdown(), both of which read
        // currentMatch.
        currentMatch = match;

        clickable1.setOnClickListener(new ClickableOneListener(match));

        updatePinState();

        clickable2.setOnClickListener(new ClickableTwoListener(match));

        clickable1.setOnClickListener(new ClickableOneListener(match));

        // getDate() and getTime() supply the logo image URIs that the SimpleDraweeView views load.
        team1Logo.setImageURI(match.getDate());
        team2Logo.setImageURI(match.getTime());

        // A leading "!" marks a special comment and is stripped for display. The same prefix later
        // decides whether a live row shows the special-comment badge, and whether computed result
        // text may overwrite comment.
        if(match.getMatchType().startsWith("!")) {
            comment.setText(match.getMatchType().substring(1));
        } else {
            comment.setText(match.getMatchType());
        }

        matchName.setText(match.getTeamOneName() + " " + match.getSummary());

        // First pass: badge, status label and colours from sortKey. "0" is upcoming in orange, "1"
        // is live, and any other value is treated as finished in green.
        if(match.getSortKey().equalsIgnoreCase("0")) {

            noLiveBadgeIndicator.setVisibility(View.VISIBLE);
            specialCommentIndicator.setVisibility(View.GONE);
            liveBadgeIndicator.setVisibility(View.GONE);
            matchStatus.setText("Upcoming");
            matchStatus.setTextColor(Color.parseColor("#EA920F"));
            comment.setTextColor(Color.parseColor("#EA920F"));

        } else if(match.getSortKey().equalsIgnoreCase("1")) {

            // Neither live branch writes matchStatus, and this branch also leaves comment's colour
            // alone, so both keep the values a recycled row last held.
            if(match.getMatchType().startsWith("!")) {
                noLiveBadgeIndicator.setVisibility(View.GONE);
                specialCommentIndicator.setVisibility(View.VISIBLE);
                liveBadgeIndicator.setVisibility(View.GONE);
                specialComment.setText(match.getMatchType().substring(1));
            } else {
                liveBadgeIndicator.setVisibility(View.VISIBLE);
                noLiveBadgeIndicator.setVisibility(View.GONE);
                specialCommentIndicator.setVisibility(View.GONE);
                comment.setTextColor(Color.parseColor("#F16B6B"));
            }

        } else {

            noLiveBadgeIndicator.setVisibility(View.VISIBLE);
            liveBadgeIndicator.setVisibility(View.GONE);
            specialCommentIndicator.setVisibility(View.GONE);
            matchStatus.setText("Finished");
            matchStatus.setTextColor(Color.parseColor("#3E781A"));
            comment.setTextColor(Color.parseColor("#3E781A"));

        }

        // Second pass lays out the score area. An upcoming match shows only the full names and a
        // countdown; every score row and indicator is hidden, and the run rate is cleared.
        if(match.getSortKey().equalsIgnoreCase("0")) {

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
            runRate.setText("");

            // updateCountdown() replaces the match-type text set above with the time left. It
            // blanks comment if the start time has passed, and leaves it alone if venue is null.
            updateCountdown();


        } else {

            // Started or finished matches swap full names for short names; a side that has not
            // batted yet is switched back to its full name in the location "1" branch.
            fullTeam1.setVisibility(View.GONE);
            fullTeam2.setVisibility(View.GONE);

            shortTeam1.setVisibility(View.VISIBLE);
            shortTeam2.setVisibility(View.VISIBLE);

            shortTeam1.setText(match.getTeamTwo());
            shortTeam2.setText(match.getTeamTwoName());

            // "2" is a Test match, handled below
            if(!match.getResultText().equals("2")) {

                // Single-innings path. Location "1" shows one score row with yetToBat for the
                // other side; any other location shows both rows.
                main1Layout.setVisibility(View.VISIBLE);
                test1Layout.setVisibility(View.GONE);
                test2Layout.setVisibility(View.GONE);

                // Only the first row is filled. The live indicator appears just when sortKey is
                // "1", and the second side shows its full name plus yetToBat.
                if(match.getLocation().equals("1")) {

                    if(match.getSortKey().equalsIgnoreCase("1")) {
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

                    // matchNumber "10" drops the suffix; any other value gives runs-wickets plus
                    // "*". Example: statusText "150" with matchNumber "3" shows "150-3*".
                    if(match.getMatchNumber().trim().equals("10")) {
                        main1Score.setText(match.getStatusText() + "");
                    } else {
                        main1Score.setText(match.getStatusText() + ("-" + match.getMatchNumber() + "*"));
                    }

                    // An empty seriesId is treated as 0 for formatOvers; any other non-integer
                    // text throws NumberFormatException out of bind().
                    main1Over.setText(AppUtils.formatOvers(Integer.parseInt(match.getSeriesId().equals("") ? "0" : match.getSeriesId())));

                    // Run rate is skipped when seriesId is empty or "0", which keeps the divisor
                    // nonzero. Otherwise it is statusText / seriesId * 6: "150" and "120" give
                    // 7.5, shown as "CRR : 7.50". A statusText that does not parse is caught, and
                    // runRate is cleared.
                    if(!match.getSeriesId().equals("") && !match.getSeriesId().equals("0")) {
                        try {
                            float myRunRate = (Float.parseFloat(match.getStatusText()) / Integer.parseInt(match.getSeriesId())) * 6;
                            runRate.setText("CRR : " + String.format("%.2f", myRunRate));
                        } catch (Exception e1) {
                            runRate.setText("");
                            e1.printStackTrace();
                        }

                    } else {

                        runRate.setText("");

                    }

                } else {

                    // Second-innings layout: both rows are shown, the "*" suffix moves to
                    // main2Score, and the live indicator moves to the second side.
                    if(match.getSortKey().equalsIgnoreCase("1")) {
                        team2Indicator.setVisibility(View.VISIBLE);
                    } else {
                        team2Indicator.setVisibility(View.GONE);
                    }
                    team1Indicator.setVisibility(View.GONE);

                    main2Layout.setVisibility(View.VISIBLE);
                    yetToBat.setVisibility(View.GONE);

                    if(match.getMatchNumber().trim().equals("10")) {
                        main1Score.setText(match.getStatusText() + "");
                    } else {
                        main1Score.setText(match.getStatusText() + ("-" + match.getMatchNumber()));
                    }

                    if(match.getTournamentName().trim().equals("10")) {
                        main2Score.setText(match.getTeamOne() + "");
                    } else {
                        main2Score.setText(match.getTeamOne() + ("-" + match.getTournamentName() + "*"));
                    }

                    // Unlike the branch above, seriesId and seriesName are parsed with no empty
                    // check, so both must hold integers here.
                    main1Over.setText(AppUtils.formatOvers(Integer.parseInt(match.getSeriesId())));

                    main2Over.setText(AppUtils.formatOvers(Integer.parseInt(match.getSeriesName())));

                    // needRuns = runRate - seriesName and remWicket = matchStatus - teamOne - 1.
                    // Example: runRate "120" and seriesName "90" give needRuns 30; matchStatus
                    // "200" and teamOne "180" give remWicket 19. In the chase message below,
                    // remWicket+1 is printed as runs and needRuns as balls: "<scoreTwo> needs 20
                    // runs in 30 balls to win".
                    int needRuns = (Integer.parseInt(match.getRunRate()) - Integer.parseInt(match.getSeriesName()));
                    int remWicket = (Integer.parseInt(match.getMatchStatus()) - Integer.parseInt(match.getTeamOne()) -1);

                    // Computed text replaces comment only when matchType is blank, or when it is a
                    // "!" special comment on a live match; otherwise the match-type text set
                    // earlier stays.
                    if(match.getMatchType().trim().equals("") || (match.getMatchType().startsWith("!") && match.getSortKey().equals("1"))) {

                        // A finished match (sortKey "2") or a negative remWicket counts as
                        // decided. mWickets is ten minus the wickets in tournamentName.
                        if(match.getSortKey().equals("2") || (remWicket < 0)) {

                            runRate.setText("");

                            //team 1 won
                            int mWickets = (10 - Integer.parseInt(match.getTournamentName()));

                            // remWicket above zero, with mWickets 0 or needRuns 0, credits the
                            // first side with remWicket runs; zero is a tie. A negative remWicket
                            // credits the second side with mWickets wickets: tournamentName "4"
                            // gives "won by 6 wickets". A finished match matching none of these
                            // keeps its previous comment.
                            if((remWicket > 0) && ((mWickets == 0) || (needRuns ==0))) {
                                comment.setText(match.getScoreOne() + " won by " + remWicket + " run" + (remWicket > 1 ? "s" : ""));
                            } else if((remWicket == 0) && ((mWickets == 0) || (needRuns ==0))) {
                                comment.setText("Match tied");
                                //team 2 won
                            } else if(remWicket < 0) {
                                comment.setText(match.getScoreTwo() + " won by " + mWickets + " wicket" + (mWickets > 1 ? "s" : ""));
                            }

                        } else if(needRuns !=0) {
                            // Reached only for an undecided chase; the plural checks use remWicket
                            // > 0 for runs and needRuns > 1 for balls.
                            comment.setText(match.getScoreTwo() + " needs " + (remWicket+1) + (remWicket > 0 ? " runs in " : " run in ") + needRuns + (needRuns > 1 ? " balls" : " ball") + " to win");
                        }

                    }

                    // The required rate is (remWicket+1) / needRuns * 6, so 20 and 30 give 4.0,
                    // shown as "RR : 4.00". It is cleared when needRuns is 0, the match is
                    // finished, or remWicket is negative.
                    if(!(needRuns ==0) && !match.getSortKey().equals("2") && (remWicket >= 0)) {
                        float myRunRate = ((Float.valueOf(remWicket+1)/needRuns) * 6);
                        try {
                            runRate.setText("RR : " + String.format("%.2f", myRunRate));
                        } catch (Exception e) {
                            runRate.setText("");
                            e.printStackTrace();
                        }
                    } else {
                        runRate.setText("");
                    }
                }
            }

            // Multi-innings path. seriesType "0" to "4" each pick a row set, and any other value
            // falls to the last branch, which shows all four rows.
            if(match.getResultText().equals("2")) {

                //If Test Match

                String day = "Day " + match.getSortPosition();
                // matchName is rebuilt as summary plus day, replacing the teamOneName prefix set
                // earlier. The session suffix is added afterwards, so it reaches only the live
                // comment. Example: summary "3rd Test", sortPosition 4 and liveFlag 1 give the
                // title "3rd Test, Day 4" and the comment "Day 4 - Session 1".
                String dayName = match.getSummary();
                matchName.setText(dayName + ", " + day);

                if(match.getLiveFlag() != 0) {
                    day = "Day " + match.getSortPosition() + " - Session "+match.getLiveFlag();
                }


                runRate.setText("");

                // Only live matches put the day into comment, and the lead/trail text computed
                // later can still overwrite it.
                if(match.getSortKey().equals("1")) {
                    comment.setText(day);
                }

                yetToBat.setVisibility(View.GONE);

                // One innings row. statusCode carries the score on its first line and the overs on
                // its second: "245-6\n60.2" shows "245-6*" and "60.2".
                if(match.getSeriesType().equals("0")) {

                    if(match.getSortKey().equalsIgnoreCase("1")) {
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
                    String wicketIndicator = "*";
                    // The "*" is dropped when matchNumber is "10", or when the score line contains
                    // a character that hasStatusMarker() accepts.
                    if(match.getMatchNumber().trim().equals("10") || hasStatusMarker(getFirstLine(match.getStatusCode()))) {
                        wicketIndicator = "";
                    }
                    main1Score.setText(getFirstLine(match.getStatusCode()) + wicketIndicator);
                    main1Over.setText(getSecondLine(match.getStatusCode()));

                } else if(match.getSeriesType().equals("1")) {

                    if(match.getSortKey().equalsIgnoreCase("1")) {
                        team2Indicator.setVisibility(View.VISIBLE);
                    } else {
                        team2Indicator.setVisibility(View.GONE);
                    }
                    team1Indicator.setVisibility(View.GONE);

                    main1Layout.setVisibility(View.VISIBLE);
                    main2Layout.setVisibility(View.VISIBLE);
                    test1Layout.setVisibility(View.GONE);
                    test2Layout.setVisibility(View.GONE);

                    // Here the marker test reads seriesStatus, because main2Score is the row that
                    // gets the suffix.
                    String wicketIndicator = "*";
                    if(match.getMatchNumber().trim().equals("10") || hasStatusMarker(getFirstLine(match.getSeriesStatus()))) {
                        wicketIndicator = "";
                    }
                    main1Score.setText(getFirstLine(match.getStatusCode()));
                    main2Score.setText(getFirstLine(match.getSeriesStatus()) + wicketIndicator);
                    main1Over.setText(getSecondLine(match.getStatusCode()));
                    main2Over.setText(getSecondLine(match.getSeriesStatus()));
                    if(match.getMatchType().trim().equals("") || (match.getMatchType().startsWith("!") && match.getSortKey().equals("1"))) {

                        // runsDiff = leading runs of statusCode minus statusText; statusText must
                        // be an integer. Example: "300-10" against "250" gives 50, "<scoreTwo>
                        // trail by 50 runs"; against "320" it gives -20, "lead by 20 runs".
                        int runs2 = parseLeadingInt(getFirstLine(match.getStatusCode()));
                        int runs3 = Integer.parseInt(match.getStatusText());
                        int runsDiff = runs2 - runs3;
                        comment.setText(match.getScoreTwo() + (runsDiff >= 0 ? " trail" : " lead") + " by " + Math.abs(runsDiff) + " runs");

                    }

                } else if(match.getSeriesType().equals("2")) {
                    if(match.getSortKey().equalsIgnoreCase("1")) {
                        team1Indicator.setVisibility(View.VISIBLE);
                    } else {
                        team1Indicator.setVisibility(View.GONE);
                    }
                    team2Indicator.setVisibility(View.GONE);

                    main1Layout.setVisibility(View.VISIBLE);
                    main2Layout.setVisibility(View.VISIBLE);
                    test1Layout.setVisibility(View.VISIBLE);
                    test2Layout.setVisibility(View.GONE);

                    // The suffix goes on teamOneFlag's row in main1, and the marker test reads
                    // that same line.
                    String wicketIndicator = "*";
                    if(match.getMatchNumber().trim().equals("10") || hasStatusMarker(getFirstLine(match.getTeamOneFlag()))) {
                        wicketIndicator = "";
                    }

                    main1Score.setText(getFirstLine(match.getTeamOneFlag()) + wicketIndicator);
                    main1Over.setText(getSecondLine(match.getTeamOneFlag()));
                    test1Score.setText(getFirstLine(match.getStatusCode()));
                    test1Over.setText(getSecondLine(match.getStatusCode()));
                    main2Score.setText(getFirstLine(match.getSeriesStatus()));
                    main2Over.setText(getSecondLine(match.getSeriesStatus()));

                    if(match.getMatchType().trim().equals("") || (match.getMatchType().startsWith("!") && match.getSortKey().equals("1"))) {

                        // runsDiff = (statusText + leading runs of statusCode) - leading runs of
                        // seriesStatus. Example: 300 + 150 - 200 = 250, shown while not finished
                        // as "<scoreOne> lead by 250 runs".
                        int runs1 = parseLeadingInt(getFirstLine(match.getStatusCode()));
                        int runs2 = Integer.parseInt(match.getStatusText()) + runs1;
                        int runs3 = parseLeadingInt(getFirstLine(match.getSeriesStatus()));
                        int runsDiff = runs2 - runs3;

                        if(!match.getSortKey().equalsIgnoreCase("2")) {
                            comment.setText((match.getScoreOne() + (runsDiff >= 0 ? " lead" : " trail") + " by " + Math.abs(runsDiff) + " runs"));
                        } else if((runsDiff < 0) && (Integer.parseInt(match.getMatchNumber()) == 10)) {
                            comment.setText(match.getScoreTwo() + " won by an innings and " + (-runsDiff) + " runs");
                        }
                    }

                } else if(match.getSeriesType().equals("3")) {

                    if(match.getSortKey().equalsIgnoreCase("1")) {
                        team2Indicator.setVisibility(View.VISIBLE);
                    } else {
                        team2Indicator.setVisibility(View.GONE);
                    }
                    team1Indicator.setVisibility(View.GONE);

                    main1Layout.setVisibility(View.VISIBLE);
                    main2Layout.setVisibility(View.VISIBLE);
                    test1Layout.setVisibility(View.GONE);
                    test2Layout.setVisibility(View.VISIBLE);

                    // The marker test reads teamOneFlag, whose first line fills main2Score, the
                    // row that gets the suffix.
                    String wicketIndicator = "*";
                    if(match.getMatchNumber().trim().equals("10") || hasStatusMarker(getFirstLine(match.getTeamOneFlag()))) {
                        wicketIndicator = "";
                    }

                    main1Score.setText(getFirstLine(match.getStatusCode()));
                    main1Over.setText(getSecondLine(match.getStatusCode()));
                    main2Score.setText(getFirstLine(match.getTeamOneFlag()) + wicketIndicator);
                    main2Over.setText(getSecondLine(match.getTeamOneFlag()));
                    test2Score.setText(getFirstLine(match.getSeriesStatus()));
                    test2Over.setText(getSecondLine(match.getSeriesStatus()));

                    if(match.getMatchType().trim().equals("") || (match.getMatchType().startsWith("!") && match.getSortKey().equals("1"))) {

                        int runs1 = parseLeadingInt(getFirstLine(match.getStatusCode()));
                        int runs2 = Integer.parseInt(match.getStatusText());
                        int runs3 = parseLeadingInt(getFirstLine(match.getSeriesStatus()));
                        // runsDiff = statusCode runs - statusText - seriesStatus runs. Example:
                        // 400 - 150 - 180 = 70; if finished with matchNumber 10, that gives
                        // "<scoreOne> won by an innings and 70 runs".
                        int runsDiff = runs1 - runs2 - runs3;

                        if(match.getSortKey().equalsIgnoreCase("2") && (Integer.parseInt(match.getMatchNumber()) == 10)) {
                            //Won by innings and no of runs
                            if(runsDiff > 0) {
                                comment.setText((match.getScoreOne() + " won by an innings and " + runsDiff + " runs"));
                            }

                        } else {

                            // Any other state shows trail or lead for scoreTwo. A finished match
                            // with matchNumber 10 and runsDiff of zero or below keeps its earlier
                            // comment.
                            comment.setText((match.getScoreTwo() + (runsDiff >= 0 ? " trail" : " lead") + " by " + Math.abs(runsDiff) + " runs"));
                        }
                    }

                } else if(match.getSeriesType().equals("4")) {

                    if(match.getSortKey().equalsIgnoreCase("1")) {
                        team1Indicator.setVisibility(View.VISIBLE);
                    } else {
                        team1Indicator.setVisibility(View.GONE);
                    }
                    team2Indicator.setVisibility(View.GONE);

                    main1Layout.setVisibility(View.VISIBLE);
                    main2Layout.setVisibility(View.VISIBLE);
                    test1Layout.setVisibility(View.VISIBLE);
                    test2Layout.setVisibility(View.VISIBLE);

                    // All four rows are shown; the suffix goes on teamTwoFlag's row in main1.
                    String wicketIndicator = "*";

                    if(match.getMatchNumber().trim().equals("10") || hasStatusMarker(getFirstLine(match.getTeamTwoFlag()))) {
                        wicketIndicator = "";
                    }

                    main1Score.setText(getFirstLine(match.getTeamTwoFlag()) + wicketIndicator);
                    main1Over.setText(getSecondLine(match.getTeamTwoFlag()));
                    test1Score.setText(getFirstLine(match.getStatusCode()));
                    test1Over.setText(getSecondLine(match.getStatusCode()));
                    main2Score.setText(getFirstLine(match.getTeamOneFlag()));
                    main2Over.setText(getSecondLine(match.getTeamOneFlag()));
                    test2Score.setText(getFirstLine(match.getSeriesStatus()));
                    test2Over.setText(getSecondLine(match.getSeriesStatus()));

                    if(match.getMatchType().trim().equals("") || (match.getMatchType().startsWith("!") && match.getSortKey().equals("1"))) {

                        // runsDiff = (statusText + statusCode runs) - seriesStatus runs -
                        // teamOneFlag runs. Example: 250 + 200 - 180 - 240 = 30, shown while not
                        // finished as "<scoreOne> lead by 30 runs".
                        int runs1 = parseLeadingInt(getFirstLine(match.getStatusCode()));
                        int runs2 = Integer.parseInt(match.getStatusText()) + runs1;
                        int runs3 = parseLeadingInt(getFirstLine(match.getSeriesStatus()));
                        int runs4 = parseLeadingInt(getFirstLine(match.getTeamOneFlag()));
                        int runsDiff = runs2 - runs3 - runs4;

                        if(!match.getSortKey().equalsIgnoreCase("2")) {
                            comment.setText(match.getScoreOne() + (runsDiff < 0 ? " trail" : " lead") + " by " + Math.abs(runsDiff) + " runs");
                            //Won in wickets or by no of runs
                        } else {
                            // When finished, a positive runsDiff credits scoreOne with 10 minus
                            // matchNumber wickets ("4" gives "won by 6 wickets"). A zero runsDiff
                            // with matchNumber 10 is a tie; a negative one with matchNumber 10
                            // credits scoreTwo with -runsDiff runs.
                            if(runsDiff > 0) {
                                comment.setText(match.getScoreOne() + " won by " + (10 - Integer.parseInt(match.getMatchNumber())) + " wickets");
                            }  else if((runsDiff == 0) && (Integer.parseInt(match.getMatchNumber()) == 10)) {
                                comment.setText("Match tied");
                            } else if(Integer.parseInt(match.getMatchNumber()) == 10) {
                                comment.setText(match.getScoreTwo() + " won by " + ((-1) * runsDiff) + " runs");
                            }
                        }

                    }

                } else {

                    if(match.getSortKey().equalsIgnoreCase("1")) {
                        team2Indicator.setVisibility(View.VISIBLE);
                    } else {
                        team2Indicator.setVisibility(View.GONE);
                    }
                    team1Indicator.setVisibility(View.GONE);

                    main1Layout.setVisibility(View.VISIBLE);
                    main2Layout.setVisibility(View.VISIBLE);
                    test1Layout.setVisibility(View.VISIBLE);
                    test2Layout.setVisibility(View.VISIBLE);

                    // Final branch: the live indicator is on the second side, and the suffix is on
                    // teamTwoFlag's row, now in main2.
                    String wicketIndicator = "*";

                    if(match.getMatchNumber().trim().equals("10") || hasStatusMarker(getFirstLine(match.getTeamTwoFlag()))) {
                        wicketIndicator = "";
                    }

                    main1Score.setText(getFirstLine(match.getTeamOneFlag()));
                    main1Over.setText(getSecondLine(match.getTeamOneFlag()));
                    test1Score.setText(getFirstLine(match.getStatusCode()));
                    test1Over.setText(getSecondLine(match.getStatusCode()));
                    main2Score.setText(getFirstLine(match.getTeamTwoFlag()) + wicketIndicator);
                    main2Over.setText(getSecondLine(match.getTeamTwoFlag()));
                    test2Score.setText(getFirstLine(match.getSeriesStatus()));
                    test2Over.setText(getSecondLine(match.getSeriesStatus()));

                    if(match.getMatchType().trim().equals("") || (match.getMatchType().startsWith("!") && match.getSortKey().equals("1"))) {

                        // runsDiff = (teamOneFlag runs + statusCode runs) - statusText -
                        // seriesStatus runs. Example: 220 + 180 - 250 - 100 = 50, shown while not
                        // finished as "<scoreTwo> trail by 50 runs".
                        int runs1 = parseLeadingInt(getFirstLine(match.getStatusCode()));
                        int runs2 = parseLeadingInt(getFirstLine(match.getTeamOneFlag())) + runs1;
                        int runs3 = Integer.parseInt(match.getStatusText());
                        int runs4 = parseLeadingInt(getFirstLine(match.getSeriesStatus()));
                        int runsDiff = runs2 - runs3 - runs4;

                        if(!match.getSortKey().equalsIgnoreCase("2")) {
                            comment.setText(match.getScoreTwo() + (runsDiff >= 0 ? " trail" : " lead") + " by " + Math.abs(runsDiff) + " runs");
                            //Won in wickets or by no of runs
                        } else {
                            // When finished, a positive runsDiff needs matchNumber 10 to credit
                            // scoreOne with runsDiff runs, and zero with 10 is a tie. A negative
                            // runsDiff credits scoreTwo with 10 minus matchNumber wickets at any
                            // matchNumber.
                            if((runsDiff > 0) && (Integer.parseInt(match.getMatchNumber()) == 10)) {
                                comment.setText(match.getScoreOne() + " won by " + runsDiff + " runs");
                            } else if((runsDiff == 0) && (Integer.parseInt(match.getMatchNumber()) == 10)) {
                                comment.setText("Match tied");
                            }  else if(runsDiff < 0) {
                                comment.setText(match.getScoreTwo() + " won by " + (10 - Integer.parseInt(match.getMatchNumber())) + " wickets");
                            }
                        }

                    }

                }
            }
        }

    }

    /**
     * The pin is shown as on when currentMatch.matchId equals pinnedMatchKey on the MyApplication
     * instance, using the views' activated state. A null pinnedMatchKey makes equals false. Any
     * exception, such as a null currentMatch or an application object that is not MyApplication,
     * is swallowed and leaves the pin state unchanged.
     */
    public void updatePinState() {
        try {

            if(currentMatch.matchId.equals(((MyApplication) context.getApplicationContext()).pinnedMatchKey)) {
                this.pinCard.setActivated(true);
                this.pinImage.setActivated(true);
            } else {
                this.pinCard.setActivated(false);
                this.pinImage.setActivated(false);
            }

        } catch (Exception e){
        }
    }

    /**
     * Writes "Starts in: <time>" into comment, only for an upcoming match with a non-null venue.
     * venue is parsed as "yyyy-MM-dd HH:mm:ss" in the device's default time zone. A parse failure
     * is printed and leaves comment unchanged.
     */
    public void updateCountdown() {
        if(currentMatch == null) return;
        if(currentMatch.sortKey.equals("0") && currentMatch.venue != null) {
            //start countdown
            try {
                String string = currentMatch.venue;
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(format.parse(string));
                long due = calendar.getTimeInMillis() - Calendar.getInstance().getTimeInMillis();

                if(due > 0) {
                    // hour is taken mod 24, so it is what remains after whole days;
                    // TimeUnit.toDays truncates. Example: due = 90,061,000 ms gives 1 day, 1 hour,
                    // 1 minute and 1 second.
                    long second = ((due / 1000) % 60);
                    long minute = ((due / (1000 * 60)) % 60);
                    long hour = ((due / (1000 * 60 * 60)) % 24);
                    long days = TimeUnit.MILLISECONDS.toDays(due);

                    String timeLeft = "";

                    // Only days > 1 reaches the plural "N days". With exactly one day, hour 0
                    // gives "1 day", hour 1 gives "1 day & 1 hour", and hour 3 gives "1 day & 3
                    // hours". Under a day, the result is zero-padded, e.g. "05:07:09". A due under
                    // one second leaves timeLeft empty.
                    if(days > 1) {

                        timeLeft = days + " days";

                    } else if((days == 1) && (hour == 0)) {

                        timeLeft = "1 day";

                    } else if((days == 1) && (hour == 1)) {

                        timeLeft = "1 day & 1 hour";

                    } else if((days > 0) && (hour > 1)) {

                        timeLeft = days + " day & "+hour+" hours";

                    } else if((hour > 0) || (minute > 0) || (second > 0)) {

                        timeLeft = String.format("%02d",hour)+":"+String.format("%02d",minute)+":"+String.format("%02d",second);

                    }

                    SpannableString ss = new SpannableString("Starts in: ");
                    ForegroundColorSpan fcs = new ForegroundColorSpan(Color.BLACK);
                    ss.setSpan(fcs, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    comment.setText("Starts in: " + timeLeft);

                    SpannableString ss2 = new SpannableString(timeLeft);
                } else {
                    comment.setText("");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Returns the text between the first and second newline, or "0" when there is no second line
     * or the input is null. "245-6\n60.2" gives "60.2", and "245-6" gives "0".
     */
    public final String getSecondLine(String multilineString) {
        String splitTeam2 = "0";
        try {
            String team2AllData[] = multilineString.split("\n");
            splitTeam2 = team2AllData[1];
        } catch (Exception e) {
        }
        return splitTeam2;
    }

    /**
     * Returns the text before the first newline, or the whole string if there is none; "" returns
     * "". A null input throws, because nothing is caught here.
     */
    public final String getFirstLine(String multilineString) {
        String splitTeam1 = multilineString.split("\n")[0];

        return splitTeam1;
    }

    /**
     * Takes the trimmed text before the first "-", and failing that before the first space; if
     * neither parses, it returns 0. "245-6" gives 245, "312 &" gives 312, and "abc" gives 0. A
     * null input throws at trim(), which sits outside the try.
     */
    public final int parseLeadingInt(String statusCode) {
        String cleaned = statusCode.trim();
        try {
            return Integer.parseInt(cleaned.split("-")[0]);
        } catch (Exception ignored) {
            try {
                return Integer.parseInt(cleaned.split(" ")[0]);
            } catch (Exception ignored2) {
                return 0;
            }
        }
    }

    /**
     * True when the value contains "d", "D" or "!", and false for null; any of these in a score
     * line removes the "*" suffix in bind().
     */
    public boolean hasStatusMarker(String value) {
        return value != null && (value.contains("d") || value.contains("!") || value.contains("D"));
    }

}
