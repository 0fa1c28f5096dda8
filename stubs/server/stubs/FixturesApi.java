/*
 * Part of the stand-in for the app's HTTP servers (see ReplacementServer): the endpoints of the fixtures tab and team matches: fixture/getFixture, fixture/getTeamMatches,
 * computed from the data folder and the request.
 *
 * Both read the matches of stubs/data/fixtures.json. Pages are counted from "now", the first match that is not
 * finished (getFixture) or the newest match that has started (getTeamMatches): page 0 starts there, page 1 is the
 * next slice, page -1 the slice before; a page past either end is empty. A series' "i" is its id in series.json (what
 * the series endpoints are keyed by).
 */
package stubs;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public class FixturesApi {

    public static final int DATES_PER_PAGE = 3;
    public static final int MONTHS_PER_PAGE = 1;
    public static final int TEAM_MATCHES_PER_PAGE = 4;

    /** The answer to one request, or null when the path is not one of these endpoints. */
    public static String answer(String host, String path, String body) throws Exception {
        if (path.equals("fixture/getFixture")) {
            JSONObject request = new JSONObject(body);
            int type = request.getInt("type");
            List<JSONObject> matches = new ArrayList<>();
            for (JSONObject match : matches()) {
                if (inCategory(match, type)) {
                    matches.add(match);
                }
            }
            int wise = request.getInt("wise");
            int page = request.getInt("page");
            return (wise == 1 ? byDate(matches, page) : wise == 2 ? bySeries(matches, page) : teams(matches, page)).toString();
        }
        if (path.equals("fixture/getTeamMatches")) {
            JSONObject request = new JSONObject(body);
            String team = request.getString("id");
            List<JSONObject> matches = new ArrayList<>();
            for (JSONObject match : matches()) {
                if (match.getString("t1f").equals(team) || match.getString("t2f").equals(team)) {
                    matches.add(0, match); // newest first
                }
            }
            int now = matches.size();
            for (int i = 0; i < matches.size(); i++) {
                if (!matches.get(i).getString("s").equals("0")) {
                    now = i;
                    break;
                }
            }
            JSONObject answer = new JSONObject();
            for (JSONObject match : page(matches, now, TEAM_MATCHES_PER_PAGE, request.getInt("page"))) {
                JSONObject item = new JSONObject();
                for (String field : new String[]{"mf", "id", "t1f", "t2f", "t", "s", "r", "vf", "ft", "mn", "cc"}) {
                    item.put(field, match.getString(field));
                }
                item.put("dt", format(ReplacementServer.ISO_TIME, match));
                ReplacementServer.group(answer, match.getString("sf")).put(item);
            }
            return answer.toString();
        }
        return null;
    }

    /** Every match of the data file, earliest first. */
    public static List<JSONObject> matches() throws Exception {
        JSONArray all = ((JSONObject) ReplacementServer.readJson("fixtures.json")).getJSONArray("matches");
        List<JSONObject> matches = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            matches.add(all.getJSONObject(i));
        }
        matches.sort((a, b) -> Long.compare(Long.parseLong(a.optString("t")), Long.parseLong(b.optString("t"))));
        return matches;
    }

    /** The tabs' types: 0 all, 1 international, 2 T20, 3 ODI, 4 Test, 6 women, 7 league. */
    public static boolean inCategory(JSONObject match, int type) throws Exception {
        String ft = match.getString("ft");
        String category = match.getString("c");
        switch (type) {
            case 0:
                return true;
            case 1:
                return category.equals("i");
            case 2:
                return ft.equals("2");
            case 3:
                return ft.equals("1");
            case 4:
                return ft.equals("3");
            case 6:
                return category.equals("w");
            case 7:
                return category.equals("l");
        }
        return false;
    }

    /** {"yyyy/MM/dd": [match…]}, DATES_PER_PAGE dates a page. */
    public static JSONObject byDate(List<JSONObject> matches, int page) throws Exception {
        Map<String, List<JSONObject>> dates = new LinkedHashMap<>();
        int now = -1;
        for (JSONObject match : matches) {
            String date = format("yyyy/MM/dd", match);
            if (!dates.containsKey(date)) {
                dates.put(date, new ArrayList<>());
            }
            dates.get(date).add(match);
            if (now < 0 && !match.getString("s").equals("2")) {
                now = dates.size() - 1;
            }
        }
        JSONObject answer = new JSONObject();
        for (String date : page(new ArrayList<>(dates.keySet()), now < 0 ? dates.size() : now, DATES_PER_PAGE, page)) {
            for (JSONObject match : dates.get(date)) {
                JSONObject item = new JSONObject();
                for (String field : new String[]{"mf", "id", "sf", "t1f", "t2f", "vf", "ft", "mn", "t", "s", "cc"}) {
                    item.put(field, match.getString(field));
                }
                item.put("result", match.getString("r"));
                ReplacementServer.group(answer, date).put(item);
            }
        }
        return answer;
    }

    /** {"<Month yyyy>": [{i, sf, tp}…]}: the series by the month they start in, MONTHS_PER_PAGE months a page. */
    public static JSONObject bySeries(List<JSONObject> matches, int page) throws Exception {
        Map<String, JSONObject> first = new LinkedHashMap<>();
        Map<String, JSONObject> last = new LinkedHashMap<>();
        Map<String, List<String>> months = new LinkedHashMap<>();
        int now = -1;
        for (JSONObject match : matches) {
            String series = match.getString("sf");
            if (!first.containsKey(series)) {
                first.put(series, match);
                String month = format("MMMM yyyy", match);
                if (!months.containsKey(month)) {
                    months.put(month, new ArrayList<>());
                }
                months.get(month).add(series);
            }
            last.put(series, match);
        }
        List<String> monthList = new ArrayList<>(months.keySet());
        for (JSONObject match : matches) {
            if (!match.getString("s").equals("2")) {
                now = monthList.indexOf(format("MMMM yyyy", first.get(match.getString("sf"))));
                break;
            }
        }
        JSONObject answer = new JSONObject();
        for (String month : page(monthList, now < 0 ? monthList.size() : now, MONTHS_PER_PAGE, page)) {
            for (String series : months.get(month)) {
                ReplacementServer.group(answer, month).put(new JSONObject().put("i", SeriesApi.seriesId(series)).put("sf", series)
                        .put("tp", format("d MMM yyyy", first.get(series)) + " - " + format("d MMM yyyy", last.get(series))));
            }
        }
        return answer;
    }

    /** {"<team key>": "<team key>"} for every team that plays in these matches; all on page 0. */
    public static JSONObject teams(List<JSONObject> matches, int page) throws Exception {
        TreeSet<String> teams = new TreeSet<>();
        for (JSONObject match : matches) {
            teams.add(match.getString("t1f"));
            teams.add(match.getString("t2f"));
        }
        JSONObject answer = new JSONObject();
        if (page == 0) {
            for (String team : teams) {
                answer.put(team, team);
            }
        }
        return answer;
    }

    /** The slice of the list that a page stands for: size items from now + page * size. */
    public static <T> List<T> page(List<T> items, int now, int size, int page) {
        int from = Math.max(0, now + page * size);
        int to = Math.min(items.size(), now + (page + 1) * size);
        return from < to ? items.subList(from, to) : new ArrayList<>();
    }

    /** The match's start written with the pattern, in UTC. */
    public static String format(String pattern, JSONObject match) throws Exception {
        return ReplacementServer.utc(pattern, Long.parseLong(match.getString("t")));
    }
}
