/*
 * A plain value holder for the fields of a scanned code. Each setter stores its argument unchanged
 * and each getter returns it, with no checks or conversions. The int fields start at 0 and the
 * Strings at null until set, so a reader can't tell an unset int from a real 0. toString lists
 * every field and prints unset strings as the text "null".
 */
package com.quasario.merchant.Scanner;

public class Decode {

    /**
     * cardType and programId are the only text fields among these; the rest are ints.
     */
    private String cardType;
    private int programType;
    private int consumerId;
    private int memberId;
    private int deviceTokenId;
    private String programId;
    /**
     * Stored as given; nothing in this class computes it or checks it against the other fields.
     */
    private int crc;
    private int qrId;
    private int cardLevel;
    private int countryId;
    private int languageId;
    private int appId;
    private int myId;
    private int deviceType;

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public int getProgramType() {
        return programType;
    }

    public void setProgramType(int programType) {
        this.programType = programType;
    }

    public int getConsumerId() {
        return consumerId;
    }

    public void setConsumerId(int consumerId) {
        this.consumerId = consumerId;
    }

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public int getDeviceTokenId() {
        return deviceTokenId;
    }

    public void setDeviceTokenId(int deviceTokenId) {
        this.deviceTokenId = deviceTokenId;
    }

    public String getProgramId() {
        return programId;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    public int getCrc() {
        return crc;
    }

    public void setCrc(int crc) {
        this.crc = crc;
    }

    public int getQrId() {
        return qrId;
    }

    public void setQrId(int qrId) {
        this.qrId = qrId;
    }

    public int getCardLevel() {
        return cardLevel;
    }

    public void setCardLevel(int cardLevel) {
        this.cardLevel = cardLevel;
    }

    public int getCountryId() {
        return countryId;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public int getLanguageId() {
        return languageId;
    }

    public void setLanguageId(int languageId) {
        this.languageId = languageId;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public int getMyId() {
        return myId;
    }

    public void setMyId(int myId) {
        this.myId = myId;
    }

    /**
     * The accessor names spell it "Devicetype" while the field is deviceType, so bean-style
     * introspection sees the property as "devicetype".
     */
    public int getDevicetype() {
        return deviceType;
    }

    public void setDevicetype(int devicetype) {
        this.deviceType = devicetype;
    }

    /**
     * Both gift-voucher fields are Strings declared after the accessors above. Java allows this,
     * so their position changes neither initialization nor access.
     */
    private String giftVoucherSelectedQunatity;

    public String getGiftVoucherSelectedQunatity() {
        return giftVoucherSelectedQunatity;
    }

    public void setGiftVoucherSelectedQunatity(String giftVoucherSelectedQunatity) {
        this.giftVoucherSelectedQunatity = giftVoucherSelectedQunatity;
    }

    public String getGiftVoucherorderId() {
        return giftVoucherorderId;
    }

    public void setGiftVoucherorderId(String giftVoucherorderId) {
        this.giftVoucherorderId = giftVoucherorderId;
    }

    private String giftVoucherorderId;

    /**
     * Builds the text by concatenation in field order. Only cardType and programId are quoted, and
     * the two gift-voucher values appear under the labels voucherQuantity and orderId. Example: a
     * fresh object prints cardType='null', programType=0, … voucherQuantity=null, orderId=null.
     */
    @Override
    public String toString() {
        return "Decode{" +
                "cardType='" + cardType + '\'' +
                ", programType=" + programType +
                ", consumerId=" + consumerId +
                ", memberId=" + memberId +
                ", deviceTokenId=" + deviceTokenId +
                ", programId='" + programId + '\'' +
                ", crc=" + crc +
                ", qrId=" + qrId +
                ", cardLevel=" + cardLevel +
                ", countryId=" + countryId +
                ", languageId=" + languageId +
                ", appId=" + appId +
                ", myId=" + myId +
                ", deviceType=" + deviceType +
                ", voucherQuantity=" + giftVoucherSelectedQunatity +
                ", orderId=" + giftVoucherorderId +
                '}';
    }
}
