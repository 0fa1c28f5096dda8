package app.commentary;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.livescorecard.cricketlive.R;

public class MilestoneCardHolder extends RecyclerView.ViewHolder{

    public SimpleDraweeView milestoneImage,teamLogo;
    public TextView playerNameText;
    public TextView milestoneText;
    public TextView milestoneScoreText;
    public View smallStatsHolder,largeStatsHolder;


    public MilestoneCardHolder(View itemView) {
        super(itemView);

        milestoneImage = (SimpleDraweeView) itemView.findViewById(R.id.player_milestone_img);
        teamLogo = (SimpleDraweeView) itemView.findViewById(R.id.player_milestone_team_logo);
        playerNameText = (TextView) itemView.findViewById(R.id.player_milestone_name);
        milestoneText = (TextView) itemView.findViewById(R.id.player_milestone_txt);
        milestoneScoreText = (TextView) itemView.findViewById(R.id.player_milestone_score_txt);
        largeStatsHolder = (View) itemView.findViewById(R.id.stats_holder_view_large);
        smallStatsHolder = (View) itemView.findViewById(R.id.stats_holder_view_small);
    }
}
