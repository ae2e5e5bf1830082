/*
 * Checks how the app copes with bad input: a missing data file and malformed effect JSON give no
 * effects, and a DBMediaPlayer reports errors and completions through IDBMediaListener. Each
 * player test prepares audio, attaches an Events counter and only then starts playback, so the
 * listener is in place before startAudio can report anything.
 */
package just.caller.voicecallchanger;

import static just.caller.voicecallchanger.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

import just.caller.voicecallchanger.appdata.basseffect.DBMediaPlayer;
import just.caller.voicecallchanger.appdata.basseffect.IDBMediaListener;
import just.caller.voicecallchanger.appdata.dataMng.JsonParsingUtils;
import utils.DataFileReader;

@RunWith(RobolectricTestRunner.class)
public class DataAndPlayerRulesTest {
    @Test
    public void unreadableEffectDataGivesNoEffects() {
        // A missing file and null JSON both give null, while text that fails to parse, or whose
        // only entry has just a pitch, gives an empty list.
        assertNull(DataFileReader.readFile(RuntimeEnvironment.getApplication(), "missing.dat"));
        assertNull(JsonParsingUtils.parsingListEffectObject(null));
        assertTrue(JsonParsingUtils.parsingListEffectObject("{not json").isEmpty());
        assertTrue(JsonParsingUtils.parsingListEffectObject("[{\"pitch\": 3}]").isEmpty());
    }

    /**
     * Counts callbacks in atomics because await polls them while the player may report from
     * another thread.
     */
    private static class Events implements IDBMediaListener {
        final AtomicInteger errors = new AtomicInteger();
        final AtomicInteger completions = new AtomicInteger();

        @Override
        public void onMediaError() {
            errors.incrementAndGet();
        }

        @Override
        public void onMediaCompletion() {
            completions.incrementAndGet();
        }
    }

    @Test
    public void aFileThatCannotBeOpenedReportsAnErrorAndRendersNothing() throws Exception {
        // The file sits in the voice folder with a .wav name but holds plain text, so it has no
        // WAV header.
        File notWav = new File(TestSupport.voiceFolder(), "broken.wav");
        Files.write(notWav.toPath(), "not a wav file".getBytes("US-ASCII"));
        DBMediaPlayer player = new DBMediaPlayer(notWav.getPath());
        Events events = new Events();
        player.prepareAudio();
        player.setOnDBMediaListener(events);
        player.startAudio();
        // The error is counted exactly once by the time startAudio returns, and the player also
        // refuses to set up a render of the file.
        assertEquals(1, events.errors.get());
        assertFalse(player.isPlaying());
        assertFalse(player.initMediaToSave());
    }

    @Test
    public void playbackReportsCompletionAndPlaysAgainFromTheStart() throws Exception {
        // 441 silent samples, for which the test expects getDuration to report 10.
        DBMediaPlayer player = new DBMediaPlayer(TestSupport.wav("short.wav", new short[441]).getPath());
        Events events = new Events();
        player.prepareAudio();
        player.setOnDBMediaListener(events);
        assertEquals(10, player.getDuration());
        player.startAudio();
        await(() -> events.completions.get() == 1);
        assertFalse(player.isPlaying());
        // Starting again after completion plays anew, giving a second completion and still no
        // error.
        player.startAudio();
        assertTrue(player.isPlaying());
        await(() -> events.completions.get() == 2);
        assertEquals(0, events.errors.get());
    }
}
