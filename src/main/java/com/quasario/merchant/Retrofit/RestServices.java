/*
 * Declares the four form-encoded POST calls the app makes to its server. Retrofit builds the
 * implementation from these annotations and sends each @Field as one name=value pair in the
 * request body. It turns the reply into the declared model through the converter of the Retrofit
 * instance that creates it. Every call sends the same four device fields first (type, token, name,
 * software version), then the ids the endpoint needs, then a merchant language id. Each returned
 * Call runs once, through execute() or enqueue().
 */
package com.quasario.merchant.Retrofit;

import com.quasario.merchant.Retrofit.Modals.CustomerData;
import com.quasario.merchant.Retrofit.Modals.MerchantDetails;
import com.quasario.merchant.Retrofit.Modals.SigninData;
import com.quasario.merchant.Retrofit.Modals.SignoutData;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface RestServices {

    /**
     * Signs in by terminal id and terminal password, and the reply is parsed into SigninData. The
     * path is relative, so it resolves against the base URL the Retrofit instance is built with.
     */
    @FormUrlEncoded
    @POST("LoginAuthentication")
    Call<SigninData> MerchantSignin(@Field("device_type") String device_type,
                                    @Field("device_token") String device_token,
                                    @Field("device_name") String device_name,
                                    @Field("software_version") String software_version,
                                    @Field("terminal_id") String terminal_id,
                                    @Field("terminal_pwd") String terminal_pwd,
                                    @Field("login_status") String login_status,
                                    @Field("merchant_lang_id") String merchant_lang_id);



    /**
     * Signs out by staff id and outlet id instead of terminal credentials.
     */
    @FormUrlEncoded
    @POST("LogoutMTAApp")
    Call<SignoutData> MerchantSignout(@Field("device_type") String device_type,
                                    @Field("device_token") String device_token,
                                    @Field("device_name") String device_name,
                                    @Field("software_version") String software_version,
                                    @Field("staff_id") String staff_id,
                                    @Field("outlet_id") String outlet_id,
                                    @Field("merchant_lang_id") String langId);

    /**
     * search_param carries the text to look up and is sent with the merchant, staff and outlet
     * ids. The reply is parsed into CustomerData.
     */
    @FormUrlEncoded
    @POST("searchforname")
    Call<CustomerData> getCustomerDetails(@Field("device_type") String device_type,
                                           @Field("device_token") String device_token,
                                           @Field("device_name") String device_name,
                                           @Field("sotware_version") String software_version,
                                           @Field("merchant_id") String merchant_id,
                                           @Field("staff_id") String staff_id,
                                           @Field("outlet_id") String outlet_id,
                                           @Field("search_param") String search_param,
                                           @Field("merchant_lang_id") String merchant_lang_id);


    /**
     * Returns the settings that MerchantDetails maps, such as logo and background URLs, text
     * colour and the FORCE_LOGOUT flag.
     */
    @FormUrlEncoded
    @POST("GetDisplaySettings")
    Call<MerchantDetails> getMerchantDetails(@Field("device_type") String device_type,
                                           @Field("device_token") String device_token,
                                           @Field("device_name") String device_name,
                                           @Field("sotware_version") String software_version,
                                           @Field("merchant_id") String merchant_id,
                                           @Field("staff_id") String staff_id,
                                           @Field("outlet_id") String outlet_id,
                                            @Field("merchant_lang_id") String langId);
}
