package app.base;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * A clickable piece of text drawn in the given colour, without underline; subclasses say what a click does.
 */
public abstract class ClickableLinkSpan extends ClickableSpan {

    public final int color;

    public ClickableLinkSpan(String color) {
        this.color = Color.parseColor(color);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(color);
        ds.setUnderlineText(false);
    }
}
