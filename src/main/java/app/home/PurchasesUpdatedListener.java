/*
 * Handles purchase updates for the remove-ads activity. An OK result stores app_ads_pro as true in
 * the app's ads preferences. Each returned purchase whose SKU contains the sku_name string is then
 * consumed through the activity's billing client, and each consume answer goes to its own
 * ConsumeListener.
 */
package app.home;

import android.util.Log;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.livescorecard.cricketlive.R;

import java.util.List;

import one.cricket.app.MyApplication;
import one.cricket.app.home.ActivityRemoveAds;

public class PurchasesUpdatedListener implements com.android.billingclient.api.PurchasesUpdatedListener {

  public final ActivityRemoveAds activity;

  public PurchasesUpdatedListener(ActivityRemoveAds activity) {
    this.activity = activity;
  }

  @Override
  public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
    activity.logResponseCode(billingResult.getResponseCode());
    Log.i("ActivityRemoveAds", "onPurchasesUpdated: " + billingResult.getDebugMessage());
    Log.i("ActivityRemoveAds", "onPurchasesUpdated: " + purchases);

    // The flag is written on any OK result, before the purchase list is checked at all.
    if (billingResult.getResponseCode() == 0) {
      // Store the pro flag in the app preferences
      MyApplication application = MyApplication.instance;
      Log.i("MyApplication", "setIsProUser: true");
      application.getAdsPrefs().edit().putBoolean("app_ads_pro", true).apply();
    }

    // A cancelled or failed purchase delivers no list
    if (purchases == null) {
      return;
    }

    for (Purchase purchase : purchases) {
      // Matching is by substring, so a SKU that contains sku_name as part of a longer string also
      // matches. If several purchases match, each one is consumed.
      if (purchase
          .getSku()
          .contains(activity.getString(R.string.sku_name))) {
        // Consume the matching purchase
        String purchaseToken = purchase.getPurchaseToken();
        ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build();
        ConsumeListener consumeListener = new ConsumeListener(activity);
        activity.billingClient.consumeAsync(consumeParams, consumeListener);
      }
    }
  }
}
