package com.tormedor.mobisaver.model.datarecover.merge;

import com.tormedor.mobisaver.bean.ChatSummary;
import com.tormedor.mobisaver.proto.model.CallLogRecord;
import com.tormedor.mobisaver.proto.model.ContactPhone;
import com.tormedor.mobisaver.proto.model.EmailEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class RecordMergerTest {
    static ContactPhone phone(String number, int type) {
        return ContactPhone.newBuilder().setNumber(number).setType(type).build();
    }

    static final CallLogRecord LIVE = CallLogRecord.newBuilder().setId(1).setDeleted(0).setDisplayName("Ann")
            .addPhone(phone("5550100", 2)).build();

    /** The engine's record fills the live one's gaps; it makes the contact deleted only if it added something. */
    @Test public void engineRecordFillsTheLiveOneAndDecidesDeletedOnlyWhenItAddsSomething() {
        CallLogRecord engine = CallLogRecord.newBuilder().setId(1).setDeleted(1).setDisplayName("Annie")
                .setPhotoPath("/faces/1.jpg").addPhone(phone("5550100", 2)).addPhone(phone("5550100", 1))
                .addEmail(EmailEntry.newBuilder().setAddress("ann@mail.com")).build();
        CallLogRecord merged = RecordMerger.mergeRecords(engine, LIVE);
        assertEquals("Ann", merged.getDisplayName());
        assertEquals("/faces/1.jpg", merged.getPhotoPath());
        // Same number, other type: a second phone.
        assertEquals(2, merged.getPhoneCount());
        assertEquals("ann@mail.com", merged.getEmail(0).getAddress());
        assertEquals(1, merged.getDeleted());

        CallLogRecord same = LIVE.toBuilder().setDeleted(1).setDisplayName("Annie").build();
        assertEquals(0, RecordMerger.mergeRecords(same, LIVE).getDeleted());
        // A deleted base meeting a live source swaps: the live record stays the base.
        assertEquals("Ann", RecordMerger.mergeRecords(LIVE, same).getDisplayName());
        assertSame(engine, RecordMerger.mergeRecords(engine, null));
    }

    /** The same contact found twice: the row found first stays, with its check and recovery state. */
    @Test public void repeatedContactMergesIntoTheFirstRow() {
        ChatSummary first = new ChatSummary(LIVE.toBuilder().setDeleted(1).build());
        first.state = 2;
        first.recoverState = 1;
        ChatSummary again = new ChatSummary(LIVE.toBuilder().setDeleted(1).setDisplayName("Ann")
                .addPhone(phone("5550199", 1)).build());
        ChatSummary merged = RecordMerger.mergeBeans(first, again);
        assertEquals("5550100,5550199", merged.numbers);
        assertEquals(2, merged.state);
        assertEquals(1, merged.recoverState);
        assertEquals(first, merged);
    }
}
