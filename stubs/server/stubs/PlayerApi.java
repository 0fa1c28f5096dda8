/*
 * Part of the stand-in for the app's HTTP servers (see ReplacementServer): the endpoints of the player profile: player/getPlayerInfo, player/getPlayerStats,
 * computed from the data folder and the request.
 */
package stubs;

public class PlayerApi {

    /** The answer to one request, or null when the path is not one of these endpoints. */
    public static String answer(String host, String path, String body) throws Exception {
        return null;
    }
}
