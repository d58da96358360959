/*
 * Stand-in for the app's Google Play billing helper classes (model.billingutils): the callbacks a
 * BillingHelper answers through.
 */
package com.tormedor.mobisaver.model.billingutils;

public final class BillingListeners {

    public interface InventoryListener {
        void onQueryInventoryFinished(BillingResult result, Inventory inventory);
    }

    public interface OnPurchaseListener {
        void onPurchaseFinished(BillingResult result, Purchase purchase);
    }
}
