/*
 * Part of the stand-in for the app's HTTP servers (see ReplacementServer): the endpoints of a match's info tab: fixture/getIV3ForUpcomingMatch, oc/live/playerstowatch, oc/live/previousEncounter,
 * computed from the data folder and the request.
 *
 * getIV3ForUpcomingMatch/<id>: the info node (same fields as the database's iV4/<key>, without the weather) of the
 * upcoming match of fixtures.json with that id: teams, series, venue, number and start from the fixture; squads,
 * venue stats and umpires from prematch.json (no pitch report); head to head and the teams' form from its encounters.
 * playerstowatch: the innings of the asked players found in the database's scorecards (sC4), type 1 batting,
 * type 2 bowling. previousEncounter: the encounters of prematch.json between the two teams in that format.
 */
package stubs;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;

public class MatchApi {

    /** The answer to one request, or null when the path is not one of these endpoints. */
    public static String answer(String host, String path, String body) throws Exception {
        if (!host.equals("ce-api-v2.appspot.com")) {
            return null;
        }
        if (path.startsWith("fixture/getIV3ForUpcomingMatch/")) {
            JSONObject info = upcomingInfo(path.substring("fixture/getIV3ForUpcomingMatch/".length()));
            return info == null ? null : info.toString();
        }
        if (path.equals("oc/live/playerstowatch")) {
            return playersToWatch(new JSONObject(body)).toString();
        }
        if (path.equals("oc/live/previousEncounter")) {
            JSONObject request = new JSONObject(body);
            return encounters(request.getString("t1f"), request.getString("t2f"), request.getString("format_type_id")).toString();
        }
        return null;
    }

    public static JSONObject prematch() throws Exception {
        return (JSONObject) ReplacementServer.readJson("prematch.json");
    }

    public static JSONObject upcomingInfo(String id) throws Exception {
        JSONObject match = null;
        for (JSONObject fixture : FixturesApi.matches()) {
            if (fixture.getString("id").equals(id) && fixture.getString("s").equals("0")) {
                match = fixture;
            }
        }
        if (match == null) {
            return null;
        }
        JSONObject data = prematch();
        String t1 = match.getString("t1f");
        String t2 = match.getString("t2f");
        JSONObject venue = data.getJSONObject("venues").optJSONObject(match.getString("vf"));
        JSONObject info = new JSONObject()
                .put("p", "")
                .put("dt", FixturesApi.format(ReplacementServer.ISO_TIME, match))
                .put("hth", t1 + ":" + wins(data, t1, t2) + "-" + t2 + ":" + wins(data, t2, t1))
                .put("m", match.getString("mn") + "/" + match.getString("ft"))
                .put("s", match.getString("sf"))
                .put("st", match.optString("c").equals("l") ? "5" : "1")
                .put("t", t1 + "-" + t2)
                .put("tp", "")
                .put("tb", squad(data, t1, "players") + "/" + squad(data, t2, "players"))
                .put("x", squad(data, t1, "c") + "/" + squad(data, t1, "wk") + "/" + squad(data, t2, "c") + "/" + squad(data, t2, "wk"))
                .put("tf", form(data, t1) + "-" + form(data, t2))
                .put("u", data.getJSONObject("umpires").optString(match.getString("sf")))
                .put("v", match.getString("vf"));
        if (venue != null) {
            JSONObject stats = new JSONObject();
            for (String field : new String[]{"a1", "a2", "h", "l", "hc", "ld"}) {
                stats.put(field, venue.getString(field));
            }
            info.put("vsp", stats);
        }
        return info;
    }

