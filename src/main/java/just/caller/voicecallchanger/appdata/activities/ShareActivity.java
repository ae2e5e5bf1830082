/*
 * Shows a finished recording, located through the shared RecordingFile fields, and lets the user
 * play it, send it to other apps, or make it the phone's default ringtone or notification sound. A
 * single handler, onClick, rebuilds the send intent on every tap and then branches on the view id.
 * The ringtone and notification paths share one flow: a request method stores which sound is
 * wanted in pendingRingtone and makes sure the app may write system settings. The matching set
 * method then writes a media store row and points the system default at it, either at once or from
 * the result callbacks. A rate prompt is posted one second after creation unless the stored
 * Rate_Dialog flag is already set.
 */
package just.caller.voicecallchanger.appdata.activities;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore.Audio.Media;
import android.provider.Settings;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.pesonal.adsdk.AdManager;

import java.io.File;
import java.io.IOException;

import just.caller.voicecallchanger.R;

import prefs.PrefsHelper;
import utils.FileUtils;
import utils.LogUtil;
import utils.RecordingFile;

public class ShareActivity extends AppCompatActivity implements OnClickListener {
    /**
     * Rebuilt at the start of every onClick, so a package pinned by an earlier tap never carries
     * over to the next one.
     */
    Intent shareIntent;
    /**
     * A FileProvider content URI on API 23 and above, a plain file URI below that.
     */
    private Uri shareUri;
    LinearLayout notificationLayout;
    ImageView playButton;
    TextView titleText;
    TextView locationText;
    LinearLayout ringtoneLayout;
    private ImageView facebookButton;
    private ImageView homeButton;
    private ImageView instaButton;
    private ImageView moreButton;
    private ImageView whatsappButton;
    private MediaPlayer mediaPlayer;
    /**
     * Tracks whether mediaPlayer is sounding; the play button toggles on it, and releasePlayer
     * clears it.
     */
    private boolean playing;
    /**
     * True when the last request was for the ringtone, false for the notification sound. It is
     * read when the settings screen or a permission result comes back, to pick which set method
     * runs.
     */
    private boolean pendingRingtone;
    /**
     * This flag and notificationSet stop the same sound from being set twice on this instance; a
     * recreated activity starts with both false again.
     */
    private boolean ringtoneSet = false;
    private boolean notificationSet = false;
    /**
     * Filled from preferences by RateDialogRunnable just before it decides whether to show the
     * prompt.
     */
    private boolean rateDialogShown = false;

    /**
     * The screen does not react to the ad loading or failing, so both callbacks are empty.
     */
    class NativeAdListener implements AdManager.AdCallback {
        @Override
        public void onAdFailed() {
        }

        @Override
        public void onAdLoaded() {
        }
    }

    /**
     * Posted from onCreate with a one-second delay. The flag is read when the runnable fires, not
     * at creation, so a flag written during an earlier visit suppresses the prompt.
     */
    class RateDialogRunnable implements Runnable {
        @Override
        public void run() {
            ShareActivity.this.rateDialogShown = PrefsHelper.getBoolean(ShareActivity.this, "Rate_Dialog");
            if (!ShareActivity.this.rateDialogShown) {
                ShareActivity.this.showRateDialog();
            }
        }
    }

