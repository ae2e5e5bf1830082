/*
 * Test helpers: a per-test voice folder in external storage, WAV fixtures written into it, polling
 * that pumps the main looper until a background result shows, and the resource id behind a view's
 * drawable.
 */
package just.caller.voicecallchanger;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.Callable;

import androidx.core.content.FileProvider;

import org.robolectric.util.ReflectionHelpers;

import audio.WavWriter;

/** Shared steps of the tests: the voice folder, a WAV to start from, and waiting for background work. */
final class TestSupport {
    private TestSupport() {
    }

    /**
     * The voice folder in this test's external storage. Each test has its own storage, so the
     * roots that FileProvider caches for the process are dropped.
     */
    static File voiceFolder() {
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        File folder = new File(Environment.getExternalStorageDirectory(), "Voice Call Changer");
        // mkdirs returns false when the folder already exists, and that result is ignored, so
        // repeated calls in one test are harmless.
        folder.mkdirs();
        return folder;
    }

    /**
     * Goes through voiceFolder, so it also clears the FileProvider cache. The samples are written
     * as 44100 Hz, mono, 16-bit, and the file is returned only after close.
     */
    static File wav(String name, short... samples) throws IOException {
        File file = new File(voiceFolder(), name);
        WavWriter writer = new WavWriter(file, 44100, 1, 16);
        writer.open();
        writer.write(samples, 0, samples.length);
        writer.close();
        return file;
    }

    /** Runs the main looper until the condition holds; background threads get up to 10 s. */
    static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            // The condition is checked after every idle and before the deadline is tested, so work
            // that finishes right at 10 s still passes.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    static int resId(Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }
}
