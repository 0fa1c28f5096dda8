package app.live;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import app.AppUtils;
import app.commentary.CommentaryAdapter;
import app.commentary.CommentaryItem;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.livescorecard.cricketlive.R;
import java.util.ArrayList;
import one.cricket.app.live.NewLiveMatchActivity;

public class LiveMatchFragment extends Fragment {

    public f.e.e.v.p_2 dataProvider;
    public f.e.e.q.d_2 databaseReference;
    public f.e.e.q.j_2 scoreListener;
    public NestedScrollView scrollView;
    public ShimmerFrameLayout shimmerLayout;
    public CommentaryAdapter commentaryAdapter;
    public ArrayList<CommentaryItem> ballEvents = new ArrayList<>();
    public boolean isLoaded = false;
    public boolean isAttached = false;

    public ArrayList<String> pendingIds = new ArrayList<>();

    public String matchTitle="";

    public void applyFeed(f.e.e.v.v queryDocumentSnapshots) {

        int ballCount = 0;


        if (dataProvider != null) {
            dataProvider.remove();
        }

        for (f.e.e.v.u documentSnapshot : queryDocumentSnapshots) {
            ballCount++;
            try {

                if (documentSnapshot.e("type").trim().equals("b")) {
                    if ((documentSnapshot.b("c1") != null && !documentSnapshot.b("c1").toString().isEmpty())
                            && (documentSnapshot.b("o") != null && !documentSnapshot.b("o").toString().isEmpty())

                    ) {
                        try {
                            String type = "-", batsman = "-", runs = "-", over = "-", comment = "-";

                            type = documentSnapshot.b("type") != null ? "" + documentSnapshot.b("type") : "-";
                            batsman = documentSnapshot.b("b") != null ? "" + documentSnapshot.b("b") : "-";
                            over = documentSnapshot.b("o") != null ? "" + documentSnapshot.b("o") : "-";
                            runs = documentSnapshot.b("c1") != null ? "" + documentSnapshot.b("c1") : "-";
                            comment = documentSnapshot.b("c2") != null ? "" + documentSnapshot.b("c2") : "- - -";

                            ballEvents.add(new CommentaryItem(type, batsman, over, runs, comment));
                        } catch (Exception e3) {
                            Log.e("Error2", documentSnapshot.f() + " : " + e3.getMessage());

                        }

                    }
                } else if (documentSnapshot.e("type").trim().equals("o")) {
                    if (!documentSnapshot.b("bowler").toString().isEmpty()
                            && !documentSnapshot.b("p1").toString().isEmpty()
                            && !documentSnapshot.b("p1").toString().isEmpty()) {
                        String type = "" + documentSnapshot.b("type");
                        String bowler = "" + documentSnapshot.b("bowler");
                        String bd = "" + documentSnapshot.b("bd");
                        String o = "" + documentSnapshot.b("o");
                        String rb = "" + documentSnapshot.b("rb");
                        String runs = "" + documentSnapshot.b("runs");

                        String p1 = "" + documentSnapshot.b("p1"), s1 = "" + documentSnapshot.b("s1");
                        String p2 = "" + documentSnapshot.b("p2"), s2 = "" + documentSnapshot.b("s2");
                        ballEvents.add(new CommentaryItem(type, bowler, bd, o, rb, runs, p1, s1, p2, s2));
                    }
                } else if (documentSnapshot.e("type").trim().equals("t")) {

                    if (!documentSnapshot.b("c").toString().isEmpty()) {
                        String type = "" + documentSnapshot.b("type");
                        String comment = "" + documentSnapshot.b("c");
                        ballEvents.add(new CommentaryItem(type, comment));
                    }
                } else if (documentSnapshot.e("type").trim().equals("tm")) {
                    if (documentSnapshot.b("c") != null && !documentSnapshot.b("c").toString().isEmpty() && documentSnapshot.b("n") != null && !documentSnapshot.b("n").toString().isEmpty() && documentSnapshot.b("s") != null && !documentSnapshot.b("s").toString().isEmpty()) {
                        try {
                            String type = "" + documentSnapshot.b("type");
                            String name = "" + documentSnapshot.b("n");
                            String score = "" + documentSnapshot.b("s");
                            String comment = "" + documentSnapshot.b("c");
                            String flag_url = "" + documentSnapshot.b("url");

                            ballEvents.add(new CommentaryItem(type, name, score, comment, "", flag_url));
                        } catch (Exception e3) {
                            Log.e("Error2", documentSnapshot.f() + " : " + e3.getMessage());
                        }

                    }
                } else if (documentSnapshot.e("type").trim().equals("pm")) {
                    if (documentSnapshot.b("c") != null && !documentSnapshot.b("c").toString().isEmpty()
                            && documentSnapshot.b("n") != null && !documentSnapshot.b("n").toString().isEmpty()
                            && documentSnapshot.b("s") != null && !documentSnapshot.b("s").toString().isEmpty()) {

                        String type = "" + documentSnapshot.b("type");
                        String name = "" + documentSnapshot.b("n");
                        String score = "" + documentSnapshot.b("s");
                        String comment = "" + documentSnapshot.b("c");
                        String url = "" + documentSnapshot.b("url");
                        String tUrl = "" + documentSnapshot.b("tUrl");
                        ballEvents.add(new CommentaryItem(type, name, score, comment, url, tUrl));

                    }
                } else if (documentSnapshot.e("type").trim().equals("w")) {
                    String type = "" + documentSnapshot.b("type");
                    String player = "" + documentSnapshot.b("player");
                    String player_fkey = "" + documentSnapshot.b("player_fkey");
                    String over_runs = "" + documentSnapshot.b("sr");
                    String fs = "" + documentSnapshot.b("f") + "/" + documentSnapshot.b("s");
                    String runs_ball = documentSnapshot.b("r") + "(" + documentSnapshot.b("b") + ")";
                    String wicket_url = "" + documentSnapshot.b("url");
                    String batting_desc = "" + documentSnapshot.b("wicketDesc");

                    ballEvents.add(new CommentaryItem(type, player, wicket_url, over_runs, runs_ball, batting_desc, fs));
                }

                // remember the timestamp of the last document in the batch
                try {
                    if (ballCount == queryDocumentSnapshots.size()) {
                        lastTimestamp = Long.parseLong(documentSnapshot.d());
                    }
                } catch (Exception e) {
                    Log.e("Error2", documentSnapshot.f() + " : " + e.getMessage());

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        commentaryAdapter.updateItems(ballEvents);
        commentaryAdapter.a_4.b();

    }

    public final void showInningsOne(String team1_key, String team2_key, String s1, String b1, int w1) {

        team1Key = team1_key;
        team2Key = team2_key;

        NewLiveMatchActivity.team1Key = team1_key;
        NewLiveMatchActivity.team2Key = team2_key;


        getMyApplication().getTeamColor(team1Key);
        ((TextView) rootView.findViewById(R.id.live_player1_name)).setTextColor(Color.parseColor(getMyApplication().getTeamColor(team1Key)));
        ((TextView) rootView.findViewById(R.id.live_player2_name)).setTextColor(Color.parseColor(getMyApplication().getTeamColor(team1Key)));


        getMyApplication().getTeamColor(team2Key);
        ((TextView) rootView.findViewById(R.id.live_bowler_name)).setTextColor(Color.parseColor(getMyApplication().getTeamColor(team2Key)));

        rootView.findViewById(R.id.live_run_needed_card).setVisibility(View.GONE);


        ((TextView) getLiveActivity().findViewById(R.id.live_team1_name_toolbar)).setText(getMyApplication().getTeamShortName(team1_key));
        ((TextView) getLiveActivity().findViewById(R.id.live_team2_name_toolbar)).setText(getMyApplication().getTeamShortName(team2_key));

        int color1 = Color.parseColor(getMyApplication().getTeamColor(team1_key));
        int color2 = Color.parseColor("#00000000");

        GradientDrawable gradientDrawable1 = new GradientDrawable(
                GradientDrawable.Orientation.BL_TR,
                new int[]{color1, color2});
        gradientDrawable1.setCornerRadius(0f);


        ((TextView) getLiveActivity().findViewById(R.id.live_short_team1)).setText(getMyApplication().getTeamShortName(team1_key));
        ((SimpleDraweeView) getLiveActivity().findViewById(R.id.live_team1_logo)).setImageURI(getMyApplication().getTeamLogo(team1_key));


        if (w1 < 10) {
            ((TextView) getLiveActivity().findViewById(R.id.live_main1_score)).setText((s1 == null || !s1.equals("") ? s1 : "0") + "-" + w1);
        } else {
            ((TextView) getLiveActivity().findViewById(R.id.live_main1_score)).setText((s1 == null || !s1.equals("") ? s1 : "0"));
        }

        ((TextView) getLiveActivity().findViewById(R.id.live_main1_over)).setText(b1);

        ((TextView) getLiveActivity().findViewById(R.id.live_team1_batting_txt_toolbar)).setText("batting");
        ((TextView) getLiveActivity().findViewById(R.id.live_team2_batting_txt_toolbar)).setText("Yet to bat");

        updateRunRate(s1, b1);

        getLiveActivity().findViewById(R.id.rrr_txt).setVisibility(View.GONE);
        getLiveActivity().findViewById(R.id.rrr_val).setVisibility(View.GONE);


    }

    public long lastTimestamp = 0;

    public String matchStatus = "-1";
    public String team1Key = "", team2Key = "";

    public String matchType = "-1";

    public int inningsOffset = 0;
    public View rootView;

    public final void showInningsTwo(String innings, String team1_key, String team2_key, String s1, String b1, int w1, String s2, String b2, int w2, String target, boolean isDLS) {

        team1Key = team1_key;
        team2Key = team2_key;

        NewLiveMatchActivity.team1Key = team1_key;
        NewLiveMatchActivity.team2Key = team2_key;

        getMyApplication().getTeamColor(team1Key);
        ((TextView) rootView.findViewById(R.id.live_player1_name)).setTextColor(Color.parseColor(getMyApplication().getTeamColor(team1Key)));
        ((TextView) rootView.findViewById(R.id.live_player2_name)).setTextColor(Color.parseColor(getMyApplication().getTeamColor(team1Key)));

        getMyApplication().getTeamColor(team2Key);
        ((TextView) rootView.findViewById(R.id.live_bowler_name)).setTextColor(Color.parseColor(getMyApplication().getTeamColor(team2Key)));


        ((TextView) getLiveActivity().findViewById(R.id.live_short_team1)).setText(getMyApplication().getTeamShortName(team1_key));
        ((SimpleDraweeView) getLiveActivity().findViewById(R.id.live_team1_logo)).setImageURI(getMyApplication().getTeamLogo(team1_key));


        getLiveActivity().findViewById(R.id.live_team2_batting_txt_toolbar).setVisibility(View.GONE);
        getLiveActivity().findViewById(R.id.live_team2_score_toolbar).setVisibility(View.VISIBLE);

        ((TextView) getLiveActivity().findViewById(R.id.live_team2_name_toolbar)).setText(getMyApplication().getTeamShortName(team2_key));

        if (w2 < 10) {
            ((TextView) getLiveActivity().findViewById(R.id.live_team2_score_toolbar)).setText(s2 + "-" + w2 + " (" + b2 + ")");
        } else
            ((TextView) getLiveActivity().findViewById(R.id.live_team2_score_toolbar)).setText(s2 + " (" + b2 + ")");


        ((TextView) getLiveActivity().findViewById(R.id.live_team1_batting_txt_toolbar)).setText("batting");
        ((TextView) getLiveActivity().findViewById(R.id.live_team1_name_toolbar)).setText(getMyApplication().getTeamShortName(team1_key));

        int color1 = Color.parseColor(getMyApplication().getTeamColor(team1_key));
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

        rootView.findViewById(R.id.projected_target_layout).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.live_run_needed_card).setVisibility(View.VISIBLE);

        ((TextView) rootView.findViewById(R.id.live_projected_score_txt)).setText("Target:");

        ((TextView) rootView.findViewById(R.id.live_projected)).setText("" + (Integer.parseInt(s2) + 1));


        updateRunRate(s1, b1);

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

            int remainingBalls = Integer.parseInt(AppUtils.getInningsBalls(innings)) - inningsOffset;
            int wickets = innings.equals("super") ? 2 : 10;
            wickets = wickets - w1;
            if (overs > 0 && balls > 0) {
                remainingBalls = overs - inningsOffset;
                s2 = "" + balls;
            }


            NewLiveMatchActivity.runsDifference = Integer.parseInt(s2) - Integer.parseInt(s1);
            int difference = NewLiveMatchActivity.runsDifference;

            if ((!matchType.equals("2") && matchStatus.equals("1")) && remainingBalls != 0) {
                float rrr = (float) (difference + 1) / (float) (remainingBalls);
                if (rrr > 0f) {

                    getLiveActivity().findViewById(R.id.rrr_txt).setVisibility(View.VISIBLE);
                    getLiveActivity().findViewById(R.id.rrr_val).setVisibility(View.VISIBLE);
                    ((TextView) getLiveActivity().findViewById(R.id.rrr_txt)).setText("RRR: ");
                    ((TextView) getLiveActivity().findViewById(R.id.rrr_val)).setText("" + String.format("%.2f", 6f * rrr));
                }


            }

            if (matchStatus.equals("2") || difference < 0) {
                getLiveActivity().findViewById(R.id.rrr_val).setVisibility(View.GONE);
                getLiveActivity().findViewById(R.id.rrr_txt).setVisibility(View.GONE);


                getLiveActivity().findViewById(R.id.live_match_view).setVisibility(View.GONE);
                getLiveActivity().findViewById(R.id.live_upcoming_match_view).setVisibility(View.GONE);
                getLiveActivity().findViewById(R.id.live_finished_match_view).setVisibility(View.VISIBLE);
                ((SimpleDraweeView) getLiveActivity().findViewById(R.id.live_finished_team1_logo)).setImageURI(getMyApplication().getTeamLogo(team1_key));
                ((SimpleDraweeView) getLiveActivity().findViewById(R.id.live_finished_team2_logo)).setImageURI(getMyApplication().getTeamLogo(team2_key));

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
                String flag1 = "#50" + getMyApplication().getTeamColor(team1_key).split("#")[1];
                String flag2 = "#50" + getMyApplication().getTeamColor(team2_key).split("#")[1];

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

                if (difference > 0 && (wickets == 0 || remainingBalls == 0)) {
                    rrr = AppUtils.getResultText(getMyApplication().getTeamName(team2_key), difference + "", getAppContext().getString(R.string.runs), getAppContext().getString(R.string.won_by), isDLS, getString(R.string.won_the_superover));
                    getLiveActivity().findViewById(R.id.winning_trophy_team2).setVisibility(View.VISIBLE);

                } else if (difference == 0 && (wickets == 0 || remainingBalls == 0)) {
                    rrr = getAppContext().getString(R.string.match_tied);
                } else if (difference < 0) {
                    rrr = AppUtils.getResultText(getMyApplication().getTeamName(team1_key), wickets + "", getAppContext().getString(R.string.wickets), getAppContext().getString(R.string.won_by), isDLS, getString(R.string.won_the_superover));
                    getLiveActivity().findViewById(R.id.winning_trophy_team1).setVisibility(View.VISIBLE);

                }


                if (!rrr.isEmpty()) {
                    ((TextView) getLiveActivity().findViewById(R.id.winning_comment_text)).setText(rrr);

                }


            }

            if (!matchStatus.equals("2") && difference >= 0 && remainingBalls != 0) {
                rootView.findViewById(R.id.live_run_needed_card).setVisibility(View.VISIBLE);
                if (remainingBalls <= 60) {
                    ((TextView) rootView.findViewById(R.id.run_needed_comment)).setTextColor(Color.parseColor("#FF4D00"));
                }

                ((TextView) rootView.findViewById(R.id.run_needed_comment)).setText(new StringBuilder().append(getMyApplication().getTeamShortName(team1_key)).append(" ").append(getString(R.string.runs_needed_in)).append(" ").append((difference + 1)).append(" ").append(getAppContext().getString(R.string.blast_balls_me)).append(" ").append(remainingBalls).append(" ").append("balls").toString());


            }


        }

    }


}
