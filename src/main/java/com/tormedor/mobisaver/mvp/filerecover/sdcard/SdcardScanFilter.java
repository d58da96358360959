/*
 * Scan presenter whose only override reports an SD card scan.
 */
package com.tormedor.mobisaver.mvp.filerecover.sdcard;

import com.tormedor.mobisaver.mvp.filerecover.innerstorage.scan.ScanResultPresenter;

public class SdcardScanFilter extends ScanResultPresenter {


  @Override public boolean isSdCardScan() {
    return true;
  }
}
