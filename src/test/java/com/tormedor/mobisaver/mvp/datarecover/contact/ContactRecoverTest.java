package com.tormedor.mobisaver.mvp.datarecover.contact;

import android.view.View;

import com.tormedor.mobisaver.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static com.tormedor.mobisaver.mvp.datarecover.contact.ContactFixture.contacts;
import static com.tormedor.mobisaver.mvp.datarecover.contact.ContactFixture.dataOf;
import static com.tormedor.mobisaver.mvp.datarecover.whatsapp.WhatsAppFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ContactRecoverTest {
    @Rule public TemporaryFolder device = new TemporaryFolder();

    @Before public void setUp() throws Exception {
        ContactFixture.setUp(device.getRoot());
    }

    @After public void tearDown() {
        closeAll();
    }

    @Test public void recoverWritesEachCheckedDeletedContactToTheProvider() throws Exception {
        ContactScanActivity scan = ContactFixture.openScan("root_and_permit");
        click(scan, R.id.al_selectallview);
        recover(scan);

        assertEquals(scan.getString(R.string.activity_contact_toast), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Ann", "Ann", "Bob"), contacts());
        assertEquals(Arrays.asList("name:Bob:", "organization:Acme:null", "note:met at work:null",
                "phone_v2:555-0200 :2", "email_v2:bob@mail.com:1", "postal-address_v2:1 Main St:2",
                "website:bob.example:null", "relation:Carl:2"), dataOf("Bob"));
        assertEquals(Arrays.asList("name:Ann:", "phone_v2:555 0100:2", "phone_v2:555 0199:1"), dataOf("Ann"));
        for (int i = 0; i < 2; i++) {
            View status = row(scan, i).findViewById(R.id.iv_status);
            assertEquals(View.VISIBLE, status.getVisibility());
            assertTrue(status.isSelected());
        }
    }
}
