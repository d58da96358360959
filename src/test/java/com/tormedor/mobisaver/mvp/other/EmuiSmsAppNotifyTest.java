/*
 * Checks that the notice screen shows the finish text in tv_noyify and that either of its buttons,
 * btn_ok or close, finishes it.
 */
package com.tormedor.mobisaver.mvp.other;

import android.content.Intent;
import android.widget.TextView;

import com.tormedor.mobisaver.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EmuiSmsAppNotifyTest {

    private static EmuiSmsAppNotify open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmuiSmsAppNotify.class);
        return Robolectric.buildActivity(EmuiSmsAppNotify.class, intent).setup().get();
    }

    @Test
    public void noticeShowsItsTextAndBothButtonsLeave() {
        EmuiSmsAppNotify notice = open();
        assertEquals(notice.getString(R.string.activity_recover_emui_finish),
                ((TextView) notice.findViewById(R.id.tv_noyify)).getText().toString());
        notice.findViewById(R.id.btn_ok).performClick();
        assertTrue(notice.isFinishing());

        // A new instance is needed because the first one is already finishing after btn_ok.
        EmuiSmsAppNotify again = open();
        again.findViewById(R.id.close).performClick();
        assertTrue(again.isFinishing());
    }
}
