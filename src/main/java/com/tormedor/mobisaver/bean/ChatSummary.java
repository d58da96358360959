package com.tormedor.mobisaver.bean;

import com.tormedor.mobisaver.proto.model.CallLogRecord;
import com.tormedor.mobisaver.proto.model.ContactPhone;
import com.tormedor.mobisaver.util.EmptyUtils;

import java.util.List;

/**
 * Display summary of a CallLogRecord chat, with its members' names joined by commas.
 */
public class ChatSummary extends SortableBase {
    public int chatId;
    public String chatTitle;
    public CallLogRecord chat;

    public String memberNames = "";

    public ChatSummary(CallLogRecord chat) {
        this.chat = chat;
        // A null chat leaves chatId 0, chatTitle null and memberNames empty.
        if (chat != null) {
            this.chatId = chat.getId();
            this.chatTitle = chat.getDisplayName();
            List<ContactPhone> members = chat.getPhoneList();
            if (!EmptyUtils.isEmpty(members)) {
                for (int i = 0; i < members.size(); i++) {
                    ContactPhone item = members.get(i);
                    if (item == null || !item.hasNumber() || EmptyUtils.isEmpty(item.getNumber())) {
                        continue;
                    }
                    // Spaces are removed from each name. The separator depends on list index, not
                    // on the names kept, so members A, B and a skipped last member give "A,B,".
                    String name = item.getNumber().replace(" ", "");
                    if (i == members.size() - 1) {
                        memberNames += name;
                    } else {
                        memberNames += (name + ",");
                    }
                }
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ChatSummary that = (ChatSummary) o;

        // Equality and hash use chatId and chatTitle only; memberNames is ignored.
        if (chatId != that.chatId) return false;
        return chatTitle != null ? chatTitle.equals(that.chatTitle) : that.chatTitle == null;
    }

    @Override
    public int hashCode() {
        int result = chatId;
        result = 31 * result + (chatTitle != null ? chatTitle.hashCode() : 0);
        return result;
    }
}
