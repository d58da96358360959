/*
 * Recovers from the scan screen, then opens the View screen and reads the stored WhatsApp chats
 * back. It covers their order, search, a read-only chat that copies text on long press, and the
 * empty view shown when nothing was stored.
 */
package com.tormedor.mobisaver.mvp.datarecover.whatsapp.recovered;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.SearchView;
import android.view.View;

import com.tormedor.mobisaver.R;
import com.tormedor.mobisaver.TestSupport;
import com.tormedor.mobisaver.mvp.datarecover.whatsapp.WhatsAppFixture;
import com.tormedor.mobisaver.mvp.datarecover.whatsapp.WhatsAppScanActivity;
import com.tormedor.mobisaver.mvp.datarecover.whatsapp.recovered.detail.WhatsAppRDActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static com.tormedor.mobisaver.mvp.datarecover.ScanScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class WhatsAppRecoveredTest extends WhatsAppFixture {
    @Test public void recoveredChatsAreReadBackNewestFirstSearchedAndOpenedReadOnly() throws Exception {
        WhatsAppScanActivity scan = openScan();
        click(scan, R.id.al_selectallview);
        recover(scan);
        click(scan, R.id.ll_view);
        WhatsAppRecoveredActivity list = open(WhatsAppRecoveredActivity.class, shadowOf(scan).getNextStartedActivity());

        assertEquals(View.VISIBLE, list.findViewById(R.id.rv_datas).getVisibility());
        // All three deleted messages were stored, which gives two chats. Family is first because
        // its newest stored message, at DAY2 plus an hour, is later than Alice's at DAY2, and its
        // (2) counts stored messages.
        assertEquals(2, rows(list));
        assertEquals("Family", text(row(list, 0), R.id.tv_name));
        assertEquals("(2)", text(row(list, 0), R.id.tv_count));
        assertEquals("Alice: see you", text(row(list, 1), R.id.tv_content));

        ((SearchView) list.findViewById(R.id.sv_search)).setQuery("dad", false);
        TestSupport.settle();
        // As on the scan screen, "dad" matches by sender, and the preview becomes that message.
        assertEquals(1, rows(list));
        assertEquals("Dad: dinner at six", text(row(list, 0), R.id.tv_content));

        row(list, 0).findViewById(R.id.ll_content).performClick();
        WhatsAppRDActivity chat = open(WhatsAppRDActivity.class, shadowOf(list).getNextStartedActivity());
        assertFalse(chat.isFinishing());
        // A chat opened from here is read-only: it has no recovery bar, and the bubble hides
        // sv_view.
        assertEquals(View.GONE, chat.findViewById(R.id.ll_recovery).getVisibility());
        View bubble = row(chat, 0);
        assertEquals("dinner at six", text(bubble, R.id.tv_content));
        assertEquals(View.GONE, bubble.findViewById(R.id.sv_view).getVisibility());
        // A long press copies the bubble's text to the system clipboard and shows the copy toast.
        bubble.findViewById(R.id.ll_content).performLongClick();
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("dinner at six", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(chat.getString(R.string.activity_whatsapp_detail_copy_tip), ShadowToast.getTextOfLatestToast());
    }

    @Test public void noStoredChatShowsTheEmptyView() {
        WhatsAppScanActivity scan = openScan();
        // Nothing is recovered first, so the list has no rows and tv_tip shows instead.
        click(scan, R.id.ll_view);
        WhatsAppRecoveredActivity list = open(WhatsAppRecoveredActivity.class, shadowOf(scan).getNextStartedActivity());
        assertEquals(0, rows(list));
        assertTrue(list.findViewById(R.id.tv_tip).isShown());
    }
}
