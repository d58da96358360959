/*
 * Drives recovery of a call-log group on the detail screen. attach builds a billing helper on the
 * view's activity. It then queries the inventory asynchronously to set the purchased flag, and
 * creates a call-log recoverer when the activity has a current record. recoverCallLogs reaches
 * recoverBatch, which hands each not-yet-recovered entry to the recoverer. Each async callback
 * updates the group's recoverState, posts the group on the EventBus and refreshes the view.
 * checkPurchaseAndRecover launches a purchase and runs the same batch when the purchase newly
 * succeeds, and detach cancels the recoverer.
 */
package com.tormedor.mobisaver.mvp.datarecover.calllogs.detail;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import com.tormedor.mobisaver.DataRecoveryCaller;
import com.tormedor.mobisaver.R;
import com.tormedor.mobisaver.bean.ItemEntry;
import com.tormedor.mobisaver.bean.ItemGroup;
import com.tormedor.mobisaver.model.billingutils.BillingHelper;
import com.tormedor.mobisaver.model.billingutils.BillingListeners;
import com.tormedor.mobisaver.model.billingutils.BillingResult;
import com.tormedor.mobisaver.model.billingutils.Inventory;
import com.tormedor.mobisaver.model.billingutils.Purchase;
import com.tormedor.mobisaver.model.datarecover.DataRecoverCallback;
import com.tormedor.mobisaver.model.datarecover.base.DataRecoverer;
import com.tormedor.mobisaver.model.datarecover.recoverer.DataRecovererFactory;
import com.tormedor.mobisaver.util.Analytics;
import com.tormedor.mobisaver.util.DialogHelper;
import com.tormedor.mobisaver.util.LogUtils;
import com.tormedor.mobisaver.util.ResourceUtils;
import com.tormedor.mobisaver.util.ToastUtils;
import com.tormedor.mobisaver.widget.dialog.PurchaseDialog;

import org.greenrobot.eventbus.EventBus;

public class CallLogDetailPresenter implements CalllogDetailContract.Presenter {

    private CalllogDetailContract.CalllogDetailView view;
    /**
     * Null until attach finds a current record; while null, recoverBatch returns at the first item
     * and skips the toast and the event after the loop.
     */
    private DataRecoverer recoverer;
    /**
     * Passed unchanged as the option type of the purchase dialog.
     */
    private int purchaseType = 4;
    private BillingHelper billingHelper;
    /**
     * Changed only from billing callbacks, so it stays false until the inventory query or a
     * purchase reports the product SKU.
     */
    private boolean purchased = false;

    @Override
    public void attach(CalllogDetailContract.CalllogDetailView view) {
        // The view must be an AppCompatActivity, because initBilling casts it to build the billing
        // helper.
        this.view = view;
        initBilling();
    }

    private void initBilling() {
        billingHelper = new BillingHelper((AppCompatActivity) view);
        // The query answers asynchronously; a null or failed result leaves purchased as it was,
        // while a successful one sets it to whether the product SKU is owned.
        billingHelper.queryInventory(new BillingListeners.InventoryListener() {
            @Override
            public void onQueryInventoryFinished(BillingResult s, Inventory purchase) {
                if (s != null && !s.isFailure()) {
                    boolean isSuccess = purchase != null && purchase.getPurchase("tormedor_mobisaver_product") != null;
                    if (isSuccess != purchased) {
                        purchased = isSuccess;
                    }
                }
            }
        });
        // currentRecord is static state shared through the activity; without it no recoverer is
        // created and recovery does nothing.
        if (CalllogDetailActivity.currentRecord != null) {
            // 1 is the group state that onSuccess assigns after a recovery, so an already
            // recovered record shows its status at once.
            if (CalllogDetailActivity.currentRecord.recoverState == 1) {
                view.showRecoveryStatus();
            }
            recoverer = DataRecovererFactory.create(DataRecoveryCaller.SCAN_CALLLOG);
        }
    }

    @Override
    public void detach() {
        // Null when attach found no current record.
        if (recoverer != null) {
            recoverer.cancel();
        }
    }

    @Override
    public void recoverCallLogs(final ItemGroup group) {
        if (!purchased) {
            "debug".equalsIgnoreCase("release");
            // the purchase dialog is never shown in this build
            if (1 == 0) {
                DialogHelper.showPurchaseDialogOptions((Context) view, new PurchaseDialog.PurchaseListener() {
                    @Override
                    public void onPurchaseResult(boolean onSuccess) {
                        if (onSuccess) {
                            checkPurchaseAndRecover(group);
                            Analytics.logEvent((Context) view, "scan_calllog_purchase");
                        }
                    }
                }, true, purchaseType);
                return;
            }
        }
        recoverBatch(group);
    }

    private void recoverBatch(final ItemGroup group) {
        // Entries are handed to the recoverer one after another without waiting for their
        // callbacks, so the status refresh, toast and event after the loop may fire before any
        // result.
        for (final ItemEntry entry : group.items) {
            if (recoverer == null) return;
            if (entry == null) continue;
            // Entries with state 1 are already recovered and are skipped; every other entry is
            // reset to 0 and marks the group running before its recovery starts.
            if (entry.state != 1) {
                entry.state = 0;
                group.markRunning();
                // 恢复数据
                recoverer.recover(entry, new DataRecoverCallback() {
                    @Override
                    public void onSuccess() {
                        LogUtils.logInfo("onSuccess");
                        // Each success sets the group state to 1, and a later error callback for
                        // another entry overwrites it.
                        group.recoverState = 1;
                        group.markRecovered();
                        entry.state = 1;

                        EventBus.getDefault().post(group);
                        view.showRecoveryStatus();
                    }

                    @Override
                    public void onError(int error) {
                        LogUtils.logInfo("onError" + error);
                        // An error code of -1 is kept as -1; every other code becomes -2.
                        if (-1 == error) {
                            group.recoverState = -1;
                        } else {
                            group.recoverState = -2;
                        }
                        EventBus.getDefault().post(group);
                        view.showRecoveryStatus();

                    }
                });
            }
        }
        // Runs once after every entry has been handed off.
        view.showRecoveryStatus();
        ToastUtils.show(ResourceUtils.getString(R.string.activity_contact_toast));
        EventBus.getDefault().post(group);
    }

    public void checkPurchaseAndRecover(final ItemGroup group) {
        billingHelper.launchPurchase(new BillingListeners.OnPurchaseListener() {
            @Override
            public void onPurchaseFinished(BillingResult s, Purchase purchase) {
                // A null result is ignored; a failure with response -1013 shows the
                // purchase-failure view, and other failures do nothing.
                if (s != null) {
                    if (!s.isFailure()) {
                        boolean isSuccess = purchase != null && purchase.getSku().equals("tormedor_mobisaver_product");
                        // Recovery runs only when this result changes the flag, so a repeat
                        // success while already purchased does not start the batch again.
                        if (isSuccess != purchased) {
                            purchased = isSuccess;
                            if (group == null) {
                                return;
                            }
                            recoverBatch(group);
                        }
                    } else if (s.getResponse() == -1013) {
                        view.showPurchaseFailure();
                    }
                }
            }
        });
    }

}
