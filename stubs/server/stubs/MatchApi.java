/*
 * Part of the stand-in for the app's HTTP servers (see ReplacementServer): the endpoints of a match's info tab: fixture/getIV3ForUpcomingMatch, oc/live/playerstowatch, oc/live/previousEncounter,
 * computed from the data folder and the request.
 */
package stubs;

public class MatchApi {

    /** The answer to one request, or null when the path is not one of these endpoints. */
    public static String answer(String host, String path, String body) throws Exception {
        return null;
    }
}
