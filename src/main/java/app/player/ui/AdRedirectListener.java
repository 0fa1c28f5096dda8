/*
 * Full-screen ad callback that sends the user on to a prepared Intent once an interstitial is
 * dismissed or fails to show, then asks InterstitialAdHelper to load the next ad. When the ad
 * shows, it records the current time as the last ad time on the application and clears the
 * helper's stored interstitial.
 */
package app.player.ui;

import android.content.Intent;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import java.util.Calendar;

import app.ads.InterstitialAdHelper;
import one.cricket.app.MyApplication;
import one.cricket.app.player.PlayerProfileActivity;

public class AdRedirectListener extends FullScreenContentCallback {

    public final PlayerProfileActivity activity;
    public final Intent intent;

    public AdRedirectListener(PlayerInfoDataAdapter.AboutHimSpan aboutHimSpan, PlayerProfileActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        activity.startActivity(intent);
        InterstitialAdHelper.getInstance().loadAd(activity);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError errorCode) {
        activity.startActivity(intent);
        InterstitialAdHelper.getInstance().loadAd(activity);
    }

    @Override
    public void onAdShowedFullScreenContent() {
        MyApplication.instance.setLastAdTime(Calendar.getInstance().getTimeInMillis());
        InterstitialAdHelper.getInstance().interstitial = null;
    }

}
