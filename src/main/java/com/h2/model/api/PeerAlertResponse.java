/*
 * Gson target for a response that carries alerts under the JSON key "bells" and the related users
 * under "users". Both getters return the stored lists themselves, and each list is null when its
 * key is missing.
 */
package com.h2.model.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PeerAlertResponse {
    @Expose
    @SerializedName("bells")
    private ArrayList<PeerAlert> alertArrayList;

    @Expose
    @SerializedName("users")
    private ArrayList<PeerSimpleUserInfo> userInfoArrayList;

    public ArrayList<PeerAlert> getAlertArrayList() {
        return this.alertArrayList;
    }

    public ArrayList<PeerSimpleUserInfo> getUserInfoArrayList() {
        return this.userInfoArrayList;
    }
}
