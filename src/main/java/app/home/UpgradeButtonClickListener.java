package app.home;

import android.view.View;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;

import one.cricket.app.home.ActivityRemoveAds;

// Starts the purchase of the remove-ads product, with the purchase spinner in place of the button while it starts.
public class UpgradeButtonClickListener implements View.OnClickListener {

    public final ActivityRemoveAds activity;

    public UpgradeButtonClickListener(ActivityRemoveAds activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.upgradeButton.setVisibility(View.GONE);
        activity.purchaseProgressBar.setVisibility(View.VISIBLE);

        BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(activity.skuDetails).build();
        BillingResult result = activity.billingClient.launchBillingFlow(activity, flowParams);
        activity.logResponseCode(result.getResponseCode());

        activity.purchaseProgressBar.setVisibility(View.GONE);
        activity.upgradeButton.setVisibility(View.VISIBLE);
    }
}
