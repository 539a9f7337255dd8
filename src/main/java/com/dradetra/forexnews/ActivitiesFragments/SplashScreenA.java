/*
 * Shows the splash image with an animation, starts loading an interstitial ad and records the
 * screen size in ScreenSize, then moves on after three seconds. With no network it opens
 * NoInternetActivity. With a network and no ad ready it opens MainActivity. If an ad is loaded, it
 * shows the ad and leaves the next step to SplashAdCallback, without finishing here.
 */
package com.dradetra.forexnews.ActivitiesFragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.dradetra.forexnews.AdManager;
import com.dradetra.forexnews.NoInternetActivity;
import com.dradetra.forexnews.R;
import com.dradetra.forexnews.util.AppUtils;
import com.dradetra.forexnews.util.ScreenSize;
import com.dradetra.forexnews.util.SessionPrefs;

public class SplashScreenA extends AppCompatActivity {

    ImageView splashImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splashscreen);

        // Loading starts here so that an ad may be ready when the three-second delay ends.
        AdManager.initialize(SplashScreenA.this);


        SessionPrefs mSessionPrefs= new SessionPrefs(SplashScreenA.this);
        splashImage=findViewById(R.id.splashscreen_imageview_id);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // Pixel sizes go into static fields of ScreenSize, where later code can read them without
        // a Context.
        ScreenSize.height  = displayMetrics.heightPixels;
        ScreenSize.width  = displayMetrics.widthPixels;


        Animation hyperspaceJump = AnimationUtils.loadAnimation(SplashScreenA.this ,R.anim.anim);
        splashImage.startAnimation(hyperspaceJump);

        new Handler().postDelayed(() -> {
                    Intent i;
                    if (AppUtils.isNetworkConnected(SplashScreenA.this)) {
                        // Show the loaded ad first; its callback continues to the main screen
                        if(AdManager.interstitialAd.isLoaded()){
                            AdManager.interstitialAd.show();
                            // This replaces the reloading listener that AdManager.initialize set,
                            // so closing this ad goes through SplashAdCallback instead.
                            AdManager.interstitialAd.setAdListener(new SplashAdCallback(SplashScreenA.this));
                            return;
                        }else {
                            i=new Intent(SplashScreenA.this, MainActivity.class);
                        }
                    } else {
                        i=new Intent(SplashScreenA.this,NoInternetActivity.class);
                    }
                    // finish removes the splash screen, so pressing back from the next screen does
                    // not return to it.
                    startActivity(i);
                    finish();
                },
                3000);
    }
}
