package util;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * String, log and animation helpers of the live screens; where f.a.b.a.a holds the same helper, these hand on to it.
 */
public class StringUtils {

    public static String getString(Fragment fragment, int resId) {
        return fragment.getString(resId);
    }

    public static void logError(Exception e, StringBuilder builder, String tag) {
        f.a.b.a.a.B(e, builder, tag);
    }

    public static void logException(Exception e, StringBuilder builder, String tag) {
        f.a.b.a.a.B(e, builder, tag);
    }

    public static StringBuilder withPrefix(String text) {
        return f.a.b.a.a.v(text);
    }

    public static StringBuilder startBuilder(String text) {
        return f.a.b.a.a.v(text);
    }

    public static StringBuilder v(String text) {
        return f.a.b.a.a.v(text);
    }

    public static void D(StringBuilder builder, String value, char quote, String next) {
        f.a.b.a.a.D(builder, value, quote, next);
    }

    public static StringBuilder joinToBuilder(String first, String second) {
        return f.a.b.a.a.w(first, second);
    }

    // appends the string resource and gives the whole text
    public static String appendStringRes(Context context, int resId, StringBuilder builder) {
        return builder.append(context.getString(resId)).toString();
    }

    // runs the view's property from the first value to the last in the given milliseconds
    public static void A(View view, String property, float[] values, int duration) {
        ObjectAnimator.ofFloat(view, property, values).setDuration(duration).start();
    }
}
