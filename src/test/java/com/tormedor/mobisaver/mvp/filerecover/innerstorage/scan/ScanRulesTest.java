/*
 * Robolectric tests for the filter the scan screen applies from a SettingBean and for how its date
 * sections are built. Instead of writing real files, each test builds JFileNode objects directly,
 * so sizes, deleted flags and times can be set exactly. After an empty scan has completed, the
 * nodes go to the listener held by the presenter's scanner, reached by reflection. Filtering is
 * then driven by calling the presenter's settings event with a fresh or edited bean and reading
 * back the names left in the photo tab.
 */
package com.tormedor.mobisaver.mvp.filerecover.innerstorage.scan;

import android.os.Environment;
import android.os.Looper;

import com.tormedor.mobisaver.JFileNode;
import com.tormedor.mobisaver.R;
import com.tormedor.mobisaver.bean.SettingBean;
import com.tormedor.mobisaver.model.datarecover.ListenerAdapter;
import com.tormedor.mobisaver.model.datarecover.ScanListener;
import com.tormedor.mobisaver.mvp.filerecover.FileFixture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The rules the scan screen rests on: the settings filter and the date sections. */
@RunWith(RobolectricTestRunner.class)
public class ScanRulesTest extends FileFixture {
    /**
     * Nodes built by node() and fed in by scanOfNodes().
     */
    private final List<JFileNode> nodes = new ArrayList<>();

    private void node(String dir, String name, int deleted, long size, int daysAgo) {
        // A negative daysAgo gives time 0, the no-date case; otherwise the milliseconds from
        // time() become seconds.
        long seconds = daysAgo < 0 ? 0 : time(daysAgo) / 1000;
        File file = new File(new File(Environment.getExternalStorageDirectory(), dir), name);
        // The type is everything after the first dot, so keep.jpg gives jpg; every node is a
        // photo.
        nodes.add(new JFileNode(0, file.getPath(), name, false, deleted, size, JFileNode.PHOTO,
                name.substring(name.indexOf('.') + 1), seconds));
    }

    /** An empty scan, then the nodes handed to the presenter's own scan listener. */
    private ScanActivity scanOfNodes() throws Exception {
        // The scan first runs to completion on an empty volume, so only the nodes added below are
        // shown.
        ScanActivity a = scan(ScanActivity.class, R.id.tv_file, "not_root", true);
        ScanListener listener = field(field(presenter(a), "scanner"), "listener");
        new ListenerAdapter(listener).onFilesFound(nodes);
        // Idling the main looper runs the UI updates the listener posts.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private static String names(ScanActivity a, SettingBean bean) throws Exception {
        // Applies the bean, then collects the photo tab's file names into a sorted set, which
        // drops the headers and makes the result independent of order.
        presenter(a).onDataSynEvent(bean);
        TreeSet<String> names = new TreeSet<>();
        for (Object o : items(a, 1)) {
            if (o instanceof JFileNode) {
                names.add(((JFileNode) o).name);
            }
        }
        return String.join(" ", names);
    }

    @Test
    public void filterKeepsSizeTypeDeletedDcimAndDateRules() throws Exception {
        volumes(null);
        node("Pictures", "keep.jpg", 1, 20000, 1);
        node("Pictures", "live.jpg", 0, 20000, 1);
        node("Pictures", "edge.png", 1, 10240, 3);
        node("Pictures", "tiny.jpg", 1, 10239, 3);
        node("DCIM/Camera", "cam.jpg", 1, 20000, 3);
        node("Pictures", "nodate.jpg", 1, 20000, -1);
        node("Pictures", "old.jpg", 1, 20000, 30);
        ScanActivity a = scanOfNodes();

        // With default settings only tiny.jpg goes: 10239 bytes is one below 10 KiB, while
        // edge.png at exactly 10240 stays.
        assertEquals("cam.jpg edge.png keep.jpg live.jpg nodate.jpg old.jpg", names(a, new SettingBean()));
        SettingBean bean = new SettingBean();
        // deletedFilter 1 also drops live.jpg, the one node with deleted 0, and the tip counts
        // both hidden nodes out of 7.
        bean.deletedFilter = 1;
        assertEquals("cam.jpg edge.png keep.jpg nodate.jpg old.jpg", names(a, bean));
        assertEquals("7 files found, 2 hidden by your settings.", text(a, R.id.tv_scan_second_tip));
        bean = new SettingBean();
        bean.fileTypes = new ArrayList<>(Collections.singletonList("png"));
        assertEquals("edge.png", names(a, bean));
        bean = new SettingBean();
        // showDcim false drops only the file under DCIM/Camera.
        bean.showDcim = false;
        assertEquals("edge.png keep.jpg live.jpg nodate.jpg old.jpg", names(a, bean));
        bean = new SettingBean();
        // The range from day 3 to day 1 keeps both end days and nodate.jpg, and drops the
        // 30-day-old file.
        bean.filterByDate = true;
        bean.fromDate = day(3);
        bean.toDate = day(1);
        assertEquals("cam.jpg edge.png keep.jpg live.jpg nodate.jpg", names(a, bean));
        // An empty type list hides every file.
        bean.fileTypes = new ArrayList<>();
        assertEquals("", names(a, bean));
    }

    @Test
    public void sectionsGoNewestFirstWithTheUnknownDateLast() throws Exception {
        volumes(null);
        // The nodes go in out of date order, so the check covers sorting: a.jpg and e.jpg share
        // day 2 and end up in one section, and the undated n.jpg comes last.
        node("Pictures", "a.jpg", 0, 20000, 2);
        node("Pictures", "b.jpg", 0, 20000, 1);
        node("Pictures", "n.jpg", 0, 20000, -1);
        node("Pictures", "c.jpg", 0, 20000, 3);
        node("Pictures", "e.jpg", 0, 20000, 2);
        ScanActivity a = scanOfNodes();

        assertEquals("[" + day(1) + "] b.jpg [" + day(2) + "] a.jpg e.jpg [" + day(3) + "] c.jpg [0000-00-00] n.jpg",
                shown(items(a, 1)));
        // Headers count as adapter rows, so the adapter holds exactly the items of the list.
        assertEquals(items(a, 1).size(), tab(a, 1).mRvFiles.getAdapter().getItemCount());
    }
}
