/*
 * Stand-in for the phone's contacts provider (authority "com.android.contacts"), which Robolectric
 * lacks. SQLite (in memory, fresh per provider instance) with the tables the project's code uses:
 * - raw_contacts (RawContacts.CONTENT_URI): _id, contact_id (= _id), deleted (0), display_name,
 *   sort_key (both taken from the raw contact's StructuredName data1), account_name, account_type;
 * - data (Data.CONTENT_URI): _id, raw_contact_id, mimetype_id, data1..data14, data15 (blob); queries
 *   answer both mimetype_id and the mimetype name. Mimetype ids are numbered as Android's contacts
 *   provider pre-numbers them (1 email, 2 im, 3 nickname, 4 organization, 5 phone, 6 sip, 7 name,
 *   8 postal, 9 identity, 10 photo, 11 group membership); other mimetypes get the next id when first
 *   written;
 * - contacts (Contacts.CONTENT_URI, read only): one row per raw contact not deleted: _id,
 *   name_raw_contact_id, display_name.
 * Inserts return <uri>/<row id>, so ContentProvider's own applyBatch resolves back references.
 * Registered by the start command and by tests (TestSupport.registerProviders()), never by the app.
 */
package phoneproviders;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds;

public class ContactsProvider extends ContentProvider {

    public static final String AUTHORITY = "com.android.contacts";

    private static final String[] COMMON_MIMETYPES = {
            CommonDataKinds.Email.CONTENT_ITEM_TYPE, CommonDataKinds.Im.CONTENT_ITEM_TYPE,
            CommonDataKinds.Nickname.CONTENT_ITEM_TYPE, CommonDataKinds.Organization.CONTENT_ITEM_TYPE,
            CommonDataKinds.Phone.CONTENT_ITEM_TYPE, CommonDataKinds.SipAddress.CONTENT_ITEM_TYPE,
            CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE,
            CommonDataKinds.Identity.CONTENT_ITEM_TYPE, CommonDataKinds.Photo.CONTENT_ITEM_TYPE,
            CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE
    };

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new Helper(getContext());
        return true;
    }

    /** raw_contacts, data or contacts: the first path segment of the URI. */
    private static String table(Uri uri) {
        return uri.getPathSegments().get(0);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String table = table(uri);
        String source = "data".equals(table) ? "view_data" : "contacts".equals(table) ? "view_contacts" : "raw_contacts";
        return helper.getReadableDatabase().query(source, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = helper.getWritableDatabase();
        String table = table(uri);
        ContentValues row = values == null ? new ContentValues() : new ContentValues(values);
        long id;
        if ("data".equals(table)) {
            String mimetype = row.getAsString("mimetype");
            row.remove("mimetype");
            row.put("mimetype_id", mimetypeId(db, mimetype));
            id = db.insert("data", null, row);
            if (CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE.equals(mimetype)) {
                db.execSQL("UPDATE raw_contacts SET display_name=?, sort_key=? WHERE _id=?",
                        new Object[]{row.getAsString("data1"), row.getAsString("data1"), row.getAsLong("raw_contact_id")});
            }
        } else {
            id = db.insert("raw_contacts", "account_name", row);
            db.execSQL("UPDATE raw_contacts SET contact_id=_id WHERE _id=?", new Object[]{id});
        }
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    private static long mimetypeId(SQLiteDatabase db, String mimetype) {
        Cursor c = db.rawQuery("SELECT _id FROM mimetypes WHERE mimetype=?", new String[]{mimetype});
        try {
            if (c.moveToFirst()) {
                return c.getLong(0);
            }
        } finally {
            c.close();
        }
        ContentValues v = new ContentValues();
        v.put("mimetype", mimetype);
        return db.insert("mimetypes", null, v);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("the app does not update contacts");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("the app does not delete contacts");
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, null, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER,"
                    + " deleted INTEGER NOT NULL DEFAULT 0, display_name TEXT, sort_key TEXT,"
                    + " account_name TEXT, account_type TEXT)");
            db.execSQL("CREATE TABLE mimetypes (_id INTEGER PRIMARY KEY AUTOINCREMENT, mimetype TEXT NOT NULL UNIQUE)");
            StringBuilder cols = new StringBuilder();
            StringBuilder viewCols = new StringBuilder();
            for (int i = 1; i <= 15; i++) {
                cols.append(", data").append(i).append(i == 15 ? " BLOB" : "");
                viewCols.append(", data.data").append(i).append(" AS data").append(i);
            }
            db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER NOT NULL,"
                    + " mimetype_id INTEGER NOT NULL, is_primary INTEGER DEFAULT 0, is_super_primary INTEGER DEFAULT 0"
                    + cols + ")");
            db.execSQL("CREATE VIEW view_data AS SELECT data._id AS _id, data.raw_contact_id AS raw_contact_id,"
                    + " data.mimetype_id AS mimetype_id, mimetypes.mimetype AS mimetype, data.is_primary AS is_primary,"
                    + " data.is_super_primary AS is_super_primary" + viewCols
                    + " FROM data LEFT JOIN mimetypes ON data.mimetype_id = mimetypes._id");
            db.execSQL("CREATE VIEW view_contacts AS SELECT _id, _id AS name_raw_contact_id, display_name,"
                    + " sort_key FROM raw_contacts WHERE deleted=0");
            for (String mimetype : COMMON_MIMETYPES) {
                db.execSQL("INSERT INTO mimetypes (mimetype) VALUES (?)", new Object[]{mimetype});
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
