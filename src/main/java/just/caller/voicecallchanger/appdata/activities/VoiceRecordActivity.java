/*
 * Records up to one minute of microphone audio into a WAV file, plays it back, and hands its path
 * to an effects screen. A tap on record goes through beginRecording, which switches the UI, starts
 * a one-second timer and calls startRecording. startRecording opens an AudioRecord and a WavWriter
 * and starts a thread that copies samples from one to the other while the volatile recording flag
 * stays true. stopRecording, called from the button, the timer, onPause or a failed start, clears
 * that flag; stopRecorder then joins the thread, releases the recorder and closes the file. The
 * MediaPlayer used for playback reads the same output path and is released before each new take.
 */
package just.caller.voicecallchanger.appdata.activities;

import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.pesonal.adsdk.AdManager;

import java.io.File;
import java.io.IOException;

import just.caller.voicecallchanger.R;

import audio.WavWriter;
import utils.FileUtils;
import utils.LogUtil;

public class VoiceRecordActivity extends AppCompatActivity implements OnClickListener {
    LinearLayout backLayout;
    TextView playPauseLabel;
    private Button recordButton;
    public TextView recordTimer;
    private AudioRecord recorder;
    /**
     * Minimum AudioRecord buffer size in bytes for 44.1 kHz mono 16-bit, taken in onCreate. A zero
     * or negative error code makes startRecording give up.
     */
    private int bufferSize;
    private RelativeLayout bottomView;
    public ImageView playButton;
    /**
     * Null until the first take starts; the play and next actions do nothing while it is empty.
     */
    private String outputPath;
    private MediaPlayer mediaPlayer;
    private TextView messageText;
    LinearLayout playLayout;
    LinearLayout nextLayout;
    private WavWriter wavWriter;
    /**
     * Volatile because the record thread polls it while the UI thread clears it, so the loop sees
     * the change.
     */
    private volatile boolean recording;
    private boolean playing;
    /**
     * Running time of current recording session.
     */
    public long elapsedMillis = 0;
    /**
     * stopRecorder joins this thread before stopping the recorder.
     */
    private Thread recordThread;
    /**
     * Created on the main thread with the activity, so timer ticks run on the UI thread and can
     * update views.
     */
    private Handler handler = new Handler();

    class NativeAdListener implements AdManager.AdCallback {
        @Override
        public void onAdFailed() {
        }

        @Override
        public void onAdLoaded() {
        }
    }

    /**
     * Each tick adds one second and posts the next tick, so ticks run one at a time. At 59000 a
     * tick sets 60000 and shows 01:00; the next tick finds 60000 and calls stopRecording.
     */
    class TimerRunnable implements Runnable {
        @Override
        public void run() {
            // Recording stops automatically after one minute
            if (VoiceRecordActivity.this.elapsedMillis < 60000) {
                VoiceRecordActivity.this.elapsedMillis = VoiceRecordActivity.this.elapsedMillis + 1000;
                String minutes = String.valueOf((VoiceRecordActivity.this.elapsedMillis / 1000) / 60);
                String seconds = String.valueOf((VoiceRecordActivity.this.elapsedMillis / 1000) % 60);
                // Pads each part to two digits; 5000 ms, for example, gives "0" and "5", shown as
                // 00:05.
                if (minutes.length() == 1) {
                    minutes = "0" + minutes;
                }
                if (seconds.length() == 1) {
                    seconds = "0" + seconds;
                }
                VoiceRecordActivity.this.recordTimer.setVisibility(View.VISIBLE);
                VoiceRecordActivity.this.recordTimer.setText(minutes + ":" + seconds);
                VoiceRecordActivity.this.scheduleTimer();
                return;
            }
            VoiceRecordActivity.this.stopRecording();
        }
    }

