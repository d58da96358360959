/*
 * Reuses the shared scan screen but plugs in the SD card presenter, so the same activity scans
 * removable storage.
 */
package com.tormedor.mobisaver.mvp.filerecover.sdcard;

import com.tormedor.mobisaver.mvp.filerecover.innerstorage.scan.ScanActivity;
import com.tormedor.mobisaver.mvp.filerecover.innerstorage.scan.ScanContract;

public class SdcardScanActivity extends ScanActivity {

  @Override
  public ScanContract.ScanFilter createPresenter() {
    return new SdcardScanFilter();
  }
}
