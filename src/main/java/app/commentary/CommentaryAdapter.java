package app.commentary;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.livescorecard.cricketlive.R;

import java.util.ArrayList;
import java.util.Arrays;

import app.live.RecentBallsAdapter;

public class CommentaryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    public Context context;
    public ArrayList<CommentaryItem> items;

    public CommentaryAdapter(Context context,ArrayList<CommentaryItem> items){
        this.context = context;
        this.items = items;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {

        if(items.get(position).type.trim().equals("b")){
            return 1;
        }else if(items.get(position).type.trim().equals("o")){
            return 2;
        }else if(items.get(position).type.trim().equals("ps")){
            return 3;
        }else if(items.get(position).type.trim().equals("tm")){
            return 4;
        }else if(items.get(position).type.trim().equals("pm")){
            return 5;
        }else if(items.get(position).type.trim().equals("t")){
            return 6;
        }else if(items.get(position).type.trim().equals("w")){
            return 7;
        }else{
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        int type = getItemViewType(position);

        switch (type){
            case 1:{
                BallViewHolder ballViewHolder = (BallViewHolder) holder;
                CommentaryItem item = items.get(position);

                ballViewHolder.overText.setText(item.over);
                ballViewHolder.scoreText.setText(item.score);
                ballViewHolder.commentary1Text.setText(item.commentary1);
                ballViewHolder.commentary2Text.setText(item.commentary2);

                if(item.score.trim().equals("W")){
                    ballViewHolder.scoreText.setTextColor(Color.parseColor("#ffffff"));
                    ballViewHolder.scoreText.setBackground(context.getResources().getDrawable(R.drawable.red_circle));

                }else if(item.score.trim().equals("6") || item.score.trim().equals("4")){
                    ballViewHolder.scoreText.setTextColor(Color.parseColor("#ffffff"));

                    if (item.score.trim().equals("4")) {
                        ballViewHolder.scoreText.setBackground(context.getResources().getDrawable(R.drawable.green_circle));
                    } else {
                        ballViewHolder.scoreText.setBackground(context.getResources().getDrawable(R.drawable.purple_circle));
                    }

                }else{
                    ballViewHolder.scoreText.setBackground(context.getResources().getDrawable(R.drawable.bg_commentary_circle));
                    ballViewHolder.scoreText.setTextColor(Color.parseColor("#000000"));

                    if (item.score.trim().equals("0")) {
                        ballViewHolder.scoreText.setText("0");
                    }else{
                        ballViewHolder.scoreText.setText(item.score);
                    }

                }
            }
            break;

            case 2:{
                OverViewHolder overViewHolder = (OverViewHolder) holder;
                CommentaryItem item = items.get(position);

                overViewHolder.bowlerNameText.setText(item.bowlerName);
                overViewHolder.bowlerStatText.setText(item.statText);
                overViewHolder.overText.setText("OVER " + item.over);
                overViewHolder.overScoreText.setText(item.overRuns + " Runs");
                overViewHolder.player1NameText.setText(item.player1Name);
                overViewHolder.player1ScoreText.setText(item.player1Score);
                overViewHolder.player2NameText.setText(item.player2Name);
                overViewHolder.player2ScoreText.setText(item.player2Score);
                overViewHolder.recentBallsRecycler.setAdapter(null);
                if (item.recentBalls != null) {
                    if (!item.recentBalls.equals("null")) {
                        overViewHolder.recentBallsRecycler.setAdapter(new RecentBallsAdapter(context, new ArrayList<> (Arrays.asList(item.recentBalls.split("\\.")))));
                    }
                }
            }
            break;

            case 4:{
                TeamMilestoneHolder teamMilestoneHolder = (TeamMilestoneHolder) holder;
                CommentaryItem item = items.get(position);
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                    teamMilestoneHolder.largeStatsHolder.setBackground(ContextCompat.getDrawable(context,R.drawable.stats_holder_large));
                    teamMilestoneHolder.smallStatsHolder.setBackground(ContextCompat.getDrawable(context,R.drawable.stats_holder_small));

                }else {

                    teamMilestoneHolder.largeStatsHolder.setBackground(ContextCompat.getDrawable(context,R.drawable.simple_gredient_rect_state_holder_large));
                    teamMilestoneHolder.smallStatsHolder.setBackground(ContextCompat.getDrawable(context,R.drawable.simple_gredient_rect_state_holder_small));
                }

                teamMilestoneHolder.teamNameText.setText(item.playerName);
                teamMilestoneHolder.milestoneScoreText.setText(item.statText);
                teamMilestoneHolder.milestoneText.setText(item.text);
                teamMilestoneHolder.teamFlag.setImageURI(item.logoUrl);

            }
            break;

            case 5:{
                MilestoneCardHolder milestoneCardHolder = (MilestoneCardHolder) holder;
                CommentaryItem item = items.get(position);
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                    milestoneCardHolder.largeStatsHolder.setBackground(ContextCompat.getDrawable(context,R.drawable.stats_holder_large));
                    milestoneCardHolder.smallStatsHolder.setBackground(ContextCompat.getDrawable(context,R.drawable.stats_holder_small));

                }else {

                    milestoneCardHolder.largeStatsHolder.setBackground(ContextCompat.getDrawable(context,R.drawable.simple_gredient_rect_state_holder_large));
                    milestoneCardHolder.smallStatsHolder.setBackground(ContextCompat.getDrawable(context,R.drawable.simple_gredient_rect_state_holder_small));
                }
                milestoneCardHolder.milestoneScoreText.setText(item.statText);
                milestoneCardHolder.milestoneText.setText(item.text);
                milestoneCardHolder.playerNameText.setText(item.playerName);
                milestoneCardHolder.milestoneImage.setImageURI(item.imageUrl);
                milestoneCardHolder.teamLogo.setImageURI(item.logoUrl);


            }
            break;

            case 6:{
                String commentaryText = items.get(position).text;
                String[] textSplit = items.get(position).text.split(":", 2);
                if(textSplit.length > 1){
                    if(position % 2 == 0){
                        commentaryText = "Mike:"+textSplit[1];
                    }else{
                        commentaryText = "John:"+textSplit[1];
                    }

                }
                CommentaryTextHolder commentaryTextHolder = (CommentaryTextHolder) holder;
                commentaryTextHolder.commentaryText.setText(commentaryText.trim());

            }
            break;

            case 7:{
                DismissalCardHolder dismissalCardHolder = (DismissalCardHolder) holder;
                CommentaryItem item = items.get(position);

                dismissalCardHolder.dismissalNameText.setText(item.playerName);
                dismissalCardHolder.bowledByText.setText(item.bowledBy);
                dismissalCardHolder.foursAndSixesText.setText(item.foursAndSixes);
                dismissalCardHolder.dismissalImage.setImageURI(item.imageUrl);
                dismissalCardHolder.dismissalScoreText.setText(item.statText);
                dismissalCardHolder.strikeRateText.setText(item.strikeRate);

            }
            break;

        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view;
        LayoutInflater inflater = LayoutInflater.from(context);


        switch (viewType){
            case 1:{
                view = inflater.inflate(R.layout.element_commentary_ball_type,parent,false);
                return new BallViewHolder(view);
            }

            case 2:{
                view = inflater.inflate(R.layout.element_commentary_over_type,parent,false);
                return new OverViewHolder(view);
            }
            case 3:{
                view = inflater.inflate(R.layout.commentary_new_batsman_bowler_card,parent,false);
                return new BatsmanCardHolder(view);
            }

            case 4:{
                view = inflater.inflate(R.layout.commentary_team_milestone_card,parent,false);
                return new TeamMilestoneHolder(view);
            }

            case 5:{
                view = inflater.inflate(R.layout.commentary_player_milestone_card,parent,false);
                return new MilestoneCardHolder(view);
            }
            case 6:{
                view = inflater.inflate(R.layout.plain_txt_commentary_item,parent,false);
                return new CommentaryTextHolder(view);
            }
            case 7:{
                view = inflater.inflate(R.layout.commentary_player_dismissal_card,parent,false);
                return new DismissalCardHolder(view);
            }
        }
        view = inflater.inflate(R.layout.element_commentary_ball_type,parent,false);
        return new CommentaryTextHolder(view);
    }




    public void updateItems(ArrayList<CommentaryItem> viewItems){
        this.items = viewItems;
        notifyDataSetChanged();
    }
}
