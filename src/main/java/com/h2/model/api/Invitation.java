/*
 * Describes a partner invitation: the constructor sets type, clinic id, affiliate id and endpoint,
 * and the other fields (name, message, identification label and rule, payment flag and service
 * plans) come from JSON. MessageHelper turns a map of server message fields into a user-facing
 * error, checking "clinic", "affiliate" and "invite_code" in that order and returning the first
 * match, or null.
 */
package com.h2.model.api;

import com.dalverex.h2.model.payment.ServicePlan;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.h2.util.ResourceUtils;
import com.evvezo.cn.android.h2syncapp.R;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class Invitation implements Serializable {

    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("identify_rule")
    private String identifyRule;

    /**
     * Stays false when the JSON has no "payment_required" key.
     */
    @Expose
    @SerializedName("payment_required")
    private boolean isPaymentRequired;

    @Expose
    @SerializedName("plans")
    private List<ServicePlan> planList;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("identify_label")
    private String identifyLabel;

    /**
     * clinicId and affiliateId are 0 when not set by the constructor or the JSON.
     */
    @Expose
    @SerializedName("clinic_id")
    private int clinicId;

    @Expose
    @SerializedName("affiliate_id")
    private int affiliateId;

    @Expose
    @SerializedName("endpoint")
    private String endpoint;

    public Invitation(String type, int clinicId, int affiliateId, String endpoint) {
        this.type = type;
        this.clinicId = clinicId;
        this.affiliateId = affiliateId;
        this.endpoint = endpoint;
    }

    public String getType() {
        return type;
    }

    public String getIdentifyRule() {
        return identifyRule;
    }

    public boolean isPaymentRequired() {
        return isPaymentRequired;
    }

    public List<ServicePlan> getPlanList() {
        return planList;
    }

    public String getName() {
        return name;
    }

    public String getMessage() {
        return message;
    }

    public String getIdentifyLabel() {
        return identifyLabel;
    }

    public int getClinicId() {
        return clinicId;
    }

    public int getAffiliateId() {
        return affiliateId;
    }

    public String getEndpoint() {
        return endpoint;
    }

    /**
     * planList goes through List.toString, so each ServicePlan appears by its own toString, not a
     * logString.
     */
    public String logString() {
        return "Invitation{" +
                "type='" + type + '\'' +
                ", identifyRule='" + identifyRule + '\'' +
                ", isPaymentRequired=" + isPaymentRequired +
                ", planList=" + planList +
                ", name='" + name + '\'' +
                ", message='" + message + '\'' +
                ", identifyLabel='" + identifyLabel + '\'' +
                ", clinicId=" + clinicId +
                ", affiliateId=" + affiliateId +
                ", endpoint='" + endpoint + '\'' +
                '}';
    }

    public static class MessageHelper {
        /**
         * Each entry becomes text through String.valueOf, so a null value reads "null", and is
         * matched by substring: a clinic value containing "already_join_this_clinic" returns
         * already_partners before the other keys are looked at. No matching key or text gives
         * null; messages itself must be non-null.
         */
        public static String getError(Map<String, Object> messages) {
            if (messages.containsKey("clinic")) {
                String clinicStatus = String.valueOf(messages.get("clinic"));
                if (clinicStatus.contains("already_join_this_clinic")) {
                    return ResourceUtils.getString(R.string.already_partners);
                }
            }
            if (messages.containsKey("affiliate")) {
                String affiliateStatus = String.valueOf(messages.get("affiliate"));
                if (affiliateStatus.contains("already_join_this_affiliate")) {
                    return ResourceUtils.getString(R.string.already_partners);
                }
            }
            if (messages.containsKey("invite_code")) {
                String invitationStatus = String.valueOf(messages.get("invite_code"));
                // "invalid" anywhere in the invite_code text maps to the confirmation error.
                if (invitationStatus.contains("invalid")) {
                    return ResourceUtils.getString(R.string.invitation_confirm_error);
                }
            }

            return null;
        }
    }
}
