package com.tormedor.mobisaver.mvp.datarecover.whatsapp;

import android.content.pm.PackageInfo;

import com.tormedor.mobisaver.R;
import com.tormedor.mobisaver.mvp.datarecover.RecordScreens;
import com.tormedor.mobisaver.proto.chat.ChatMessage;
import com.tormedor.mobisaver.util.SharedPrefs;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import static com.tormedor.mobisaver.mvp.datarecover.ScanScreens.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the WhatsApp tests: WhatsApp installed, the guide not yet shown, and the engine's records
 * in <device>/5: chat Alice (one deleted of two) and group chat Family (two deleted of three, over
 * two days, the newer one sent by me; the newest chat).
 */
public abstract class WhatsAppFixture extends RecordScreens {
    /** 2024-03-05 12:00 UTC and the next day. */
    public static final long DAY1 = 1709640000000L;
    public static final long DAY2 = DAY1 + 86400000L;

    @Before public void prepare() throws Exception {
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(whatsApp);
        SharedPrefs.putPref("first_show_recover_guide", false);
        write(5, 1, msg("alice@s", "Alice", "hello there", DAY1, 0, false, null));
        write(5, 2, msg("alice@s", "Alice", "see you", DAY2, 1, false, null));
        write(5, 3, msg("fam@g", "Family", "dinner at six", DAY1, 1, false, "Dad"));
        write(5, 4, msg("fam@g", "Family", "ok", DAY1 + 1000, 0, false, "Mum"));
        write(5, 5, msg("fam@g", "Family", "on my way", DAY2 + 3600000, 1, true, null));
    }

    static byte[] msg(String address, String name, String text, long time, int type, boolean fromMe, String sender) {
        ChatMessage.Builder message = ChatMessage.newBuilder().setAddress(address).setContactName(name)
                .setContent(text).setTimestamp(time).setType(type).setFromMe(fromMe);
        if (address.equals("fam@g")) {
            message.setGroupName("Mum, Dad, Me");
        }
        if (sender != null) {
            message.setSenderName(sender);
        }
        return message.build().toByteArray();
    }

    /** Home screen (root mode) → tv_whatsapp → the scan screen, scanned. */
    protected WhatsAppScanActivity openScan() {
        return open(WhatsAppScanActivity.class, fromHome(R.id.tv_whatsapp, "root_and_permit"));
    }
}
