/*
 * A saved recording's name, date and file path, fixed at construction, with a playing flag that
 * SongAdapter reads to choose its icon.
 */
package just.caller.voicecallchanger.appdata.object;

import java.util.Date;

/**
 * A saved voice in the my-creations list.
 */
public class SongObject {
    private final String name;
    private final Date date;
    private final String path;
    /**
     * Starts false; changed through setPlaying by the code that plays the recording.
     */
    private boolean playing;

    public SongObject(String name, Date date, String path) {
        this.name = name;
        this.date = date;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public Date getDate() {
        return date;
    }

    public String getPath() {
        return path;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }
}
