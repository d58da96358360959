/*
 * Runs recovery from the contact scan screen and inspects the contacts provider afterwards: once
 * with the provider accepting the batch, and once with a provider subclass whose applyBatch always
 * throws. Both runs start from the fixture's rooted scan with every shown row selected.
 */
package com.tormedor.mobisaver.mvp.datarecover.contact;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.OperationApplicationException;
import android.view.View;

import com.tormedor.mobisaver.R;
import com.tormedor.mobisaver.TestSupport;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import phoneproviders.ContactsProvider;

import static com.tormedor.mobisaver.mvp.datarecover.ScanScreens.*;
import static org.junit.Assert.*;

public class ContactRecoverTest extends ContactFixture {
    @Test public void recoverWritesEachCheckedDeletedContactToTheProvider() throws Exception {
        ContactScanActivity scan = openScan("root_and_permit");
        // Select all checks both shown rows, Ann and Bob; Carl is hidden as not deleted and so is
        // not recovered.
        click(scan, R.id.al_selectallview);
        recover(scan);

        assertEquals(scan.getString(R.string.activity_contact_toast), ShadowToast.getTextOfLatestToast());
        // Sorted by name: the live Ann, the recovered Ann, then Bob.
        assertEquals(Arrays.asList("Ann", "Ann", "Bob"), contacts());
        // Rows come in insertion order, and the last field of each is the provider type: 2 stands
        // for TYPE_MOBILE, TYPE_WORK and TYPE_BROTHER, 1 for TYPE_HOME. The phone keeps its space
        // but loses the ext suffix.
        assertEquals(Arrays.asList("name:Bob:", "organization:Acme:", "note:met at work:", "phone_v2:555-0200 :2",
                "email_v2:bob@mail.com:1", "postal-address_v2:1 Main St:2", "website:bob.example:", "relation:Carl:2"),
                dataOf("Bob"));
        // dataOf reads the newest Ann, the recovered one, which carries both of the record's
        // numbers with their types.
        assertEquals(Arrays.asList("name:Ann:", "phone_v2:555 0100:2", "phone_v2:555 0199:1"), dataOf("Ann"));
        for (int i = 0; i < 2; i++) {
            View status = row(scan, i).findViewById(R.id.iv_status);
            assertEquals(View.VISIBLE, status.getVisibility());
            assertTrue(status.isSelected());
        }
    }

    /** A batch the provider refuses marks each row failed; nothing is written and no toast is shown. */
    @Test public void refusedBatchMarksRowsFailed() throws Exception {
        ContactScanActivity scan = openScan("root_and_permit");
        // The refusing provider replaces the normal one after the scan, so the scan still read
        // normal data and only the recovery batch fails.
        Robolectric.setupContentProvider(RefusingContacts.class, ContactsProvider.AUTHORITY);
        click(scan, R.id.al_selectallview);
        click(scan, R.id.ll_recovery);
        // Recovery finishes off the main thread; waiting for the last row's status keeps the
        // asserts from running early.
        TestSupport.until(() -> row(scan, 1).findViewById(R.id.iv_status).getVisibility() == View.VISIBLE);
        TestSupport.settle();

        for (int i = 0; i < 2; i++) {
            View status = row(scan, i).findViewById(R.id.iv_status);
            assertEquals(View.VISIBLE, status.getVisibility());
            assertFalse(status.isSelected());
        }
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(scan.findViewById(R.id.ll_recovery).isEnabled());
    }

    /**
     * Every batch throws, so recovery meets a provider error on each contact.
     */
    public static class RefusingContacts extends ContactsProvider {
        @Override public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
                throws OperationApplicationException {
            throw new OperationApplicationException("refused");
        }
    }
}
