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

      void scrollToPosition(int last);

      void showEmptyView();

      void showList();

      void resetView();

      void showBillingError();

      void showCommonSetting(CommonSettingBean commonSetting);
   }

   public interface SmsDetailPresenter extends Presenter<SmsDetailView> {

      void setCurrentSetting(FolderNode currentSetting);

      void onRecoverClick();

      void selectAll();

      void deselectAll();

      void refreshCommonSetting();

      void setCommonSetting(CommonSettingBean mCommonSettingBean);
   }
}
