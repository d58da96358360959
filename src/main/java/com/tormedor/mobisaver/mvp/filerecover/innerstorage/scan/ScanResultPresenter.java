/*
 * Drives a scan-result screen for recovered photos and videos. A scanner streams found file nodes,
 * which are grouped by their dateTime into sorted maps and then flattened into per-type row lists
 * of group headers and nodes for the view to display. Each type keeps two maps: the all-groups map
 * holds every node with a positive size, and the filtered map holds only nodes that pass the
 * current SettingBean, so a settings event from EventBus can rebuild the view without rescanning.
 * Per-type checked and unchecked counters drive a tri-state tab selection and whether recovery is
 * enabled. Checked nodes go to a RestoreController whose callbacks are posted to the main handler
 * to update progress and rows. attach must run first because it creates the billing helper,
 * restore manager and scanner that later calls use, and detach stops them.
 */
package com.tormedor.mobisaver.mvp.filerecover.innerstorage.scan;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import com.tormedor.mobisaver.App;
import com.tormedor.mobisaver.DataRecoveryCaller;
import com.tormedor.mobisaver.JFileNode;
import com.tormedor.mobisaver.bean.CountedName;
import com.tormedor.mobisaver.bean.SettingBean;
import com.tormedor.mobisaver.constant.AppConstants;
import com.tormedor.mobisaver.model.billingutils.BillingHelper;
import com.tormedor.mobisaver.model.billingutils.BillingListeners;
import com.tormedor.mobisaver.model.billingutils.BillingResult;
import com.tormedor.mobisaver.model.billingutils.Inventory;
import com.tormedor.mobisaver.model.billingutils.Purchase;
import com.tormedor.mobisaver.model.datarecover.DataRecoveryApi;
import com.tormedor.mobisaver.model.datarecover.ScanListener;
import com.tormedor.mobisaver.model.datarecover.callback.RestoreController;
import com.tormedor.mobisaver.model.datarecover.callback.RestoreManager;
import com.tormedor.mobisaver.model.datarecover.scan.ScannerFactory;
import com.tormedor.mobisaver.util.Analytics;
import com.tormedor.mobisaver.util.DialogHelper;
import com.tormedor.mobisaver.util.EmptyUtils;
import com.tormedor.mobisaver.util.LogUtils;
import com.tormedor.mobisaver.util.StoragePaths;
import com.tormedor.mobisaver.widget.dialog.PurchaseDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ScanResultPresenter implements ScanContract.ScanFilter {
    private DataRecoveryApi scanner;
    private ScanContract.ScanView view;
    private RestoreController recoverExecutor;
    private BillingHelper billingManager;

    /**
     * Row lists handed to the view in initScan. Each mixes CountedName group headers with the
     * JFileNode rows under them, in the order of the matching filtered map, so positions computed
     * from the map are row positions.
     */
    List photoItems = new ArrayList();
    List videoItems = new ArrayList();
    /**
     * Filtered groups, keyed by CountedName and ordered by its comparison; they hold only nodes
     * that passed matchesFilter under the current settings.
     */
    Map<CountedName, List<JFileNode>> photoGroups = new TreeMap();
    Map<CountedName, List<JFileNode>> videoGroups = new TreeMap();
    /**
     * Every scanned node with a size above zero, filtered or not; refreshType rebuilds the
     * filtered maps from these when settings change.
     */
    Map<CountedName, List<JFileNode>> photoAllGroups = new TreeMap();
    Map<CountedName, List<JFileNode>> videoAllGroups = new TreeMap();
    /**
     * Set only from billing results; while true, hasNonMediaFile reports false.
     */
    private boolean isPaid = false;
    private SettingBean settings = new SettingBean();
    /**
     * scannedCount counts every node with a positive size, and matchedCount counts those that
     * passed the filter; their difference is shown as the number hidden.
     */
    private int scannedCount = 0;
    private int matchedCount = 0;

    /**
     * Per-type counts of nodes counted as checked or unchecked. updateSelectState derives the
     * tri-state from them, and a non-zero checked count of either type enables recovery.
     */
    private int photoCheckedCount = 0;
    private int photoUncheckedCount = 0;
    public int photoSelectState = 0;    // 0: unchecked, 1: partial-checked, 2: checked

    private int videoCheckedCount = 0;
    private int videoUncheckedCount = 0;
    public int videoSelectState = 0;

    /**
     * Key of the most recently created group. The scan listener reads it right after addNode
     * reports a new group, to insert that group's header row.
     */
    private CountedName lastGroupKey;
    /**
     * Prefixes of each storage root's DCIM folder; nodes under them are filtered out unless
     * settings.showDcim is set.
     */
    private List<String> excludedPaths = new ArrayList<>();

    @Override
    public void attach(ScanContract.ScanView view) {
        this.view = view;
        // Registered so SettingBean events reach onDataSynEvent; detach unregisters.
        EventBus.getDefault().register(this);
        // 获取所有存储路径
        for (String path : StoragePaths.getAllStoragePaths()) {
            // Empty paths are skipped so that no prefix is built from them alone.
            if (!EmptyUtils.isEmpty(path))
                excludedPaths.add(path + "/" + "DCIM");
        }
        // Runs after excludedPaths is filled, because the scan filter reads it for every found
        // node.
        initScan();
    }

    /**
     * 初始化扫描
     */
    private void initScan() {
        /* billing */
        billingManager = new BillingHelper((AppCompatActivity) view);
        // Runs asynchronously. When ownership differs from the cached flag, the flag is updated
        // and both lists are redrawn.
        billingManager.queryInventory(new BillingListeners.InventoryListener() {
            @Override
            public void onQueryInventoryFinished(BillingResult result, Inventory inventory) {
                if (result != null && !result.isFailure()) {
                    boolean isItemPurchased = inventory != null && inventory.getPurchase("tormedor_mobisaver_product") != null;

                    if (isItemPurchased != isPaid) {
                        isPaid = isItemPurchased;

                        view.refreshList(JFileNode.PHOTO);
                        view.refreshList(JFileNode.VIDEO);
                    }
                }
            }
        });

        // Hands over the row lists before scanning starts; later inserts into these same list
        // objects are reported through insertItems or refreshList.
        view.showResults(photoItems, videoItems);
        recoverExecutor = new RestoreManager(view.getRootState());
        /* scanner */
        scanner = ScannerFactory.create(view.getRootState());
        scanner.setListener(new ScanListener() {
            @Override
            public void onFilesFound(List<JFileNode> foundNodes) {
                // Nodes of size zero are dropped. Every other node goes into the all-groups map
                // for later rebuilds, but it enters the filtered map and row list only if it
                // matches the current settings.
                for (JFileNode node : foundNodes) {
                    if (node.size > 0) {
                        if (matchesFilter(node)) {
                            Map<CountedName, List<JFileNode>> groups = groupsOf(node.type);
                            int insertedCount = addNode(groups, node, true);
                            // Computed after the insert, so the position already counts the new
                            // node; -1 means the group is collapsed and no row is added.
                            int topPosition = getNodePosition(groups, node);

                            if (topPosition > 0) {
                                // Existing group: the node becomes its group's last row. Example:
                                // group A has 2 visible nodes, and a third node of the next group
                                // B arrives, giving position (1+2)+3 = 6. B's header is at 3 and
                                // its nodes at 4, 5 and 6.
                                if (insertedCount == 1) {
                                    typeList(node.type).add(topPosition, node);
                                    view.insertItems(node.type, topPosition, insertedCount);
                                } else {
                                    // New group: its header goes just before the node. With a
                                    // visible group A of 2 nodes before it, position = 3+1 = 4, so
                                    // the header lands at 3 and the node at 4.
                                    typeList(node.type).add(topPosition - 1, lastGroupKey);
                                    typeList(node.type).add(topPosition, node);

                                    // Position 1 means the new group is first in map order with
                                    // its header at index 0; that case redraws the whole list
                                    // instead of notifying a two-row insert.
                                    if (topPosition != 1) {
                                        view.insertItems(node.type, topPosition - 1, 2);
                                    } else {
                                        view.refreshList(node.type);
                                        LogUtils.logInfo("notifyFragmentDataChange=" + node.dateTime);
                                    }
                                }
                            }
                            // The tri-state may have changed because addNode counted the new node
                            // as checked or unchecked.
                            view.setTabState(node.type, selectState(node.type));
                            matchedCount++;
                        }
                        // Passing false keeps the node from being counted a second time in the
                        // checked and unchecked totals.
                        addNode(allGroupsOf(node.type), node, false);
                        scannedCount++;
                    }
                }
                notifyCountChanged();
            }

            @Override
            public void onData(int type, byte[] zipBuffer) {
                /* empty */
            }

            @Override
            public void onError(int errorCode) {

            }

            @Override
            public void onProgress(long current, long max) {
                // A zero maximum would divide by zero, so such reports are ignored.
                if (max == 0) return;

                // Multiplying before dividing keeps the integer percentage; e.g. 250 of 1000 gives
                // 25 rather than 0.
                int progress = (int) ((current * 100) / max);
                view.setScanProgress(progress);
                view.showScanning(progress);
                // Completion is detected only when current equals max, and it passes on the number
                // of nodes seen with a positive size.
                if (current == max) {
                    view.onScanCompleted(scannedCount);
                }
            }
        }).startScan(DataRecoveryCaller.SCAN_FILES, false, isSdCardScan());
    }

    /**
     * Every condition must hold: at least one chosen file type, and a deleted state equal to
     * deletedFilter unless that is DELETED_ALL. The size must be at least minSize and the
     * extension must be among fileTypes. The node must not sit under a DCIM prefix, unless
     * showDcim is set or it has no local URI. With date filtering on, dateTime must fall between
     * fromDate and toDate inclusive, and nodes with createTime 0 pass.
     */
    private boolean matchesFilter(JFileNode node) {
        return !EmptyUtils.isEmpty(settings.fileTypes)
            && (settings.deletedFilter == JFileNode.DELETED_ALL || node.deleted == settings.deletedFilter)
            && node.size >= settings.minSize
            && settings.fileTypes.contains(node.getExtensionFromFile())
            && (settings.showDcim || EmptyUtils.isEmpty(node.localUri) || !startsWithAny(node.localUri, excludedPaths))
            && (!settings.filterByDate || node.createTime == 0 ||
                (settings.fromDate.compareTo(node.dateTime) <= 0 && settings.toDate.compareTo(node.dateTime) >= 0));
    }

    /**
     * Plain string prefix test; an empty prefix list returns false, so nothing is excluded.
     */
    private boolean startsWithAny(String path, List<String> prefixes) {
        for (String prefix : prefixes) {
            if (path.startsWith(prefix)) return true;
        }
        return false;
    }

    /**
     * Rebuilds the row list from the filtered map: each group adds its header, then its nodes only
     * when visible. Returns the net change in row count; e.g. 10 rows before and 7 after gives -3.
     */
    private int refreshTypeList(int type) {
        List typeList = typeList(type);
        int countBefore = typeList.size();

        typeList.clear();
        for (Map.Entry<CountedName, List<JFileNode>> entry : groupsOf(type).entrySet()) {
            CountedName group = entry.getKey();
            typeList.add(group);
            if (group.visible) typeList.addAll(entry.getValue());
        }

        return typeList.size() - countBefore;
    }

    /**
     * Groups created through here always start expanded.
     */
    private int addNode(Map<CountedName, List<JFileNode>> groups, JFileNode node, boolean countChecks) {
        return addNodeToGroup(groups, node, true, countChecks);
    }

    /**
     * 添加文件到分组
     * @return 2 if a new group was created, otherwise 1
     */
    private int addNodeToGroup(Map<CountedName, List<JFileNode>> groups, JFileNode node, boolean visible, boolean countChecks) {
        int nodeOperation;
        // The lookup key is built from the node's dateTime and type, so nodes sharing a dateTime
        // share a group.
        List<JFileNode> groupList = groups.get(new CountedName(node.dateTime, node.type, visible));
        if (groupList == null) {
            ArrayList<JFileNode> list = new ArrayList<>();
            list.add(node);
            // Kept in a field so the scan listener can insert this header row after the call
            // returns.
            lastGroupKey = new CountedName(node.dateTime, node.type, visible);
            groups.put(lastGroupKey, list);
            nodeOperation = 2;
            if (countChecks) {
                updateGroupChecked(groups, node);
            }
        } else {
            groupList.add(node);
            nodeOperation = 1;
            if (countChecks) {
                updateGroupChecked(groups, node);
            }
        }
        return nodeOperation;
    }

    /**
     * Credits the node as checked or unchecked, per node.checked, to each group whose name
     * compares equal to its dateTime. A node whose progress is not -1 is not counted at all;
     * collectCheckedNodes sets progress to 0 when restoring starts. The group's priority is passed
     * as the type to the per-type counters.
     */
    private void updateGroupChecked(Map<CountedName, List<JFileNode>> groups, JFileNode node) {
        for (CountedName group : groups.keySet()) {
            if (group.name.compareTo(node.dateTime) != 0) {
                continue;
            }
            if (node.progress != -1) {
                break;
            }
            if (node.checked) {
                group.incrementChecked();
                addChecked(group.priority);
            } else {
                group.incrementUnchecked();
                addUnchecked(group.priority);
            }
        }
    }

    /**
     * Gives a node's row index in the list built by refreshTypeList. Each earlier group adds one
     * header row, plus its nodes if visible, and the node's own group adds its size, landing on
     * its last row. A collapsed group yields -1, and a dateTime with no group yields the total row
     * count.
     */
    public int getNodePosition(Map<CountedName, List<JFileNode>> groups, JFileNode node) {
        int position = 0;

        for (Map.Entry<CountedName, List<JFileNode>> entry : groups.entrySet()) {
            CountedName group = entry.getKey();
            if (group.compareTo(new CountedName(node.dateTime, node.type, false)) == 0) {
                if (!group.visible) position = -1;
                else position += entry.getValue().size();
                break;
            }

            position += 1;
            if (group.visible) position += entry.getValue().size();
        }

        return position;
    }

    public void notifyCountChanged() {
        // The second value is how many scanned nodes the filter hides; e.g. 120 scanned and 90
        // matched shows 30.
        view.showFoundFiles(scannedCount, scannedCount - matchedCount);
    }

    /**
     * Null or empty lists add nothing.
     */
    private int countNodes(Map<CountedName, List<JFileNode>> groups) {
        int num = 0;
        for (Map.Entry<CountedName, List<JFileNode>> entry : groups.entrySet()) {
            List<JFileNode> list = entry.getValue();
            if (!EmptyUtils.isEmpty(list)) num += list.size();
        }

        return num;
    }

    public void setupPurchaseCheck() {
        // Only a successful purchase of the product SKU sets isPaid; a change logs an event and
        // redraws both lists. Response -1013 shows the failure message, and other failures produce
        // no reaction.
        billingManager.launchPurchase(new BillingListeners.OnPurchaseListener() {
            @Override
            public void onPurchaseFinished(BillingResult result, Purchase purchase) {
                if (result != null && !result.isFailure()) {
                    boolean isItemPurchased = purchase != null && purchase.getSku().equals("tormedor_mobisaver_product");
                    if (isItemPurchased != isPaid) {
                        isPaid = isItemPurchased;
                        Analytics.logEvent((Context) view, isSdCardScan() ? "scan_sdcard_paid" : "scan_picture_paid");
                        view.refreshList(JFileNode.PHOTO);
                        view.refreshList(JFileNode.VIDEO);
                    }
                } else if (result != null && result.getResponse() == -1013) {
                    view.showPurchaseFailed();
                }
            }
        });
    }

    @Override
    public boolean isSdCardScan() {
        // Always false here, so the scan starts without the SD card flag and every analytics name
        // takes its picture-scan form.
        return false;
    }

    @Override
    public boolean isPaid() {
        return isPaid;
    }

    @Override
    public void showSettings() {
        view.openSettings(settings);
    }

    /**
     * Runs on the main thread per its subscription mode; replaces the settings and rebuilds both
     * types from the all-groups maps.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(SettingBean e) {
        settings = e;

        // Counters must be zeroed first, because refreshType re-adds every matching node with
        // counting on and the totals would otherwise double.
        clearType(JFileNode.PHOTO);
        clearType(JFileNode.VIDEO);
        refreshType(JFileNode.PHOTO);
        refreshType(JFileNode.VIDEO);
        // Recomputed from the rebuilt maps, since the new filter can admit or hide nodes that were
        // already scanned.
        recountMatched();

        notifyCountChanged();
        view.setTabState(JFileNode.PHOTO, selectState(JFileNode.PHOTO));
        view.setTabState(JFileNode.VIDEO, selectState(JFileNode.VIDEO));
        view.setRecoveryEnabled(photoCheckedCount != 0 || videoCheckedCount != 0);
    }

    private void recountMatched() {
        matchedCount = countNodes(photoGroups) + countNodes(videoGroups);
    }

    /**
     * Each matching node is re-added with its all-groups key's visible flag, so groups keep their
     * expanded state across settings changes.
     */
    private void refreshType(int type) {
        groupsOf(type).clear();
        for (Map.Entry<CountedName, List<JFileNode>> entry : allGroupsOf(type).entrySet()) {
            List<JFileNode> nodes = entry.getValue();
            if (!EmptyUtils.isEmpty(nodes))
                for (JFileNode node : nodes)
                    if (matchesFilter(node))
                        addNodeToGroup(groupsOf(node.type), node, entry.getKey().visible, true);
        }
        refreshTypeList(type);

        // If no chosen file type belongs to this media type, the list is redrawn and the empty
        // state shown; e.g. choosing only video extensions empties the photo tab.
        List<String> extensions = Arrays.asList(getTypeExtensions(type));
        for (String ext : settings.fileTypes) {
            if (extensions.contains(ext)) {
                view.refreshList(type);
                return;
            }
        }

        view.refreshList(type);
        view.showEmpty(type);
    }

    public String[] getTypeExtensions(int type) {
        return type == JFileNode.PHOTO ? AppConstants.PHOTO_EXTENSIONS : AppConstants.VIDEO_EXTENSIONS;
    }

    @Override
    public void toggleGroupExpanded(CountedName item) {
        // Flips the passed group, then copies the flag onto every key comparing equal in both the
        // filtered and all-groups maps, so a later rebuild in refreshType keeps it.
        item.visible = !item.visible;

        // item.priority serves as the media type for choosing the maps.
        Iterator<Map.Entry<CountedName, List<JFileNode>>> iterator = groupsOf(item.priority).entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<CountedName, List<JFileNode>> entry = iterator.next();
            CountedName group = entry.getKey();
            if (group.compareTo(item) == 0) {
                group.visible = item.visible;
            }
        }

        iterator = allGroupsOf(item.priority).entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<CountedName, List<JFileNode>> entry = iterator.next();
            CountedName group = entry.getKey();
            if (group.compareTo(item) == 0) {
                group.visible = item.visible;
            }
        }

        refreshTypeList(item.priority);
        view.refreshList(item.priority);
    }

    private Map<CountedName, List<JFileNode>> groupsOf(int type) {
        return JFileNode.PHOTO == type ? photoGroups : videoGroups;
    }

    private Map<CountedName, List<JFileNode>> allGroupsOf(int type) {
        return JFileNode.PHOTO == type ? photoAllGroups : videoAllGroups;
    }

    @Override
    public void onCheckChanged(boolean checked, int type) {
        // Moves one node between the checked and unchecked counters of that type.
        if (checked) onNodeChecked(type);
        else onNodeUnchecked(type);
        view.setTabState(type, selectState(type));
        view.setRecoveryEnabled(photoCheckedCount != 0 || videoCheckedCount != 0);
    }

    private List typeList(int type) {
        return JFileNode.PHOTO == type ? photoItems : videoItems;
    }

    @Override
    public void recover() {
        // Disabled first; the resetType calls below keep it off because they zero both checked
        // counts.
        view.setRecoveryEnabled(false);
        // Collecting also clears the nodes' checked flags and starts the restore for that type.
        List<JFileNode> photoNodes = collectCheckedNodes(JFileNode.PHOTO);
        List<JFileNode> videoNodes = collectCheckedNodes(JFileNode.VIDEO);

        view.refreshList(JFileNode.PHOTO);
        view.refreshList(JFileNode.VIDEO);
        // Leaves each tab fully unchecked, while the unchecked counts stay as they were.
        resetType(JFileNode.PHOTO);
        resetType(JFileNode.VIDEO);

        Analytics.logRecoveredFiles(isSdCardScan(), photoNodes, videoNodes);
        Analytics.logEvent((Context) view, isSdCardScan() ? "scan_sdcard_recover" : "scan_picture_recover");
        // The recover event is attributed to whichever tab the view reports as visible.
        if (view.isPhotoTabVisible()) {
            Analytics.logEvent((Context) view, isSdCardScan() ? "scan_photo_sdcard_recover" : "scan_photo_recover");
            LogUtils.logInfo("isShowPhotoFragment=true");
        } else {
            Analytics.logEvent((Context) view, isSdCardScan() ? "scan_video_sdcard_recover" : "scan_video_recover");
            LogUtils.logInfo("isShowPhotoFragment=false");
        }
    }

    /**
     * For each group in the filtered map, resets the group's own counters. Each checked node is
     * then marked as starting (progress 0), unchecked and reported to the view once per node. The
     * collected nodes go to recoverNodes before being returned.
     */
    private List<JFileNode> collectCheckedNodes(int type) {
        final List<JFileNode> selectedNodes = new ArrayList<JFileNode>();
        Map<CountedName, List<JFileNode>> groups = groupsOf(type);
        for (Map.Entry<CountedName, List<JFileNode>> entry : groups.entrySet()) {
            entry.getKey().clear();

            List<JFileNode> nodes = entry.getValue();
            if (!EmptyUtils.isEmpty(nodes))
                for (final JFileNode node : nodes) {
                    if (node.checked) {
                        node.progress = 0;
                        node.checked = false;
                        node.showChecked = false;
                        view.onRestoreStarted();
                        selectedNodes.add(node);
                    }
                }
        }
        recoverNodes(selectedNodes);

        return selectedNodes;
    }

    public void recoverNodes(List<JFileNode> recoverNodes) {
        recoverExecutor.start(recoverNodes, new RestoreManager.RestoreListener() {
            @Override
            public void onNodeStep(final JFileNode node, final int progress, final int finalProgress) {
                // The index is read before posting, and the posted code checks it is still within
                // the list because rows may change in between. indexOf gives -1 when the node's
                // group is collapsed, so no row is refreshed.
                final int topPosition = typeList(node.type).indexOf(node);
                App.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        node.progress = progress;
                        // Reaching finalProgress counts as success, and the destination path, if
                        // present, is passed to the view for media scanning.
                        if (progress == finalProgress) {
                            view.onRestoreFinished(true);
                            if (!EmptyUtils.isEmpty(node.desPath))
                                view.scanMediaFile(node.desPath);
                        }
                        if (topPosition >= 0 && topPosition < typeList(node.type).size())
                            view.refreshItem(node.type, topPosition);
                    }
                });
            }

            @Override
            public void onNodeFailed(final JFileNode node, int errorCode) {
                final int topPosition = typeList(node.type).indexOf(node);
                App.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // -2 marks a failed node.
                        node.progress = -2;
                        view.onRestoreFinished(false);
                        if (topPosition >= 0 && topPosition < typeList(node.type).size())
                            view.refreshItem(node.type, topPosition);
                    }
                });
            }

            @Override
            public void onNodeCancelled(final JFileNode node) {
                final int topPosition = typeList(node.type).indexOf(node);
                App.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Back to -1, the value that toggleGroupChecked and toggleAllChecks
                        // require before changing a node's check.
                        node.progress = -1;
                        view.onRestoreFinished(false);
                        if (topPosition >= 0 && topPosition < typeList(node.type).size())
                            view.refreshItem(node.type, topPosition);
                    }
                });
            }
        });
    }

    @Override
    public void toggleGroupChecked(CountedName group) {
        // Any state other than 2, including partial 1, checks the whole group; a fully checked
        // group is unchecked.
        final boolean targetState = group.state != 2;

        // The group object itself is the lookup key, so it must be a key of the filtered map for
        // its type.
        List<JFileNode> groupItems = groupsOf(group.priority).get(group);
        Map<CountedName, List<JFileNode>> checkedNodes = new HashMap<>();
        checkedNodes.put(group, groupItems);
        if (hasNonMediaFile(checkedNodes)) {
            if ("debug".equalsIgnoreCase("release")) {
                showPurchaseDialog();
                return;
            }
        }

        group.state = targetState ? 2 : 0;

        for (JFileNode item : groupItems) {
            // Nodes being restored (progress not -1) and nodes already in the target state are
            // skipped, so counters move only for real changes.
            if (item.progress == -1 && item.checked != targetState) {
                item.checked = targetState;

                if (item.checked) {
                    group.selectItem();
                    onNodeChecked(group.priority);
                } else {
                    group.deselectItem();
                    onNodeUnchecked(group.priority);
                }
            }
        }
        view.refreshList(group.priority);
        view.setTabState(group.priority, selectState(group.priority));
        view.setRecoveryEnabled(photoCheckedCount != 0 || videoCheckedCount != 0);
    }

    /**
     * Reports whether any node's extension lies outside the free extensions. It returns false when
     * paid, and also for an empty map.
     */
    public boolean hasNonMediaFile(Map<CountedName, List<JFileNode>> groups) {
        if (isPaid) return false;

        List<String> extensions = Arrays.asList(AppConstants.FREE_EXTENSIONS);
        Iterator<Map.Entry<CountedName, List<JFileNode>>> iterator = groups.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<CountedName, List<JFileNode>> entry = iterator.next();
            Iterator<JFileNode> Nodes = entry.getValue().iterator();
            while (Nodes.hasNext()) {
                if (!extensions.contains(Nodes.next().getExtensionFromFile())) return true;
            }
        }

        return false;
    }

    @Override
    public void showPurchaseDialog() {
        // A successful dialog result launches the billing purchase flow; isPaid changes only when
        // that flow reports the product.
        DialogHelper.showPurchaseDialog((Context) view, new PurchaseDialog.PurchaseListener() {
            @Override
            public void onPurchaseResult(boolean success) {
                if (success) {
                    Analytics.logEvent((Context) view, isSdCardScan() ? "scan_sdcard_purchase" : "scan_picture_purchase");
                    setupPurchaseCheck();
                }
            }
         });
    }

    @Override
    public void toggleAllChecks(int type) {
        // Anything short of fully checked checks all; e.g. state 1 becomes 2.
        boolean checked = selectState(type) != 2;

        Map<CountedName, List<JFileNode>> groups = groupsOf(type);
        if (hasNonMediaFile(groups)) {
            if ("debug".equalsIgnoreCase("release")) {
                showPurchaseDialog();
                return;
            }
        }
        // Set before the loop; the per-node counter updates then recompute it through
        // updateSelectState.
        setSelectState(type, checked ? 2 : 0);

        Iterator<Map.Entry<CountedName, List<JFileNode>>> iterator = groups.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<CountedName, List<JFileNode>> entry = iterator.next();
            List<JFileNode> nodes = entry.getValue();
            Iterator<JFileNode> filesIterator = nodes.iterator();
            while (filesIterator.hasNext()) {
                JFileNode node = filesIterator.next();
                if (node.progress == -1 && node.checked != checked) {
                    node.checked = checked;

                    if (node.checked) {
                        entry.getKey().selectItem();
                        onNodeChecked(node.type);
                    } else {
                        entry.getKey().deselectItem();
                        onNodeUnchecked(node.type);
                    }
                }
            }
        }

        view.setTabState(type, selectState(type));
        view.refreshList(type);
        view.setRecoveryEnabled(photoCheckedCount != 0 || videoCheckedCount != 0);
    }

    /**
     * Used when a node is first counted, unlike onNodeChecked, which moves a node over from
     * unchecked.
     */
    private void addChecked(int type) {
        if (type == JFileNode.PHOTO) photoCheckedCount++;
        else videoCheckedCount++;
        updateSelectState(type);
    }

    private void addUnchecked(int type) {
        if (type == JFileNode.PHOTO) photoUncheckedCount++;
        else videoUncheckedCount++;

        updateSelectState(type);
    }

    private void setSelectState(int type, int state) {
        if (type == JFileNode.PHOTO) photoSelectState = state;
        else videoSelectState = state;
    }

    private int selectState(int type) {
        return (type == JFileNode.PHOTO) ? photoSelectState : videoSelectState;
    }

    private int checkedCount(int type) {
        return (type == JFileNode.PHOTO) ? photoCheckedCount : videoCheckedCount;
    }

    private int uncheckedCount(int type) {
        return (type == JFileNode.PHOTO) ? photoUncheckedCount : videoUncheckedCount;
    }

    /**
     * Moves one node from checked to unchecked; like onNodeChecked, it keeps the sum of the two
     * counts unchanged.
     */
    public void onNodeUnchecked(int type) {
        if (type == JFileNode.PHOTO) {
            photoCheckedCount--;
            photoUncheckedCount++;
        } else {
            videoCheckedCount--;
            videoUncheckedCount++;
        }
        updateSelectState(type);
    }

    /**
     * Zeroes only the checked count and select state; unlike clearType, it keeps the unchecked
     * count.
     */
    public void resetType(int type) {
        if (type == JFileNode.PHOTO) {
            photoCheckedCount = 0;
            photoSelectState = 0;
        } else {
            videoCheckedCount = 0;
            videoSelectState = 0;
        }
        updateSelectState(type);
        view.setTabState(type, selectState(type));
        view.setRecoveryEnabled(photoCheckedCount != 0 || videoCheckedCount != 0);
    }

    /**
     * With both counts zero, updateSelectState matches no branch, so the state stays at the 0 set
     * here.
     */
    public void clearType(int type) {
        if (type == JFileNode.PHOTO) {
            photoCheckedCount = 0;
            photoUncheckedCount = 0;
            photoSelectState = 0;
        } else {
            videoCheckedCount = 0;
            videoUncheckedCount = 0;
            videoSelectState = 0;
        }
        updateSelectState(type);
        view.setTabState(type, selectState(type));
    }

    public void onNodeChecked(int type) {
        if (type == JFileNode.PHOTO) {
            photoCheckedCount++;
            photoUncheckedCount--;
        } else {
            videoCheckedCount++;
            videoUncheckedCount--;
        }
        updateSelectState(type);
    }

    /**
     * The state is 0 when nothing is checked, 2 when nothing is unchecked and 1 when both are
     * present; e.g. 3 checked and 2 unchecked gives 1. When both counts are zero, the state is
     * left unchanged.
     */
    private void updateSelectState(int type) {
        if (checkedCount(type) == 0 && uncheckedCount(type) != 0) setSelectState(type, 0);
        else if (uncheckedCount(type) == 0 && checkedCount(type) != 0) setSelectState(type, 2);
        else if(uncheckedCount(type) != 0 && checkedCount(type) != 0) setSelectState(type, 1);
    }

    @Override
    public void pauseScan() {
        scanner.pauseScan();
    }

    @Override
    public void resumeScan() {
        scanner.resumeScan();
    }

    @Override
    public void pauseRecover() {
        recoverExecutor.pauseAll();
    }

    @Override
    public void resumeRecover() {
        recoverExecutor.resumeAll();
    }

    @Override
    public void detach() {
        // Cancels restores before stopping the scan, and unregisters so that no further settings
        // events reach this presenter.
        recoverExecutor.cancelAll();
        scanner.stopScan();
        EventBus.getDefault().unregister(this);
    }
}
