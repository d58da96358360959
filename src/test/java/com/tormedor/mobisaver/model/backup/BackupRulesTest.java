package com.tormedor.mobisaver.model.backup;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import android.util.Xml;

import com.tormedor.mobisaver.TestSupport;
import com.tormedor.mobisaver.helper.FastXmlSerializer;
import com.tormedor.mobisaver.util.StoragePaths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules the backup and restore jobs rest on: the XML format, insert only when absent, cancel. */
@RunWith(RobolectricTestRunner.class)
public class BackupRulesTest {
    private static final Uri SMS = Uri.parse("content://sms/");
    private ContentResolver cr;

    @Before
    public void setUp() {
        TestSupport.registerProviders();
        cr = RuntimeEnvironment.getApplication().getContentResolver();
    }

    @Test
    public void serializerEscapesEveryValueSoItReadsBack() throws Exception {
        String[] values = {"a&b<c>d\"e'f", "two\nlines\r\tx", "ctl\u0000\u0001\u001f", "emoji \uD83D\uDE00 ü"};
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        XmlSerializer s = new FastXmlSerializer();
        s.setOutput(out, "UTF-8");
        s.startDocument("UTF-8", true);
        s.startTag(null, "sms");
        for (String v : values) {
            s.startTag(null, "item").attribute(null, "body", v).endTag(null, "item");
        }
        // a lone surrogate is replaced, a null written empty; neither breaks the item
        s.startTag(null, "item").attribute(null, "body", "lone \uD800").attribute(null, "person", null)
                .attribute(null, "date", "7").endTag(null, "item");
        s.endTag(null, "sms");
        s.endDocument();
        List<ContentValues> items = read(new ByteArrayInputStream(out.toByteArray()), "sms");
        for (int i = 0; i < values.length; i++) {
            assertEquals(values[i], items.get(i + 1).getAsString("body"));
        }
        ContentValues last = items.get(values.length + 1);
        assertEquals(Arrays.asList("lone ?", "", "7"),
                Arrays.asList(last.getAsString("body"), last.getAsString("person"), last.getAsString("date")));
    }

    @Test
    public void restoreInsertsOnlyRowsTheProviderLacks() throws Exception {
        sms("5550101", "kept", 1000);
        call("5550103", 3000);
        write("sms.xml", "<sms count=\"3\" time=\"1\">"
                + "<item address=\"5550101\" date=\"1000\" body=\"other body\" type=\"1\"/>"
                + "<item address=\"5550102\" date=\"1000\" body=\"new\" type=\"1\"/>"
                + "<item address=\"5550102\" date=\"1000\" body=\"twin\" type=\"1\"/></sms>");
        write("calllog.xml", "<calllog count=\"2\" time=\"1\">"
                + "<item type=\"1\" duration=\"5\" date=\"3000\" number=\"5550103\" is_read=\"1\"/>"
                + "<item type=\"2\" duration=\"9\" date=\"3000\" number=\"5550109\" is_read=\"0\"/></calllog>");
        for (int run = 0; run < 2; run++) {
            assertEquals(1, ends(new SimpleBackupManager(), "backup_calllog", "backup_sms")[0]);
            assertEquals(Arrays.asList("5550101|kept", "5550102|new"), rows(SMS, "address", "body"));
            assertEquals(Arrays.asList("5550103|1", "5550109|2"), rows(CallLog.Calls.CONTENT_URI, "number", "type"));
        }
    }

    @Test
    public void cancelledExportEndsAsErrorAndKeepsTheOldBackup() throws Exception {
        sms("5550101", "hi", 1000);
        write("sms.xml", "<sms count=\"0\" time=\"1\"></sms>");
        BackupManager manager = new BackupManager() {
            @Override
            public BackupTask createSmsTask() {
                BackupTask task = super.createSmsTask();
                task.cancel();
                return task;
            }
        };
        final int[] result = {0};
        manager.start(Collections.singletonList("backup_sms"), new BackupListener() {
            public void onProgress(int curr, int max) {
                result[0] = curr;
            }

            public void onError() {
                result[0] = -1;
            }
        });
        TestSupport.until(() -> result[0] == -1);
        File dir = new File(StoragePaths.getBackupDir());
        assertFalse(new File(dir, "sms.xml.temp").exists());
        assertEquals("0", read(new FileInputStream(new File(dir, "sms.xml")), "sms").get(0).getAsString("count"));
    }

    @Test
    public void twoSourcesEndWithOneReport() throws Exception {
        for (int i = 0; i < 3; i++) {
            sms("5550101", "hi", i);
            call("5550103", i);
        }
        // the call log often ends first; that must not end the whole backup
        for (int run = 0; run < 30; run++) {
            assertEquals(1, ends(new BackupManager(), "backup_calllog", "backup_sms")[0]);
        }
    }

    @Test
    public void noBackupFolderEndsAsError() throws Exception {
        File notADir = File.createTempFile("ext", null);
        ShadowEnvironment.setExternalStorageDirectory(notADir.toPath());
        assertEquals("", StoragePaths.getBackupDir());
        assertEquals(1, ends(new BackupManager(), "backup_sms")[1]);
    }

    /** Runs the manager and counts its reports of the end: {completed, failed}. */
    private int[] ends(BackupManager manager, String... sources) throws Exception {
        final int[] ends = {0, 0};
        manager.start(Arrays.asList(sources), new BackupListener() {
            public void onProgress(int curr, int max) {
                ends[0] += curr == max ? 1 : 0;
            }

            public void onError() {
                ends[1]++;
            }
        });
        TestSupport.until(() -> ends[0] + ends[1] > 0);
        TestSupport.settle();
        return ends;
    }

    /** The root element's attributes, then each item's, as the app's pull parser reads them. */
    public static List<ContentValues> read(File file, String root) throws Exception {
        return read(new FileInputStream(file), root);
    }

    private static List<ContentValues> read(InputStream in, String root) throws Exception {
        List<ContentValues> out = new ArrayList<>();
        try {
            XmlPullParser p = Xml.newPullParser();
            p.setInput(in, "UTF-8");
            for (int e = p.getEventType(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
                if (e == XmlPullParser.START_TAG) {
                    assertTrue(out.isEmpty() ? root.equals(p.getName()) : "item".equals(p.getName()));
                    ContentValues v = new ContentValues();
                    for (int i = 0; i < p.getAttributeCount(); i++) {
                        v.put(p.getAttributeName(i), p.getAttributeValue(i));
                    }
                    out.add(v);
                }
            }
        } finally {
            in.close();
        }
        return out;
    }

    private void sms(String address, String body, long date) {
        ContentValues v = new ContentValues();
        v.put("address", address);
        v.put("body", body);
        v.put("date", date);
        cr.insert(SMS, v);
    }

    private void call(String number, long date) {
        ContentValues v = new ContentValues();
        v.put(CallLog.Calls.NUMBER, number);
        v.put(CallLog.Calls.DATE, date);
        v.put(CallLog.Calls.TYPE, 1);
        cr.insert(CallLog.Calls.CONTENT_URI, v);
    }

    private List<String> rows(Uri uri, String a, String b) {
        List<String> rows = new ArrayList<>();
        try (Cursor c = cr.query(uri, new String[]{a, b}, null, null, a)) {
            while (c.moveToNext()) {
                rows.add(c.getString(0) + "|" + c.getString(1));
            }
        }
        return rows;
    }

    private static void write(String name, String xml) throws Exception {
        try (FileOutputStream out = new FileOutputStream(new File(StoragePaths.getBackupDir(), name))) {
            out.write(xml.getBytes("UTF-8"));
        }
    }
}
