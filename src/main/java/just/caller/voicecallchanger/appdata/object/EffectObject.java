/*
 * Fixed settings of one voice effect as parsed from JSON, plus a mutable playing flag that the
 * effect list reads to pick a play or pause icon.
 */
package just.caller.voicecallchanger.appdata.object;

/**
 * One voice effect of effects.dat. pitch is in semitones, rate is the tempo change in percent,
 * reverb is the reverb time in ms (0 is off) and eq holds the gains in dB of the bass, middle and
 * treble bands (null is off).
 */
public class EffectObject {
    private final String name;
    private final boolean reverse;
    private final int pitch;
    private final int rate;
    private final int reverb;
    private final boolean flanger;
    private final boolean echo;
    private final int[] eq;
    /**
     * The only mutable field; EffectAdapter reads it to draw the icon, and
     * TotalDataManager.onResetState clears it.
     */
    private boolean playing;

    public EffectObject(String name, boolean reverse, int pitch, int rate, int reverb, boolean flanger,
                        boolean echo, int[] eq) {
        this.name = name;
        this.reverse = reverse;
        this.pitch = pitch;
        this.rate = rate;
        this.reverb = reverb;
        this.flanger = flanger;
        this.echo = echo;
        // The array is stored as given, not copied.
        this.eq = eq;
    }

    public String getName() {
        return name;
    }

    public boolean isReverse() {
        return reverse;
    }

    public int getPitch() {
        return pitch;
    }

    public int getRate() {
        return rate;
    }

    public int getReverb() {
        return reverb;
    }

    public boolean isFlanger() {
        return flanger;
    }

    public boolean isEcho() {
        return echo;
    }

    /**
     * Returns the stored array, so a caller that changes it changes this effect.
     */
    public int[] getEq() {
        return eq;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }
}
