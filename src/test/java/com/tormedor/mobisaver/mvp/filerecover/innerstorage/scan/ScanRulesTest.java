package com.tormedor.mobisaver.mvp.filerecover.innerstorage.scan;

import android.os.Looper;
import android.widget.TextView;

import com.tormedor.mobisaver.JFileNode;
import com.tormedor.mobisaver.R;
import com.tormedor.mobisaver.bean.SettingBean;
import com.tormedor.mobisaver.model.datarecover.ListenerAdapter;
import com.tormedor.mobisaver.model.datarecover.ScanListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import static com.tormedor.mobisaver.mvp.filerecover.FileFixture.DAY;
import static com.tormedor.mobisaver.mvp.filerecover.FileFixture.day;
import static com.tormedor.mobisaver.mvp.filerecover.FileFixture.field;
import static com.tormedor.mobisaver.mvp.filerecover.FileFixture.shown;
import static com.tormedor.mobisaver.mvp.filerecover.FileFixture.volumes;
import static com.tormedor.mobisaver.mvp.filerecover.innerstorage.scan.FileScanTest.open;
import static com.tormedor.mobisaver.mvp.filerecover.innerstorage.scan.FileScanTest.presenter;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The rules the scan screen rests on: the settings filter and the date sections. */
@RunWith(RobolectricTestRunner.class)
public class ScanRulesTest {
    private File ext;
    private final List<JFileNode> nodes = new ArrayList<>();

    private void node(String dir, String name, int deleted, long size, int daysAgo) {
        String ext = name.substring(name.indexOf('.') + 1);
        long seconds = daysAgo < 0 ? 0 : (System.currentTimeMillis() - daysAgo * DAY) / 1000;
        nodes.add(new JFileNode(0, new File(new File(this.ext, dir), name).getPath(), name, false, deleted, size,
                JFileNode.PHOTO, ext, seconds));
    }

    /** An empty scan, then the nodes handed to the presenter's own scan listener. */
    private ScanActivity scanOf() throws Exception {
        ScanActivity a = open("not_root");
        ScanListener listener = field(field(presenter(a), "scanner"), "listener");
        new ListenerAdapter(listener).onFilesFound(nodes);
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private static String names(ScanResultPresenter p, SettingBean bean) {
        p.onDataSynEvent(bean);
        TreeSet<String> names = new TreeSet<>();
        for (Object o : p.photoItems) {
            if (o instanceof JFileNode) {
                names.add(((JFileNode) o).name);
            }
        }
        return String.join(" ", names);
    }

    @Test
    public void filterKeepsSizeTypeDeletedDcimAndDateRules() throws Exception {
        ext = volumes(null);
        node("Pictures", "keep.jpg", 1, 20000, 1);
        node("Pictures", "live.jpg", 0, 20000, 1);
        node("Pictures", "edge.png", 1, 10240, 3);
        node("Pictures", "tiny.jpg", 1, 10239, 3);
        node("DCIM/Camera", "cam.jpg", 1, 20000, 3);
        node("Pictures", "nodate.jpg", 1, 20000, -1);
        node("Pictures", "old.jpg", 1, 20000, 30);
        ScanActivity a = scanOf();
        ScanResultPresenter p = presenter(a);

        assertEquals("cam.jpg edge.png keep.jpg live.jpg nodate.jpg old.jpg", names(p, new SettingBean()));
        SettingBean deletedOnly = new SettingBean();
        deletedOnly.retryCount = 1;
        assertEquals("cam.jpg edge.png keep.jpg nodate.jpg old.jpg", names(p, deletedOnly));
        assertEquals("7 files found, 2 hidden by your settings.",
                ((TextView) a.findViewById(R.id.tv_scan_second_tip)).getText().toString());
        SettingBean pngOnly = new SettingBean();
        pngOnly.ignoreList = new ArrayList<>(Arrays.asList("png"));
        assertEquals("edge.png", names(p, pngOnly));
        SettingBean noDcim = new SettingBean();
        noDcim.autoClean = false;
        assertEquals("edge.png keep.jpg live.jpg nodate.jpg old.jpg", names(p, noDcim));
        SettingBean dated = new SettingBean();
        dated.compressed = true;
        dated.createdTime = day(3);
        dated.updatedTime = day(1);
        assertEquals("cam.jpg edge.png keep.jpg live.jpg nodate.jpg", names(p, dated));
        SettingBean noTypes = new SettingBean();
        noTypes.ignoreList = new ArrayList<>();
        assertEquals("", names(p, noTypes));
    }

    @Test
    public void sectionsGoNewestFirstWithTheUnknownDateLast() throws Exception {
        ext = volumes(null);
        node("Pictures", "a.jpg", 0, 20000, 2);
        node("Pictures", "b.jpg", 0, 20000, 1);
        node("Pictures", "n.jpg", 0, 20000, -1);
        node("Pictures", "c.jpg", 0, 20000, 3);
        node("Pictures", "e.jpg", 0, 20000, 2);
        ScanActivity a = scanOf();

        List<?> photos = presenter(a).photoItems;
        assertEquals("[" + day(1) + "] b.jpg [" + day(2) + "] a.jpg e.jpg [" + day(3) + "] c.jpg [0000-00-00] n.jpg",
                shown(photos));
        assertEquals(photos.size(), FileScanTest.tab(a, 1).mRvFiles.getAdapter().getItemCount());
    }
}
