/*
 * Shows the fragment's toggling card while its scroll view can still scroll down and hides it at
 * the bottom, checked at once on every scroll change.
 */
package app.priledor;

import android.view.View;

public class ScrollVisibilityListener implements View.OnScrollChangeListener{

    public final PrileDorFragment owner;

    public ScrollVisibilityListener(PrileDorFragment owner){
        this.owner = owner;
    }

    @Override
    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Direction 1 is downward; this is also false when the content fits without scrolling.
        if (!owner.scrollView.canScrollVertically(1)){
            owner.togglingCard.setVisibility(View.GONE);
        }else{
            owner.togglingCard.setVisibility(View.VISIBLE);
        }
    }
}
