/*
 * Lists recovered chat groups and filters them by keyword. attach hands the view matchedGroups,
 * then loads every DateGroup through RecordLoader; each result replaces allGroups and refills
 * matchedGroups in place. filter stores the keyword, cancels any earlier ChatSearchTask and
 * submits a new one to ThreadPools' executor. The task scans allGroups off the main thread and
 * posts its matches to the main handler, where only a task not yet cancelled may apply them.
 * detach cancels both the load and the current search.
 */
package com.tormedor.mobisaver.mvp.datarecover.whatsapp.recovered;

import com.tormedor.mobisaver.App;
import com.tormedor.mobisaver.bean.DateGroup;
import com.tormedor.mobisaver.bean.FileItem;
import com.tormedor.mobisaver.proto.chat.ChatMessage;
import com.tormedor.mobisaver.model.datarecover.query.RecordLoader;
import com.tormedor.mobisaver.util.StringMatcher;
import com.tormedor.mobisaver.util.ThreadPools;

import java.util.ArrayList;
import java.util.List;

public class WhatsAppRecoveredPresenterImpl implements WhatsAppRecoveredContract.WhatsAppRecoveredPresenter {
    private WhatsAppRecoveredContract.WhatsAppRecoveredView view;
    private RecordLoader loader;
    private ChatSearchTask searchTask;
    /**
     * The one list the view displays: it is refilled in place and never reassigned, because
     * showRecords gave the view this very instance.
     */
    private List<DateGroup> matchedGroups = new ArrayList<>();
    /**
     * Volatile so a search task on a pool thread reads the latest list reference.
     */
    private volatile List<DateGroup> allGroups = new ArrayList<>();
    private String keyword;

    @Override
    public void attach(WhatsAppRecoveredContract.WhatsAppRecoveredView view) {
        this.view = view;
        loadRecords();
    }

    private void loadRecords() {
        view.showLoading();
        view.showRecords(matchedGroups);

        loader = new RecordLoader();
        loader.load(new RecordLoader.ResultCallback<DateGroup>() {
            @Override
            public void onResult(List<DateGroup> dateGroups) {
                // Each load result replaces allGroups outright with a new list, so a search task
                // still walking the old one is not disturbed.
                allGroups = new ArrayList<>(dateGroups);
                updateRecords(dateGroups);
            }
        });
    }

    /**
     * Shared by the full load and by search results; an empty list, such as from a keyword
     * matching nothing, shows the empty state instead of content.
     */
    private void updateRecords(List<DateGroup> dateGroups) {
        matchedGroups.clear();
        matchedGroups.addAll(dateGroups);
        view.refreshList();

        if (matchedGroups.size() == 0) {
            view.showEmpty();
        } else {
            view.showContent();
        }
    }

    @Override
    public void filter(String keyword) {
        this.keyword = keyword;

        // A cancelled task stops its loops, and a result it has already posted is dropped.
        if (searchTask != null)
            searchTask.cancel();

        searchTask = new ChatSearchTask();
        ThreadPools.getExecutor().submit(searchTask);
    }

    /**
     * A message matches when StringMatcher's case-insensitive test finds the keyword in its sender
     * name, address or content; the checks stop at the first hit.
     */
    private boolean matches(ChatMessage msg) {
        return StringMatcher.containsIgnoreCase(keyword, msg.getSenderName())
                || StringMatcher.containsIgnoreCase(keyword, msg.getAddress())
                || StringMatcher.containsIgnoreCase(keyword, msg.getContent());
    }

    @Override
    public String getKeyword() {
        return keyword;
    }

    @Override
    public void detach() {
        loader.cancel();

        if (searchTask != null)
            searchTask.cancel();
    }

    // Filters all groups by the keyword off the main thread and posts the matches back.
    public class ChatSearchTask implements Runnable {
        /**
         * Checked before every group and every item and before the posted result is applied, so a
         * cancelled task changes nothing.
         */
        private volatile boolean cancelled = false;

        public void cancel() {
            cancelled = true;
        }

        @Override
        public void run() {
            final List<DateGroup> result = new ArrayList<>();
            for (final DateGroup group : allGroups) {
                if (cancelled)
                    return;

                // Walks items from last to first, so the latest matching item wins: with items A,
                // B, C where A and C match, C is checked first and becomes the group's stamp.
                for (FileItem item : group.items.descendingSet()) {
                    if (cancelled)
                        return;

                    if (matches(item.source)) {
                        group.stamp = item.source;
                        result.add(group);
                        // The break keeps each group in the result at most once, in allGroups
                        // order.
                        break;
                    }
                }
            }

            App.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (!cancelled)
                        updateRecords(result);
                }
            });
        }
    }
}
