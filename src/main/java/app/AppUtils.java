package app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.google.android.gms.ads.AdSize;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

/*
 * Shared helpers of the app: network state, sizes, the encoded URLs and the compact match data
 * of the Firebase nodes (liveMatches2, floating/<key>, the live match node, the series feeds).
 *
 * Data formats these helpers read:
 *
 * - Score string (fields j, k, l, m = innings 1-4 of a match node; j, k ... of the live node):
 *       "<runs>-<wickets>[d](<overs>"      no closing ')'; everything after '(' is the overs
 *   e.g. "145-3(12.3"   145 for 3 in 12.3 overs
 *        "212-10(48.2"  all out (10 wickets)
 *        "410-7d(120.4" declared ('d' right after the wickets)
 *        "0-0(0"        innings started, no ball bowled;   ""  innings not started
 *   The '-' and the wickets are always written. Overs are "<completed overs>.<balls>" or
 *   "<completed overs>" for a whole number of overs ("20" = "20.0" = 120 balls).
 *
 * - Type code n (integer string): n = 12 * (day - 1) + 4 * format + state
 *       format: 0 = T20, 1 = ODI, 2 = Test       (getMatchType; "2" = Test)
 *       state:  0 = upcoming, 1 = live, 2 = finished   (getMatchStatus)
 *   n / 12 + 1 is the day of the match. e.g. "5" = ODI live, "33" = Test live on day 3.
 *
 * - Balls per innings p: "" means the default of the format (getInningsBalls: T20 120, ODI 300,
 *   Test "0" = no limit, super over 6).
 *
 * - format_type_id (ft, the server's format id): "1" = ODI, "2" = T20, "3" = Test.
 *
 * - Status text a:
 *       "&<start time>"   start time in epoch milliseconds, e.g. "&1767261600000"
 *       "$<break code>"   a break, code from breakCodes ("$c" lunch, "$d" tea, "$l" stumps ...)
 *       "^<0-3>"          toss: 0 team 1 opt to bat, 1 team 1 opt to bowl,
 *                         2 team 2 opt to bat, 3 team 2 opt to bowl
 *       anything else     shown as it is; a leading '!' marks a special comment
 *
 * - Match number mn / e: "<number>" (shown as an ordinal, "3" -> "3rd ODI") or
 *   "^<match code>" with a code from matchCodes ("^a" -> "Final ODI").
 *
 * - Series reference q: "^<series key>" (the caller looks the name up) or a plain title in
 *   which "{1}" and "{2}" stand for the names of team 1 and team 2.
 */
public class AppUtils {

    // break codes of a "$<code>" status; index = position of the break label
    public static final String[] breakCodes = {"a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m", "n"};

    // a leading '!' marks a special comment (shown in its own badge while live)
    private static final String[] breakLabels = {"!Innings Break", "!Drinks", "!Lunch", "!Tea", "!Break",
            "!Rain Delay", "!Bad Light", "!Match Paused", "Match cancelled due to rain",
            "Match cancelled due to bad light", "Match cancelled", "!Stumps", "!Timeout", "Match drawn"};

    // codes of special matches ("^<code>" instead of a match number) and their labels
    public static final String[] matchCodes = {"a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m",
            "n", "o", "p", "q"};

    public static final String[] matchCodeLabels = {"Final", "Semi-Final", "1st Semi-Final", "2nd Semi-Final",
            "Quarter-Final", "1st Quarter-Final", "2nd Quarter-Final", "3rd Quarter-Final", "4th Quarter-Final",
            "Qualifier", "Qualifier 1", "Qualifier 2", "Eliminator", "Play-off", "3rd Place Play-off",
            "Warm-up", "Exhibition"};

    // index = format code (0 T20, 1 ODI, 2 Test)
    private static final String[] formatTypeIds = {"2", "1", "3"};

    private static final String[] inningsBalls = {"120", "300", "0"};

    // index = format_type_id
    private static final String[] formatNames = {"", "ODI", "T20", "Test"};

