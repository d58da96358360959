/*
 * Guesses a file's type from its first 25 bytes: readFileHeader turns them into a 50-character
 * upper-case hex string, and getFileType compares that string with the known signatures, returning
 * the type name of the first match or null.
 */
package com.tormedor.mobisaver.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class FileTypeDetector {

    /**
     * 常见文件类型文件头标识字符
     */
    public final static HashMap<String, String> SIGNATURES = new HashMap<String, String>();

    static {
        // Keys are hex signatures matched at the start of the header; a key of the form "N-HEX"
        // means HEX is matched after skipping N hex characters, so "16-..." skips 8 bytes and
        // "8-..." skips 4.
        SIGNATURES.put("FFD8FF", "jpg");
        SIGNATURES.put("89504E47", "png");
        SIGNATURES.put("47494638", "gif");
        SIGNATURES.put("49492A00", "tif");
        SIGNATURES.put("424D", "bmp");
        SIGNATURES.put("16-41564920", "avi");
        SIGNATURES.put("8-667479707174", "mov");
        SIGNATURES.put("8-66747970336770", "3gp");
        SIGNATURES.put("8-667479706D7034", "mp4");
    }

    public static String getFileType(String filename) {
        String headerContent = readFileHeader(filename);
        if (headerContent != null) {
            for (Map.Entry<String, String> entry : SIGNATURES.entrySet()) {
                String[] parts = entry.getKey().split("-");
                if (parts.length == 1) {
                    if (headerContent.startsWith(entry.getKey())) {
                        return entry.getValue();
                    }
                } else if (headerContent.substring(Integer.parseInt(parts[0])).startsWith(parts[1])) {
                    return entry.getValue();
                }
            }
        }
        return null;
    }

    public static String readFileHeader(String path) {
        String hex = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(path);
            // Files shorter than 25 bytes give null, so getFileType returns null for them.
            if (new File(path).length() < 25) {
                try {
                    fis.close();
                } catch (IOException e) {
                }
                return null;
            }
            byte[] bytes = new byte[25];
            fis.read(bytes, 0, bytes.length);
            hex = bytesToHex(bytes);
            try {
                fis.close();
            } catch (IOException e2) {
            }
        } catch (Exception e3) {
            // Any exception while opening or reading leaves hex null, so the caller sees the same
            // result as for an unknown type.
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException ex) {
                }
            }
        } catch (Throwable th) {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException ex) {
                }
            }
            throw th;
        }
        return hex;
    }

    private static String bytesToHex(byte[] bytes) {
        if (bytes == null || bytes.length <= 0) {
            return null;
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 255 turns the signed byte into 0..255, and single-digit values get a
            // leading zero, so each byte always yields two characters; for example, byte 10
            // becomes "0A".
            String hex = Integer.toHexString(bytes[i] & 255).toUpperCase();
            if (hex.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hex);
        }
        return stringBuilder.toString();
    }
}
