/*
 * Generates square-wave audio for playback: a continuous carrier tone and, on request, a framed
 * message encoded into frameBuffer. sendMessage builds a frame with a header, the data and an XOR
 * checksum, and buildSignal turns it into samples. PatternThread plays the frame only once sending
 * is set to true, then returns to the carrier. setPattern switches between two phase-shifted
 * variants of the tone and sync table, and bitLength sets how many sync samples come before each
 * byte. start launches one PatternThread, and stop only clears running.
 */
package com.evvezo.h2synclib.audiosync;

import android.media.AudioFormat;
import android.media.AudioTrack;

import com.evvezo.h2synclib.model.DebugLog;
import com.evvezo.h2synclib.model.PhonePattern;

public class MeterPatternSender {
    /**
     * Number of sourceTable samples written before each byte. It must not exceed 50, the size of
     * sourceTable, or the copy in buildSignal throws.
     */
    public int bitLength;
    public boolean running;
    /**
     * Callers set this to request playback of frameBuffer, and PatternThread clears it after the
     * last block.
     */
    public boolean sending;
    short[] tone;
    short[] frameBuffer;
    short[] writeBuffer;
    int bufferSize;
    /**
     * Sample count of the encoded frame. Zero means there is nothing to play.
     */
    int sendLength;
    private PhonePattern pattern;
    private short[] sourceTable;
    private PatternThread thread;
    AudioTrack audioTrack;
    DebugLog logger;

