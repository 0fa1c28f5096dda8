/*
 * Fills a RecyclerView with placeholder rows that carry no data. The item count and each row's
 * view type are read from the held list of SeriesQuery entries, using only their zeroMode flag.
 * onCreateViewHolder inflates one of two shimmer layouts based on that type, and binding does
 * nothing.
 */
package app.priledor;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.livescorecard.cricketlive.R;

import java.util.ArrayList;

public class ShimmerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public int matchViewType = 1;
    public int headingViewType = 2;

    public ArrayList<SeriesQuery> items = new ArrayList<>();

    /**
     * Keeps the caller's list itself rather than a copy, so getItemCount and getItemViewType read
     * whatever that list holds; a null list makes getItemCount throw.
     */
    public ShimmerAdapter(ArrayList shimmerList) {
        items = shimmerList;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A true zeroMode maps to type 1 and anything else to type 2.
        if (items.get(position).zeroMode) {
            return matchViewType;
        } else {
            return headingViewType;
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // Only types 0 and 3 take the heading layout; any other type falls to the match layout in
        // the else branch.
        if (viewType == 0 || viewType == 3) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.element_dynamic_series_heading_view_shimmer, parent, false);
            view.findViewById(R.id.element_dynamic_series_heading_view_heading)
                    .setBackgroundColor(Color.parseColor("#E4E4E4"));
            // A top padding of 50 pixels and 10 sp text made of spaces give the heading a filled
            // bar with width but no visible characters.
            view.setPadding(0, 50, 0, 0);
            ((TextView) view.findViewById(R.id.element_dynamic_series_heading_view_heading)).setTextSize(10);
            ((TextView) view.findViewById(R.id.element_dynamic_series_heading_view_heading)).setText("                    ");
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.element_dynamic_series_match_list_view_shimmer, parent, false);
        }
        return new ShimmerHolder(view);
    }

    /**
     * Left empty because placeholder rows show only their inflated layout and hold no per-position
     * data.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    /**
     * Wraps the inflated view only and keeps no child view references, since nothing is ever
     * bound.
     */
    public class ShimmerHolder extends RecyclerView.ViewHolder {

        public ShimmerHolder(View itemView) {
            super(itemView);
        }
    }
}
