package com.tormedor.mobisaver.mvp.filerecover.innerstorage.scan;

import android.view.View;

import com.tormedor.mobisaver.JFileNode;
import com.tormedor.mobisaver.R;
import com.tormedor.mobisaver.bean.CountedName;
import com.tormedor.mobisaver.model.billingutils.BillingHelper;
import com.tormedor.mobisaver.widget.MultiCheckBox;
import com.tormedor.mobisaver.widget.dialog.PurchaseDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

import static com.tormedor.mobisaver.mvp.filerecover.FileFixture.click;
import static com.tormedor.mobisaver.mvp.filerecover.FileFixture.day;
import static com.tormedor.mobisaver.mvp.filerecover.FileFixture.item;
import static com.tormedor.mobisaver.mvp.filerecover.FileFixture.shown;
import static com.tormedor.mobisaver.mvp.filerecover.FileFixture.volumes;
import static com.tormedor.mobisaver.mvp.filerecover.FileFixture.write;
import static com.tormedor.mobisaver.mvp.filerecover.innerstorage.scan.FileScanTest.open;
import static com.tormedor.mobisaver.mvp.filerecover.innerstorage.scan.FileScanTest.presenter;
import static com.tormedor.mobisaver.mvp.filerecover.innerstorage.scan.FileScanTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 2 of issue 5: selecting scanned files, and the purchase gate as coded. */
@RunWith(RobolectricTestRunner.class)
public class FileSelectTest {

    static int indexOf(List<?> items, String name) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof JFileNode && ((JFileNode) items.get(i)).name.equals(name)) {
                return i;
            }
        }
        return -1;
    }

    static int tabState(ScanActivity a, int type) throws Exception {
        return ((MultiCheckBox) tab(a, type).getView().findViewById(R.id.mcb_select_all)).getChecked();
    }

    @Test
    public void cardsSectionsAndSelectAllCheckAndRecoverFollows() throws Exception {
        File ext = volumes(null);
        write(new File(ext, "Pictures"), "a1.jpg", 20000, 1);
        write(new File(ext, "Pictures/more"), "a2.jpg", 20000, 1);
        write(new File(ext, "Pictures"), "b.jpg", 20000, 5);
        write(new File(ext, "Pictures/gif"), "c.gif", 20000, 5);
        ScanActivity a = open("not_root");
        ScanResultPresenter p = presenter(a);
        View recover = a.findViewById(R.id.ll_recovery);
        assertFalse(recover.isEnabled());

        View card = item(tab(a, 1), 1);
        JFileNode first = (JFileNode) p.photoItems.get(1);
        card.performClick();
        assertTrue(first.checked);
        assertEquals(1, ((CountedName) p.photoItems.get(0)).state);
        assertEquals(1, tabState(a, 1));
        assertTrue(recover.isEnabled());
        item(tab(a, 1), 1).performClick();
        assertFalse(first.checked);
        assertEquals(0, tabState(a, 1));
        assertFalse(recover.isEnabled());

        item(tab(a, 1), 0).findViewById(R.id.mcb_select_all).performClick();
        assertTrue(((JFileNode) p.photoItems.get(1)).checked && ((JFileNode) p.photoItems.get(2)).checked);
        assertEquals(2, ((CountedName) p.photoItems.get(0)).state);
        assertEquals(1, tabState(a, 1));
        assertTrue(recover.isEnabled());

        item(tab(a, 1), 3).performClick();
        assertEquals("[" + day(1) + "] " + shown(p.photoItems.subList(1, 3)) + " [" + day(5) + "]", shown(p.photoItems));
        assertFalse(item(tab(a, 1), 3).findViewById(R.id.iv_section_arrow).isSelected());
        item(tab(a, 1), 3).performClick();
        assertEquals(6, p.photoItems.size());

        click(tab(a, 1).getView().findViewById(R.id.ll_select_all));
        for (Object o : p.photoItems) {
            assertTrue(o instanceof CountedName || ((JFileNode) o).checked);
        }
        assertEquals(2, tabState(a, 1));
        click(tab(a, 1).getView().findViewById(R.id.ll_select_all));
        assertEquals(0, tabState(a, 1));
        assertFalse(recover.isEnabled());
    }

    @Test
    public void unpaidNonFreeCardsShowTheCartAndAskForPurchase() throws Exception {
        File ext = volumes(null);
        write(new File(ext, "Pictures"), "b.jpg", 20000, 5);
        write(new File(ext, "Pictures/gif"), "c.gif", 20000, 5);
        ScanActivity a = open("not_root");
        ScanResultPresenter p = presenter(a);

        View jpg = item(tab(a, 1), indexOf(p.photoItems, "b.jpg"));
        assertEquals(View.GONE, jpg.findViewById(R.id.iv_cart_icon).getVisibility());
        View gif = item(tab(a, 1), indexOf(p.photoItems, "c.gif"));
        assertEquals(View.VISIBLE, gif.findViewById(R.id.iv_cart_icon).getVisibility());
        gif.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PurchaseDialog);
        assertFalse(((JFileNode) p.photoItems.get(indexOf(p.photoItems, "c.gif"))).checked);
    }

    @Test
    public void paidShowsNoCartAndTheCardChecks() throws Exception {
        File ext = volumes(null);
        write(new File(ext, "Pictures/gif"), "c.gif", 20000, 5);
        BillingHelper.setPurchasedSkusForTest("tormedor_mobisaver_product");
        try {
            ScanActivity a = open("not_root");
            View gif = item(tab(a, 1), 1);
            assertEquals(View.GONE, gif.findViewById(R.id.iv_cart_icon).getVisibility());
            gif.performClick();
            assertTrue(((JFileNode) presenter(a).photoItems.get(1)).checked);
        } finally {
            BillingHelper.setPurchasedSkusForTest();
        }
    }
}
