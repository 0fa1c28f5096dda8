/*
 * Toggles an ExpandableLayout between open and closed with animation on each click, and rotates
 * the expand arrow to match; the arrow is looked up by id in the holder fragment's root view.
 */
package app.live;

import android.view.View;

import com.livescorecard.cricketlive.R;

import net.cachapa.expandablelayout.ExpandableLayout;

import util.StringUtils;

/** Opens or closes the pitch report of PreLiveMatchFragment's info tab and turns its arrow. */
public class PitchInfoToggleListener implements View.OnClickListener {

    public final ExpandableLayout expandableLayout;
    public final PreLiveMatchFragment.FirestoreMatchListener holder;

    public PitchInfoToggleListener(PreLiveMatchFragment.FirestoreMatchListener holder, ExpandableLayout expandableLayout) {
        this.holder = holder;
        this.expandableLayout = expandableLayout;
    }

    @Override
    public void onClick(View v) {
        // Collapsing turns the arrow from 0 to 180 degrees and expanding turns it back from 180 to
        // 0, each over 400 ms, so its angle follows the layout's new state.
        if(expandableLayout.isExpanded())
        {
            expandableLayout.setExpanded(false,true);
            StringUtils.animateProperty(holder.fragment.rootView.findViewById(R.id.imageViewExpandID), "rotation", new float[]{0.0f, 180.0f}, 400);
        }
        else
        {
            expandableLayout.setExpanded(true,true);
            StringUtils.animateProperty(holder.fragment.rootView.findViewById(R.id.imageViewExpandID), "rotation", new float[]{180.0f, 0.0f}, 400);
        }
    }
}
