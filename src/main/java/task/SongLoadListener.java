/*
 * Three steps that SongLoadTask calls in this order, once per run.
 */
package task;

/**
 * doInBackground runs off the UI thread, between onPreExecute and onPostExecute on it.
 */
public interface SongLoadListener {
    void onPreExecute();

    void doInBackground();

    void onPostExecute();
}
