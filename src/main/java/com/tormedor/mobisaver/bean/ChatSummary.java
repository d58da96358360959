package com.tormedor.mobisaver.bean;

import com.tormedor.mobisaver.proto.model.CallLogRecord;
import com.tormedor.mobisaver.proto.model.ContactPhone;
import com.tormedor.mobisaver.util.EmptyUtils;

import java.util.List;

/**
 * Display summary of a CallLogRecord contact, with its phone numbers joined by commas.
 */
public class ChatSummary extends SortableBase {
    public int contactId;
    public String displayName;
    public CallLogRecord contact;

    public String numbers = "";

    public ChatSummary(CallLogRecord contact) {
        this.contact = contact;
        // A null contact leaves contactId 0, displayName null and numbers empty.
        if (contact != null) {
            this.contactId = contact.getId();
            this.displayName = contact.getDisplayName();
            List<ContactPhone> phones = contact.getPhoneList();
            if (!EmptyUtils.isEmpty(phones)) {
                for (int i = 0; i < phones.size(); i++) {
                    ContactPhone item = phones.get(i);
                    if (item == null || !item.hasNumber() || EmptyUtils.isEmpty(item.getNumber())) {
                        continue;
                    }
                    // Spaces are removed from each number. The separator depends on list index, not
                    // on the numbers kept, so numbers A, B and a skipped last one give "A,B,".
                    String number = item.getNumber().replace(" ", "");
                    if (i == phones.size() - 1) {
                        numbers += number;
                    } else {
                        numbers += (number + ",");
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

        // Equality and hash use contactId and displayName only; numbers is ignored.
        if (contactId != that.contactId) return false;
        return displayName != null ? displayName.equals(that.displayName) : that.displayName == null;
    }

    @Override
    public int hashCode() {
        int result = contactId;
        result = 31 * result + (displayName != null ? displayName.hashCode() : 0);
        return result;
    }
}
