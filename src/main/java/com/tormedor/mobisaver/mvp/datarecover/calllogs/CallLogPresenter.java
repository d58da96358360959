package com.tormedor.mobisaver.mvp.datarecover.calllogs;

import com.tormedor.mobisaver.App;
import com.tormedor.mobisaver.DataRecoveryCaller;
import com.tormedor.mobisaver.bean.CommonSettingBean;
import com.tormedor.mobisaver.bean.ItemEntry;
import com.tormedor.mobisaver.bean.ItemGroup;
import com.tormedor.mobisaver.model.datarecover.DataRecoverCallback;
import com.tormedor.mobisaver.mvp.datarecover.BaseScanPresenter;
import com.tormedor.mobisaver.util.LogUtils;
import com.tormedor.mobisaver.util.ThreadPools;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.tormedor.mobisaver.proto.messages.CallLogEntryProto;

/**
 * Presenter for scanned call logs, keeping three lists. onDataChunk puts every parsed record into
 * getFoundItems(). cachedLogs holds the groups that pass the settings filter. getItems() holds
 * the groups that also match the keyword and is the list the view shows.
 */
public class CallLogPresenter extends BaseScanPresenter<ItemGroup, CalllogContract.CalllogScanView> implements CalllogContract.CalllogScanPresenter {
    private CalllogContract.CalllogScanView scanView;
    private CommonSettingBean settings;
    private String keyword;
    private CallLogLoadTask loadTask;
    private List<ItemGroup> cachedLogs = new ArrayList<>();
    private int foundCount = 0;

    /**
     * settings is set on every attach and replaces earlier settings. matchesFilter dereferences
     * it, so it must exist before any record is merged.
     */
    @Override
    public void attachView(final CalllogContract.CalllogScanView view) {
        this.scanView = view;
        super.attachView(view);
        settings = new CommonSettingBean();
        setSettings(settings);
    }

    @Override
    public int getScanType() {
        return DataRecoveryCaller.SCAN_CALLLOG;
    }

