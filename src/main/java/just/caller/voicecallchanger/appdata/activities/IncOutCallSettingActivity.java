/*
 * Preview screen for four voice types. Tapping one of four circle layouts calls playVoiceType with
 * a key from "Sound1" to "Sound4". That call plays the matching raw clip, updates the label text,
 * and marks the chosen option by giving its color layout the rrone background and the other three
 * rrtwo. A single MediaPlayer field is shared by all four previews, and stopPlayer is called
 * before each new clip, on the back arrow, and in onDestroy, so at most one clip exists at a time.
 */
package just.caller.voicecallchanger.appdata.activities;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pesonal.adsdk.AdManager;

import just.caller.voicecallchanger.R;

public class IncOutCallSettingActivity extends AppCompatActivity {

    /**
     * Tap targets, one per voice type; each one sends its own key to playVoiceType.
     */
    RelativeLayout circle1Layout,circle2Layout,circle3Layout,circle4Layout;
    /**
     * Highlight backgrounds. In any selection exactly one of these gets rrone and the other three
     * get rrtwo.
     */
    RelativeLayout color1Layout,color2Layout,color3Layout,color4Layout;
    TextView selectedVoiceText;
    /**
     * Null until the first preview and again after every stopPlayer; otherwise it holds the clip
     * that is currently playing or has finished.
     */
    MediaPlayer mediaPlayer;
    ImageView backButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_inc_out_call_setting);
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
                AdManager.nativeAdPlacement
        );
        selectedVoiceText=(TextView)findViewById(R.id.tvSelectedVoice);

        circle1Layout=(RelativeLayout)findViewById(R.id.layCircle1);
        circle2Layout=(RelativeLayout)findViewById(R.id.layCircle2);
        circle3Layout=(RelativeLayout)findViewById(R.id.layCircle3);
        circle4Layout=(RelativeLayout)findViewById(R.id.layCircle4);

        color1Layout=(RelativeLayout)findViewById(R.id.layColor1);
        color2Layout=(RelativeLayout)findViewById(R.id.layColor2);
        color3Layout=(RelativeLayout)findViewById(R.id.layColor3);
        color4Layout=(RelativeLayout)findViewById(R.id.layColor4);

        backButton=(ImageView)findViewById(R.id.imgBack);

        // The player is stopped and released before finish(), so the preview does not keep
        // sounding while the screen closes.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopPlayer();
                finish();

            }
        });

        // The mapping of circles to keys is 1 to "Sound1", 2 to "Sound2", 3 to "Sound3", 4 to
        // "Sound4", and playVoiceType matches these strings exactly.
        circle1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playVoiceType("Sound1");
            }
        });

        circle2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playVoiceType("Sound2");
            }
        });

        circle3Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playVoiceType("Sound3");
            }
        });

        circle4Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playVoiceType("Sound4");
            }
        });

    }



    /**
     * Stops and releases the current player if one was created, and clears the field, so a second
     * call does nothing.
     */
    private void stopPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopPlayer();
    }

    /**
     * Plays the clip for the given key and updates the label and highlights to match. It is always
     * called from a click handler, so the views are already bound by onCreate.
     */
    public void playVoiceType(String voiceNumber) {

        try{
            // Only the four listed strings set a resource; any other key leaves res at 0 and
            // changes no views.
            int res = 0;
            // The previous clip is stopped and released first, so tapping a new circle cuts off
            // the old clip instead of overlapping it.
            stopPlayer();

            switch(voiceNumber)
            {
                // For example, "Sound1" selects the prank_voice_type clip, shows "Alien", and
                // highlights color1Layout while the other three get rrtwo.
                case "Sound1": res = R.raw.prank_voice_type;
                    selectedVoiceText.setText("Selected Voice Type : Alien");
                    color1Layout.setBackgroundResource(R.drawable.rrone);
                    color2Layout.setBackgroundResource(R.drawable.rrtwo);
                    color3Layout.setBackgroundResource(R.drawable.rrtwo);
                    color4Layout.setBackgroundResource(R.drawable.rrtwo);
                    break;
                // "Sound2" gives the young girl clip, and only color2Layout gets rrone.
                case "Sound2": res = R.raw.young_girl_voice_type;
                    selectedVoiceText.setText("Selected Voice Type : Young Girl");
                    color1Layout.setBackgroundResource(R.drawable.rrtwo);
                    color2Layout.setBackgroundResource(R.drawable.rrone);
                    color3Layout.setBackgroundResource(R.drawable.rrtwo);
                    color4Layout.setBackgroundResource(R.drawable.rrtwo);
                    break;
                case "Sound3": res = R.raw.robot_voice_type;
                    selectedVoiceText.setText("Selected Voice Type : Robot");
                    color1Layout.setBackgroundResource(R.drawable.rrtwo);
                    color2Layout.setBackgroundResource(R.drawable.rrtwo);
                    color3Layout.setBackgroundResource(R.drawable.rrone);
                    color4Layout.setBackgroundResource(R.drawable.rrtwo);
                    break;
                case "Sound4": res = R.raw.mature_lady_voice_type;
                    selectedVoiceText.setText("Selected Voice Type : Mature Lady");
                    color1Layout.setBackgroundResource(R.drawable.rrtwo);
                    color2Layout.setBackgroundResource(R.drawable.rrtwo);
                    color3Layout.setBackgroundResource(R.drawable.rrtwo);
                    color4Layout.setBackgroundResource(R.drawable.rrone);
                    break;
            }

            // MediaPlayer.create returns a player that is already prepared, so start can follow
            // directly without a prepare call.
            mediaPlayer = MediaPlayer.create(this, res);
            mediaPlayer.start();
        }catch(IllegalStateException e)
        {
            //do nothing
        }
    }



}
