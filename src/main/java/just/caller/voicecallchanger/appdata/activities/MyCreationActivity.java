/*
 * Lists the .mp3 and .wav files saved in the "Voice Call Changer" folder on external storage,
 * newest first, and lets the user play, share, or delete each one. onCreate starts BASS once and
 * then runs SongLoadTask. SongLoader fills songs in loadFilesInBackground and builds the
 * SongAdapter in onLoadFinished. The adapter reports row taps back through the SongActionListener
 * methods. Playback uses one DBMediaPlayer, which playSong replaces on each new play, onPause
 * pauses, and onDestroy releases. Each SongObject's playing flag drives how its row is drawn.
 * songs, adapter and the static noImageLayout are reachable from outside so that
 * DeleteClickListener and FileDeleteCallback can update this screen after a delete.
 */
package just.caller.voicecallchanger.appdata.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.pesonal.adsdk.AdManager;
import com.un4seen.bass.BASS;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import just.caller.voicecallchanger.R;
import just.caller.voicecallchanger.appdata.basseffect.DBMediaPlayer;
import just.caller.voicecallchanger.appdata.basseffect.IDBMediaListener;
import just.caller.voicecallchanger.appdata.object.SongObject;

import adapters.SongAdapter;
import tasks.SongLoadListener;
import tasks.SongLoadTask;
import utils.FileUtils;
import utils.StorageUtils;

public class MyCreationActivity extends AppCompatActivity implements SongAdapter.SongActionListener{
    private static final String TAG = MyCreationActivity.class.getSimpleName();

    /**
     * Guards initBass so BASS_Init runs at most once per instance unless it failed.
     */
    private boolean bassInitialized;

    ProgressDialog progressDialog;

    /**
     * The song that was tapped last; onPlayClick compares against it to decide between toggling
     * play and switching to another song.
     */
    private SongObject selectedSong;
    private DBMediaPlayer mediaPlayer;

    /**
     * Stays null until a load finds at least one file in the folder; onLoadFinished checks for
     * both null and empty.
     */
    public ArrayList<SongObject> songs;
    public SongAdapter adapter;

