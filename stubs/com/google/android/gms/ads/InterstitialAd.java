// Stand-in for Google's ad SDK (play-services-ads), which no registry here serves: not the SDK.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/** A full-screen ad: loadAd loads one, show() shows it once, logged, and closes it at once. */
public class InterstitialAd {
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        loaded = true;
    }

    /** Whether an ad is loaded and not shown yet. */
    public boolean isLoaded() {
        return loaded;
    }

    /** Shows the loaded ad; the listener's onAdClosed() hears it close. */
    public void show() {
        loaded = false;
        Log.i("InterstitialAd", "Interstitial shown: " + adUnitId);
        adListener.onAdClosed();
    }
}
