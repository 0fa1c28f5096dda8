/*
 * Feeds a RecyclerView a row of recent-ball chips, one per string in the list. onCreateViewHolder
 * inflates the same layout for every row, and onBindViewHolder uses the entry's text to choose
 * between a chip and an over separator and to set the chip's text, background and text colour.
 */
package app.live;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.livescorecard.cricketlive.R;

import java.util.ArrayList;

public class RecentBallsAdapter extends RecyclerView.Adapter {

    /**
     * The constructor keeps the caller's list reference, so the rows show whatever that list holds
     * when the adapter is next refreshed.
     */
    public ArrayList<String> balls = new ArrayList<>();
    public Context context;

    public class RecentBallViewHolder extends RecyclerView.ViewHolder{

        public TextView scoreText;
        public View boundaryMarker;
        public RelativeLayout card;

        public RecentBallViewHolder(View itemView) {
            super(itemView);
            scoreText = itemView.findViewById(R.id.recent_element_text);
            boundaryMarker = itemView.findViewById(R.id.recent_element_over_boundary);
            card = itemView.findViewById(R.id.recent_element_card);

        }
    }

    public RecentBallsAdapter(Context context, ArrayList<String> balls) {
        this.context = context;
        this.balls = balls;
    }


    @Override
    public int getItemCount() {
        return balls.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder only ever returns RecentBallViewHolder.
        RecentBallViewHolder recentBallViewHolder = (RecentBallViewHolder) holder;
        String eachBall = balls.get(position);

        // A "|" entry marks the end of an over: the chip is hidden and the separator shown. Every
        // branch sets both visibilities again because holders are reused across positions.
        if(eachBall.equals("|"))
        {
            recentBallViewHolder.card.setVisibility(View.GONE);
            recentBallViewHolder.boundaryMarker.setVisibility(View.VISIBLE);
        }
        else
        {
            recentBallViewHolder.card.setVisibility(View.VISIBLE);
            recentBallViewHolder.boundaryMarker.setVisibility(View.GONE);
            if(eachBall.equals("."))
            {
                // A "." is a dot ball and is shown as "0" on a white circle.
                recentBallViewHolder.scoreText.setVisibility(View.VISIBLE);
                recentBallViewHolder.scoreText.setText("0");
                recentBallViewHolder.card.setBackground(context.getResources().getDrawable(R.drawable.white_circle));
                recentBallViewHolder.scoreText.setTextColor(Color.parseColor("#1B202D"));
            }
            else if(eachBall.equals(""))
            {
                // An empty entry shows a bare circle with its text hidden; the text colour stays
                // as the reused holder had it.
                recentBallViewHolder.scoreText.setVisibility(View.GONE);
                recentBallViewHolder.card.setBackground(context.getResources().getDrawable(R.drawable.bg_commentary_circle));

            }
            else
            {
                recentBallViewHolder.scoreText.setVisibility(View.VISIBLE);
                recentBallViewHolder.scoreText.setText(eachBall);
                // Order matters: "4" and "6" are caught here before the broader tests below,
                // giving white text on a green or purple circle.
                if(eachBall.equals("4") || eachBall.equals("6"))
                {
                    recentBallViewHolder.scoreText.setTextColor(Color.parseColor("#FFFFFF"));
                    if(eachBall.equals("4"))
                        recentBallViewHolder.card.setBackground(context.getResources().getDrawable(R.drawable.green_circle));
                    else
                        recentBallViewHolder.card.setBackground(context.getResources().getDrawable(R.drawable.purple_circle));
                }
                else if(eachBall.equals("0") || eachBall.equals("1") || eachBall.equals("2") || eachBall.equals("3") || eachBall.contains("b") || eachBall.contains("wd"))
                {
                    // The contains tests match any entry holding "b" or "wd" anywhere, for example
                    // "1b" or "2wd", so such extras get a white circle like 0 to 3 runs.
                    recentBallViewHolder.card.setBackground(context.getResources().getDrawable(R.drawable.white_circle));
                    recentBallViewHolder.scoreText.setTextColor(Color.parseColor("#1B202D"));
                }
                else if(eachBall.equals("W"))
                {
                    recentBallViewHolder.card.setBackground(context.getResources().getDrawable(R.drawable.red_circle));
                    recentBallViewHolder.scoreText.setTextColor(Color.parseColor("#FFFFFF"));
                }
                else
                {
                    // Any other entry, such as "5", keeps its text on a transparent background.
                    recentBallViewHolder.card.setBackground(context.getResources().getDrawable(R.drawable.transparent));
                    recentBallViewHolder.scoreText.setTextColor(Color.parseColor("#1B202D"));
                }
            }
        }



    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // viewType is ignored; attachToRoot is false because the RecyclerView attaches the row
        // itself.
        return new RecentBallViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.live_recent_balls_element1, parent, false));

    }
}
