/*
 * Holds the display-settings reply of a web request. Gson fills each field from the JSON key named
 * in its @SerializedName, and the getters and setters only pass values through. Every value is a
 * String except STAFF_VERIFY, which is an int. A key absent from the JSON therefore leaves null in
 * the String fields and 0 in staff_verify.
 */
package com.quasario.merchant.Retrofit.Modals;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MerchantDetails {

@SerializedName("STATUS")
@Expose
 String status;


    @SerializedName("BACKGROUND_IMAGE_URL")
    @Expose
     String backgroundImageUrl;
    @SerializedName("LOGO_URL")
    @Expose
     String logoUrl;
    @SerializedName("TEXT_TO_DISPLAY")
    @Expose
     String title;
    @SerializedName("LOGO_DISPLAY")
    @Expose
     String logoDisplay;
    @SerializedName("IS_TEXT_DISPLAY")
    @Expose
     String txtDisplay;
    @SerializedName("IS_SPIN_WHEEL")
    @Expose
     String spinWheelDisplay;
    @SerializedName("COUNTRY_SHORT_CODE")
    @Expose
     String countryCodeName;
    @SerializedName("TEXT_COLOR")
    @Expose
     String textColor;

    /**
     * Gson reads this key as a number, and a quoted numeric string such as "1" converts as well. A
     * non-numeric value makes parsing fail with a JsonSyntaxException.
     */
    @SerializedName("STAFF_VERIFY")
    @Expose
     int staff_verify;


    public int getStaff_verify() {
        return staff_verify;
    }

    public void setStaff_verify(int staff_verify) {
        this.staff_verify = staff_verify;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getBackgroundImageUrl() {
        return backgroundImageUrl;
    }

    public void setBackgroundImageUrl(String backgroundImageUrl) {
        this.backgroundImageUrl = backgroundImageUrl;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLogoDisplay() {
        return logoDisplay;
    }

    public void setLogoDisplay(String logoDisplay) {
        this.logoDisplay = logoDisplay;
    }

    public String getTxtDisplay() {
        return txtDisplay;
    }

    public void setTxtDisplay(String txtDisplay) {
        this.txtDisplay = txtDisplay;
    }

    public String getSpinWheelDisplay() {
        return spinWheelDisplay;
    }

    public void setSpinWheelDisplay(String spinWheelDisplay) {
        this.spinWheelDisplay = spinWheelDisplay;
    }

    public String getCountryCodeName() {
        return countryCodeName;
    }

    public void setCountryCodeName(String countryCodeName) {
        this.countryCodeName = countryCodeName;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public String getForceLogout() {
        return forceLogout;
    }

    public void setForceLogout(String forceLogout) {
        this.forceLogout = forceLogout;
    }

    /**
     * Gson ignores field order, so declaring this key below its accessors still maps FORCE_LOGOUT
     * like the others. The value is kept as raw text rather than a boolean.
     */
    @SerializedName("FORCE_LOGOUT")
    @Expose
     String forceLogout;

    /**
     * The field is named after its JSON key rather than in camel case, and its getter and setter
     * keep the same spelling.
     */
    @SerializedName("STAFF_CODE")
    @Expose
     String STAFF_CODE;

    public String getSTAFF_CODE() {
        return STAFF_CODE;
    }

    public void setSTAFF_CODE(String STAFF_CODE) {
        this.STAFF_CODE = STAFF_CODE;
    }
}
