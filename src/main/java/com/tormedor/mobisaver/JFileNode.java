/*
 * Record for one file found by a scan or on local storage. It carries the native FileNode pointer
 * used by the native read and preview calls, plus name, size, type, deletion state, restore target
 * and selection state for the UI. The long constructor fills the fields a native scan reports. The
 * short one is for local files: pointer 0, unchecked, not deleted. equals and hashCode use only
 * the pointer and localUri, so two nodes with the same pair are equal even when their names or
 * sizes differ.
 */
package com.tormedor.mobisaver;

import com.tormedor.mobisaver.model.datarecover.callback.FileRestoreTask;
import com.tormedor.mobisaver.util.EmptyUtils;
import com.tormedor.mobisaver.util.FileUtils;

public class JFileNode {
    /**
     * 0 for nodes built with the short constructor.
     */
    public long ptr2FileNode;  //Point to FileNode used by native codes
    public int deleted = DELETED_FALSE;

    /**
     * Selection state, while showChecked controls whether the checkbox is shown; dateTime starts
     * as "" and progress as -1.
     */
    public boolean checked = false;

    public boolean showChecked = true;

    public String localUri;
    public String name;
    public long size;
    public String extension;
    public int type = PHOTO;
    public String dateTime = "";
    public long createTime;
    public String desPath;
    public FileRestoreTask fileRestoredRunnable;
    public int progress = -1;
    public static final int DELETED_FALSE = 0;
    public static final int DELETED_TRUE = 1;
    public static final int DELETED_ALL = 2;

    public static final int PHOTO = 1;
    public static final int VIDEO = 2;
    public static final int AUDIO = 3;

    public JFileNode() {
    }

    /**
     * desPath, dateTime, fileRestoredRunnable and progress are not set here and keep their
     * defaults.
     */
    public JFileNode(long ptr2FileNode, String absolutePath, String fileName, boolean checked, int deleted, long size, int type, String extension, long time) {
        this.ptr2FileNode = ptr2FileNode;
        this.localUri = absolutePath;
        this.name = fileName;
        this.checked = checked;
        this.deleted = deleted;
        this.size = size;
        this.type = type;
        this.extension = extension;
        this.createTime = time;
    }

    public JFileNode(String absolutePath, String fileName, long size, int type, String extension, long time) {
        this(0L, absolutePath, fileName, false, DELETED_FALSE, size, type, extension, time);
    }


    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }

        if (object == null || getClass() != object.getClass()) {
            return false;
        }

        JFileNode that = (JFileNode) object;

        // Nodes with different pointers are never equal, even when they have the same path.
        if (ptr2FileNode != that.ptr2FileNode) {
            return false;
        }

        // Two null localUri values count as equal, so equality then rests on the pointer alone.
        if (localUri != null) {
            return localUri.equals(that.localUri);
        } else if (that.localUri != null) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        int result = localUri != null ? localUri.hashCode() : 0;
        // Folds the 64-bit pointer into 32 bits by XORing its high and low halves, the same way
        // Long.hashCode does, and mixes it with the path hash.
        result = 31 * result + (int) (ptr2FileNode ^ (ptr2FileNode >>> 32));
        return result;
    }

    public String getExtensionFromFile() {
        // Falls back to the extension taken from name when EmptyUtils.isEmpty rejects the stored
        // one. The result is lowercased, and "" when neither yields an extension.
        String ext = EmptyUtils.isEmpty(this.extension) ? FileUtils.getFileExtension(this.name) : this.extension;
        return ext == null ? "" : ext.toLowerCase();
    }
}
