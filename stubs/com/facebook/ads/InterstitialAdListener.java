// Stand-in for the Facebook Audience Network SDK's InterstitialAdListener, which is not served
// here: the callbacks that the app implements, none of which the stand-in InterstitialAd calls.
package com.facebook.ads;

public interface InterstitialAdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
