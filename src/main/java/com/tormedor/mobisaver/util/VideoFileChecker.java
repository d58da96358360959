/*
 * Judges whether a recovered video looks playable. A name whose extension is avi passes at once.
 * Otherwise the first bytes are read through DataRecoveryCaller and must carry "ftyp" at byte 4.
 * The boxes are then walked by their big-endian sizes until both a moov box and an mdat box are
 * found lying wholly inside the node's size.
 */
package com.tormedor.mobisaver.util;

import com.tormedor.mobisaver.DataRecoveryCaller;
import com.tormedor.mobisaver.JFileNode;

import java.util.Arrays;

public class VideoFileChecker {
    public static boolean isValidVideo(JFileNode jFileNode) {
        int suffixIndex = jFileNode.name.lastIndexOf(".");
        // With no dot, lastIndexOf gives -1 and the whole name is compared.
        if ("avi".equalsIgnoreCase(jFileNode.name.substring(suffixIndex + 1))) {
            return true;
        }
        byte[] header = new byte[10];
        if (jFileNode.size < 10 || DataRecoveryCaller.ReadFile2Mem(jFileNode, header, 0, 10) < 0) {
            return false;
        }
        // Bytes 4 to 7 hold the box type and bytes 0 to 3 its size, as in the ISO base media box
        // layout.
        if ("ftyp".compareTo(new String(header, 4, 4)) != 0) {
            return false;
        }
        long offset = 0;
        boolean hasMoov = false;
        boolean hasMdat = false;
        while (offset < jFileNode.size) {
            String boxType = new String(header, 4, 4);
            long boxSize = readBoxSize(header);
            if (boxSize <= 0) {
                return false;
            }
            if (0 == "moov".compareTo(boxType)) {
                // A box whose last byte, offset + boxSize - 1, falls at or beyond the node's size
                // is cut off and fails the check.
                if (offset + boxSize - 1 >= jFileNode.size) {
                    return false;
                }
                hasMoov = true;
            }
            if (0 == "mdat".compareTo(boxType)) {
                // A 32-bit size of 1 means the real size is a 64-bit value stored after the type,
                // at offset + 8.
                if (boxSize == 1) {
                    byte[] boxSizeBytes = new byte[8];
                    if (offset + 16 >= jFileNode.size || DataRecoveryCaller.ReadFile2Mem(jFileNode, boxSizeBytes, offset + 8, 8) < 0) {
                        return false;
                    }
                    boxSize = readBoxSizeWithLength(boxSizeBytes, 8);
                }
                if (offset + boxSize - 1 >= jFileNode.size) {
                    return false;
                }
                hasMdat = true;
            }
            // The walk stops as soon as both boxes are seen, in either order.
            if (hasMdat && hasMoov) {
                return true;
            }
            // The next box starts at offset + boxSize. For example, a 32-byte ftyp at 0 puts the
            // next header at 32.
            offset += boxSize;
            // More than 8 bytes must remain at offset to read the next size and type.
            if (offset + 8 >= jFileNode.size) {
                return false;
            }
            if (DataRecoveryCaller.ReadFile2Mem(jFileNode, header, offset, 8) < 0) {
                return false;
            }
        }
        return false;
    }

    public static long readBoxSize(byte[] sizeBytes) {
        return readBoxSizeWithLength(sizeBytes, 4);
    }

    private static String bytesToHex(byte[] data) {
        if (data == null || data.length <= 0) {
            return null;
        }
        StringBuilder hexBuilder = new StringBuilder();
        int index = 0;
        while (index < data.length) {
            String hexStr = Integer.toHexString(data[index] & 255).toUpperCase();
            if (hexStr.length() < 2) {
                hexBuilder.append(0);
            }
            hexBuilder.append(hexStr);
            index++;
        }
        return hexBuilder.toString();
    }

    public static long readBoxSizeWithLength(byte[] sizeBytes, int length) {
        // The bytes become a hex string parsed in base 16, which reads them big-endian: 00 00 00
        // 20 gives 32.
        return Long.parseLong(bytesToHex(Arrays.copyOf(sizeBytes, length)), 16);
    }
}
