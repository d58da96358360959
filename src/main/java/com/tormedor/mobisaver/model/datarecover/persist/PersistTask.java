package com.tormedor.mobisaver.model.datarecover.persist;

import android.database.sqlite.SQLiteConstraintException;

import com.tormedor.mobisaver.bean.FileItem;
import com.tormedor.mobisaver.bean.MessageRecord;
import com.tormedor.mobisaver.model.datarecover.DataRecoverCallback;
import com.tormedor.mobisaver.model.datarecover.base.BaseTask;
import com.tormedor.mobisaver.util.ComponentInitializer;
import com.tormedor.mobisaver.util.EmptyUtils;

/**
 * Writes one message item to the record store and reports completion or an error code.
 */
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
                // A task cancelled before it runs reports -1 and writes nothing.
                listener.onError(-1);
            } else {
                insertRecord(item);
                listener.onComplete();
            }
        } catch (Exception e) {
            // A constraint violation is reported as completion; any other exception reports -100.
            if (e instanceof SQLiteConstraintException) {
                listener.onComplete();
            } else {
                e.printStackTrace();
                listener.onError(-100);
            }
        }
    }

    public static void insertRecord(FileItem item) {
        MessageRecord record = new MessageRecord();
        String address = item.source.getAddress();
        // A null or empty address is stored as empty. extra2 joins address and type, so address
        // "123" with type 2 gives "1232".
        if (EmptyUtils.isEmpty2(address)) {
            address = "";
        }
        record.setExtra2(address + item.source.getType());
        record.setAddress(address);
        record.setDate(item.source.getDate());
        record.setContactName(item.source.getContactName());
        record.setBody(item.source.getBody());
        record.setExtra(item.source.getExtra());
        record.setSize(item.source.getSize());
        record.setType(item.source.getType());
        record.setRead(item.source.isRead());
        record.setDeleted(item.source.isDeleted());
        ComponentInitializer.getInstance().insertMessage(record);
    }
}
