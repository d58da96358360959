package com.tormedor.mobisaver.mvp.datarecover.contact.detail;

import android.view.View;

import com.tormedor.mobisaver.R;
import com.tormedor.mobisaver.mvp.datarecover.contact.ContactFixture;
import com.tormedor.mobisaver.mvp.datarecover.contact.ContactScanActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.tormedor.mobisaver.mvp.datarecover.whatsapp.WhatsAppFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContactDetailTest {
    @Rule public TemporaryFolder device = new TemporaryFolder();

    @Before public void setUp() throws Exception {
        ContactFixture.setUp(device.getRoot());
    }

    @After public void tearDown() {
        closeAll();
    }

    @Test public void detailShowsEveryFieldAndRecoverUpdatesTheList() throws Exception {
        ContactScanActivity scan = ContactFixture.openScan("root_and_permit");
        row(scan, 1).findViewById(R.id.ll_content).performClick();
        ContactDetailActivity detail = open(ContactDetailActivity.class, shadowOf(scan).getNextStartedActivity());

        assertEquals("Bob", text(detail.getWindow().getDecorView(), R.id.tv_name));
        List<String> fields = new ArrayList<>();
        for (int i = 0; i < rows(detail); i++) {
            fields.add(text(row(detail, i), R.id.tv_value) + "|" + text(row(detail, i), R.id.tv_type));
        }
        assertEquals(Arrays.asList("bob@mail.com|Home", "555-0200 |Mobile", "1 Main St|Work", "Acme,CEO|Organization",
                "Carl|Brother", "bob.example|Website", "met at work|Note"), fields);
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.iv_status).getVisibility());

        recover(detail);
        assertEquals(detail.getString(R.string.activity_contact_toast), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Ann", "Bob"), ContactFixture.contacts());
        assertTrue(detail.findViewById(R.id.iv_status).isSelected());
        assertFalse(detail.findViewById(R.id.ll_recovery).isEnabled());
        View listed = row(scan, 1).findViewById(R.id.iv_status);
        assertEquals(View.VISIBLE, listed.getVisibility());
        assertTrue(listed.isSelected());
    }
}