    class PlaybackCompletionListener implements OnCompletionListener {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            // Completion and error both free the player and reset the icon and label, so the next
            // play tap starts a new player from the beginning.
            VoiceRecordActivity.this.releasePlayer();
            VoiceRecordActivity.this.playButton.setImageResource(R.drawable.mplay);
            VoiceRecordActivity.this.playPauseLabel.setText("Play");
        }
    }

    class PlaybackErrorListener implements OnErrorListener {
        @Override
        public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
            VoiceRecordActivity.this.releasePlayer();
            VoiceRecordActivity.this.playButton.setImageResource(R.drawable.mplay);
            VoiceRecordActivity.this.playPauseLabel.setText("Play");
            return false;
        }
    }

    /**
     * Removes the previous take before a new one is written to the same fixed path. A missing file
     * makes delete return false, which is ignored.
     */
    private void deleteRecording() {
        if (!FileUtils.isEmpty(this.outputPath)) {
            try {
                new File(this.outputPath).delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Every take goes to the same record.wav in a folder at the root of external storage, so each
     * recording replaces the last one.
     */
    private String createOutputPath() {
        File file = new File(Environment.getExternalStorageDirectory().getPath(), "Voice Call Changer");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath() + "/record.wav";
    }

    private void pausePlayback() {
        if (this.playing && this.mediaPlayer != null && this.mediaPlayer.isPlaying()) {
            this.mediaPlayer.pause();
            this.playing = false;
            this.playButton.setImageResource(R.drawable.mplay);
            this.playPauseLabel.setText("Play");
        }
    }

    /**
     * The same two-branch scheme as the share screen's player: a new player is prepared and
     * started when none exists, otherwise a paused player is resumed.
     */
    private void startPlayback() {
        if (!FileUtils.isEmpty(this.outputPath) && !this.playing) {
            if (this.mediaPlayer == null) {
                this.mediaPlayer = new MediaPlayer();
                try {
                    this.mediaPlayer.setDataSource(this.outputPath);
                    this.mediaPlayer.prepare();
                    this.mediaPlayer.start();
                    this.playButton.setImageResource(R.drawable.mpause);
                    this.playPauseLabel.setText("Pause");
                    this.playing = true;
                    this.mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener());
                    this.mediaPlayer.setOnErrorListener(new PlaybackErrorListener());
                    return;
                } catch (IOException unused) {
                    LogUtil.log("VoiceRecordActivity", "prepare() failed");
                    releasePlayer();
                    return;
                }
            }
            if (!this.mediaPlayer.isPlaying()) {
                this.mediaPlayer.start();
                this.playing = true;
                this.playButton.setImageResource(R.drawable.mpause);
                this.playPauseLabel.setText("Pause");
            }
        }
    }

    private void startRecording() {
        // A non-positive size means getMinBufferSize rejected the format. stopRecording then
        // restores the UI that beginRecording had already switched over.
        if (this.bufferSize <= 0) {
            stopRecording();
            return;
        }
        // Runs before outputPath is assigned again; it removes the last take's file, which is also
        // the path about to be written.
        deleteRecording();
        // The format matches the getMinBufferSize call in onCreate.
        this.recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, this.bufferSize);
        this.outputPath = createOutputPath();
        // The header values match the recorder: 44100 Hz, one channel, 16 bits per sample.
        this.wavWriter = new WavWriter(new File(this.outputPath), 44100, 1, 16);
        boolean fileOpen = true;
        try {
            this.wavWriter.open();
        } catch (IOException e) {
            e.printStackTrace();
            fileOpen = false;
        }
        // Any state but STATE_INITIALIZED means the recorder could not open the
        // microphone, typically because RECORD_AUDIO is not granted. Without a file to write to,
        // the take ends the same way.
        if (fileOpen && this.recorder.getState() == AudioRecord.STATE_INITIALIZED) {
            this.recorder.startRecording();
            this.recordThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    VoiceRecordActivity.this.writeAudio();
                }
            });
            this.recordThread.start();
            return;
        }
        Toast.makeText(this, "Please enable permission", Toast.LENGTH_SHORT).show();
        // The recording flag is still true at this point, so stopRecording resets the UI, releases
        // the recorder and closes the writer.
        stopRecording();
    }

    /**
     * Runs on the record thread. Each pass asks for up to 8192 shorts (16384 bytes) and passes the
     * count actually read to the writer. The flag is checked only between reads, so one last
     * blocking read can finish after a stop is requested.
     */
    public void writeAudio() {
        short[] buffer = new short[8192];
        if (this.wavWriter != null) {
            while (this.recording) {
                int read = this.recorder.read(buffer, 0, buffer.length);
                // Reads that fail with ERROR_INVALID_OPERATION are skipped.
                if (AudioRecord.ERROR_INVALID_OPERATION != read) {
                    try {
                        this.wavWriter.write(buffer, 0, read);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * The loop ends through the recording flag, which stopRecording clears before calling this;
     * the record thread is waited for, so its last read is written before the recorder goes. The
     * recorder is stopped before the writer is closed. stop() on a recorder that never started
     * throws IllegalStateException, which is caught here; the recorder is released and the writer
     * closed either way.
     */
    public void stopRecorder(boolean force) {
        if (this.recorder != null) {
            try {
                if (this.recordThread != null) {
                    this.recordThread.join();
                    this.recordThread = null;
                }
                this.recorder.stop();
            } catch (IllegalStateException | InterruptedException e) {
                e.printStackTrace();
            }
            this.recorder.release();
            this.recorder = null;
            try {
                // wavWriter is set whenever recorder is, because startRecording creates them
                // together.
                this.wavWriter.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void releasePlayer() {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
        this.playing = false;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_voicerecorder);
        AdManager.getInstance(this).showNativeAd(this, (ViewGroup) findViewById(R.id.native_ad_container), new NativeAdListener(), AdManager.nativeAdType);
        this.backLayout = (LinearLayout) findViewById(R.id.lyt_back);
        this.playLayout = (LinearLayout) findViewById(R.id.lyt_play);
        this.nextLayout = (LinearLayout) findViewById(R.id.lyt_next);
        this.recordTimer = (TextView) findViewById(R.id.tv_record);
        this.messageText = (TextView) findViewById(R.id.tv_message);
        this.recordButton = (Button) findViewById(R.id.btn_record);
        this.playButton = (ImageView) findViewById(R.id.btn_play);
        this.playPauseLabel = (TextView) findViewById(R.id.tvplaypause);
        this.bottomView = (RelativeLayout) findViewById(R.id.lyt_bottomview);
        // Computed once here; startRecording passes it to AudioRecord and treats a non-positive
        // value as an unsupported format.
        this.bufferSize = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        this.recordButton.setOnClickListener(this);
        this.playLayout.setOnClickListener(this);
        this.nextLayout.setOnClickListener(this);
        this.backLayout.setOnClickListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ending the take on pause finalizes the file before the screen is left; the player is
        // only paused, not released.
        stopRecording();
        pausePlayback();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // If stopRecording has already run, recorder is null and this call does nothing.
        stopRecorder(false);
        releasePlayer();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id != R.id.btn_record) {
            switch (id) {
                case R.id.lyt_back:
                    onBackPressed();
                    return;
                case R.id.lyt_next:
                    // Next does nothing until a take has set outputPath. The effect screen
                    // receives the path under KEY_PATH_AUDIO and answers on request code 1000.
                    if (!FileUtils.isEmpty(this.outputPath)) {
                        Intent intent = new Intent(this, MyEffectActivity.class);
                        intent.putExtra("KEY_PATH_AUDIO", this.outputPath);
                        startActivityForResult(intent, 1000);
                        return;
                    }
                    return;
                case R.id.lyt_play:
                    if (this.playing) {
                        pausePlayback();
                        return;
                    } else {
                        startPlayback();
                        return;
                    }
                default:
                    return;
            }
        } else if (this.recording) {
            stopRecording();
        } else {
            beginRecording();
        }
    }

    /**
     * The recording flag is set before startRecording so the record thread's loop runs. It is also
     * set before any failure path, so stopRecording, which checks the flag, can undo the UI.
     */
    private void beginRecording() {
        if (!this.recording) {
            releasePlayer();
            this.playButton.setImageResource(R.drawable.mplay);
            this.playPauseLabel.setText("Play");
            this.recording = true;
            // Reset so the timer starts from zero and stopRecording can tell whether any tick
            // happened.
            this.elapsedMillis = 0;
            this.recordTimer.setVisibility(View.VISIBLE);
            this.recordTimer.setText("00:00");
            this.messageText.setText(R.string.info_stop_record);
            this.recordButton.setBackgroundResource(R.drawable.icon_pause);
            // Play and next stay hidden until the take ends.
            this.bottomView.setVisibility(View.INVISIBLE);
            scheduleTimer();
            startRecording();
        }
    }

    /**
     * Posts a fresh TimerRunnable one second ahead; stopRecording removes whichever tick is still
     * pending.
     */
    public void scheduleTimer() {
        this.handler.postDelayed(new TimerRunnable(), 1000);
    }

    public void stopRecording() {
        if (this.recording) {
            // The pending timer tick is removed first, so none fires after the take has ended.
            this.handler.removeCallbacksAndMessages(null);
            // Clearing the flag before stopRecorder lets the record thread's loop exit, and the
            // join in stopRecorder waits for that.
            this.recording = false;
            this.recordTimer.setVisibility(View.INVISIBLE);
            this.messageText.setText(R.string.info_start_record);
            this.recordButton.setBackgroundResource(R.drawable.icon_mic);
            // A take stopped before the first one-second tick leaves elapsedMillis at 0, so the
            // play and next views stay hidden.
            if (this.elapsedMillis > 0) {
                this.bottomView.setVisibility(View.VISIBLE);
            }
            stopRecorder(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK from the effect screen is passed up, and this screen closes too.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
