/*
 * Stand-in for the app's Google Play billing helper classes (model.billingutils): one owned item.
 */
package com.tormedor.mobisaver.model.billingutils;

public class Purchase {
    private final String sku;

    Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
