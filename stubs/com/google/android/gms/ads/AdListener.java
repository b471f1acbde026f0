// Stand-in for Google's ad SDK (play-services-ads), which no registry here serves: not the SDK.
package com.google.android.gms.ads;

/** Ad events, for the activities to override; onAdClosed() is called as an interstitial closes. */
public class AdListener {
    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
