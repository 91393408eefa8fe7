/*
 * Performs register reads and writes over a USB bulk link framed like mass storage. Each call
 * packs a 31-byte command block and sends it on the OUT endpoint. A read then takes an 8-byte data
 * phase from the IN endpoint. Every call ends by reading a 13-byte status block, whose byte 12
 * must be zero. Each transfer waits up to 10 seconds, and transfer failures are logged and
 * returned as false.
 */
package com.evvezo.h2synclib.usb;

import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;

import com.evvezo.h2synclib.model.DebugLog;

public class OtgI2cCommand {
    private UsbDeviceConnection connection;
    private UsbEndpoint outEndpoint;
    private UsbEndpoint inEndpoint;
    private DebugLog log = new DebugLog();

    public OtgI2cCommand(UsbDeviceConnection connection,
                         UsbEndpoint ep_in, UsbEndpoint ep_out) {
        // Null arguments are only logged; the object is still built with them.
        if(connection == null || ep_in == null || ep_out == null) {
            log.warn("OTG-I2C", "I2cCmd get null point, Sync fail");
        }
        this.connection = connection;
        this.outEndpoint = ep_out;
        this.inEndpoint = ep_in;
    }

    public boolean writeI2c(int offset, int len, byte[] data)
            throws InterruptedException {
        boolean ret = true;
        int i;
        byte[] message = new byte[31];
        message[0] = 0x55; //USB 帧
        message[1] = 0x53;
        message[2] = 0x42;
        message[3] = 0x43;
        message[4] = 0x00; //4-7讯息标记
        message[5] = 0x00;
        message[6] = 0x00;
        message[7] = 0x00;
        // Left at zero here, while readI2c puts 8 in the same bytes and then reads 8 data bytes; a
        // write has no separate data phase, because its payload sits inside the block.
        message[8] = 0x00; //8-11 command长度
        message[9] = 0x00;
        message[10] = 0x00;
        message[11] = 0x00;
        message[12] = 0x00; //12 OUT
        message[13] = 0x00; //13 Logic unit number
        // 0x10 gives a 16-byte command starting at byte 15, which fills bytes 15 to 30 of the
        // 31-byte block.
        message[14] = 0x10; //14 Longth
        // CDB begins
        message[15] = (byte) 0xC7;
        message[16] = 0x1F;
        message[17] =  0x05;
        message[18] = (byte) 0x8F;
        // Byte 19 is 0xC1 for a write and 0xC0 for a read; bytes 15 to 18 are the same in both.
        message[19] = (byte) 0xC1;
        // 20 Reserved
        message[20] = 0x00;
        // 21 address to write
        message[21] = (byte) (offset & 0xFF);
        // 22 Length
        message[22] = (byte) len;
        // Only the low 8 bits of offset go into byte 21, so 0x121 is sent as 0x21, although this
        // log line shows the full value.
        String str = "Write (Lens="+ len +",Addr=0x" + Integer.toHexString(offset) + ") [";
        // The payload starts at byte 23, which leaves room for 8 bytes. A len above 8 or above
        // data.length makes System.arraycopy throw IndexOutOfBoundsException. len is also sent as
        // a single byte.
        System.arraycopy(data,0, message, 23, len);
        for(i=0; i < len; i++) {
            str += "0x" + Integer.toHexString(data[i] & 0xFF) + ",";
        }
        str += "]";
        log.info("OTG-I2C", str);

        // Success needs the block to be sent and a passing status block.
        if( !sendCommandBlock(message) ) {
            // handshake error
            log.warn("OTG-I2C", "Send cmdout fail;");
            ret = false;
        }
        return ret;
    }

