/*
 * Runs recovery of one contact record and the billing check around it. attach stores the view,
 * starts an inventory query that sets the purchased flag, and creates the contact recoverer.
 * detach cancels that recoverer. startRecovery marks the record as in progress and starts
 * recovery. On each state change it posts the record on EventBus and asks the view to redraw.
 * verifyPurchase launches a purchase and starts recovery once it succeeds.
 */
package com.tormedor.mobisaver.mvp.datarecover.contact.detail;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import com.tormedor.mobisaver.DataRecoveryCaller;
import com.tormedor.mobisaver.R;
import com.tormedor.mobisaver.bean.ChatSummary;
import com.tormedor.mobisaver.util.Analytics;
import com.tormedor.mobisaver.util.DialogHelper;
import com.tormedor.mobisaver.util.LogUtils;
import com.tormedor.mobisaver.util.ResourceUtils;
import com.tormedor.mobisaver.util.ToastUtils;
import com.tormedor.mobisaver.model.billingutils.BillingHelper;
import com.tormedor.mobisaver.model.billingutils.BillingListeners;
import com.tormedor.mobisaver.model.billingutils.BillingResult;
import com.tormedor.mobisaver.model.billingutils.Inventory;
import com.tormedor.mobisaver.model.billingutils.Purchase;
import com.tormedor.mobisaver.model.datarecover.DataRecoverCallback;
import com.tormedor.mobisaver.model.datarecover.base.DataRecoverer;
import com.tormedor.mobisaver.model.datarecover.recoverer.DataRecovererFactory;
import com.tormedor.mobisaver.widget.dialog.PurchaseDialog;

import org.greenrobot.eventbus.EventBus;

public class ContactDetailPresenter implements ContactDetailContract.Presenter {
	private ContactDetailContract.View view;
	private DataRecoverer recoverModel;
	private BillingHelper billingHelper;
	private int purchaseRequestCode = 2;
	/**
	 * Cached ownership of the product. It stays false until the inventory query or a purchase
	 * reports otherwise.
	 */
	private boolean purchased = false;

	public ContactDetailPresenter() {
	}

	@Override public void attach(ContactDetailContract.View view) {
		this.view = view;
		initBilling();
	}

	private void initBilling() {
		// The view must be an AppCompatActivity, since the billing helper is built on it.
		billingHelper = new BillingHelper((AppCompatActivity) view);
		billingHelper.queryInventory(new BillingListeners.InventoryListener() {
			@Override public void onQueryInventoryFinished(BillingResult result, Inventory inv) {
				// A failed or missing result leaves purchased unchanged.
				if (result == null || result.isFailure()) {
					return;
				}
				boolean truePurchased = inv != null && inv.getPurchase("tormedor_mobisaver_product") != null;
				if (truePurchased != purchased) {
					purchased = truePurchased;
				}
			}
		});

		recoverModel = DataRecovererFactory.create(DataRecoveryCaller.SCAN_CONTACTS);

	}

	@Override public void detach() {
		// Cancels any recovery still running.
		if (recoverModel != null) recoverModel.cancel();
	}

	/**
	 * Called from the view's recovery tap with the shared record. startRecovery ignores a null
	 * record.
	 */
	@Override
	public void recover(final ChatSummary chat) {
		if (!purchased) {
			"debug".equalsIgnoreCase("release");
			// the purchase dialog branch is disabled
			if (1 == 0) {
				DialogHelper.showPurchaseDialogOptions((Context) view, new PurchaseDialog.PurchaseListener() {
					@Override public void onPurchaseResult(boolean success) {
						if (success) {
							verifyPurchase(chat);
							Analytics.logEvent((Context) view, "scan_contacts_purchase");
						}
					}
				}, true, purchaseRequestCode);
				return;
			}
		}
		startRecovery(chat);
	}

	private void startRecovery(final ChatSummary contact) {
		if (contact != null && recoverModel != null) {
			// 0 is the in-progress state. For it, updateStatus hides the icon and disables the
			// recovery row, so the row cannot be tapped again mid-recovery.
			contact.recoverState = 0;
			recoverModel.recover(contact, new DataRecoverCallback() {
				@Override public void onSuccess() {
					LogUtils.logInfo("onSuccess");

					contact.recoverState = 1;
					EventBus.getDefault().post(contact);

					ToastUtils.show(ResourceUtils.getString(R.string.activity_contact_toast));
					view.updateStatus();
				}

				@Override public void onError(int code) {
					LogUtils.logInfo("onError" + code);

					// -1 re-enables the recovery row in updateStatus. Any other code is shown as a
					// failed status through the unselected icon.
					if (-1 == code) {
						contact.recoverState = -1;
					} else {
						// other error
						contact.recoverState = -2;
					}
					EventBus.getDefault().post(contact);

					view.updateStatus();
				}
			});

			// show recovering
			view.updateStatus();

			// Posted after the recover call so subscribers receive the record while it is marked
			// in progress.
			EventBus.getDefault().post(contact);
		}
	}

	public void verifyPurchase(final ChatSummary contact) {
		billingHelper.launchPurchase(new BillingListeners.OnPurchaseListener() {
			@Override public void onPurchaseFinished(BillingResult result, Purchase purchase) {
				if (result != null && !result.isFailure()) {
					boolean truePurchased = purchase != null && purchase.getSku().equals("tormedor_mobisaver_product");
					// Recovery starts only when the flag flips from false to true. A purchase
					// reported while purchased is already true starts nothing.
					if (truePurchased != purchased) {
						purchased = truePurchased;
						startRecovery(contact);
					}
				} else {
					// Only this one response code opens the error dialog; any other failure passes
					// without a message.
					if (result != null && result.getResponse() == -1013) {
						view.showPurchaseError();
					}
				}
			}
		});
	}
}
