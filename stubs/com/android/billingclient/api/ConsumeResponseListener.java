// Stand-in for Play billing's ConsumeResponseListener (com.android.billingclient 4.0).
package com.android.billingclient.api;

public interface ConsumeResponseListener {

    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
