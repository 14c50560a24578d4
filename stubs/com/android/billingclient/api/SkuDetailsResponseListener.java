// Stand-in for Play billing's SkuDetailsResponseListener (com.android.billingclient 4.0).
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {

    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
