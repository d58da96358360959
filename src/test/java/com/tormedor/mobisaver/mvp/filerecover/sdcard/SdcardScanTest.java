/*
 * Robolectric tests for the SD card tile's scan, which lists only the second volume given to
 * volumes() and recovers from it. The first test checks both lists, selects every photo, recovers
 * them and compares bytes with the copy in the recovered folder. The second checks that in root
 * mode only the engine's sdcard folder is read.
 */
package com.tormedor.mobisaver.mvp.filerecover.sdcard;

import android.view.View;

import com.tormedor.mobisaver.R;
import com.tormedor.mobisaver.TestSupport;
import com.tormedor.mobisaver.mvp.filerecover.FileFixture;
import com.tormedor.mobisaver.util.StoragePaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import static com.tormedor.mobisaver.TestSupport.tap;
import static org.junit.Assert.*;

/** Job 6 of issue 5: the same scan and recovery over the SD card (second volume; engine: deep scan). */
@RunWith(RobolectricTestRunner.class)
public class SdcardScanTest extends FileFixture {

    @Test
    public void sdTileScansTheCardOnlyAndRecoversIntoTheRecoveredFolder() throws Exception {
        File sd = tmp.newFolder("sd");
        // inside.jpg sits on the first volume and must not show up in the list.
        write(new File(volumes(sd), "Pictures"), "inside.jpg", 20000, 1);
        File photo = write(new File(sd, "DCIM"), "card.jpg", 20000, 2);
        write(new File(sd, "Movies"), "card.mp4", 30000, 4);
        SdcardScanActivity a = scan(SdcardScanActivity.class, R.id.tv_sdcard, "not_root", true);

        assertEquals("[" + day(2) + "] card.jpg", shown(items(a, 1)));
        assertEquals("[" + day(4) + "] card.mp4", shown(items(a, 2)));
        // Unlike in the internal scan, a jpg row here shows the cart icon.
        assertEquals(View.VISIBLE, item(tab(a, 1), 1).findViewById(R.id.iv_cart_icon).getVisibility());

        tap(tab(a, 1).getView().findViewById(R.id.ll_select_all));
        tap(a.findViewById(R.id.ll_recovery));
        TestSupport.settle();
        // The copy in the recovered folder must match the source byte for byte.
        assertArrayEquals(Files.readAllBytes(photo.toPath()),
                Files.readAllBytes(new File(StoragePaths.getMobisaverDir(), "card.jpg").toPath()));
    }

    @Test
    public void rootSdTileDeepScansTheEngineCard() throws Exception {
        volumes(tmp.newFolder("sd"));
        File device = device();
        write(new File(device, "files"), "shallow.jpg", 20000, 1);
        // Only deep.jpg, under the engine's sdcard folder, is listed; shallow.jpg under files is
        // left out.
        write(new File(device, "sdcard"), "deep.jpg", 20000, 6);
        SdcardScanActivity a = scan(SdcardScanActivity.class, R.id.tv_sdcard, "root_and_permit", true);

        assertEquals("[" + day(6) + "] deep.jpg", shown(items(a, 1)));
    }
}
