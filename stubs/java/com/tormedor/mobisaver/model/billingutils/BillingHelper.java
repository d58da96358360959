/*
 * Stand-in for the app's Google Play billing helper (model.billingutils.BillingHelper). There is no
 * Play billing service here, so it always answers unpaid: queryInventory delivers an OK result with
 * an inventory that holds no purchase, and launchPurchase fails with BILLING_UNAVAILABLE and no
 * purchase. Answers come later on the main thread, as the real service's would.
 * Only a test may make it answer paid, by its own call to setPurchasedSkusForTest; nothing in the
 * app calls it.
 */
package com.tormedor.mobisaver.model.billingutils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class BillingHelper {
    private static volatile String[] purchasedSkusForTest = new String[0];

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** The activity would host Play's purchase screen; this stand-in opens none. */
    public BillingHelper(Activity activity) {
    }

    /** Test hook: the SKUs the stand-in then reports as owned and sells; none (unpaid) by default. */
    public static void setPurchasedSkusForTest(String... skus) {
        purchasedSkusForTest = skus.clone();
    }

    public void queryInventory(final BillingListeners.InventoryListener listener) {
        final String[] skus = purchasedSkusForTest;
        mainHandler.post(new Runnable() {
            @Override public void run() {
                Inventory inventory = new Inventory();
                for (String sku : skus) {
                    inventory.addPurchase(new Purchase(sku));
                }
                listener.onQueryInventoryFinished(new BillingResult(BillingResult.RESPONSE_OK), inventory);
            }
        });
    }

    public void launchPurchase(final BillingListeners.OnPurchaseListener listener) {
        final String[] skus = purchasedSkusForTest;
        mainHandler.post(new Runnable() {
            @Override public void run() {
                if (skus.length == 0) {
                    listener.onPurchaseFinished(new BillingResult(BillingResult.RESPONSE_BILLING_UNAVAILABLE), null);
                } else {
                    listener.onPurchaseFinished(new BillingResult(BillingResult.RESPONSE_OK), new Purchase(skus[0]));
                }
            }
        });
    }
}
