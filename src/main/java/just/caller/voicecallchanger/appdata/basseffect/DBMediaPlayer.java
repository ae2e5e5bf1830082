/*
 * Wraps one audio file as a chain of BASS channels and applies a voice effect's settings to it.
 * open always builds the file stream, a reverse stream over it and a tempo stream over that. Each
 * layer frees its source, so freeing the tempo channel in releaseAudio frees the whole chain. The
 * setters act on the current chain and must follow prepareAudio or initMediaToSave, because
 * opening again releases everything and resets the effect handles. End and error reach
 * IDBMediaListener; saving pulls the decode chain to its end through an encoder.
 */
package just.caller.voicecallchanger.appdata.basseffect;

import android.os.Handler;
import android.os.Looper;

import com.un4seen.bass.BASS;
import com.un4seen.bass.BASS_FX;
import com.un4seen.bass.BASSenc;

import java.nio.ByteBuffer;

/**
 * Plays or renders one audio file through BASS: the file is decoded into a BASS_FX reverse stream
 * and that into a tempo stream, which carries the pitch and rate; reverb, flanger, echo and EQ are
 * DX8 effects on it. prepareAudio opens it for playback, initMediaToSave for rendering with
 * saveToFile. BASS must be initialised first.
 */
public class DBMediaPlayer {
    /**
     * BASS uses 0 for a failed or absent handle; every handle field holds NONE while nothing is
     * open.
     */
    private static final int NONE = 0;

    private final String path;
    /**
     * Sync callbacks arrive on a BASS thread, so completion work is posted to the main looper
     * through this handler.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private IDBMediaListener listener;
    /**
     * The tempo channel, head of the chain: playing, seeking, pitch, rate and every DX8 effect act
     * on it.
     */
    private int channel;
    /**
     * The middle reverse stream, kept only so setReverse can switch its direction.
     */
    private int reverseChannel;
    /**
     * Tells the end sync whether to rewind to the end or to the start; releaseAudio leaves it as
     * it is.
     */
    private boolean reverse;
    private int reverbFx;
    private int flangerFx;
    private int echoFx;
    /**
     * One PARAMEQ handle per band currently set, so setAudioEQ can remove the old bands first.
     */
    private int[] eqFx = new int[0];

    public DBMediaPlayer(String path) {
        this.path = path;
    }

    public void setOnDBMediaListener(IDBMediaListener listener) {
        this.listener = listener;
    }

