// Stand-in for com.google.android.gms.ads.AdSize (Google Mobile Ads SDK): the size of a banner. Nothing ever
// fills a banner here (see AdView), so no size is kept.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {

    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize();
    }
}
