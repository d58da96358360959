package com.tormedor.mobisaver.util;

import android.content.Context;

import com.tormedor.mobisaver.bean.MessageRecord;
import com.tormedor.mobisaver.bean.WhatsAppDaoMaster;
import com.tormedor.mobisaver.bean.WhatsAppDbDao;

import java.util.List;

/**
 * Opens the app's own record store (greenDAO, table WHATS_APP_DB) once at start, and reads and
 * writes the recovered WhatsApp messages in it.
 */
public class ComponentInitializer {
    private static final ComponentInitializer instance = new ComponentInitializer();

    private WhatsAppDbDao whatsAppDbDao;

    public static ComponentInitializer getInstance() {
        return instance;
    }

    public void init(Context context) {
        WhatsAppDaoMaster.DevOpenHelper helper = new WhatsAppDaoMaster.DevOpenHelper(context, "mobisaver_whatsapp.db", null);
        whatsAppDbDao = new WhatsAppDaoMaster(helper.getWritableDb()).newSession().getWhatsAppDbDao();
    }

    /**
     * Plain insert: a record whose key is already stored throws SQLiteConstraintException.
     */
    public void insertMessage(MessageRecord record) {
        whatsAppDbDao.insert(record);
    }

    public List<MessageRecord> getAllRecords() {
        return whatsAppDbDao.loadAll();
    }
}
