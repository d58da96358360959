/*
 * Shared setup and data for the SMS tests. It points the app at a temporary device folder,
 * registers the content providers, grants permissions and fixes which package is the default SMS
 * app. The engine's scan records are written into the folder as serialized SmsInfo messages.
 * Helpers also fill the SMS and contacts providers, post settings the way the settings screen
 * does, and read back what recovery inserted. setUp must run before any other helper, and
 * answerDefaultRequest must follow the tap on Recover that starts the role request.
 */
package com.tormedor.mobisaver.mvp.datarecover.sms;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.Telephony;

import com.tormedor.mobisaver.R;
import com.tormedor.mobisaver.TestSupport;
import com.tormedor.mobisaver.bean.CommonSettingBean;
import com.tormedor.mobisaver.mvp.datarecover.ScanScreens;
import com.tormedor.mobisaver.proto.sms.SmsInfo;
import com.tormedor.mobisaver.util.SharedPrefs;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowTelephony;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The SMS tests' data: the engine's records, the provider stand-ins, the default-app handshake. */
final class SmsFixture {
    /** 2024-03-05 12:00 UTC and the next day. */
    static final long DAY1 = 1709640000000L;
    /**
     * 86400000 ms is one day, so DAY2 lands on the following calendar day and splits Ann's thread
     * across two day headers.
     */
    static final long DAY2 = DAY1 + 86400000L;
    /**
     * The same URI serves insertSms and stored, so the tests read back exactly the provider that
     * recovery writes into.
     */
    static final Uri SMS = Uri.parse("content://sms/");

    private SmsFixture() {
    }

    /** Device folder, providers, permissions; the phone's default SMS app is com.android.messaging. */
    static void setUp(File device) {
        // The app reads this system property to find the device folder, so each test scans only
        // its own temporary directory.
        System.setProperty("mobisaver.device", device.getPath());
        TestSupport.registerProviders();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_SMS,
                Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        // Marks the recover guide as already shown, so the guide cannot get in the way of the scan
        // and recover screens.
        SharedPrefs.putPref("first_show_recover_guide", true);
        // With another package as the default, each Recover starts the change-default request; a
        // test can override this to skip it.
        ShadowTelephony.ShadowSms.setDefaultSmsPackage("com.android.messaging");
    }

    static ContentResolver resolver() {
        return RuntimeEnvironment.getApplication().getContentResolver();
    }

    /**
     * status 1 marks a deleted message (writeRecords' Ann has statuses 1, 0, 1 and counts as 2
     * deleted); out marks a sent message.
     */
    static SmsInfo sms(int id, String address, String name, String body, long date, int status, boolean out) {
        return SmsInfo.newBuilder().setId(id).setAddress(address).setName(name).setBody(body).setDate(date)
                .setStatus(status).setOutgoing(out).build();
    }

    /** The engine's records in <device>/3: Ann 2 deleted of 3 (over two days), Bob 1 deleted, Cy none. */
    static void writeRecords(File device) throws Exception {
        // Five records: Ann's are split between DAY1 and DAY2 with one kept message between them,
        // Bob has one deleted message, and Cy has one message that is not deleted.
        SmsInfo[] all = {
                sms(1, "5550100", "Ann", "old deleted", DAY1, 1, false),
                sms(2, "5550100", "Ann", "kept", DAY1 + 1000, 0, false),
                sms(3, "5550100", "Ann", "newest deleted", DAY2, 1, true),
                sms(4, "5550199", "Bob", "hi bob", DAY1, 1, false),
                sms(5, "5550123", "Cy", "live only", DAY1, 0, false)};
        new File(device, "3").mkdirs();
        for (int i = 0; i < all.length; i++) {
            // Files are named "00" plus the index, for example i = 0 gives 3/000 and i = 4 gives
            // 3/004.
            try (FileOutputStream out = new FileOutputStream(new File(device, "3/00" + i))) {
                // Each file holds exactly one message in protobuf wire form, the same bytes
                // onDataChunk accepts.
                out.write(all[i].toByteArray());
            }
        }
    }

    /** Home screen → tv_sms (root_state as given) → the scan screen, scanned. */
    static SmsScanActivity openScan(String rootState) {
        // fromHome builds the intent the home screen sends for tv_sms with the given root state,
        // and open runs the scan until it finishes.
        return ScanScreens.open(SmsScanActivity.class, ScanScreens.fromHome(R.id.tv_sms, rootState));
    }

    /** A message in the SMS provider stand-in (type 1 received, 2 sent). */
    static void insertSms(String address, String body, long date, int type) {
        ContentValues values = new ContentValues();
        values.put("address", address);
        values.put("body", body);
        values.put("date", date);
        values.put("type", type);
        resolver().insert(SMS, values);
    }

    /** A named contact with one phone number in the contacts provider stand-in. */
    static void insertContact(String name, String number) {
        // The raw contact is inserted with empty values; only its id is needed to attach the data
        // rows.
        Uri raw = resolver().insert(ContactsContract.RawContacts.CONTENT_URI, new ContentValues());
        ContentValues values = new ContentValues();
        values.put(ContactsContract.Data.RAW_CONTACT_ID, ContentUris.parseId(raw));
        values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
        values.put(ContactsContract.Data.DATA1, name);
        resolver().insert(ContactsContract.Data.CONTENT_URI, values);
        // The values object is reused: RAW_CONTACT_ID stays, and MIMETYPE and DATA1 are
        // overwritten, turning the name row into a phone row for the same contact.
        values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
        values.put(ContactsContract.Data.DATA1, number);
        resolver().insert(ContactsContract.Data.CONTENT_URI, values);
    }

    /** Posts what the settings screen posts when it is left. */
    static void postSettings(boolean deletedOnly, long start, long end) {
        CommonSettingBean bean = new CommonSettingBean();
        bean.deletedOnly = deletedOnly;
        // A start of 0 turns the date filter off, so postSettings(x, 0, 0) changes only the
        // deleted-only switch.
        bean.filterByDate = start > 0;
        bean.startTime = start;
        bean.endTime = end;
        EventBus.getDefault().post(bean);
        // settle lets the subscribers handle the event and redraw before the caller asserts on the
        // list.
        TestSupport.settle();
    }

    /** Rows of content://sms/ as "type:address:body:read", oldest first. */
    static List<String> stored() {
        List<String> rows = new ArrayList<>();
        // Sorted by date, so Ann's recovered messages come back oldest first, for example
        // "1:5550100:old deleted:0" before "2:5550100:newest deleted:0".
        try (Cursor c = resolver().query(SMS, new String[]{"type", "address", "body", "read"}, null, null, "date")) {
            while (c.moveToNext()) {
                rows.add(c.getInt(0) + ":" + c.getString(1) + ":" + c.getString(2) + ":" + c.getInt(3));
            }
        }
        return rows;
    }

    /** Answers the request to make this package the default SMS app with the given result. */
    static void answerDefaultRequest(Activity screen, int result) {
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        // The request must be the platform's change-default action naming this app's package,
        // otherwise the handshake is asking for the wrong thing.
        assertEquals(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT, request.intent.getAction());
        assertEquals("com.tormedor.mobisaver", request.intent.getStringExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME));
        // receiveResult delivers the result to the screen's onActivityResult, and settle lets any
        // recovery it starts finish.
        shadowOf(screen).receiveResult(request.intent, result, null);
        TestSupport.settle();
    }
}
