/*
 * Exercises ShareActivity, the screen shown after an export. It reads the voice from
 * RecordingFile's static name and path, plays and pauses it, shares it by content URI, sets it as
 * ringtone or notification sound and offers a rating dialog. The setup method writes share1.wav
 * and registers its media info before the activity is built, so playback works under Robolectric's
 * media player. The ringtone and notification tests install LegacyMediaStore under the media
 * authority and set the write-settings app-op, whose mode decides whether the activity asks for
 * the settings screen.
 */
package just.caller.voicecallchanger;

import static just.caller.voicecallchanger.TestSupport.resId;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;

import just.caller.voicecallchanger.appdata.activities.ShareActivity;
import prefs.PrefsHelper;
import utils.RecordingFile;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * The content URI the app's provider gives share1.wav; both the chooser and the direct share
     * carry it.
     */
    private static final String STREAM = "content://just.caller.voicecallchanger.provider/voices/share1.wav";
    private File voice;
    private Activity activity;

    @Before
    public void openTheExportedVoice() throws Exception {
        voice = TestSupport.wav("share1.wav", new short[]{1, 2, 3});
        RecordingFile.fileName = voice.getName();
        RecordingFile.filePath = voice.getAbsolutePath();
        // MediaInfo gives a duration of 2000 ms with no preparation delay, so the shadow player
        // can prepare the file and later complete it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(2000, 0));
        activity = Robolectric.buildActivity(ShareActivity.class).setup().get();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    @Test
    public void showsPlaysAndPausesTheVoice() {
        // The title drops the .wav extension, and the location shows the absolute path.
        assertEquals("File Name : share1", ((TextView) activity.findViewById(R.id.txt_voicetitle)).getText().toString());
        assertEquals(voice.getAbsolutePath(), ((TextView) activity.findViewById(R.id.txt_voicelocation)).getText().toString());
        click(R.id.btn_play);
        assertEquals(R.drawable.mpause, resId(activity.findViewById(R.id.btn_play).getBackground()));
        click(R.id.btn_play);
        assertEquals(R.drawable.mplay, resId(activity.findViewById(R.id.btn_play).getBackground()));
        click(R.id.btn_play);
        // Three seconds pass the 2000 ms duration, so completion resets the button to the play
        // icon.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(R.drawable.mplay, resId(activity.findViewById(R.id.btn_play).getBackground()));
    }

    @Test
    public void sharesToAnInstalledAppOrSaysItIsMissing() throws Exception {
        click(R.id.ivMore);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.parse(STREAM), send.getParcelableExtra(Intent.EXTRA_STREAM));

        ComponentName whatsapp = new ComponentName("com.whatsapp", "com.whatsapp.Share");
        // Registers one messaging package with an ACTION_SEND audio filter; with checkActivities
        // on, an intent that no activity can handle throws, and the other two share buttons turn
        // that into a not-installed toast.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(whatsapp);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("audio/*");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(whatsapp, filter);
        shadowOf(activity.getApplication()).checkActivities(true);
        click(R.id.ivWhatsapp);
        send = shadowOf(activity).getNextStartedActivity();
        // The direct share targets that package and carries the same stream URI.
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals(Uri.parse(STREAM), send.getParcelableExtra(Intent.EXTRA_STREAM));

        click(R.id.ivFacebook);
        assertEquals("Facebook doesn't installed", ShadowToast.getTextOfLatestToast());
        click(R.id.ivInsta);
        assertEquals("Instagram doesn't installed", ShadowToast.getTextOfLatestToast());
    }

    private void allowWriteSettings(int mode) {
        // Sets the app-op mode for WRITE_SETTINGS for this app's uid and package.
        shadowOf(activity.getSystemService(AppOpsManager.class))
                .setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), activity.getPackageName(), mode);
    }

    @Test
    public void withoutWriteSettingsAsksForTheSettingsScreenAndSetsOnReturn() {
        allowWriteSettings(AppOpsManager.MODE_ERRORED);
        click(R.id.lyt_setringtone);
        // Without the permission, each button opens the write-settings screen for this package and
        // shows no toast.
        Intent ask = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, ask.getAction());
        assertEquals("package:just.caller.voicecallchanger", ask.getDataString());
        click(R.id.lyt_setnotification);
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(ShadowToast.getTextOfLatestToast());

        // Delivering the settings result, even as canceled, makes the activity retry the last
        // requested action now that the permission is granted; notification was tapped last, so
        // its success toast appears.
        Robolectric.setupContentProvider(LegacyMediaStore.class, "media");
        allowWriteSettings(AppOpsManager.MODE_ALLOWED);
        shadowOf(activity).receiveResult(ask, Activity.RESULT_CANCELED, null);
        assertEquals("Set as notification sound successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void setsTheVoiceAsRingtoneAndNotificationOnce() {
        LegacyMediaStore store = Robolectric.setupContentProvider(LegacyMediaStore.class, "media");
        // A row for another file is inserted first, so the voice's own row gets id 2 and both
        // settings must end with /audio/media/2.
        ContentValues other = new ContentValues();
        other.put("_data", "/music/other.wav");
        store.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, other);
        allowWriteSettings(AppOpsManager.MODE_ALLOWED);

        click(R.id.lyt_setringtone);
        assertEquals("Ringtone Set Successfully", ShadowToast.getTextOfLatestToast());
        String ringtone = Settings.System.getString(activity.getContentResolver(), Settings.System.RINGTONE);
        assertTrue(ringtone, ringtone.endsWith("/audio/media/2"));
        // A second tap on the same action is refused with an already-set toast.
        click(R.id.lyt_setringtone);
        assertEquals("Ringtone already set...", ShadowToast.getTextOfLatestToast());

        // The notification sound reuses the voice's row, so its URI ends with the same id.
        click(R.id.lyt_setnotification);
        assertEquals("Set as notification sound successfully", ShadowToast.getTextOfLatestToast());
        String sound = Settings.System.getString(activity.getContentResolver(), Settings.System.NOTIFICATION_SOUND);
        assertTrue(sound, sound.endsWith("/audio/media/2"));
        click(R.id.lyt_setnotification);
        assertEquals("Notification already set...", ShadowToast.getTextOfLatestToast());
    }

    private Dialog rateDialog() {
        // The rating dialog appears after a delay, and one second of idle is enough for it to
        // show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void rateDialogRatesOnceAndClosingKeepsItComing() {
        Dialog dialog = rateDialog();
        // Closing hides the dialog without storing a rating, so the next ShareActivity shows it
        // again.
        dialog.findViewById(R.id.ic_close).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(PrefsHelper.getBoolean(activity, "Rate_Dialog"));

        activity = Robolectric.buildActivity(ShareActivity.class).setup().get();
        dialog = rateDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.ic_rate).performClick();
        // Rating stores the preference and opens the store listing through a market URI.
        assertTrue(PrefsHelper.getBoolean(activity, "Rate_Dialog"));
        assertEquals("market://details?id=just.caller.voicecallchanger", shadowOf(activity).getNextStartedActivity().getDataString());

        activity = Robolectric.buildActivity(ShareActivity.class).setup().get();
        // After a rating, a new activity shows no new dialog, so the latest dialog is still the
        // earlier one.
        assertEquals(dialog, rateDialog());
    }

    @Test
    public void homeAndBackReturnOk() {
        // Home and back both end with RESULT_OK, the result that makes MyEffectActivity finish as
        // well.
        click(R.id.icHome);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        activity = Robolectric.buildActivity(ShareActivity.class).setup().get();
        activity.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
