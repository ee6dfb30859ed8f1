/*
 * Application subclass that runs once per process. It loads the click and tweet sounds into the
 * library's sound map and sets Glide's view tag id. Then it publishes itself as a static
 * singleton, which the activities use for the ads flag and ad requests.
 */
package com.dalrelio.coloringglittergirls;

import android.app.Application;
import android.os.Bundle;

import com.bumptech.glide.request.target.ViewTarget;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.infocombinat.coloringlib.Sound;

public class MyApplication extends Application {
    private static MyApplication instance;
    private boolean showAds = true;
    private boolean NPA = false;

    @Override
    public void onCreate() {
        super.onCreate();
        initSound();
        initGlide();

        // Assigned last, so getInstance() returns null until onCreate has finished.
        instance = this;
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public AdRequest getAdRequest(){
        Bundle extras = new Bundle();
        extras.putString("max_ad_content_rating", "G");
        extras.putString("npa", "1");
        AdRequest.Builder adBuilder = new AdRequest.Builder();

        adBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras);

        // Also a global side effect: every call resets the SDK-wide configuration to G-rated,
        // child-directed ads.
        RequestConfiguration configuration =
                new RequestConfiguration.Builder()
                        .setMaxAdContentRating("G").setTagForChildDirectedTreatment(1).build();
        MobileAds.setRequestConfiguration(configuration);

        return adBuilder.build();
    }

    private void initGlide(){
        // Glide stores its request on views under this id, leaving the plain view tag free.
        ViewTarget.setTagId(R.id.glide_tag);
    }

    private void initSound(){
        Sound.enableSoundPool();
        // If the sound pool provides no map, no sounds are registered.
        if(Sound.getMap() != null) {
            Sound.getMap().put(Sound.SoundType.CLICK, Sound.loadSound(R.raw.click, this));
            Sound.getMap().put(Sound.SoundType.TWEET, Sound.loadSound(R.raw.tweet, this));
        }
    }

    public boolean getShowAds(){
        return showAds;
    }

    public void setNPA(boolean NPA){
        this.NPA = NPA;
    }
}
