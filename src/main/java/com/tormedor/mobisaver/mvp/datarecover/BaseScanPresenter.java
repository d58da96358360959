package com.tormedor.mobisaver.mvp.datarecover;

import com.tormedor.mobisaver.App;
import com.tormedor.mobisaver.DataRecoveryCaller;
import com.tormedor.mobisaver.JFileNode;
import com.tormedor.mobisaver.bean.CommonSettingBean;
import com.tormedor.mobisaver.bean.SortableBase;
import com.tormedor.mobisaver.model.datarecover.DataRecoverCallback;
import com.tormedor.mobisaver.model.datarecover.DataRecoveryApi;
import com.tormedor.mobisaver.model.datarecover.ListenerAdapter;
import com.tormedor.mobisaver.model.datarecover.RecoverTask;
import com.tormedor.mobisaver.model.datarecover.ScanListener;
import com.tormedor.mobisaver.model.datarecover.base.BaseTaskFactory;
import com.tormedor.mobisaver.model.datarecover.base.DataRecoverer;
import com.tormedor.mobisaver.model.datarecover.calllog.CallLogTaskFactory;
import com.tormedor.mobisaver.model.datarecover.contacts2.ContactRecoverFactory;
import com.tormedor.mobisaver.model.datarecover.recoverer.DataRecovererFactory;
import com.tormedor.mobisaver.model.datarecover.sms.read.SmsReadTaskFactory;
import com.tormedor.mobisaver.mvp.Presenter;
import com.tormedor.mobisaver.util.SharedPrefs;
import com.tormedor.mobisaver.util.StringMatcher;
import com.tormedor.mobisaver.util.ThreadPools;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shared presenter of the scan pages (contacts 2, SMS 3, call log 4, WhatsApp 5). Attaching starts
 * the scan of getScanType(): the native engine in root mode, otherwise the provider reader of the
 * type (WhatsApp has none, so its scan ends at once). Every record reaches onDataChunk on the main
 * thread. getFoundItems() holds everything found; getItems() is the list the page shows.
 * The counters count the selectable rows (recoverState -1) of the shown list by check state and drive
 * the select-all box and the recover button.
 */
public abstract class BaseScanPresenter<T, V> implements Presenter {

    protected DataRecoverer recoverer = DataRecovererFactory.create(getScanType());

    private final List<T> items = new ArrayList<>();
    private final List<T> foundItems = new ArrayList<>();
    private ScanContract.ScanView view;
    private CommonSettingBean settings;
    private String keyword;

    /**
     * Shown selectable rows by check state: 2 (checked), 1 (partly checked), 0 (unchecked).
     */
    private int checkedCount = 0;
    private int partialCount = 0;
    private int uncheckedCount = 0;

    private DataRecoveryApi scanner;
    private RecoverTask task;
    private boolean paused = false;
    private boolean finished = false;
    private boolean stopped = false;

    private final ScanListener scanListener = new ScanListener() {
        @Override
        public void onFilesFound(List<JFileNode> files) {
        }

        @Override
        public void onData(int type, byte[] data) {
            if (stopped) return;
            onDataChunk(type, data);
        }

        @Override
        public void onProgress(long current, long max) {
            if (stopped || finished) return;
            int percent = max > 0 ? (int) (current * 100 / max) : 100;
            view.updateProgress(percent);
            if (!paused) {
                view.showScanning(percent);
            }
            // Readers that never call onFinished end with current == max; an empty source
            // reports a max of 0.
            if (current >= max) {
                finishScan();
            }
        }

        @Override
        public void onError(int errorCode) {
            if (stopped || finished) return;
            finished = true;
            view.showScanCompleted();
            onScanFinished();
            view.showError();
        }

        @Override
        public void onFinished(long current, long max) {
            if (stopped) return;
            finishScan();
        }
    };

    @Override
    public void attach(Object view) {
        attachView((V) view);
        startScanning();
    }

    /**
     * Subclasses override this to keep their view and settings, and call super first.
     */
    public void attachView(V view) {
        this.view = (ScanContract.ScanView) view;
        EventBus.getDefault().register(this);
        this.view.showItems(getItems());
    }

    @Override
    public void detach() {
        stopped = true;
        EventBus.getDefault().unregister(this);
        if (task != null) {
            task.cancel();
        }
        if (scanner != null && !finished) {
            scanner.stopScan();
        }
        if (recoverer != null) {
            recoverer.cancel();
        }
    }

    private void startScanning() {
        String rootState = (String) SharedPrefs.getPref("root_state", "");
        if ("root_and_permit".equalsIgnoreCase(rootState)) {
            scanner = DataRecoveryCaller.getInstance().setListener(scanListener);
            scanner.startScan(getScanType(), false, false);
            return;
        }
        BaseTaskFactory factory;
        switch (getScanType()) {
            case 2:
                factory = new ContactRecoverFactory();
                break;
            case 3:
                factory = new SmsReadTaskFactory();
                break;
            case 4:
                factory = new CallLogTaskFactory();
                break;
            default:
                factory = null;
        }
        if (factory == null) {
            finishScan();
            return;
        }
        task = factory.createTask(new ListenerAdapter(scanListener));
        ThreadPools.submit(task);
    }

