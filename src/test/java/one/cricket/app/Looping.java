package one.cricket.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.ReplacementServer;

/** Test help: the stand-in server, and running the main looper while the app's requests and listeners answer. */
public class Looping {

    public static void startServer() throws Exception {
        ReplacementServer.start();
    }

    /** Runs the main looper (and its clock) until the condition holds; fails after ten seconds. */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        fail("the app did not get there in time");
    }

    /** Runs the main looper for a while (requests on other threads get time to answer). */
    public static void settle(long millis) throws InterruptedException {
        for (long waited = 0; waited < millis; waited += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }
}
