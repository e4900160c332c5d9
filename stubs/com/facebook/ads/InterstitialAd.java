// Stand-in for the Facebook Audience Network SDK's InterstitialAd, which is not served here: only
// the members that the app calls. It never loads or shows an ad.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener adListener) {
    }

    /** No ad network is reached: nothing is loaded. */
    public void loadAd() {
    }

    /**
     * Always false here; the SDK's answers true once a load has succeeded.
     */
    public boolean isAdLoaded() {
        return false;
    }

    public void show() {
    }
}
