/*
 * Robolectric tests for checking scanned photos, for the recover button that follows the
 * selection, and for the cart and purchase dialog on paid file types. After a completed not-root
 * scan, taps go to file rows, to date headers and their select-all box, and to the tab-wide
 * select-all box. The tests then read the checked flag on each JFileNode and the state held by
 * each CountedName header. The three levels share one selection, so a tap at one level is checked
 * against the others.
 */
package com.tormedor.mobisaver.mvp.filerecover.innerstorage.scan;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.tormedor.mobisaver.JFileNode;
import com.tormedor.mobisaver.R;
import com.tormedor.mobisaver.TestSupport;
import com.tormedor.mobisaver.bean.CountedName;
import com.tormedor.mobisaver.mvp.filerecover.FileFixture;
import com.tormedor.mobisaver.widget.MultiCheckBox;
import com.tormedor.mobisaver.widget.dialog.PurchaseDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

import static com.tormedor.mobisaver.TestSupport.tap;
import static org.junit.Assert.*;

/** Job 2 of issue 5: selecting scanned files, and the purchase gate as coded. */
@RunWith(RobolectricTestRunner.class)
public class FileSelectTest extends FileFixture {

    /**
     * Reads the tab-wide select-all box; the tests expect 0 for none checked, 1 for some and 2 for
     * all.
     */
    static int tabState(ScanActivity a, int type) throws Exception {
        return ((MultiCheckBox) tab(a, type).getView().findViewById(R.id.mcb_select_all)).getChecked();
    }

    /**
     * Casts the item to JFileNode, so the position must point at a file row, not a date header.
     */
    static boolean checked(List<?> items, int position) {
        return ((JFileNode) items.get(position)).checked;
    }

    @Test
    public void cardsSectionsAndSelectAllCheckAndRecoverFollows() throws Exception {
        File ext = volumes(null);
        write(new File(ext, "Pictures"), "a1.jpg", 20000, 1);
        write(new File(ext, "Pictures/more"), "a2.jpg", 20000, 1);
        write(new File(ext, "Pictures"), "b.jpg", 20000, 5);
        write(new File(ext, "Pictures/gif"), "c.gif", 20000, 5);
        ScanActivity a = scan(ScanActivity.class, R.id.tv_file, "not_root", true);
        // The photo list is [day 1], a1.jpg, a2.jpg, [day 5], b.jpg, c.gif, with CountedName
        // headers at positions 0 and 3.
        List<?> photos = items(a, 1);
        View recover = a.findViewById(R.id.ll_recovery);
        View selectAll = tab(a, 1).getView().findViewById(R.id.ll_select_all);
        assertFalse(recover.isEnabled());

        // Checking one of the two day-1 files sets its header and the tab box to 1 and enables
        // recovery; a second tap undoes all three.
        tap(item(tab(a, 1), 1));
        assertTrue(checked(photos, 1));
        assertEquals(1, ((CountedName) photos.get(0)).state);
        assertEquals(1, tabState(a, 1));
        assertTrue(recover.isEnabled());
        tap(item(tab(a, 1), 1));
        assertFalse(checked(photos, 1));
        assertEquals(0, tabState(a, 1));
        assertFalse(recover.isEnabled());

        // The header's own box checks both files of its day, giving header state 2, while the tab
        // box stays at 1 because the day-5 files are still unchecked.
        tap(item(tab(a, 1), 0).findViewById(R.id.mcb_select_all));
        assertTrue(checked(photos, 1) && checked(photos, 2));
        assertEquals(2, ((CountedName) photos.get(0)).state);
        assertEquals(1, tabState(a, 1));
        assertTrue(recover.isEnabled());

        // Tapping the day-5 header collapses it and takes its two files out of the list; the
        // sublist keeps the check free of the order within day 1. A second tap brings the six
        // items back.
        tap(item(tab(a, 1), 3));
        assertEquals("[" + day(1) + "] " + shown(photos.subList(1, 3)) + " [" + day(5) + "]", shown(photos));
        assertFalse(item(tab(a, 1), 3).findViewById(R.id.iv_section_arrow).isSelected());
        tap(item(tab(a, 1), 3));
        assertEquals(6, photos.size());

        // The tab-wide box checks files in every section, including the two just re-expanded; a
        // second tap clears them all and turns recovery off again.
        tap(selectAll);
        assertTrue(checked(photos, 4) && checked(photos, 5));
        assertEquals(2, tabState(a, 1));
        tap(selectAll);
        assertFalse(checked(photos, 1) || checked(photos, 4));
        assertEquals(0, tabState(a, 1));
        assertFalse(recover.isEnabled());
    }

    @Test
    public void unpaidNonFreeCardsShowTheCartAndAskForPurchase() throws Exception {
        File ext = volumes(null);
        write(new File(ext, "Pictures"), "b.jpg", 20000, 5);
        write(new File(ext, "Pictures/gif"), "c.gif", 20000, 5);
        ScanActivity a = scan(ScanActivity.class, R.id.tv_file, "not_root", true);
        List<?> photos = items(a, 1);

        // Rows are found by name, because b.jpg and c.gif share a date and the test must not rely
        // on their order.
        View jpg = item(tab(a, 1), indexOf(photos, "b.jpg"));
        // The jpg row shows no cart, while the gif row does.
        assertEquals(View.GONE, jpg.findViewById(R.id.iv_cart_icon).getVisibility());
        View gif = item(tab(a, 1), indexOf(photos, "c.gif"));
        assertEquals(View.VISIBLE, gif.findViewById(R.id.iv_cart_icon).getVisibility());
        ImageView cart = gif.findViewById(R.id.iv_cart_icon);
        // Waits until the cart image has been set, then taps the gif row, which asks for a
        // purchase and leaves the file unchecked.
        TestSupport.until(() -> cart.getDrawable() instanceof BitmapDrawable);
        tap(gif);
        assertTrue(ShadowDialog.getLatestDialog() instanceof PurchaseDialog);
        assertFalse(checked(photos, indexOf(photos, "c.gif")));
    }
}
