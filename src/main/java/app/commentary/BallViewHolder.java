package app.commentary;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.livescorecard.cricketlive.R;

public class BallViewHolder extends RecyclerView.ViewHolder{

    public TextView overText;
    public TextView scoreText;
    public TextView commentary1Text;
    public TextView commentary2Text;
    public BallViewHolder(View itemView) {
        super(itemView);
        overText = (TextView) itemView.findViewById(R.id.cmtry_ball_over);
        scoreText = (TextView) itemView.findViewById(R.id.cmtry_ball_score);
        commentary1Text = (TextView) itemView.findViewById(R.id.cmtry_ball_c1);
        commentary2Text = (TextView) itemView.findViewById(R.id.cmtry_ball_c2);
    }
}
