/*
 * Handles USB broadcasts for an OtgUsbManager. On a matching permission action with permission
 * granted and a device present, it stores the device, initializes the reader and posts message 224
 * to the manager's handler. A denial is logged and broadcast as 5/225. A detach with a device is
 * broadcast as 5/227. Any other action is ignored.
 */
package com.evvezo.h2synclib.usb;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

class UsbPermissionReceiver extends BroadcastReceiver {

   final OtgUsbManager control;


    UsbPermissionReceiver(OtgUsbManager control)
    {
        this.control = control;
    }

    @SuppressLint("InlinedApi")
    @Override
    public void onReceive(Context context, Intent intent) {
        control.log.info("","Broadcast Receiver : ACTION_USB_PERMISSION");
        // The action is compared against this literal, so it must match the one the permission
        // request was made with.
        String ACTION_USB_PERMISSION = "com.evvezo.android.usbotg.USB_PERMISSION";
        String action = intent.getAction();
        if (ACTION_USB_PERMISSION.equals(action)) {


            synchronized (this) {

                UsbDevice usbDevice = (UsbDevice)intent.getParcelableExtra("device");


                // Permission is treated as denied when the granted extra is missing.
                if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {

                    if (usbDevice != null) {

                        control.device = usbDevice;

                        // The device must be set before initReader runs, and 224 is posted only
                        // after initialization.
                        control.initReader();
                        if (control.handler != null)
                            control.handler.sendMessage(control.handler.obtainMessage(224, null));

                    }
                } else {


                    control.log.info("", "Permission denied for device "  + usbDevice.getDeviceName());
                    control.sendBroadcastMessage(5, 225, "Permission denied for device" );

                }
            }
        }
        else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action))
        {
            synchronized (this) {
                UsbDevice usbDevice = (UsbDevice)intent.getParcelableExtra("device");
                if (usbDevice != null) {

                    control.sendBroadcastMessage(5, 227, "cable remove");
                    control.log.info("","DisconnectDev...");
                }
            }
        }
    }

}