    class PlaybackErrorListener implements OnErrorListener {
        @Override
        public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
            // Playback ending in an error is treated like completion: the player is freed and the
            // play icon restored, so the next tap on play builds a fresh player.
            ShareActivity.this.releasePlayer();
            ShareActivity.this.playButton.setBackgroundResource(R.drawable.mplay);
            return false;
        }
    }

    class PlaybackCompletionListener implements OnCompletionListener {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            ShareActivity.this.releasePlayer();
            ShareActivity.this.playButton.setBackgroundResource(R.drawable.mplay);
        }
    }

    /**
     * Makes the recording the default phone ringtone. This needs WRITE_SETTINGS access, which
     * requestRingtone checks first.
     */
    private void setRingtone() {
        if (this.ringtoneSet) {
            Toast.makeText(this, "Ringtone already set...", Toast.LENGTH_SHORT).show();
            return;
        }
        // The file used is the recording's directory joined with RecordingFile.fileName, not
        // filePath itself. For example, filePath /x/Voice/out.wav with fileName effect.wav gives
        // /x/Voice/effect.wav.
        File file = new File(RecordingFile.filePath);
        file = new File(file.getParentFile(), RecordingFile.fileName);
        ContentValues contentValues = new ContentValues();
        // These are raw MediaStore column names; _data is also the column that queryMediaId
        // matches on.
        contentValues.put("_data", file.getAbsolutePath());
        contentValues.put("title", file.getName());
        contentValues.put("mime_type", "audio/*");
        contentValues.put("is_ringtone", true);
        // The URI from storeMediaRow becomes the system default ringtone; writing it needs the
        // settings access that requestRingtone secures first.
        RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE, storeMediaRow(file, contentValues));
        Toast.makeText(this, "Ringtone Set Successfully", Toast.LENGTH_SHORT).show();
        // Set only after the default is written, so later taps on this screen just show the
        // 'already set' toast.
        this.ringtoneSet = true;
    }

    /**
     * When the media store has no row for this path, a new row is inserted and its URI is
     * returned; otherwise the existing row is updated with the values and its URI is returned.
     */
    private Uri storeMediaRow(File file, ContentValues contentValues) {
        String mediaId = queryMediaId(file.getAbsolutePath());
        // queryMediaId returns null both when no row matches and when its query fails; either case
        // leads to an insert.
        if (FileUtils.isEmpty(mediaId)) {
            // getContentUriForPath chooses the internal or the external audio table from the path,
            // so the new row goes into the table for where the file lives.
            return getContentResolver().insert(Media.getContentUriForPath(file.getAbsolutePath()), contentValues);
        }
        getContentResolver().update(Media.EXTERNAL_CONTENT_URI, contentValues, "_id = ?", new String[]{mediaId});
        // The update targets the external table, so the URI for that row is built by hand from the
        // same id. Id 42, for example, gives a URI ending in /audio/media/42.
        return Uri.parse(String.format("content://media/external/audio/media/%1$s", mediaId));
    }

    /**
     * Follows the same steps as setRingtone for the notification sound, with the
     * is_notification flag.
     */
    private void setNotification() {
        if (this.notificationSet) {
            Toast.makeText(this, "Notification already set...", Toast.LENGTH_SHORT).show();
            return;
        }
        File file = new File(RecordingFile.filePath);
        file = new File(file.getParentFile(), RecordingFile.fileName);
        ContentValues contentValues = new ContentValues();
        contentValues.put("_data", file.getAbsolutePath());
        contentValues.put("title", file.getName());
        contentValues.put("mime_type", "audio/*");
        // If the row already carries is_ringtone from setRingtone, the update keeps it, because
        // only the columns in these values are changed.
        contentValues.put("is_notification", true);
        RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_NOTIFICATION, storeMediaRow(file, contentValues));
        Toast.makeText(this, "Set as notification sound successfully", Toast.LENGTH_SHORT).show();
        this.notificationSet = true;
    }

    /**
     * Does nothing when the player is already null, so the completion listener, the error listener
     * and onDestroy can all call it. playing is cleared in every case.
     */
    public void releasePlayer() {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
        this.playing = false;
    }

    @Override
    public void onBackPressed() {
        // Reports RESULT_OK to the caller whichever way the screen is left, including the
        // home icon.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onClick(View view) {
        // Built on every tap, including play, home and the two set buttons, which never use it.
        this.shareIntent = new Intent(Intent.ACTION_SEND);
        this.shareIntent.setType("audio/*");
        // The text extra names the app and links to its store page, which is built from the
        // package name.
        this.shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name) + " Create By : https://play.google.com/store/apps/details?id=" + getPackageName());
        if (VERSION.SDK_INT >= VERSION_CODES.M) {
            this.shareUri = FileProvider.getUriForFile(this, "just.caller.voicecallchanger.provider", new File(new File(RecordingFile.filePath).getParentFile(), RecordingFile.fileName));
        } else {
            this.shareUri = Uri.fromFile(new File(new File(RecordingFile.filePath).getParentFile(), RecordingFile.fileName));
        }
        this.shareIntent.putExtra(Intent.EXTRA_STREAM, this.shareUri);
        // Only the three catch blocks assign this. Their break leaves the switch and reaches the
        // toast below it, while every other case returns first.
        CharSequence message;
        switch (view.getId()) {
            case R.id.btn_play:
                if (this.playing) {
                    pausePlayback();
                    return;
                } else {
                    playFile(RecordingFile.filePath);
                    return;
                }
            case R.id.icHome:
                onBackPressed();
                return;
            case R.id.ivFacebook:
                try {
                    // Pinning the package sends the file straight to that one app. If it is not
                    // installed, startActivity throws ActivityNotFoundException and the catch sets
                    // the toast text.
                    this.shareIntent.setPackage("com.facebook.katana");
                    startActivity(this.shareIntent);
                    return;
                } catch (Exception unused) {
                    message = "Facebook doesn't installed";
                    break;
                }
            case R.id.ivInsta:
                try {
                    this.shareIntent.setPackage("com.instagram.android");
                    startActivity(this.shareIntent);
                    return;
                } catch (Exception unused) {
                    message = "Instagram doesn't installed";
                    break;
                }
            case R.id.ivMore:
                // A chooser intent always resolves, so unlike the pinned cases this call is not
                // wrapped in a catch.
                startActivity(Intent.createChooser(this.shareIntent, "Share Image using"));
                return;
            case R.id.ivWhatsapp:
                try {
                    this.shareIntent.setPackage("com.whatsapp");
                    startActivity(this.shareIntent);
                    return;
                } catch (Exception unused) {
                    message = "WhatsApp doesn't installed";
                    break;
                }
            case R.id.lyt_setnotification:
                requestNotification();
                return;
            case R.id.lyt_setringtone:
                requestRingtone();
                return;
            default:
                return;
        }
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_share);
        // The ad is placed into native_ad_container, which only exists after setContentView.
        AdManager.getInstance(this).showNativeAd(this, (ViewGroup) findViewById(R.id.native_ad_container), new NativeAdListener(), AdManager.nativeAdType);
        // Handler() binds to the calling thread's looper, here the main thread, so the prompt runs
        // on the UI thread about one second after creation.
        new Handler().postDelayed(new RateDialogRunnable(), 1000);
        this.homeButton = (ImageView) findViewById(R.id.icHome);
        this.moreButton = (ImageView) findViewById(R.id.ivMore);
        this.facebookButton = (ImageView) findViewById(R.id.ivFacebook);
        this.instaButton = (ImageView) findViewById(R.id.ivInsta);
        this.whatsappButton = (ImageView) findViewById(R.id.ivWhatsapp);
        this.playButton = (ImageView) findViewById(R.id.btn_play);
        this.ringtoneLayout = (LinearLayout) findViewById(R.id.lyt_setringtone);
        this.notificationLayout = (LinearLayout) findViewById(R.id.lyt_setnotification);
        this.titleText = (TextView) findViewById(R.id.txt_voicetitle);
        this.locationText = (TextView) findViewById(R.id.txt_voicelocation);
        // All eight views share this activity as their listener, and onClick tells them apart by
        // view id.
        this.playButton.setOnClickListener(this);
        this.ringtoneLayout.setOnClickListener(this);
        this.notificationLayout.setOnClickListener(this);
        this.homeButton.setOnClickListener(this);
        this.moreButton.setOnClickListener(this);
        this.facebookButton.setOnClickListener(this);
        this.instaButton.setOnClickListener(this);
        this.whatsappButton.setOnClickListener(this);
        try {
            String title = null;
            // Strips only the last extension, and only when a dot follows the first character.
            // "call.wav" becomes "call" and "a.b.wav" becomes "a.b". ".wav", or a name with no
            // dot, leaves title null and shows "File Name : null". The catch swallows a null
            // fileName.
            if (RecordingFile.fileName.indexOf(".") > 0) {
                title = RecordingFile.fileName.substring(0, RecordingFile.fileName.lastIndexOf("."));
            }
            this.titleText.setText("File Name : " + title);
            // valueOf turns a null path into the text "null" instead of throwing.
            this.locationText.setText(String.valueOf(RecordingFile.filePath));
            // Selection is what starts a marquee scroll, if the layout gives this view one.
            this.locationText.setSelected(true);
        } catch (Exception unused) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the player that onPause only paused.
        releasePlayer();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing keeps the prepared player, so tapping play after coming back resumes from the
        // same position through playFile's second branch.
        pausePlayback();
    }

    /**
     * The write-settings screen answers here when the user comes back from it. It sets no result
     * code, so the access is checked again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // canWrite needs API 23. That is always met here, because request code 123 is only
        // launched on the API 23+ path of the request methods.
        if (requestCode == 123 && Settings.System.canWrite(this)) {
            if (this.pendingRingtone) {
                setRingtone();
            } else {
                setNotification();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 123 is the request code used by both request methods.
        if (requestCode == 123 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "PERMISSION GRANTED", Toast.LENGTH_SHORT).show();
            if (this.pendingRingtone) {
                setRingtone();
            } else {
                setNotification();
            }
        }
    }

    /**
     * Below API 23, write access to settings comes with installation, so the ringtone is set at
     * once. Otherwise the system's per-app write-settings screen is opened, and onActivityResult
     * finishes the job.
     */
    private void requestRingtone() {
        try {
            // Set before either branch, so whichever callback comes back knows which sound to set.
            this.pendingRingtone = true;
            if (VERSION.SDK_INT < VERSION_CODES.M || Settings.System.canWrite(this)) {
                setRingtone();
                return;
            }
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            // The screen opens in this task, so its result reaches onActivityResult. Any exception
            // in this method is swallowed, so a device without that settings screen simply does
            // nothing.
            startActivityForResult(intent, 123);
        } catch (Exception unused) {
        }
    }

    /**
     * Works like requestRingtone but sets pendingRingtone to false, so the same callbacks set the
     * notification sound instead.
     */
    private void requestNotification() {
        try {
            this.pendingRingtone = false;
            if (VERSION.SDK_INT < VERSION_CODES.M || Settings.System.canWrite(this)) {
                setNotification();
                return;
            }
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivityForResult(intent, 123);
        } catch (Exception unused) {
        }
    }

    /**
     * Looks up the external audio table by exact path and returns the first row's _id as text. It
     * returns null for a null path, no match, a null cursor or any exception.
     */
    private String queryMediaId(String path) {
        if (path != null) {
            try {
                String[] projection = new String[]{"_id"};
                Cursor cursor = getContentResolver().query(Media.EXTERNAL_CONTENT_URI, projection, "_data = ?", new String[]{path}, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        String mediaId = cursor.getString(cursor.getColumnIndex(projection[0]));
                        // The cursor is closed on both the found and the not-found path before
                        // returning.
                        cursor.close();
                        return mediaId;
                    }
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * When no player exists, a new one is prepared on the path and started from the beginning;
     * otherwise a paused player is resumed. If prepare fails, the failure is logged and the player
     * released, so the next tap starts over.
     */
    private void playFile(String path) {
        if (!FileUtils.isEmpty(path) && !this.playing) {
            if (this.mediaPlayer == null) {
                this.mediaPlayer = new MediaPlayer();
                try {
                    this.mediaPlayer.setDataSource(path);
                    this.mediaPlayer.prepare();
                    this.mediaPlayer.start();
                    this.playButton.setBackgroundResource(R.drawable.mpause);
                    this.playing = true;
                    this.mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener());
                    this.mediaPlayer.setOnErrorListener(new PlaybackErrorListener());
                    return;
                } catch (IOException unused) {
                    LogUtil.log("ShareActivity", "prepare() failed");
                    releasePlayer();
                    return;
                }
            }
            // Only reached after a pause, because completion and errors set the player back to
            // null.
            if (!this.mediaPlayer.isPlaying()) {
                this.mediaPlayer.start();
                this.playing = true;
                this.playButton.setBackgroundResource(R.drawable.mpause);
            }
        }
    }

    private void pausePlayback() {
        // All three checks must pass, so a call from onPause with nothing playing changes nothing.
        if (this.playing && this.mediaPlayer != null && this.mediaPlayer.isPlaying()) {
            this.mediaPlayer.pause();
            this.playing = false;
            this.playButton.setBackgroundResource(R.drawable.mplay);
        }
    }

    /**
     * Builds a translucent prompt that cannot be cancelled. Rate stores the Rate_Dialog flag and
     * opens this package's store listing. Close only dismisses without storing the flag, so the
     * prompt can appear again on a later visit.
     */
    private void showRateDialog() {
        Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent);
        // The feature must be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.ad_layout_rate);
        // Back cannot dismiss the prompt; only the rate and close buttons can.
        dialog.setCancelable(false);
        AlphaAnimation animation = new AlphaAnimation(0.0f, 10.0f);
        animation.setDuration(2000);
        animation.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
                PrefsHelper.putBoolean(ShareActivity.this, "Rate_Dialog", true);
                Uri uri = Uri.parse("market://details?id=" + ShareActivity.this.getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    ShareActivity.this.startActivity(intent);
                } catch (ActivityNotFoundException unused) {
                    Toast.makeText(ShareActivity.this.getApplicationContext(), "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
        ImageView rateButton = (ImageView) dialog.findViewById(R.id.ic_rate);
        ImageView closeButton = (ImageView) dialog.findViewById(R.id.ic_close);
        rateButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // The flag is written before the launch attempt, so it stays set even when no app
                // can handle the market URI.
                PrefsHelper.putBoolean(ShareActivity.this, "Rate_Dialog", true);
                Uri uri = Uri.parse("market://details?id=" + ShareActivity.this.getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    ShareActivity.this.startActivity(intent);
                } catch (ActivityNotFoundException unused) {
                    Toast.makeText(ShareActivity.this.getApplicationContext(), "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        try {
            // show() can throw if the window is no longer valid when the delayed runnable fires,
            // for example because the activity is finishing; the prompt is then skipped.
            dialog.show();
        } catch (Exception unused) {
        }
    }
}
