/*
 * Lets the user try out four outgoing-call voice types by tapping circles; each tap plays a
 * bundled sample, shows the type's name and highlights its color box. One MediaPlayer field holds
 * the current sample, and stopSound stops and releases it before a new sample starts, on back, and
 * on destroy, so only one sample plays at a time. The chosen type is only shown on screen; nothing
 * in this class stores it.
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

public class OutgoingCallSetting extends AppCompatActivity
{
    ImageView backButton;
    RelativeLayout circleLayout1,circleLayout2,circleLayout3,circleLayout4;
    RelativeLayout colorBox1,colorBox2,colorBox3,colorBox4;
    TextView voiceLabel;

    /**
     * Null when no sample is loaded; stopSound sets it back to null, so calling it twice does
     * nothing the second time.
     */
    MediaPlayer mediaPlayer;

    /**
     * The player is stopped and released before the reference is dropped, which frees it for the
     * next MediaPlayer.create.
     */
    private  void stopSound()
    {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopSound();
    }

    /**
     * Maps "Sound1" to "Sound4" to a label, a highlight and a raw sample; the chosen box gets
     * rrone and the other three get rrtwo.
     */
    public void playVoiceType(String voiceType) {

        try {
            stopSound();
            int resourceId;
            switch (voiceType) {
                case "Sound1":
                    this.voiceLabel.setText("Selected Voice Type : Alien");
                    this.colorBox1.setBackgroundResource(R.drawable.rrone);
                    this.colorBox2.setBackgroundResource(R.drawable.rrtwo);
                    this.colorBox3.setBackgroundResource(R.drawable.rrtwo);
                    this.colorBox4.setBackgroundResource(R.drawable.rrtwo);
                    // Example: "Sound3" sets the label to Robot, highlights colorBox3 only and
                    // plays robot_voice_type.
                    resourceId = R.raw.prank_voice_type;
                    break;
                case "Sound2":
                    this.voiceLabel.setText("Selected Voice Type : Young Girl");
                    this.colorBox1.setBackgroundResource(R.drawable.rrtwo);
                    this.colorBox2.setBackgroundResource(R.drawable.rrone);
                    this.colorBox3.setBackgroundResource(R.drawable.rrtwo);
                    this.colorBox4.setBackgroundResource(R.drawable.rrtwo);
                    resourceId = R.raw.young_girl_voice_type;
                    break;
                case "Sound3":
                    this.voiceLabel.setText("Selected Voice Type : Robot");
                    this.colorBox1.setBackgroundResource(R.drawable.rrtwo);
                    this.colorBox2.setBackgroundResource(R.drawable.rrtwo);
                    this.colorBox3.setBackgroundResource(R.drawable.rrone);
                    this.colorBox4.setBackgroundResource(R.drawable.rrtwo);
                    resourceId = R.raw.robot_voice_type;
                    break;
                case "Sound4":
                    this.voiceLabel.setText("Selected Voice Type : Mature Lady");
                    this.colorBox1.setBackgroundResource(R.drawable.rrtwo);
                    this.colorBox2.setBackgroundResource(R.drawable.rrtwo);
                    this.colorBox3.setBackgroundResource(R.drawable.rrtwo);
                    this.colorBox4.setBackgroundResource(R.drawable.rrone);
                    resourceId = R.raw.mature_lady_voice_type;
                    break;
                default:
                    resourceId = 0;
                    break;
            }
            // The previous sample was already released at the top, so this new player replaces it;
            // an IllegalStateException from the player is swallowed, and the label and highlight
            // stay updated.
            mediaPlayer = MediaPlayer.create(this, resourceId);
            mediaPlayer.start();
        }
        catch (IllegalStateException ex)
        {

        }
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_outgoing_call_setting);

         AdManager.getInstance( this).showNativeAd(OutgoingCallSetting.this, (ViewGroup) findViewById(R.id.native_ad_container), new AdManager.NativeAdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailed() {

            }
        },  AdManager.nativeAdType);
        this.voiceLabel = (TextView) findViewById(R.id.tvSelectedVoice);
        this.circleLayout1 = (RelativeLayout) findViewById(R.id.layCircle1);
        this.circleLayout2 = (RelativeLayout) findViewById(R.id.layCircle2);
        this.circleLayout3 = (RelativeLayout) findViewById(R.id.layCircle3);
        this.circleLayout4 = (RelativeLayout) findViewById(R.id.layCircle4);
        this.colorBox1 = (RelativeLayout) findViewById(R.id.layColor1);
        this.colorBox2 = (RelativeLayout) findViewById(R.id.layColor2);
        this.colorBox3 = (RelativeLayout) findViewById(R.id.layColor3);
        this.colorBox4 = (RelativeLayout) findViewById(R.id.layColor4);
        this.backButton=(ImageView)findViewById(R.id.imgBack);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sample is stopped before finish so it does not keep playing while the screen
                // closes.
                stopSound();
                finish();
            }
        });

        // Each circle passes its own key to playVoiceType; tapping the same circle again restarts
        // that sample from the start.
        this.circleLayout1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                OutgoingCallSetting.this.playVoiceType("Sound1");
            }
        });
        this.circleLayout2.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view)
            {
                OutgoingCallSetting.this.playVoiceType("Sound2");
            }
        });
        this.circleLayout3.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                OutgoingCallSetting.this.playVoiceType("Sound3");
            }
        });
        this.circleLayout4.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view)
            {
                OutgoingCallSetting.this.playVoiceType("Sound4");
            }
        });
    }

}