    public boolean readI2c(int offset, int len, byte[] data) {
        boolean ret = true;
        int i;
        byte[] message = new byte[31];
        // The buffer is 16 bytes, but the data phase fills only the first 8. A len from 9 to 16
        // therefore copies trailing zeros, and a len above 16 throws.
        byte[] response = new byte[16];
        message[0] = 0x55; //USB 帧
        message[1] = 0x53;
        message[2] = 0x42;
        message[3] = 0x43;
        message[4] = 0x00; //4-7讯息标记
        message[5] = 0x00;
        message[6] = 0x00;
        message[7] = 0x00;
        // 8, 0, 0, 0 is the little-endian data length of 8, which matches the 8-byte read in
        // sendCommandAndRead; byte 22 also asks for 8 whatever len is.
        message[8] = 0x08; //8-11 command长度
        message[9] = 0x00;
        message[10] = 0x00;
        message[11] = 0x00;
        message[12] = (byte)0x80; //12 IN
        message[13] = 0x00; //13 Logic unit number
        message[14] = 0x10; //14 Longth
        // CDB begins
        message[15] = (byte)0xC7;
        message[16] = 0x1F;
        message[17] =  0x05;
        message[18] = (byte)0x8F;
        message[19] = (byte)0xC0;
        // 20 Reserved
        message[20] = 0x00;
        // 21 address to read
        message[21] = (byte)(offset & 0xFF);
        // 22 Length
        message[22] = (byte)0x08;

        if( !sendCommandAndRead(message, response) ) {
            // handshake error
            log.warn("OTG-I2C", "Send cmdIn fail;");
            ret = false;
        } else {
            // data must hold at least len bytes; nothing is copied when any phase fails.
            System.arraycopy(response, 0, data, 0, len);
            if(offset == 0x21 && len == 1 && (response[0]&0xFE)==0 ) {
                // a single-byte read at 0x21 with only the low bit possibly set is not logged
            }else {
                String str = new String();
                str += "Read[0x"+ Integer.toHexString(offset & 0xff)+"]=";
                for (i = 0; i < len; i++) {
                    str += "[0x" + Integer.toHexString(response[i] & 0xFF) + "]";
                }
                log.info("OTG-I2C", str);
            }
        }
        return ret;
    }

    /**
     * Sends exactly 31 bytes with a 10-second timeout. A negative count or an exception fails at
     * once; otherwise the result comes from the status check.
     */
    public boolean sendCommandBlock(byte[] command){
        int r = 0;
        try {
            r = connection.bulkTransfer(outEndpoint,command, 31, 10000);
        } catch(Exception ex){
            log.warn("OTG-I2C","Exception while sending USB Bulk: " + ex.getMessage());
            return false;
        }
        if(r < 0){
            log.warn("OTG-I2C","send CBW error("+r+") : "+ outEndpoint.toString()) ;
            return false;
        }
        if(!receiveStatus()){
            return false;
        }else {
            return true;
        }
    }

    public boolean sendCommandAndRead(byte[] command, byte[] dataFromDevice) {
        int r = 0;
        try {
            r = connection.bulkTransfer(outEndpoint, command, 31, 10000);
            if (r < 0) {
                log.warn("OTG-I2C", "send CBW error(" + r + ") : " + outEndpoint.toString());
                return false;
            }
            // The data phase lands straight in dataFromDevice before the status block is read, so
            // the buffer keeps those bytes even when the status check then fails.
            r = connection.bulkTransfer(inEndpoint, dataFromDevice,
                    8, 10000);
            if (r < 0) {
                log.warn("OTG-I2C", "CMD data phase error(" + r + ") : " + inEndpoint.toString());
                return false;
            }
            if (!receiveStatus()) {
                return false;
            } else {
                return true;
            }
        } catch(Exception ex){
            log.warn("OTG-I2C","Exception while sending USB Bulk: " + ex.getMessage());
            return false;
        }
    }

    private boolean receiveStatus( ){
        int r = 0;
        // The count returned below is only tested for being negative.
        byte[] csw = new byte[13];
        try {
            r = connection.bulkTransfer(inEndpoint, csw, 13, 10000);
        } catch(Exception ex){
            log.warn("OTG-I2C","Exception while sending USB Bulk: " + ex.getMessage());
            return false;
        }
        if(r < 0){
            log.warn("OTG-I2C","get CSW error("+r+") : "+ inEndpoint.toString()) ;
            return false;
        }else if( !isValidStatus(csw)  ){
            log.warn("OTG-I2C", "CSW: Cmd fail");
            return false;
        }
        return true;
    }

    /**
     * Passes when the first two bytes match the start of the command block signature and byte 12,
     * the status, is zero. A mismatched signature is logged, while a nonzero status just returns
     * false. Its only caller passes a 13-byte array, so the length test always holds there.
     */
    private boolean isValidStatus(byte[] csw){
        boolean b = false;
        if(csw.length >= 13){
            if(csw[0] == 0x55 && csw[1] == 0x53) {
                if(csw[12] == 0x00) {
                    b = true;
                }
            }else{
                log.warn("OTG-I2C", "Invalid CSW packet");
                b = false;
            }
        }else {
            b = false;
        }
        return b;
    }
}
