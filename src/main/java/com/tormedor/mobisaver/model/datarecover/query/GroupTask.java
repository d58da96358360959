/*
 * Reads every stored MessageRecord, rebuilds each one into a ChatMessage wrapped in a FileItem,
 * and groups these into DateGroups that are sorted and passed to the callback. Grouping relies on
 * DateGroup equality: a new group is built for each record and used as a lookup key, and an equal
 * group already in the list is reused instead. Each group's stamp is the message with the highest
 * type seen in it. On cancel, the partial list is delivered unsorted.
 */
package com.tormedor.mobisaver.model.datarecover.query;

import com.tormedor.mobisaver.bean.DateGroup;
import com.tormedor.mobisaver.bean.FileItem;
import com.tormedor.mobisaver.bean.MessageRecord;
import com.tormedor.mobisaver.proto.chat.ChatMessage;
import com.tormedor.mobisaver.model.datarecover.base.BaseTask;
import com.tormedor.mobisaver.util.ComponentInitializer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 异步任务，把数据库查询结果转成 {@link DateGroup}
 */
public class GroupTask extends BaseTask {
    private final RecordLoader.MainThreadCallback callback;

    public GroupTask(RecordLoader.MainThreadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        List<DateGroup> result = new ArrayList<>();
        List<MessageRecord> records = ComponentInitializer.getInstance().getAllRecords();
        for (MessageRecord record : records) {
            // Cancellation delivers the groups built so far without sorting them.
            if (isCancelled()) {
                callback.onResult(result);
                return;
            }
            if (record == null) {
                continue;
            }
            // 相同的组已经存在就不用新建，直接取出使用
            ChatMessage.Builder builder = ChatMessage.newBuilder();
            // This mapping mirrors PersistTask.insertRecord: account becomes address, beDeleted
            // becomes type, fileName becomes contactName, and memberList becomes groupName.
            builder.setAddress(record.getAccount());
            builder.setType(record.getBeDeleted());
            builder.setContent(record.getBody());
            builder.setTimestamp(record.getDate());
            builder.setContactName(record.getFileName());
            builder.setFromMe(record.getIsFromMe());
            builder.setGroupName(record.getMemberList());
            builder.setSenderName(record.getSenderName());
            builder.setSendFailed(record.getSendFailed());

            ChatMessage message = builder.build();
            FileItem fileItem = new FileItem(message);
            DateGroup group = new DateGroup(fileItem);
            // indexOf compares with DateGroup.equals, so when a match is found the new group only
            // served as a key and is dropped.
            int index = result.indexOf(group);
            if (index >= 0) {
                group = result.get(index);
            }
            // When addItem refuses the item, the record is skipped, and a new group is never added
            // to the list.
            if (!group.addItem(fileItem)) {
                continue;
            }
            // 刚新建的组
            if (index < 0) {
                group.stamp = fileItem.source;
                result.add(group);
            } else {
                // 组已存在，取消息类型比较大的
                if (group.stamp == null || fileItem.source.getType() > group.stamp.getType()) {
                    group.stamp = fileItem.source;
                }
            }
        }
        // Sorts by DateGroup's own Comparable order before delivery.
        Collections.sort(result);
        callback.onResult(result);
    }
}
