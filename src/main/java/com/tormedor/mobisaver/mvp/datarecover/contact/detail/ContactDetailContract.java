/*
 * Declares the two sides of the contact detail screen: the presenter recovers a record, and the
 * view redraws its status or shows a purchase error.
 */
package com.tormedor.mobisaver.mvp.datarecover.contact.detail;

import com.tormedor.mobisaver.bean.ChatSummary;

public class ContactDetailContract {
    public interface Presenter extends com.tormedor.mobisaver.mvp.Presenter<ContactDetailContract.View> {

        void recover(ChatSummary item);
    }

    public interface View {

        void updateStatus();

        void showPurchaseError();
    }
}
