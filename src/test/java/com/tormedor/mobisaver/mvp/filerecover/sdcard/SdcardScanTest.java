package com.tormedor.mobisaver.mvp.filerecover.sdcard;

import android.content.Intent;
import android.view.View;

import com.tormedor.mobisaver.R;
import com.tormedor.mobisaver.TestSupport;
import com.tormedor.mobisaver.util.StoragePaths;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static com.tormedor.mobisaver.mvp.filerecover.FileFixture.click;
import static com.tormedor.mobisaver.mvp.filerecover.FileFixture.day;
import static com.tormedor.mobisaver.mvp.filerecover.FileFixture.field;
import static com.tormedor.mobisaver.mvp.filerecover.FileFixture.item;
import static com.tormedor.mobisaver.mvp.filerecover.FileFixture.shown;
import static com.tormedor.mobisaver.mvp.filerecover.FileFixture.tapHomeTile;
import static com.tormedor.mobisaver.mvp.filerecover.FileFixture.volumes;
import static com.tormedor.mobisaver.mvp.filerecover.FileFixture.write;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/** Job 6 of issue 5: the same scan and recovery over the SD card (second volume; engine: deep scan). */
@RunWith(RobolectricTestRunner.class)
public class SdcardScanTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void noDevice() {
        System.clearProperty("mobisaver.device");
    }

    static SdcardScanActivity open(String rootState) {
        Intent intent = tapHomeTile(R.id.tv_sdcard, rootState);
        assertEquals(SdcardScanActivity.class.getName(), intent.getComponent().getClassName());
        SdcardScanActivity a = Robolectric.buildActivity(SdcardScanActivity.class, intent).setup().get();
        TestSupport.settle();
        return a;
    }

    @Test
    public void sdTileScansTheCardOnlyAndRecoversIntoTheRecoveredFolder() throws Exception {
        File sd = tmp.newFolder("sd");
        File ext = volumes(sd);
        write(new File(ext, "Pictures"), "inside.jpg", 20000, 1);
        File photo = write(new File(sd, "DCIM"), "card.jpg", 20000, 2);
        write(new File(sd, "Movies"), "card.mp4", 30000, 4);
        SdcardScanActivity a = open("not_root");
        List<?> photos = field(field(a, "presenter5"), "photoItems");

        assertEquals("[" + day(2) + "] card.jpg", shown(photos));
        assertEquals("[" + day(4) + "] card.mp4", shown((List<?>) field(field(a, "presenter5"), "videoItems")));
        assertEquals(View.VISIBLE, item(field(a, "sdCardFragment"), 1).findViewById(R.id.iv_cart_icon).getVisibility());

        click(((android.support.v4.app.Fragment) field(a, "sdCardFragment")).getView().findViewById(R.id.ll_select_all));
        click(a.findViewById(R.id.ll_recovery));
        TestSupport.settle();
        assertArrayEquals(Files.readAllBytes(photo.toPath()),
                Files.readAllBytes(new File(StoragePaths.getMobisaverDir(), "card.jpg").toPath()));
    }

    @Test
    public void rootSdTileDeepScansTheEngineCard() throws Exception {
        volumes(tmp.newFolder("sd"));
        File device = tmp.newFolder("device");
        write(new File(device, "files"), "shallow.jpg", 20000, 1);
        write(new File(device, "sdcard"), "deep.jpg", 20000, 6);
        System.setProperty("mobisaver.device", device.getPath());
        SdcardScanActivity a = open("root_and_permit");

        assertEquals("[" + day(6) + "] deep.jpg", shown((List<?>) field(field(a, "presenter5"), "photoItems")));
    }
}