    // the app's URLs are stored as one junk character followed by their base64
    public static byte[] decode(String text) {
        return Base64.decode(text.substring(1), Base64.DEFAULT);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void showNoNetworkMessage(Activity activity) {
        Toast.makeText(activity, "No internet connection", Toast.LENGTH_SHORT).show();
    }

    public static void openNetworkSettings(Context context) {
        context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }

    public static int dpToPx(int dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    // an anchored adaptive banner as wide as the screen
    public static AdSize getAdSize(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = (int) (metrics.widthPixels / metrics.density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, width);
    }

    // runs of a score string, "0" when the innings has not started
    public static String getRuns(String score) {
        String runs = score.split("\\(")[0].split("-")[0].trim();
        return runs.isEmpty() ? "0" : runs;
    }

    // wickets of a score string (10 = all out), 0 when there are none
    public static int getWickets(String score) {
        String[] parts = score.split("\\(")[0].split("-");
        if (parts.length < 2) {
            return 0;
        }
        String digits = parts[1].trim().replaceAll("[^0-9].*$", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    // overs of a score string as written ("12.3"), "" when the innings has not started
    public static String getOversText(String score) {
        String[] parts = score.split("\\(");
        return parts.length < 2 ? "" : parts[1];
    }

    // "12.3" -> 75 balls; "" -> 0
    public static int oversToBalls(String overs) {
        if (overs.trim().isEmpty()) {
            return 0;
        }
        String[] parts = overs.trim().split("\\.");
        int balls = Integer.parseInt(parts[0]) * 6;
        if (parts.length > 1 && !parts[1].isEmpty()) {
            balls += Integer.parseInt(parts[1]);
        }
        return balls;
    }

    // 75 balls -> "12.3"
    public static String formatOvers(int balls) {
        return (balls / 6) + "." + (balls % 6);
    }

    // format code of a type code: "0" T20, "1" ODI, "2" Test
    public static String getMatchType(String typeCode) {
        return "" + (Integer.parseInt(typeCode.trim()) % 12 / 4);
    }

    // state of a type code: "0" upcoming, "1" live, "2" finished
    public static String getMatchStatus(String typeCode) {
        return "" + (Integer.parseInt(typeCode.trim()) % 12 % 4);
    }

    // balls of an innings of a format code ("super" for a super over); "0" = no limit
    public static String getInningsBalls(String formatCode) {
        if (formatCode.equals("super")) {
            return "6";
        }
        return inningsBalls[Integer.parseInt(formatCode)];
    }

    // balls of an innings of the format of a type code, for a match node whose p is ""
    public static String getDefaultInningsBalls(String typeCode) {
        return getInningsBalls(getMatchType(typeCode));
    }

    // format_type_id of a format code
    public static String getFormatTypeId(String formatCode) {
        return formatTypeIds[Integer.parseInt(formatCode)];
    }

    // format_type_id of a format code and its balls per innings p (the balls don't change the id)
    public static String getFormatTypeId(String formatCode, String balls) {
        return getFormatTypeId(formatCode);
    }

    public static String normalize(String text) {
        return text.trim();
    }

    // name of a format_type_id ("1" -> "ODI"), "" when unknown
    public static String getFormatName(String formatTypeId) {
        int id = Integer.parseInt(formatTypeId.trim());
        return id > 0 && id < formatNames.length ? formatNames[id] : "";
    }

    // format_type_id of a format name ("odi " -> "1"), "" when unknown
    public static String getFormatKey(String formatName) {
        for (int i = 1; i < formatNames.length; i++) {
            if (formatNames[i].equalsIgnoreCase(formatName.trim())) {
                return "" + i;
            }
        }
        return "";
    }

    // "3" + ODI -> "3rd ODI"; "^a" + ODI -> "Final ODI"; the balls per innings (p, "1000" or "") don't change it
    public static String formatMatchNumber(String matchNumber, String formatTypeId, String balls) {
        String prefix;
        if (matchNumber.startsWith("^")) {
            int index = Arrays.asList(matchCodes).indexOf(matchNumber.substring(1));
            prefix = index >= 0 ? matchCodeLabels[index] + " " : "";
        } else {
            int number = Integer.parseInt(matchNumber.trim());
            String suffix;
            if (number % 100 >= 11 && number % 100 <= 13) {
                suffix = "th";
            } else if (number % 10 == 1) {
                suffix = "st";
            } else if (number % 10 == 2) {
                suffix = "nd";
            } else if (number % 10 == 3) {
                suffix = "rd";
            } else {
                suffix = "th";
            }
            prefix = number + suffix + " ";
        }
        return (prefix + getFormatName(formatTypeId)).trim();
    }

    // the match number of a match node with its type code n and balls per innings p
    public static String buildSubtitle(String matchNumber, String typeCode, String balls) {
        return formatMatchNumber(matchNumber, getFormatTypeId(getMatchType(typeCode)), balls);
    }

    // start time of a "&<epoch millis>" status, null for any other status
    public static Date parseDate(String status) {
        if (status == null || !status.startsWith("&")) {
            return null;
        }
        try {
            return new Date(Long.parseLong(status.substring(1).trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static boolean isToday(Calendar calendar) {
        Calendar now = Calendar.getInstance();
        return now.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == calendar.get(Calendar.DAY_OF_YEAR);
    }

    // the text shown for a status: start time, break, toss or the status itself
    public static String buildStatusText(String status, String team1, String team2) {
        if (status.isEmpty()) {
            return "";
        }
        switch (status.charAt(0)) {
            case '&': {
                Date date = parseDate(status);
                if (date == null) {
                    return status;
                }
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                if (isToday(calendar)) {
                    return "Today, " + new SimpleDateFormat("hh:mm aa").format(date);
                }
                return new SimpleDateFormat("dd MMM, hh:mm aa").format(date);
            }
            case '$': {
                int index = Arrays.asList(breakCodes).indexOf(status.substring(1));
                return index >= 0 ? breakLabels[index] : "";
            }
            case '^': {
                String[] toss = {team1 + " opt to bat", team1 + " opt to bowl", team2 + " opt to bat",
                        team2 + " opt to bowl"};
                return toss[Integer.parseInt(status.substring(1))];
            }
            default:
                return status;
        }
    }

    // the series title of a plain (not "^<key>") series reference
    public static String buildSeriesText(String reference, String team1, String team2) {
        return reference.replace("{1}", team1).replace("{2}", team2);
    }

    // "<team> won by <margin> <unit>", or "<team> <won the super over>" after a super over
    public static String formatResultText(String team, String margin, String unit, String wonBy,
                                          boolean superOver, String wonSuperOver) {
        if (superOver) {
            return team + " " + wonSuperOver;
        }
        return team + " " + wonBy + " " + margin + " " + unit;
    }

    // team + " lead"/" trail" + "by" + "<n> runs" -> "India lead by 45 runs"
    public static String formatLeadText(String team, String leadOrTrail, String by, String margin) {
        return team + leadOrTrail + " " + by + " " + margin;
    }
}
