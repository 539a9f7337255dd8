// Stand-in for the ads SDK's InterstitialAd (no ads SDK and no ad server here). loadAd never fills an
// ad by itself: only a test's own call to makeAdAvailable does. show() of an available ad counts as
// shown and dismissed: the listener set at that moment gets onAdClosed on the main thread afterwards.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {

    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;
    private int loadRequests;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Counts the request; there is no ad server to fill it. */
    public void loadAd(AdRequest adRequest) {
        loadRequests++;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        // Only onAdClosed is called here, while the real SDK also calls onAdOpened when the ad
        // appears.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null) {
                adListener.onAdClosed();
            }
        });
    }

    /** For tests only: an ad is ready to show. */
    public void makeAdAvailable() {
        loaded = true;
    }

    /** For tests only: how many times loadAd was called. */
    public int getLoadRequests() {
        return loadRequests;
    }
}
