/*
 * Stand-in for the BASS audio engine (com.un4seen.bass), a native library that no registry serves.
 * Only the calls that DBMediaPlayer and the activities make are here. It does the format work for
 * real: a stream opens a 16-bit PCM WAV file, or an MP3 file that JLayer decodes (0 for a file it
 * can't read), keeps its position, length and play state, hands its PCM out through
 * BASS_ChannelGetData, and feeds an encoder that BASSenc started on it. It plays to no device: a
 * playing channel only advances its position with the clock and fires its end syncs when it
 * reaches its length. It applies no DSP: attributes, effects and their parameters are kept, not
 * rendered.
 */
package com.un4seen.bass;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.Decoder;
import javazoom.jl.decoder.Header;
import javazoom.jl.decoder.JavaLayerException;
import javazoom.jl.decoder.SampleBuffer;

public class BASS {
    public static final int BASS_STREAM_DECODE = 0x200000;
    public static final int BASS_POS_BYTE = 0;
    public static final int BASS_ACTIVE_STOPPED = 0;
    public static final int BASS_ACTIVE_PLAYING = 1;
    public static final int BASS_ACTIVE_PAUSED = 3;
    public static final int BASS_SYNC_END = 2;
    public static final int BASS_FX_DX8_ECHO = 3;
    public static final int BASS_FX_DX8_FLANGER = 4;
    public static final int BASS_FX_DX8_PARAMEQ = 7;
    public static final int BASS_FX_DX8_REVERB = 8;

    public interface SYNCPROC {
        void SYNCPROC(int handle, int channel, int data, Object user);
    }

    public static class BASS_DX8_PARAMEQ {
        public float fCenter;
        public float fBandwidth;
        public float fGain;
    }

    public static class BASS_DX8_REVERB {
        public float fInGain;
        public float fReverbMix;
        public float fReverbTime;
        public float fHighFreqRTRatio;
    }

    /** One stream; a BASS_FX tempo or reverse stream shares its source's PCM. */
    static class Channel {
        byte[] pcm;
        int freq;
        int chans;
        int flags;
        long pos;
        int state = BASS_ACTIVE_STOPPED;
        long playStartNanos;
        long playStartPos;
        int session;
        Channel source;
        final Map<Integer, Float> attribs = new HashMap<>();
        final Map<Integer, Object> fx = new HashMap<>();
        final Map<Integer, SYNCPROC> syncs = new HashMap<>();
        BASSenc.Encoder encoder;

        int bytesPerSecond() {
            return freq * chans * 2;
        }
    }

    static final Map<Integer, Channel> channels = new HashMap<>();
    private static final Timer clock = new Timer("BASS stand-in clock", true);
    private static int nextHandle = 1;

    /**
     * This always reports success, whereas BASS itself returns false when the output device can't
     * be initialised.
     */
    public static boolean BASS_Init(int device, int freq, int flags) {
        return true;
    }

    /**
     * This only checks that the path is a file and hands out a fresh handle, whereas BASS loads
     * the library and returns 0 for a file that is not a plugin.
     */
    public static int BASS_PluginLoad(String file, int flags) {
        return new File(file).isFile() ? newHandle() : 0;
    }

    static synchronized int newHandle() {
        return nextHandle++;
    }

    static synchronized int add(Channel channel) {
        int handle = newHandle();
        channels.put(handle, channel);
        return handle;
    }

    static synchronized Channel get(int handle) {
        return channels.get(handle);
    }

