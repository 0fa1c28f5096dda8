package app.commentary;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.livescorecard.cricketlive.R;

public class CommentaryTextHolder extends RecyclerView.ViewHolder{

    public TextView commentaryText;

    public CommentaryTextHolder(View itemView) {
        super(itemView);
        commentaryText = (TextView) itemView.findViewById(R.id.commentary_txt);

    }
}
