/*
 * Part of the stand-in for the app's HTTP servers (see ReplacementServer): the endpoints of the rankings tab: ranking/getRanking,
 * computed from the data folder and the request.
 *
 * stubs/data/rankings.json holds "players": {key: {tf, gender, <play>: {<type>: [rating, previous position]}}} and
 * "teams": {gender: {team key: {<type>: rating}}} (play batting/bowling/allrounder, type odi/t20/test). A ranking is
 * everyone rated in that play and type, best rating first; positions follow from that order.
 */
package stubs;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RankingsApi {

    public static final int PAGE_SIZE = 10;

    /** The answer to one request, or null when the path is not one of these endpoints. */
    public static String answer(String host, String path, String body) throws Exception {
        if (!path.equals("ranking/getRanking")) {
            return null;
        }
        JSONObject request = new JSONObject(body);
        String gender = request.getString("gender");
        String type = request.getString("type");
        List<JSONObject> ranking = request.getString("category").equals("team") ? teams(gender, type)
                : players(gender, request.getString("play"), type);
        JSONArray page = new JSONArray();
        int first = (request.getInt("page") - 1) * PAGE_SIZE;
        for (int i = Math.max(first, 0); i < Math.min(first + PAGE_SIZE, ranking.size()); i++) {
            page.put(ranking.get(i));
        }
        return page.toString();
    }

    /** The player ranking of one gender, play and type: {pf, tf, pos, r, pr}, best first. */
    public static List<JSONObject> players(String gender, String play, String type) throws Exception {
        JSONObject all = ((JSONObject) ReplacementServer.readJson("rankings.json")).getJSONObject("players");
        List<JSONObject> ranking = new ArrayList<>();
        for (Iterator<String> keys = all.keys(); keys.hasNext(); ) {
            String key = keys.next();
            JSONObject player = all.getJSONObject(key);
            JSONObject plays = player.optJSONObject(play);
            if (player.getString("gender").equals(gender) && plays != null && plays.has(type)) {
                JSONArray rated = plays.getJSONArray(type);
                ranking.add(new JSONObject().put("pf", key).put("tf", player.getString("tf"))
                        .put("r", rated.getInt(0)).put("pr", rated.getInt(1)));
            }
        }
        return ordered(ranking);
    }

    /** The team ranking of one gender and type: {tf, pos, r}, best first. */
    public static List<JSONObject> teams(String gender, String type) throws Exception {
        JSONObject all = ((JSONObject) ReplacementServer.readJson("rankings.json")).getJSONObject("teams").getJSONObject(gender);
        List<JSONObject> ranking = new ArrayList<>();
        for (Iterator<String> keys = all.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (all.getJSONObject(key).has(type)) {
                ranking.add(new JSONObject().put("tf", key).put("r", all.getJSONObject(key).getInt(type)));
            }
        }
        return ordered(ranking);
    }

    /** Sorts by rating, best first, and numbers the positions. */
    public static List<JSONObject> ordered(List<JSONObject> ranking) throws Exception {
        ranking.sort((a, b) -> b.optInt("r") - a.optInt("r"));
        for (int i = 0; i < ranking.size(); i++) {
            ranking.get(i).put("pos", i + 1);
        }
        return ranking;
    }
}
