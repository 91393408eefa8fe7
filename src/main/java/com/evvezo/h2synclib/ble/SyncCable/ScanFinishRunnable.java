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

      if(owner.targetAddress != null)
      {
          owner.logger.warn("BLE", "Sync but LEScan no find meter");
          owner.sendStatus(5, 248);
      }else{
          if (owner.matchedCount > 0) {
              owner.sendStatus(8, 243);
          }else if (owner.scannedCount > 0) {
              owner.sendStatus(8, 245);
          }else{
              owner.sendStatus(8, 244);
          }
      }

  }
}
