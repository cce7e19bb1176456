// Stand-in for Google Mobile Ads (com.google.android.gms.ads, not served here).
// An empty ad request, built with new AdRequest.Builder().build().
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
