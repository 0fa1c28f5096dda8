package app.ads;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

/**
 * The interstitial shown before a match opens from the home list.
 * The caller sets the match Intent with setIntent, then calls show: the listener gets the Intent back
 * once the ad is closed, or at once when no ad is loaded.
 */
public class InterstitialAdManager extends InterstitialAdHelper {

    public interface OnInterstitialClosedListener {
        void onClosed(Intent intent);
    }

    private static InterstitialAdManager instance;

    public OnInterstitialClosedListener listener;
    private Intent intent;

    public static InterstitialAdManager getInstance() {
        if (instance == null) {
            instance = new InterstitialAdManager();
        }
        return instance;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public void show(final Activity activity) {
        final Intent next = intent;
        if (interstitial == null) {
            listener.onClosed(next);
            return;
        }
        InterstitialAd ad = interstitial;
        interstitial = null;
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                listener.onClosed(next);
                loadAd(activity);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError error) {
                onAdDismissedFullScreenContent();
            }
        });
        ad.show(activity);
    }
}
