/*
 * Scans the mobisaver folder under the public DCIM directory and sorts each found file into photos
 * or others by type. attach shows both lists while still empty, then starts the scan; every found
 * file is appended and reported with its index in its list, so the view's shared lists and its
 * notices stay in step. detach stops the scan.
 */
package com.tormedor.mobisaver.mvp.filerecover.innerstorage.restored;

import android.os.Environment;

import com.tormedor.mobisaver.DataRecoveryCaller;
import com.tormedor.mobisaver.JFileNode;
import com.tormedor.mobisaver.constant.AppConstants;
import com.tormedor.mobisaver.model.datarecover.ScanListener;
import com.tormedor.mobisaver.model.datarecover.scan.ScanController;

import java.util.ArrayList;
import java.util.List;

public class RestoredPresenterImpl implements RestoredContract.RestoredPresenter {
    private RestoredContract.RestoredView view;
    private ScanController scanner;
    List<JFileNode> photos = new ArrayList<>();
    List<JFileNode> others = new ArrayList<>();

    @Override
    public void attach(RestoredContract.RestoredView view) {
        this.view = view;
        startScan();
    }

    private void startScan() {
        // The view keeps these two instances, which the scan later appends to.
        view.showFiles(photos, others);

        scanner = new ScanController();
        scanner.setFileTypes(AppConstants.SCAN_TYPES).setScanRoots(new String[]{Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                + "/mobisaver"}).setListener(new ScanListener() {

            @Override
            public void onFilesFound(List<JFileNode> files) {
                for (JFileNode file : files) {
                    listFor(file.type).add(file);
                    // size() - 1 is the new file's index: the third photo found is reported as 2.
                    view.notifyItemAdded(file.type, listFor(file.type).size() - 1);
                }
            }

            @Override
            public void onError(int errorCode) {
            }

            @Override
            public void onProgress(long current, long max) {
            }

            @Override
            public void onData(int type, byte[] data) {
            }
        }).startScan(DataRecoveryCaller.SCAN_FILES, false, false);
    }

    private List<JFileNode> listFor(int type) {
        // Every type except PHOTO goes to others.
        return type == JFileNode.PHOTO ? photos : others;
    }

    @Override
    public void detach() {
        scanner.stopScan();
    }
}
