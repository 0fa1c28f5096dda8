/*
 * Part of the stand-in for the app's HTTP servers (see ReplacementServer): the endpoints of the player profile: player/getPlayerInfo, player/getPlayerStats,
 * computed from the data folder and the request.
 *
 * stubs/data/player_info.json holds per player key the profile fields the app reads (it, th, ts, ht, bt, bo, d, pob, p,
 * wb = the "about him" HTML, tw = Twitter handle, ig = Instagram handle), "rf": {play: [recent matches]} and
 * "stats": {play: {"<stId>/<mtId>": figures}} (play "1" batting, "0" bowling). The player's ICC rankings ("rk") are
 * computed from rankings.json; a format the player has no figures in answers zeros.
 */
package stubs;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

public class PlayerApi {

    public static final String[] PLAYS = {"batting", "bowling", "allrounder"};
    public static final String[] TYPES = {"odi", "t20", "test"};
    public static final String[] BATTING = {"m", "br", "i", "hr", "h", "f", "sr", "a", "fr", "s"};
    public static final String[] BOWLING = {"m", "w", "bi", "bm", "fw", "tw", "bs", "ba", "e"};

    /** The answer to one request, or null when the path is not one of these endpoints. */
    public static String answer(String host, String path, String body) throws Exception {
        if (path.equals("player/getPlayerInfo")) {
            JSONObject request = new JSONObject(body);
            String id = request.getString("id");
            JSONObject player = player(id);
            JSONObject info = new JSONObject().put("pf", id)
                    .put("iu", "https://storage.googleapis.com/cricketimages/Players/" + id + ".png");
            for (String field : new String[]{"it", "th", "ts", "ht", "bt", "bo", "d", "pob", "p", "wb", "tw", "ig"}) {
                info.put(field, player.getString(field));
            }
            JSONArray form = player.getJSONObject("rf").optJSONArray(request.getString("play"));
            info.put("rf", form == null ? new JSONArray() : form);
            info.put("rk", rankings(id));
            return info.toString();
        }
        if (path.equals("player/getPlayerStats")) {
            JSONObject request = new JSONObject(body);
            String play = request.getString("play");
            JSONObject stats = player(request.getString("id")).getJSONObject("stats").optJSONObject(play);
            JSONObject figures = stats == null ? null : stats.optJSONObject(request.getString("stId") + "/" + request.getString("mtId"));
            if (figures == null) {
                figures = new JSONObject();
                for (String field : play.equals("1") ? BATTING : BOWLING) {
                    figures.put(field, 0);
                }
                figures.put(play.equals("1") ? "btd" : "bwd", "");
            }
            return figures.toString();
        }
        return null;
    }

    public static JSONObject player(String id) throws Exception {
        JSONObject player = ((JSONObject) ReplacementServer.readJson("player_info.json")).optJSONObject(id);
        if (player == null) {
            throw new IllegalArgumentException("no player " + id);
        }
        return player;
    }

    /** Where the player stands in each ICC ranking: {ft (1 ODI, 2 T20, 3 Test), pos, type (1 batting, 2 bowling, 3 all-rounder)}. */
    public static JSONArray rankings(String id) throws Exception {
        JSONObject player = ((JSONObject) ReplacementServer.readJson("rankings.json")).getJSONObject("players").optJSONObject(id);
        JSONArray rankings = new JSONArray();
        for (int play = 0; player != null && play < PLAYS.length; play++) {
            for (int type = 0; type < TYPES.length; type++) {
                List<JSONObject> ranking = RankingsApi.players(player.getString("gender"), PLAYS[play], TYPES[type]);
                for (JSONObject entry : ranking) {
                    if (entry.getString("pf").equals(id)) {
                        rankings.put(new JSONObject().put("ft", type + 1).put("pos", entry.getInt("pos")).put("type", play + 1));
                    }
                }
            }
        }
        return rankings;
    }
}
