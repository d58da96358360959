package com.tormedor.mobisaver.mvp.datarecover.whatsapp.detail;

import android.view.View;

import com.tormedor.mobisaver.R;
import com.tormedor.mobisaver.bean.MessageRecord;
import com.tormedor.mobisaver.mvp.datarecover.whatsapp.WhatsAppScanActivity;
import com.tormedor.mobisaver.mvp.datarecover.whatsapp.detail.members.WhatsAppMembersActivity;
import com.tormedor.mobisaver.util.ComponentInitializer;
import com.tormedor.mobisaver.util.TimeUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.tormedor.mobisaver.mvp.datarecover.whatsapp.WhatsAppFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WhatsAppDetailTest {
    @Rule public TemporaryFolder device = new TemporaryFolder();

    @Before public void setUp() throws Exception {
        prepare(device.getRoot());
    }

    @After public void tearDown() {
        closeAll();
    }

    @Test public void chatShowsBubblesRecoversCheckedMessageAndOpensMembers() throws Exception {
        WhatsAppScanActivity scan = openScan();
        row(scan, 1).findViewById(R.id.ll_content).performClick();
        WhatsAppDetailActivity chat = open(WhatsAppDetailActivity.class, shadowOf(scan).getNextStartedActivity());

        assertFalse(chat.isFinishing());
        assertEquals("Family", chat.getSupportActionBar().getTitle());
        // The two deleted messages: Dad's (another's bubble, with the group header) and mine, a day later.
        View dad = row(chat, 0);
        assertEquals("dinner at six", text(dad, R.id.tv_content));
        assertEquals("Family", text(dad, R.id.tv_name));
        assertEquals(TimeUtils.formatDate(DAY1 / 1000), text(dad, R.id.tv_date));
        assertEquals(View.VISIBLE, dad.findViewById(R.id.iv_delete_icon).getVisibility());
        View mine = row(chat, 1);
        assertNull(mine.findViewById(R.id.tv_name));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.tv_date).getVisibility());
        assertEquals(TimeUtils.formatDate(DAY2 / 1000), text(mine, R.id.tv_date));
        assertEquals(View.GONE, mine.findViewById(R.id.tv_group).getVisibility());
        assertFalse(chat.findViewById(R.id.ll_recovery).isEnabled());

        dad.findViewById(R.id.rl_check).performClick();
        assertTrue(chat.findViewById(R.id.ll_recovery).isEnabled());
        recover(chat);

        List<MessageRecord> stored = ComponentInitializer.getInstance().getAllRecords();
        assertEquals(1, stored.size());
        assertEquals("dinner at six", stored.get(0).getDate());
        View status = row(chat, 0).findViewById(R.id.iv_status);
        assertEquals(View.VISIBLE, status.getVisibility());
        assertTrue(status.isSelected());
        assertFalse(chat.findViewById(R.id.ll_recovery).isEnabled());

        View group = row(chat, 0).findViewById(R.id.tv_group);
        assertEquals("Mum, Dad, Me", text(row(chat, 0), R.id.tv_group));
        group.performClick();
        WhatsAppMembersActivity members = open(WhatsAppMembersActivity.class, shadowOf(chat).getNextStartedActivity());
        assertEquals("Mum, Dad, Me", text(members.getWindow().getDecorView(), R.id.tv_members));
    }
}
