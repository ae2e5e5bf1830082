/*
 * Drives VoiceRecordActivity under Robolectric with a scripted microphone. Each test clicks the
 * record button, moves the main looper clock one second at a time, and checks the messages, the
 * button icon, the bottom bar and the WAV file left in the voice folder. The microphone source is
 * installed before the activity is built, so the recorder created on a click reads from it. Some
 * tests make recording fail, one through AudioRecord setup and one through the file.
 */
package just.caller.voicecallchanger;

import static just.caller.voicecallchanger.TestSupport.await;
import static just.caller.voicecallchanger.TestSupport.resId;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioRecord;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import just.caller.voicecallchanger.appdata.activities.MyEffectActivity;
import just.caller.voicecallchanger.appdata.activities.VoiceRecordActivity;

@RunWith(RobolectricTestRunner.class)
public class VoiceRecordTest {
    /**
     * Covers both 16-bit extremes and sign changes, so the file check shows each sample is stored
     * as a signed little-endian short without clipping.
     */
    private static final short[] TAKE = {1, -2, 300, -400, 32767, -32768, 7};
    /**
     * Set by the recording thread once TAKE has been handed out. await polls it from the main
     * thread, and the no-microphone test expects it to stay false.
     */
    private final AtomicBoolean delivered = new AtomicBoolean();
    private ActivityController<VoiceRecordActivity> controller;
    private Activity activity;

