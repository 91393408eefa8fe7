package com.android.billingclient.api;

/**
 * Stand-in for Play Billing's SkuDetailsResponseListener (the 1.0-era form with SkuDetailsResult).
 */
public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(SkuDetails.SkuDetailsResult result);
}
