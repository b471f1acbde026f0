// Stand-in for Google's ad SDK (play-services-ads), which no registry here serves: not the SDK.
package com.google.android.gms.ads;

/** An ad request; it carries nothing. */
public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
