/*
 * Presents the contact scan list. Each scan data chunk is parsed as a CallLogRecord. When a saved
 * preference marks the device as rooted, the record's phone numbers are cleaned and it is merged
 * with a matching raw contact. On the main thread the summary is either merged into an equal one
 * already found, or appended to the found list and, if it passes the deleted-only and keyword
 * filter, to the shown list. applyFilter rebuilds the shown list from every found item, while
 * EventBus status events and select-all change per-item check state and the base presenter's
 * counters.
 */
package com.tormedor.mobisaver.mvp.datarecover.contact;

import com.tormedor.mobisaver.App;
import com.tormedor.mobisaver.DataRecoveryCaller;
import com.tormedor.mobisaver.bean.ChatSummary;
import com.tormedor.mobisaver.bean.CommonSettingBean;
import com.tormedor.mobisaver.model.datarecover.merge.RecordMerger;
import com.tormedor.mobisaver.model.datarecover.contacts2.ContactQuery;
import com.tormedor.mobisaver.mvp.datarecover.BaseScanPresenter;
import com.tormedor.mobisaver.proto.model.CallLogRecord;
import com.tormedor.mobisaver.proto.model.ContactPhone;
import com.tormedor.mobisaver.util.EmptyUtils;
import com.tormedor.mobisaver.util.SharedPrefs;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ContactPresenter extends BaseScanPresenter<ChatSummary, ContactScanContract.ContactScanView> implements ContactScanContract.ContactScanPresenterContract {

    private ContactScanContract.ContactScanView view;
    private String keyword;
    private CommonSettingBean settings;
    /**
     * True only when the saved root state equals root_and_permit, ignoring case; it is read once
     * per attachView.
     */
    boolean rootedFlag = false;

    @Override
    public void attachView(ContactScanContract.ContactScanView view) {
        this.view = view;
        String rootState = (String)SharedPrefs.getPref("root_state","");
        if("root_and_permit".equalsIgnoreCase(rootState)) {
           rootedFlag = true;
        } else {
            rootedFlag = false;
        }

        super.attachView(view);
        // Dates are hidden for contacts, and matchesFilter reads deletedOnly from this same
        // settings object.
        settings = new CommonSettingBean();
        settings.showDates = false;
        this.setSettings(settings);
    }

    @Override
    public int getScanType() {
        return DataRecoveryCaller.SCAN_CONTACTS;
    }

    @Override
    public void onDataChunk(int dataType, byte[] data) {
        try {

            // The dataType argument is not used; a chunk that fails to parse is caught below and
            // dropped.
            CallLogRecord record = CallLogRecord.parseFrom(data);

            if (record == null) return;
            if (rootedFlag) {
                // A null from the filter means the record has no phones, so the original record is
                // kept.
                CallLogRecord filtered = filterPhoneNumbers(record);
                if (filtered != null) {
                    record = filtered;
                }
                // The record id, converted to a string, and the display name are used to look up
                // the raw contact to merge in.
                record = RecordMerger.mergeRecords(record, ContactQuery.findRawContact(record.getId() + "", record.getDisplayName()));

            }

            final ChatSummary summary = new ChatSummary(record);
            // The found and shown lists and the view are changed inside a runnable posted to the
            // main handler rather than on the calling thread.
            App.getMainHandler().post(new Runnable() {
                @Override
                public void run() {

                    // indexOf uses ChatSummary equality, so a chunk equal to an earlier one is
                    // merged in place instead of added again.
                    int recordSelectIndex = getFoundItems().indexOf(summary);
                    if(recordSelectIndex >= 0) {
                        ChatSummary record = getFoundItems().get(recordSelectIndex);
                        ChatSummary summary2 = RecordMerger.mergeBeans(record, summary);
                        getFoundItems().set(recordSelectIndex, summary2);
                        // The shown list is patched only if the old entry is shown there, and
                        // counters are left unchanged for a merge.
                        int recordIndex = getItems().indexOf(summary);
                        if (recordIndex >= 0) {
                            getItems().set(recordIndex, summary2);
                            view.refreshData();
                        }
                    } else {
                        getFoundItems().add(summary);
                        // Counters and state change only for items that become shown, but
                        // updateCounter runs for every new found item.
                        if(matchesFilter(summary)) {
                            addShownItem(summary);
                            countItem(summary.state);
                            updateState();
                        }
                        updateCounter();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addShownItem(ChatSummary summary) {
        getItems().add(summary);
        // Reports the new last position so the adapter inserts a single row.
        view.onItemInserted(getItems().size() - 1);
    }

    /**
     * Returns null when the record has no phones; otherwise returns a copy whose numbers keep only
     * the allowed characters, with null, empty or emptied numbers dropped. The #-/ in the class is
     * a range from # to /. For example, "+1 (555) 123-4567 ext" becomes "+1 (555) 123-4567 "
     * because the lowercase letters are removed.
     */
    private CallLogRecord filterPhoneNumbers(CallLogRecord record) {
        List<ContactPhone>list =  record.getPhoneList();
        if(EmptyUtils.isEmpty(list)) return null;
        List<ContactPhone> phoneList = new ArrayList<ContactPhone>();
        for(ContactPhone contactPhone: list) {
            if ((contactPhone == null) || EmptyUtils.isEmpty(contactPhone.getNumber())) continue;
            ContactPhone.Builder pb = ContactPhone.newBuilder(contactPhone);
            // keep only characters that can appear in a dialable number
            pb.setNumber(contactPhone.getNumber().replaceAll("[^0-9N#-/,; \\+\\(\\)\\.]*", ""));
            if (!EmptyUtils.isEmpty(pb.getNumber()))
                 phoneList.add(pb.build());
        }
        CallLogRecord.Builder cBuilder = CallLogRecord.newBuilder(record);
        // Clearing before addAllPhone replaces the phone list instead of appending to it.
        cBuilder.clearPhone();
        cBuilder.addAllPhone(phoneList);

        return cBuilder.build();
    }

    /**
     * Passes when the contact is set, when deletedOnly is off or the contact's deleted flag is 1,
     * and when the keyword matches either the display name or the joined numbers.
     */
    private boolean matchesFilter(ChatSummary record) {
        final CallLogRecord contact = record.contact;
        return (contact != null)
           && (!this.settings.deletedOnly || contact.getDeleted() == 1)
                && (containsKeyword(keyword, contact.getDisplayName()) || containsKeyword(keyword, record.numbers));
    }
    @Override
    public void applyKeyword(String title) {
        this.keyword = title;

        applyFilter();
    }

    @Override
    public void loadSettings() {
        applyFilter();
    }

    /**
     * Rebuilds the shown list from scratch in found order, so the view is refreshed as a whole
     * rather than row by row.
     */
    private void applyFilter() {

        resetCounters();
        getItems().clear();

        for (ChatSummary record : getFoundItems()) {
            if (matchesFilter(record)) {
                // only rows that can still be recovered are counted
                if (record.recoverState == -1) {
                    countItem(record.state);
                }
                getItems().add(record);
            }
        }
        this.view.refreshData();
        updateCounter();
        updateState();
    }

    @Override
    public void onScanFinished() {

    }


    /**
     * Receives ChatSummary objects posted on the EventBus, delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeStatus(ChatSummary item){
        // With recoverState 0, a checked item is forced unchecked and taken off the checked count,
        // while an unchecked one updates the unchecked count.
        if(item.recoverState == 0) {
            if (item.state != 0) {
                item.state = 0;
                removeCheckedItem();
            } else {
                removeUncheckedItem();
            }
            updateState();
        }
        // Only shown rows are redrawn; matching found items that are filtered out change without a
        // view update.
        int index = getItems().indexOf(item);
        if(index >= 0)
            this.view.onItemChanged(index);
    }

    @Override
    public void onSelectAllClicked(int state) {
        int newState;
        // A state of 2 turns every row to 0 and any other state turns them to 2; for example,
        // clicking while the state is 1 selects all.
        if (state == 2) {
            newState = 0;
        } else {
            newState = 2;
        }

        for (ChatSummary item : getItems()) {
            // Only rows with recoverState -1 change. The counter call follows the old state: 0
            // calls selectItem, 1 calls selectPartialItem, and any other state calls deselectItem.
            if ((item.recoverState == -1) && (item.state != newState)) {
                if (item.state == 0) {
                    selectItem();
                } else if (item.state == 1) {
                    selectPartialItem();
                } else {
                    deselectItem();
                }
                item.state = newState;
            }
        }
        this.view.refreshData();
    }

}
