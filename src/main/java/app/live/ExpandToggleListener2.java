package app.live;

import android.view.View;

import com.livescorecard.cricketlive.R;

import net.cachapa.expandablelayout.ExpandableLayout;

import util.StringUtils;

public class ExpandToggleListener2 implements View.OnClickListener {

    public final ExpandableLayout expandableLayout;
    public final PreLiveMatchFragment.FirestoreMatchListener holder;

    public ExpandToggleListener2(PreLiveMatchFragment.FirestoreMatchListener holder, ExpandableLayout expandableLayout) {
        this.holder = holder;
        this.expandableLayout = expandableLayout;
    }

    @Override
    public void onClick(View v) {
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
