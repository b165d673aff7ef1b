/*
 * Stand-in for Google Play's in-app billing service interface (IInAppBillingService, API 3):
 * only the calls IabHelper makes. Its answers are Google Play's response codes and bundle keys.
 */
package com.android.vending.billing;

import android.os.Bundle;

/**
 * Lacks getSkuDetails and getPurchases of Google Play's interface.
 */
public interface IInAppBillingService {
    int isBillingSupported(int apiVersion, String packageName, String type);

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload);

    int consumePurchase(int apiVersion, String packageName, String purchaseToken);
}
