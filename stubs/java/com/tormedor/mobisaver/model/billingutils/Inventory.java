/*
 * Stand-in for the app's Google Play billing helper classes (model.billingutils): the purchases the
 * user owns, by SKU.
 */
package com.tormedor.mobisaver.model.billingutils;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
    private final Map<String, Purchase> purchases = new HashMap<>();

    void addPurchase(Purchase purchase) {
        purchases.put(purchase.getSku(), purchase);
    }

    /** The purchase of that SKU, or null when it is not owned. */
    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }
}
