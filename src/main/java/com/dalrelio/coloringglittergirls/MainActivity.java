/*
 * Start screen: pulses the play button, makes the privacy-policy link clickable, initializes the
 * Mobile Ads SDK and, when ads are enabled, the interstitial manager. Music follows the same
 * continueMusic scheme as the coloring screen. goSelection sets it true before opening the
 * selection screen so onPause keeps music running. initSoundOnOff sets it false after starting
 * music so leaving the app pauses it.
 */
package com.dalrelio.coloringglittergirls;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.MobileAds;
import com.infocombinat.coloringlib.Sound;
import com.dalrelio.coloringglittergirls.selection.SelectionActivity;
import com.dalrelio.coloringglittergirls.util.InterstitialManager;
import com.dalrelio.coloringglittergirls.util.MusicManager;

public class MainActivity extends AppCompatActivity {

    private boolean continueMusic = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ImageButton imagePlay = findViewById(R.id.playGame);
        Animation animPulse = AnimationUtils.loadAnimation(this, R.anim.play);
        imagePlay.startAnimation(animPulse);

        initLinks();
        initAds();
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    @Override
    protected void onResume() {
        super.onResume();
        initSoundOnOff();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(!continueMusic)
            MusicManager.pause();
    }

    private void initLinks(){
        TextView tvPrivacyPolicyLink = findViewById(R.id.privacyPolicyLink);
        tvPrivacyPolicyLink.setLinkTextColor(getResources().getColor(R.color.colorStartLink));
        // LinkMovementMethod makes links in the text respond to taps; without it they display but
        // do nothing.
        tvPrivacyPolicyLink.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void initAds(){
        // Initializes the SDK each time this screen is created, using the application context so
        // no activity is retained.
        MobileAds.initialize(getApplicationContext());

        if(MyApplication.getInstance().getShowAds())
            InterstitialManager.getInstance(this);

    }

    private void initSoundOnOff(){
        if(MusicManager.isSoundEnable()) {
            continueMusic = false;
            MusicManager.start(this,0);
        }
        else {
            if(!continueMusic)
                MusicManager.pause();
        }
    }

    public void goSelection(View v){
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        Sound.playSound(Sound.SoundType.CLICK);

        Intent intent = new Intent(this,SelectionActivity.class);
        continueMusic = true;
        startActivity(intent);
    }

    public void onBirdClick(View view){
        Sound.playSound(Sound.SoundType.TWEET);
    }
}
