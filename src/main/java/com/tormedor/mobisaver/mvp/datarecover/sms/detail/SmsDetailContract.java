/*
 * Declares the two sides of the SMS conversation detail screen. SmsDetailView lists what the
 * presenter may ask the screen to show, and SmsDetailPresenter lists what the screen and its
 * adapter report back, such as recover clicks and check changes. The presenter is typed on
 * SmsDetailView through Presenter.
 */
package com.tormedor.mobisaver.mvp.datarecover.sms.detail;

import com.tormedor.mobisaver.bean.CommonSettingBean;
import com.tormedor.mobisaver.bean.FolderNode;
import com.tormedor.mobisaver.bean.TimedItem;
import com.tormedor.mobisaver.mvp.Presenter;

import java.util.List;

public class SmsDetailContract {

   public interface SmsDetailView {

      void showItems(List<TimedItem> mItems);

      void setRecoverEnabled(boolean enabled);

      /**
       * last is a list index; the presenter passes the last position matching the thread's stamp.
       */
      void scrollToPosition(int last);

      void showEmptyView();

      void showList();

      /**
       * Redraws the list after the shared item list has been changed in place.
       */
      void refreshData();

      void showBillingError();

      void openSetting(CommonSettingBean commonSetting);
   }

   public interface SmsDetailPresenter extends Presenter<SmsDetailView> {

      void setCurrentThread(FolderNode currentThread);

      void onRecoverClick();

      void onItemChecked();

      void onItemUnchecked();

      void showSettings();

      void setCommonSetting(CommonSettingBean mCommonSettingBean);
   }
}
