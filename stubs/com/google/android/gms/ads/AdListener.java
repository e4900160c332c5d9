// Stand-in for the Google Mobile Ads SDK's AdListener, which is not served here: the callbacks
// that the app overrides, none of which the stand-in InterstitialAd ever calls.
package com.google.android.gms.ads;

/**
 * Lacks the SDK's other callbacks, such as onAdFailedToLoad.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
