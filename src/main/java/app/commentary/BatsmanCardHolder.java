package app.commentary;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.livescorecard.cricketlive.R;

public class BatsmanCardHolder extends RecyclerView.ViewHolder{

    public View circle_seperator;

    public BatsmanCardHolder(View itemView) {
        super(itemView);

         SimpleDraweeView ballLogo = (SimpleDraweeView) itemView.findViewById(R.id.bat_ball_logo);
         SimpleDraweeView player_team_logo = (SimpleDraweeView) itemView.findViewById(R.id.new_player_team_logo);
         SimpleDraweeView PlayerImage = (SimpleDraweeView) itemView.findViewById(R.id.new_player_img);

         TextView batsman_on_crease_txt = (TextView) itemView.findViewById(R.id.batsman_on_crease_txt);
         TextView bats_bowl_carrer_txt = (TextView) itemView.findViewById(R.id.new_bats_bowl_carrer_txt);
         TextView PlayerName = (TextView) itemView.findViewById(R.id.new_player_name);
         TextView PlayerAge = (TextView) itemView.findViewById(R.id.new_player_age);
         TextView PlayerRanking = (TextView) itemView.findViewById(R.id.new_player_ranking);
         TextView PlayerOneDayBestScore = (TextView) itemView.findViewById(R.id.new_player_best_score);


         TextView stats_matches = (TextView) itemView.findViewById(R.id.new_player_stats_matches);
         TextView stats_runs_wickets_txt = (TextView) itemView.findViewById(R.id.new_player_stats_runs_wickets_txt);
         TextView stats_runs_wickets = (TextView) itemView.findViewById(R.id.new_player_stats_runs_wickets);
         TextView stats_sr_txt = (TextView) itemView.findViewById(R.id.new_player_stats_sr_txt);
         TextView stats_sr = (TextView) itemView.findViewById(R.id.new_player_stats_sr);
         TextView stats_avg = (TextView) itemView.findViewById(R.id.new_player_stats_avg);

         circle_seperator = itemView.findViewById(R.id.circle_seperator);

    }
}
