package f.a.b.a;

import android.util.Log;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;

import java.util.HashMap;
import java.util.Map;

import app.AppUtils;

/**
 * The app's shared string and snapshot helpers (the class R8 outlined them into; the callers name it so).
 * A score is "runs-wickets(overs", see AppUtils.
 */
public class a {

    /** The value of a child of a snapshot, as text. */
    public static String d(DataSnapshot snapshot, String key) {
        return snapshot.child(key).getValue().toString();
    }

    public static StringBuilder v(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder w(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    public static String j(String first, String second, String third) {
        return first + second + third;
    }

    public static void D(StringBuilder builder, String value, char quote, String next) {
        builder.append(value).append(quote).append(next);
    }

    public static void F(StringBuilder builder, String text, TextView view) {
        view.setText(builder.append(text).toString());
    }

    public static void H(StringBuilder builder, Object value, String message) {
        Log.d(message, builder.append(value).toString());
    }

    public static void B(Exception e, StringBuilder builder, String tag) {
        Log.e(tag, builder.append(e.getMessage()).toString());
    }

    public static String J(Map<String, Object> data, String key, StringBuilder builder, String prefix) {
        return builder.append(prefix).append(data.get(key)).toString();
    }

    public static Map<String, String> z(String key, String value) {
        Map<String, String> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    /** The balls bowled of a score, as text. */
    public static String n(String score, StringBuilder builder, String prefix) {
        return builder.append(prefix).append(AppUtils.oversToBalls(AppUtils.getOversText(score))).toString();
    }

    /** The wickets of a score, as text (10 = all out). */
    public static String l(String score, StringBuilder builder, String prefix) {
        return builder.append(prefix).append(AppUtils.getWickets(score)).toString();
    }

    /** Appends the runs of a score and gives its wickets. */
    public static int x(String score, StringBuilder builder, String wicketsOf) {
        builder.append(AppUtils.getRuns(score));
        return AppUtils.getWickets(wicketsOf);
    }

    /** Appends the wickets of a score as written (a declaration keeps its "d"). */
    public static String k(String score, StringBuilder builder) {
        return builder.append(score.split("\\(")[0].split("-")[1]).toString();
    }

    /** Appends the wickets text, a separator and the overs of a score. */
    public static String s(StringBuilder builder, String wickets, String score, String separator, String oversOf) {
        return builder.append(wickets).append(separator).append(AppUtils.getOversText(oversOf)).toString();
    }
}
