/*
 * Forwards each phase of the base task to the load-named listener methods through an anonymous
 * task.SongLoadListener, so callers in this package implement only the load-named methods.
 */
package tasks;

/**
 * Runs a SongLoadListener through task.SongLoadTask: loadFilesInBackground off the UI thread,
 * between onLoadStarted and onLoadFinished on it.
 */
public class SongLoadTask extends task.SongLoadTask {
    public SongLoadTask(final SongLoadListener listener) {
        // The anonymous class captures listener, which is why the parameter is declared final.
        super(new task.SongLoadListener() {
            @Override
            public void onPreExecute() {
                listener.onLoadStarted();
            }

            @Override
            public void doInBackground() {
                listener.loadFilesInBackground();
            }

            @Override
            public void onPostExecute() {
                listener.onLoadFinished();
            }
        });
    }
}
