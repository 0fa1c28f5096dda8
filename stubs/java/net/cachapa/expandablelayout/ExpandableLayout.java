// Stand-in for net.cachapa.expandablelayout.ExpandableLayout (the expandablelayout library): a FrameLayout whose
// content is shown when expanded and hidden (the layout is GONE) when collapsed. It starts collapsed.
// There is no animation: the change is applied at once whatever the animate flag says. Inflatable from XML.
package net.cachapa.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ExpandableLayout extends FrameLayout {

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    public boolean isExpanded() {
        return getVisibility() == VISIBLE;
    }

    public void setExpanded(boolean expand, boolean animate) {
        setVisibility(expand ? VISIBLE : GONE);
    }
}
