/*
 * Sets up the greenDAO schema for the single table handled by WhatsAppDbDao. The constructor
 * registers the DAO class so that its config appears in daoConfigMap. newSession passes that map
 * to a WhatsAppDaoSession, which builds the DAO. The open helpers create the table when the
 * database is new and, in DevOpenHelper, rebuild it when SCHEMA_VERSION changes.
 */
package com.tormedor.mobisaver.bean;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class WhatsAppDaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists false, CREATE TABLE fails if the table already exists.
        WhatsAppDbDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        WhatsAppDbDao.dropTable(db, ifExists);
    }

    public static abstract class OpenHelperBase extends DatabaseOpenHelper {
        public OpenHelperBase(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passes false because onCreate runs only for a database that does not exist yet.
            createAllTables(db, false);
        }
    }

    /** Drops all tables on upgrade. */
    public static class DevOpenHelper extends OpenHelperBase {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Dropping the table deletes every stored row. onCreate then recreates the table empty
            // at the new version.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public WhatsAppDaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Registration must happen here so that daoConfigMap has an entry for WhatsAppDbDao before
        // a session looks it up.
        registerDaoClass(WhatsAppDbDao.class);
    }

    public WhatsAppDaoSession newSession() {
        // The default Session identity scope caches the entities loaded within each session.
        return new WhatsAppDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public WhatsAppDaoSession newSession(IdentityScopeType type) {
        return new WhatsAppDaoSession(db, type, daoConfigMap);
    }

}
