/*
 * Lists voice effects for the audio file whose path arrives in the "KEY_PATH_AUDIO" extra, lets
 * the user preview each one through one shared player, and exports the chosen effect to a WAV file
 * in the same folder as the source. onCreate checks that the file exists and calls
 * setupEffectList. That method takes the effect list from the shared TotalDataManager, or loads it
 * from "effects.dat" on a background task and then calls itself again. The play state is kept on
 * the EffectObject items, so each start, stop or completion resets them through the manager and
 * refreshes the adapter. Export runs in this order: name dialog, background render, interstitial
 * ad, ShareActivity, and a RESULT_OK from that screen closes this one as well.
 */
package just.caller.voicecallchanger.appdata.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.pesonal.adsdk.AdManager;
import com.un4seen.bass.BASS;

import java.io.File;
import java.util.ArrayList;

import just.caller.voicecallchanger.R;
import just.caller.voicecallchanger.appdata.basseffect.DBMediaPlayer;
import just.caller.voicecallchanger.appdata.basseffect.IDBMediaListener;
import just.caller.voicecallchanger.appdata.dataMng.JsonParsingUtils;
import just.caller.voicecallchanger.appdata.dataMng.TotalDataManager;
import just.caller.voicecallchanger.appdata.object.EffectObject;

import adapter.EffectAdapter;
import task.DeleteCallback;
import task.SongLoadListener;
import task.SongLoadTask;
import utils.DataFileReader;
import utils.FileUtils;
import utils.RecordingFile;
import utils.StorageUtils;

/**
 * The EffectAdapter calls back into onPlayClick and onExportClick for each grid item.
 */
public class MyEffectActivity extends AppCompatActivity implements EffectAdapter.OnEffectActionListener {
    private GridView effectGrid;
    ImageView backButton;
    public EffectAdapter effectAdapter;

    ProgressDialog progressDialog;

    public String audioPath;
    public String fileName;

    /**
     * Stays null until setupEffectList has a non-empty list and audioPath is non-empty, so every
     * use of it checks for null first.
     */
    public DBMediaPlayer mediaPlayer;
    private ArrayList<EffectObject> effectList;
    public TotalDataManager dataManager;
    /**
     * Guards the one-time BASS setup; it is cleared again when BASS_Init fails, so a later call
     * retries.
     */
    private boolean bassInitialized;

