package one.cricket.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;

import one.cricket.app.network.ConnectionInfo;
import one.cricket.app.network.ResultCallback;
import stubs.ReplacementServer;

/** The name maps MyApplication downloads, with the per-key fallback and the error path. */
@RunWith(RobolectricTestRunner.class)
public class NameMapsTest {

    public static class Answer implements ResultCallback {
        public HashSet<String> keys;
        public Exception error;

        @Override
        public void onSuccess(HashSet<String> keys) {
            this.keys = keys;
        }

        @Override
        public void onError(Exception e) {
            error = e;
        }

        public Answer await() throws InterruptedException {
            Looping.until(() -> keys != null || error != null);
            return this;
        }
    }

    public MyApplication app;

    @Before
    public void setUp() throws Exception {
        Looping.startServer();
        app = (MyApplication) RuntimeEnvironment.getApplication();
    }

    public static HashSet<String> keys(String... keys) {
        return new HashSet<>(Arrays.asList(keys));
    }

    @Test
    public void namesComeFromTheMapsAndTheFallback() throws Exception {
        com.android.volley.RequestQueue queue = ConnectionInfo.getInstance(app).getRequestQueue();
        // "nz", "s3", "p11", "v3" and "u3" are older than the map's timestamp: they come through fetch*Local
        Answer teams = new Answer(), series = new Answer(), players = new Answer(), venues = new Answer(), umpires = new Answer();
        app.fetchTeamsMap(queue, keys("ind", "nz"), teams);
        app.fetchSeriesMap(queue, keys("s1", "s3"), false, series);
        app.fetchPlayersMap(queue, keys("p1", "p11"), players);
        app.fetchVenuesMap(queue, keys("v1", "v3"), venues);
        app.fetchUmpiresMap(queue, keys("u1", "u3"), umpires);
        for (Answer answer : Arrays.asList(teams, series, players, venues, umpires)) {
            assertTrue(answer.await().keys.isEmpty());
        }

        assertEquals("India", app.getTeamName("ind"));
        assertEquals("IND", app.getTeamShortName("ind"));
        assertEquals("New Zealand", app.getTeamName("nz"));
        assertEquals("#2b6cc4", app.getTeamUpColour("ind"));
        assertEquals("Border-Gavaskar Trophy 2026", app.getSeriesName("s1"));
        assertEquals("England tour of New Zealand 2026", app.getSeriesName("s3"));
        assertEquals("Virat Kohli", app.getPlayerName("p1"));
        assertEquals("Kane Williamson", app.getPlayerName("p11"));
        assertEquals("Melbourne Cricket Ground, Melbourne", app.getVenueName("v1"));
        assertEquals("Basin Reserve, Wellington", app.getVenueName("v3"));
        assertEquals("Chris Gaffaney", app.getUmpireName("u3"));
        assertEquals("Australia", app.getTeamName("aus"));
        assertEquals("NA", app.getTeamName("zz"));
    }

    @Test
    public void aServerErrorReachesTheCallback() throws Exception {
        com.android.volley.RequestQueue queue = ConnectionInfo.getInstance(app).getRequestQueue();
        Answer unknown = new Answer();
        app.fetchTeamsMap(queue, keys("zz"), unknown);
        assertNotNull(unknown.await().error);

        ReplacementServer.failWith = 500;
        Answer failed = new Answer();
        app.fetchPlayersMap(queue, keys("p1"), failed);
        assertNotNull(failed.await().error);
    }
}
