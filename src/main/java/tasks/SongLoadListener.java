/*
 * Loading steps; tasks.SongLoadTask maps them onto the three phases of task.SongLoadTask.
 */
package tasks;

/**
 * loadFilesInBackground runs off the UI thread, between onLoadStarted and onLoadFinished on it.
 */
public interface SongLoadListener {
    void loadFilesInBackground();

    void onLoadStarted();

    void onLoadFinished();
}
