/*
 * Simulates a phone USB host port for Robolectric tests. plugIn stores the cable peer in a shared
 * static field and turns on the USB host feature in the shadow package manager. It then builds a
 * device with one interface holding an IN and an OUT bulk endpoint, and registers it with the
 * shadow UsbManager with permission already granted. The Connection shadow answers every
 * bulkTransfer by reading that field, so plugIn must run before the code under test opens the
 * device. After unplug, transfers return -1.
 */
package com.evvezo.devices;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Parcelable;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowUsbDeviceConnection;

/**
 * The phone's USB host port under Robolectric, with the USB cable stand-in plugged in: the cable
 * shows as a mass-storage device with one bulk endpoint each way, and bulk transfers reach it.
 * Tests using it list {@link Connection} among their shadows.
 */
public final class UsbPort {

    /**
     * Written by the test thread and read by whatever thread performs the transfers; volatile
     * makes the latest plugIn or unplug visible there.
     */
    private static volatile UsbCablePeer plugged;

    private UsbPort() {
    }

    /** Plugs the cable in; the user has already allowed the app to use it. */
    public static void plugIn(Context context, UsbCablePeer cable) {
        plugged = cable;
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_USB_HOST, true);
        UsbInterface storage = new UsbInterface(0, 0, "storage", UsbConstants.USB_CLASS_MASS_STORAGE, 6, 0x50);
        storage.setEndpoints(new Parcelable[]{
                new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0),
                new UsbEndpoint(0x02, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0)});
        UsbConfiguration configuration = new UsbConfiguration(1, "cable", 0, 50);
        configuration.setInterfaces(new Parcelable[]{storage});
        UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/002", UsbCablePeer.VENDOR_ID, UsbCablePeer.PRODUCT_ID,
                0, 0, 0, "H2", "Sync cable", "1.0", new UsbConfiguration[]{configuration}, null,
                false, false, false, false, false).build(new IUsbSerialReader.Default());
        shadowOf((UsbManager) context.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(device, true);
    }

    public static void unplug() {
        plugged = null;
    }

    /** Bulk transfers go to the plugged cable. */
    @Implements(UsbDeviceConnection.class)
    public static class Connection extends ShadowUsbDeviceConnection {
        @Implementation
        @Override
        protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) {
            // Read once into a local so an unplug between the null check and the call cannot raise
            // a NullPointerException.
            UsbCablePeer cable = plugged;
            // The direction comes from the endpoint address: 0x81 reports USB_DIR_IN and passes
            // true, while 0x02 is OUT. With nothing plugged, -1 signals a failed transfer.
            return cable == null ? -1 : cable.transfer(endpoint.getDirection() == UsbConstants.USB_DIR_IN, buffer, length);
        }
    }
}
