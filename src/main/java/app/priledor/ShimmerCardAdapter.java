/*
 * Supplies a RecyclerView with a fixed number of identical placeholder rows, each inflated from a
 * shimmer card layout; nothing is bound, so rows show only the layout's static content.
 */
package app.priledor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.livescorecard.cricketlive.R;

public class ShimmerCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Public and mutable; after changing it, the adapter needs a notify call before the list shows
     * the new count.
     */
    public int itemCount = 0;

    public ShimmerCardAdapter(int itemCount){
        this.itemCount = itemCount;
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Using the position as the view type gives every row its own type, so no row's view is
        // reused at another position.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ShimmerViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.element_dynamic_series_live_match_card_shimmer, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    public class ShimmerViewHolder extends RecyclerView.ViewHolder {

        public ShimmerViewHolder(View view) {
            super(view);
        }
    }
}
