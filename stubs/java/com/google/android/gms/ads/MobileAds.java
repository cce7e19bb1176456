// Stand-in for Google Mobile Ads (com.google.android.gms.ads, not served here).
// initialize() does nothing, as there is no ad service to set up.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context, String appId) {
    }
}
