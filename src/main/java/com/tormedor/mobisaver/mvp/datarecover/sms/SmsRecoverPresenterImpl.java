/*
 * Presenter for the SMS scan screen, which collects scanned messages into per-contact thread nodes
 * and keeps two lists of them for the view. onDataChunk decodes each message, adds it to
 * getFoundItems() under the class lock, then on the main thread files it into cachedThreads
 * (threads passing the settings filter) and getItems() (the subset also matching the keyword). A
 * keyword or settings change clears both lists and rebuilds them from getFoundItems() in
 * SmsLoadTask on an executor, then merges in anything that arrived meanwhile. On KitKat and later,
 * recoverAll first checks the default SMS role and, if this app lacks it, asks SmsDefaultAppHelper
 * for it before recovering; restoreDefaultSmsApp asks for the earlier default package back.
 */
package com.tormedor.mobisaver.mvp.datarecover.sms;

import android.content.Context;
import android.os.Build;
import android.provider.Telephony;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.tormedor.mobisaver.App;
import com.tormedor.mobisaver.DataRecoveryCaller;
import com.tormedor.mobisaver.bean.CommonSettingBean;
import com.tormedor.mobisaver.bean.FolderNode;
import com.tormedor.mobisaver.bean.Models;
import com.tormedor.mobisaver.bean.TimedItem;
import com.tormedor.mobisaver.proto.sms.SmsInfo;
import com.tormedor.mobisaver.model.datarecover.DataRecoverCallback;
import com.tormedor.mobisaver.model.datarecover.sms.recover.SmsDefaultAppHelper;
import com.tormedor.mobisaver.mvp.datarecover.BaseScanPresenter;
import com.tormedor.mobisaver.util.AppInstallChecker;
import com.tormedor.mobisaver.util.EmptyUtils;
import com.tormedor.mobisaver.util.LogUtils;
import com.tormedor.mobisaver.util.ThreadPools;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SmsRecoverPresenterImpl extends BaseScanPresenter<FolderNode, SmsScanContract.SmsScanView> implements SmsScanContract.SmsScanPresenter {


    /**
     * The view is also cast to Context and AppCompatActivity below, so it must be an activity.
     */
    private SmsScanContract.SmsScanView scanView;
    /**
     * Counts distinct messages accepted into the found items; lastShownCount and lastLoadCount are
     * snapshots of it taken when the list is updated and when a rebuild starts.
     */
    private int messageCount = 0;
    private int lastShownCount = 0;
    private int lastLoadCount = 0;
    private SmsLoadTask loadTask;
    /**
     * Default SMS package captured at attach or from a KeyValue event, kept so
     * restoreDefaultSmsApp can ask for it back.
     */
    public String defaultSmsPackage = "";
    /**
     * Every thread with at least one message passing the settings filter, whether or not it
     * matches the keyword; getItems() holds the keyword-matching subset.
     */
    private List<FolderNode> cachedThreads = new ArrayList<>();
    private CommonSettingBean settings;
    private String appPackage;

    /**
     * Both package names are read once here, and only on KitKat and later; below that appPackage
     * stays null.
     */
    @Override
    public void attachView(SmsScanContract.SmsScanView view) {
        scanView = view;
        super.attachView(view);

        settings = new CommonSettingBean();
        if (isSupportedSdk()) {
            appPackage = AppInstallChecker.getAppPackageName();
            defaultSmsPackage = Telephony.Sms.getDefaultSmsPackage((Context) scanView);
        }

        setSettings(settings);
    }

    /**
     * With refresh true, the system is asked for the current default now; with false, the stored
     * appPackage and defaultSmsPackage are compared.
     */
    public boolean isDefaultSmsApp(boolean refresh) {
        if (refresh) {
            if (AppInstallChecker.getAppPackageName().equals(Telephony.Sms.getDefaultSmsPackage((Context) scanView))) {
                return true;
            }
        } else {
            if (appPackage.equals(defaultSmsPackage)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getScanType() {
        return DataRecoveryCaller.SCAN_SMS;
    }

    /**
     * Bytes that fail to parse are logged and dropped, and so is a message with an empty address,
     * because buildSanitizedSms returns null for it.
     */
    @Override
    public void onDataChunk(int type, byte[] data) {
        SmsInfo smsInfo = null;
        try {
            smsInfo = SmsInfo.parseFrom(data);
            if (null != smsInfo) {
                SmsInfo sms = buildSanitizedSms(smsInfo);
                if (sms == null) {
                    return;
                }
                final TimedItem item = new TimedItem(sms);
                // This is the same class lock SmsLoadTask holds while walking getFoundItems(),
                // so a rebuild never sees that list change mid-walk.
                synchronized (SmsRecoverPresenterImpl.class) {
                    FolderNode node = new FolderNode(item);
                    // Lookup goes by FolderNode equality, so the first message of a thread creates
                    // the node and later ones reuse it; when addChild returns false the message is
                    // a duplicate, is not counted and nothing is posted.
                    if (getFoundItems().indexOf(node) >= 0) {
                        node = getFoundItems().get(getFoundItems().indexOf(node));
                    } else {
                        getFoundItems().add(node);
                    }
                    if (node.addChild(item)) {
                        messageCount++;
                    } else {
                        return;
                    }
                }
                // View updates run on the main thread; messageCount is read when the runnable
                // runs, so it can already include later messages.
                App.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        lastShownCount = messageCount;
                        addSmsItem(item, getItems(), cachedThreads, true);
                        updateCounts(lastShownCount);
                        updateState();
                    }
                });
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }


    }

    /**
     * Returns null for a null message or an empty address; otherwise returns a copy with the
     * address filtered, e.g. "+1 (555) 123-4567" stays as it is and "abc123" becomes "123".
     */
    private SmsInfo buildSanitizedSms(SmsInfo info) {
        SmsInfo sanitizedSms = null;

        if (info != null && !EmptyUtils.isEmpty(info.getAddress())) {

            SmsInfo.Builder builder = SmsInfo.newBuilder(info);

            // keep only the characters that may appear in a phone number
            String digits = info.getAddress().replaceAll("[^0-9N#\\-/,; \\u002B\\u0028\\u0029\\u002E]*", "");

            builder.setAddress(digits);

            sanitizedSms = builder.build();
        }

        return sanitizedSms;
    }

    /**
     * Works in two stages: the settings filter decides whether the message joins outerNodes, then
     * the keyword filter decides whether its thread joins items. The node built from the item is
     * swapped for an equal node already in outerNodes, so children collect on one object.
     */
    private void addSmsItem(final TimedItem item, List<FolderNode> items, List<FolderNode> outerNodes, boolean updateUI) {
        FolderNode node = new FolderNode(item);

        if (!isSmsAllowed(item.sms)) {
            return;
        }

        countItem(node.state);

        int outerNodeIndex = outerNodes.indexOf(node);

        if (outerNodeIndex >= 0) {
            node = outerNodes.get(outerNodeIndex);
        }

        if (!node.addChild(item)) {
            return;
        }

        // hasDeleted becomes true once any child has status 1 and never goes back to false.
        if (outerNodeIndex >= 0) {
            node.hasDeleted = node.hasDeleted ? node.hasDeleted :
                    item.sms.getStatus() == 1;
        } else {
            node.hasDeleted = item.sms.getStatus() == 1;
            outerNodes.add(node);
        }

        if (!matchesKeyword(item.sms)) {
            return;
        }

        int nodeIndex = items.indexOf(node);

        if (nodeIndex >= 0) {
            // stamp tracks the latest-dated message, e.g. a stamp dated 100 is replaced by a new
            // item dated 150 but kept against one dated 90.
            if (node.stamp == null || item.sms.getDate() > node.stamp.getDate()) {
                node.stamp = item.sms;
            }
            // The rebuild passes false because it runs on an executor thread; the view is
            // refreshed only after its result is swapped in on the main thread.
            if (updateUI) {
                scanView.onItemChanged(nodeIndex);
            }
        } else {
            node.stamp = item.sms;
            items.add(node);

            if (updateUI) {
                scanView.refreshData();
            }
        }
    }

    private boolean isSmsAllowed(SmsInfo sms) {

        if (sms == null) {
            return false;
        }
        LogUtils.logInfo("" + sms.getStatus());
        // With deletedOnly set, only type 1 passes. With filterByDate set, only dates within
        // startTime..endTime pass, both ends inclusive.
        if (settings.deletedOnly && 1 != sms.getStatus()) {
            return false;
        }

        if (settings.filterByDate) {

            long start = settings.startTime;
            long end = settings.endTime;

            // E.g. with startTime 1000 and endTime 2000, a message dated 2000 passes and one dated
            // 2001 is rejected.
            if (sms.getDate() < start) {
                return false;
            }

            if (sms.getDate() > end) {
                return false;
            }

        }

        return true;
    }

    /**
     * A message matches when either the contact name or the body contains the keyword.
     */
    private boolean matchesKeyword(SmsInfo sms) {
        return containsKeyword(this.keyword, sms.getName()) || containsKeyword(this.keyword, sms.getBody());
    }

    @Override
    public void recoverAll() {


        // Below KitKat there is no default SMS role to check, so recovery starts at once.
        if (isSupportedSdk()) {

            if (isDefaultSmsApp(true)) {
                recoverCheckedThreads();
            } else {
                SmsDefaultAppHelper helper = new SmsDefaultAppHelper((AppCompatActivity) scanView);
                helper.start(new OnDefaultSmsSetListener() {

                    @Override
                    public void onConfirmed() {
                        recoverCheckedThreads();
                    }
                }, appPackage);
            }
        } else {
            recoverCheckedThreads();

        }
    }

    /**
     * Posts a Models.Sentinel event for whatever subscribes to it.
     */
    public void postRecoveryFinished() {
        EventBus.getDefault().post(new Models.Sentinel());

    }


    public void restoreDefaultSmsApp() {
        // Uses the stored values rather than asking the system, so it requests defaultSmsPackage
        // back whenever it differs from appPackage.
        if (isSupportedSdk() && !isDefaultSmsApp(false)) {
            SmsDefaultAppHelper helper = new SmsDefaultAppHelper((AppCompatActivity) scanView);
            helper.requestDefault(defaultSmsPackage);
        }
    }

    public boolean isSupportedSdk() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * Each checked thread is reset to state 0 before its messages are handed off. Recovery results
     * arrive later through callbacks, so this refresh shows only the reset selection.
     */
    public void recoverCheckedThreads() {

        for (final FolderNode node : getItems()) {
            if (node.state != 0) {
                node.state = 0;
                node.recoverState = 0;

                recoverThread(node);
            }
        }

        recountSelection();

        scanView.refreshData();
    }

    /**
     * Reports one onTaskStarted per child in state 2, then resets each child with a nonzero state
     * and hands it to the recoverer. The callback records the result on the item and node: 1 on
     * success, -1 for error code -1 (cancelled), and -2 for any other error.
     */
    private void recoverThread(final FolderNode node) {
        for (TimedItem item : node.sortedChildren) {
            if (item.state == 2) {
                scanView.onTaskStarted();
            }
        }

        removeCheckedItem();

        for (final TimedItem item : node.sortedChildren) {
            if (item.state == 0) {
                continue;
            } else {
                item.state = 0;
                item.recoverState = 0;
                node.markRunning();
            }

            if (recoverer == null) {
                break;
            }

            recoverer.recover(item, new DataRecoverCallback() {

                @Override
                public void onSuccess() {
                    LogUtils.logInfo("onSuccess");
                    item.recoverState = 1;
                    node.markRecovered();

                    scanView.onTaskFinished(true);
                }

                @Override
                public void onError(int errorCode) {
                    LogUtils.logInfo("onError");

                    scanView.onTaskFinished(false);
                    if (-1 == errorCode) {
                        item.recoverState = -1;
                        node.markCancelled();
                    } else {
                        item.recoverState = -2;
                        node.markFailed();
                    }
                }
            });

        }
    }

    @Override
    public void loadSettings() {

        restartLoading();
    }

    /**
     * Clears both lists at once and cancels the previous task. Cancel only sets a flag checked
     * between messages and before the result is swapped in. A fresh rebuild is then submitted.
     */
    private void restartLoading() {
        // Both lists are cleared right away, so the view stays empty until the new task's result
        // is swapped in.
        getItems().clear();
        cachedThreads.clear();

        if (loadTask != null) {
            loadTask.cancel();
        }

        loadTask = new SmsLoadTask();
        ThreadPools.getExecutor().submit(loadTask);
        scanView.refreshData();
    }

    /**
     * Rebuilds the two lists from getFoundItems(), building newThreads (keyword matches) and
     * mergedThreads (settings matches) off the main thread. Messages arriving during the rebuild
     * go straight into getItems() and cachedThreads, and the merge on the main thread folds them
     * into the result.
     */
    public class SmsLoadTask implements Runnable {

        List<FolderNode> newThreads = new ArrayList<>();
        List<FolderNode> mergedThreads = new ArrayList<>();

        /**
         * Volatile because cancel is called on the main thread while run reads the flag on the
         * executor thread.
         */
        private volatile boolean cancelled = false;


        public void cancel() {
            cancelled = true;
        }

        @Override
        public void run() {
            synchronized (SmsRecoverPresenterImpl.class) {
                // Taken under the lock so the count matches exactly the messages walked below.
                lastLoadCount = messageCount;

                for (FolderNode outerNode : getFoundItems()) {
                    for (TimedItem innerNode : outerNode.sortedChildren) {
                        if (cancelled) {
                            return;
                        }
                        addSmsItem(innerNode, newThreads, mergedThreads, false);
                    }
                }
            }

            App.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    // Checked again because a newer rebuild may have cancelled this one after its
                    // walk finished.
                    if (cancelled) {
                        return;
                    }
                    // Threads present in the live list but absent from the result are appended to
                    // the result, which then replaces the live list.
                    mergeThreads(mergedThreads, cachedThreads);
                    cachedThreads.clear();
                    cachedThreads.addAll(mergedThreads);

                    mergeThreads(newThreads, getItems());
                    getItems().clear();
                    getItems().addAll(newThreads);

                    recountSelection();
                    updateState();
                    scanView.refreshData();

                    updateCounts(lastLoadCount);
                    // The finished visible list is also posted on EventBus for its subscribers.
                    EventBus.getDefault().post(newThreads);
                }
            });
        }
    }

    /**
     * Resets the counters, then calls countItem again for every item whose result is -1.
     */
    private void recountSelection() {
        resetCounters();

        for (FolderNode node : this.getItems()) {
            for (TimedItem item : node.sortedChildren) {
                if (item.recoverState == -1) {
                    countItem(item.state);
                }
            }
        }

        updateState();
    }

    /**
     * Nodes are matched by equals. Unmatched existing nodes are appended, and matched ones get
     * the children they lack. stamp moves to the later date only when both stamps are set.
     * selected is ORed.
     */
    private void mergeThreads(List<FolderNode> newThreads, List<FolderNode> existingThreads) {

        for (FolderNode node : existingThreads) {
            int index = newThreads.indexOf(node);
            if (index < 0) {
                newThreads.add(node);
            } else {
                FolderNode outputNode = newThreads.get(index);

                for (TimedItem child : node.sortedChildren) {
                    outputNode.addChild(child);
                }
                // E.g. a result stamp dated 100 and an existing one dated 200 gives 200; a null
                // result stamp stays null.
                if (outputNode.stamp != null &&
                        node.stamp != null &&
                        outputNode.stamp.getDate() < node.stamp.getDate()) {
                    outputNode.stamp = node.stamp;
                }
                if (node.hasDeleted) {
                    outputNode.hasDeleted = true;
                }
            }
        }
    }

    @Override
    public void detach() {
        super.detach();

        // Detaching also cancels any recovery still running.
        if (recoverer != null) {
            recoverer.cancel();
        }
    }

    @Override
    public void onScanFinished() {
        scanView.refreshData();
    }

    /**
     * Null until applyKeyword is first called.
     */
    private String keyword;

    @Override
    public void applyKeyword(String keyword) {
        this.keyword = keyword;

        restartLoading();
    }

    /**
     * Shows the total and how many are hidden by filters, e.g. messageCount 10 with 7 children in
     * visible threads gives showFoundTip(10, 3).
     */
    public void
    updateCounts(int messageCount) {
        int shownCount = 0;
        for (FolderNode node : getItems()) {
            shownCount += node.sortedChildren.size();
        }

        scanView.showFoundTip(messageCount, messageCount - shownCount);
    }


    @Override
    public String getKeyword() {
        return keyword;
    }


    public interface OnDefaultSmsSetListener {
        void onConfirmed();
    }

    /**
     * A thread posted on EventBus is recovered directly, then the list and counters are refreshed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotifyDataChangeEvent(FolderNode thread) {
        recoverThread(thread);
        scanView.refreshData();
        recountSelection();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotifyDataChangeEvent(Models.Stub event) {
        scanView.refreshData();
        recountSelection();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotifyDataChangeEvent(SmsDefaultAppHelper helper) {

    }

    /**
     * key is taken as the default SMS package and value as this app's package; a pair with equal
     * values is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotifyDataChangeEvent(Models.KeyValue keyValue) {
        if (!TextUtils.equals(keyValue.key, keyValue.value)) {
            defaultSmsPackage = keyValue.key;
            appPackage = keyValue.value;
        }
    }

    @Override
    public void onSelectAllClicked(int state) {

        // States 0 and 1 select, and 2 deselects. One select or deselect call is made per
        // matching item with result -1, before the node's own flag is applied.
        if (state == 0 || state == 1) {
            for (FolderNode node : getItems()) {
                for (TimedItem item : node.sortedChildren) {
                    if (item.recoverState == -1
                            && item.state == 0) {
                        selectItem();
                    }
                }
                node.applySelection(true);
            }
        }
        if (state == 2) {
            for (FolderNode node : getItems()) {
                for (TimedItem item : node.sortedChildren) {
                    if (item.recoverState == -1
                            && item.state == 2) {
                        deselectItem();
                    }
                }
                node.applySelection(false);
            }
        }

        scanView.refreshData();
    }

    @Override
    public void onItemChecked(FolderNode thread) {

        for (TimedItem item : thread.sortedChildren) {
            if (item == null) {
                continue;
            }
            if (item.state != 2
                    && item.recoverState == -1) {
                selectItem();
            }
        }
    }

    @Override
    public void onItemUnchecked(FolderNode thread) {

        for (TimedItem item : thread.sortedChildren) {
            if (item == null) {
                continue;
            }
            if (item.state != 0 && item.recoverState == -1) {
                deselectItem();
            }
        }
    }
}
