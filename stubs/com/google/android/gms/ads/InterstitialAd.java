// Stand-in for the Google Mobile Ads SDK's InterstitialAd, which is not served here: only the
// members that the app calls. It never loads or shows an ad.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
    }

    /** No ad network is reached: the request is dropped and nothing is loaded. */
    public void loadAd(AdRequest adRequest) {
    }

    /**
     * Always false here; the SDK's answers true once a load has succeeded.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
