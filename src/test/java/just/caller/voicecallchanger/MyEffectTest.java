/*
 * Exercises MyEffectActivity, which takes a recording path from the KEY_PATH_AUDIO extra, shows
 * the effects from the app's effect data in a grid, previews them and exports the chosen one. An
 * export goes from the save button through a name dialog to a rendered WAV beside the source. It
 * then sets RecordingFile's static name and path and starts ShareActivity for a result, and an OK
 * result finishes the effect screen. Cells are rebuilt from the adapter on every lookup, so their
 * icons and flags show the current state.
 */
package just.caller.voicecallchanger;

import static just.caller.voicecallchanger.TestSupport.await;
import static just.caller.voicecallchanger.TestSupport.resId;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import just.caller.voicecallchanger.appdata.activities.MyEffectActivity;
import just.caller.voicecallchanger.appdata.activities.ShareActivity;
import just.caller.voicecallchanger.appdata.object.EffectObject;
import utils.RecordingFile;

@RunWith(RobolectricTestRunner.class)
public class MyEffectTest {
    /**
     * A short take with mixed signs and sizes, so a rendered copy can be compared with the source
     * byte for byte.
     */
    private static final short[] TAKE = {5, -6, 700, -800, 9};

    private ActivityController<MyEffectActivity> open(String path) throws Exception {
        Intent intent = new Intent().putExtra("KEY_PATH_AUDIO", path);
        ActivityController<MyEffectActivity> controller = Robolectric.buildActivity(MyEffectActivity.class, intent).setup();
        // Only an existing file gets a player; for a missing one the activity shows a toast
        // instead, so waiting would never end.
        if (new File(path).exists()) {
            await(() -> controller.get().mediaPlayer != null);
        }
        return controller;
    }

    private static GridView grid(Activity activity) {
        return activity.findViewById(R.id.list_effects);
    }

    private static void click(MyEffectActivity activity, int position, int control) {
        // Builds a fresh cell for the position, with no view to reuse, and clicks one of its
        // controls.
        grid(activity).getAdapter().getView(position, null, grid(activity)).findViewById(control).performClick();
    }

    private static ImageView playControl(MyEffectActivity activity, int position) {
        return grid(activity).getAdapter().getView(position, null, grid(activity)).findViewById(R.id.img_effect_play);
    }

    private static EffectObject effect(MyEffectActivity activity, int position) {
        return (EffectObject) grid(activity).getAdapter().getItem(position);
    }

    @Test
    public void listsOneCellPerEffectOfTheAsset() throws Exception {
        MyEffectActivity activity = open(TestSupport.wav("record.wav", TAKE).getPath()).get();
        // The names come in the order of the effect data; positions 2, 1 and 6 are then checked
        // for pitch and rate, the reverse flag and a three-band eq.
        String[] names = {"Normal", "Reverse", "Chipmunk", "Monster", "Cave", "Robot", "Radio"};
        assertEquals(names.length, grid(activity).getAdapter().getCount());
        for (int i = 0; i < names.length; i++) {
            View cell = grid(activity).getAdapter().getView(i, null, grid(activity));
            assertEquals(names[i], ((TextView) cell.findViewById(R.id.tv_effect_name)).getText().toString());
        }
        EffectObject chipmunk = effect(activity, 2);
        assertEquals(8, chipmunk.getPitch());
        assertEquals(20, chipmunk.getRate());
        assertTrue(effect(activity, 1).isReverse());
        assertArrayEquals(new int[]{-12, 6, -12}, effect(activity, 6).getEq());
    }

    @Test
    public void previewPlaysOneEffectAtATimeAndStopsOnLeaving() throws Exception {
        ActivityController<MyEffectActivity> controller = open(TestSupport.wav("record.wav", new short[44100]).getPath());
        MyEffectActivity activity = controller.get();
        // Starting a second effect keeps the single player playing and moves the playing flag and
        // the pause icon to that cell.
        click(activity, 2, R.id.img_effect_play);
        assertTrue(activity.mediaPlayer.isPlaying());
        click(activity, 4, R.id.img_effect_play);
        assertTrue(activity.mediaPlayer.isPlaying());
        assertFalse(effect(activity, 2).isPlaying());
        assertTrue(effect(activity, 4).isPlaying());
        assertEquals(R.drawable.mplay, resId(playControl(activity, 2).getDrawable()));
        assertEquals(R.drawable.mpause, resId(playControl(activity, 4).getDrawable()));
        // Tapping the playing cell stops it.
        click(activity, 4, R.id.img_effect_play);
        assertFalse(activity.mediaPlayer.isPlaying());
        assertFalse(effect(activity, 4).isPlaying());
        click(activity, 1, R.id.img_effect_play);
        // Leaving the screen stops whatever preview is running.
        controller.pause();
        assertFalse(activity.mediaPlayer.isPlaying());
        assertFalse(effect(activity, 1).isPlaying());
    }

