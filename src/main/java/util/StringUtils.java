package util;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.firebase.database.DataSnapshot;

import java.util.HashMap;
import java.util.Map;

import app.AppUtils;

/**
 * The app's shared string, snapshot, log and animation helpers.
 * A score is "runs-wickets(overs", see AppUtils.
 */
public class StringUtils {

    public static String getString(Fragment fragment, int resId) {
        return fragment.getString(resId);
    }

    /** The value of a child of a snapshot, as text. */
    public static String childText(DataSnapshot snapshot, String key) {
        return snapshot.child(key).getValue().toString();
    }

    public static StringBuilder startBuilder(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder joinToBuilder(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    public static String concat(String first, String second, String third) {
        return first + second + third;
    }

    public static void appendField(StringBuilder builder, String value, char quote, String next) {
        builder.append(value).append(quote).append(next);
    }

    public static void showAppended(StringBuilder builder, String text, TextView view) {
        view.setText(builder.append(text).toString());
    }

    public static void logDebug(StringBuilder builder, Object value, String message) {
        Log.d(message, builder.append(value).toString());
    }

    public static void logError(Exception e, StringBuilder builder, String tag) {
        Log.e(tag, builder.append(e.getMessage()).toString());
    }

    public static String valueText(Map<String, Object> data, String key, StringBuilder builder, String prefix) {
        return builder.append(prefix).append(data.get(key)).toString();
    }

    public static Map<String, String> singleEntryMap(String key, String value) {
        Map<String, String> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    /** The balls bowled of a score, as text. */
    public static String ballsText(String score, StringBuilder builder, String prefix) {
        return builder.append(prefix).append(AppUtils.oversToBalls(AppUtils.getOversText(score))).toString();
    }

    /** The wickets of a score, as text (10 = all out). */
    public static String wicketsText(String score, StringBuilder builder, String prefix) {
        return builder.append(prefix).append(AppUtils.getWickets(score)).toString();
    }

    /** Appends the runs of a score and gives its wickets. */
    public static int appendRunsGetWickets(String score, StringBuilder builder, String wicketsOf) {
        builder.append(AppUtils.getRuns(score));
        return AppUtils.getWickets(wicketsOf);
    }

    /** Appends the wickets of a score as written (a declaration keeps its "d"). */
    public static String appendWickets(String score, StringBuilder builder) {
        return builder.append(score.split("\\(")[0].split("-")[1]).toString();
    }

    /** Appends the wickets text, a separator and the overs of a score. */
    public static String appendWicketsAndOvers(StringBuilder builder, String wickets, String score, String separator, String oversOf) {
        return builder.append(wickets).append(separator).append(AppUtils.getOversText(oversOf)).toString();
    }

    // appends the string resource and gives the whole text
    public static String appendStringRes(Context context, int resId, StringBuilder builder) {
        return builder.append(context.getString(resId)).toString();
    }

    // runs the view's property from the first value to the last in the given milliseconds
    public static void animateProperty(View view, String property, float[] values, int duration) {
        ObjectAnimator.ofFloat(view, property, values).setDuration(duration).start();
    }
}