    public MeterPatternSender() {
        logger = new DebugLog();
        bitLength = 31;
        running = false;
        sending = false;

        // Minimum output buffer in bytes for 48000 Hz mono 16-bit audio. It is used directly as
        // the short count for tone, writeBuffer and each block PatternThread writes.
        bufferSize = AudioTrack.getMinBufferSize(48000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        logger.info("Control", "sendMessage MinbufferSize = " + bufferSize);

        sourceTable = new short[50];
        tone = new short[bufferSize];
        writeBuffer = new short[bufferSize];

        // Frame buffer is a whole number of output buffers holding at least 12336 samples
        int n = 0;
        // With bufferSize 3840 the loop stops at 15360, four buffers. With 4096 it stops at 16384.
        do {
            n += bufferSize;
        } while (12336 > n);
        frameBuffer = new short[n];

        if (tone == null || frameBuffer == null || writeBuffer == null) {
            logger.warn("Control", "sendMessage alloc memory fail");
            tone = null;
            return;
        }

        initPattern01();
    }

    public void setPattern(PhonePattern pattern) {
        this.pattern = pattern;
        switch (this.pattern) {
            case PHONE_PATTERN_01: {
                initPattern01();
                break;
            }
            case PHONE_PATTERN_02: {
                initPattern02();
                break;
            }
            // Any other pattern leaves tone and the sync table unchanged and only resets bitLength
            // to 31. Patterns 01 and 02 keep the current bitLength.
            default: {
                bitLength = 31;
                break;
            }
        }
    }

    // Square tone with a 16-sample period and a sync table with an 11-sample period
    private void initPattern01() {
        for (int i = 0; i < bufferSize; ++i) {
            // 0.3927 is 2π/16. Only the sign of the sine is kept, so every sample is full scale,
            // either 32767 or -32768.
            double r = Math.sin(0.39269908169872414 * i) * 32767.0;
            tone[i] = (short) (r >= 0.0 ? 32767 : -32768);
        }

        for (int j = 0; j < this.sourceTable.length; ++j) {
            // 0.5712 is 2π/11. The table starts one sample into the wave, and entry 0 is then
            // forced high.
            double r2 = Math.sin(0.5711986642890533 * (j + 1)) * 32767.0;
            this.sourceTable[j] = (short) (r2 >= 0.0 ? 32767 : -32768);
        }

        this.sourceTable[0] = 32767;
    }

    // Same as pattern 01 with both waves phase-shifted
    private void initPattern02() {
        for (int i = 0; i < this.bufferSize; ++i) {
            // The offset of 8 shifts the tone by half a period, and j + 4 starts the sync table
            // three samples later than in pattern 01.
            double r = Math.sin(0.39269908169872414 * (i + 8)) * 32767.0;
            this.tone[i] = (short) (r >= 0.0 ? 32767 : -32768);
        }

        for (int j = 0; j < this.sourceTable.length; ++j) {
            double r2 = Math.sin(0.5711986642890533 * (j + 4)) * 32767.0;
            this.sourceTable[j] = (short) (r2 >= 0.0 ? 32767 : -32768);
        }

        this.sourceTable[0] = 32767;
    }

    // The last byte of the frame is the XOR checksum of all preceding bytes
    private char[] buildFrame(int command, char[] data, int paramLength, char flags) {
        // Frame layout: bytes 0 and 1 hold the command, high byte first; byte 2 holds paramLength
        // + 6; bytes 3 and 5 are zero; byte 4 holds flags; data starts at byte 6, and the checksum
        // comes last. With paramLength 2 the frame has 9 bytes and byte 2 is 8.
        char[] frame = new char[paramLength + 6 + 1];
        frame[0] = (char) (command >> 8 & 0xFF);
        frame[1] = (char) (command & 0xFF);
        frame[2] = (char) (paramLength + 6);
        frame[4] = flags;
        System.arraycopy(data, 0, frame, 6, paramLength);
        String text = "Send (Lens=" + frame.length + "";
        for (int i = 0; i < frame.length - 1; i++) {
            // The checksum slot starts at zero, so folding each earlier byte into it leaves their
            // XOR. For example, the bytes 1, 2 and 8 give 0x0B.
            frame[frame.length - 1] = (char) (frame[frame.length - 1] ^ frame[i]);
            text += "" + Integer.toHexString(frame[i] & 0xFF) + ",";
        }
        text += "" + Integer.toHexString(frame[frame.length - 1] & 0xFF) + "";
        logger.info("AudioSync", text);
        return frame;
    }

    /**
     * Same layout as the four-argument builder, except that byte 5 carries altFlags.
     */
    private char[] buildFrame(int command, char[] data, int paramLength, char flags, char altFlags) {
        char[] frame = new char[paramLength + 6 + 1];
        frame[0] = (char) (command >> 8 & 0xFF);
        frame[1] = (char) (command & 0xFF);
        frame[2] = (char) (paramLength + 6);
        frame[4] = flags;
        frame[5] = altFlags;
        System.arraycopy(data, 0, frame, 6, paramLength);
        String text = "Send-ReadAll (Lens=" + frame.length + "";
        for (int i = 0; i < frame.length - 1; i++) {
            frame[frame.length - 1] = (char) (frame[frame.length - 1] ^ frame[i]);
            text += "" + Integer.toHexString(frame[i] & 0xFF) + ",";
        }
        text += "" + Integer.toHexString(frame[frame.length - 1] & 0xFF) + "";
        logger.info("AudioSync", text);
        return frame;
    }

    /**
     * Builds the frame and encodes it into frameBuffer. Nothing is played until the caller sets
     * sending.
     */
    public void sendMessage(int command, char[] data, int paramLength, char flags, char altFlags) {
        char[] frame = buildFrame(command, data, paramLength, flags, altFlags);
        buildSignal(frame);
    }

    public void sendMessage(int command, char[] data, int paramLength, char flags) {
        char[] frame = buildFrame(command, data, paramLength, flags);
        buildSignal(frame);
    }

    public void sendMessage(int command, char[] data, int paramLength) {
        // Sends with flags 0, and byte 5 stays zero.
        char[] frame = buildFrame(command, data, paramLength, '\0');
        buildSignal(frame);
    }

    // Each byte is encoded as a sync pulse, 8 data bits (least significant first),
    // a parity bit and a run of plain tone
    public void buildSignal(char[] data) {
        sendLength = 0;
        // A full tone buffer goes in first, so the 64 samples before the first byte are carrier.
        System.arraycopy(tone, 0, frameBuffer, 0, tone.length);

        int pos = 64;
        for (int i = 0; i < data.length; i++) {
            // Each byte takes bitLength + 224 samples, which is 255 at the default of 31. Once
            // fewer than 257 samples remain, encoding stops and sendLength stays 0, so nothing is
            // played.
            if (frameBuffer.length < pos + 257) {
                logger.warn("AudioSync", "sendCommand too large");
                return;
            }

            System.arraycopy(sourceTable, 0, frameBuffer, pos, bitLength);
            pos += bitLength;

            int parity = 0;
            for (int bit = 7; bit >= 0; bit--) {
                // Shifting left by bit and masking 0x80 picks bit 7 - bit, so bits are written
                // least significant first. For 0x05 the first two bits written are 1 and then 0.
                int dataBit = data[i] << bit & 0x80;
                if (dataBit == 128) {
                    // A 1 is 16 tone samples from phase 0, and a 0 is the same tone taken from
                    // offset 8, half a period later.
                    System.arraycopy(tone, 0, frameBuffer, pos, 16);
                    parity ^= 1;
                } else {
                    System.arraycopy(tone, 8, frameBuffer, pos, 16);
                }
                pos += 16;
            }

            // The parity bit is 1 when the byte has an odd number of ones, making the total even.
            if (parity == 1) {
                System.arraycopy(tone, 0, frameBuffer, pos, 16);
            } else {
                System.arraycopy(tone, 8, frameBuffer, pos, 16);
            }
            pos += 16;

            // 80 samples of carrier separate each byte from the next.
            System.arraycopy(tone, 0, frameBuffer, pos, 80);
            pos += 80;
        }

        // When the frame spans more than one buffer, tone pads it to the next bufferSize boundary,
        // so PatternThread's whole-buffer writes end in carrier. A frame that fits in one buffer
        // is already padded by the initial tone copy.
        if (pos > bufferSize) {
            System.arraycopy(tone, 0, frameBuffer, pos, bufferSize - (pos % bufferSize));
        }

        // sendLength excludes the padding, and PatternThread compares its block position against
        // it.
        sendLength = pos;
    }

    /**
     * running stops a second thread from starting while one is active.
     */
    public void start() {
        if (!running) {
            running = true;
            thread = new PatternThread(this);
            thread.start();
        }
    }

    public void stop() {
        running = false;
    }
}
