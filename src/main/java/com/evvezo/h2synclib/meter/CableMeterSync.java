/*
 * Drives a meter cable through a USB OTG bridge that exposes I2C register reads and writes.
 * connect opens the link, and onConnected reads the cable's firmware version and serial number,
 * broadcasts command 1 and then calls the startMeterSync hook, which subclasses extend. Requests
 * are framed with a header and an XOR checksum and written in 8-byte chunks from register 0x40.
 * They are triggered through register 0x20 and polled at 0x21, and the reply is read either as one
 * block set at 0xA0 or streamed through alternating windows at 0xA0 and 0xB0. Results, records and
 * errors leave as local broadcasts carrying COMMAND and PARAM extras. The I2C helpers need device
 * to have been set by onConnected, and close nulls both device and usbManager, so nothing may be
 * called after it.
 */
package com.evvezo.h2synclib.meter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;

import com.evvezo.h2synclib.usb.OtgI2cCommand;
import com.evvezo.h2synclib.usb.OtgUsbManager;
import com.evvezo.h2synclib.model.ConnectState;
import com.evvezo.h2synclib.model.DebugLog;
import com.evvezo.h2synclib.model.RecordStatus;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

public class CableMeterSync {
    protected DebugLog logger = new DebugLog();
    /**
     * Assigned in onConnected from usbManager.i2cCommand; most helpers log and do nothing while it
     * is null, but requestDataWithFlag and readPingPong use it directly, so they need a completed
     * connect first.
     */
    protected OtgI2cCommand device = null;
    protected OtgUsbManager usbManager;
    public ConnectState connectState;
    /**
     * The no-argument Handler constructor binds to the Looper of the creating thread, so instances
     * must be built on a thread that has one, such as the main thread, or construction throws.
     */
    protected Handler uiHandler = new Handler();
    protected Handler timeoutHandler = new Handler();
    Context context;
    int cableType;
    protected int syncMode;
    public int dataBits;

    protected int maxRetries = 3; // 設置操作最大重試次數

    protected String deviceModel = "";
    protected String label = "";
    protected String meterId = "";
    protected String meterType = "";
    protected int errorCode = -1;
    protected String firmwareVersion = "";
    protected String serialNumber = "";
    /**
     * Compared as a string in classifyRecord; null means no earlier sync, so no record can be
     * classed as old.
     */
    public String lastSyncTime = null;
    /**
     * Must be set before classifyRecord is called, which dereferences it without a null check.
     */
    public String systemTime = null;