    /** Opens the file for playback; completion is reported on the main thread. */
    public void prepareAudio() {
        if (open(0)) {
            // Only the playback chain gets the end sync; the decode chain used for saving has
            // none.
            BASS.BASS_ChannelSetSync(channel, BASS.BASS_SYNC_END, 0, new BASS.SYNCPROC() {
                @Override
                public void SYNCPROC(int handle, int stream, int data, Object user) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The channel may have been released between the sync and this posted
                            // run, in which case the rewind is skipped.
                            if (channel != NONE) {
                                // Rewinds to where playback in the current direction begins, the
                                // byte length when reversed and 0 otherwise, so the next
                                // startAudio plays from the beginning again.
                                BASS.BASS_ChannelSetPosition(channel, reverse ? BASS.BASS_ChannelGetLength(channel, BASS.BASS_POS_BYTE) : 0, BASS.BASS_POS_BYTE);
                            }
                            if (listener != null) {
                                listener.onMediaCompletion();
                            }
                        }
                    });
                }
            }, null);
        }
    }

    /** Opens the file as a decoding stream to render; false when it can't be opened. */
    public boolean initMediaToSave() {
        // The decode flag reaches only the tempo stream; the inner streams are always decoding,
        // since the layer above reads them.
        return open(BASS.BASS_STREAM_DECODE);
    }

    private boolean open(int flags) {
        // Frees any previous chain first, so each open replaces the channels and drops every
        // effect set on the old ones.
        releaseAudio();
        int stream = BASS.BASS_StreamCreateFile(path, 0, 0, BASS.BASS_STREAM_DECODE);
        if (stream == NONE) {
            return false;
        }
        // FREESOURCE makes the reverse stream free the file stream when it is freed itself.
        reverseChannel = BASS_FX.BASS_FX_ReverseCreate(stream, 2f, BASS.BASS_STREAM_DECODE | BASS_FX.BASS_FX_FREESOURCE);
        // flags is 0 for playback or BASS_STREAM_DECODE for saving; only this handle decides
        // success, so a failed tempo stream makes open return false.
        channel = BASS_FX.BASS_FX_TempoCreate(reverseChannel, flags | BASS_FX.BASS_FX_FREESOURCE);
        return channel != NONE;
    }

    public void startAudio() {
        // Nothing is open, as after a failed prepareAudio or a release, so the listener gets
        // onMediaError instead of playback.
        if (channel == NONE) {
            if (listener != null) {
                listener.onMediaError();
            }
            return;
        }
        // false resumes from the current position rather than restarting.
        BASS.BASS_ChannelPlay(channel, false);
    }

    public void pauseAudio() {
        BASS.BASS_ChannelPause(channel);
    }

    public boolean isPlaying() {
        // Paused, stalled or stopped all count as not playing.
        return channel != NONE && BASS.BASS_ChannelIsActive(channel) == BASS.BASS_ACTIVE_PLAYING;
    }

    public void seekTo(int ms) {
        // Milliseconds become seconds, then BASS turns them into a byte position in this stream;
        // 1500 ms becomes 1.5 s.
        BASS.BASS_ChannelSetPosition(channel, BASS.BASS_ChannelSeconds2Bytes(channel, ms / 1000.0), BASS.BASS_POS_BYTE);
    }

    /** The length in ms, 0 when nothing is open. */
    public int getDuration() {
        if (channel == NONE) {
            return 0;
        }
        // Byte length to seconds to milliseconds, truncated; a 2.3456 s stream gives 2345.
        return (int) (BASS.BASS_ChannelBytes2Seconds(channel, BASS.BASS_ChannelGetLength(channel, BASS.BASS_POS_BYTE)) * 1000);
    }

    public void releaseAudio() {
        if (channel != NONE) {
            BASS.BASS_StreamFree(channel);
        }
        // Resets every handle so later calls see nothing open; the reverse flag is not reset.
        channel = reverseChannel = reverbFx = flangerFx = echoFx = NONE;
        eqFx = new int[0];
    }

    public void setReverse(boolean reverse) {
        this.reverse = reverse;
        // Direction is an attribute of the reverse layer, not of the tempo channel.
        BASS.BASS_ChannelSetAttribute(reverseChannel, BASS_FX.BASS_ATTRIB_REVERSE_DIR, reverse ? BASS_FX.BASS_FX_RVS_REVERSE : BASS_FX.BASS_FX_RVS_FORWARD);
    }

    /** Semitones up or down. */
    public void setAudioPitch(int pitch) {
        BASS.BASS_ChannelSetAttribute(channel, BASS_FX.BASS_ATTRIB_TEMPO_PITCH, pitch);
    }

    /** Tempo change in percent. */
    public void setAudioRate(int rate) {
        BASS.BASS_ChannelSetAttribute(channel, BASS_FX.BASS_ATTRIB_TEMPO, rate);
    }

    /** Reverb time in ms; 0 removes the reverb. */
    public void setAudioReverb(int reverbTime) {
        // toggle adds a reverb only when none is on, so a second non-zero time only updates the
        // parameters.
        reverbFx = toggle(reverbFx, reverbTime > 0, BASS.BASS_FX_DX8_REVERB);
        if (reverbFx != NONE) {
            BASS.BASS_DX8_REVERB params = new BASS.BASS_DX8_REVERB();
            params.fReverbTime = reverbTime;
            params.fHighFreqRTRatio = 0.001f;
            BASS.BASS_FXSetParameters(reverbFx, params);
        }
    }

    public void setFlangerEffect(boolean on) {
        flangerFx = toggle(flangerFx, on, BASS.BASS_FX_DX8_FLANGER);
    }

    public void setAudioEcho(boolean on) {
        echoFx = toggle(echoFx, on, BASS.BASS_FX_DX8_ECHO);
    }

    /** Gains in dB of bands centred at 125 Hz, 1 kHz and 8 kHz; null removes the EQ. */
    public void setAudioEQ(int[] gains) {
        // Old bands are removed first, so repeated calls replace the EQ instead of stacking it.
        for (int fx : eqFx) {
            BASS.BASS_ChannelRemoveFX(channel, fx);
        }
        // null gives no bands, which removes the EQ; each given gain gets its own band.
        eqFx = new int[gains == null ? 0 : gains.length];
        for (int band = 0; band < eqFx.length; band++) {
            eqFx[band] = BASS.BASS_ChannelSetFX(channel, BASS.BASS_FX_DX8_PARAMEQ, 0);
            BASS.BASS_DX8_PARAMEQ params = new BASS.BASS_DX8_PARAMEQ();
            // Band centres grow eightfold: band 0 is at 125 Hz, band 1 at 1000 Hz and band 2 at
            // 8000 Hz.
            params.fCenter = 125f * (float) Math.pow(8, band);
            params.fBandwidth = 12;
            params.fGain = gains[band];
            BASS.BASS_FXSetParameters(eqFx[band], params);
        }
    }

    /** Keeps the effect once while on and removes it when switched off. */
    private int toggle(int fx, boolean on, int type) {
        // Adds the effect only when it is switched on and absent; switched on twice, the existing
        // handle comes back unchanged.
        if (on && fx == NONE) {
            return BASS.BASS_ChannelSetFX(channel, type, 0);
        }
        // Switched off while present, the effect is removed and NONE returned, so the field shows
        // it is gone.
        if (!on && fx != NONE) {
            BASS.BASS_ChannelRemoveFX(channel, fx);
            return NONE;
        }
        return fx;
    }

    /** Renders the whole stream, with its settings, into a WAV file at path. */
    public void saveToFile(String path) {
        // The encoder is attached to the decode channel and writes everything pulled from it as
        // PCM to this path, the output and not the source file.
        BASSenc.BASS_Encode_Start(channel, path, BASSenc.BASS_ENCODE_PCM, null, null);
        ByteBuffer buffer = ByteBuffer.allocateDirect(20000);
        // Pulling data drives decoding and encoding; -1 marks the end of the stream or an error,
        // after which the encoder is stopped to finish the file.
        while (BASS.BASS_ChannelGetData(channel, buffer, buffer.capacity()) != -1) {
            // Only the encoder needs the data, so the buffer is just reset for the next read.
            buffer.clear();
        }
        BASSenc.BASS_Encode_Stop(channel);
    }
}
