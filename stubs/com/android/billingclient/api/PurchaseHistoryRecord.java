// Stand-in for Play billing's PurchaseHistoryRecord (com.android.billingclient 4.0): used as a type only;
// the stand-in keeps no purchase history.
package com.android.billingclient.api;

public final class PurchaseHistoryRecord {
}
