/*
 * Turns raw protobuf chunks from a WhatsApp recovery scan into chat messages grouped into
 * DateGroups, and feeds them into three lists. The master list is updated on the scan's thread
 * under a class-level lock. Each new item is then posted to the main thread, where processItem
 * files it into the filtered and displayed lists and notifies the view of the exact row. A change
 * of settings or keyword clears the two derived lists, and a ReplayTask re-feeds the master list
 * in batches. Recovery runs per item through the recoverer, and selection counters are recomputed
 * from the displayed groups after each change.
 */
package com.tormedor.mobisaver.mvp.datarecover.whatsapp;

import com.tormedor.mobisaver.App;
import com.tormedor.mobisaver.DataRecoveryCaller;
import com.tormedor.mobisaver.proto.chat.ChatMessage;
import com.tormedor.mobisaver.bean.BeanTypes;
import com.tormedor.mobisaver.bean.CommonSettingBean;
import com.tormedor.mobisaver.bean.DateGroup;
import com.tormedor.mobisaver.bean.FileItem;
import com.tormedor.mobisaver.model.datarecover.DataRecoverCallback;
import com.tormedor.mobisaver.mvp.datarecover.BaseScanPresenter;
import com.tormedor.mobisaver.mvp.datarecover.ScanContract;
import com.tormedor.mobisaver.util.ThreadPools;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * getFoundItems() holds every parsed message grouped. filteredGroups holds the groups that pass
 * the settings. getItems() is the displayed list, whose groups pass both the settings and the
 * keyword.
 */
public class WhatsAppScanPresenter extends BaseScanPresenter<DateGroup, ScanContract.ScanView> {
    private List<DateGroup> filteredGroups = new ArrayList<>();
    private CommonSettingBean settings;
    private String keyword;
    private int foundCount = 0;
    private ReplayTask replayTask;
    private ScanContract.ScanView view;

    @Override
    public void attachView(ScanContract.ScanView view) {
        this.view = view;
        super.attachView(view);

        // Each attach starts from a new default CommonSettingBean, so the filter starts unset
        // every time the view attaches.
        settings = new CommonSettingBean();
        setSettings(settings);
    }

    @Override
    public int getScanType() {
        return DataRecoveryCaller.SCAN_WHATSAPP;
    }

    @Override
    public void onDataChunk(int dataType, byte[] data) {
        try {
            // A chunk that fails to parse is logged and dropped.
            ChatMessage message = ChatMessage.parseFrom(data);
            if (message != null) {
                final FileItem item = new FileItem(message);
                synchronized (WhatsAppScanPresenter.class) {
                    DateGroup group = new DateGroup(item);
                    // indexOf relies on DateGroup equality, so a fresh group built from the item
                    // finds the existing group it belongs in.
                    int index = getFoundItems().indexOf(group);
                    if (index >= 0) {
                        group = getFoundItems().get(index);
                    } else {
                        getFoundItems().add(group);
                    }
                    // A false result means the group already holds this item. Duplicates stop
                    // here, so they neither raise foundCount nor reach the other lists.
                    if (!group.addItem(item)) {
                        return;
                    }
                    // foundCount counts unique parsed messages and is compared with the displayed
                    // total in updateCounter.
                    foundCount++;
                }

                // processItem changes the displayed list and notifies the view of single rows, so
                // it runs on the main thread.
                App.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        processItem(item, getItems(), filteredGroups, true);
                        recountSelection();
                        updateCounter();
                    }
                });
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    /* 根据过滤条件来分组。notify代表是否实时展示 */
    private void processItem(FileItem item, List<DateGroup> groups, List<DateGroup> filtered, boolean notify) {
        // Groups in filtered are separate objects from those in the master list. The displayed
        // list reuses the filtered group objects, so a displayed group holds every
        // settings-matching item, including ones that fail the keyword.
        DateGroup group = new DateGroup(item);

        if (matchesSettings(item.source)) {
            // 筛选后的列表
            int filteredIndex = filtered.indexOf(group);
            if (filteredIndex >= 0) {
                group = filtered.get(filteredIndex);
            }
            if (group.addItem(item)) {
                // 已经存在的组
                if (filteredIndex >= 0) {
                    // 这个组已经选中了
                    if (group.hasDeleted) {
                        // 保持选中
                    } else {
                        if (item.source.getType() == 1) {
                            group.hasDeleted = true;
                        }
                    }
                } else {
                    // A new group's deleted marker comes from its first item. The branch above can
                    // only switch an existing marker to true.
                    group.hasDeleted = item.source.getType() == 1;
                    filtered.add(group);
                }

                if (matchesKeyword(item.source)) {
                    // 匹配所有条件的列表
                    int index = groups.indexOf(group);
                    if (index >= 0) {
                        // The stamp is the newest keyword-matching message. Example: with a stamp
                        // at 500, a new item at 700 becomes the stamp, while one at 300 leaves it.
                        if (group.stamp == null || item.source.getTimestamp() > group.stamp.getTimestamp()) {
                            group.stamp = item.source;
                        }
                        // Replays pass notify false and instead refresh the whole list once per
                        // batch.
                        if (notify) {
                            view.onItemChanged(index);
                        }
                    } else {
                        group.stamp = item.source;
                        groups.add(group);
                        if (notify) {
                            view.onItemInserted(groups.size() - 1);
                        }
                    }
                }

            }
        }
    }


