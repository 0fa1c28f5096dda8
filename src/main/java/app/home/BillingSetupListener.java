/*
 * Handles the result of connecting the billing client for the remove-ads screen. On success, it
 * asks Play Billing for the details of the in-app product named by the sku_name string. The answer
 * goes to a SkuDetailsListener bound to the same activity.
 */
package app.home;

import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetailsParams;
import com.livescorecard.cricketlive.R;

import java.util.ArrayList;

import one.cricket.app.home.ActivityRemoveAds;

public class BillingSetupListener implements BillingClientStateListener {

  public final ActivityRemoveAds activity;

  public BillingSetupListener(ActivityRemoveAds activity) {
    this.activity = activity;
  }

  @Override
  public void onBillingSetupFinished(BillingResult billingResult) {
    activity.logResponseCode(billingResult.getResponseCode());
    Log.i("ActivityRemoveAds", "onBillingSetupFinished: " + billingResult.getDebugMessage());
    // The product query starts only on OK (response code 0). Any other code is only logged and
    // reported to the activity.
    if (billingResult.getResponseCode() == 0) {
      // Query the details of the in-app product
      ArrayList<String> skus = new ArrayList<>();
      skus.add(activity.getString(R.string.sku_name));
      ArrayList<String> skuList = new ArrayList<>(skus);
      BillingClient client = activity.billingClient;
      SkuDetailsListener skuDetailsListener = new SkuDetailsListener(activity);
      client.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setSkusList(skuList).setType("inapp").build(), skuDetailsListener);
    }
  }

  /**
   * A lost connection is ignored here, and no reconnect is started.
   */
  @Override
  public void onBillingServiceDisconnected() {
  }
}
