package com.quasario.merchant.Retrofit.Modals;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for the searchforname response. With STATUS "True", CUSTOMER_LIST holds the matching
 * customers and may be empty; if the key is absent Gson leaves the list null.
 */
public class CustomerData {

    @SerializedName("STATUS")
    @Expose
    String status;

    @SerializedName("CUSTOMER_LIST")
    @Expose
    List<CustomerDetails> customerList;

    public String getStatus() {
        return status;
    }

    public List<CustomerDetails> getCustomerList() {
        return customerList;
    }
}
