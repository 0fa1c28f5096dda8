package app.ads;

/**
 * Ad unit ids of the app's ads. These are Google's public test ad units.
 */
public class AdUnitIds {

    public static final String bannerAdUnitId = "ca-app-pub-3940256099942544/6300978111";
    public static final String interstitialAdUnitId = "ca-app-pub-3940256099942544/1033173712";
    public static final String rewardedAdUnitId = "ca-app-pub-3940256099942544/5224354917";
    public static final String nativeAdUnitId = "ca-app-pub-3940256099942544/2247696110";
}
