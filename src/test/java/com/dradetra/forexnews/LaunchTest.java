/*
 * Robolectric tests of the launch path. The launcher intent opens SplashScreenA, which after its
 * delay opens MainActivity online or NoInternetActivity offline. If an interstitial ad loads
 * first, it is shown and the main screen opens only once the ad closes. AdManager's static ad is
 * read directly to drive loading and showing and to count load requests.
 */
package com.dradetra.forexnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradetra.forexnews.ActivitiesFragments.MainActivity;
import com.dradetra.forexnews.ActivitiesFragments.SplashScreenA;
import com.dradetra.forexnews.util.ScreenSize;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /** Creates the launcher's activity; the splash delay starts then. */
    private ActivityController<SplashScreenA> launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The manifest must name the splash as the launcher activity.
        assertEquals(SplashScreenA.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(SplashScreenA.class, launcher).create();
    }

    private static void passSplashDelay() {
        // Advances the paused main looper by 3000 ms, enough for the splash's delayed task to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
    }

    @Test
    public void onlineWithoutAdOpensMainScreen() {
        ActivityController<SplashScreenA> controller = launch();
        SplashScreenA splash = controller.get();
        // The splash logo's animation lasts 1500 ms, and creating the splash has already recorded
        // a positive screen size.
        assertEquals(1500, splash.findViewById(R.id.splashscreen_imageview_id).getAnimation().getDuration());
        assertTrue(ScreenSize.height > 0 && ScreenSize.width > 0);
        controller.start().resume().visible();
        // Before the delay passes, nothing has been started.
        assertNull(shadowOf(splash).getNextStartedActivity());

        passSplashDelay();

        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void offlineOpensNoInternetScreen() {
        // With no active network the app treats the device as offline.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SplashScreenA splash = launch().get();
        passSplashDelay();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(NoInternetActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        NoInternetActivity screen = Robolectric.buildActivity(NoInternetActivity.class, next).setup().get();
        ViewGroup content = screen.findViewById(android.R.id.content);
        // The message is the first child of the first view in the content frame.
        assertEquals(screen.getString(R.string.no_internet), ((TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getText());
    }

    @Test
    public void loadedAdIsShownAndItsCloseOpensMainScreen() {
        SplashScreenA splash = launch().get();
        InterstitialAd shownAd = AdManager.interstitialAd;
        shownAd.makeAdAvailable();

        // Runs main-looper tasks one at a time until the ad is no longer loaded, that is, until it
        // has been shown; stopping there leaves the close callback unrun.
        while (shownAd.isLoaded()) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // Shown, not closed yet: the splash waits.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        // Running the remaining tasks closes the ad.
        shadowOf(Looper.getMainLooper()).idle();
        // Closed: the splash's callback opened the main screen.
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Closing put a new ad in AdManager, and that ad has made one load request of its own.
        assertNotSame(shownAd, AdManager.interstitialAd);
        assertEquals(1, AdManager.interstitialAd.getLoadRequests());
        // The splash's callback replaced AdManager's listener, so the shown ad loaded nothing more.
        assertEquals(1, shownAd.getLoadRequests());
    }

    @Test
    public void adManagerLoadsNextAdWhenAnAdCloses() {
        // Initializing creates the ad and requests the first load.
        AdManager.initialize(RuntimeEnvironment.getApplication());
        InterstitialAd ad = AdManager.interstitialAd;
        assertEquals(1, ad.getLoadRequests());
        ad.makeAdAvailable();

        // Showing the ad and then idling the main looper closes it, and AdManager's own listener
        // requests the next load, making two.
        ad.show();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, ad.getLoadRequests());
    }
}
