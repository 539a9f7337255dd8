/*
 * Holds one shared interstitial ad in a static field. initialize creates and loads it, and it
 * loads again each time it is closed. initialize must run before interstitialAd is read, or the
 * field is null.
 */
package com.dradetra.forexnews;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdManager {

    public static InterstitialAd interstitialAd;

    public static void initialize(Context context) {
        // Each call creates a new ad object and replaces the one held.
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // Load the next ad as soon as the current one is done
        interstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
                loadAd();
            }
        });

        loadAd();
    }

    protected static void loadAd(){
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

}
