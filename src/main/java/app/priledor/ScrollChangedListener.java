/*
 * Hides the fragment's toggling card once its scroll view can no longer scroll down, and shows it
 * otherwise, checking after each scroll change the view tree reports.
 */
package app.priledor;

import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;

public class ScrollChangedListener implements ViewTreeObserver.OnScrollChangedListener {

    public final PrileDorFragment owner;

    public ScrollChangedListener(PrileDorFragment context){
        this.owner = context;
    }

    @Override
    public void onScrollChanged() {
        // Defers the check by 10 ms through a new Handler on the calling thread's looper, one per
        // scroll event.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!owner.scrollView.canScrollVertically(1)){
                    owner.togglingCard.setVisibility(View.GONE);
                }else{
                    owner.togglingCard.setVisibility(View.VISIBLE);
                }
            }
        }, 10);
    }
}
