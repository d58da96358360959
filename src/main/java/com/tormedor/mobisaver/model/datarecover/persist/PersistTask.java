/*
 * Saves one recovered chat message into the message store as a background task and reports the
 * outcome to a DataRecoverCallback. run checks the cancel flag first, then insertRecord copies the
 * message's fields onto a MessageRecord and hands it to ComponentInitializer for insertion. A
 * unique-constraint failure from the store is reported as success, so a message that is already
 * stored does not count as a failure. Any other exception reports error code -100.
 */
package com.tormedor.mobisaver.model.datarecover.persist;

import android.database.sqlite.SQLiteConstraintException;

import com.tormedor.mobisaver.bean.FileItem;
import com.tormedor.mobisaver.bean.MessageRecord;
import com.tormedor.mobisaver.model.datarecover.DataRecoverCallback;
import com.tormedor.mobisaver.model.datarecover.base.BaseTask;
import com.tormedor.mobisaver.util.ComponentInitializer;
import com.tormedor.mobisaver.util.EmptyUtils;

public class PersistTask extends BaseTask {
    private DataRecoverCallback listener;
    private FileItem item;

    public PersistTask(FileItem item, DataRecoverCallback listener) {
        this.listener = listener;
        this.item = item;
    }

    @Override
    public void run() {
        try {
            if (isCancelled()) {
                // Cancelled before any work began, so nothing is written and -1 is reported.
                listener.onError(-1);
            } else {
                insertRecord(item);
                listener.onSuccess();
            }
        } catch (Exception e) {
            // A constraint violation means an equal key is already stored, and that is reported
            // the same way as a fresh insert.
            if (e instanceof SQLiteConstraintException) {
                listener.onSuccess();
            } else {
                e.printStackTrace();
                listener.onError(-100);
            }
        }
    }

    /**
     * item and item.source must be non-null; when called from run, a NullPointerException here
     * ends up as error -100.
     */
    public static void insertRecord(FileItem item) {
        MessageRecord record = new MessageRecord();
        String address = item.source.getAddress();
        // A null or empty address is stored as empty. The key joins address, type, timestamp and
        // text, so only the same message stored again hits the UNIQUE key.
        if (EmptyUtils.isEmpty(address)) {
            address = "";
        }
        record.setKey(address + item.source.getType() + item.source.getTimestamp() + item.source.getContent());
        record.setAccount(address);
        record.setBody(item.source.getContent());
        // The contact name goes into the fileName column and the group name into memberList;
        // GroupTask reads them back with the same mapping.
        record.setFileName(item.source.getContactName());
        record.setMemberList(item.source.getGroupName());
        record.setSenderName(item.source.getSenderName());
        record.setDate(item.source.getTimestamp());
        // The message type is stored in the beDeleted column, which GroupTask reads back into
        // setType.
        record.setBeDeleted(item.source.getType());
        record.setIsFromMe(item.source.getFromMe());
        record.setSendFailed(item.source.getSendFailed());
        ComponentInitializer.getInstance().insertMessage(record);
    }
}