    /** The microphone gives TAKE once, then silence that blocks like a real read. */
    @Before
    public void microphone() {
        // The provider is asked once per AudioRecord, but every source shares delivered, so TAKE
        // comes out only on the first read of the whole test.
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                if (delivered.compareAndSet(false, true)) {
                    System.arraycopy(TAKE, 0, data, offset, TAKE.length);
                    return TAKE.length;
                }
                try {
                    // A short sleep keeps the recording loop from spinning, and returning 0 adds
                    // no samples to the take.
                    Thread.sleep(5);
                } catch (InterruptedException ignored) {
                }
                return 0;
            }
        });
        controller = Robolectric.buildActivity(VoiceRecordActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void leave() {
        controller.pause().stop().destroy();
    }

    /** Each timer tick posts the next, so the clock moves one tick at a time. */
    private static void seconds(int count) {
        for (int i = 0; i < count; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void recordsTheMicrophoneIntoAWavFile() throws Exception {
        activity.findViewById(R.id.btn_record).performClick();
        assertEquals(activity.getString(R.string.info_stop_record), text(R.id.tv_message));
        assertEquals(R.drawable.icon_pause, resId(activity.findViewById(R.id.btn_record).getBackground()));
        // Waits for the background read to hand out TAKE, so its samples reach the file before the
        // stop click below.
        await(delivered::get);
        seconds(2);
        assertEquals("00:02", text(R.id.tv_record));
        activity.findViewById(R.id.btn_record).performClick();
        assertEquals(activity.getString(R.string.info_start_record), text(R.id.tv_message));
        assertEquals(R.drawable.icon_mic, resId(activity.findViewById(R.id.btn_record).getBackground()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lyt_bottomview).getVisibility());

        // The take is written as record.wav in the voice folder. Calling voiceFolder here also
        // clears the FileProvider cache, which does no harm after the write.
        File take = new File(TestSupport.voiceFolder(), "record.wav");
        ByteBuffer wav = ByteBuffer.wrap(Files.readAllBytes(take.toPath())).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals("RIFF", new String(wav.array(), 0, 4, "US-ASCII"));
        assertEquals(wav.capacity() - 8, wav.getInt(4));
        assertEquals("WAVEfmt ", new String(wav.array(), 8, 8, "US-ASCII"));
        // The offsets follow the standard 44-byte PCM header: format 1 at 20, channel count at 22,
        // sample rate at 24 and bits per sample at 34.
        assertEquals(1, wav.getShort(20));
        assertEquals(1, wav.getShort(22));
        assertEquals(44100, wav.getInt(24));
        assertEquals(16, wav.getShort(34));
        // The data size is 7 samples times 2 bytes, or 14 bytes, so nothing beyond TAKE was
        // written and the silent reads returned 0.
        assertEquals(TAKE.length * 2, wav.getInt(40));
        short[] samples = new short[TAKE.length];
        ((ByteBuffer) wav.position(44)).asShortBuffer().get(samples);
        assertArrayEquals(TAKE, samples);
    }

    @Test
    public void aTakeStopsByItselfAfterOneMinute() {
        activity.findViewById(R.id.btn_record).performClick();
        seconds(59);
        assertEquals(activity.getString(R.string.info_stop_record), text(R.id.tv_message));
        // After 59 + 2 ticks the 60 s mark is passed, yet the timer reads 01:00 and the start
        // message is back, so the take stopped itself at one minute.
        seconds(2);
        assertEquals("01:00", text(R.id.tv_record));
        assertEquals(activity.getString(R.string.info_start_record), text(R.id.tv_message));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lyt_bottomview).getVisibility());
    }

    @Test
    public void playsTheTakeAndHandsItToTheEffects() {
        activity.findViewById(R.id.btn_record).performClick();
        // A stop with no tick in between makes a take shorter than one second.
        activity.findViewById(R.id.btn_record).performClick();
        assertEquals("a take under a second offers nothing", View.INVISIBLE, activity.findViewById(R.id.lyt_bottomview).getVisibility());
        activity.findViewById(R.id.btn_record).performClick();
        seconds(1);
        activity.findViewById(R.id.btn_record).performClick();
        String path = new File(TestSupport.voiceFolder(), "record.wav").getAbsolutePath();
        // ShadowMediaPlayer needs info registered for the exact path: a 5000 ms duration and a 0
        // ms preparation delay. It is added before the play click sets the data source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(5000, 0));

        activity.findViewById(R.id.lyt_play).performClick();
        assertEquals("Pause", text(R.id.tvplaypause));
        activity.findViewById(R.id.lyt_play).performClick();
        assertEquals("Play", text(R.id.tvplaypause));

        activity.findViewById(R.id.lyt_next).performClick();
        Intent next = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MyEffectActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(path, next.getStringExtra("KEY_PATH_AUDIO"));
        shadowOf(activity).receiveResult(next, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    @Config(shadows = NoMicrophone.class)
    public void withoutTheMicrophoneTheTakeEndsWithAToast() {
        activity.findViewById(R.id.btn_record).performClick();
        assertEquals("Please enable permission", ShadowToast.getTextOfLatestToast());
        assertEquals(activity.getString(R.string.info_start_record), text(R.id.tv_message));
        assertFalse(delivered.get());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.lyt_bottomview).getVisibility());
        // Read by reflection, so renaming the activity's recorder field breaks this check.
        assertNull("the recorder is released", ReflectionHelpers.getField(activity, "recorder"));
    }

    @Test
    public void aTakeThatCannotBeWrittenEndsWithAToast() {
        new File(TestSupport.voiceFolder(), "record.wav").mkdirs();
        activity.findViewById(R.id.btn_record).performClick();
        assertEquals("Please enable permission", ShadowToast.getTextOfLatestToast());
        assertEquals(activity.getString(R.string.info_start_record), text(R.id.tv_message));
    }

    @Test
    public void stoppingDuringAReadKeepsWhatItRead() throws Exception {
        CountDownLatch reading = new CountDownLatch(1);
        // Installed after setup, so the take started below reads from this source instead of the
        // @Before one.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                // Counts down before the slow part, so the stop click lands while the read is
                // still under way.
                reading.countDown();
                // A 300 ms busy wait on System.nanoTime with yields ignores interrupts, so
                // stopping can't cut the read short.
                for (long end = System.nanoTime() + 300000000L; System.nanoTime() < end; ) {
                    Thread.yield();
                }
                System.arraycopy(TAKE, 0, data, offset, TAKE.length);
                return TAKE.length;
            }
        });
        activity.findViewById(R.id.btn_record).performClick();
        reading.await();
        activity.findViewById(R.id.btn_record).performClick();
        // 44 header bytes plus 14 data bytes make 58. This is checked right after the stop click
        // returns, with no await, so stopping waits for the running read and keeps its samples.
        assertEquals(44 + TAKE.length * 2, new File(TestSupport.voiceFolder(), "record.wav").length());
    }

    /** An AudioRecord that can't be set up, as without RECORD_AUDIO. */
    @Implements(AudioRecord.class)
    public static class NoMicrophone {
        /**
         * A fixed positive buffer size lets the AudioRecord constructor pass its buffer check and
         * reach native_setup.
         */
        @Implementation
        protected static int native_get_min_buff_size(int sampleRate, int channels, int format) {
            return 4096;
        }

        /**
         * This must match the signature of the hidden native method for the SDK level Robolectric
         * runs. A nonzero result leaves the AudioRecord uninitialised.
         */
        @Implementation
        protected int native_setup(Object self, Object attributes, int[] sampleRate, int channelMask, int channelIndexMask,
                                   int format, int bufferSize, int[] session, Parcel attribution, long nativeRecord,
                                   int historyMs, int halFlags) {
            return -1;
        }
    }
}
