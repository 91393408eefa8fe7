/*
 * Finds the OTG cable among attached USB devices by fixed vendor and product ids, gets permission
 * to use it, and opens its mass-storage interface for an OtgI2cCommand. connect returns
 * connectSuccess or connectFail when permission is already held, waitPermission after asking the
 * user, or noDevice. After a permission request, the answer arrives later at usbReceiver, which
 * also listens for device detach. close releases the connection and unregisters that receiver.
 * sendBroadcastMessage reports events to listeners in the same process.
 */
package com.evvezo.h2synclib.usb;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;

import com.evvezo.h2synclib.model.ConnectState;
import com.evvezo.h2synclib.model.DebugLog;

import java.util.HashMap;
import java.util.Iterator;

public class OtgUsbManager{

    DebugLog log = new DebugLog();
    public ConnectState state = ConnectState.noDevice;
    public Handler handler;
    /**
     * Set only when initReader claims the interface; connect clears it first, so a null value
     * after connect means no usable link.
     */
    public OtgI2cCommand i2cCommand;

    private Context context;
    private PendingIntent permissionIntent;
    private UsbManager usbManager;
    private UsbInterface usbInterface;
    private UsbEndpoint endpointIn;
    private UsbEndpoint endpointOut;
    private UsbDeviceConnection connection;
    /**
     * Chosen by enumerateDevices and read by initReader, which needs it set.
     */
    UsbDevice device;

    public OtgUsbManager(Context context){
        this.context = context;
    }

    public ConnectState connect(){
        i2cCommand = null;
        return enumerateDevices();
    }

    public void close(){
        // Needs a prior successful initReader, because connection stays null until then, and a
        // registered receiver; unregistering a receiver that is not registered throws
        // IllegalArgumentException.
        connection.close();
        context.unregisterReceiver(usbReceiver);
    }

