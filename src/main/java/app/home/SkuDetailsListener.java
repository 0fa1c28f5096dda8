package app.home;

import android.util.Log;
import android.view.ViewGroup;

import com.android.billingclient.api.SkuDetails;
import com.livescorecard.cricketlive.R;

import f.a.a.a.e_2;
import f.a.a.a.i_2;

import java.util.List;

import one.cricket.app.home.ActivityRemoveAds;

public class SkuDetailsListener implements i_2 {
  public final ActivityRemoveAds activity;

  public SkuDetailsListener(ActivityRemoveAds activity) {
    this.activity = activity;
  }

  @Override
  public void a(e_2 billingResult, List<SkuDetails> skuDetailsList) {
    Log.i("ActivityRemoveAds", "onSkuDetailsResponse: " + billingResult.a);
    activity.logResponseCode(billingResult.a);

    // Failed queries deliver no list
    if (skuDetailsList == null) {
      return;
    }

    for (SkuDetails skuDetails : skuDetailsList) {
      if (skuDetails.a().contains(activity.getString(R.string.sku_name))) {
        activity.skuDetails = skuDetails;
        activity.priceText.setText(skuDetails.b.optString("price"));
        activity.priceProgressBar.setVisibility(ViewGroup.GONE);
        activity.upgradeButton.setVisibility(ViewGroup.VISIBLE);
        activity.upgradeButton.setOnClickListener(new UpgradeButtonClickListener(activity));
      }

      Log.i(
          "ActivityRemoveAds",
          "onSkuDetailsResponse: " + skuDetails.b.optString("price"));

      Log.i("ActivityRemoveAds", "onSkuDetailsResponse: " + skuDetails.b.optString("price_currency_code"));
    }
  }
}
