/*
 * Drives the SMS conversation detail screen. On attach it registers on the default EventBus,
 * queries the purchase inventory, and loads the messages of the thread held in SmsDetailActivity's
 * static fields into the list handed to the view. Check changes from the adapter update the
 * thread's count and the recover button. A recover click leads to startRecover, which on KitKat
 * and later first needs this app to be the default SMS app. Finishing posts several events for
 * other subscribers, and incoming folder lists or Sentinel events reload the screen.
 */
package com.tormedor.mobisaver.mvp.datarecover.sms.detail;

import android.content.Context;
import android.os.Build;
import android.provider.Telephony;
import android.support.v7.app.AppCompatActivity;

import com.tormedor.mobisaver.bean.CommonSettingBean;
import com.tormedor.mobisaver.bean.FolderNode;
import com.tormedor.mobisaver.bean.Models;
import com.tormedor.mobisaver.bean.TimedItem;
import com.tormedor.mobisaver.model.billingutils.BillingHelper;
import com.tormedor.mobisaver.model.billingutils.BillingListeners;
import com.tormedor.mobisaver.model.billingutils.BillingResult;
import com.tormedor.mobisaver.model.billingutils.Inventory;
import com.tormedor.mobisaver.model.billingutils.Purchase;
import com.tormedor.mobisaver.model.datarecover.base.DataRecoverer;
import com.tormedor.mobisaver.model.datarecover.sms.recover.SmsDefaultAppHelper;
import com.tormedor.mobisaver.model.datarecover.sms.recover.SmsRecoverTaskFactory;
import com.tormedor.mobisaver.mvp.datarecover.sms.SmsRecoverPresenterImpl;
import com.tormedor.mobisaver.util.AppInstallChecker;
import com.tormedor.mobisaver.util.Analytics;
import com.tormedor.mobisaver.util.DialogHelper;
import com.tormedor.mobisaver.widget.dialog.PurchaseDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SmsDetailPresenterImpl implements SmsDetailContract.SmsDetailPresenter {

   DataRecoverer<TimedItem> recoverer;
   private SmsDetailContract.SmsDetailView view;

   /**
    * The same instance goes to view.showItems, so later addAll and clear calls show up once
    * refreshData runs.
    */
   List<TimedItem> items = new ArrayList<>();
   private BillingHelper billingHelper;
   /**
    * Empty until isDefaultSmsApp runs; finishRecover posts it as the key of the KeyValue.
    */
   public String defaultSmsPackage = "";
   private FolderNode currentThread = null;
   private SmsDefaultAppHelper smsRecoverHelper;
   private CommonSettingBean commonSetting = null;
   /**
    * Request code handed to the purchase dialog.
    */
   private int purchaseRequestCode = 3;
   private String appPackage;
   /**
    * Starts false and is set only by the inventory query or a finished purchase, both of which
    * report back asynchronously.
    */
   private boolean purchased = false;

   @Override
   public void attach(SmsDetailContract.SmsDetailView view) {
      // The view must also be an AppCompatActivity, since initData and startRecover cast it;
      // attach has to come before any other call that uses view.
      this.view = view;
      EventBus.getDefault().register(this);
      initData();
   }

   @Override
   public void setCurrentThread(FolderNode currentThread) {
      this.currentThread = currentThread;
   }

   @Override
   public void setCommonSetting(CommonSettingBean commonSetting) {
      this.commonSetting = commonSetting;
   }

   private void initData() {
      billingHelper = new BillingHelper((AppCompatActivity) view);
      billingHelper.queryInventory(new BillingListeners.InventoryListener() {
         @Override
         public void onQueryInventoryFinished(BillingResult result, Inventory inv) {
            // A failed or missing result leaves purchased unchanged.
            if (result == null || result.isFailure()) return;
            boolean purchased1 = inv != null &&
                    inv.getPurchase("tormedor_mobisaver_product") != null;
            if (purchased1 != purchased) {
               purchased = purchased1;
            }
         }
      });
      // The list is handed over before the checks below, so even on an early return the view has a
      // list, an empty one.
      view.showItems(items);
      // Without a thread, settings or stamp nothing is loaded and recoverer stays null.
      if (SmsDetailActivity.currentThread == null || SmsDetailActivity.currentSettings == null ||
              SmsDetailActivity.currentThread.stamp == null) {
         return;
      }
      commonSetting = SmsDetailActivity.currentSettings;
      items.addAll(SmsDetailActivity.currentThread.sortedChildren);
      view.refreshData();
      updateEmptyState();
      // lastIndexOf relies on TimedItem.equals to find the stamp's item; -1 means no match, and
      // the list is not scrolled.
      int last = items.lastIndexOf(new TimedItem(SmsDetailActivity.currentThread.stamp));
      if (last >= 0) {
         view.scrollToPosition(last);
      }
      recoverer = new SmsRecoverTaskFactory();
   }

   @Override
   public void showSettings() {
      view.openSetting(commonSetting);
   }

   public void updateEmptyState() {
      if (items == null || items.size() == 0) {
         view.showEmptyView();
      } else {
         view.showList();
      }
   }

   @Override
   public void detach() {
      EventBus.getDefault().unregister(this);
   }

   @Override
   public void onRecoverClick() {
      if (!purchased) {
         "debug".equalsIgnoreCase("release");
         // the purchase dialog is switched off; recovery always starts directly
         if (1 == 0) {
            DialogHelper.showPurchaseDialogOptions((Context) view, new PurchaseDialog.PurchaseListener() {
               @Override
               public void onPurchaseResult(boolean success) {
                  if (success) {
                     // A successful dialog result launches the store purchase; recovery starts
                     // from queryPurchase once the product is reported.
                     queryPurchase();
                     Analytics.logEvent((Context) view, "scan_sms_purchase");
                  }
               }
            }, true, purchaseRequestCode);
            return;
         }
      }
      startRecover();
   }

   public boolean isDefaultSmsApp() {
      // Both packages are kept in fields because finishRecover posts them after recovery.
      appPackage = AppInstallChecker.getAppPackageName();
      defaultSmsPackage = Telephony.Sms.getDefaultSmsPackage((Context) view);
      if (appPackage.equals(defaultSmsPackage)) {
         return true;
      }
      return false;
   }

   private void startRecover() {
      // Before KitKat there is no default SMS app requirement, so recovery proceeds at once.
      if (isKitKatOrLater()) {
         smsRecoverHelper = new SmsDefaultAppHelper(
                 (AppCompatActivity) view);
         if (isDefaultSmsApp()) {
            // true is posted just before finishRecover, both when the app is already default and
            // after the user confirms the switch.
            EventBus.getDefault().post(true);
            finishRecover();
         } else {
            // start receives appPackage, which isDefaultSmsApp has just stored.
            smsRecoverHelper.start(new SmsRecoverPresenterImpl.OnDefaultSmsSetListener() {
               @Override
               public void onConfirmed() {
                  EventBus.getDefault().post(true);
                  finishRecover();
               }
            }, appPackage);
         }
      } else {
         EventBus.getDefault().post(true);
         finishRecover();
      }
   }

   private void finishRecover() {
      view.refreshData();
      // Disables the recover button once recovery has been started.
      view.setRecoverEnabled(false);
      if (isKitKatOrLater()) {
         Models.KeyValue keyValue = new Models.KeyValue();
         keyValue.key = defaultSmsPackage;
         keyValue.value = appPackage;
         // smsRecoverHelper is set only by startRecover on KitKat and later, so on a first call
         // before that nothing extra is posted.
         if (smsRecoverHelper != null) {
            EventBus.getDefault().post(smsRecoverHelper);
            EventBus.getDefault().post(keyValue);
         }
      }
      // Posts whatever setCurrentThread or onChangeSetting last stored.
      EventBus.getDefault().post(currentThread);
   }

   public boolean isKitKatOrLater() {
      return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
   }

   @Override
   public void onItemChecked() {
      // currentThread must already be set; the button stays enabled exactly while at least one
      // item is checked, and a Models.Stub is posted after every change.
      currentThread.selectItem();
      view.setRecoverEnabled(currentThread.getCheckedCount() != 0);
      EventBus.getDefault().post(new Models.Stub());
   }

   @Subscribe(threadMode = ThreadMode.MAIN)
   public void onChangeSetting(List<FolderNode> folders) {
      if (SmsDetailActivity.currentThread == null) return;
      items.clear();
      int index = folders.indexOf(SmsDetailActivity.currentThread);
      if (index >= 0) {
         SmsDetailActivity.currentThread = folders.get(index);
         currentThread = SmsDetailActivity.currentThread;
         items.addAll(SmsDetailActivity.currentThread.sortedChildren);
      } else {
         SmsDetailActivity.currentThread.sortedChildren.clear();
         SmsDetailActivity.currentThread.reset();
      }
      view.refreshData();
      view.setRecoverEnabled(SmsDetailActivity.currentThread.getCheckedCount() != 0);
      updateEmptyState();
   }

   @Subscribe(threadMode = ThreadMode.MAIN)
   public void onRecoveryStatus(Models.Sentinel status) {
      view.refreshData();
      view.setRecoverEnabled(SmsDetailActivity.currentThread.getCheckedCount() != 0);
      updateEmptyState();
   }

   @Override
   public void onItemUnchecked() {
      currentThread.deselectItem();
      view.setRecoverEnabled(currentThread.getCheckedCount() != 0);
      EventBus.getDefault().post(new Models.Stub());
   }

   public void queryPurchase() {
      billingHelper.launchPurchase(new BillingListeners.OnPurchaseListener() {
         @Override
         public void onPurchaseFinished(BillingResult result, Purchase info) {
            if (result == null || result.isFailure()) {
               // Only response -1013 shows the billing error; other failures return silently.
               if (result.getResponse() == -1013) {
                  view.showBillingError();
               }
               return;
            }
            boolean purchased1 = info != null &&
                    info.getSku().equals("tormedor_mobisaver_product");
            // Recovery starts only when the purchase flag changes, so a repeated report of the
            // same state does nothing.
            if (purchased1 != purchased) {
               purchased = purchased1;
               startRecover();
            }
         }
      });
   }
}
