/*
 * Part of the stand-in for the app's HTTP servers (see ReplacementServer): the endpoints of the series tab and screen: series/getHomeSeriesOC, oc/getHomeMatchesForSeries, oc/getTopOnRecordsForSeries, oc/seriesInside/getPTableForSeriesID, seriesInside/getMatchForSeriesID, seriesInside/getSqaudForSeriesID,
 * computed from the data folder and the request.
 */
package stubs;

public class SeriesApi {

    /** The answer to one request, or null when the path is not one of these endpoints. */
    public static String answer(String host, String path, String body) throws Exception {
        return null;
    }
}
