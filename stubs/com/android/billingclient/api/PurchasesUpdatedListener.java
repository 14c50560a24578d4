// Stand-in for Play billing's PurchasesUpdatedListener (com.android.billingclient 4.0).
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {

    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
