package com.evvezo.devices;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;

/**
 * Stand-in for the audio-jack form of the sync cable (a device, not rebuilt): the other end of the
 * phone's headset plug. It hears the phone's output and answers on the phone's microphone input,
 * handing the frames to the cable ({@link SyncCable}).
 * <p>
 * Phone to cable, 48 kHz: each byte is a sync burst (a square wave of period about 11 samples),
 * then eight data bits, least significant first, and a parity bit (1 for an odd count of ones),
 * each 16 samples of the period-16 carrier (from its phase 0 for 1, phase 8 for 0), then carrier. The
 * cable takes a byte only when its sync burst lasts {@link #syncMin} to {@link #syncMax} samples.
 * <p>
 * Cable to phone, 44.1 kHz: "$H2S", the frame and the XOR of the frame's bytes, each byte as a
 * low start bit and ten cells (eight data bits least significant first, parity, a 1 stop bit) of
 * {@link #CELL} samples with a level change at every cell start and one more mid-cell for a 1.
 */
public class AudioCablePeer {

    static final int CELL = 25;
    private static final short HIGH = 20000;
    private static final short LOW = -20000;

    public final SyncCable cable;
    /** The sync burst lengths the cable takes, in samples of the phone's output. */
    public int syncMin = 30;
    public int syncMax = 34;

    // phone to cable
    private short[] heard = new short[4096];
    private int heardCount;
    private final ByteArrayOutputStream frame = new ByteArrayOutputStream();
    private long samplesSinceByte;

    // cable to phone
    private final ArrayDeque<Short> speech = new ArrayDeque<>();

    public AudioCablePeer(SyncCable cable) {
        this.cable = cable;
    }

    /** Samples the phone played. */
    public synchronized void hear(short[] samples, int offset, int count) {
        if (heardCount + count > heard.length) {
            short[] bigger = new short[Math.max(heard.length * 2, heardCount + count)];
            System.arraycopy(heard, 0, bigger, 0, heardCount);
            heard = bigger;
        }
        System.arraycopy(samples, offset, heard, heardCount, count);
        heardCount += count;
        samplesSinceByte += count;
        if (samplesSinceByte > 4800) {
            frame.reset();
        }
        decodeBytes();
    }

    /** Fills the phone's microphone input: the queued reply, else silence. */
    public synchronized int speak(short[] buffer, int offset, int count) {
        for (int i = 0; i < count; i++) {
            Short sample = speech.poll();
            buffer[offset + i] = sample == null ? 0 : sample;
        }
        return count;
    }

    private static boolean high(short sample) {
        return sample >= 0;
    }

    private int runLength(int start) {
        int end = start;
        while (end < heardCount && high(heard[end]) == high(heard[start])) {
            end++;
        }
        return end - start;
    }

    /** Finds sync bursts in what was heard and reads the bytes after them. */
    private void decodeBytes() {
        int position = 0;
        while (true) {
            // a burst: a short run after a long one
            int start = -1;
            int i = position;
            while (i < heardCount) {
                int run = runLength(i);
                if (i + run >= heardCount) {
                    break;
                }
                if (run >= 7 && runLength(i + run) <= 6) {
                    start = i + run;
                    break;
                }
                i += run;
            }
            if (start < 0 || start + syncMax + 9 * 16 > heardCount) {
                // wait for more, from the long run before the burst
                position = i;
                break;
            }
            Integer value = null;
            int sync = syncMin;
            for (; sync <= syncMax && value == null; sync++) {
                value = readByte(start + sync);
            }
            if (value != null) {
                samplesSinceByte = heardCount - start;
                onByte(value);
                position = start + sync + 9 * 16;
            } else {
                position = start;
            }
        }
        System.arraycopy(heard, position, heard, 0, heardCount - position);
        heardCount -= position;
    }

    /** Whether the carrier, sign(sin(i pi / 8)) as the phone computes it, is high at sample i. */
    private static boolean carrier(int i) {
        return Math.sin(0.39269908169872414 * i) >= 0.0;
    }

    /**
     * Nine symbols from the offset, each the carrier from its phase 0 (a 1) or phase 8 (a 0), with
     * the parity bit 1 for an odd count of ones; else null.
     */
    private Integer readByte(int offset) {
        int value = 0;
        int ones = 0;
        for (int k = 0; k < 9; k++) {
            int bit = -1;
            for (int phase = 0; phase <= 8 && bit < 0; phase += 8) {
                boolean match = true;
                for (int j = 0; j < 16 && match; j++) {
                    match = high(heard[offset + 16 * k + j]) == carrier(phase + j);
                }
                if (match) {
                    bit = phase == 0 ? 1 : 0;
                }
            }
            if (bit < 0) {
                return null;
            }
            if (k < 8) {
                value |= bit << k;
                ones += bit;
            } else if (bit != (ones & 1)) {
                return null;
            }
        }
        return value;
    }

    private void onByte(int value) {
        frame.write(value);
        byte[] bytes = frame.toByteArray();
        if (bytes.length >= 3 && bytes.length == (bytes[2] & 0xFF) + 1) {
            frame.reset();
            byte[] reply = cable.answer(bytes);
            if (reply != null) {
                say(reply);
            }
        }
    }

    /** Queues "$H2S", the reply and its check byte on the line. */
    private void say(byte[] reply) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] tag = "$H2S".getBytes(StandardCharsets.US_ASCII);
        out.write(tag, 0, tag.length);
        out.write(reply, 0, reply.length);
        byte check = 0;
        for (byte b : reply) {
            check ^= b;
        }
        out.write(check);
        for (byte b : out.toByteArray()) {
            sayByte(b & 0xFF);
        }
        for (int i = 0; i < 200; i++) {
            speech.add((short) 0);
        }
    }

    private void sayByte(int value) {
        level(HIGH, 40);
        level(LOW, CELL);
        short level = LOW;
        int ones = Integer.bitCount(value);
        for (int k = 0; k < 10; k++) {
            int bit = k < 8 ? (value >> k) & 1 : k == 8 ? ones & 1 : 1;
            level = level == HIGH ? LOW : HIGH;
            if (bit == 1) {
                level(level, CELL / 2);
                level = level == HIGH ? LOW : HIGH;
                level(level, CELL - CELL / 2);
            } else {
                level(level, CELL);
            }
        }
        level(level == HIGH ? LOW : HIGH, 4);
    }

    private void level(short level, int samples) {
        for (int i = 0; i < samples; i++) {
            speech.add(level);
        }
    }
}
