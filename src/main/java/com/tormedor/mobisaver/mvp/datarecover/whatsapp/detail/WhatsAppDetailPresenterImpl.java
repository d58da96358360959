/*
 * setRecord() is expected before attach(), which registers on the EventBus, starts a billing
 * inventory query and copies the chat's messages into its own list before showing them; detach()
 * only unregisters. Selection changes and recovery requests go out as events, and three
 * subscriptions refresh the recover button and the list when the scan list is rebuilt or recovery
 * progresses. purchased starts false and changes only through the inventory query or a purchase
 * flow.
 */
package com.tormedor.mobisaver.mvp.datarecover.whatsapp.detail;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import com.tormedor.mobisaver.bean.BeanTypes;
import com.tormedor.mobisaver.bean.CommonSettingBean;
import com.tormedor.mobisaver.bean.DateGroup;
import com.tormedor.mobisaver.bean.FileItem;
import com.tormedor.mobisaver.model.billingutils.BillingHelper;
import com.tormedor.mobisaver.model.billingutils.BillingListeners;
import com.tormedor.mobisaver.model.billingutils.BillingResult;
import com.tormedor.mobisaver.model.billingutils.Inventory;
import com.tormedor.mobisaver.model.billingutils.Purchase;
import com.tormedor.mobisaver.util.Analytics;
import com.tormedor.mobisaver.util.DialogHelper;
import com.tormedor.mobisaver.widget.dialog.PurchaseDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the messages of one chat. Checking a message changes the chat's selection; recovering
 * posts the chat, and the scan screen's presenter recovers its checked messages.
 */
public class WhatsAppDetailPresenterImpl implements WhatsAppDetailContract.WhatsAppDetailPresenter {
    private WhatsAppDetailContract.WhatsAppDetailView view;
    private DateGroup record;
    private CommonSettingBean setting;
    /**
     * The list handed to showItems; it is refilled in place rather than replaced so the view keeps
     * showing it.
     */
    private List<FileItem> items = new ArrayList<>();
    private BillingHelper billingHelper;
    /**
     * Request code passed to the purchase dialog.
     */
    private int purchaseRequestCode = 5;
    /**
     * Set asynchronously by the inventory query, so it can still be false when recovery is first
     * requested.
     */
    private boolean purchased = false;

    @Override
    public void attach(WhatsAppDetailContract.WhatsAppDetailView view) {
        this.view = view;
        EventBus.getDefault().register(this);
        initBilling();

        // Without a record the list stays empty and the empty view is shown.
        if (record != null) {
            items.addAll(record.items);
        }
        view.showItems(items);
        if (items.isEmpty()) {
            view.showEmpty();
        } else {
            // The chat opens at the message its row shows.
            int last = items.lastIndexOf(new FileItem(record.stamp));
            if (last >= 0) {
                view.scrollToPosition(last);
            }
        }
        updateRecoverEnabled();
    }

    private void initBilling() {
        // The view must be an AppCompatActivity, or this cast throws.
        billingHelper = new BillingHelper((AppCompatActivity) view);
        billingHelper.queryInventory(new BillingListeners.InventoryListener() {
            @Override
            public void onQueryInventoryFinished(BillingResult result, Inventory inv) {
                // A failed or missing result leaves purchased as it was.
                if (result == null || result.isFailure()) {
                    return;
                }
                // Holding a purchase of the product SKU in the inventory counts as purchased;
                // otherwise the flag can also turn back to false.
                boolean truePurchased = inv != null && inv.getPurchase("tormedor_mobisaver_product") != null;
                if (truePurchased != purchased) {
                    purchased = truePurchased;
                }
            }
        });
    }

    @Override
    public void detach() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setSetting(CommonSettingBean setting) {
        this.setting = setting;
    }

    @Override
    public void setRecord(DateGroup record) {
        this.record = record;
    }

    @Override
    public DateGroup getRecord() {
        return record;
    }

