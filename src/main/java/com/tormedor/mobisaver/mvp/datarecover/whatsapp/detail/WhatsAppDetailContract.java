/*
 * Declares the two halves of the WhatsApp detail screen: the presenter that the activity and
 * adapter call, and the view that the presenter drives.
 */
package com.tormedor.mobisaver.mvp.datarecover.whatsapp.detail;

import com.tormedor.mobisaver.bean.CommonSettingBean;
import com.tormedor.mobisaver.bean.DateGroup;
import com.tormedor.mobisaver.bean.FileItem;
import com.tormedor.mobisaver.mvp.Presenter;

import java.util.List;

public class WhatsAppDetailContract {
    interface WhatsAppDetailPresenter extends Presenter<WhatsAppDetailView> {

        void setSetting(CommonSettingBean setting);

        void setRecord(DateGroup record);

        DateGroup getRecord();

        CommonSettingBean getSetting();

        void checkPurchaseAndRecover();
        /**
         * The adapter calls selectMessage after a check turns on and deselectMessage after it
         * turns off, having already stored the new state in the FileItem.
         */
        void selectMessage();

        void deselectMessage();

    }

    interface WhatsAppDetailView {
        void scrollToPosition(int position);

        void showItems(List<FileItem> items);

        void setRecoverEnabled(boolean enabled);

        void showLoading();

        void showEmpty();

        void notifyDataChanged();

        void showGuideIfFirst();

        boolean isPremium();

        void showPurchaseFailDialog();
    }
}