    /**
     * Builds the preview player for audioPath; when playback finishes, every item's play flag is
     * reset so the grid shows all effects as stopped again.
     */
    private void preparePlayer() {
        if (!FileUtils.isEmpty(audioPath)) {
            this.mediaPlayer = new DBMediaPlayer(audioPath);
            this.mediaPlayer.prepareAudio();
            this.mediaPlayer.setOnDBMediaListener(new IDBMediaListener() {
                @Override
                public void onMediaError() {
                }

                @Override
                public void onMediaCompletion() {
                    TotalDataManager.getInstance().onResetState();
                    MyEffectActivity.this.effectAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Flags are reset and the grid refreshed before the pause; the adapter can still be null when
     * onPause runs before the list has loaded.
     */
    private void stopPlayback() {
        TotalDataManager.getInstance().onResetState();
        if (this.effectAdapter != null) {
            this.effectAdapter.notifyDataSetChanged();
        }
        if (this.mediaPlayer != null && this.mediaPlayer.isPlaying()) {
            this.mediaPlayer.pauseAudio();
        }
    }

    /**
     * The field is prefilled with fileName without its ".wav" ending; OK keeps the current name
     * when the text is empty, and Skip always continues with it.
     */
    private void showNameDialog(DeleteCallback deleteCallback) {
        final EditText editText = new EditText(this);
        editText.setSingleLine(true);
        editText.setText(this.fileName.replaceAll(".wav", ""));
        new AlertDialog.Builder(this).setTitle(getString(R.string.title_enter_name)).setView(editText).setPositiveButton(getString(R.string.title_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                StorageUtils.hideKeyboard(MyEffectActivity.this, editText);
                String name = editText.getText().toString();
                if (!FileUtils.isEmpty(name)) {
                    // An invalid name only shows the toast and returns without calling the
                    // callback, so no export happens for that tap.
                    if (FileUtils.isInvalidName(name)) {
                        Toast.makeText(MyEffectActivity.this, "Your name can only contain the alphabet or number characters", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Example: entering "hello" makes fileName "hello.wav", which exportEffect
                    // then uses as the output file name.
                    MyEffectActivity.this.fileName = name + ".wav";
                }
                if (deleteCallback != null) {
                    deleteCallback.onDone();
                }
            }
        }).setNegativeButton(getString(R.string.title_skip), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (deleteCallback != null) {
                    deleteCallback.onDone();
                }
            }
        }).create().show();
    }

    /**
     * Reads and parses the effect list off the main thread and stores it in the shared manager
     * only when it has at least one entry.
     */
    private void loadEffectsAsync(DeleteCallback deleteCallback) {
        new SongLoadTask(new SongLoadListener() {
            public ArrayList<EffectObject> effects;

            @Override
            public void onPreExecute() {
                MyEffectActivity.this.progressDialog = new ProgressDialog(MyEffectActivity.this);
                MyEffectActivity.this.progressDialog.setMessage("Please wait...");
                MyEffectActivity.this.progressDialog.setCancelable(false);
                MyEffectActivity.this.progressDialog.show();
            }

            @Override
            public void doInBackground() {
                String json = DataFileReader.readFile(MyEffectActivity.this, "effects.dat");
                this.effects = JsonParsingUtils.parsingListEffectObject(json);
                if (this.effects != null && this.effects.size() > 0) {
                    MyEffectActivity.this.dataManager.setListEffectObjects(this.effects);
                }
            }

            @Override
            public void onPostExecute() {
                MyEffectActivity.this.progressDialog.dismiss();
                // The callback runs only for a non-empty result, so setupEffectList does not call
                // itself again when "effects.dat" yields nothing.
                if (this.effects != null && this.effects.size() != 0 && deleteCallback != null) {
                    deleteCallback.onDone();
                }
            }
        }).execute();
    }

    public void initBass() {
        if (!this.bassInitialized) {
            this.bassInitialized = true;
            // BASS device -1 is the default output, at 44100 Hz with no flags; the four plugins
            // are loaded from the app's native library folder.
            if (BASS.BASS_Init(-1, 44100, 0)) {
                String libDir = this.getApplicationInfo().nativeLibraryDir;
                try {
                    BASS.BASS_PluginLoad(libDir + "/libbass_fx.so", 0);
                    BASS.BASS_PluginLoad(libDir + "/libbassenc.so", 0);
                    BASS.BASS_PluginLoad(libDir + "/libbassmix.so", 0);
                    BASS.BASS_PluginLoad(libDir + "/libbasswv.so", 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                new Exception("MyEffectActivity Can't initialize device").printStackTrace();
                this.bassInitialized = false;
            }
        }
    }

    /**
     * Example: on a first visit the manager's list is empty, so the effects are loaded and this
     * method runs a second time; on that second pass the adapter, BASS and the player are set up.
     */
    public void setupEffectList() {
        this.effectList = TotalDataManager.getInstance().getListEffectObjects();
        if (this.effectList == null || this.effectList.size() <= 0) {
            loadEffectsAsync(new DeleteCallback() {
                @Override
                public void onDone() {
                    MyEffectActivity.this.setupEffectList();
                }
            });
            return;
        }
        this.effectAdapter = new EffectAdapter(this, this.effectList);
        this.effectAdapter.setOnEffectActionListener(this);
        this.effectGrid.setAdapter(this.effectAdapter);
        // BASS has to be initialised before preparePlayer creates a DBMediaPlayer.
        initBass();
        preparePlayer();
    }

    /**
     * Renders the effect with a separate DBMediaPlayer so the preview player is left alone, and
     * writes it to a file called name in the source audio's folder.
     */
    public void exportEffect(final String name, final EffectObject effectObject, final DeleteCallback deleteCallback) {
        final File file = new File(new File(this.audioPath).getParentFile(), name);
        final DBMediaPlayer exportPlayer = new DBMediaPlayer(this.audioPath);
        new SongLoadTask(new SongLoadListener() {
            @Override
            public void onPreExecute() {
                MyEffectActivity.this.progressDialog = new ProgressDialog(MyEffectActivity.this);
                MyEffectActivity.this.progressDialog.setMessage("Please wait...");
                MyEffectActivity.this.progressDialog.setCancelable(false);
                MyEffectActivity.this.progressDialog.show();
            }

            @Override
            public void onPostExecute() {
                MyEffectActivity.this.progressDialog.dismiss();
                // Static RecordingFile fields pass the output path on to the callback; they are
                // set even if initMediaToSave failed and nothing was written.
                RecordingFile.fileName = name;
                RecordingFile.filePath = file.getAbsolutePath();
                if (deleteCallback != null) {
                    deleteCallback.onDone();
                }
            }

            @Override
            public void doInBackground() {
                // The effect settings are applied in the same order as for preview, then the audio
                // is saved and the export player is released, all on the background thread.
                if (exportPlayer.initMediaToSave()) {
                    exportPlayer.setReverse(effectObject.isReverse());
                    exportPlayer.setAudioPitch(effectObject.getPitch());
                    exportPlayer.setAudioRate(effectObject.getRate());
                    exportPlayer.setAudioReverb(effectObject.getReverb());
                    exportPlayer.setFlangerEffect(effectObject.isFlanger());
                    exportPlayer.setAudioEcho(effectObject.isEcho());
                    exportPlayer.setAudioEQ(effectObject.getEq());
                    exportPlayer.saveToFile(file.getAbsolutePath());
                    exportPlayer.releaseAudio();
                }
            }
        }).execute();
    }

    /**
     * Stops any preview first, then asks for a name and exports only when the preview player
     * exists, which means the list has loaded.
     */
    @Override
    public void onExportClick(final EffectObject effectObject) {
        if (this.mediaPlayer != null) {
            stopPlayback();
        }
        // The default name uses whole seconds, e.g. 1234567890 ms gives "voice_1234567.wav".
        this.fileName = String.format("voice_%1$s.wav", String.valueOf(System.currentTimeMillis() / 1000));
        showNameDialog(new DeleteCallback() {
            @Override
            public void onDone() {
                if (MyEffectActivity.this.mediaPlayer != null) {
                    exportEffect(MyEffectActivity.this.fileName, effectObject, new DeleteCallback() {
                        @Override
                        public void onDone() {
                            // Sharing uses the file that exportEffect wrote, beside the source audio.
                            final File file = new File(RecordingFile.filePath);
                            if (!file.exists()) {
                                file.getParentFile().mkdirs();
                            }
                            // Sharing goes ahead only when the rendered output exists as a regular
                            // file; ShareActivity opens after the interstitial closes, with
                            // request code 1001 matched in onActivityResult.
                            if (file.exists() && file.isFile()) {
                                AdManager.getInstance(MyEffectActivity.this).showInterstitialAd(MyEffectActivity.this, new AdManager.InterstitialListener() {
                                    @Override
                                    public void onAdClosed() {
                                        Intent intent = new Intent(MyEffectActivity.this, ShareActivity.class);
                                        intent.putExtra("path", file.getAbsolutePath());
                                        MyEffectActivity.this.startActivityForResult(intent, 1001);
                                        Log.e("qqqq", "pathe:" + file.getAbsolutePath());
                                    }
                                });
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Toggles the tapped effect; resetting all flags first means only one item is shown as
     * playing.
     */
    @Override
    public void onPlayClick(EffectObject effectObject) {
        if (!effectObject.isPlaying()) {
            TotalDataManager.getInstance().onResetState();
            effectObject.setPlaying(true);
            if (this.mediaPlayer != null) {
                // Settings are applied before the seek and start so that playback uses the new
                // effect from its first sample.
                this.mediaPlayer.setReverse(effectObject.isReverse());
                this.mediaPlayer.setAudioPitch(effectObject.getPitch());
                this.mediaPlayer.setAudioRate(effectObject.getRate());
                this.mediaPlayer.setAudioReverb(effectObject.getReverb());
                this.mediaPlayer.setAudioEQ(effectObject.getEq());
                this.mediaPlayer.setFlangerEffect(effectObject.isFlanger());
                this.mediaPlayer.setAudioEcho(effectObject.isEcho());
                // While audio is already playing, a switch of effect restarts it from the
                // beginning, or from the end for a reversed effect.
                if (this.mediaPlayer.isPlaying()) {
                    if (effectObject.isReverse()) {
                        this.mediaPlayer.seekTo(this.mediaPlayer.getDuration());
                    } else {
                        this.mediaPlayer.seekTo(0);
                    }
                }
                this.mediaPlayer.startAudio();
            }
        } else {
            effectObject.setPlaying(false);
            if (this.mediaPlayer != null) {
                this.mediaPlayer.pauseAudio();
            }
        }
        // The adapter redraws the play and pause state of every item from the EffectObject flags.
        this.effectAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK from the share screen is passed up and this screen closes.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Full-screen window flags are set before the layout is inflated.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_myeffect);

         AdManager.getInstance( this).showNativeAd(MyEffectActivity.this, (ViewGroup) findViewById(R.id.native_ad_container), new AdManager.NativeAdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailed() {

            }
        }, AdManager.nativeAdType);

        this.backButton=(ImageView)findViewById(R.id.imgBack);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        this.effectGrid = (GridView) findViewById(R.id.list_effects);
        try {
            this.dataManager = TotalDataManager.getInstance();
            Intent intent = getIntent();
            if (intent != null) {
                this.audioPath = intent.getStringExtra("KEY_PATH_AUDIO");
            }
            // The grid is filled only when the path points to an existing regular file; otherwise
            // a toast is shown and the grid stays empty.
            File file = new File(this.audioPath);
            if (file.exists() && file.isFile()) {
                setupEffectList();
            } else {
                Toast.makeText(this, "File not found exception", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Leaving the screen pauses the preview and clears every play flag so the grid is correct when
     * the user returns.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (this.mediaPlayer != null) {
            stopPlayback();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the preview player's stream when the screen goes away.
        if (this.mediaPlayer != null) {
            this.mediaPlayer.releaseAudio();
        }
    }

    /**
     * A resume ad is requested on each resume, including the first one after onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
         AdManager.getInstance(this).showResumeAd(MyEffectActivity.this, new AdManager.ResumeAdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailed() {

            }
        }, AdManager.resumeAdType);
    }
}
