package app.live;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.livescorecard.cricketlive.R;

import java.util.List;

import one.cricket.app.MyApplication;
import one.cricket.app.live.NewLiveMatchActivity;
import one.cricket.app.player.PlayerProfileActivity;

/**
 * The cards of the "players to watch" lists of PreLiveMatchFragment: photo, name and team of each player; a tap
 * opens the player's profile.
 */
public class PlayerStatsAdapter extends RecyclerView.Adapter {
    public final Activity activity;
    public final List<PlayerToWatch> players;
    public String seriesType;

    public PlayerStatsAdapter(Activity activity, NewLiveMatchActivity matchActivity, List<PlayerToWatch> players, String seriesType) {
        this.activity = activity;
        this.players = players;
        this.seriesType = seriesType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.element_player_to_watch, parent, false);
        return new PlayerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        PlayerViewHolder holder = (PlayerViewHolder) viewHolder;
        final PlayerToWatch player = players.get(position);
        MyApplication app = (MyApplication) activity.getApplication();
        holder.playerImage.setImageURI(app.getPlayerImageUrl(player.playerId));
        holder.playerName.setText(app.getPlayerName(player.playerId));
        holder.teamName.setText(app.getTeamShortName(player.teamKey));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity, PlayerProfileActivity.class)
                        .putExtra("player_id", player.playerId)
                        .putExtra("player_type", player.playerType)
                        .putExtra("series_type", seriesType)
                        .putExtra("team_fkey", player.teamKey)
                        .putExtra("match_type", "" + NewLiveMatchActivity.matchType));
            }
        });
    }

    @Override
    public int getItemCount() {
        return players.size();
    }

    public static class PlayerViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView playerImage;
        public TextView playerName;
        public TextView teamName;

        public PlayerViewHolder(View itemView) {
            super(itemView);
            playerImage = itemView.findViewById(R.id.element_player_to_watch_image);
            playerName = itemView.findViewById(R.id.element_player_to_watch_name);
            teamName = itemView.findViewById(R.id.element_player_to_watch_team);
        }
    }
}