    /**
     * Grouping into the raw list runs on the calling thread under the class lock that
     * CallLogLoadTask.run also holds. The merge into cachedLogs and getItems() is posted to the main
     * handler.
     */
    @Override
    public void onDataChunk(int type, byte[] data) {
        try {
            CallLogEntryProto callLog = CallLogEntryProto.parseFrom(data);
            if (callLog != null) {
                final ItemEntry entry = new ItemEntry(callLog);
                // The lock is the class object, so it is shared by every presenter instance and
                // every loader.
                synchronized (CallLogPresenter.class) {
                    ItemGroup group = new ItemGroup(entry);
                    // The new group serves only as a lookup key; an equal group already in the
                    // list is reused.
                    int index = getFoundItems().indexOf(group);
                    if (index >= 0) {
                        group = getFoundItems().get(index);
                    } else {
                        getFoundItems().add(group);
                    }
                    // When addItem returns false, foundCount stays the same and no UI update is
                    // posted.
                    if (!group.addItem(entry)) return;
                    foundCount++;
                }
                App.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        mergeRecord(entry, getItems(), cachedLogs, true);
                        updateCounter();
                        updateState();
                    }
                });
            }
        } catch (InvalidProtocolBufferException e) {
            // A chunk that fails to parse is dropped without changing any count.
            e.printStackTrace();
        }
    }

    /**
     * Adds one record to cachedItems if it passes the settings filter, and to itemGroups if it
     * also matches the keyword. updateUI is false when this runs off the main thread, so the view
     * is not notified there.
     */
    private void mergeRecord(ItemEntry entry, List<ItemGroup> itemGroups, List<ItemGroup> cachedItems, boolean updateUI) {
        ItemGroup group = new ItemGroup(entry);
        if (!matchesFilter(entry.record))
            return;
        int itemIndex = cachedItems.indexOf(group);
        if (itemIndex >= 0) {
            group = cachedItems.get(itemIndex);
        }
        if (!group.addItem(entry))
            return;
        if (itemIndex >= 0) {
            // Once any record of a group has flag 1, the group stays selected.
            group.hasDeleted = group.hasDeleted || entry.record.getState() == 1 ;
        }
        else {
            group.hasDeleted =  entry.record.getState() == 1;
            cachedItems.add(group);
        }
        if (!matchesKeyword(entry.record)) {
            return;
        }
        int resultIndex = itemGroups.indexOf(group);
        if (resultIndex >= 0) {
            if (group.record == null || entry.record.getDate() > group.record.getDate())
                group.record = entry.record;
            // Copies recoverState onto the listed element, which may be an equal but distinct object.
            itemGroups.get(resultIndex).recoverState = group.recoverState;
            Collections.sort(itemGroups);
            // A newer record can move the group, and the rows between, to other positions.
            if(updateUI && itemGroups.indexOf(group) == resultIndex)
               scanView.onItemChanged(resultIndex);
            else if(updateUI)
               scanView.refreshData();
        }
        else {
            countItem(group.state);
            group.record = entry.record;
            itemGroups.add(group);
            Collections.sort(itemGroups);
            if(updateUI)
              scanView.refreshData();
        }
    }

    /**
     * Skips groups with state 0 and resets the others to state 0 and recoverState 0 before recovering
     * each entry whose state is not 0.
     */
    @Override
    public void recoverAll() {
            for (final ItemGroup group : getItems()) {
                if (group.state == 0) continue;
                group.state = 0;
                group.recoverState = 0;
                for (final ItemEntry entry : group.items) {
                    if (entry.state == 0) continue;
                    // Returning here also skips recountSelection and the final notify for all
                    // remaining groups.
                    if (recoverer == null) return;
                    scanView.onTaskStarted();
                    group.markRunning();
                    recoverer.recover(
                            entry,
                            new DataRecoverCallback() {
                                @Override
                                public void onSuccess() {
                                    group.recoverState = 1;
                                    entry.recoverState = 1;
                                    group.markRecovered();
                                    scanView.onTaskFinished(true);
                                    scanView.refreshData();
                                }

                                @Override
                                public void onError(int err) {
                                    scanView.onTaskFinished(false);
                                    // Error -1 marks the whole group with recoverState -1, which the
                                    // detail screen treats as not yet recovered. Any other code
                                    // marks only this entry with -2.
                                    if (-1 == err) {
                                        group.recoverState = -1;
                                        group.markCancelled();
                                    } else {
                                        entry.recoverState = -2;
                                    }
                                    scanView.refreshData();
                                }
                            }
                    );
                }
            }
            recountSelection();
            scanView.refreshData();
    }

    /**
     * A new keyword rebuilds both visible lists from the raw list.
     */
    @Override
    public void applyKeyword(String keyword) {
        this.keyword = keyword;
        restartLoading();
    }

    @Override
    public void loadSettings() {
        restartLoading();
    }

    /**
     * A null entry never passes. With deletedOnly set, only flag 1 passes. With filterByDate set, the date
     * must fall within startTime..endTime inclusive. For example, with 100..200 the dates 100 and
     * 200 pass and 201 fails.
     */
    private boolean matchesFilter(CallLogEntryProto entry) {
        if (entry != null) {

            LogUtils.logInfo(entry.getState()+"");
            if ((!settings.deletedOnly || entry.getState() == 1 )&&
                    (!settings.filterByDate||
                            (entry.getDate()>= settings.startTime && entry.getDate()<=settings.endTime))) {
                return true;
            }
        }
        return false;
    }

    /**
     * A record matches when containsKeyword holds for the keyword against either its name or its number.
     */
    private boolean matchesKeyword(CallLogEntryProto entry) {
        return containsKeyword(keyword, entry.getName()) || containsKeyword(keyword, entry.getNumber());
    }

    /**
     * Resets the counters and calls countItem again for every listed group whose recoverState is
     * -1.
     */
    private void recountSelection() {
        resetCounters();
        for (int i = 0; i < getItems().size(); i++) {
            if (getItems().get(i).recoverState == -1){
                countItem(getItems().get(i).state);
            }
        }

        updateState();
    }

    /**
     * Both lists are emptied so the new loader's results replace them. cancel stops an older
     * loader while it walks the raw list or before it publishes.
     */
    private void restartLoading() {
            getItems().clear();
            cachedLogs.clear();
            if (loadTask != null) loadTask.cancel();
            loadTask = new CallLogLoadTask();
            ThreadPools.getExecutor().submit(loadTask);
            scanView.refreshData();
    }

    /**
     * Adds slave groups that main lacks, by reference. For equal groups it adds the items main's
     * group lacks, keeps the later record and ORs selected. Both
     * record values must be non-null.
     */
    private void mergeLists(List<ItemGroup> main, List<ItemGroup> slave) {
        for (ItemGroup slaveGroup : slave) {
            int groupIndex = main.indexOf(slaveGroup);
            if (groupIndex < 0) {
                main.add(slaveGroup);
            } else {
                ItemGroup cachedGroup = main.get(groupIndex);
                for (ItemEntry entry : slaveGroup.items)
                    if (!cachedGroup.items.contains(entry)) cachedGroup.addItem(entry);
                if (cachedGroup.record.getDate() < slaveGroup.record.getDate())
                    cachedGroup.record = slaveGroup.record;
                if (slaveGroup.hasDeleted)
                    cachedGroup.hasDeleted = true;
            }
        }
    }

    /**
     * EventBus delivers this on the main thread; the event's group is not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotifyDataChangeEvent(ItemGroup group){
        scanView.refreshData();
        recountSelection();

    }

    /**
     * Sets selected when any entry has flag 1, and never clears it.
     */
    public void markFlagged(List<ItemGroup> itemGroups) {
        for (ItemGroup group : itemGroups) {
                for (ItemEntry entry : group.items) {
                    if (entry.record.getState() == 1) {
                        group.hasDeleted = true;
                        break;
                    }
                }
            }
        }



    /**
     * The second count is foundCount minus the entries in visible groups. For example, 10 found
     * with 7 listed gives showFoundTip(10, 3).
     */
    @Override
    public void updateCounter() {
        int shownCount = 0;
        for (ItemGroup group : getItems()) {
            shownCount += group.items.size();
        }
        scanView.showFoundTip(foundCount, foundCount - shownCount);
    }

    @Override
    public String getKeyword() {
        return keyword;
    }

    /**
     * Modes 0 and 1 select every group and mode 2 deselects every group. Any other mode only
     * rescans and notifies.
     */
    @Override
    public void onSelectAllClicked(int mode) {
            recountSelection();
            for (ItemGroup group : getItems()) {
                if (mode == 0 || mode == 1) {
                    if (group.recoverState == -1 && group.state == 0)
                        selectItem();
                    group.applySelection(true);
                }
                if (mode == 2) {
                    if (group.recoverState == -1 && group.state == 2)
                        deselectItem();
                    group.applySelection(false);
                }
            }
        scanView.refreshData();
    }

    /**
     * Rebuilds the filtered and keyword-matched groups off the main thread, then publishes them on
     * the main thread.
     */
    public class CallLogLoadTask implements Runnable {
        List<ItemGroup> results = new ArrayList<>();
        List<ItemGroup> mergedResults = new ArrayList<>();
        private volatile boolean cancelled = false;

        public void cancel() {
            cancelled = true;
        }

        @Override
        public void run() {
            // Holding the shared lock keeps onDataChunk from adding to the raw list while it is
            // iterated.
            synchronized (CallLogPresenter.class) {
                for (ItemGroup group : getFoundItems()) {
                    for (ItemEntry entry : group.items) {
                        if (cancelled) return;
                        mergeRecord(entry, results, mergedResults, false);
                    }
                }
            }
            App.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (cancelled) return;
                    // Old cachedLogs groups are folded into the rebuilt ones, then copied back, so
                    // cachedLogs keeps the same list object.
                    mergeLists(mergedResults, cachedLogs);
                    cachedLogs.clear();
                    cachedLogs.addAll(mergedResults);
                    mergeLists(results, getItems());
                    markFlagged(results);
                    getItems().clear();
                    getItems().addAll(results);
                    Collections.sort(getItems());
                    recountSelection();
                    scanView.refreshData();
                    updateCounter();
                    updateState();
                    // Subscribers receive the same results list that getItems() now holds.
                    EventBus.getDefault().post(results);
                }
            });
        }
    }
}
