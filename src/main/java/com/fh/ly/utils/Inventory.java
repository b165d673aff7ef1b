package com.fh.ly.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Purchases owned, by sku: what QueryInventoryFinishedListener receives. (TestAct declares that
 * listener but never queries the inventory, so nothing here fills it.)
 */
public class Inventory {
    private Map<String, Purchase> mPurchaseMap = new HashMap<>();

    public Purchase getPurchase(String sku) {
        return mPurchaseMap.get(sku);
    }
}
