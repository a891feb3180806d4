package com.quasario.merchant.Retrofit.Modals;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the LogoutMTAApp response. Callers only check whether STATUS is "True".
 */
public class SignoutData {

    @SerializedName("STATUS")
    @Expose
    String status;

    public String getStatus() {
        return status;
    }
}
