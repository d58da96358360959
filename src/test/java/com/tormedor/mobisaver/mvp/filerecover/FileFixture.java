package com.tormedor.mobisaver.mvp.filerecover;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.provider.LoadProvider;
import com.tormedor.mobisaver.App;
import com.tormedor.mobisaver.DataRecoveryCaller;
import com.tormedor.mobisaver.JFileNode;
import com.tormedor.mobisaver.TestSupport;
import com.tormedor.mobisaver.bean.CountedName;
import com.tormedor.mobisaver.model.datarecover.ScanListener;
import com.tormedor.mobisaver.mvp.filerecover.innerstorage.scan.ScanActivity;
import com.tormedor.mobisaver.mvp.filerecover.innerstorage.scan.ScanFragment;
import com.tormedor.mobisaver.mvp.filerecover.innerstorage.scan.ScanResultPresenter;
import com.tormedor.mobisaver.mvp.main.NewMainActivity;
import com.tormedor.mobisaver.util.SharedPrefs;
import com.tormedor.mobisaver.util.TimeUtils;

import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static com.tormedor.mobisaver.TestSupport.tap;
import static org.robolectric.Shadows.shadowOf;

/** Volumes, files, the engine's device, the home tiles and view look-ups of the photo/video tests. */
public abstract class FileFixture {
    public static final long DAY = 86400000L;
    private static final long NOON = noon();

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void noDevice() {
        System.clearProperty("mobisaver.device");
    }

    /** The internal volume (external storage dir), a removable one when sd is given, free space. */
    public static File volumes(File sd) {
        File ext = Environment.getExternalStorageDirectory();
        StorageManager sm = (StorageManager) App.getInstance().getSystemService(Context.STORAGE_SERVICE);
        UserHandle user = UserHandle.getUserHandleForUid(0);
        shadowOf(sm).addStorageVolume(new StorageVolumeBuilder("in", ext, "Internal", user, "mounted").setIsPrimary(true).build());
        if (sd != null) {
            shadowOf(sm).addStorageVolume(new StorageVolumeBuilder("sd", sd, "SD", user, "mounted").setIsRemovable(true).build());
        }
        ShadowStatFs.registerStats(ext, 100000, 100000, 100000);
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return ext;
    }

    /** The engine stand-in's device folder (files/, sdcard/ when deep). */
    public File device() throws IOException {
        File device = tmp.newFolder();
        System.setProperty("mobisaver.device", device.getPath());
        return device;
    }

    /** Writes size bytes of a pattern, dated daysAgo days back (negative: no date). */
    public static File write(File dir, String name, int size, int daysAgo) throws IOException {
        dir.mkdirs();
        File file = new File(dir, name);
        byte[] data = new byte[size];
        for (int i = 0; i < size; i++) {
            data[i] = (byte) (i * 31 + name.length());
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        file.setLastModified(daysAgo < 0 ? 0 : time(daysAgo));
        return file;
    }

    /** Noon daysAgo days back (a run that crosses midnight keeps its days). */
    public static long time(int daysAgo) {
        return NOON - daysAgo * DAY;
    }

    private static long noon() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 12);
        return c.getTimeInMillis();
    }

    /** The date section of a file dated daysAgo days back. */
    public static String day(int daysAgo) {
        return TimeUtils.formatDate(time(daysAgo) / 1000);
    }

    /** A named pipe: the file scanner blocks opening it until the test opens it too. */
    public static File fifo(File dir, String name) throws Exception {
        File fifo = new File(dir, name);
        if (new ProcessBuilder("mkfifo", fifo.getPath()).start().waitFor() != 0) {
            throw new IOException("mkfifo failed");
        }
        return fifo;
    }

    /** Opens the home screen, lets its root check store its result, sets the mode, taps a tile. */
    public static Intent tapHomeTile(int tileId, String rootState) {
        Activity home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        TestSupport.settle();
        SharedPrefs.putPref("root_state", rootState);
        SharedPrefs.putPref("root_mode", 0);
        tap(home.findViewById(tileId));
        TestSupport.settle();
        return shadowOf(home).getNextStartedActivity();
    }

    /** The scan screen a home tile starts; settle lets its scan end. */
    public static <T extends ScanActivity> T scan(Class<T> screen, int tileId, String rootState, boolean settle) {
        Intent intent = tapHomeTile(tileId, rootState);
        if (!intent.getComponent().getClassName().equals(screen.getName())) {
            throw new AssertionError(intent.toString());
        }
        T a = Robolectric.buildActivity(screen, intent).setup().get();
        if (settle) {
            TestSupport.settle();
        }
        return a;
    }

    public static ScanResultPresenter presenter(ScanActivity a) throws Exception {
        return field(a, "presenter");
    }

    /** The shown list of the photo (1) or video (2) tab. */
    public static List<?> items(ScanActivity a, int type) throws Exception {
        return field(presenter(a), type == 1 ? "photoItems" : "videoItems");
    }

    public static ScanFragment tab(ScanActivity a, int type) throws Exception {
        return field(a, type == 1 ? "photoFragment" : "videoFragment");
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A list of sections and files as "[date] name name [date] name". */
    public static String shown(List<?> items) {
        StringBuilder sb = new StringBuilder();
        for (Object o : items) {
            sb.append(sb.length() == 0 ? "" : " ");
            sb.append(o instanceof CountedName ? "[" + ((CountedName) o).name + "]" : ((JFileNode) o).name);
        }
        return sb.toString();
    }

    public static int indexOf(List<?> items, String name) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof JFileNode && ((JFileNode) items.get(i)).name.equals(name)) {
                return i;
            }
        }
        return -1;
    }

    /** The item view at a position of the fragment's grid, scrolled into view. */
    public static View item(Fragment fragment, int position) throws Exception {
        RecyclerView rv = field(fragment, "mRvFiles");
        rv.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The model Glide 3 was handed for the image view's request. */
    public static Object glideModel(ImageView view) throws Exception {
        return field(view.getTag(), "model");
    }

    /** The fetcher the request's stream loader gives for that model. */
    @SuppressWarnings("unchecked")
    public static DataFetcher<?> glideFetcher(ImageView view) throws Exception {
        LoadProvider<?, ?, ?, ?> provider = field(view.getTag(), "loadProvider");
        ModelLoader<Object, ?> stream = field(provider.getModelLoader(), "streamLoader");
        return stream.getResourceFetcher(glideModel(view), 1, 1);
    }

    /** The nodes the engine stand-in reports for its device. */
    public static List<JFileNode> engineNodes() throws Exception {
        final List<JFileNode> found = new ArrayList<>();
        final boolean[] done = {false};
        DataRecoveryCaller.getInstance().setListener(new ScanListener() {
            public void onFilesFound(List<JFileNode> files) {
                found.addAll(files);
            }

            public void onData(int type, byte[] data) {
            }

            public void onProgress(long current, long max) {
                done[0] = current == max;
            }

            public void onError(int errorCode) {
            }
        }).startScan(DataRecoveryCaller.SCAN_FILES, false, false);
        TestSupport.until(() -> done[0]);
        return found;
    }

    @SuppressWarnings("unchecked")
    public static <T> T field(Object target, String name) throws Exception {
        for (Class<?> k = target.getClass(); k != null; k = k.getSuperclass()) {
            try {
                Field f = k.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(target);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }
}
