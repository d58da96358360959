/*
 * Drives the WhatsApp scan screen over the fixture's five records. By default the three deleted
 * messages show, in two chats. Search and the display setting rebuild the chat rows, and checks
 * made in a chat's detail screen flow back to its scan row and the select-all box. A recovery is
 * judged by the stored records, the toast, the guide flag and the recovery button.
 */
package com.tormedor.mobisaver.mvp.datarecover.whatsapp;

import android.support.v7.widget.SearchView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;

import com.tormedor.mobisaver.R;
import com.tormedor.mobisaver.TestSupport;
import com.tormedor.mobisaver.mvp.datarecover.setting.CommonSettingActivity;
import com.tormedor.mobisaver.mvp.main.NewMainActivity;
import com.tormedor.mobisaver.mvp.datarecover.whatsapp.detail.WhatsAppDetailActivity;
import com.tormedor.mobisaver.util.ComponentInitializer;
import com.tormedor.mobisaver.util.SharedPrefs;
import com.tormedor.mobisaver.util.TimeUtils;
import com.tormedor.mobisaver.widget.MultiCheckBox;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static com.tormedor.mobisaver.mvp.datarecover.ScanScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class WhatsAppScanTest extends WhatsAppFixture {
    /**
     * Reads the MultiCheckBox state under id; the tests below expect 1 when some of a chat's
     * messages are checked and 2 when all are.
     */
    static int checked(View view, int id) {
        return ((MultiCheckBox) view.findViewById(id)).getChecked();
    }

    @Test public void scanShowsChatsAndRecoverStoresCheckedMessages() throws Exception {
        // With the fixture's com.whatsapp package installed, the home screen's WhatsApp tile is
        // expected to be enabled.
        assertTrue(open(NewMainActivity.class, null).findViewById(R.id.tv_whatsapp).isEnabled());
        WhatsAppScanActivity scan = openScan();

        // Deleted messages only (the default setting): 5 found, 2 hidden.
        assertEquals(2, rows(scan));
        assertEquals("5 items found, 2 hidden by your settings.", text(scan, R.id.tv_scan_second_tip));
        View alice = row(scan, 0);
        assertEquals("Alice", text(alice, R.id.tv_name));
        assertEquals("Alice: see you", text(alice, R.id.tv_content));
        // Only shown messages count: Alice has two, but only "see you" is deleted, so the row
        // reads (1) and previews it with the chat name in front.
        assertEquals("(1)", text(alice, R.id.tv_count));
        // The date is that of the previewed message, DAY2, handed to TimeUtils.formatDate in
        // seconds.
        assertEquals(TimeUtils.formatDate(DAY2 / 1000), text(alice, R.id.tv_date));
        assertEquals(View.VISIBLE, alice.findViewById(R.id.iv_delete_icon).getVisibility());
        // Family previews its newest deleted message, which the fixture wrote with fromMe set and
        // no sender, so the text carries no prefix.
        assertEquals("on my way", text(row(scan, 1), R.id.tv_content));
        assertEquals("(2)", text(row(scan, 1), R.id.tv_count));
        assertFalse(scan.findViewById(R.id.ll_recovery).isEnabled());

        click(scan, R.id.al_selectallview);
        assertTrue(scan.findViewById(R.id.ll_recovery).isEnabled());
        recover(scan);

        // Select-all checked every shown message: one from Alice and two from Family, three stored
        // in all, while the two hidden ones are not.
        assertEquals(3, ComponentInitializer.getInstance().getAllRecords().size());
        assertEquals(scan.getString(R.string.activity_whatsapp_toast), ShadowToast.getTextOfLatestToast());
        // The fixture set this flag to false, and recovering turns it true.
        assertTrue((Boolean) SharedPrefs.getPref("first_show_recover_guide", false));
        assertFalse(scan.findViewById(R.id.ll_recovery).isEnabled());
    }

    /** The search matches a chat's name, a message's text or its sender; the settings can show every message. */
    @Test public void searchAndSettingsRebuildTheChats() {
        WhatsAppScanActivity scan = openScan();
        SearchView search = scan.findViewById(R.id.sv_search);
        // Each case pairs a query with the preview of its single matching chat. FAMILY matches the
        // chat name regardless of case, "see" matches a message text and "dad" matches a sender,
        // whose message then becomes the preview.
        String[][] cases = {{"FAMILY", "on my way"}, {"see", "Alice: see you"}, {"dad", "Dad: dinner at six"}};
        for (String[] c : cases) {
            search.setQuery(c[0], false);
            TestSupport.settle();
            assertEquals(c[0], 1, rows(scan));
            assertEquals(c[0], c[1], text(row(scan, 0), R.id.tv_content));
        }
        // Mum's only message, "ok", is not deleted and so is hidden, which leaves no rows and an
        // invisible list.
        search.setQuery("mum", false);
        TestSupport.settle();
        assertEquals(0, rows(scan));
        assertEquals(View.INVISIBLE, scan.findViewById(R.id.rv_datas).getVisibility());

        click(scan, R.id.ll_setting);
        CommonSettingActivity settings = open(CommonSettingActivity.class, shadowOf(scan).getNextStartedActivity());
        ((SwitchCompat) settings.findViewById(R.id.sw_display)).setChecked(false);
        close(settings);
        // The whole chat of the matching message shows: its three messages, of the five found.
        assertEquals("Mum: ok", text(row(scan, 0), R.id.tv_content));
        assertEquals("(3)", text(row(scan, 0), R.id.tv_count));
        assertEquals("5 items found, 2 hidden by your settings.", text(scan, R.id.tv_scan_second_tip));
    }

    /** Checking one of a chat's two deleted messages partly checks its row and the select-all box. */
    @Test public void checkingOneMessagePartlyChecksTheChat() {
        WhatsAppScanActivity scan = openScan();
        row(scan, 1).findViewById(R.id.ll_content).performClick();
        WhatsAppDetailActivity chat = open(WhatsAppDetailActivity.class, shadowOf(scan).getNextStartedActivity());
        row(chat, 0).findViewById(R.id.rl_check).performClick();
        TestSupport.settle();

        // Dad's message is one of Family's two deleted ones, so the row is partly checked (1);
        // Alice is unchecked, so select-all is partly checked as well.
        assertEquals(1, checked(row(scan, 1), R.id.cb_check));
        assertEquals(1, checked(scan.getWindow().getDecorView(), R.id.cb_selectall));
        assertTrue(scan.findViewById(R.id.ll_recovery).isEnabled());
        row(scan, 1).findViewById(R.id.rl_check).performClick();
        // The row's own box checks all of its messages (2), but select-all stays at 1 until
        // Alice's row is checked too.
        assertEquals(2, checked(row(scan, 1), R.id.cb_check));
        assertEquals(1, checked(scan.getWindow().getDecorView(), R.id.cb_selectall));
        row(scan, 0).findViewById(R.id.rl_check).performClick();
        assertEquals(2, checked(scan.getWindow().getDecorView(), R.id.cb_selectall));
    }
}
