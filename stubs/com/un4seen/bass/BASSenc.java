/*
 * Stand-in for the BASSenc add-on of the BASS audio engine (see BASS.java). Only BASS_ENCODE_PCM is
 * done: what passes through the channel's BASS_ChannelGetData is written to a WAV file, whose sizes
 * are set when the encoder stops.
 */
package com.un4seen.bass;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Writes a channel's data to a 16-bit PCM WAV file: BASS_Encode_Start attaches an Encoder to the
 * channel, and BASS_Encode_Stop fills in the header sizes and closes the file.
 */
public class BASSenc {
    public static final int BASS_ENCODE_PCM = 64;

    public interface ENCODEPROC {
        void ENCODEPROC(int handle, int channel, ByteBuffer buffer, int length, Object user);
    }

    static class Encoder {
        final RandomAccessFile file;

        Encoder(String path, int freq, int chans) throws IOException {
            file = new RandomAccessFile(path, "rw");
            file.setLength(0);
            ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
            header.putInt(0x46464952).putInt(36).putInt(0x45564157).putInt(0x20746d66).putInt(16)
                    .putShort((short) 1).putShort((short) chans).putInt(freq).putInt(freq * chans * 2)
                    .putShort((short) (chans * 2)).putShort((short) 16).putInt(0x61746164).putInt(0);
            file.write(header.array());
        }

        void write(byte[] pcm, int offset, int count) {
            try {
                file.write(pcm, offset, count);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        void close() throws IOException {
            int data = (int) file.length() - 44;
            file.seek(4);
            file.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(36 + data).array());
            file.seek(40);
            file.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(data).array());
            file.close();
        }
    }

    public static int BASS_Encode_Start(int handle, String cmdline, int flags, ENCODEPROC proc, Object user) {
        BASS.Channel channel = BASS.get(handle);
        // Without BASS_ENCODE_PCM this stub returns 0, unlike BASSenc, which runs cmdline as an
        // external encoder; proc and user are ignored.
        if (channel == null || (flags & BASS_ENCODE_PCM) == 0) {
            return 0;
        }
        try {
            channel.encoder = new Encoder(cmdline, channel.freq, channel.chans);
            return handle;
        } catch (IOException e) {
            return 0;
        }
    }

    public static boolean BASS_Encode_Stop(int handle) {
        BASS.Channel channel = BASS.get(handle);
        if (channel == null || channel.encoder == null) {
            return false;
        }
        try {
            channel.encoder.close();
        } catch (IOException e) {
            return false;
        } finally {
            channel.encoder = null;
        }
        return true;
    }
}
