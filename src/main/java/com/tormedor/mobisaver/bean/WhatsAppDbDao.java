/*
 * Maps MessageRecord entities to rows of the WHATS_APP_DB table for greenDAO. Four parts must stay
 * aligned: the Properties ordinals, the column order in createTable, the bind parameters in
 * bindValues, and the cursor offsets in readEntity. Column ordinal n is bind parameter n+1 and
 * cursor column offset+n. SQLite assigns the row id through AUTOINCREMENT, and
 * updateKeyAfterInsert writes that id back into the entity.
 */
package com.tormedor.mobisaver.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class WhatsAppDbDao extends AbstractDao<MessageRecord, Long> {

    public static final String TABLENAME = "WHATS_APP_DB";

    /**
     * Properties of entity MessageRecord.
     */
    public static class Properties {
        /**
         * The Property arguments are ordinal, Java type, property name, primary-key flag and
         * column name. Only id is the primary key, and it is stored in the _id column.
         */
        public final static Property idColumn = new Property(0, Long.class, "id", true, "_id");
        public final static Property beDeletedColumn = new Property(1, int.class, "beDeleted", false, "BE_DELETED");
        public final static Property accountColumn = new Property(2, String.class, "account", false, "ACCOUNT");
        public final static Property memberListColumn = new Property(3, String.class, "memberList", false, "MEMBER_LIST");
        public final static Property bodyColumn = new Property(4, String.class, "body", false, "BODY");
        public final static Property fileNameColumn = new Property(5, String.class, "fileName", false, "FILE_NAME");
        public final static Property dateColumn = new Property(6, long.class, "date", false, "DATE");
        public final static Property isFromMeColumn = new Property(7, boolean.class, "isFromMe", false, "IS_FROM_ME");
        public final static Property sendFailedColumn = new Property(8, boolean.class, "sendFailed", false, "SEND_FAILED");
        public final static Property senderNameColumn = new Property(9, String.class, "senderName", false, "SENDER_NAME");
        /**
         * KEY is declared UNIQUE, so inserting a second row with the same non-null key fails.
         * SQLite allows several NULL values in a UNIQUE column.
         */
        public final static Property keyColumn = new Property(10, String.class, "key", false, "KEY");
    }

    public WhatsAppDbDao(DaoConfig config, WhatsAppDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS leaves an existing table untouched instead of raising an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"WHATS_APP_DB\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"BE_DELETED\" INTEGER NOT NULL ," + // 1: beDeleted
                "\"ACCOUNT\" TEXT," + // 2: account
                "\"MEMBER_LIST\" TEXT," + // 3: memberList
                "\"BODY\" TEXT," + // 4: body
                "\"FILE_NAME\" TEXT," + // 5: fileName
                "\"DATE\" INTEGER NOT NULL ," + // 6: date
                "\"IS_FROM_ME\" INTEGER NOT NULL ," + // 7: isFromMe
                "\"SEND_FAILED\" INTEGER NOT NULL ," + // 8: sendFailed
                "\"SENDER_NAME\" TEXT," + // 9: senderName
                "\"KEY\" TEXT UNIQUE );"); // 10: key
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS makes dropping a missing table a no-op instead of raising an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WHATS_APP_DB\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MessageRecord entity) {
        // Clearing the bindings first matters when a statement is reused. A field that is null for
        // this entity then stays unbound, which binds SQL NULL, rather than keeping the previous
        // entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, which lets AUTOINCREMENT pick the next row id on
        // insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getBeDeleted());

        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(3, account);
        }

        String memberList = entity.getMemberList();
        if (memberList != null) {
            stmt.bindString(4, memberList);
        }

        String body = entity.getBody();
        if (body != null) {
            stmt.bindString(5, body);
        }

        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(6, fileName);
        }
        stmt.bindLong(7, entity.getDate());
        // Booleans are stored as 1 or 0 in INTEGER NOT NULL columns. readEntity turns any nonzero
        // value back into true.
        stmt.bindLong(8, entity.getIsFromMe() ? 1L : 0L);
        stmt.bindLong(9, entity.getSendFailed() ? 1L : 0L);

        String senderName = entity.getSenderName();
        if (senderName != null) {
            stmt.bindString(10, senderName);
        }

        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(11, key);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MessageRecord entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getBeDeleted());

        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(3, account);
        }

        String memberList = entity.getMemberList();
        if (memberList != null) {
            stmt.bindString(4, memberList);
        }

        String body = entity.getBody();
        if (body != null) {
            stmt.bindString(5, body);
        }

        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(6, fileName);
        }
        stmt.bindLong(7, entity.getDate());
        stmt.bindLong(8, entity.getIsFromMe() ? 1L : 0L);
        stmt.bindLong(9, entity.getSendFailed() ? 1L : 0L);

        String senderName = entity.getSenderName();
        if (senderName != null) {
            stmt.bindString(10, senderName);
        }

        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(11, key);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is in column offset+0; a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public MessageRecord readEntity(Cursor cursor, int offset) {
        // The primitive columns (beDeleted, date, isFromMe, sendFailed) are read without an isNull
        // check, which fits their NOT NULL declaration. The nullable TEXT columns become null when
        // they hold NULL.
        MessageRecord entity = new MessageRecord(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getInt(offset + 1), // beDeleted
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // account
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // memberList
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // body
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // fileName
                cursor.getLong(offset + 6), // date
                cursor.getShort(offset + 7) != 0, // isFromMe
                cursor.getShort(offset + 8) != 0, // sendFailed
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // senderName
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // key
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(MessageRecord entity, long rowId) {
        // Storing rowId in the entity lets later update and delete calls find the row.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, MessageRecord entity, int offset) {
        // Refills an existing entity in place, using the same offsets as the readEntity that
        // builds a new object.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBeDeleted(cursor.getInt(offset + 1));
        entity.setAccount(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMemberList(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBody(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFileName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDate(cursor.getLong(offset + 6));
        entity.setIsFromMe(cursor.getShort(offset + 7) != 0);
        entity.setSendFailed(cursor.getShort(offset + 8) != 0);
        entity.setSenderName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setKey(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(MessageRecord entity) {
        // A null entity gives a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(MessageRecord entity) {
        // A null id means the entity has not been inserted yet.
        return entity.getId() != null;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update these entities in place.
        return true;
    }
}
