/*
 * Streams 16-bit little-endian PCM into a WAV container on disk. Calls must go open, then any
 * number of writes, then close; a write before open or after close returns without doing anything.
 * The running dataSize is the only state carried between calls, and close turns it into the two
 * size fields by seeking back into the header.
 */
package audio;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Writes 16-bit PCM samples to a WAV file. open() writes the header with empty sizes; close() sets
 * the RIFF and data sizes to what was written. write and close are synchronized, because the
 * recorder writes from its own thread while the UI thread closes the file.
 */
public class WavWriter {
    /**
     * A plain RIFF header: 12 bytes of RIFF chunk, 24 of fmt chunk and 8 of data chunk header.
     */
    private static final int HEADER_SIZE = 44;

    private final File file;
    private final int sampleRate;
    private final int channels;
    private final int bitsPerSample;
    private RandomAccessFile output;
    /**
     * Bytes of sample data written since open, two per sample.
     */
    private int dataSize;

    public WavWriter(File file, int sampleRate, int channels, int bitsPerSample) {
        this.file = file;
        this.sampleRate = sampleRate;
        this.channels = channels;
        this.bitsPerSample = bitsPerSample;
    }

    public synchronized void open() throws IOException {
        output = new RandomAccessFile(file, "rw");
        // Truncates any earlier file at this path, so a shorter recording leaves no trailing bytes
        // from a longer one.
        output.setLength(0);
        dataSize = 0;
        // Bytes per sample frame; for example 1 channel at 16 bits gives 2, so 44100 Hz gives a
        // byte rate of 88200.
        int blockAlign = channels * bitsPerSample / 8;
        ByteBuffer header = ByteBuffer.allocate(HEADER_SIZE).order(ByteOrder.LITTLE_ENDIAN);
        // 36 is the RIFF size of a file with no data: 44 minus the 8 bytes of the RIFF id and size
        // fields.
        header.put("RIFF".getBytes("US-ASCII")).putInt(36).put("WAVE".getBytes("US-ASCII"));
        // A 16-byte fmt chunk with format 1, plain PCM.
        header.put("fmt ".getBytes("US-ASCII")).putInt(16).putShort((short) 1).putShort((short) channels)
                .putInt(sampleRate).putInt(sampleRate * blockAlign).putShort((short) blockAlign)
                .putShort((short) bitsPerSample);
        // The data size starts at 0 at byte offset 40, where close patches it.
        header.put("data".getBytes("US-ASCII")).putInt(0);
        output.write(header.array());
    }

    public synchronized void write(short[] samples, int offset, int count) throws IOException {
        if (output == null || count <= 0) {
            return;
        }
        // Each sample becomes two bytes, low byte first; for example count 3 from offset 5 writes
        // samples 5 to 7 as 6 bytes.
        ByteBuffer bytes = ByteBuffer.allocate(count * 2).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = offset; i < offset + count; i++) {
            bytes.putShort(samples[i]);
        }
        output.write(bytes.array());
        dataSize += count * 2;
    }

    public synchronized void close() throws IOException {
        if (output == null) {
            return;
        }
        ByteBuffer size = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN);
        // Offset 4 holds the RIFF size, the file length less 8, which is 36 plus the data bytes;
        // 1000 samples give 2000 data bytes and a RIFF size of 2036.
        output.seek(4);
        output.write(size.putInt(0, 36 + dataSize).array());
        output.seek(40);
        output.write(size.putInt(0, dataSize).array());
        output.close();
        // With output null, a second close or a later write returns without touching the file.
        output = null;
    }
}
