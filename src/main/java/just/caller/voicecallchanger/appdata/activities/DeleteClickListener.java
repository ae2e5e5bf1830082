/*
 * Confirms a delete from the creations list: it carries the activity and the chosen song into a
 * FileDeleteCallback and hands that callback to TaskRunner.
 */
package just.caller.voicecallchanger.appdata.activities;

import just.caller.voicecallchanger.appdata.object.SongObject;

import utils.FileUtils;
import utils.TaskRunner;

class DeleteClickListener implements android.content.DialogInterface.OnClickListener{
    final SongObject song;
    final MyCreationActivity activity;

    DeleteClickListener(MyCreationActivity activity, SongObject song) {
        this.activity = activity;
        this.song = song;
    }

    @Override
    public void onClick(android.content.DialogInterface dialog, int which) {
        // Nothing is scheduled when FileUtils.isEmpty reports the song path empty, so the dialog
        // just closes.
        if(!FileUtils.isEmpty(song.getPath())) {
            TaskRunner.getInstance().execute(new FileDeleteCallback(this));
        }
    }
}
