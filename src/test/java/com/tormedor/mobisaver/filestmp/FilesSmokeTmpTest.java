package com.tormedor.mobisaver.filestmp;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.widget.TextView;

import com.tormedor.mobisaver.App;
import com.tormedor.mobisaver.JFileNode;
import com.tormedor.mobisaver.R;
import com.tormedor.mobisaver.mvp.filerecover.innerstorage.scan.ScanActivity;
import com.tormedor.mobisaver.mvp.filerecover.innerstorage.scan.ScanResultPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FilesSmokeTmpTest {
    @Test
    public void scanAndRecover() throws Exception {
        File ext = Environment.getExternalStorageDirectory();
        File pics = new File(ext, "Pictures");
        pics.mkdirs();
        byte[] jpg = new byte[20000];
        jpg[0] = (byte) 0xFF; jpg[1] = (byte) 0xD8; jpg[2] = (byte) 0xFF;
        write(new File(pics, "a.jpg"), jpg);
        write(new File(pics, "noext"), jpg);
        write(new File(pics, "v.mp4"), new byte[30000]);
        StorageManager sm = (StorageManager) App.getInstance().getSystemService(Context.STORAGE_SERVICE);
        shadowOf(sm).addStorageVolume(new StorageVolumeBuilder("p", ext, "internal", UserHandle.getUserHandleForUid(0), "mounted").setIsPrimary(true).build());
        ShadowStatFs.registerStats(ext, 100000, 100000, 100000);

        ActivityController<ScanActivity> c = Robolectric.buildActivity(ScanActivity.class).setup();
        ScanActivity a = c.get();
        ScanResultPresenter p = (ScanResultPresenter) get(a, "presenter5");
        TextView tip = a.findViewById(R.id.tv_scan_first_tip);
        for (int i = 0; i < 200 && !tip.getText().toString().equals(a.getString(R.string.activity_scan_scan_completed)); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("TIP1=" + tip.getText() + " TIP2=" + ((TextView) a.findViewById(R.id.tv_scan_second_tip)).getText());
        List photos = (List) get(p, "photoItems");
        List videos = (List) get(p, "videoItems");
        System.out.println("PHOTOS=" + photos.size() + " VIDEOS=" + videos.size());
        for (Object o : photos) System.out.println("  " + (o instanceof JFileNode ? ((JFileNode) o).localUri + " " + ((JFileNode) o).dateTime : "section " + o));
        p.toggleAllChecks(1);
        p.toggleAllChecks(2);
        System.out.println("recoverEnabled=" + a.findViewById(R.id.ll_recovery).isEnabled());
        a.findViewById(R.id.ll_recovery).performClick();
        for (int i = 0; i < 100; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "mobisaver");
        for (String n : dir.list()) System.out.println("OUT " + n + " " + new File(dir, n).length());
        for (Object o : photos) if (o instanceof JFileNode) System.out.println("  prog " + ((JFileNode) o).progress + " " + ((JFileNode) o).desPath);
        for (Object o : videos) if (o instanceof JFileNode) System.out.println("  prog " + ((JFileNode) o).progress + " " + ((JFileNode) o).desPath);
        System.out.println("TIP1=" + tip.getText());
        c.pause().stop().destroy();
    }

    private static void write(File f, byte[] b) throws Exception {
        FileOutputStream o = new FileOutputStream(f);
        o.write(b);
        o.close();
    }

    private static Object get(Object o, String name) throws Exception {
        Class<?> k = o.getClass();
        while (k != null) {
            try {
                Field f = k.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                k = k.getSuperclass();
            }
        }
        throw new NoSuchFieldException(name);
    }
}
