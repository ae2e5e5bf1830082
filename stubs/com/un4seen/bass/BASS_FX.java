/*
 * Stand-in for the BASS_FX add-on of the BASS audio engine (see BASS.java): its tempo and reverse
 * streams wrap a decoding source stream and keep their attributes, with no DSP rendered.
 */
package com.un4seen.bass;

public class BASS_FX {
    public static final int BASS_FX_FREESOURCE = 0x10000;
    public static final int BASS_ATTRIB_TEMPO = 0x10000;
    public static final int BASS_ATTRIB_TEMPO_PITCH = 0x10001;
    public static final int BASS_ATTRIB_REVERSE_DIR = 0x11000;
    public static final int BASS_FX_RVS_REVERSE = -1;
    public static final int BASS_FX_RVS_FORWARD = 1;

    public static int BASS_FX_TempoCreate(int chan, int flags) {
        return BASS.wrap(chan, flags);
    }

    /**
     * dec_block is ignored, whereas BASS_FX decodes the source in blocks of that many seconds.
     */
    public static int BASS_FX_ReverseCreate(int chan, float dec_block, int flags) {
        return BASS.wrap(chan, flags);
    }
}
