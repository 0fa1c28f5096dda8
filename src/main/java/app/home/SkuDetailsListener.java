/*
 * Handles the product-details answer requested after billing setup. Each returned SkuDetails whose
 * SKU contains the sku_name string is stored on the activity and its price is shown. The price
 * spinner is then hidden and the upgrade button is revealed with an UpgradeButtonClickListener, so
 * the button only works once details arrive. The price and currency code of every entry are
 * logged.
 */
package app.home;

import android.util.Log;
import android.view.ViewGroup;

import com.android.billingclient.api.SkuDetails;
import com.livescorecard.cricketlive.R;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

import one.cricket.app.home.ActivityRemoveAds;

public class SkuDetailsListener implements SkuDetailsResponseListener {
  public final ActivityRemoveAds activity;

  public SkuDetailsListener(ActivityRemoveAds activity) {
    this.activity = activity;
  }

  @Override
  public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
    Log.i("ActivityRemoveAds", "onSkuDetailsResponse: " + billingResult.getResponseCode());
    activity.logResponseCode(billingResult.getResponseCode());

    // Failed queries deliver no list
    if (skuDetailsList == null) {
      return;
    }

    // If several entries match, the last one decides skuDetails and the price text.
    for (SkuDetails skuDetails : skuDetailsList) {
      if (skuDetails.getSku().contains(activity.getString(R.string.sku_name))) {
        activity.skuDetails = skuDetails;
        activity.priceText.setText(skuDetails.getPrice());
        activity.priceProgressBar.setVisibility(ViewGroup.GONE);
        activity.upgradeButton.setVisibility(ViewGroup.VISIBLE);
        activity.upgradeButton.setOnClickListener(new UpgradeButtonClickListener(activity));
      }

      Log.i(
          "ActivityRemoveAds",
          "onSkuDetailsResponse: " + skuDetails.getPrice());

      Log.i("ActivityRemoveAds", "onSkuDetailsResponse: " + skuDetails.getPriceCurrencyCode());
    }
  }
}
