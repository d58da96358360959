package com.tormedor.mobisaver.mvp.datarecover;

import android.app.Activity;

import com.tormedor.mobisaver.R;
import com.tormedor.mobisaver.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Base of the contact and WhatsApp tests: the engine's device folder, fresh for each test, and the
 * screens (opened through ScanScreens) closed after it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class RecordScreens {
    @Rule public TemporaryFolder device = new TemporaryFolder();

    @Before public void useDevice() {
        System.setProperty("mobisaver.device", device.getRoot().getPath());
    }

    @After public void closeScreens() {
        ScanScreens.closeAll();
    }

    /** One record of the engine's scan of the type: the file <device>/<type>/<n>. */
    protected void write(int type, int n, byte[] record) throws Exception {
        File dir = new File(device.getRoot(), String.valueOf(type));
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, String.format("%03d", n)))) {
            out.write(record);
        }
    }

    /** Clicks and lets the work finish (ButterKnife's debouncing re-enables clicks on the looper). */
    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        TestSupport.settle();
    }

    /** Clicks Recover and waits for the toast shown once every task has ended. */
    protected static void recover(Activity activity) throws Exception {
        click(activity, R.id.ll_recovery);
        TestSupport.until(() -> ShadowToast.getTextOfLatestToast() != null);
        TestSupport.settle();
    }
}
