package com.pelvano.student;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pelvano.stubs.StubServer;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/** Shared by the tests: the stand-in server, and waiting for work on other threads to reach the main looper. */
public final class TestSupport {
    private TestSupport() {
    }

    public static StubServer server() {
        try {
            return StubServer.start();
        } catch (IOException e) {
            // Wrapped as unchecked so callers and lambdas need not declare IOException.
            throw new IllegalStateException(e);
        }
    }

    /** Idles the (paused) main looper until the condition holds; fails after the timeout. */
    public static void waitFor(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            // idle() runs only tasks already due; it never moves the looper clock, so delayed
            // posts do not run here.
            shadowOf(Looper.getMainLooper()).idle();
            // The condition is checked once more after every idle, so a last check always comes
            // before the timeout error.
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in " + timeoutMillis + " ms");
            }
            try {
                // The sleep lets other threads make progress between passes.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
