/*
 * Sets up the contact tests: before each test it registers the test providers, grants contact read
 * and write permission, inserts a live contact through the content resolver and writes three
 * contact records for the engine. Subclasses open the scan through the home screen with openScan,
 * then read the provider back through contacts and dataOf to see what recovery wrote. Every
 * provider read goes through query, which returns the single requested column of each row as a
 * string.
 */
package com.tormedor.mobisaver.mvp.datarecover.contact;

import android.Manifest;
import android.content.ContentProviderOperation;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;

import com.tormedor.mobisaver.R;
import com.tormedor.mobisaver.TestSupport;
import com.tormedor.mobisaver.mvp.datarecover.RecordScreens;
import com.tormedor.mobisaver.proto.model.AddressEntry;
import com.tormedor.mobisaver.proto.model.CallLogRecord;
import com.tormedor.mobisaver.proto.model.ContactPhone;
import com.tormedor.mobisaver.proto.model.EmailEntry;
import com.tormedor.mobisaver.proto.model.FileRef;
import com.tormedor.mobisaver.proto.model.OrganizationEntry;
import com.tormedor.mobisaver.proto.model.RelationEntry;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static com.tormedor.mobisaver.mvp.datarecover.ScanScreens.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the contact tests: the live contact Ann in the provider stand-in and the engine's records
 * in <device>/2: Ann again, deleted, with one more number; Bob deleted, with every kind of field;
 * Carl not deleted.
 */
public abstract class ContactFixture extends RecordScreens {
    /**
     * Provider registration and permission must come first, because liveContact writes through the
     * content resolver.
     */
    @Before public void prepare() throws Exception {
        TestSupport.registerProviders();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS);
        liveContact("Ann", "555 0100");
        // Phone types are the provider's own constants, so recovery can write them back unchanged:
        // in the data rows the tests read, TYPE_MOBILE appears as 2 and TYPE_HOME as 1.
        write(2, 1, CallLogRecord.newBuilder().setId(1).setDeleted(1).setDisplayName("Ann")
                .addPhone(phone("555 0100", CommonDataKinds.Phone.TYPE_MOBILE))
                .addPhone(phone("555 0199", CommonDataKinds.Phone.TYPE_HOME)).build().toByteArray());
        write(2, 2, bob());
        write(2, 3, CallLogRecord.newBuilder().setId(8).setDeleted(0).setDisplayName("Carl")
                .addPhone(phone("555 0300", CommonDataKinds.Phone.TYPE_MOBILE)).build().toByteArray());
    }

    /**
     * Bob's record fills one entry of each kind the detail screen lists; the screens show his
     * phone without its ext suffix.
     */
    protected static byte[] bob() {
        return CallLogRecord.newBuilder().setId(7).setDeleted(1).setDisplayName("Bob")
                .addPhone(phone("555-0200 ext", CommonDataKinds.Phone.TYPE_MOBILE))
                .addEmail(EmailEntry.newBuilder().setAddress("bob@mail.com").setType(CommonDataKinds.Email.TYPE_HOME))
                .addAddress(AddressEntry.newBuilder().setFormattedAddress("1 Main St").setType(CommonDataKinds.StructuredPostal.TYPE_WORK))
                .addOrganization(OrganizationEntry.newBuilder().setCompany("Acme").setTitle("CEO"))
                .addRelation(RelationEntry.newBuilder().setName("Carl").setType(CommonDataKinds.Relation.TYPE_BROTHER))
                .addWebsite(FileRef.newBuilder().setUrl("bob.example"))
                .setNote("met at work").build().toByteArray();
    }

    static ContactPhone phone(String number, int type) {
        return ContactPhone.newBuilder().setNumber(number).setType(type).build();
    }

    /** A contact in the provider stand-in, with a mobile number. */
    protected static void liveContact(String name, String number) throws Exception {
        // The three inserts run as one batch: the raw contact first, then two data rows whose back
        // reference to result 0 sets their raw contact id to the id that first insert returned.
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI).build());
        // For a structured name data1 holds the display name; for a phone data1 is the number and
        // data2 its type.
        ops.add(data(CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE).withValue("data1", name).build());
        ops.add(data(CommonDataKinds.Phone.CONTENT_ITEM_TYPE).withValue("data1", number)
                .withValue("data2", CommonDataKinds.Phone.TYPE_MOBILE).build());
        RuntimeEnvironment.getApplication().getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
    }

    /**
     * Each data insert is tied to the batch's first result, so this builder only works in batches
     * whose operation 0 inserts the raw contact.
     */
    static ContentProviderOperation.Builder data(String mimetype) {
        return ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, mimetype);
    }

    /** Home screen (root state as given) → tv_contacts → the scan screen, scanned. */
    protected ContactScanActivity openScan(String rootState) {
        return open(ContactScanActivity.class, fromHome(R.id.tv_contacts, rootState));
    }

    /** Names of the raw contacts in the provider, by name (recoveries run side by side). */
    protected static List<String> contacts() {
        // The selection "1" is always true, so every raw contact is returned, including duplicate
        // names when a recovered contact sits beside the live one.
        return query(ContactsContract.RawContacts.CONTENT_URI, "display_name", "1", "display_name");
    }

    /** The data rows of the newest raw contact with that name as "mimetype:data1:data2". */
    static List<String> dataOf(String name) {
        // substr from position 25 drops the 24-character prefix vnd.android.cursor.item/, leaving
        // for example phone_v2, and ifnull turns a missing data2 into an empty last field.
        // max(_id) picks the newest raw contact with that name, which after recovery is the
        // recovered copy rather than the live one.
        return query(ContactsContract.Data.CONTENT_URI, "substr(mimetype, 25)||':'||data1||':'||ifnull(data2, '')",
                "raw_contact_id=(select max(_id) from raw_contacts where display_name='" + name + "')", "_id");
    }

    static List<String> query(Uri uri, String column, String selection, String order) {
        List<String> rows = new ArrayList<>();
        // try-with-resources closes the cursor once the rows are copied; only column 0, the one
        // requested, is read.
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(uri, new String[]{column},
                selection, null, order)) {
            while (c.moveToNext()) {
                rows.add(c.getString(0));
            }
        }
        return rows;
    }
}
