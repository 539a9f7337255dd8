/*
 * When the splash ad closes, starts MainActivity, initializes AdManager with the splash activity,
 * and finishes the splash activity.
 */
package com.dradetra.forexnews.ActivitiesFragments;

import android.content.Intent;

import com.google.android.gms.ads.AdListener;
import com.dradetra.forexnews.AdManager;

class SplashAdCallback extends AdListener {

    final SplashScreenA activity;

    SplashAdCallback(SplashScreenA activity) {

        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        activity.startActivity(new Intent(activity, MainActivity.class));
        AdManager.initialize(activity);
        // Finishing removes the splash screen from the back stack.
        activity.finish();
    }
}