    /**
     * Runs once. It is posted so that the rows the subclass posted for the last records are in
     * the list before the page decides between the list and the empty view.
     */
    private void finishScan() {
        if (finished) return;
        finished = true;
        App.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (stopped) return;
                view.updateProgress(100);
                view.showScanCompleted();
                onScanFinished();
                showResult();
            }
        });
    }

    private void showResult() {
        if (getItems().isEmpty()) {
            view.showError();
        } else {
            view.showContent();
        }
    }

    public void pause() {
        paused = true;
        if (finished) return;
        if (scanner != null) {
            scanner.pauseScan();
        } else if (task != null) {
            task.pause();
        }
    }

    public void resume() {
        paused = false;
        if (finished) return;
        if (scanner != null) {
            scanner.resumeScan();
        } else if (task != null) {
            task.resume();
        }
    }

    public abstract int getScanType();

    /**
     * One serialized record of the scan, on the main thread.
     */
    public abstract void onDataChunk(int type, byte[] data);

    /**
     * Called once when the scan has ended.
     */
    public void onScanFinished() {
    }

    /**
     * The search keyword changed.
     */
    public void applyKeyword(String keyword) {
    }

    /**
     * The settings changed; the shown list is to be rebuilt.
     */
    public void loadSettings() {
    }

    /**
     * The select-all box was clicked; state is its state before the click.
     */
    public void onSelectAllClicked(int state) {
    }

    public void onItemChecked(T item) {
    }

    public void onItemUnchecked(T item) {
    }

    /**
     * Recovers every checked selectable row: the row turns to recoverState 0 while its task runs, then 1
     * on success, -1 (selectable again) on error -1 and -2 on any other error.
     */
    public void recoverAll() {
        for (final T t : getItems()) {
            final SortableBase item = (SortableBase) t;
            if (item.state == 0 || item.recoverState != -1) continue;
            item.state = 0;
            item.recoverState = 0;
            removeCheckedItem();
            view.onTaskStarted();
            recoverer.recover(item, new DataRecoverCallback() {
                @Override
                public void onSuccess() {
                    item.recoverState = 1;
                    view.onTaskFinished(true);
                    onItemChanged(t);
                }

                @Override
                public void onError(int errorCode) {
                    if (-1 == errorCode) {
                        item.recoverState = -1;
                        countItem(item.state);
                    } else {
                        item.recoverState = -2;
                    }
                    view.onTaskFinished(false);
                    onItemChanged(t);
                    updateState();
                }
            });
        }
        view.refreshData();
    }

    private void onItemChanged(T item) {
        int index = getItems().indexOf(item);
        if (index >= 0) {
            view.onItemChanged(index);
        }
    }

    public void onRecoverClicked() {
        recoverAll();
    }

    public void showSettings() {
        view.openSetting(settings);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
        applyKeyword(keyword);
    }

    public String getKeyword() {
        return keyword;
    }

    public CommonSettingBean getSettings() {
        return settings;
    }

    public void setSettings(CommonSettingBean settings) {
        this.settings = settings;
    }

    /**
     * The settings page posts a new bean; its values are copied into the held one, which the
     * subclasses keep a reference to.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSettingsChanged(CommonSettingBean bean) {
        settings.fromDate = bean.fromDate;
        settings.toDate = bean.toDate;
        settings.deletedOnly = bean.deletedOnly;
        settings.showDates = bean.showDates;
        settings.filterByDate = bean.filterByDate;
        settings.startTime = bean.startTime;
        settings.endTime = bean.endTime;
        loadSettings();
    }

    /**
     * The shown list; subclasses change it in place.
     */
    public List<T> getItems() {
        return items;
    }

    /**
     * Everything the scan found.
     */
    public List<T> getFoundItems() {
        return foundItems;
    }

    /**
     * An empty keyword matches everything; otherwise a case-insensitive contains.
     */
    public boolean containsKeyword(String keyword, String value) {
        return StringMatcher.containsIgnoreCase(keyword, value);
    }

    /**
     * Shows "N found, M hidden by the settings", N being everything found and M what is not shown.
     */
    public void updateCounter() {
        view.showFoundTip(getFoundItems().size(), getFoundItems().size() - getItems().size());
    }

    public void resetCounters() {
        checkedCount = 0;
        partialCount = 0;
        uncheckedCount = 0;
    }

    /**
     * Counts one shown selectable row with the given check state.
     */
    public void countItem(int state) {
        if (state == 2) {
            checkedCount++;
        } else if (state == 1) {
            partialCount++;
        } else {
            uncheckedCount++;
        }
    }

    /**
     * An unchecked row was checked.
     */
    public void selectItem() {
        uncheckedCount--;
        checkedCount++;
        updateState();
    }

    /**
     * A checked row was unchecked.
     */
    public void deselectItem() {
        checkedCount--;
        uncheckedCount++;
        updateState();
    }

    /**
     * A partly checked row became fully checked.
     */
    public void selectPartialItem() {
        partialCount--;
        checkedCount++;
        updateState();
    }

    /**
     * A checked row left the selectable rows (its recovery started).
     */
    public void removeCheckedItem() {
        checkedCount--;
    }

    /**
     * An unchecked row left the selectable rows.
     */
    public void removeUncheckedItem() {
        uncheckedCount--;
    }

    /**
     * Select-all box: 0 when nothing is checked, 2 when every row is checked, else 1. Recovery
     * is enabled while anything is checked. Once the scan has ended, an empty list shows the
     * empty view.
     */
    public void updateState() {
        int state;
        if (checkedCount <= 0 && partialCount <= 0) {
            state = 0;
        } else if (partialCount <= 0 && uncheckedCount <= 0) {
            state = 2;
        } else {
            state = 1;
        }
        view.setSelectAllState(state);
        view.setRecoveryEnabled(checkedCount > 0 || partialCount > 0);
        if (finished && !stopped) {
            showResult();
        }
    }

    public void updateButtons() {
        updateState();
    }
}
