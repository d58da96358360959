/*
 * Opens Bob's detail screen from the rooted contact scan, checks the field rows built from his
 * record, then recovers from the detail screen. It checks that both the contacts provider and the
 * scan list behind the screen reflect the recovery. A second test rebuilds the detail screen as a
 * rotation would.
 */
package com.tormedor.mobisaver.mvp.datarecover.contact.detail;

import android.view.View;
import android.widget.ImageView;

import com.tormedor.mobisaver.R;
import com.tormedor.mobisaver.mvp.datarecover.contact.ContactFixture;
import com.tormedor.mobisaver.mvp.datarecover.contact.ContactScanActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.tormedor.mobisaver.mvp.datarecover.ScanScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ContactDetailTest extends ContactFixture {
    @Test public void detailShowsEveryFieldAndRecoverUpdatesTheList() throws Exception {
        ContactScanActivity scan = openScan("root_and_permit");
        // Row 1 of the scan is Bob's contact.
        row(scan, 1).findViewById(R.id.ll_content).performClick();
        ContactDetailActivity detail = open(ContactDetailActivity.class, shadowOf(scan).getNextStartedActivity());

        assertEquals("Bob", text(detail, R.id.tv_name));
        assertNotNull(((ImageView) detail.findViewById(R.id.iv_photo)).getDrawable());
        List<String> fields = new ArrayList<>();
        // Each detail row is joined as value|type so the whole list compares in order.
        for (int i = 0; i < rows(detail); i++) {
            fields.add(text(row(detail, i), R.id.tv_value) + "|" + text(row(detail, i), R.id.tv_type));
        }
        // Email comes before phone here, unlike the order in the provider's data rows. The
        // organization joins company and title with a comma, and the phone loses its ext suffix
        // but keeps the space.
        assertEquals(Arrays.asList("bob@mail.com|Home", "555-0200 |Mobile", "1 Main St|Work", "Acme,CEO|Organization",
                "Carl|Brother", "bob.example|Website", "met at work|Note"), fields);
        // The status icon is INVISIBLE, not GONE, before any recovery.
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.iv_status).getVisibility());

        recover(detail);
        assertEquals(detail.getString(R.string.activity_contact_toast), ShadowToast.getTextOfLatestToast());
        // Only Bob is written, so the provider holds the live Ann plus him.
        assertEquals(Arrays.asList("Ann", "Bob"), contacts());
        assertTrue(detail.findViewById(R.id.iv_status).isSelected());
        assertFalse(detail.findViewById(R.id.ll_recovery).isEnabled());
        // The scan row under the detail screen is marked recovered as well.
        View listed = row(scan, 1).findViewById(R.id.iv_status);
        assertEquals(View.VISIBLE, listed.getVisibility());
        assertTrue(listed.isSelected());
    }

    @Test public void rotationKeepsTheContactShown() {
        ContactScanActivity scan = openScan("root_and_permit");
        row(scan, 1).findViewById(R.id.ll_content).performClick();
        ContactDetailActivity detail = recreate(open(ContactDetailActivity.class, shadowOf(scan).getNextStartedActivity()));
        assertFalse(detail.isFinishing());
        assertEquals("Bob", text(detail, R.id.tv_name));
    }
}
