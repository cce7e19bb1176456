// Stand-in for Google Mobile Ads (com.google.android.gms.ads, not served here).
// Listener for interstitial events; callers override onAdClosed().
package com.google.android.gms.ads;

public class AdListener {

    public void onAdClosed() {
    }
}
