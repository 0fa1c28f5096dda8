/*
 * Part of the stand-in for the app's HTTP servers (see ReplacementServer): the endpoints of the series tab and screen: series/getHomeSeriesOC, oc/getHomeMatchesForSeries, oc/getTopOnRecordsForSeries, oc/seriesInside/getPTableForSeriesID, seriesInside/getMatchForSeriesID, seriesInside/getSqaudForSeriesID,
 * computed from the data folder and the request.
 *
 * Data: series.json = {home: [{sf, id}] (the current series, in order), matches: {seriesId: [match]},
 * squads: {seriesId: [{tf, st, ft, pf[], c[], vc[], iw[], f[]}]}, stats: {seriesId: {format_type_id: [{pf, tf, r, hs, 6s, w, bf}]}}}.
 * A match is {mf, id, cc, t1f, t2f, mn, ft, t (start, epoch ms), vf, g (group of the points table, none for knock-outs),
 * j k l m (innings scores, team 1 batting first)}; when database.json's liveMatches2 holds its mf, that node gives
 * what the match leaves out (teams b/c, number e, format and state from n, scores, start time from a "&…").
 * A match without a live node is finished when it has scores, else upcoming.
 */
package stubs;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class SeriesApi {

    /** The answer to one request, or null when the path is not one of these endpoints. */
    public static String answer(String host, String path, String body) throws Exception {
        if (!host.equals("ce-api-v2.appspot.com")) {
            return null;
        }
        JSONObject data = (JSONObject) ReplacementServer.readJson("series.json");
        if (path.equals("series/getHomeSeriesOC")) {
            return homeSeries(data).toString();
        }
        if (!path.matches("oc/getHomeMatchesForSeries|oc/getTopOnRecordsForSeries|oc/seriesInside/getPTableForSeriesID"
                + "|seriesInside/getMatchForSeriesID|seriesInside/getSqaudForSeriesID")) {
            return null;
        }
        JSONObject request = new JSONObject(body);
        String id = request.getString("id");
        if (path.endsWith("getSqaudForSeriesID")) {
            JSONArray squads = data.getJSONObject("squads").optJSONArray(id);
            return (squads == null ? new JSONArray() : squads).toString();
        }
        if (path.endsWith("getTopOnRecordsForSeries")) {
            JSONObject formats = data.getJSONObject("stats").optJSONObject(id);
            JSONArray players = formats == null ? null : formats.optJSONArray(request.getString("format_type_id"));
            return topRecords(players == null ? new JSONArray() : players).toString();
        }
        List<JSONObject> matches = matches(data, id);
        if (path.endsWith("getHomeMatchesForSeries")) {
            return homeMatches(matches).toString();
        }
        if (path.endsWith("getPTableForSeriesID")) {
            return pointsTable(matches).toString();
        }
        return matchesByDate(matches).toString();
    }

    /** The id series.json gives the series key (the series endpoints' key), or the key itself when series.json has no such series. */
    public static String seriesId(String seriesKey) throws Exception {
        JSONArray home = ((JSONObject) ReplacementServer.readJson("series.json")).getJSONArray("home");
        for (int i = 0; i < home.length(); i++) {
            if (home.getJSONObject(i).getString("sf").equals(seriesKey)) {
                return home.getJSONObject(i).getString("id");
            }
        }
        return seriesKey;
    }

    /** The current series, each with the formats (format_type_id) of its matches. */
    public static JSONArray homeSeries(JSONObject data) throws Exception {
        JSONArray home = data.getJSONArray("home");
        JSONArray list = new JSONArray();
        for (int i = 0; i < home.length(); i++) {
            String id = home.getJSONObject(i).getString("id");
            Set<String> formats = new LinkedHashSet<>();
            for (JSONObject match : matches(data, id)) {
                formats.add(match.getString("ft"));
            }
            list.put(new JSONObject().put("sf", home.getJSONObject(i).getString("sf")).put("id", id).put("format", new JSONArray(formats)));
        }
        return list;
    }

    /** The matches of a series in start order, completed from their live nodes, with sf, s (0 upcoming, 1 live, 2 finished) and r. */
    public static List<JSONObject> matches(JSONObject data, String seriesId) throws Exception {
        JSONObject db = (JSONObject) ReplacementServer.readJson("database.json");
        JSONObject liveNodes = db.optJSONObject("liveMatches2");
        String seriesKey = "";
        JSONArray home = data.getJSONArray("home");
        for (int i = 0; i < home.length(); i++) {
            if (home.getJSONObject(i).getString("id").equals(seriesId)) {
                seriesKey = home.getJSONObject(i).getString("sf");
            }
        }
        List<JSONObject> list = new ArrayList<>();
        JSONArray stored = data.getJSONObject("matches").optJSONArray(seriesId);
        for (int i = 0; stored != null && i < stored.length(); i++) {
            JSONObject match = new JSONObject(stored.getJSONObject(i).toString());
            JSONObject live = liveNodes == null ? null : liveNodes.optJSONObject(match.getString("mf"));
            int state = match.has("j") ? 2 : 0;
            if (live != null) {
                state = Integer.parseInt(live.getString("n")) % 4;
                match.put("t1f", match.optString("t1f", live.getString("b")));
                match.put("t2f", match.optString("t2f", live.getString("c")));
                match.put("mn", match.optString("mn", live.getString("e")));
                match.put("ft", match.optString("ft", "" + formatType(live)));
                for (String innings : new String[]{"j", "k", "l", "m"}) {
                    if (!live.optString(innings).isEmpty()) {
                        match.put(innings, live.getString(innings));
                    }
                }
                if (!match.has("t") && live.optString("a").startsWith("&")) {
                    match.put("t", Long.parseLong(live.getString("a").substring(1)));
                }
            }
            match.put("sf", seriesKey);
            match.put("s", "" + state);
            match.put("r", state == 2 ? result(match, db) : "");
            list.add(match);
        }
        Collections.sort(list, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Long.compare(a.optLong("t"), b.optLong("t"));
            }
        });
        return list;
    }

    /** The format (format_type_id: 1 ODI, 2 T20, 3 Test) a live node's "n" stands for. */
    public static int formatType(JSONObject live) throws Exception {
        return new int[]{2, 1, 3}[Integer.parseInt(live.getString("n")) % 12 / 4];
    }

    public static String teamName(JSONObject db, String key) throws Exception {
        JSONObject team = db.getJSONObject("teamsLocal").optJSONObject(key);
        return team == null ? key : team.getJSONObject("en").getString("n");
    }

    public static int runs(String score) {
        return Integer.parseInt(score.split("-")[0]);
    }

    public static int wickets(String score) {
        return Integer.parseInt(score.split("\\(")[0].split("-")[1].replace("d", ""));
    }

    /** Balls faced in an innings; an all-out side counts its full quota (the net run rate rule). */
    public static int balls(String score, String ft) {
        if (wickets(score) == 10) {
            return ft.equals("1") ? 300 : 120;
        }
        String[] overs = score.split("\\(")[1].split("\\.");
        return Integer.parseInt(overs[0]) * 6 + (overs.length > 1 ? Integer.parseInt(overs[1]) : 0);
    }

    public static List<String> innings(JSONObject match) throws Exception {
        List<String> innings = new ArrayList<>();
        for (String key : new String[]{"j", "k", "l", "m"}) {
            if (!match.optString(key).isEmpty()) {
                innings.add(match.getString(key));
            }
        }
        return innings;
    }

    /** The runs of team 1 (batting first) and of team 2 over their innings. */
    public static int[] totals(List<String> innings) {
        int[] totals = new int[2];
        for (int i = 0; i < innings.size(); i++) {
            totals[i % 2] += runs(innings.get(i));
        }
        return totals;
    }

    /** 1 when team 1 won, 2 when team 2 won, 0 for a tie. */
    public static int winner(JSONObject match) throws Exception {
        int[] totals = totals(innings(match));
        return totals[0] == totals[1] ? 0 : totals[0] > totals[1] ? 1 : 2;
    }

    /** "<team> won by n runs" (the side that batted last fell short) or "<team> won by n wickets" (it got there). */
    public static String result(JSONObject match, JSONObject db) throws Exception {
        List<String> innings = innings(match);
        int lastSide = (innings.size() - 1) % 2;
        int[] totals = totals(innings);
        String[] teams = {teamName(db, match.getString("t1f")), teamName(db, match.getString("t2f"))};
        if (totals[lastSide] > totals[1 - lastSide]) {
            int left = 10 - wickets(innings.get(innings.size() - 1));
            return teams[lastSide] + " won by " + left + (left == 1 ? " wicket" : " wickets");
        }
        if (totals[lastSide] < totals[1 - lastSide]) {
            int margin = totals[1 - lastSide] - totals[lastSide];
            return teams[1 - lastSide] + " won by " + margin + (margin == 1 ? " run" : " runs");
        }
        return "Match tied";
    }

    /** u: the upcoming matches, soonest first; f: the finished ones, latest first. */
    public static JSONObject homeMatches(List<JSONObject> matches) throws Exception {
        JSONArray upcoming = new JSONArray();
        List<JSONObject> finished = new ArrayList<>();
        for (JSONObject match : matches) {
            JSONObject item = new JSONObject();
            for (String key : new String[]{"t1f", "t2f", "id", "mf", "mn", "ft", "r"}) {
                item.put(key, match.getString(key));
            }
            item.put("dt", ReplacementServer.utc(ReplacementServer.ISO_TIME, match.optLong("t")));
            if (match.getString("s").equals("0")) {
                upcoming.put(item);
            } else if (match.getString("s").equals("2")) {
                finished.add(0, item); // latest first
            }
        }
        return new JSONObject().put("u", upcoming).put("f", new JSONArray(finished));
    }

    /** The series' matches grouped under their start day ("yyyy/MM/dd"), in start order. */
    public static JSONObject matchesByDate(List<JSONObject> matches) throws Exception {
        SimpleDateFormat day = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH);
        JSONObject days = new JSONObject();
        for (JSONObject match : matches) {
            String key = day.format(new Date(match.optLong("t")));
            JSONObject item = new JSONObject();
            for (String field : new String[]{"mf", "id", "sf", "t1f", "t2f", "mn", "ft", "s", "r", "vf", "cc"}) {
                item.put(field, match.getString(field));
            }
            item.put("t", "" + match.optLong("t"));
            ReplacementServer.group(days, key).put(item);
        }
        return days;
    }

    /** One block per group: played, won, lost, points (2 a win, 1 a tie), net run rate, group matches and form. */
    public static JSONArray pointsTable(List<JSONObject> matches) throws Exception {
        Map<String, Map<String, long[]>> groups = new LinkedHashMap<>();
        Map<String, String> forms = new LinkedHashMap<>();
        // per team: P, W, L, T, total, runs for, balls faced, runs against, balls bowled
        for (JSONObject match : matches) {
            String group = match.optString("g");
            if (group.isEmpty()) {
                continue;
            }
            if (!groups.containsKey(group)) {
                groups.put(group, new LinkedHashMap<String, long[]>());
            }
            String[] teams = {match.getString("t1f"), match.getString("t2f")};
            for (String team : teams) {
                if (!groups.get(group).containsKey(team)) {
                    groups.get(group).put(team, new long[9]);
                    forms.put(team, "");
                }
                groups.get(group).get(team)[4]++;
            }
            if (!match.getString("s").equals("2")) {
                continue;
            }
            int winner = winner(match);
            for (int side = 0; side < 2; side++) {
                long[] row = groups.get(group).get(teams[side]);
                row[0]++;
                String form = winner == 0 ? "T" : winner == side + 1 ? "W" : "L";
                row[form.equals("W") ? 1 : form.equals("L") ? 2 : 3]++;
                forms.put(teams[side], form + forms.get(teams[side]));
                if (!match.getString("ft").equals("3")) {
                    String own = match.getString(side == 0 ? "j" : "k");
                    String other = match.getString(side == 0 ? "k" : "j");
                    row[5] += runs(own);
                    row[6] += balls(own, match.getString("ft"));
                    row[7] += runs(other);
                    row[8] += balls(other, match.getString("ft"));
                }
            }
        }
        JSONArray table = new JSONArray();
        for (Map.Entry<String, Map<String, long[]>> group : groups.entrySet()) {
            List<JSONObject> rows = new ArrayList<>();
            for (Map.Entry<String, long[]> team : group.getValue().entrySet()) {
                long[] row = team.getValue();
                double nrr = (row[6] == 0 ? 0 : row[5] * 6.0 / row[6]) - (row[8] == 0 ? 0 : row[7] * 6.0 / row[8]);
                JSONArray form = new JSONArray();
                for (char result : forms.get(team.getKey()).toCharArray()) {
                    form.put("" + result);
                }
                rows.add(new JSONObject().put("team_fkey", team.getKey()).put("P", "" + row[0]).put("W", "" + row[1])
                        .put("L", "" + row[2]).put("Pts", "" + (2 * row[1] + row[3]))
                        .put("NRR", String.format(Locale.ENGLISH, "%+.3f", nrr)).put("total", "" + row[4]).put("rf", form));
            }
            Collections.sort(rows, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject a, JSONObject b) {
                    int byPoints = Integer.compare(b.optInt("Pts"), a.optInt("Pts"));
                    return byPoints != 0 ? byPoints : Double.compare(b.optDouble("NRR"), a.optDouble("NRR"));
                }
            });
            table.put(new JSONObject().put("g_name", group.getKey()).put("pt_info", new JSONArray(rows)));
        }
        return table;
    }

    /** The leaders of the series in one format: most runs, most wickets, most sixes, highest score, best figures. */
    public static JSONObject topRecords(JSONArray players) throws Exception {
        JSONObject records = new JSONObject();
        String[][] numbers = {{"mr", "r"}, {"mw", "w"}, {"ms", "6s"}, {"hs", "hs"}};
        for (String[] record : numbers) {
            JSONObject best = null;
            for (int i = 0; i < players.length(); i++) {
                JSONObject player = players.getJSONObject(i);
                if (player.optInt(record[1]) > 0 && (best == null || player.optInt(record[1]) > best.optInt(record[1]))) {
                    best = player;
                }
            }
            if (best != null) {
                records.put(record[0], new JSONObject().put("pf", best.getString("pf")).put("tf", best.getString("tf"))
                        .put("v", "" + best.getInt(record[1])));
            }
        }
        JSONObject bestFigures = null;
        for (int i = 0; i < players.length(); i++) {
            JSONObject player = players.getJSONObject(i);
            if (!player.has("bf")) {
                continue;
            }
            if (bestFigures == null) {
                bestFigures = player;
                continue;
            }
            String[] figures = player.getString("bf").split("/");
            String[] best = bestFigures.getString("bf").split("/");
            int byWickets = Integer.compare(Integer.parseInt(figures[0]), Integer.parseInt(best[0]));
            if (byWickets > 0 || byWickets == 0 && Integer.parseInt(figures[1]) < Integer.parseInt(best[1])) {
                bestFigures = player;
            }
        }
        if (bestFigures != null) {
            records.put("bf", new JSONObject().put("pf", bestFigures.getString("pf")).put("tf", bestFigures.getString("tf"))
                    .put("v", bestFigures.getString("bf")));
        }
        return records;
    }
}
