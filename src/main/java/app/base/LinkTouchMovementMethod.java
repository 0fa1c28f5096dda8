package app.base;

import android.text.method.LinkMovementMethod;

/**
 * Movement method that passes taps on a text view to its clickable spans.
 */
public class LinkTouchMovementMethod extends LinkMovementMethod {
}
