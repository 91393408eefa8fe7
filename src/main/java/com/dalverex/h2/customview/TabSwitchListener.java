/*
 * Notified when the user switches between the sent and received tabs.
 */
package com.dalverex.h2.customview;

public interface TabSwitchListener {

    public void onSentSelected();

    public void onReceivedSelected();
}
