package app.commentary;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.livescorecard.cricketlive.R;

public class DismissalCardHolder extends RecyclerView.ViewHolder{

    public SimpleDraweeView dismissalImage;
    public TextView dismissalScoreText;
    public TextView dismissalNameText;
    public TextView bowledByText;
    public TextView foursAndSixesText;
    public TextView strikeRateText;
    public DismissalCardHolder(View itemView) {
        super(itemView);

        dismissalImage = (SimpleDraweeView) itemView.findViewById(R.id.player_dismissal_img);
        dismissalScoreText = (TextView) itemView.findViewById(R.id.dismissal_player_score);
        dismissalNameText = (TextView) itemView.findViewById(R.id.dismissal_player_name);
        TextView caughtByText = (TextView) itemView.findViewById(R.id.caught_by);
        bowledByText = (TextView) itemView.findViewById(R.id.bowled_by);
        foursAndSixesText = (TextView) itemView.findViewById(R.id.dismissed_player_four_six);
        strikeRateText = (TextView) itemView.findViewById(R.id.dismissed_player_sr);

    }
}
