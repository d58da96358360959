/*
 * Collects small file helpers: blank checks, quiet closing, extension parsing, and picking a type
 * name for a file by its extension first and its content signature second, through
 * FileTypeDetector. formatFileSize renders byte counts with two decimals. The read and write
 * helpers move a whole file in one call, close their streams through closeQuietly, and report
 * failure as null or -1 instead of throwing.
 */
package com.tormedor.mobisaver.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;

public class FileUtils {
    /**
     * Whitespace-only strings count as blank here, unlike EmptyUtils.isEmpty.
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static void closeQuietly(Closeable... closeables) {
        // An IOException from one close ends the loop, so any later closeables in the same call
        // are not closed; a null array or null entries are skipped.
        try {
            if (closeables != null) {
                for (Closeable closeable : closeables) {
                    if (closeable != null) {
                        closeable.close();
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static String getFileExtension(String filename) {
        int lastDotIndex;
        // A null or blank name is returned unchanged, so null gives null and "  " gives "  ".
        if (isBlank(filename)) {
            return filename;
        }
        String extension = "";
        // The dot must come after the last separator: "x.tar.gz" gives "gz", while "/a.b/c", "c"
        // and "c." all give "".
        if ((lastDotIndex = filename.lastIndexOf('.')) != -1 && filename.lastIndexOf(File.separator) < lastDotIndex) {
            extension = lastDotIndex == filename.length() - 1 ? "" : filename.substring(lastDotIndex + 1);
        }
        return extension;
    }

    /**
     * 在类型数组中查找与文件扩展名或文件头类型匹配的项
     * @param fileTypes 文件类型数组
     * @param fileName 文件路径
     * @return 匹配的类型，如果没有匹配则返回null
     */
    public static String findMatchingName(String[] fileTypes, String fileName) {
        // Extension matches win; the file is only opened for its header when no entry equals the
        // extension, case ignored. For example, {"JPG","png"} with "a.jpg" returns "JPG", the
        // array's own spelling.
        String fileExtension = getFileExtension(fileName);
        if (fileTypes != null) {
            // 首先按扩展名匹配
            for (int i = 0; i < fileTypes.length; i++) {
                if (!EmptyUtils.isEmpty(fileTypes[i]) && fileTypes[i].equalsIgnoreCase(fileExtension)) {
                    return fileTypes[i];
                }
            }
            // 然后按文件类型匹配
            String fileType = FileTypeDetector.getFileType(fileName);
            // fileType is null when the header is unreadable or unknown, and
            // equalsIgnoreCase(null) is false, so the method then returns null.
            for (int i = 0; i < fileTypes.length; i++) {
                if (!EmptyUtils.isEmpty(fileTypes[i]) && fileTypes[i].equalsIgnoreCase(fileType)) {
                    return fileTypes[i];
                }
            }
        }
        return null;
    }

    /**
     * 格式化文件大小显示
     * @param fileSize 文件大小（字节）
     * @return 格式化后的文件大小字符串
     */
    public static String formatFileSize(long fileSize) {
        // The "#.00" pattern always prints two decimals: 1536 gives "1.50KB", 512 gives "512.00B"
        // and 1073741824 gives "1.00GB"; only exactly 0 is special-cased to "0B".
        DecimalFormat df = new DecimalFormat("#.00");
        if (fileSize == 0) {
            return "0B";
        } else {
            return fileSize < 1024L ? df.format((double)fileSize) + "B" :
                   (fileSize < 1048576L ? df.format(fileSize / 1024.0D) + "KB" :
                   (fileSize < 1073741824L ? df.format(fileSize / 1048576.0D) + "MB" :
                   df.format(fileSize / 1073741824.0D) + "GB"));
        }
    }

    /**
     * 将字节数组写入文件
     * @param bytes 要写入的字节数组
     * @param filePath 文件路径
     * @return 0 表示成功，-1 表示失败
     */
    public static int writeBytesToFile(byte[] bytes, String filePath) {
        int result = 0;
        BufferedOutputStream bufferedOutputStream = null;
        try {
            try {
                // FileOutputStream replaces any existing content of the file; any exception, a
                // null array included, is printed and turns the result into -1.
                bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(filePath));
                bufferedOutputStream.write(bytes);
                bufferedOutputStream.flush();
            } finally {
                closeQuietly(bufferedOutputStream);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = -1;
        }
        return result;
    }

    /**
     * 读取文件为字节数组
     * @param filePath 文件路径
     * @return 文件内容的字节数组，如果失败则返回null
     */
    public static byte[] readFileBytes(String filePath) {
        byte[] bytes = null;
        BufferedInputStream bufferedInputStream = null;
        try {
            try {
                bufferedInputStream = new BufferedInputStream(new FileInputStream(filePath));
                // The array is sized from available() and filled by a single read call; any
                // exception returns null.
                bytes = new byte[bufferedInputStream.available()];
                bufferedInputStream.read(bytes);
            } finally {
                closeQuietly(bufferedInputStream);
            }
        } catch (Exception e) {
            e.printStackTrace();
            bytes = null;
        }
        return bytes;
    }
}
