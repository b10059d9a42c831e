package com.veldanix.goodnight;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.BitmapFactory;
import android.os.Looper;

import androidx.core.content.FileProvider;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** What several test classes need under Robolectric. */
public class TestSupport {

    /** Runs the main looper until done holds, with real time for the background threads. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Wall-clock time, because the background threads run in real time and not on the paused
        // looper clock.
        long deadline = System.currentTimeMillis() + 20000;
        while (true) {
            // Runs whatever the background threads posted to the main thread before done is
            // checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            // Fails after 20 seconds instead of hanging the run.
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(50);
        }
    }

    /** FileProvider keeps its roots in a static cache that outlives each test's temporary storage. */
    public static void forgetFileProviderRoots() throws Exception {
        // Private field read by name; if the library renames it, getDeclaredField throws
        // NoSuchFieldException.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * Decodes a file on the test thread, so that native graphics look up their Java classes here
     * and not first on a Glide thread, where that lookup can fail and abort the JVM.
     */
    public static void startNativeGraphics() {
        // The path is relative to the working directory. decodeFile gives null on a missing file,
        // and then the lookup isn't made early.
        BitmapFactory.decodeFile("stubs/server/data/frame/frame_blue.png");
    }
}