    /** Taps save on the effect, types the name (null keeps the default) and presses the button. */
    private static void export(MyEffectActivity activity, int effect, String name, int button) {
        click(activity, effect, R.id.img_effect_save);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's view is the name field, prefilled with voice_ followed by digits.
        EditText field = (EditText) shadowOf(dialog).getView();
        assertTrue(field.getText().toString().matches("voice_\\d+"));
        if (name != null) {
            field.setText(name);
        }
        // Positive confirms the typed name, while negative is the skip path that keeps the
        // default.
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void exportRendersANamedWavAndOpensTheShareScreen() throws Exception {
        File take = TestSupport.wav("record.wav", TAKE);
        MyEffectActivity activity = open(take.getPath()).get();
        export(activity, 3, "myvoice1", DialogInterface.BUTTON_POSITIVE);
        // Rendering does not finish within the click, so the test waits until the share screen is
        // requested.
        await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);

        File saved = new File(take.getParentFile(), "myvoice1.wav");
        byte[] rendered = Files.readAllBytes(saved.toPath());
        byte[] recorded = Files.readAllBytes(take.toPath());
        // The bytes after the 44-byte canonical WAV header are the samples, and the rendered file
        // must carry the same ones as the take.
        assertArrayEquals(Arrays.copyOfRange(recorded, 44, recorded.length), Arrays.copyOfRange(rendered, 44, rendered.length));
        assertEquals("myvoice1.wav", RecordingFile.fileName);
        assertEquals(saved.getAbsolutePath(), RecordingFile.filePath);
        Intent share = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());

        // An OK result from the share screen finishes this screen too.
        shadowOf(activity).receiveResult(share, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exportSharesTheFileItWroteBesideTheSourceAndNothingElse() throws Exception {
        // With a source outside the voice folder, the output still goes next to the source, and
        // that same path reaches the share screen in its path extra.
        File take = new File(Environment.getExternalStorageDirectory(), "take.wav");
        Files.copy(TestSupport.wav("record.wav", TAKE).toPath(), take.toPath());
        MyEffectActivity activity = open(take.getPath()).get();
        export(activity, 0, "outside1", DialogInterface.BUTTON_POSITIVE);
        await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        assertEquals(new File(take.getParentFile(), "outside1.wav").getAbsolutePath(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getStringExtra("path"));

        File broken = new File(TestSupport.voiceFolder(), "broken.wav");
        Files.write(broken.toPath(), "not a wav file".getBytes("US-ASCII"));
        MyEffectActivity other = open(broken.getPath()).get();
        export(other, 0, "broken1", DialogInterface.BUTTON_POSITIVE);
        // The name is recorded even when the source cannot be rendered, yet no file appears and no
        // share screen starts.
        await(() -> "broken1.wav".equals(RecordingFile.fileName));
        assertFalse(new File(broken.getParentFile(), "broken1.wav").exists());
        assertNull(shadowOf(other).peekNextStartedActivityForResult());
    }

    @Test
    public void skipExportsUnderTheDefaultNameAndAnInvalidNameExportsNothing() throws Exception {
        File take = TestSupport.wav("record.wav", TAKE);
        MyEffectActivity activity = open(take.getPath()).get();
        // A name with a space and punctuation is rejected with a toast, and the folder still holds
        // only the take.
        export(activity, 0, "not valid!", DialogInterface.BUTTON_POSITIVE);
        assertEquals("Your name can only contain the alphabet or number characters", ShadowToast.getTextOfLatestToast());
        assertEquals(1, take.getParentFile().list().length);

        // Skip exports under the prefilled voice_ name with a .wav extension.
        export(activity, 0, null, DialogInterface.BUTTON_NEGATIVE);
        await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        assertTrue(RecordingFile.fileName.matches("voice_\\d+\\.wav"));
        assertTrue(new File(take.getParentFile(), RecordingFile.fileName).isFile());
    }

    @Test
    public void aMissingRecordingShowsAToastAndNoEffects() throws Exception {
        MyEffectActivity activity = open(new File(TestSupport.voiceFolder(), "gone.wav").getPath()).get();
        // A missing recording also leaves the grid without an adapter.
        assertEquals("File not found exception", ShadowToast.getTextOfLatestToast());
        assertNull(grid(activity).getAdapter());
    }
}
