/*
 * Adapts a SongLoadListener to AsyncTask: each AsyncTask phase calls the matching listener method.
 * The listener must not be null, and, as with any AsyncTask, one instance can be executed only
 * once.
 */
package task;

import android.os.AsyncTask;

public class SongLoadTask extends AsyncTask<Void, Void, Void> {
    private final SongLoadListener listener;

    public SongLoadTask(SongLoadListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        listener.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... voids) {
        listener.doInBackground();
        // The result type is Void, so null is the only value to return.
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        listener.onPostExecute();
    }
}
