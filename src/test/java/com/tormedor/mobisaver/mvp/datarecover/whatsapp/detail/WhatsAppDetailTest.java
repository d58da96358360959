/*
 * Opens Family's chat from the scan screen and checks its bubbles, the recovery of a single
 * checked message, the link to the group's members, and that the chat survives being recreated.
 * Only the chat's two deleted messages appear: Dad's first at DAY1, then mine at DAY2 plus an
 * hour.
 */
package com.tormedor.mobisaver.mvp.datarecover.whatsapp.detail;

import android.view.View;

import com.tormedor.mobisaver.R;
import com.tormedor.mobisaver.bean.MessageRecord;
import com.tormedor.mobisaver.mvp.datarecover.whatsapp.WhatsAppFixture;
import com.tormedor.mobisaver.mvp.datarecover.whatsapp.WhatsAppScanActivity;
import com.tormedor.mobisaver.mvp.datarecover.whatsapp.detail.members.WhatsAppMembersActivity;
import com.tormedor.mobisaver.util.ComponentInitializer;
import com.tormedor.mobisaver.util.TimeUtils;

import org.junit.Test;

import java.util.List;

import static com.tormedor.mobisaver.mvp.datarecover.ScanScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class WhatsAppDetailTest extends WhatsAppFixture {
    @Test public void chatShowsBubblesRecoversCheckedMessageAndOpensMembers() throws Exception {
        WhatsAppScanActivity scan = openScan();
        row(scan, 1).findViewById(R.id.ll_content).performClick();
        WhatsAppDetailActivity chat = open(WhatsAppDetailActivity.class, shadowOf(scan).getNextStartedActivity());

        assertFalse(chat.isFinishing());
        assertEquals("Family", chat.getSupportActionBar().getTitle());
        // The two deleted messages: Dad's (another's bubble, with the group header) and mine, a day later.
        View dad = row(chat, 0);
        assertEquals("dinner at six", text(dad, R.id.tv_content));
        // Another person's bubble carries the chat name in tv_name, while my bubble has no tv_name
        // view at all.
        assertEquals("Family", text(dad, R.id.tv_name));
        assertEquals(TimeUtils.formatDate(DAY1 / 1000), text(dad, R.id.tv_date));
        assertEquals(View.VISIBLE, dad.findViewById(R.id.iv_delete_icon).getVisibility());
        View mine = row(chat, 1);
        assertNull(mine.findViewById(R.id.tv_name));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.tv_date).getVisibility());
        // My message is an hour past DAY2, yet the test expects it to format the same as DAY2.
        assertEquals(TimeUtils.formatDate(DAY2 / 1000), text(mine, R.id.tv_date));
        assertEquals(View.GONE, mine.findViewById(R.id.tv_group).getVisibility());
        assertFalse(chat.findViewById(R.id.ll_recovery).isEnabled());

        dad.findViewById(R.id.rl_check).performClick();
        assertTrue(chat.findViewById(R.id.ll_recovery).isEnabled());
        recover(chat);

        List<MessageRecord> stored = ComponentInitializer.getInstance().getAllRecords();
        // Only Dad's message was checked, so exactly one record is stored, with his text as its
        // body.
        assertEquals(1, stored.size());
        assertEquals("dinner at six", stored.get(0).getBody());
        View status = row(chat, 0).findViewById(R.id.iv_status);
        // After recovery the bubble's status icon is shown and selected.
        assertEquals(View.VISIBLE, status.getVisibility());
        assertTrue(status.isSelected());
        assertFalse(chat.findViewById(R.id.ll_recovery).isEnabled());

        // The group name comes from the fixture, which gives every fam@g message "Mum, Dad, Me";
        // tapping it opens the members screen, which shows the same text.
        assertEquals("Mum, Dad, Me", text(row(chat, 0), R.id.tv_group));
        row(chat, 0).findViewById(R.id.tv_group).performClick();
        WhatsAppMembersActivity members = open(WhatsAppMembersActivity.class, shadowOf(chat).getNextStartedActivity());
        assertEquals("Mum, Dad, Me", text(members, R.id.tv_members));
    }

    @Test public void rotationKeepsTheChatShown() {
        WhatsAppScanActivity scan = openScan();
        row(scan, 1).findViewById(R.id.ll_content).performClick();
        // recreate rebuilds the activity as a rotation would, and the chat must not finish and
        // must still show Family with Dad's message first.
        WhatsAppDetailActivity chat = recreate(open(WhatsAppDetailActivity.class, shadowOf(scan).getNextStartedActivity()));
        assertFalse(chat.isFinishing());
        assertEquals("Family", chat.getSupportActionBar().getTitle());
        assertEquals("dinner at six", text(row(chat, 0), R.id.tv_content));
    }
}
