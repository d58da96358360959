package com.tormedor.mobisaver.mvp.datarecover.whatsapp;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tormedor.mobisaver.R;
import com.tormedor.mobisaver.TestSupport;
import com.tormedor.mobisaver.mvp.main.NewMainActivity;
import com.tormedor.mobisaver.proto.chat.ChatMessage;
import com.tormedor.mobisaver.util.SharedPrefs;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared set-up of the WhatsApp tests (and the contact ones): the engine's records, the screens. */
public final class WhatsAppFixture {
    /** 2024-03-05 12:00 UTC and the next day. */
    public static final long DAY1 = 1709640000000L;
    public static final long DAY2 = DAY1 + 86400000L;

    private static final List<ActivityController<?>> opened = new ArrayList<>();

    private WhatsAppFixture() {
    }

    /** WhatsApp installed, the guide not yet shown, and the chats on the engine's device. */
    public static void prepare(File device) throws Exception {
        System.setProperty("mobisaver.device", device.getPath());
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(whatsApp);
        SharedPrefs.putPref("first_show_recover_guide", false);
        writeChats(device);
    }

    /**
     * The engine's records in <device>/5: chat Alice (one deleted of two) and group chat Family (two
     * deleted of three, over two days, the newer one sent by me; the newest chat).
     */
    static void writeChats(File device) throws Exception {
        write(device, 1, msg("alice@s", "Alice", "hello there", DAY1, 0, false));
        write(device, 2, msg("alice@s", "Alice", "see you", DAY2, 1, false));
        write(device, 3, msg("fam@g", "Family", "dinner at six", DAY1, 1, false).toBuilder()
                .setGroupName("Mum, Dad, Me").setSenderName("Dad").build());
        write(device, 4, msg("fam@g", "Family", "ok", DAY1 + 1000, 0, false).toBuilder()
                .setGroupName("Mum, Dad, Me").setSenderName("Mum").build());
        write(device, 5, msg("fam@g", "Family", "on my way", DAY2 + 3600000, 1, true).toBuilder()
                .setGroupName("Mum, Dad, Me").build());
    }

    public static ChatMessage msg(String address, String name, String text, long time, int type, boolean fromMe) {
        return ChatMessage.newBuilder().setAddress(address).setContactName(name).setContent(text)
                .setTimestamp(time).setType(type).setFromMe(fromMe).build();
    }

    static void write(File device, int n, ChatMessage message) throws Exception {
        File dir = new File(device, "5");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, String.format("%03d", n)))) {
            out.write(message.toByteArray());
        }
    }

    /** Home screen (root state as given) → the tile → the intent it starts. */
    public static Intent fromHome(int tile, String rootState) {
        NewMainActivity home = open(NewMainActivity.class, null);
        SharedPrefs.putPref("root_state", rootState);
        assertTrue(home.findViewById(tile).isEnabled());
        home.findViewById(tile).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    /** Home screen (root mode) → tv_whatsapp → the scan screen, scanned. */
    public static WhatsAppScanActivity openScan() {
        return open(WhatsAppScanActivity.class, fromHome(R.id.tv_whatsapp, "root_and_permit"));
    }

    /** Starts the screen with the intent its caller sent and lets its work finish. */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = start(screen, intent);
        TestSupport.settle();
        return activity;
    }

    /** Starts the screen with the intent its caller sent. */
    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Destroys the screens opened, newest first, so no presenter stays on the EventBus. */
    public static void closeAll() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
        opened.clear();
    }

    /** Clicks and lets the work finish (ButterKnife's debouncing re-enables clicks on the looper). */
    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        TestSupport.settle();
    }

    /** Clicks Recover and waits for the toast shown once every task has ended. */
    public static void recover(Activity activity) throws Exception {
        click(activity, R.id.ll_recovery);
        TestSupport.until(() -> ShadowToast.getTextOfLatestToast() != null);
        TestSupport.settle();
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    public static int rows(Activity activity) {
        return ((RecyclerView) activity.findViewById(R.id.rv_datas)).getAdapter().getItemCount();
    }

    /** The laid-out row at the position of the screen's list. */
    public static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.rv_datas);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        return list.getLayoutManager().findViewByPosition(position);
    }
}
