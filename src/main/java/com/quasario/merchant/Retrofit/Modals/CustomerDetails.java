package com.quasario.merchant.Retrofit.Modals;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one entry of CUSTOMER_LIST in the searchforname response. The consumer id is
 * kept as a string, since it is passed on as text to the consumer page.
 */
public class CustomerDetails {

    @SerializedName("CONSUMER_ID")
    @Expose
    String consumerId;

    @SerializedName("CONSUMER_NAME")
    @Expose
    String consumerName;

    @SerializedName("CONSUMER_EMAIL")
    @Expose
    String consumerEmail;

    @SerializedName("CONSUMER_MOBILE")
    @Expose
    String consumerMobile;

    public String getConsumerId() {
        return consumerId;
    }

    public String getConsumerName() {
        return consumerName;
    }

    public String getConsumerEmail() {
        return consumerEmail;
    }

    public String getConsumerMobile() {
        return consumerMobile;
    }
}
