// Stand-in for the ads SDK's AdListener (no ads SDK is served here): only the callback the app uses.
package com.google.android.gms.ads;

/**
 * Told when an interstitial that was shown is closed.
 */
public abstract class AdListener {

    public void onAdClosed() {
    }
}
