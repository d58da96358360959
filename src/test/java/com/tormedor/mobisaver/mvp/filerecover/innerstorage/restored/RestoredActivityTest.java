/*
 * Places one photo and one video straight into the app's recovery folder, dated one and two days
 * back, then opens the recovered-files screen through the scan screen's View button. It checks
 * what each of the two tabs lists and that tapping a video card hands the file to an outside
 * viewer.
 */
package com.tormedor.mobisaver.mvp.filerecover.innerstorage.restored;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormedor.mobisaver.R;
import com.tormedor.mobisaver.TestSupport;
import com.tormedor.mobisaver.mvp.filerecover.FileFixture;
import com.tormedor.mobisaver.mvp.filerecover.innerstorage.scan.ScanActivity;
import com.tormedor.mobisaver.util.StoragePaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static com.tormedor.mobisaver.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 5 of issue 5: the recovered-files screen opened from the scan screen's View button. */
@RunWith(RobolectricTestRunner.class)
public class RestoredActivityTest extends FileFixture {

    @Test
    public void viewListsTheRecoveredFolderInTwoTabsAndACardOpensItsFile() throws Exception {
        // Only the internal volume is registered, with no removable one.
        volumes(null);
        File dir = new File(StoragePaths.getMobisaverDir());
        write(dir, "saved.jpg", 20000, 1);
        write(dir, "saved.mp4", 30000, 2);
        ScanActivity scan = scan(ScanActivity.class, R.id.tv_file, "not_root", true);
        tap(scan.findViewById(R.id.ll_view));
        RestoredActivity a = Robolectric.buildActivity(RestoredActivity.class, shadowOf(scan).getNextStartedActivity())
                .setup().get();
        TestSupport.settle();

        RestoredFragment photos = field(a, "firstFragment");
        RestoredFragment videos = field(a, "secondFragment");
        assertEquals("Recovered files are saved in " + dir.getPath(),
                ((TextView) item(photos, 0).findViewById(R.id.tv_save_tip)).getText().toString());
        // Each tab counts two items: the save-tip header at position 0 and its single file card at
        // position 1.
        assertEquals(2, photos.mRvFiles.getAdapter().getItemCount());
        assertEquals(2, videos.mRvFiles.getAdapter().getItemCount());
        assertEquals("JPG", ((TextView) item(photos, 1).findViewById(R.id.tv_file_type)).getText().toString());
        View clip = item(videos, 1);
        ImageView play = clip.findViewById(R.id.iv_video_icon);
        assertEquals(View.VISIBLE, play.getVisibility());
        // The play icon is visible at once, but its bitmap is set later, so the test waits for it
        // rather than asserting right away.
        TestSupport.until(() -> play.getDrawable() instanceof BitmapDrawable);

        tap(clip);
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("video/*", open.getType());
        assertEquals("saved.mp4", open.getData().getLastPathSegment());
    }
}
