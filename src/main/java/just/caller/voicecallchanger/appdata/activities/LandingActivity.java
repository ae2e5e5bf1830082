/*
 * Home menu. It shows a native banner, then offers three image options that lead to recording, the
 * saved creations list, and the during-call settings screen. Each option first asks AdManager for
 * an interstitial and starts the next screen only from its close callback. onResume asks for an
 * app-open ad each time the screen comes back to the front.
 */
package just.caller.voicecallchanger.appdata.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.pesonal.adsdk.AdManager;

import just.caller.voicecallchanger.R;

public class LandingActivity extends AppCompatActivity {

    ImageView firstOption,secondOption,thirdOption;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_landing);

        // This screen uses showNativeBanner while the other screens call showNativeAd; both fill
        // the same native_ad_container id, and the load results are ignored.
        AdManager.getInstance(this).showNativeBanner(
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

        // The three options are bound by id, lay1 to lay3, in the same order as the three handlers
        // below.
        firstOption=(ImageView)findViewById(R.id.lay1);
        secondOption=(ImageView)findViewById(R.id.lay2);
        thirdOption=(ImageView)findViewById(R.id.lay3);



        firstOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Navigation happens only inside onAdClosed, so reaching VoiceRecordActivity
                // depends on AdManager calling that listener.
                AdManager.getInstance(LandingActivity.this).showInterstitialAd(
                        LandingActivity.this,
                        new AdManager.InterstitialCloseListener() {
                            @Override
                            public void onAdClosed() {
                                startActivity(new Intent(LandingActivity.this, VoiceRecordActivity.class));
                            }
                        });

            }
        });

        secondOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdManager.getInstance(LandingActivity.this).showInterstitialAd(
                        LandingActivity.this,
                        new AdManager.InterstitialCloseListener() {
                            @Override
                            public void onAdClosed() {
                                // The second option opens the saved creations list after the
                                // interstitial closes.
                                startActivity(new Intent(LandingActivity.this, MyCreationActivity.class));
                            }
                        });

            }
        });

        thirdOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AdManager.getInstance(LandingActivity.this).showInterstitialAd(
                        LandingActivity.this,
                        new AdManager.InterstitialCloseListener() {
                            @Override
                            public void onAdClosed() {
                                // The third option opens the during-call settings menu after the
                                // interstitial closes.
                                startActivity(new Intent(LandingActivity.this, DuringCallSettingsActivity.class));
                            }
                        });
            }
        });

    }

    /**
     * onResume runs after onCreate and again every time the user returns from one of the three
     * screens, so an app-open ad is requested on each return, not only at launch.
     */
    @Override
    protected void onResume() {
        super.onResume();

        AdManager.getInstance(this).showAppOpenAd(
                this,
                new AdManager.AppOpenAdListener() {
                    @Override
                    public void onAdLoaded() {

                    }

                    @Override
                    public void onAdFailed() {

                    }
                },
                AdManager.appOpenAdPlacement);
    }
}
