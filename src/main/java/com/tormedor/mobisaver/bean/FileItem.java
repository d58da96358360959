package com.tormedor.mobisaver.bean;

import android.support.annotation.NonNull;

import com.google.protobuf.ByteString;
import com.tormedor.mobisaver.proto.chat.ChatMessage;

/**
 * Wraps one ChatMessage of a chat. Identity is the message itself, and ordering is oldest first by
 * timestamp; messages with the same timestamp are told apart by their bytes, so only an equal
 * message counts as a duplicate in a sorted set.
 */
public class FileItem implements Comparable<FileItem> {
    public ChatMessage source;
    /**
     * Check box: 0 unchecked, 2 checked.
     */
    public int state = 0;
    /**
     * Recovery: -1 can be recovered, 0 running, 1 done, any other value failed.
     */
    public int progress = -1;

    public FileItem(ChatMessage source) {
        this.source = source;
    }

    @Override
    public int compareTo(@NonNull FileItem rhs) {
        long delta = source.getTimestamp() - rhs.source.getTimestamp();
        if (delta != 0) {
            return delta > 0 ? 1 : -1;
        }
        if (source.equals(rhs.source)) {
            return 0;
        }
        return ByteString.unsignedLexicographicalComparator().compare(source.toByteString(), rhs.source.toByteString());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FileItem fileItem = (FileItem) o;

        return source != null ? source.equals(fileItem.source) : fileItem.source == null;
    }

    @Override
    public int hashCode() {
        return source != null ? source.hashCode() : 0;
    }
}
