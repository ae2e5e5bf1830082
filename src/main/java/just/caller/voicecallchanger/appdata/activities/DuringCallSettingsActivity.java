/*
 * Full-screen menu screen that shows a native ad and offers a back button plus two image buttons,
 * each opening one of the call-setting screens.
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

public class DuringCallSettingsActivity extends AppCompatActivity {

    ImageView backButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The flag goes on the window before setContentView, so the layout is inflated already
        // without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_during_call_settings);

        // Both listener callbacks are empty, so the screen looks and behaves the same whether the
        // ad loads or fails.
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
        // The casts assume these ids are ImageViews in activity_during_call_settings; a different
        // view type there would throw ClassCastException here.
        backButton=(ImageView)findViewById(R.id.imgBack);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back goes through onBackPressed, so pressing the on-screen arrow behaves the
                // same as the system back key.
                onBackPressed();
            }
        });

        ((ImageView)findViewById(R.id.layIncCallSettings)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap starts a new instance on top of this screen, and this screen stays in
                // the back stack.
                startActivity(new Intent(DuringCallSettingsActivity.this, IncOutCallSettingActivity.class));
            }
        });

        ((ImageView)findViewById(R.id.layOutCallSettings)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The outgoing option opens OutgoingCallSetting, not IncOutCallSettingActivity, so
                // the two buttons lead to different screens.
                startActivity(new Intent(DuringCallSettingsActivity.this, OutgoingCallSetting.class));
            }
        });

    }
}