    /**
     * Each instance creates its own OtgUsbManager from the context; the same context is later used
     * for every broadcast.
     */
    public CableMeterSync(Context context, int cableType) {
        this.context = context;
        this.cableType = cableType;
        dataBits = 8;
        usbManager = new OtgUsbManager(context);
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getMeterId() {
        return meterId;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getMeterType() {
        return meterType;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * The InterruptedException from onConnected is caught here, so the caller still gets the
     * connection state even if the cable reads stopped part way.
     */
    public ConnectState connect() {
        connectState = usbManager.connect();
        try {
            onConnected();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return connectState;
    }

    /**
     * Does nothing unless the state is connectSuccess; handleCommand also reaches this path on
     * code 224. A failed firmware read broadcasts command 5 with 0xA0 and skips the serial read,
     * command 1 and startMeterSync.
     */
    public void onConnected() throws InterruptedException {
        if (connectState == ConnectState.connectSuccess) {
            logger.info("OTG", "StartSyncCable connectSuccess");
            // Must come before readFirmwareVersion, which returns false while device is null.
            device = usbManager.i2cCommand;
            if (!readFirmwareVersion()) {
                // Firmware version read failed
                sendCommandWithParam(5, 0xA0);
            } else {
                readSerialNumber();
                sendCommand(1);
                startMeterSync();
            }
        }
    }

    /**
     * The terms are added, not ORed: the low nibble of low goes to bits 12 to 15, the low byte of
     * high to bits 8 to 15 and the high nibble of low to bits 0 to 3. For example high 0x12 and
     * low 0x34 give 0x4000 + 0x1200 + 0x03 = 0x5203.
     */
    int packBytes(int high, int low){
        return  (((low&0xFF)<<12)&0xFF00)+((high<<8)&0xFF00)+((low&0xFF)>>4&0xFF);
    }

    /**
     * Byte-wise CRC-CCITT update (polynomial 0x1021) starting from 0xFFFF, using only the low byte
     * of each char. The loop runs from offset up to index length, so length is an end index, not a
     * count, and an empty range returns 0xFFFF. Trace for one byte 0x00: swap gives 0xFFFF, the
     * nibble step gives 0xFFF0, the shift-12 step leaves it, and the shift-5 step gives 0xE1F0.
     */
    int crc16Range(char[] data, int offset, int length) {
        int pData,crc;
        crc=0xFFFF;
        for(int i=offset;i<length;i++){
            pData=(crc<<8|crc>>>8)&0xffff;
            pData=pData^(data[i]&0x00FF);
            pData=pData^(pData&0x00FF)>>4;
            pData=pData^pData<<12&0xFFFF;
            pData=pData^(pData&0x00FF)<<5&0xFFFF;
            crc=pData;
        }
        return crc&0xFFFF;
    }

    /**
     * Covers data[0] up to data[length - 1].
     */
    int crc16(char[] data, int length) {
        return crc16Range(data, 0, length);
    }

    /**
     * As in crc16Range, length is the end index passed to substring, so isDigits("x123", 1, 4)
     * tests "123" and returns true. An empty range returns false because the pattern needs at
     * least one digit, and an offset past length throws.
     */
    boolean isDigits(String data, int offset, int length) {
        int l = data.length();
        if (l < length)
            return false;
        return data.substring(offset,length).matches("(\\d+)");
    }

    /**
     * Same bounds rules as isDigits, but it accepts hex digits of either case.
     */
    boolean isHex(String data, int offset, int length) {
        int l = data.length();
        if (l < length)
            return false;
        return data.substring(offset,length).matches("[0-9A-Fa-f]+");
    }

    /**
     * Same CRC steps as crc16Range, over bytes from index 0, so equal byte values give equal
     * results.
     */
    int crc16Bytes(byte[] data, int length) {
        int pData,crc;
        crc=0xFFFF;
        for(int i=0;i<length;i++){
            pData=(crc<<8|crc>>>8)&0xffff;
            pData=pData^(data[i]&0x00FF);
            pData=pData^(pData&0x00FF)>>4;
            pData=pData^pData<<12&0xFFFF;
            pData=pData^(pData&0x00FF)<<5&0xFFFF;
            crc=pData;
        }
        return crc&0xFFFF;
    }

    int toUnsigned(byte data){
        return data & 0xFF;
    }

    /**
     * Frame layout: bytes 0 to 1 hold the command big-endian, byte 2 holds 6 plus the payload
     * length (cut to one byte), byte 3 stays 0, byte 4 holds the index, byte 5 is 1 when bFlag is
     * set, then the payload's low bytes, then a final byte that is the XOR of all the bytes before
     * it. Command 0x0102 with no data, index 0 and no flag gives 01 02 06 00 00 00 05.
     */
    protected byte[] buildFrame(int command, char[] data, int length, byte index, boolean bFlag) {
        byte[] binary = new byte[6 + length + 1];
        binary[0] = (byte) ((command >> 8) & 0xFF);
        binary[1] = (byte) (command & 0xFF);
        binary[2] = (byte) (6 + length);
        binary[4] = index;
        if(bFlag)
            binary[5] = 0x01;
        String showData = "Send (Lens=" + binary.length + ")->[ ";
        int i = 0;
        // The payload byte is copied before it is XORed in the same pass, so the checksum covers
        // it; data must hold at least length chars.
        for (i = 0; i < binary.length - 1; i++) {
            if (i >= 6)
                binary[i] = (byte) data[i - 6];
            binary[binary.length - 1] ^= binary[i];
            showData += "0x" + Integer.toHexString(binary[i] & 0xFF) + ",";
        }
        showData += "0x" + Integer.toHexString(binary[binary.length - 1] & 0xFF) + " ]";
        logger.info("OTG", showData);
        return binary;
    }

    /**
     * Only logs here; onConnected calls it last, after the serial read and the command 1
     * broadcast, so overrides start the meter exchange from there.
     */
    protected void startMeterSync() throws InterruptedException {
        logger.info("Control", "MeterCon StartSyncMeter");
    }

    public void syncRecordData() {
        logger.info("Control", "MeterCon SyncRecordData");
    }

    /**
     * closed is set before the manager is released, so anything that checks the flag stops first.
     * A second call would dereference the nulled usbManager.
     */
    public void close() {
        closed = true;
        device = null;
        usbManager.close();
        usbManager = null;
    }

    /**
     * Code 224 is treated as a fresh connection success and reruns the whole onConnected sequence.
     * Codes 164, 225 and 227 are sent back as command 5 with the same value as PARAM, so
     * handleCommand(225) broadcasts 5/225 and returns true; any other code returns false.
     */
    boolean handleCommand(int command){
        boolean result=true;
        switch (command){
            case 224:
                connectState = ConnectState.connectSuccess;
                try {
                    onConnected();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                break;
            case 164:
                sendCommandWithParam(5, 164);
                break;
            case 225:
                sendCommandWithParam(5, 225);
                break;
            case 227:
                sendCommandWithParam(5, 227);
                break;
            default:
                result=false;
                break;
        }
        return result;
    }

    /**
     * Timestamps are compared as plain strings, so they only order correctly in a fixed-width,
     * most-significant-first form. A record later than systemTime is OverSystemTime; one equal to
     * or before lastSyncTime is OldRecord. With systemTime "0950", a record "1000" is over, and
     * with lastSyncTime "0900", a record "0900" is old.
     */
    RecordStatus classifyRecord(String dateTimeRecord) {
        RecordStatus status;
        if (systemTime.compareTo(dateTimeRecord) < 0)
            status = RecordStatus.OverSystemTime;
        else if (lastSyncTime != null && lastSyncTime.compareTo(dateTimeRecord) >= 0)
            status = RecordStatus.OldRecord;
        else
            status = RecordStatus.NewRecord;
        return status;
    }

    /**
     * Returns the bytes before the first match, the whole array if there is none, and an empty
     * array if the first byte matches.
     */
    private byte[] copyUntil(byte[] original, byte zero) {
        int i = 0;
        while (i < original.length && original[i] != zero)
            i++;
        return Arrays.copyOfRange(original, 0, i);
    }

    /**
     * Writes 0x96 to register 0x23, then reads two 8-byte blocks at 0x40 and 0x48 into one 16-byte
     * buffer and cuts it at the first zero byte. The result depends only on the second read; a
     * failed write or a null device returns false and leaves firmwareVersion unchanged.
     */
    protected boolean readFirmwareVersion() throws InterruptedException {
        boolean found = false;
        byte[] param = new byte[8 + 8];
        byte buffer[] = new byte[1];
        byte share[] = new byte[8];

        if (device == null)
            logger.info("OTG", "Device is not initialed ");
        else {
            logger.info("Control", "CableFw:");
            buffer[0] = (byte) 0x96;
            if (usbManager.i2cCommand.writeI2c(0x23, 1, buffer)) {
                device.readI2c(0x40, 8, share);
                System.arraycopy(share, 0, param, 0, 8);
                found = device.readI2c(0x48, 8, share);
                System.arraycopy(share, 0, param, 8, 8);
                byte[] version = copyUntil(param, (byte) 0x00);
                if (found) {
                    // Decoded with the platform default charset.
                    firmwareVersion = new String(version);
                    logger.info("Control", firmwareVersion);
                }
            }
        }
        return found;
    }

    /**
     * Same two-block read as readFirmwareVersion after writing 0x95, but the write result is not
     * checked and a failed second read leaves serialNumber unchanged.
     */
    protected void readSerialNumber() throws InterruptedException {
        byte[] share = new byte[8];
        byte[] SN = new byte[8 + 8];
        byte buffer[] = new byte[1];

        if (device == null)
            logger.info("OTG", "Device is not initialed ");
        else {
            logger.info("Control", "CableSN=");
            buffer[0] = (byte) 0x95;
            device.writeI2c(0x23, 1, buffer);
            device.readI2c(0x40, 8, share);
            System.arraycopy(share, 0, SN, 0, 8);
            boolean found = device.readI2c(0x48, 8, share);
            System.arraycopy(share, 0, SN, 8, 8);
            if (found) {
                // 0xFF in byte 6 marks a blank serial, which is stored as an empty string.
                if (SN[(8 - 2)] == (byte) 0xFF) {
                    serialNumber = "";
                    logger.info("Control", "Null");
                } else {
                    // Layout: bytes 0 to 1 and 4 to 5 are characters, bytes 2 and 3 are printed as
                    // two-digit numbers (values above 99 print three digits), and bytes 6 to 8
                    // form a little-endian 24-bit number padded to six digits. Bytes
                    // 'A','B',7,12,'C','D',0x40,0xE2,0x01 give "AB0712CD123456".
                    int w = (SN[2] & 0xFF) << 0;
                    int m = (SN[3] & 0xFF) << 0;
                    int s = (SN[6] & 0xFF) << 0 | (SN[7] & 0xFF) << 8 | (SN[8] & 0xFF) << 16;
                    serialNumber = "";
                    serialNumber += (char) SN[0] + "" + (char) SN[1] + String.format("%02d", w) + String.format("%02d", m) + (char) SN[4] + (char) SN[5] + String.format("%06d", s);
                    logger.info("Control", serialNumber);
                }
            }
        }
    }

    protected void sendData(byte[] sData, int Len) throws InterruptedException {
        if (device == null)
            logger.info("OTG", "Device is not initialed ");
        else {
            if (!device.writeI2c(0x38, Len, sData)) {
                // a failed write is ignored
            }
        }
    }

    /**
     * Each write runs only if the one before it succeeded: 0x92 to 0x23, the low bytes of param[0]
     * and param[1] to 0x24, then 0x93 and 0x91 to 0x23. param needs at least two entries, and the
     * log line appears only when the chain reaches the end.
     */
    protected void initUart(char[] param) throws InterruptedException {
        byte[] buffer = new byte[1];
        byte[] data = new byte[2];
        if (device == null)
            logger.info("OTG", "Device is not initialed ");
        else {
            buffer[0] = (byte) 0x92;
            if (device.writeI2c(0x23, 1, buffer)) {
                data[0] = (byte) (param[0]);
                data[1] = (byte) (param[1]);
                if (device.writeI2c(0x24, 2, data)) {
                    buffer[0] = (byte) 0x93;
                    if (device.writeI2c(0x23, 1, buffer)) {
                        buffer[0] = (byte) 0x91;
                        device.writeI2c(0x23, 1, buffer);
                        logger.info("Control", "InitUARTCnf[" + Integer.toHexString(data[0] & 0xFF) + "][" + Integer.toHexString(data[1] & 0xFF) + "],");
                    }
                }
            }
        }
    }

    protected void switchOff() throws InterruptedException {
        byte[] buffer = new byte[1];

        if (device == null)
            logger.info("OTG", "Device is not initialed ");
        else {
            logger.info("Control", "SW Off");
            buffer[0] = (byte) 0x92;
            // The same value that initUart writes first.
            device.writeI2c(0x23, 1, buffer);
        }
    }

    protected byte[] requestData(int Command, char[] data) throws InterruptedException {
        return requestDataWithFlag(Command, data, (byte) 0);
    }

    /**
     * index goes into header byte 4 and the flag byte stays 0. Returns null when a chunk write
     * fails or every trigger attempt times out.
     */
    protected byte[] requestDataWithFlag(int Command, char[] data, byte index) throws InterruptedException {
        int i = 0;

        byte[] share = new byte[8];
        byte[] binary = buildFrame(Command, data, data.length, index, false);
        // A 13-byte frame is written as 8 bytes at 0x40 and 5 bytes at 0x48, since the address
        // advances by the chunk offset.
        for (int addrOffset = 0x40, start = 0, end = 8; start < binary.length; start += 8, end += 8) {
            if (end > binary.length)
                end = binary.length;
            int len = 8;
            if (end - start < 8)
                len = end - start;
            System.arraycopy(binary, start, share, 0, len);
            if (!device.writeI2c(addrOffset + start, len, share))
                return null;
        }
        // Each attempt writes 0x01 to 0x20, then reads 0x21 up to pollLimit times with a 1 ms
        // sleep until it reads exactly 0x01. A timeout broadcasts 6/195, increments timeoutCount
        // and retries, up to retryLimit attempts.
        for (int retry = 0; retry < retryLimit; retry++) {
            share[0] = (byte) 0x01;
            device.writeI2c(0x20, 1, share);
            for (i = 0; i < pollLimit; i++) {
                device.readI2c(0x21, 1, share);
                if (share[0] != (byte) 0x01)
                    Thread.sleep(1);
                else {
                    if (maxPollCount < i)
                        maxPollCount = i;
                    break;
                }
            }
            logger.info("OTG", "Read[" + Integer.toHexString(0x21) + "]=[" + share[0] + "],COUNT[" + i + "]");
            if (share[0] == 0x01) //Success
                break;
            else {
                sendCommandWithComment(6, 195, "TriggerMeterCmd timeout:" + pollLimit);
                logger.warn("OTG", "TriggerMeterCmd timeout:" + pollLimit);
                timeoutCount++;
                if (retry == (retryLimit - 1)) // Retry finish
                    return null;
            }
        }
        device.readI2c(0x90, 4, share);
        // Byte 2 of the status block is the reply length, so replies hold 0 to 255 bytes and a 0
        // gives an empty array.
        int len = toUnsigned(share[2]);

        byte[] reply = new byte[len];
        // Unlike the write side, the read address steps by one per 8-byte block: a 20-byte reply
        // reads 0xA0 and 0xA1 in full and copies 4 bytes from 0xA2.
        for (i = 0; i < len / 8; i++) {
            device.readI2c(0xA0 + i, 8, share);
            System.arraycopy(share, 0, reply, 8 * i, 8);
        }
        if ((len % 8) > 0) {
            device.readI2c(0xA0 + i, 8, share);
            System.arraycopy(share, 0, reply, 8 * i, len % 8);
        }
        return reply;
    }

    int errorCount = 0;
    int timeoutCount = 0;
    /**
     * Largest number of poll reads seen before a trigger or window status succeeded.
     */
    int maxPollCount = 0;
    int readAttempts = 0;
    int writeAttempts = 0;
    boolean closed = false;
    boolean bufferOverflow = false;

    /**
     * pollLimit bounds every status-poll loop and retryLimit bounds trigger attempts in both
     * request methods.
     */
    int bufferCapacity = 1400, pollLimit = 200, retryLimit = 3;
    int pendingCount;

    /**
     * Reads a reply that the cable streams through two windows of 16 blocks, at 0xA0 and 0xB0.
     * Status bit 0 selects the A window, bit 1 the B window and bit 2 marks the end, and bytes 6
     * to 7 of 0x90 give the running total length little-endian. lastBuffer continues an earlier
     * read: its bytes are placed first and counted as received. Returns null on write failure,
     * trigger timeout or an unknown window during continuation.
     */
    protected byte[] readPingPong(int Command, char[] data, byte[] lastBuffer) throws InterruptedException {
        int receiveLen = 0, i = 0;
        int totalLen = 0;
        byte[] buffer = new byte[8]; //max is 8.,i2c address = 0x40.
        // Reset each call, so an overflow reported on one call does not carry into the next.
        bufferOverflow = false;
        byte pingflag = 0;

        //Response buffer
        ByteArrayOutputStream response = new ByteArrayOutputStream(1024);

        if (lastBuffer != null) {
            receiveLen = lastBuffer.length;
            logger.warn("OTG", "PingPong lastLen= " + receiveLen);
            response.write(lastBuffer, 0, lastBuffer.length);
        }

        // The flag byte is set, unlike requestDataWithFlag.
        byte[] binary = buildFrame(Command, data, data.length, (byte) 0, true);
        for (int addrOffset = 0x40, start = 0, end = 8; start < binary.length; start += 8, end += 8) {
            if (end > binary.length)
                end = binary.length;
            int len = 8;
            if (end - start < 8)
                len = end - start;
            System.arraycopy(binary, start, buffer, 0, len);
            if (!device.writeI2c(addrOffset + start, len, buffer))
                return null;
        }

        boolean pingPongOK = false;

        // Success here only needs bit 0 of the status, and the polls do not sleep.
        for (int retry = 0; retry < retryLimit; retry++) {
            buffer[0] = 0x01;
            device.writeI2c(0x20, 1, buffer);
            for (i = 0; i < pollLimit; i++) {
                device.readI2c(0x21, 1, buffer);
                pingflag = buffer[0];
                if ((buffer[0] & 0x1) == 0x1) {
                    if (maxPollCount < i)
                        maxPollCount = i;
                    pingPongOK = true;
                    break;
                }
            }
            logger.info("OTG", "Read[" + Integer.toHexString(0x21) + "]=[" + buffer[0] + "],COUNT[" + i + "]");
            if (pingPongOK) { //Success
                //Get ping-pong data length
                device.readI2c(0x90, 8, buffer);
                // Bytes 6 = 0x20 and 7 = 0x01 give 0x0120 = 288.
                totalLen = ((buffer[7] & 0xFF) << 8) + (buffer[6] & 0xFF);
                break;
            } else {
                sendCommandWithComment(6, 195, "TriggerMeterCmd timeout:" + pollLimit);
                logger.warn("OTG", "TriggerMeterCmd timeout:" + pollLimit);
                timeoutCount++;
                if (retry == (retryLimit - 1)) // Retry finish
                    return null;
            }
        }

        // When continuing, waits up to 100 rounds until the total has grown by at least 128 past
        // what is held, or the end bit is set. Each round reads block 15 of the window that bit 0
        // or bit 1 selects, then polls the status again.
        if (receiveLen > 0) {
            for (int loop = 0; loop < 100; loop++) {
                device.readI2c(0x90, 8, buffer);
                totalLen = ((buffer[7] & 0xFF) << 8) + (buffer[6] & 0xFF);
                if ((totalLen >= (receiveLen + 128)) || ((pingflag & 0x4) == 0x4))
                    break;
                else {
                    if ((pingflag & 0x1) == 0x01)
                        device.readI2c(0xA0 + 15, 8, buffer);
                    else if ((pingflag & 0x02) == 0x02)
                        device.readI2c(0xB0 + 15, 8, buffer);
                    else {
                        String errMsg = "continue last buffer overflow data error [" + loop + "]";
                        logger.warn("OTG", errMsg);
                        return null;
                    }
                    // The poll has its own counter, so the outer loop keeps its 100-round bound
                    int poll;
                    for (poll = 0; poll < pollLimit; poll++) {
                        device.readI2c(0x21, 1, buffer);
                        pingflag = buffer[0];
                        if (((pingflag & 0x1) == 0x1) || ((buffer[0] & 0x2) == 0x2))
                            break;
                    }
                    logger.info("OTG", "Read[" + Integer.toHexString(0x21) + "]=[" + buffer[0] + "],COUNT[" + poll + "]");
                }
            }
        }

        // Handles up to 498 windows. Once the unread backlog reaches 256 bytes, for example a
        // total of 400 with 128 received, it broadcasts 6/195 and sets bufferOverflow; from then
        // on it only reads block 15 of each window and appends nothing.
        for (i = 2; i < 500; i++) {
            if (!bufferOverflow && (totalLen - receiveLen) >= 256) // Drop the coming data
            {
                String warn = "Ping-pong buf overflow:[" + totalLen + "][" + receiveLen + "]";
                logger.warn("OTG", warn);
                sendCommandWithComment(6, 195, warn);
                bufferOverflow = true;
            }
            int baseAddr = 0x00;
            if ((pingflag & 0x1) == 0x1)
                baseAddr = 0xA0;
            else
                baseAddr = 0xB0;
            // Whole 8-byte blocks are appended until the received count reaches the total, so a
            // total of 20 appends three blocks and returns 24 bytes.
            for (int j = 0; j < 16; j++) {
                if (bufferOverflow) { //Drop access to the buffer
                    device.readI2c(baseAddr + 15, 8, buffer);
                    break;
                } else {
                    device.readI2c(baseAddr + j, 8, buffer);
                    //Check i2c data if get 7 byte 0xff
                    for (int k = 0; k < 1; k++) {
                        // Bytes 1 to 7 all equal to 0xFF (−1 as a signed byte) are reported and
                        // the block is read once more; that second read is kept whatever it holds.
                        if ((buffer[1] == -1) && (buffer[2] == -1) && (buffer[3] == -1) && (buffer[4] == -1) && (buffer[5] == -1) && (buffer[6] == -1) && (buffer[7] == -1)) {
                            String errorMsg = "----- get 7 byte 0xff---- " + i + " -- " + j + " -- " + k;
                            sendCommandWithComment(6, 195, errorMsg);
                            logger.warn("OTG", errorMsg);
                            device.readI2c(baseAddr + j, 8, buffer);
                        }
                    }
                }
                response.write(buffer, 0, 8);

                receiveLen += 8;
                if (receiveLen >= totalLen)
                    break;
            }
            // The end bit stops the loop only after the current window has been drained.
            if ((pingflag & 0x4) == 0x4) {
                break; // pp end status
            }
            int loop = 0;
            // If neither window bit shows within pollLimit reads, the next pass still goes ahead
            // using the last status read.
            while (loop < pollLimit) {
                device.readI2c(0x21, 1, buffer);
                pingflag = buffer[0];
                if (((pingflag & 0x1) == 0x1) || ((buffer[0] & 0x2) == 0x2)) {
                    if (maxPollCount < loop)
                        maxPollCount = loop;
                    break;
                }
                loop++;
            }
            logger.info("OTG", "Read[" + Integer.toHexString(0x21) + "]=[" + buffer[0] + "],COUNT[" + loop + "]");

            //Get the ping-pong data length
            device.readI2c(0x90, 8, buffer);
            // Refreshed every pass so the overflow test and the block loop use the latest total.
            totalLen = ((buffer[7] & 0xFF) << 8) + (buffer[6] & 0xFF);
        }

        // Includes any lastBuffer prefix, so the result can be passed back as lastBuffer to
        // continue.
        lastBuffer = response.toByteArray();
        logger.info("OTG", "PingPongBuf MsgLen=" + lastBuffer.length);
        return lastBuffer;
    }

    protected void sendCommand(int command) {
        // LocalBroadcastManager delivers only to receivers registered in this process; PARAM is
        // always 0 here.
        Intent intent = new Intent("com.Health2Sync.SDK.Meter.HandelMsg");
        intent.putExtra("COMMAND", command);
        intent.putExtra("PARAM", 0);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    protected void sendCommandWithParam(int command, int param) {
        Intent intent = new Intent("com.Health2Sync.SDK.Meter.HandelMsg");
        intent.putExtra("COMMAND", command);
        intent.putExtra("PARAM", param);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Used with command 6 and PARAM 195 to report trigger timeouts, overflow and 0xFF blocks along
     * with a text.
     */
    protected void sendCommandWithComment(int command, int param, String comment) {
        Intent intent = new Intent("com.Health2Sync.SDK.Meter.HandelMsg");
        intent.putExtra("COMMAND", command);
        intent.putExtra("PARAM", param);
        intent.putExtra("COMMENT", comment);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    protected void sendRecord(int command, String recordTime, float value, int valueUnit) {
        // Unit 0 values are capped at 600 and unit 1 values at 33.0, so 720 with unit 0 is sent as
        // 600; other units pass through unchanged.
        if ((valueUnit == 0) && (value > 600))
            value = 600;
        else if ((valueUnit == 1) && (value > 33))
            value = (float) 33.0;

        Intent intent = new Intent("com.Health2Sync.SDK.Meter.HandelMsg");
        intent.putExtra("COMMAND", command);
        intent.putExtra("PARAM", 0);
        intent.putExtra("DateTime", recordTime);
        intent.putExtra("Value", value);
        intent.putExtra("Unit", valueUnit);
        // Status goes out as a char extra, always 'N' here.
        intent.putExtra("Status", 'N');
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        logger.info("Record", "R[" + recordTime + "][" + value + "][" + valueUnit + "]");
    }

    /**
     * Same capping and extras as sendRecord, but the caller supplies the status char.
     */
    protected void sendRecordWithStatus(int command, String recordTime, float value, int valueUnit, char status) {
        if ((valueUnit == 0) && (value > 600))
            value = 600;
        else if ((valueUnit == 1) && (value > 33))
            value = (float) 33.0;

        Intent intent = new Intent("com.Health2Sync.SDK.Meter.HandelMsg");
        intent.putExtra("COMMAND", command);
        intent.putExtra("PARAM", 0);
        intent.putExtra("DateTime", recordTime);
        intent.putExtra("Value", value);
        intent.putExtra("Unit", valueUnit);
        intent.putExtra("Status", status);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

        logger.info("Record", "R[" + recordTime + "][" + value + "][" + valueUnit + "]S[" + status + "]");
    }
}
