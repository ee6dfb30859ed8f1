/*
 * Keeps one process-wide interstitial ad and loads a new one after each use. The first getInstance
 * call stores its context, reads the ad unit id from resources and starts a load; later calls
 * return the same object and ignore their context. The loaded ad lives in mInterstitialAd, which
 * the load, show and full-screen callbacks all read and clear. showInterstitial shows the ad when
 * one is present and otherwise only starts a load.
 */
package com.dalrelio.coloringglittergirls.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.dalrelio.coloringglittergirls.MyApplication;
import com.dalrelio.coloringglittergirls.R;

public class InterstitialManager {
    private static InterstitialManager singleton;
    protected Context context;
    private String INTERSTITIAL_AD_UNIT_ID;
    private int failedCounter;
    private InterstitialAd mInterstitialAd;

    private InterstitialManager(Context context) {
        createInterstitial(context);
    }

    public static InterstitialManager getInstance(Context context) {
        if (singleton == null)
            singleton = new InterstitialManager(context);
        return singleton;
    }

    public void setListeners(FullScreenUserCallback fullScreenUserCallback) {
        // With no ad loaded this does nothing, and the user callback is not kept for later; each
        // new load installs a plain FullScreenCallbackListener, so setListeners must be called
        // again for every new ad.
        if (null != mInterstitialAd)
            mInterstitialAd.setFullScreenContentCallback(
                    new FullScreenCallbackListener() {
                        @Override
                        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                            // Calling super first runs the internal clear-and-reload before the
                            // user's callback sees the event.
                            super.onAdFailedToShowFullScreenContent(adError);
                            fullScreenUserCallback.onAdFailedToShowFullScreenContent(adError);
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent();
                            fullScreenUserCallback.onAdDismissedFullScreenContent();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            super.onAdShowedFullScreenContent();
                            fullScreenUserCallback.onAdShowedFullScreenContent();
                        }
                    });
    }

    public void showInterstitial(Activity activity) {
        if (mInterstitialAd != null) {
            Log.i("ADS", "showInterstitial");
            mInterstitialAd.show(activity);
        } else {
            // When no ad is ready, this call shows nothing and only starts a load, so a later call
            // may find an ad.
            loadInterstitial();
        }
    }

    public InterstitialAd getInterstitial() {
        return mInterstitialAd;
    }

    private void createInterstitial(Context context) {
        this.context = context;
        // The ad unit id is read once at creation and reused for every load.
        INTERSTITIAL_AD_UNIT_ID = context.getString(R.string.interstitial_ad_unit_id);
        loadInterstitial();
    }

    private void loadInterstitial() {
        // Each load asks MyApplication for the request to send.
        AdRequest adRequest = MyApplication.getInstance().getAdRequest();

        InterstitialAd.load(context, INTERSTITIAL_AD_UNIT_ID, adRequest, new InterstitialAdLoadCallback() {

            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                super.onAdLoaded(interstitialAd);
                Log.i("ADS", "onAdLoaded");
                mInterstitialAd = interstitialAd;

                // Attaching the internal callback to every loaded ad is what makes a dismissed or
                // failed ad start the next load.
                mInterstitialAd.setFullScreenContentCallback(new FullScreenCallbackListener());
                mInterstitialAd.setOnPaidEventListener(new OnPaidListener());
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                // A failed load leaves no ad and does not retry by itself; the next
                // showInterstitial call starts another load.
                mInterstitialAd = null;
                failedCounter++;
                Log.i("ADS", "onAdFailedToLoad");
            }

        });
    }

    protected class OnPaidListener implements OnPaidEventListener {
        @Override
        public void onPaidEvent(@NonNull AdValue adValue) {
            Log.i("ADS", "onPaidEvent");
            // A paid event also starts a new load, which replaces mInterstitialAd when it
            // completes.
            loadInterstitial();

        }
    }

    protected class FullScreenCallbackListener extends FullScreenContentCallback {

        @Override
        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
            Log.i("ADS", "onAdFailedToShowFullScreenContent");
            // Clearing before reloading keeps showInterstitial from retrying an ad that could not
            // be shown.
            mInterstitialAd = null;
            loadInterstitial();
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            Log.i("ADS", "onAdDismissedFullScreenContent");
            // Cleared so showInterstitial does not show the used ad again before the new load.
            mInterstitialAd = null;
            loadInterstitial();
        }
    }

    /**
     * Every method is an empty default, so callers override only the events they need.
     */
    public static class FullScreenUserCallback {
        public void onAdFailedToShowFullScreenContent(AdError adError) {
        }

        public void onAdDismissedFullScreenContent() {
        }

        public void onAdShowedFullScreenContent() {
        }
    }
}
