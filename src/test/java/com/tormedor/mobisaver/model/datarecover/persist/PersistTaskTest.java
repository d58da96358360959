/*
 * Checks that PersistTask stores chat messages one record each and drops a repeated one while
 * still reporting success. Four messages from one address are run in turn through PersistTask,
 * each with a callback that logs its outcome. The records are then read back through
 * ComponentInitializer.
 */
package com.tormedor.mobisaver.model.datarecover.persist;

import com.tormedor.mobisaver.bean.FileItem;
import com.tormedor.mobisaver.bean.MessageRecord;
import com.tormedor.mobisaver.model.datarecover.DataRecoverCallback;
import com.tormedor.mobisaver.proto.chat.ChatMessage;
import com.tormedor.mobisaver.util.ComponentInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PersistTaskTest {
    /** Messages of one chat with the same deleted flag are each stored; storing one again changes nothing. */
    @Test public void uniqueKeyKeepsEveryMessageOnce() {
        // Each callback outcome is logged here in call order, so the list shows both the result of
        // each message and the order of the results.
        final List<String> results = new ArrayList<>();
        DataRecoverCallback callback = new DataRecoverCallback() {
            @Override public void onSuccess() {
                results.add("ok");
            }

            @Override public void onError(int code) {
                results.add("error " + code);
            }
        };
        // The pairs are (hi, 1000), (hi again, 1000), (hi, 2000) and (hi, 2000). Same time with
        // other text and same text at another time both count as new; only the fourth pair repeats
        // the third.
        String[] texts = {"hi", "hi again", "hi", "hi"};
        long[] times = {1000, 1000, 2000, 2000};
        for (int i = 0; i < texts.length; i++) {
            ChatMessage message = ChatMessage.newBuilder().setAddress("alice@s").setType(1).setContent(texts[i])
                    .setTimestamp(times[i]).build();
            // run() is called directly on the test thread, and the assertions after the loop
            // expect every callback to have fired by then.
            new PersistTask(new FileItem(message), callback).run();
        }

        // The repeated fourth message still reports "ok", not an error.
        assertEquals(Arrays.asList("ok", "ok", "ok", "ok"), results);
        List<String> stored = new ArrayList<>();
        for (MessageRecord record : ComponentInitializer.getInstance().getAllRecords()) {
            stored.add(record.getBody() + "@" + record.getDate());
        }
        // Three records are expected, in insertion order: the duplicate "hi@2000" appears once.
        assertEquals(Arrays.asList("hi@1000", "hi again@1000", "hi@2000"), stored);
    }
}
