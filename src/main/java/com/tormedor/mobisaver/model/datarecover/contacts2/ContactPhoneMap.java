/*
 * Builds a lookup from phone number to contact name out of the device contacts provider.
 * getPhoneNameMap walks the raw contacts not flagged deleted and hands each id to
 * addNamesForContact, which fills the one shared map in place. For each contact a name is read
 * first. Only when that name is non-empty are the number rows read, and each number is stored as a
 * key with its spaces removed.
 */
package com.tormedor.mobisaver.model.datarecover.contacts2;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.tormedor.mobisaver.App;
import com.tormedor.mobisaver.util.EmptyUtils;

import java.util.HashMap;

public class ContactPhoneMap {

    /**
     * Returns what was gathered (empty when the query gives no cursor or fails at once). An empty
     * map means no named contact could be read. When two raw contacts share a number, the one
     * read later wins.
     */
    public static HashMap<String, String> getPhoneNameMap() {
        HashMap<String,String> phoneToName = new HashMap<>();
        Cursor cursor = null;
        try {
            ContentResolver resolver = App.getInstance().getContentResolver();

            cursor = resolver.query(ContactsContract.RawContacts.CONTENT_URI, null,
                    ContactsContract.RawContacts.DELETED + "=0", null, null);
            if (null == cursor) {
                return phoneToName;
            }
            // An exception inside addNamesForContact is caught there, so one unreadable contact
            // does not stop this loop. Only a failure here, such as reading the id column, ends
            // the walk, and the map gathered so far is still returned.
            while (cursor.moveToNext()) {
                String rawContactsId = cursor.getString(cursor.getColumnIndex(ContactsContract.RawContacts._ID));
                addNamesForContact(resolver, phoneToName,rawContactsId);
            }

            return phoneToName;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return phoneToName;
    }

    /**
     * The id is concatenated into both selections, so it must be the numeric id text taken from
     * the raw contacts cursor.
     */
    private static void addNamesForContact(ContentResolver resolver, HashMap<String, String> phoneToName,String rawContactsId) {
        Cursor cursor = null;
        Cursor phoneCursor = null;
        try {
            cursor = resolver.query(ContactsContract.Data.CONTENT_URI, null, ContactsContract.Data.RAW_CONTACT_ID + "=" + rawContactsId + " and mimetype_id=7", null, null);
            String name = null;
            // Only the first row of the first query is used. A null cursor from either query falls
            // into the catch below, and the contact then adds nothing more.
            if (cursor.moveToNext()) {
                name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME));
            }
            if (EmptyUtils.isEmpty(name)) {
                return;
            }
            phoneCursor = resolver.query(ContactsContract.Data.CONTENT_URI, null, ContactsContract.Data.RAW_CONTACT_ID + "=" + rawContactsId + " and mimetype_id=5", null, null);
            while(phoneCursor.moveToNext()) {
                String phoneNumber = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                if (!EmptyUtils.isEmpty(phoneNumber)) {
                    // Keys differ only by removed spaces, e.g. "12 34-56" becomes "1234-56". Other
                    // separators stay, so the same number written two ways gives two keys.
                    phoneToName.put(phoneNumber.replaceAll(" ", ""), name);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (phoneCursor != null) {
                phoneCursor.close();
            }
        }
    }
}
