// Stand-in for Google's ad SDK (play-services-ads), which no registry here serves: not the SDK.
package com.google.android.gms.ads;

/** Ad events, for the activities to override; a() is called as an interstitial closes. */
public class AdListener {
    public void a() {
    }

    public void b() {
    }

    public void c() {
    }

    public void d() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