    /**
     * Only probes for the cable, without asking permission. It returns 32 when the device lacks
     * USB host support, 1 when a device with the cable's vendor and product ids is attached, and 0
     * otherwise.
     */
    @SuppressLint("InlinedApi")
    public int findOtgCable(){
        // no USB host support
        if(!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_USB_HOST)){
            return 32;
        }
        usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        HashMap<String,UsbDevice> deviceList = usbManager.getDeviceList();
        Iterator iterator = deviceList.values().iterator();
        int result = 0;
        while (iterator.hasNext()){
            final UsbDevice usbDevice = (UsbDevice) iterator.next();
            log.info("OTG","VID:" +  Integer.toHexString(usbDevice.getVendorId())+
                    " PID:"+ Integer.toHexString(usbDevice.getProductId()) );
            // vendor and product id of the OTG cable
            if(usbDevice.getVendorId() == 1423){
                if(usbDevice.getProductId() == 25446){
                    result = 1;
                    log.info("OTG","Find OTG CABLE");
                    break;
                }
            }
        }
        // Clearing usbManager means initReader needs a fresh enumeration first; connect fetches
        // the service again.
        usbManager = null;
        return result;
    }

    @SuppressLint("InlinedApi")
    private void registerPermissionReceiver(){
        log.info("OTG", "registerUsbPermission");
        // The filter below uses the same action string, so the permission answer comes back to
        // usbReceiver.
        permissionIntent = PendingIntent.getBroadcast(
                context, 0, new Intent("com.evvezo.android.usbotg.USB_PERMISSION"), 0);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.evvezo.android.usbotg.USB_PERMISSION");
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        context.registerReceiver(usbReceiver, filter);
    }

    @SuppressLint("InlinedApi")
    private ConnectState enumerateDevices(){
        usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        HashMap<String,UsbDevice> deviceHashMap = usbManager.getDeviceList();
        Iterator iterator = deviceHashMap.values().iterator();
        // Stays noDevice when no attached device matches.
        ConnectState connectState = ConnectState.noDevice;
        log.info("OTG", "EnumeDev");
        while (iterator.hasNext()){
            final UsbDevice usbDevice = (UsbDevice) iterator.next();
            log.info("OTG", "VID:" + Integer.toHexString(usbDevice.getVendorId())
                    + " PID:" + Integer.toHexString(usbDevice.getProductId()));
            if(usbDevice.getVendorId() == 1423){
                if(usbDevice.getProductId() == 25446){
                    log.info("OTG","Found OTG Cable");
                    // Runs each time the cable is found, before permission is checked, so the
                    // receiver is in place both for a later permission answer and for a detach.
                    registerPermissionReceiver();
                    if(usbManager.hasPermission(usbDevice)){
                        device = usbDevice;
                        initReader();
                        // The return value of initReader is not used; success is judged by whether
                        // it created i2cCommand, which connect cleared beforehand.
                        if(i2cCommand == null){
                            connectState = ConnectState.connectFail;
                        }else {
                            connectState = ConnectState.connectSuccess;
                        }
                    }else{
                        // The answer is not awaited: waitPermission is returned, and the result
                        // later arrives as a broadcast to usbReceiver.
                        usbManager.requestPermission(usbDevice, permissionIntent);
                        connectState = ConnectState.waitPermission;
                    }
                    // Stops at the first matching device.
                    break;
                }
            }
        }
        return connectState;
    }

    /**
     * Needs device and usbManager set, as enumerateDevices does. It picks the mass-storage
     * interface with subclass 6 and its bulk endpoints, then opens the device and claims the
     * interface. It returns true and creates i2cCommand only when the claim succeeds.
     */
    public boolean initReader(){
        boolean retVal = false;
        log.info("OTG", "Init_Reader");
        int interfaceCount = device.getInterfaceCount();
        // Each matching interface overwrites the one before, so the last match wins. The field is
        // not cleared first, so a value left from an earlier call stays if nothing matches.
        for(int i=0; i<interfaceCount; i++){
            UsbInterface aInterface = device.getInterface(i);
            // mass storage class, SCSI subclass
            if(aInterface.getInterfaceClass() == UsbConstants.USB_CLASS_MASS_STORAGE &&
                    aInterface.getInterfaceSubclass() == 6){
                usbInterface = aInterface;
                log.info("OTG", "Got UsbInterface : " + usbInterface.toString());
            }
        }
        if(usbInterface == null){
            log.warn("OTG", "UsbInterface is null");
        }else {
            int endpointCount = usbInterface.getEndpointCount();
            // Only bulk endpoints count. Any direction other than OUT is taken as IN, and later
            // endpoints replace earlier ones.
            for(int i=0; i<endpointCount; i++){
                UsbEndpoint aEndpoint = usbInterface.getEndpoint(i);
                if(aEndpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK){
                    if(aEndpoint.getDirection() == UsbConstants.USB_DIR_OUT){
                        endpointOut = aEndpoint;
                        log.info("OTG", "Got EndpointOut : " + endpointOut.toString());
                    }else {
                        endpointIn = aEndpoint;
                        log.info("OTG", "Got EndpointIn : " + endpointIn.toString());
                    }
                }
            }
            if(endpointOut == null || endpointIn == null){
                log.warn("OTG", "not all endpoints found");
            }else {
                if(usbManager.hasPermission(device)){
                    UsbDeviceConnection usbDeviceConnection = usbManager.openDevice(device);
                    if(usbDeviceConnection != null){
                        log.info("OTG","claimInterface start");
                        // force is true, so the interface is claimed even when a kernel driver
                        // holds it, and that driver is detached.
                        if(usbDeviceConnection.claimInterface(usbInterface,true)){
                            log.info("OTG","claimInterface end and success");
                            connection = usbDeviceConnection;
                            i2cCommand = new OtgI2cCommand(connection, endpointIn, endpointOut);
                            // Clearing usbInterface after success makes the next initReader search
                            // start from null.
                            usbInterface = null;
                            retVal = true;
                        }else {
                            // A connection that opened but could not claim the interface is closed
                            // here.
                            usbDeviceConnection.close();
                            log.warn("OTG","Claim Interface Fail");
                        }
                    }else {
                        log.warn("OTG","UsbDeviceConnection is null");
                    }
                }else {
                    log.warn("OTG","USB Device Permission denied");
                }
            }
        }
        return retVal;
    }

    /**
     * Sent through LocalBroadcastManager, so only receivers in this process see it, with COMMAND,
     * PARAM and COMMENT extras.
     */
    protected void sendBroadcastMessage(int command, int param, String Comment){
        Intent intent = new Intent("com.Health2Sync.SDK.Meter.HandelMsg");
        intent.putExtra("COMMAND", command);
        intent.putExtra("PARAM", param);
        intent.putExtra("COMMENT", Comment);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
    /**
     * Built with this manager so the receiver can reach it; registerPermissionReceiver registers
     * it and close unregisters it.
     */
    private final BroadcastReceiver usbReceiver = new UsbPermissionReceiver(this);


}
