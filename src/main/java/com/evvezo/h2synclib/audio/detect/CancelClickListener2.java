/*
 * Receives decoded frames from the four decoders on the handler's thread and updates
 * AutoDetector's statistics for controller.currentPattern. A frame is used only when messages are
 * not ignored, it has at least 8 bytes, and the low nibble of its first byte is 0. Byte 7 then
 * picks the case. Case 8 counts a hit and records the sender's current bitLength, and both cases
 * post a comment and count the message for the decoder that sent it.
 */
package com.evvezo.h2synclib.audio.detect;

import android.os.Handler;
import android.os.Message;

class CancelClickListener2 extends Handler {
    final AutoDetector controller;

    CancelClickListener2(AutoDetector controller) {
        this.controller = controller;
    }

    // msg.what is the number (1-4) of the decoder that received the message
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        int index = msg.what;
        byte[] data = (byte[]) msg.obj;

        if (controller.ignoreMessages || data == null || data.length < 8) {
            return;
        }

        // Only the low four bits select the command, so 0x10 and 0x20 are also treated as command
        // 0.
        int command = data[0] & 0x0F;
        switch (command) {
            case 0: {
                switch (data[7]) {
                    case 8: {
                        controller.hitCounts[controller.currentPattern]++;
                        // firstBits keeps the bitLength of the first hit for this pattern, with
                        // zero meaning no hit yet. lastBits is overwritten on every hit, and
                        // bitSums accumulates them.
                        if (controller.firstBits[controller.currentPattern] == 0) {
                            controller.firstBits[controller.currentPattern] = controller.patternSender.bitLength;
                        }
                        controller.lastBits[controller.currentPattern] = controller.patternSender.bitLength;
                        controller.bitSums[controller.currentPattern] += controller.patternSender.bitLength;
                        controller.sendComment(7, 195, index + " : " + controller.decodeText(data, 2));
                        // what is 1 to 4, so index - 1 is the decoder's slot in messageCounts.
                        controller.messageCounts[index - 1]++;
                        break;
                    }
                    case 6: {
                        controller.sendComment(7, 195, index + "" + controller.decodeText(data, 3));
                        controller.messageCounts[index - 1]++;
                        break;
                    }
                }
                break;
            }
        }
    }
}