    @Override
    public void recoverAll() {
        // Only groups whose state is not 0 are recovered, which means groups selected in full or
        // in part.
        for (DateGroup group : getItems()) {
            if (group.state != 0) {
                recoverGroup(group);
            }
        }
        recountSelection();
        view.refreshData();
    }

    private void recoverGroup(final DateGroup group) {
        // Only items whose state is not 0 are started. Each is reset to state 0 and progress 0 and
        // reported to the view as a started task.
        for (final FileItem item : group.items) {
            if (item.state != 0) {
                item.state = 0;
                item.progress = 0;
                group.markRunning();
                view.onTaskStarted();
                // null-tollerance
                if (recoverer == null) {
                    break;
                }
                // progress ends at 1 on success, -1 when onError gets -1, and -2 for any other
                // code. The callback looks the group up again in the displayed list and marks it
                // only if an equal group there still holds the item, since a rebuild may have
                // replaced or removed it.
                recoverer.recover(item, new DataRecoverCallback() {
                    @Override
                    public void onSuccess() {
                        item.progress = 1;
                        int i = getItems().indexOf(group);
                        if (i >= 0 && getItems().get(i).items.contains(item)) {
                            getItems().get(i).markRecovered();
                        }
                        view.onTaskFinished(true);
                    }

                    @Override
                    public void onError(int errorNumber) {
                        if (-1 == errorNumber) {
                            item.progress = -1;
                            int i = getItems().indexOf(group);
                            if (i >= 0 && getItems().get(i).items.contains(item)) {
                                getItems().get(i).markCancelled();
                            }
                        } else {
                            item.progress = -2;
                            int i = getItems().indexOf(group);
                            if (i >= 0 && getItems().get(i).items.contains(item)) {
                                getItems().get(i).markFailed();
                            }
                        }
                        view.onTaskFinished(false);
                    }

                });

            }
        }
    }

    @Override
    public void onScanFinished() {
        view.refreshData();
    }

    private boolean matchesSettings(ChatMessage source) {
        // A null message never matches. deletedOnly keeps only type 1 messages. filterByDate keeps
        // timestamps within startTime..endTime, both ends included.
        boolean result = source != null;

        if (result) {
            result &= !settings.deletedOnly || source.getType() == 1;
            if (result) {
                if (settings.filterByDate) {
                    result = source.getTimestamp() >= settings.startTime && source.getTimestamp() <= settings.endTime;
                }
            }
        }
        return result;
    }

    private boolean matchesKeyword(ChatMessage source) {
        // A message matches if containsKeyword holds for its name, content or talker.
        return containsKeyword(keyword, source.getContactName())
                || containsKeyword(keyword, source.getContent())
                || containsKeyword(keyword, source.getSenderName());
    }

    @Override
    public void loadSettings() {
        // A change to the settings or the keyword clears both derived lists and replays the master
        // list through a new ReplayTask.
        rebuildLists();
    }

