/*
 * Callbacks from DBMediaPlayer: an error when startAudio finds nothing open, and completion on the
 * main thread.
 */
package just.caller.voicecallchanger.appdata.basseffect;

public interface IDBMediaListener {
    void onMediaError();

    void onMediaCompletion();
}
