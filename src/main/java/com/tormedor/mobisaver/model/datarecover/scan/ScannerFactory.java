package com.tormedor.mobisaver.model.datarecover.scan;

import com.tormedor.mobisaver.DataRecoveryCaller;
import com.tormedor.mobisaver.constant.AppConstants;
import com.tormedor.mobisaver.model.datarecover.DataRecoveryApi;
import com.tormedor.mobisaver.util.StoragePaths;

public class ScannerFactory {
    public static DataRecoveryApi create(String mode){
        // The mode is matched in any letter case; null or any other mode scans the storage paths
        // with the configured file types.
        if ("root_and_permit".equalsIgnoreCase(mode)){
            return DataRecoveryCaller.getInstance();
        } else {
            return new ScanController().setFileTypes(AppConstants.SCAN_TYPES).setScanRoots(StoragePaths.getAllStoragePaths());
        }
    }
}
