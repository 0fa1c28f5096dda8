package one.cricket.app;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The root of the floating score bubble; it keeps the state of the drag that FloatingScoreService's touch listener
 * runs on it.
 */
public class SpringRelativeLayout extends RelativeLayout {
    public boolean canVibrate = true;
    public boolean moved = false;
    public float touchX;
    public float touchY;
    public long downTime;
    public int startX;
    public int startY;

    public SpringRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
