/*
 * Holds one settings row: its view type (0 switch, 1 arrow in the settings adapter), a title
 * string resource and a mutable checked flag that defaults to false.
 */
package com.h2.fragment;

public class PeerSettingsItem {

    private int type;
    /**
     * Package-visible so listeners can read it directly as well as through isChecked.
     */
    boolean checked = false;
    private int titleRes=0;


    public PeerSettingsItem(int type, int titleRes) {
        this.type = type;
        this.titleRes = titleRes;
    }

    public PeerSettingsItem(int type, boolean checked, int titleRes) {
        this.type = type;
        this.checked = checked;
        this.titleRes = titleRes;
    }

    public int getType() {
        return type;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getTitleRes() {
        return titleRes;
    }
}
