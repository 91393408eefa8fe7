/*
 * Ends a scan period by stopping the scan and reporting one outcome code through
 * BleConnect.sendStatusFrom.
 */
package com.evvezo.h2synclib.ble.SyncCable;

class ScanFinishRunnable implements Runnable {

  final BleConnect owner;

  ScanFinishRunnable(BleConnect owner)
  {
      this.owner = owner;
  }

  @Override
  public void run() {
      // stop
      owner.stopScan();

      // Reaching this point with targetAddress set is reported as 5/248.
      if(owner.targetAddress != null)
      {
          owner.logger.warn("BLE", "Sync but LEScan no find meter");
          BleConnect.sendStatusFrom(owner, 5, 248);
      }else{
          // Without a target, the outcome is ranked: any matched device gives 8/243, otherwise any
          // scanned device gives 8/245, otherwise 8/244. For example, matchedCount 0 and
          // scannedCount 3 gives 8/245.
          if (owner.matchedCount > 0) {
              BleConnect.sendStatusFrom(owner, 8, 243);
          }else if (owner.scannedCount > 0) {
              BleConnect.sendStatusFrom(owner, 8, 245);
          }else{
              BleConnect.sendStatusFrom(owner, 8, 244);
          }
      }

  }
}
