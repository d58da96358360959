/*
 * Finds directory paths for the app's own files, a backup folder and DCIM on shared storage,
 * creating folders where needed, and reports free space on the primary external storage. When a
 * folder cannot be made, the getters return null or an empty string rather than throwing.
 * getStoragePath finds a mounted internal or removable volume by calling StorageManager and
 * StorageVolume methods through reflection, and getAllStoragePaths puts those two results
 * together.
 */
package com.tormedor.mobisaver.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.text.TextUtils;
import android.util.Log;

import com.tormedor.mobisaver.App;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 存储空间相关工具类
 */

public class StoragePaths {
    public static String getInternalDir() {
        return App.getInstance().getFilesDir().getAbsolutePath();
    }

    /**
     * Returns the face folder inside the app's internal files directory, or null when it cannot be
     * created.
     */
    public static String getFaceDir() {
        String faceDir = null;
        File faceFile = new File(App.getInstance().getFilesDir(), "/face");
        if (faceFile != null) {
            // mkdirs returns false when the folder already exists, so existence is checked
            // afterwards instead of the return value.
            faceFile.mkdirs();
            if (faceFile.exists()) {
                faceDir = faceFile.getAbsolutePath();
            }
        }
        return faceDir;
    }

    /**
     * Returns msBackup at the root of external storage, or an empty string rather than null when
     * it cannot be created.
     */
    public static String getBackupDir() {
        File backupFile = new File(android.os.Environment.getExternalStorageDirectory().getAbsolutePath(), "/msBackup");
        String backupPath = "";
        if (backupFile == null) {
            backupPath = "";
        } else {
            backupFile.mkdirs();
            if (!backupFile.exists()) {
                backupPath = "";
            } else {
                backupPath = backupFile.getAbsolutePath();
            }
        }
        return backupPath;
    }

    /**
     * 获取/DCIM/mobisaver文件夹路径
     */
    public static String getMobisaverDir() {
        String mobisaverPath = null;
        File DCIMFile = getDcimDir();
        if (DCIMFile != null && DCIMFile.exists()) {
            mobisaverPath = new File(DCIMFile + "/mobisaver").getAbsolutePath();
        }
        return mobisaverPath;
    }

    /**
     * 创建并获取DCIM文件夹
     */
    public static File getDcimDir() {
        File DCIMFile = null;
        File file = android.os.Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        if (file != null) {
            file.mkdirs();
            if (file.exists()) {
                DCIMFile = file;
            }
        }
        return DCIMFile;
    }

    public static long getAvailableSize() {
        StatFs stat = new StatFs(android.os.Environment.getExternalStorageDirectory().getAbsolutePath());

        long availableSize = 0;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            availableSize = stat.getAvailableBytes();
        } else {
            int availableBlocks = stat.getAvailableBlocks();
            // The 1L makes the product a long, e.g. 4096 bytes times 1,000,000 blocks is
            // 4,096,000,000, which would overflow an int.
            availableSize = 1L * stat.getBlockSize() * availableBlocks;
        }

        return availableSize;
    }

    /**
     * @Description 获取应用程序目录
     */
    public static String getExternalDir() {
        String sysStorePath = null;
        File sysFile = null;

        if (android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState())) {
            sysFile = App.getInstance().getExternalFilesDir(null);

            if (sysFile == null) {
                sysFile = new File(android.os.Environment.getExternalStorageDirectory(), "Android/data/" + App.getInstance().getPackageName() + "/files");
            }
            boolean isCreateSuccess = true;
            if (!sysFile.exists()) {
                isCreateSuccess = sysFile.mkdirs();
            }

            // The path is still returned when creating the folder failed, so callers may get a
            // folder that does not exist.
            if (!isCreateSuccess) {
                Log.e("getExternalDirectory", "getExternalDirectory fail ,the reason is make directory fail !");
            }

        } else {
            Log.e("getExternalDirectory", "getExternalDirectory fail ,the reason is sdCard nonexistence or sdCard mount fail !");
        }

        if (sysFile != null) {
            sysStorePath = sysFile.getAbsolutePath();
        }
        return sysStorePath;
    }

    /**
     * Lists the internal path first and then the removable one, leaving out any that came back
     * empty, so there are at most two entries.
     */
    public static String[] getAllStoragePaths() {
        String in = getStoragePath(false);
        String ex = getStoragePath(true);
        List<String> paths = new ArrayList<String>();
        if (!TextUtils.isEmpty(in)) {
            paths.add(in);
        }

        if (!TextUtils.isEmpty(ex)) {
            paths.add(ex);
        }

        return paths.toArray(new String[paths.size()]);
    }

    /**
     * 获取内置、自带的存储卡
     *
     * @param is_removale true-获取外置卡，false-获取自带卡
     */
    public static String getStoragePath(boolean is_removale) {
        StorageManager mStorageManager = (StorageManager) App.getInstance().getSystemService(Context.STORAGE_SERVICE);
        Class<?> storageVolumeClazz = null;
        try {
            storageVolumeClazz = Class.forName("android.os.storage.StorageVolume");
            Method getVolumeList = mStorageManager.getClass().getMethod("getVolumeList");
            Method getPath = storageVolumeClazz.getMethod("getPath");
            Method isRemovable = storageVolumeClazz.getMethod("isRemovable");
            Method getState = null;
            try {
                // Without getState the state stays null and the mount check in the loop passes for
                // every volume.
                getState = storageVolumeClazz.getMethod("getState");
            } catch (Exception e) {
                e.printStackTrace();
            }

            Object result = getVolumeList.invoke(mStorageManager);

            for (int i = 0; i < Array.getLength(result); i++) {
                Object storageVolumeElement = Array.get(result, i);
                String path = (String) getPath.invoke(storageVolumeElement);
                boolean removable = (Boolean) isRemovable.invoke(storageVolumeElement);
                String state = null;
                if (null != getState) {
                    state = (String) getState.invoke(storageVolumeElement);
                }


                if (is_removale == removable && (state == null || Environment.MEDIA_MOUNTED.equalsIgnoreCase(state))) {
                    return path;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
