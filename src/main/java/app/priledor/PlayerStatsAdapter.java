/*
 * Binds a list of SeriesMatchItem entries to RecyclerView rows that each show a player's name,
 * photo, team flag, stat label, value and type. The adapter holds the caller's list and reports
 * its size as the row count. onCreateViewHolder inflates one row layout and wraps it in
 * PlayerStatsHolder, which looks up the row's views once. onBindViewHolder then fills those views
 * from the item at the given position, with images loaded from the item's URLs by Fresco's
 * SimpleDraweeView.
 */
package app.priledor;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.livescorecard.cricketlive.R;

import java.util.ArrayList;

public class PlayerStatsAdapter extends RecyclerView.Adapter {
    public Context context;
    /**
     * The caller's list is stored as given, not copied, and getItemCount and onBindViewHolder read
     * it directly, so it must not be null.
     */
    public ArrayList<SeriesMatchItem> items;
    public static class PlayerStatsHolder extends RecyclerView.ViewHolder {

        public TextView nameView,statView,valueView,typeView;
        public View nameContainer;
        public SimpleDraweeView playerImage,teamFlag;
        public LinearLayout allButton;
        /**
         * Each inflated row runs these lookups once, so rebinding a recycled row reuses the stored
         * views.
         */
        public PlayerStatsHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.element_dynamic_series_player_stats_name);
            nameContainer = itemView.findViewById(R.id.element_dynamic_series_player_stats_name_view);
            statView = (TextView) itemView.findViewById(R.id.element_dynamic_series_player_stats_string);
            valueView = (TextView) itemView.findViewById(R.id.element_dynamic_series_player_stats_value);
            playerImage = (SimpleDraweeView) itemView.findViewById(R.id.element_dynamic_series_player_stats_player_image);
            teamFlag = (SimpleDraweeView) itemView.findViewById(R.id.element_dynamic_series_player_stats_team_flag);
            allButton = (LinearLayout) itemView.findViewById(R.id.element_dynamic_series_player_stats_all_button);
            typeView = (TextView) itemView.findViewById(R.id.element_dynamic_series_player_stats_type);
        }
    }

    public PlayerStatsAdapter(Context c, PrileDorFragment playerStatsFragment, ArrayList<SeriesMatchItem> topPlayerStats) {
        context = c;
        items = topPlayerStats;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // This cast holds because onCreateViewHolder only ever creates PlayerStatsHolder
        // instances.
        PlayerStatsHolder holder = (PlayerStatsHolder) viewHolder;
        SeriesMatchItem playerStat = items.get(i);
        SpannableStringBuilder span = new SpannableStringBuilder(playerStat.name);
        holder.nameView.setText(span);
        holder.playerImage.setImageURI(playerStat.imageUrl);
        holder.valueView.setText(playerStat.value);
        holder.statView.setText(playerStat.stat);
        holder.teamFlag.setImageURI(playerStat.flagUrl);
        holder.typeView.setText(playerStat.type);
        // A fresh listener is set on every bind so it carries this position's item; a recycled row
        // would otherwise keep the listener of the row it showed before.
        holder.allButton.setOnClickListener(new ItemClickListener(playerStat, i));
    }

    public class ItemClickListener implements View.OnClickListener {
        public ItemClickListener(SeriesMatchItem playerStat, int position) {
        }

        @Override
        public void onClick(View view) {
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Passing the parent with attachToRoot false applies the parent's layout params while
        // leaving RecyclerView to attach the row itself.
        return new PlayerStatsHolder(LayoutInflater.from(context).inflate(R.layout.element_dynamic_series_player_stats, viewGroup, false));
    }
}
