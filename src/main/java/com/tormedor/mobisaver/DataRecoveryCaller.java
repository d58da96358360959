package com.tormedor.mobisaver;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.support.annotation.Keep;

import com.tormedor.mobisaver.helper.httpserver.MediaHttpServer;
import com.tormedor.mobisaver.model.datarecover.DataRecoveryApi;
import com.tormedor.mobisaver.model.datarecover.ListenerAdapter;
import com.tormedor.mobisaver.model.datarecover.ScanListener;
import com.tormedor.mobisaver.util.LogUtils;
import com.tormedor.mobisaver.util.SharedPrefs;
import com.tormedor.mobisaver.util.StoragePaths;
import com.tormedor.mobisaver.util.VideoFileChecker;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.List;

public class DataRecoveryCaller implements DataRecoveryApi {
    public static int ROOT_MODE_OFF = 0;

    public static int SCAN_CONTACTS = 2;
    public static int SCAN_SMS = 3;
    public static int SCAN_CALLLOG = 4;
    public static int SCAN_WHATSAPP = 5;

    static {
        // Loaded when the class is first used, before any native method below can be called.
        System.loadLibrary("DataRecovery");
    }

    private volatile ScanListener scanListener;

    private static volatile DataRecoveryCaller instance;

    /**
     * Double-checked locking on the volatile field: only the thread that creates the instance
     * calls SetTempFolderPath, and it does so exactly once.
     */
    public static DataRecoveryCaller getInstance() {
        if (instance == null) {
            synchronized (DataRecoveryCaller.class) {
                if (instance == null) {
                    instance = new DataRecoveryCaller();
                    SetTempFolderPath(StoragePaths.getInternalDir());
                }
            }
        }

        return instance;
    }

    private DataRecoveryCaller() {
        Initialize(new JFileNode());
    }

    public native void Initialize(JFileNode node);

    @Override
    public DataRecoveryApi setListener(ScanListener scanListener) {
        this.scanListener = new ListenerAdapter(scanListener);
        return this;
    }


    @Override
    public void startScan(int selectedType, boolean large, boolean deep) {
        // Root mode is on only when the stored "root_mode" value is above 0; the default 0
        // (ROOT_MODE_OFF) means off.
        final boolean rootMode = (int) SharedPrefs.getPref("root_mode", 0) > 0;
        ScanStart(selectedType, large, rootMode, deep);
    }

    @Override
    public void stopScan() {
        // Cleared before stopping, so callbacks that arrive afterwards are dropped: onGotFileNode
        // and onGotProtoStruct return -1, and progress and errors are ignored.
        scanListener = null;
        CtrlScan(4);
    }

    @Override
    public void pauseScan() {
        CtrlScan(2);
    }

    @Override
    public void resumeScan() {
        CtrlScan(3);
    }

    /**
     * Sends a control code to the running native scan.
     */
    public static native int CtrlScan(int type);

    public static native int ScanStart(int selectedType, boolean large, boolean rootMode, boolean deep);

    public static native boolean isRootSuccess();

    public static native int ReadFile2Mem(JFileNode jFileNode, byte[] buf, long offset, int nNumberOfBytesToRead);

    public static native void SetTempFolderPath(String tempFolderpath);

    public static native byte[] PreviewFile2Mem(JFileNode jFileNode);

    /**
     * Returns PNG bytes of the frame at time 0, longest side at most 512, or null when no frame is
     * obtained. From API 23 the data is read through FileNodeDataSource. Below 23, only files
     * accepted by VideoFileChecker are read, through a loopback HTTP URL carrying the node's
     * native pointer and size; the node is handed to MediaHttpServer for that read only.
     */
    public static byte[] getThumbnail(JFileNode fileNode) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            long s = System.currentTimeMillis();
            if (Build.VERSION.SDK_INT >= 23) {
                retriever.setDataSource(new FileNodeDataSource(fileNode));
                bitmap = retriever.getFrameAtTime(0);
                long e = System.currentTimeMillis();
                LogUtils.logInfo(fileNode.name + "___" + fileNode.size + "==" + (e - s));
            } else
                if (VideoFileChecker.isValidVideo(fileNode)) {
                    MediaHttpServer.SERVED.put(fileNode.ptr2FileNode, fileNode);
                    retriever.setDataSource("http://127.0.0.1:8099?ptr2FileNode=" + fileNode.ptr2FileNode + "&size=" + fileNode.size, new HashMap<String, String>());
                    bitmap = retriever.getFrameAtTime(0);
                    long e = System.currentTimeMillis();
                    LogUtils.logInfo(fileNode.name + "___" + fileNode.size + "==" + (e - s));
                } else {
                    return null;
                }
        } catch (Exception ex) {
            // fall through with whatever frame was obtained
        } finally {
            MediaHttpServer.SERVED.remove(fileNode.ptr2FileNode);
            try {
                // release() can throw; that is ignored so a frame already fetched is still
                // returned.
                retriever.release();
            } catch (Exception ex) {
            }
        }

        if (bitmap == null) {
            return null;
        }
        // scale so the longer side is at most 512 pixels
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int max = Math.max(width, height);
        if (max > 512) {
            // Example: 1920x1080 gives scale 512/1920 ≈ 0.2667, so the result is 512x288.
            float scale = 512.0F / max;
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(width * scale), Math.round(height * scale), true);
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return stream.toByteArray();
    }


    @Keep
    private int onNeedRunSuCmd(String cmd) {
        int ret = -1;
        String su = "su";
        try {
            java.lang.Process process = java.lang.Runtime.getRuntime().exec(su);
            java.io.DataOutputStream dos = new java.io.DataOutputStream(process.getOutputStream());
            dos.writeBytes(cmd + "\n");
            dos.writeBytes("exit\n");
            dos.flush();
            ret = process.waitFor();
            dos.close();
        } catch (Exception e) {
            android.util.Log.d("MobiSaver4Android", "ROOT" + e.getMessage());
            ret = -1;
        }
        return ret;
    }

    @Keep
    public int onGotFileNode(List<JFileNode> fileList) {
        // Read once: stopScan may clear the field on another thread meanwhile.
        ScanListener scanListener = this.scanListener;
        if (scanListener == null) {
            return -1;
        } else {
            scanListener.onFilesFound(fileList);
            return 0;
        }
    }

    @Keep
    public void onNotifyScanProgress(long total, long current) {
        ScanListener scanListener = this.scanListener;
        if (scanListener != null)
            scanListener.onProgress(current, total);
    }

    /**
     * Called back from native code when scanning fails.
     *
     * @param errorCode error type of the failed scan
     */
    @Keep
    public void onScanError(int errorCode) {
        ScanListener scanListener = this.scanListener;
        if (scanListener != null)
            scanListener.onError(errorCode);
    }

    @Keep
    public int onGotProtoStruct(int messageId, byte[] protoHolder) {
        ScanListener scanListener = this.scanListener;
        if (scanListener == null) {
            return -1;
        } else {
            scanListener.onData(messageId, protoHolder);
            return 0;
        }
    }

}