    @Override
    public CommonSettingBean getSetting() {
        return setting;
    }

    @Override
    public void checkPurchaseAndRecover() {
        if (!purchased) {
            // the purchase dialog branch is disabled, as on the other detail screens
            if (1 == 0) {
                DialogHelper.showPurchaseDialogOptions((Context) view, new PurchaseDialog.PurchaseListener() {
                    @Override
                    public void onPurchaseResult(boolean success) {
                        if (success) {
                            verifyPurchase();
                            Analytics.logEvent((Context) view, "scan_whatsapp_purchase");
                        }
                    }
                }, true, purchaseRequestCode);
                return;
            }
        }
        // Because the inner condition is never true, every call reaches this line whether or not
        // purchased is set.
        startRecovery();
    }

    private void startRecovery() {
        if (record == null) {
            return;
        }
        // The button and the list are refreshed right after posting.
        EventBus.getDefault().post(record);
        updateRecoverEnabled();
        view.notifyDataChanged();
    }

    public void verifyPurchase() {
        billingHelper.launchPurchase(new BillingListeners.OnPurchaseListener() {
            @Override
            public void onPurchaseFinished(BillingResult result, Purchase purchase) {
                // Only a successful result carrying the product SKU sets purchased, and recovery
                // starts only when the flag changes, so a user who was already marked purchased
                // gets no second recovery from here.
                if (result != null && !result.isFailure()) {
                    boolean truePurchased = purchase != null && purchase.getSku().equals("tormedor_mobisaver_product");
                    if (truePurchased != purchased) {
                        purchased = truePurchased;
                        startRecovery();
                    }
                } else {
                    // Of the failures, only response code -1013 shows the failure dialog; all
                    // others end without a message.
                    if (result != null && result.getResponse() == -1013) {
                        view.showPurchaseFailDialog();
                    }
                }
            }
        });
    }

    /**
     * A message was checked.
     */
    @Override
    public void selectMessage() {
        // record must be set before either selection method is called, as both dereference it.
        record.selectItem();
        onSelectionChanged();
    }

    /**
     * A message was unchecked.
     */
    @Override
    public void deselectMessage() {
        record.deselectItem();
        onSelectionChanged();
    }

    private void onSelectionChanged() {
        updateRecoverEnabled();
        // The scan screen redraws the chat's row and recounts its selection.
        EventBus.getDefault().post(new BeanTypes.Initial());
    }

    private void updateRecoverEnabled() {
        // Enabled only while the chat is still selectable (recoverState -1) and something in it is
        // checked (state not 0): state 1 with recoverState -1 enables it, and recoverState 0 while
        // its recovery runs disables it.
        view.setRecoverEnabled(record != null && record.recoverState == -1 && record.state != 0);
    }

    /**
     * The scan list was rebuilt (new settings): the chat's new group replaces the old one. The
     * recovered chats screen shows stored messages and keeps its own.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onListChanged(List groups) {
        // This subscriber receives any List posted on the bus; an element is cast to DateGroup
        // only when it equals the held record.
        if (view.isPremium() || record == null) {
            return;
        }
        // indexOf uses DateGroup equality, so the rebuilt list's matching group replaces the held
        // one and its messages refill the shown list; if none matches, the old record and messages
        // stay.
        int index = groups.indexOf(record);
        if (index >= 0) {
            record = (DateGroup) groups.get(index);
            items.clear();
            items.addAll(record.items);
        }
        updateRecoverEnabled();
        view.notifyDataChanged();
    }

    /**
     * Recovery found something.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecovered(BeanTypes.Archived event) {
        updateRecoverEnabled();
        view.notifyDataChanged();
        view.showGuideIfFirst();
    }

    /**
     * Every recovery task has ended.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTasksDone(BeanTypes.Deleted event) {
        updateRecoverEnabled();
        view.notifyDataChanged();
    }
}
