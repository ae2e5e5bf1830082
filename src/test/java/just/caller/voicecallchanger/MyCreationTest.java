/*
 * Exercises MyCreationActivity, the list of saved voices, covering its order, its empty state,
 * playback of one row at a time, sharing and confirmed deletion. Each test starts from the files
 * written in savedVoices and opens the activity through open(), which waits for the list to finish
 * loading. Rows are then read by asking the adapter for fresh views, so every check sees the row
 * state at that moment. Playback is checked through both the activity's private mediaPlayer and
 * each song's isPlaying flag.
 */
package just.caller.voicecallchanger;

import static just.caller.voicecallchanger.TestSupport.await;
import static just.caller.voicecallchanger.TestSupport.resId;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileWriter;

import just.caller.voicecallchanger.appdata.activities.MyCreationActivity;
import just.caller.voicecallchanger.appdata.basseffect.DBMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class MyCreationTest {
    private File older;
    private File newer;

    @Before
    public void savedVoices() throws Exception {
        // The activity lists voices only while external storage reads as mounted; one test
        // switches that off afterwards.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Two saved voices get last-modified times in a fixed order, so newwave sorts before
        // older; record.wav and notes.txt sit in the same folder but must not be listed, which the
        // count of 2 checks.
        older = TestSupport.wav("older.wav", new short[44100]);
        older.setLastModified(1000000000000L);
        newer = TestSupport.wav("newwave.wav", new short[44100]);
        newer.setLastModified(1100000000000L);
        TestSupport.wav("record.wav", new short[10]);
        new FileWriter(new File(TestSupport.voiceFolder(), "notes.txt")).close();
    }

    private static ActivityController<MyCreationActivity> open() throws Exception {
        ActivityController<MyCreationActivity> controller = Robolectric.buildActivity(MyCreationActivity.class).setup();
        // Loading ends either with an adapter set or with the static empty-state layout shown, so
        // waiting on both covers a full folder and an empty one.
        await(() -> controller.get().adapter != null || MyCreationActivity.noImageLayout.getVisibility() == View.VISIBLE);
        return controller;
    }

    private static View row(MyCreationActivity activity, int position) {
        ListView list = activity.findViewById(R.id.list_voices);
        // A null convertView forces a new row built from the current item, not a recycled one.
        return list.getAdapter().getView(position, null, list);
    }

    private static String name(MyCreationActivity activity, int position) {
        return ((TextView) row(activity, position).findViewById(R.id.tv_song_name)).getText().toString();
    }

    private static boolean playing(MyCreationActivity activity) {
        // The field is private, so it is read by reflection, and renaming it in the activity
        // breaks this helper.
        DBMediaPlayer player = ReflectionHelpers.getField(activity, "mediaPlayer");
        return player.isPlaying();
    }

    @Test
    public void listsTheSavedVoicesNewestFirst() throws Exception {
        MyCreationActivity activity = open().get();
        assertEquals(2, activity.adapter.getCount());
        assertEquals("newwave", name(activity, 0));
        assertEquals("older", name(activity, 1));
        assertEquals(View.GONE, activity.findViewById(R.id.noimage).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.list_voices).getVisibility());
    }

    @Test
    public void anEmptyFolderShowsTheEmptyStateAndCreateNewGoesBack() throws Exception {
        // Clearing every file, including the ones the list ignores, leaves the folder empty.
        for (File file : TestSupport.voiceFolder().listFiles()) {
            file.delete();
        }
        MyCreationActivity activity = open().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noimage).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.list_voices).getVisibility());
        // Create new closes this screen rather than opening another.
        activity.findViewById(R.id.txtcreatenew).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unmountedStorageShowsTheEmptyState() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        MyCreationActivity activity = open().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noimage).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.list_voices).getVisibility());
    }

    @Test
    public void playsOneRowAtATimeAndPausesOnLeaving() throws Exception {
        ActivityController<MyCreationActivity> controller = open();
        MyCreationActivity activity = controller.get();
        row(activity, 0).findViewById(R.id.img_song_play).performClick();
        assertTrue(playing(activity));
        // Tapping a second row moves playback: the player keeps playing, but only the new row is
        // flagged and shows the pause icon.
        row(activity, 1).findViewById(R.id.img_song_play).performClick();
        assertTrue(playing(activity));
        assertFalse(activity.songs.get(0).isPlaying());
        assertTrue(activity.songs.get(1).isPlaying());
        assertEquals(R.drawable.mplay, resId(((ImageView) row(activity, 0).findViewById(R.id.img_song_play)).getDrawable()));
        assertEquals(R.drawable.mpause, resId(((ImageView) row(activity, 1).findViewById(R.id.img_song_play)).getDrawable()));
        // Tapping the playing row pauses it, and tapping it again resumes.
        row(activity, 1).findViewById(R.id.img_song_play).performClick();
        assertFalse(playing(activity));
        assertFalse(activity.songs.get(1).isPlaying());
        row(activity, 1).findViewById(R.id.img_song_play).performClick();
        assertTrue(playing(activity));
        // Pausing the activity pauses the player and clears the row's flag.
        controller.pause();
        assertFalse(playing(activity));
        assertFalse(activity.songs.get(1).isPlaying());
        // The player is kept before destroy so its duration can still be read after the activity
        // releases it; 0 there means the stream was freed.
        DBMediaPlayer player = ReflectionHelpers.getField(activity, "mediaPlayer");
        controller.stop().destroy();
        assertEquals("the stream is freed", 0, player.getDuration());
    }

    @Test
    public void sharesARowThroughTheFileProvider() throws Exception {
        MyCreationActivity activity = open().get();
        row(activity, 0).findViewById(R.id.img_song_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps a send intent whose stream is a content URI under the app's provider
        // for the newest file, not a file path.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("audio/*", send.getType());
        assertEquals(Uri.parse("content://just.caller.voicecallchanger.provider/voices/newwave.wav"), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /**
     * Opens the delete dialog for a row, presses the given button and idles the main looper, so
     * work posted by the click runs before the caller checks anything.
     */
    private static void delete(MyCreationActivity activity, int position, int button) {
        row(activity, position).findViewById(R.id.img_song_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void deleteAsksFirstAndRemovesTheRowOnOk() throws Exception {
        MyCreationActivity activity = open().get();
        // Cancel leaves both the file and the row in place.
        delete(activity, 0, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(newer.exists());
        assertEquals(2, activity.adapter.getCount());

        // Deletion is asynchronous, so the count is polled; afterwards the remaining voice moves
        // up to position 0.
        delete(activity, 0, DialogInterface.BUTTON_POSITIVE);
        await(() -> activity.adapter.getCount() == 1);
        assertFalse(newer.exists());
        assertEquals("older", name(activity, 0));

        // Removing the last row brings back the empty state.
        delete(activity, 0, DialogInterface.BUTTON_POSITIVE);
        await(() -> activity.adapter.getCount() == 0);
        assertFalse(older.exists());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noimage).getVisibility());
    }
}
