package com.tormedor.mobisaver.mvp.datarecover.whatsapp.recovered;

import com.tormedor.mobisaver.bean.DateGroup;
import com.tormedor.mobisaver.mvp.Presenter;

import java.util.List;

/**
 * The recovered chats screen: chats read back from the record store, searchable by keyword.
 */
public class WhatsAppRecoveredContract {

    public interface WhatsAppRecoveredPresenter extends Presenter<WhatsAppRecoveredView> {

        void filter(String keyword);

        String getKeyword();
    }

    public interface WhatsAppRecoveredView {
        /**
         * The list the view shows; the presenter refills this same list later.
         */
        void showRecords(List<DateGroup> records);

        void refreshList();

        void showEmpty();

        void showLoading();

        void showContent();
    }
}
