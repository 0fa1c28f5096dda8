package app.commentary;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.livescorecard.cricketlive.R;

public class TeamMilestoneHolder extends RecyclerView.ViewHolder{

    public SimpleDraweeView teamFlag;
    public TextView teamNameText;
    public TextView milestoneText;
    public TextView milestoneScoreText;

    public View smallStatsHolder,largeStatsHolder;

    public TeamMilestoneHolder(View itemView) {
        super(itemView);
        teamFlag = (SimpleDraweeView) itemView.findViewById(R.id.team_milestone_flag);
        teamNameText = (TextView) itemView.findViewById(R.id.team_name);
        milestoneText = (TextView) itemView.findViewById(R.id.team_milestone_txt);
        milestoneScoreText = (TextView) itemView.findViewById(R.id.team_milestone_score_txt);
        smallStatsHolder = (View) itemView.findViewById(R.id.stats_holder_view_small);
        largeStatsHolder = (View) itemView.findViewById(R.id.stats_holder_view_large);
    }
}
