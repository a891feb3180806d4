package com.quasario.merchant.Retrofit.Modals;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the LoginAuthentication response. STATUS is "True" on success, "force" when the
 * terminal is signed in on another device, anything else on failure; OUTCOME_MSG carries the text
 * to show for the last two. The ids arrive as strings.
 */
public class SigninData {

    @SerializedName("STATUS")
    @Expose
    String status;

    @SerializedName("OUTCOME_MSG")
    @Expose
    String outcomeMsg;

    @SerializedName("MERCHANT_ID")
    @Expose
    String merchantId;

    @SerializedName("OUTLET_ID")
    @Expose
    String outletId;

    @SerializedName("STAFF_ID")
    @Expose
    String staffId;

    public String getStatus() {
        return status;
    }

    public String getOutcomeMsg() {
        return outcomeMsg;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getOutletId() {
        return outletId;
    }

    public String getStaffId() {
        return staffId;
    }
}
