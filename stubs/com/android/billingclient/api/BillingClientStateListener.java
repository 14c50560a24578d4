// Stand-in for Play billing's BillingClientStateListener (com.android.billingclient 4.0).
package com.android.billingclient.api;

public interface BillingClientStateListener {

    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
