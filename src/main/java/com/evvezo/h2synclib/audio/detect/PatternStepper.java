/*
 * Drives the detection sweep as a step that reposts itself on stepHandler. Each run does one of
 * four things: it waits, it raises the sender's bitLength by one and sends a no-data signal, it
 * switches to the next send pattern, or, once every pattern is done, it asks the controller for
 * the best entry. It then reports that entry, or the log path if none is chosen, and stops the
 * controller. The sweep continues only while patternSender is running; stopping the sender ends it
 * at the next step.
 */
package com.evvezo.h2synclib.audio.detect;

import com.evvezo.h2synclib.model.PhonePattern;

class PatternStepper implements Runnable {

    final AutoDetector controller;

    PatternStepper(AutoDetector controller) {
        this.controller = controller;
    }

    // Sweeps the sync length for each send pattern, then reports the best result
    @Override
    public void run() {
        if (controller.patternSender == null || !controller.patternSender.running) {
            controller.stepHandler.removeCallbacks(controller.patternStep);
            return;
        }

        // While waitCount is below 20, each step only reposts itself after 500 ms, which is about
        // 10 s if the count starts at zero.
        if (controller.waitCount++ < 20) {
            controller.stepHandler.postDelayed(controller.patternStep, 500L);
            return;
        }

        controller.stepHandler.removeCallbacks(controller.patternStep);

        // The post-increment compares the old length. With firstBitLimit 40 and bitLength 38, this
        // step sends at 39, the next at 40, and the one after that finds 40 not below 40 and moves
        // on, leaving bitLength at 41.
        if (controller.patternSender.bitLength++ < controller.firstBitLimit) {
            controller.logger.warn("SyncCable", "BitsLen:" + controller.patternSender.bitLength + " ValidData =");
            controller.sendComment(7, 193, "BitsLen:" + controller.patternSender.bitLength);
            controller.sendSignal(0, controller.noData);
            controller.stepHandler.postDelayed(controller.patternStep, 1200L);
            return;
        }

        if (controller.patternIndex < controller.patternCount) {
            controller.logger.warn("SyncCable", "------------- >pattern = " + controller.patternIndex);
            // currentPattern is set before the sweep so that the message handler credits hits to
            // this pattern.
            controller.currentPattern = controller.patternIndex;
            // Indexes 0 and 1 switch the sender to the normal or inverted pattern. Any other index
            // below patternCount keeps the current pattern but still starts a new sweep.
            switch (controller.patternIndex) {
                case 0: {
                    controller.sendComment(7, 195, "---> pattern : normal <---");
                    controller.patternSender.setPattern(PhonePattern.PHONE_PATTERN_01);
                    break;
                }
                case 1: {
                    controller.sendComment(7, 195, "---> pattern : Invert <---");
                    controller.patternSender.setPattern(PhonePattern.PHONE_PATTERN_02);
                    break;
                }
            }
            // Restarting at patternBitLimit makes the following steps sweep bitLength from there
            // up to firstBitLimit under the new pattern.
            controller.patternSender.bitLength = controller.patternBitLimit;
            controller.patternIndex++;
            controller.stepHandler.postDelayed(controller.patternStep, 100L);
            return;
        }

        PatternEntry result = controller.selectPattern();
        if (result == null) {
            controller.sendLogPath(7, 209, controller.logPath);
        } else {
            controller.sendResult(7, 208, result.getMsg, result.sendCmd, result.startBit);
        }

        controller.stepHandler.removeCallbacks(controller.patternStep);
        controller.stop();
    }
}
