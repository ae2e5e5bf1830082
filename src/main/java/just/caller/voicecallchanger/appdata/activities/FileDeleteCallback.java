/*
 * Deletes one song's file and then refreshes the creations screen: the file goes first, then the
 * entry leaves the activity's songs list, and the empty-state view and adapter are updated through
 * runOnUiThread.
 */
package just.caller.voicecallchanger.appdata.activities;

import android.util.Log;
import android.view.View;

import java.io.File;

import tasks.DeleteCallback;

class FileDeleteCallback implements DeleteCallback{

    final DeleteClickListener listener;

    FileDeleteCallback(DeleteClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void deleteAndRefresh() {
        Log.e("---DeleteFile", "" + listener.song.getPath());
        File deleteFile = new File(listener.song.getPath());
        // Only an existing regular file is deleted; a missing path or a directory is left alone.
        if (deleteFile.exists()) {
            if (deleteFile.isFile()) {
                deleteFile.delete();

            }
        }
        // The entry is removed from the list even when no file was deleted, so the row disappears
        // either way.
        listener.activity.songs.remove(listener.song);
        listener.activity.runOnUiThread(new RefreshUiRunnable());
    }

    class RefreshUiRunnable implements Runnable{

        public void run() {
            // The empty-state view shows when the list is null or empty after the removal;
            // otherwise it is hidden.
            MyCreationActivity.noImageLayout.setVisibility(listener.activity.songs == null || listener.activity.songs.size() == 0 ? View.VISIBLE : View.GONE);
            // The adapter stays null when the first load found nothing, so the check avoids
            // refreshing a list that was never shown.
            if (listener.activity.adapter != null) {
                listener.activity.adapter.notifyDataSetChanged();
            }
        }
    }
}
