package com.tormedor.mobisaver.mvp.datarecover.contact;

import android.Manifest;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;

import com.tormedor.mobisaver.R;
import com.tormedor.mobisaver.TestSupport;
import com.tormedor.mobisaver.proto.model.AddressEntry;
import com.tormedor.mobisaver.proto.model.CallLogRecord;
import com.tormedor.mobisaver.proto.model.ContactPhone;
import com.tormedor.mobisaver.proto.model.EmailEntry;
import com.tormedor.mobisaver.proto.model.FileRef;
import com.tormedor.mobisaver.proto.model.OrganizationEntry;
import com.tormedor.mobisaver.proto.model.RelationEntry;
import com.tormedor.mobisaver.util.SharedPrefs;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static com.tormedor.mobisaver.mvp.datarecover.whatsapp.WhatsAppFixture.fromHome;
import static com.tormedor.mobisaver.mvp.datarecover.whatsapp.WhatsAppFixture.open;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared set-up of the contact tests: the live contact Ann in the provider stand-in and the
 * engine's records in <device>/2 (Ann again, deleted, with one more number; Bob deleted, with every
 * kind of field; Carl not deleted).
 */
public final class ContactFixture {
    private ContactFixture() {
    }

    public static void setUp(File device) throws Exception {
        System.setProperty("mobisaver.device", device.getPath());
        TestSupport.registerProviders();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS);
        SharedPrefs.putPref("first_show_recover_guide", true);
        liveContact("Ann", "555 0100");

        write(device, 1, CallLogRecord.newBuilder().setId(1).setDeleted(1).setDisplayName("Ann")
                .addPhone(phone("555 0100", CommonDataKinds.Phone.TYPE_MOBILE))
                .addPhone(phone("555 0199", CommonDataKinds.Phone.TYPE_HOME)).build());
        write(device, 2, bob());
        write(device, 3, CallLogRecord.newBuilder().setId(8).setDeleted(0).setDisplayName("Carl")
                .addPhone(phone("555 0300", CommonDataKinds.Phone.TYPE_MOBILE)).build());
    }

    /** A contact in the provider stand-in, with a mobile number. */
    public static void liveContact(String name, String number) throws Exception {
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI).build());
        ops.add(data(CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE).withValue("data1", name).build());
        ops.add(data(CommonDataKinds.Phone.CONTENT_ITEM_TYPE).withValue("data1", number)
                .withValue("data2", CommonDataKinds.Phone.TYPE_MOBILE).build());
        resolver().applyBatch(ContactsContract.AUTHORITY, ops);
    }

    public static CallLogRecord bob() {
        return CallLogRecord.newBuilder().setId(7).setDeleted(1).setDisplayName("Bob")
                .addPhone(phone("555-0200 ext", CommonDataKinds.Phone.TYPE_MOBILE))
                .addEmail(EmailEntry.newBuilder().setAddress("bob@mail.com").setType(CommonDataKinds.Email.TYPE_HOME))
                .addAddress(AddressEntry.newBuilder().setFormattedAddress("1 Main St").setType(CommonDataKinds.StructuredPostal.TYPE_WORK))
                .addOrganization(OrganizationEntry.newBuilder().setCompany("Acme").setTitle("CEO"))
                .addRelation(RelationEntry.newBuilder().setName("Carl").setType(CommonDataKinds.Relation.TYPE_BROTHER))
                .addWebsite(FileRef.newBuilder().setUrl("bob.example"))
                .setNote("met at work").build();
    }

    public static ContactPhone phone(String number, int type) {
        return ContactPhone.newBuilder().setNumber(number).setType(type).build();
    }

    public static void write(File device, int n, CallLogRecord record) throws Exception {
        File dir = new File(device, "2");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, String.format("%03d", n)))) {
            out.write(record.toByteArray());
        }
    }

    public static ContentProviderOperation.Builder data(String mimetype) {
        return ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, mimetype);
    }

    public static ContentResolver resolver() {
        return RuntimeEnvironment.getApplication().getContentResolver();
    }

    /** Home screen (root state as given) → tv_contacts → the scan screen, scanned. */
    public static ContactScanActivity openScan(String rootState) {
        return open(ContactScanActivity.class, fromHome(R.id.tv_contacts, rootState));
    }

    /** Names of the raw contacts in the provider, by name (recoveries run side by side). */
    public static List<String> contacts() {
        List<String> names = new ArrayList<>();
        try (Cursor c = resolver().query(ContactsContract.RawContacts.CONTENT_URI, new String[]{"display_name"},
                null, null, "display_name")) {
            while (c.moveToNext()) {
                names.add(c.getString(0));
            }
        }
        return names;
    }

    /** The data rows of the newest raw contact with that name as "mimetype:data1:data2". */
    public static List<String> dataOf(String name) {
        List<String> rows = new ArrayList<>();
        try (Cursor c = resolver().query(ContactsContract.Data.CONTENT_URI, new String[]{"mimetype", "data1", "data2"},
                "raw_contact_id=(select max(_id) from raw_contacts where display_name=?)", new String[]{name}, "_id")) {
            while (c.moveToNext()) {
                rows.add(c.getString(0).replaceAll(".*/", "") + ":" + c.getString(1) + ":" + c.getString(2));
            }
        }
        return rows;
    }
}