    /**
     * offset and length are ignored, so the whole file is read, whereas BASS starts at offset and
     * reads at most length bytes when length is nonzero.
     */
    public static int BASS_StreamCreateFile(String file, long offset, long length, int flags) {
        try {
            byte[] bytes = Files.readAllBytes(new File(file).toPath());
            ByteBuffer wav = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
            if (bytes.length < 12 || wav.getInt(0) != 0x46464952 || wav.getInt(8) != 0x45564157) {
                return mp3(bytes, flags);
            }
            Channel channel = new Channel();
            channel.flags = flags;
            int at = 12;
            while (at + 8 <= bytes.length) {
                int id = wav.getInt(at);
                int size = wav.getInt(at + 4);
                if (id == 0x20746d66 && size >= 16) {
                    if (wav.getShort(at + 8) != 1 || wav.getShort(at + 22) != 16) {
                        return 0;
                    }
                    channel.chans = wav.getShort(at + 10);
                    channel.freq = wav.getInt(at + 12);
                } else if (id == 0x61746164 && channel.freq > 0) {
                    int end = (int) Math.min((long) bytes.length, (long) at + 8 + (size & 0xffffffffL));
                    channel.pcm = java.util.Arrays.copyOfRange(bytes, at + 8, end);
                    return add(channel);
                }
                at += 8 + size + (size & 1);
            }
            return 0;
        } catch (IOException | RuntimeException e) {
            return 0;
        }
    }

    /** Decodes every MP3 frame into 16-bit little-endian PCM; 0 when no frame decodes. */
    private static int mp3(byte[] bytes, int flags) {
        Bitstream in = new Bitstream(new ByteArrayInputStream(bytes));
        Decoder decoder = new Decoder();
        ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        Channel channel = new Channel();
        channel.flags = flags;
        try {
            for (Header header = in.readFrame(); header != null; header = in.readFrame()) {
                SampleBuffer frame = (SampleBuffer) decoder.decodeFrame(header, in);
                channel.freq = frame.getSampleFrequency();
                channel.chans = frame.getChannelCount();
                for (int i = 0; i < frame.getBufferLength(); i++) {
                    pcm.write(frame.getBuffer()[i]);
                    pcm.write(frame.getBuffer()[i] >> 8);
                }
                in.closeFrame();
            }
        } catch (JavaLayerException e) {
            // a broken frame ends the stream: what decoded before it stays
        }
        if (pcm.size() == 0) {
            return 0;
        }
        channel.pcm = pcm.toByteArray();
        return add(channel);
    }

    static int wrap(int handle, int flags) {
        Channel source = get(handle);
        if (source == null) {
            return 0;
        }
        Channel channel = new Channel();
        channel.pcm = source.pcm;
        channel.freq = source.freq;
        channel.chans = source.chans;
        channel.flags = flags;
        channel.source = source;
        return add(channel);
    }

    public static synchronized boolean BASS_StreamFree(int handle) {
        Channel channel = channels.remove(handle);
        if (channel == null) {
            return false;
        }
        channel.session++;
        if (channel.source != null && (channel.flags & BASS_FX.BASS_FX_FREESOURCE) != 0) {
            for (Map.Entry<Integer, Channel> entry : new HashMap<>(channels).entrySet()) {
                if (entry.getValue() == channel.source) {
                    BASS_StreamFree(entry.getKey());
                }
            }
        }
        return true;
    }

    /**
     * This plays any stream, BASS_STREAM_DECODE or not, whereas BASS refuses to play a decoding
     * channel.
     */
    public static synchronized boolean BASS_ChannelPlay(int handle, boolean restart) {
        Channel channel = get(handle);
        if (channel == null) {
            return false;
        }
        if (restart) {
            channel.pos = 0;
        }
        start(handle, channel);
        return true;
    }

    private static void start(final int handle, final Channel channel) {
        channel.state = BASS_ACTIVE_PLAYING;
        channel.playStartNanos = System.nanoTime();
        channel.playStartPos = channel.pos;
        final int session = ++channel.session;
        long left = (channel.pcm.length - channel.pos) * 1000L / Math.max(1, channel.bytesPerSecond());
        clock.schedule(new TimerTask() {
            @Override
            public void run() {
                List<SYNCPROC> ended = new ArrayList<>();
                synchronized (BASS.class) {
                    if (channel.session != session) {
                        return;
                    }
                    channel.pos = channel.pcm.length;
                    channel.state = BASS_ACTIVE_STOPPED;
                    for (Map.Entry<Integer, SYNCPROC> sync : channel.syncs.entrySet()) {
                        ended.add(sync.getValue());
                    }
                }
                for (SYNCPROC sync : ended) {
                    // The callback gets 0 as the sync handle and null as user data, whereas BASS
                    // passes the handle that BASS_ChannelSetSync returned and the user object
                    // given there.
                    sync.SYNCPROC(0, handle, 0, null);
                }
            }
        }, Math.max(0, left));
    }