    @Override
    public void applyKeyword(String title) {
        keyword = title;
        rebuildLists();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotifyDataChangeEvent(BeanTypes.Initial event) {
        view.refreshData();
        recountSelection();
    }

    /**
     * A DateGroup posted on the bus is recovered whatever its selection state. Only its items with
     * a non-zero state are started.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecoverSession(DateGroup group) {
        recoverGroup(group);
        recountSelection();
        view.refreshData();
    }


    /**
     * Counts only groups whose recoverState is -1. Groups with any other recoverState are left out
     * of the selection totals.
     */
    private void recountSelection() {
        resetCounters();
        for (DateGroup dateGroup : getItems()) {
            if (dateGroup.recoverState == -1) {
                countItem(dateGroup.state);
            }
        }
        updateState();
    }


    /**
     * The view is refreshed at once with both lists empty, and rows reappear as ReplayTask batches
     * arrive. Cancelling the old task first stops its pending batches from adding to the new
     * lists.
     */
    private void rebuildLists() {
        getItems().clear();
        filteredGroups.clear();
        if (replayTask != null) {
            replayTask.cancel();
        }
        replayTask = new ReplayTask();
        ThreadPools.getExecutor().submit(replayTask);
        view.refreshData();
    }

    @Override
    public void updateCounter() {
        int shownCount = 0;
        for (DateGroup group : getItems()) {
            shownCount += group.items.size();
        }
        // Example: with 10 unique messages found and displayed groups holding 7 items in all, the
        // tip shows 10 found and 3 hidden.
        int hiddenCount = foundCount - shownCount;
        view.showFoundTip(foundCount, hiddenCount);
    }
    @Override
    public void onSelectAllClicked(int state) {
        // Groups already in newState are skipped. With state 2, state 2 groups are deselected and
        // state 1 groups selected. Otherwise state 0 and state 1 groups are selected.
        int newState = (state == 2 ? 0 : 2);
        for (DateGroup dateGroup : getItems()) {
            // Groups with a recoverState other than -1 are left untouched.
            if (dateGroup.recoverState == -1 && dateGroup.state != newState) {

                if (dateGroup.state == 0) {
                    selectItem();
                    dateGroup.applySelection(true);
                } else if (dateGroup.state == 1) {
                    selectPartialItem();
                    dateGroup.applySelection(true);
                } else {
                    deselectItem();
                    dateGroup.applySelection(false);
                }

            }
        }
        view.refreshData();
    }

    @Override
    public void detach() {
        super.detach();

        // Cancelling stops both the background loop and any batch already posted to the main
        // thread.
        if (replayTask != null) {
            replayTask.cancel();
        }
    }

    public class ReplayTask implements Runnable {

        /**
         * volatile because cancel is called from another thread while run reads the flag on a pool
         * thread and posted batches read it on the main thread.
         */
        private volatile boolean cancelled = false;

        public void cancel() {
            this.cancelled = true;
        }

        @Override
        public void run() {
            List<FileItem> batch = new ArrayList<>();
            // The master list is read under the lock its writer in onDataChunk holds.
            synchronized (WhatsAppScanPresenter.class) {
                for (DateGroup group : getFoundItems()) {
                    for (FileItem item : group.items) {
                        if (cancelled) {
                            return;
                        }
                        batch.add(item);
                        // Example: 2,500 items go out as batches of 1,000, 1,000 and 500. The last
                        // partial batch is delivered after the lock is released. An empty batch is
                        // still delivered when nothing was found, so the view is refreshed and
                        // recounted anyway.
                        if (batch.size() >= 1000) {
                            deliverBatch(batch);
                            batch = new ArrayList<>();
                        }
                    }
                }
            }
            deliverBatch(batch);
        }

        //按批次分给UI线程
        private void deliverBatch(final List<FileItem> batch) {
            App.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    for (FileItem item : batch) {
                        if (cancelled) {
                            return;
                        }
                        processItem(item, getItems(), filteredGroups, false);
                    }
                    recountSelection();
                    view.refreshData();
                    updateCounter();
                    // The whole displayed list is posted after every batch, so subscribers see
                    // partial results as well as the final ones.
                    EventBus.getDefault().post(getItems());
                }
            });
        }

    }
}
