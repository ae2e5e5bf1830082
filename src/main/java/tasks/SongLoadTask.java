package tasks;

import android.os.AsyncTask;

public class SongLoadTask extends AsyncTask<Void, Void, Void> {
    private final SongLoadListener listener;

    public SongLoadTask(SongLoadListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        listener.onLoadStarted();
    }

    @Override
    protected Void doInBackground(Void... voids) {
        listener.loadFilesInBackground();
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        listener.onLoadFinished();
    }
}
