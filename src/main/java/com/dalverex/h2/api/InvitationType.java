/*
 * Invitation kinds, each carrying the string getValue returns, e.g. EMAIL gives "invitee_email".
 */
package com.dalverex.h2.api;

public enum InvitationType {

    CODE("invitation_code"), EMAIL("invitee_email"), PHONE("invitee_phone"), QRCODE("qrcode_identify");

    private String value;

    InvitationType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