    /** A squad field: the players as "pid.role-pid.role…", or the captain / keeper. */
    public static String squad(JSONObject data, String team, String field) throws Exception {
        JSONObject squad = data.getJSONObject("squads").optJSONObject(team);
        if (squad == null) {
            return "";
        }
        if (!field.equals("players")) {
            return squad.getString(field);
        }
        JSONArray players = squad.getJSONArray("players");
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < players.length(); i++) {
            text.append(i == 0 ? "" : "-").append(players.getString(i));
        }
        return text.toString();
    }

    public static int wins(JSONObject data, String team, String against) throws Exception {
        JSONArray encounters = data.getJSONArray("encounters");
        int wins = 0;
        for (int i = 0; i < encounters.length(); i++) {
            JSONObject match = encounters.getJSONObject(i);
            if (between(match, team, against) && match.getString("winner").equals(team)) {
                wins++;
            }
        }
        return wins;
    }

    /** Whether the encounter was played between the two teams. */
    public static boolean between(JSONObject match, String team, String other) throws Exception {
        return (match.getString("t1f").equals(team) && match.getString("t2f").equals(other))
                || (match.getString("t1f").equals(other) && match.getString("t2f").equals(team));
    }

    /** The team's last five results, newest first, as runs of one letter and their length: "W2L1". */
    public static String form(JSONObject data, String team) throws Exception {
        JSONArray encounters = data.getJSONArray("encounters");
        StringBuilder letters = new StringBuilder();
        for (int i = 0; i < encounters.length() && letters.length() < 5; i++) {
            JSONObject match = encounters.getJSONObject(i);
            if (match.getString("t1f").equals(team) || match.getString("t2f").equals(team)) {
                letters.append(match.getString("winner").equals(team) ? 'W' : 'L');
            }
        }
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < letters.length(); ) {
            int run = 1;
            while (i + run < letters.length() && letters.charAt(i + run) == letters.charAt(i)) {
                run++;
            }
            form.append(letters.charAt(i)).append(run);
            i += run;
        }
        return form.toString();
    }

    public static JSONArray encounters(String t1, String t2, String formatTypeId) throws Exception {
        JSONArray encounters = prematch().getJSONArray("encounters");
        JSONArray answer = new JSONArray();
        for (int i = 0; i < encounters.length(); i++) {
            JSONObject match = encounters.getJSONObject(i);
            if (between(match, t1, t2) && match.getString("ft").equals(formatTypeId)) {
                JSONObject item = new JSONObject(match.toString());
                item.remove("ft");
                item.put("match_type", formatTypeId);
                answer.put(item);
            }
        }
        return answer;
    }

    /** {t1f: [{pid: [innings…]}…], t2f: […]}: for type 1 {runs, balls, dismissed}, for type 2 {runs, wicket}. */
    public static JSONObject playersToWatch(JSONObject request) throws Exception {
        JSONObject database = (JSONObject) ReplacementServer.readJson("database.json");
        JSONObject scorecards = database.optJSONObject("sC4");
        JSONObject matches = database.optJSONObject("liveMatches2");
        boolean batting = request.getInt("type") == 1;
        JSONObject answer = new JSONObject();
        for (String side : new String[]{"1", "2"}) {
            JSONArray players = request.getJSONArray("t" + side + "p");
            JSONArray list = new JSONArray();
            for (int i = 0; i < players.length(); i++) {
                JSONArray innings = new JSONArray();
                for (Iterator<String> keys = scorecards == null ? null : scorecards.keys(); keys != null && keys.hasNext(); ) {
                    String key = keys.next();
                    JSONObject match = matches == null ? null : matches.optJSONObject(key);
                    addInnings(innings, scorecards.getJSONObject(key), match, players.getString(i), batting);
                }
                if (innings.length() > 0) {
                    list.put(new JSONObject().put(players.getString(i), innings));
                }
            }
            answer.put(request.getString("t" + side + "f"), list);
        }
        return answer;
    }

    /** Adds the player's innings of one scorecard: batting entries "pid.runs.balls…", bowling "pid.runs.balls.maidens.wickets". */
    public static void addInnings(JSONArray innings, JSONObject scorecard, JSONObject match, String pid, boolean batting) throws Exception {
        int format = match == null ? 0 : SeriesApi.formatType(match);
        for (Iterator<String> keys = scorecard.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (key.equals("st")) {
                continue;
            }
            JSONObject inning = scorecard.getJSONObject(key);
            String team = inning.getString("c");
            String other = "";
            for (Iterator<String> others = scorecard.keys(); others.hasNext(); ) {
                String otherKey = others.next();
                if (!otherKey.equals("st") && !scorecard.getJSONObject(otherKey).getString("c").equals(team)) {
                    other = scorecard.getJSONObject(otherKey).getString("c");
                }
            }
            JSONObject entries = inning.optJSONObject(batting ? "b" : "a");
            for (Iterator<String> it = entries == null ? null : entries.keys(); it != null && it.hasNext(); ) {
                String[] fields = entries.getString(it.next()).split("/")[0].split("\\.");
                if (!fields[0].equals(pid) || fields.length < 5) {
                    continue;
                }
                JSONObject item = new JSONObject()
                        .put("series_type_id", scorecard.optString("st"))
                        .put("tfkey", batting ? team : other)
                        .put("runs", Integer.parseInt(fields[1]))
                        .put("vs_team", batting ? other : team)
                        .put("format", format);
                if (batting) {
                    item.put("balls", Integer.parseInt(fields[2])).put("dismissed", fields.length > 5 ? 1 : 0);
                } else {
                    item.put("wicket", Integer.parseInt(fields[4]));
                }
                innings.put(item);
            }
        }
    }
}
