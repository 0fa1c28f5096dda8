package one.cricket.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import one.cricket.app.live.NewLiveMatchActivity;
import stubs.ReplacementServer;

/** Test help: the stand-in server, running the main looper while the app's requests and listeners answer, and reading the screen. */
public class Looping {

    /** Starts the stand-in server (once) and has it answer normally again. */
    public static void startServer() throws Exception {
        ReplacementServer.start();
        ReplacementServer.failWith = 0;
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

    /** Scrolls the list to its end (or, upwards, above its top) until the condition holds, at most ten times. */
    public static void scrollUntil(RecyclerView list, boolean upwards, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 10 && !condition.getAsBoolean(); i++) {
            if (upwards) {
                list.scrollToPosition(3);
                settle(100);
                list.scrollBy(0, -300);
            } else {
                list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            }
            settle(300);
        }
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The texts of the visible TextViews of a view tree, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view.getVisibility() == View.VISIBLE && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /**
     * NewLiveMatchActivity with the extras a match card puts (AllMatchesFragment's openMatch, FixturesAdapter's
     * MatchClickListener): the type is the format's code (0 T20, 1 ODI, 2 Test), the short names and flags come from the team keys.
     */
    public static Intent matchIntent(String key, int format, String t1f, String t2f, String team1, String team2,
                                     String status, String matchDay, String seriesName, String time) {
        return new Intent(RuntimeEnvironment.getApplication(), NewLiveMatchActivity.class)
                .putExtra("key", key)
                .putExtra("type", format == 2 ? 0 : format == 1 ? 1 : 2)
                .putExtra("format_type_id", format)
                .putExtra("team1", t1f.toUpperCase())
                .putExtra("team2", t2f.toUpperCase())
                .putExtra("flag1", "https://storage.googleapis.com/cricketimages/Teams/" + t1f + ".png")
                .putExtra("flag2", "https://storage.googleapis.com/cricketimages/Teams/" + t2f + ".png")
                .putExtra("team1_full", team1)
                .putExtra("team2_full", team2)
                .putExtra("status", status)
                .putExtra("matchDay", matchDay)
                .putExtra("t1f", t1f)
                .putExtra("t2f", t2f)
                .putExtra("seriesName", seriesName)
                .putExtra("isNewAvailable", true)
                .putExtra("time", time);
    }
}
