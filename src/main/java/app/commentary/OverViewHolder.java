package app.commentary;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.livescorecard.cricketlive.R;

public class OverViewHolder extends RecyclerView.ViewHolder{

    public TextView bowlerNameText;
    public TextView bowlerStatText;
    public TextView overText;
    public TextView overScoreText;
    public TextView player1NameText;
    public TextView player1ScoreText;
    public TextView player2NameText;
    public TextView player2ScoreText;
    public RecyclerView recentBallsRecycler;
    public OverViewHolder(View itemView) {
        super(itemView);
        bowlerNameText = (TextView) itemView.findViewById(R.id.cmtry_over_bowler);
        bowlerStatText = (TextView) itemView.findViewById(R.id.cmtry_over_bowler_stat);
        overText = (TextView) itemView.findViewById(R.id.cmtry_over_over);
        overScoreText = (TextView) itemView.findViewById(R.id.cmtry_over_score);
        player1NameText = (TextView) itemView.findViewById(R.id.cmtry_over_p1_name);
        player1ScoreText = (TextView) itemView.findViewById(R.id.cmtry_over_p1_score);
        player2NameText = (TextView) itemView.findViewById(R.id.cmtry_over_p2_name);
        player2ScoreText = (TextView) itemView.findViewById(R.id.cmtry_over_p2_score);
        recentBallsRecycler = (RecyclerView) itemView.findViewById(R.id.cmtry_over_recent_recycler);
        recentBallsRecycler.setLayoutManager(new LinearLayoutManager
                (itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
    }



}
