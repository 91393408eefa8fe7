package com.android.billingclient.api;

/**
 * Stand-in for Play Billing's BillingFlowParams: the product a purchase flow is for.
 */
public final class BillingFlowParams {

    private final String sku;

    BillingFlowParams(String sku) {
        this.sku = sku;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getSku() {
        return sku;
    }

    public static final class Builder {

        private String sku;

        Builder() {
        }

        public Builder setSku(String sku) {
            this.sku = sku;
            return this;
        }

        /** Product ids are unique across types in the stand-in store, so the type is not kept. */
        public Builder setType(String skuType) {
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams(sku);
        }
    }
}