    private static long position(Channel channel) {
        if (channel.state != BASS_ACTIVE_PLAYING) {
            return channel.pos;
        }
        long played = (System.nanoTime() - channel.playStartNanos) / 1000000L * channel.bytesPerSecond() / 1000L;
        long pos = Math.min(channel.pcm.length, channel.playStartPos + played);
        return pos - pos % (channel.chans * 2);
    }

    public static synchronized boolean BASS_ChannelPause(int handle) {
        Channel channel = get(handle);
        if (channel == null || channel.state != BASS_ACTIVE_PLAYING) {
            return false;
        }
        channel.pos = position(channel);
        channel.state = BASS_ACTIVE_PAUSED;
        channel.session++;
        return true;
    }

    public static synchronized int BASS_ChannelIsActive(int handle) {
        Channel channel = get(handle);
        return channel == null ? BASS_ACTIVE_STOPPED : channel.state;
    }

    public static synchronized long BASS_ChannelGetLength(int handle, int mode) {
        Channel channel = get(handle);
        return channel == null ? -1 : channel.pcm.length;
    }

    public static synchronized boolean BASS_ChannelSetPosition(int handle, long pos, int mode) {
        Channel channel = get(handle);
        if (channel == null || pos < 0 || pos > channel.pcm.length) {
            return false;
        }
        channel.pos = pos - pos % (channel.chans * 2);
        if (channel.state == BASS_ACTIVE_PLAYING) {
            start(handle, channel);
        }
        return true;
    }

    public static synchronized double BASS_ChannelBytes2Seconds(int handle, long pos) {
        Channel channel = get(handle);
        return channel == null ? -1 : (double) pos / channel.bytesPerSecond();
    }

    public static synchronized long BASS_ChannelSeconds2Bytes(int handle, double pos) {
        Channel channel = get(handle);
        return channel == null ? -1 : (long) (pos * channel.bytesPerSecond());
    }

    public static synchronized boolean BASS_ChannelSetAttribute(int handle, int attrib, float value) {
        Channel channel = get(handle);
        if (channel == null) {
            return false;
        }
        channel.attribs.put(attrib, value);
        return true;
    }

    /**
     * priority is ignored, so effects keep no order, whereas BASS applies effects with a higher
     * priority first.
     */
    public static synchronized int BASS_ChannelSetFX(int handle, int type, int priority) {
        Channel channel = get(handle);
        if (channel == null) {
            return 0;
        }
        int fx = newHandle();
        channel.fx.put(fx, type);
        return fx;
    }

    public static synchronized boolean BASS_ChannelRemoveFX(int handle, int fx) {
        Channel channel = get(handle);
        return channel != null && channel.fx.remove(fx) != null;
    }

    public static synchronized boolean BASS_FXSetParameters(int handle, Object params) {
        for (Channel channel : channels.values()) {
            if (channel.fx.containsKey(handle)) {
                channel.fx.put(handle, params);
                return true;
            }
        }
        return false;
    }

    /**
     * Only end syncs are accepted and param is ignored, whereas BASS also offers position and
     * other sync types.
     */
    public static synchronized int BASS_ChannelSetSync(int handle, int type, long param, SYNCPROC proc, Object user) {
        Channel channel = get(handle);
        if (channel == null || type != BASS_SYNC_END) {
            return 0;
        }
        int sync = newHandle();
        channel.syncs.put(sync, proc);
        return sync;
    }

    /** Decodes up to length bytes from the position into buffer; -1 once the end is reached. */
    public static int BASS_ChannelGetData(int handle, ByteBuffer buffer, int length) {
        Channel channel = get(handle);
        if (channel == null || channel.pos >= channel.pcm.length) {
            return -1;
        }
        int count = (int) Math.min(length, channel.pcm.length - channel.pos);
        buffer.put(channel.pcm, (int) channel.pos, count);
        if (channel.encoder != null) {
            channel.encoder.write(channel.pcm, (int) channel.pos, count);
        }
        channel.pos += count;
        return count;
    }
}
