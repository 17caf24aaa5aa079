package server;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs the main looper, its clock moving with real time, while background requests finish. */
public class Await {

    public static void until(BooleanSupplier done) {
        boolean ok = done.getAsBoolean();
        // Up to 500 rounds of 20 ms, about 10 s, before the assertion fails.
        for (int i = 0; i < 500 && !ok; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // keep waiting
            }
            // The looper's clock moves with the sleep, so delayed main-thread posts come due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            ok = done.getAsBoolean();
        }
        assertTrue(ok);
    }
}