    /**
     * Static, so it refers to the view of the most recently created instance; FileDeleteCallback
     * reaches it through the class.
     */
    public static LinearLayout noImageLayout;
    public ListView voiceList;
    private TextView createNewText;
    ImageView backButton;
    Uri shareUri;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_mycreation);

        AdManager.getInstance(this).showNativeAd(
                this,
                (ViewGroup) findViewById(R.id.native_ad_container),
                new AdManager.NativeAdListener() {
                    @Override
                    public void onAdLoaded() {

                    }

                    @Override
                    public void onAdFailed() {

                    }
                },
                AdManager.nativeAdPlacement);

        noImageLayout = (LinearLayout) findViewById(R.id.noimage);

        createNewText = (TextView) findViewById(R.id.txtcreatenew);

        createNewText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        voiceList = (ListView) findViewById(R.id.list_voices);

        backButton=(ImageView)findViewById(R.id.imgBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // BASS is set up before the list exists, so it is ready before any play tap can create a
        // DBMediaPlayer.
        initBass();
        loadSongs();
    }

    @Override
    public void onPause() {
        super.onPause();
        // onPause only pauses. The player is released when playSong replaces it or the screen is
        // destroyed.
        if (mediaPlayer != null) {
            stopPlayback();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is released and the field cleared, so a late callback cannot reach a released
        // player through this field.
        if (mediaPlayer != null) {
            mediaPlayer.releaseAudio();
            mediaPlayer = null;
        }
    }

    /**
     * Builds a fresh player for the song but does not start it; callers follow up with startAudio.
     * Any previous player is released first, so only one native stream is kept. Nothing happens
     * for an empty path, and the old player then stays.
     */
    private void playSong(final SongObject song) {

        if (!FileUtils.isEmpty(song.getPath())) {
            if (mediaPlayer != null) {
                mediaPlayer.releaseAudio();
                mediaPlayer = null;
            }
            mediaPlayer = new DBMediaPlayer(song.getPath());
            mediaPlayer.prepareAudio();
            // Playback direction is set to forward each time, because every play builds a new
            // player.
            mediaPlayer.setReverse(false);
            mediaPlayer.setOnDBMediaListener(new MediaCompletionListener());
        }
    }

    class MediaCompletionListener implements IDBMediaListener{

        @Override
        public void onMediaError() {

        }

        @Override
        public void onMediaCompletion() {
            // When a clip finishes, every row is marked as not playing so its play control resets.
            for (SongObject song1 : songs) {
                song1.setPlaying(false);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Clears every playing flag and redraws, then pauses the audio only if it is actually playing.
     * The player is kept so onDestroy or the next playSong can release it.
     */
    private void stopPlayback() {
        // This is reached only while a player exists, which takes a play tap from a loaded list,
        // so songs is non-null here.
        for (SongObject song : songs) {
            song.setPlaying(false);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pauseAudio();
        }
    }

    private void loadSongs() {

        if (StorageUtils.isStorageReady()) {
            SongLoadTask songLoadTask = new SongLoadTask(new SongLoader());
            songLoadTask.execute();
        } else {
            noImageLayout.setVisibility(View.VISIBLE);
            voiceList.setVisibility(View.GONE);
        }
    }

    class SongLoader implements SongLoadListener {

        @Override
        public void loadFilesInBackground() {
            // The folder is created when missing, so the first visit ends with an empty listing
            // rather than a missing directory.
            File groupFolder = new File(Environment.getExternalStorageDirectory(), "Voice Call Changer");
            if (!groupFolder.exists()) {
                groupFolder.mkdirs();
            }
            // listFiles gives null when the path is not a readable directory. The early return
            // leaves songs unchanged (null on a first load), and onLoadFinished then shows the
            // empty view.
            File[] files = groupFolder.listFiles();
            if (files == null || files.length <= 0) {
                return;
            }

            // A new list is built on every load, and the adapter is rebuilt from it in
            // onLoadFinished.
            songs = new ArrayList<SongObject>();

            for (File file : files) {
                String name = file.getName();
                // Names containing "record" are skipped.
                if (!name.contains("record") && !FileUtils.isEmpty(name)) {
                    // The display name removes every ".mp3" and ".wav" found in the name, so
                    // "hello.mp3" shows as "hello" and "a.wav.mp3" as "a".
                    if (name.endsWith(".mp3") || name.endsWith(".wav")) {
                        songs.add(new SongObject(name.replace(".mp3", "").replace(".wav", ""), new Date(file.lastModified()), file.getAbsolutePath()));
                    }
                }
            }

            // Sorts with the newest modification date first.
            Collections.sort(songs, new DateComparator());
        }

        @Override
        public void onLoadStarted() {
            // The dialog cannot be cancelled, so the list cannot be used until onLoadFinished
            // dismisses it.
            progressDialog = new ProgressDialog(MyCreationActivity.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        public void onLoadFinished() {
            progressDialog.dismiss();
            // With nothing to show, the method returns before an adapter is created, so adapter
            // stays null; the delete refresh and stopPlayback check for that.
            if (songs == null || songs.size() == 0) {
                noImageLayout.setVisibility(View.VISIBLE);
                voiceList.setVisibility(View.GONE);
                return;
            } else {
                noImageLayout.setVisibility(View.GONE);
                voiceList.setVisibility(View.VISIBLE);
            }

            adapter = new SongAdapter(MyCreationActivity.this, songs);
            adapter.setSongActionListener(MyCreationActivity.this);
            voiceList.setAdapter(adapter);
        }
    }

    @Override
    public void onPlayClick(final SongObject song) {
        // A second tap on the selected song toggles it. A tap on any other song makes that one
        // selected and plays it from the start.
        if (selectedSong != null && selectedSong.equals(song)) {
            // This local refers to the same object as the field it shadows.
            SongObject selectedSong = song;

            // Pausing keeps the player, but the resume branch calls playSong, which builds a new
            // one. So the sequence play, pause, play starts the clip again from the beginning.
            if (selectedSong.isPlaying()) {
                selectedSong.setPlaying(false);
                if (mediaPlayer != null) {
                    mediaPlayer.pauseAudio();
                }
            } else {
                for (SongObject song1 : songs) {
                    song1.setPlaying(false);
                }
                selectedSong.setPlaying(true);
                playSong(selectedSong);

                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        // The player is brand new here, so the rewind only applies if it already
                        // reports that it is playing.
                        mediaPlayer.seekTo(0);
                    }
                    mediaPlayer.startAudio();
                }
            }
        } else {
            // Switching songs clears every other row's flag, so at most one row shows as playing.
            selectedSong = song;
            for (SongObject song1 : songs) {
                song1.setPlaying(false);
            }
            selectedSong.setPlaying(true);
            playSong(selectedSong);

            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.seekTo(0);
                }
                mediaPlayer.startAudio();
            }
        }
        // Redraws the rows so their play and pause state matches the updated flags.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onShareClick(final SongObject song) {

        File sharedFile = new File(song.getPath());

        if (sharedFile.exists()) {
            if (sharedFile.isFile()) {

                Intent intent = new Intent(Intent.ACTION_SEND);

                if(song.getPath().endsWith(".mp3")){
                    intent.setType("audio/mp3");
                }else{
                    intent.setType("audio/*");
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    shareUri = FileProvider.getUriForFile(getApplicationContext(), "just.caller.voicecallchanger.provider", sharedFile);
                } else {
                    shareUri = Uri.fromFile(sharedFile);
                }

                intent.putExtra(Intent.EXTRA_STREAM, shareUri);
                startActivity(Intent.createChooser(intent, "Share Via"));
            }
        }

    }

    class DateComparator implements Comparator<SongObject> {
        @Override
        public int compare(final SongObject lhs, final SongObject rhs) {
            // Comparing rhs to lhs reverses the natural Date order, so later dates sort first.
            return rhs.getDate().compareTo(lhs.getDate());
        }
    }

    @Override
    public void onDeleteClick(final SongObject song) {
        // Nothing is deleted until the user confirms; the OK button runs DeleteClickListener for
        // this song.
        AlertDialog.Builder builder = new AlertDialog.Builder(MyCreationActivity.this);
        builder.setTitle("Confirm");
        builder.setMessage("Are you sure to delete this voice?");
        builder.setPositiveButton(R.string.title_ok, new DeleteClickListener(MyCreationActivity.this, song));
        builder.setNegativeButton(R.string.title_cancel, new android.content.DialogInterface.OnClickListener() {

            @Override
            public void onClick(final android.content.DialogInterface dialog, final int which) {
                // Cancel only closes the dialog; the song and its file are left as they are.
                dialog.cancel();
            }
        });
        builder.show();
    }



    /**
     * Starts BASS on the default output device (-1) at 44100 Hz with no flags, then loads the
     * bass_fx plugin from the app's native library directory.
     */
    public void initBass() {
        if (!bassInitialized) {
            // The flag is set before the attempt and reset on failure, so a later call can try
            // again.
            bassInitialized = true;

            if (BASS.BASS_Init(-1, 44100, 0)) {
                String bassFxLibPath = getApplicationInfo().nativeLibraryDir + "/libbass_fx.so";
                BASS.BASS_PluginLoad(bassFxLibPath, 0);
            } else {
                // The exception is created only to print a stack trace; it is not thrown, so
                // onCreate goes on and loads the list anyway.
                new Exception(TAG + " Can't initialize device").printStackTrace();
                bassInitialized = false;
            }
        }
    }
}
