// Stand-in for com.google.android.gms.ads.MobileAds (Google Mobile Ads SDK).
// Plain stand-in for the ad network: there is nothing to start, and every ad load reports no fill.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context) {
    }
}
