// Stand-in for com.android.billingclient.api.BillingFlowParams (Google Play Billing Library 3.x):
// the product a billing flow is launched for. Every flow here ends cancelled, so the product is not kept.
package com.android.billingclient.api;

public class BillingFlowParams {

    private BillingFlowParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {

        private Builder() {
        }

        public Builder setSkuDetails(SkuDetails skuDetails) {
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams();
        }
    }
}
