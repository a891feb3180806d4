/*
 * Keeps the app's session-wide state in public static fields that any class reads and writes
 * directly. These cover device and login details, the ids of the signed-in merchant, staff and
 * outlet, the selected settings, and numeric codes for card types and process modes.
 * SetCurrentProcess changes several of these values together. VerifyForceToLogout compares a push
 * payload with the stored outlet id and user name. All values start from these initializers in
 * each new process.
 */
package com.quasario.merchant.Util;

import android.media.MediaPlayer;

public class UpdateStatistics {

    public static String iOS_Merchant_CurrentDeviceType="";
    public static String iOS_Merchant_DeviceTypeAndroidMobile="7";
    public static String iOS_Merchant_DeviceTypeAndroidTablet="5";
    public static int iOS_CurrentProcessMode=0;

    public static String MERCHANT_DEVICE_TOKEN = "";
    public static String MERCHANT_USER_NAME = "";
    public static String MERCHANT_PASSWORD = "";
    public static String MERCHANT_COUNTRY_INDEX="0";
    public static String TIME_ZONE="";

    public static int iOS_Merchant_DeviceSize=0;

    public static String outlet_id;

    /**
     * Card type codes run from 1 to 13 here and from 15 to 17 below; as compile-time constants
     * they can serve as switch case labels.
     */
    public final static int iOS_CurrentCardType_SimpleVoucherCard = 1;
    public final static int iOS_CurrentCardType_WelcomeVoucherCard = 2;
    public final static int iOS_CurrentCardType_BirthdayVoucherCard = 3;

    public final static int iOS_CurrentCardType_SimpleMemberCard = 4 ;
    public final static int iOS_CurrentCardType_StoreCard = 5 ;
    public final static int iOS_CurrentCardType_1TierCard = 6 ;
    public final static int iOS_CurrentCardType_2TierCard = 7 ;
    public final static int iOS_CurrentCardType_TierVoucherCard = 8 ;
    public final static int iOS_CurrentCardType_NewsVoucher = 9 ;
    public final static int iOS_CurrentCardType_3TierCard = 10 ;

    public final static int iOS_CurrentCardType_3TierVisitCard1 = 11 ;
    public final static int iOS_CurrentCardType_3TierVisitCard2 = 12 ;
    public final static int iOS_CurrentCardType_AffiliateVocherCard = 13 ;

    public final static int CURRENT_CARD_TYPE_PUNCH_CARD = 15;
    public final static int CURRENT_CARD_TYPE_PACKAGE_CARD = 16;

    public final static int CURRENT_CARD_TYPE_GIFT_VOUCHER = 17;


    /**
     * Process-mode codes stored by SetCurrentProcess; 120 (NoTask) is the one mode that leaves
     * ScreenSaverMode unchanged.
     */
    public final static int iOS_Merchant_NoTask = 120;
    public final static int iOS_Merchant_LogoutNow = 200;

    public static String  iOS_currentConsumerDeviceTokenID="";


    public static boolean iOS_ResetCounter = true;
    public static String iOS_currentSignInMode = "0";

    public static int iOS_DeviceCameraMode = 1;

    public static int iOS_iCurrentProcess = 0;
    public static String APP_VERSION = "0.0.1";
    public static String iOS_currentDeviceName = "0.0.1";

    public static int consumer_id = 0;

    public static int iOS_RequestForceLogout = 0;

    public static String SELECTEDCAMERA =  "BACK";
    public static String SELECTEDACCESSSETTING =  "OFF" ;
    public static String SELECTEDLANGUAGE =  "English";
    /**
     * setLanguage in SharedPrefUtil overwrites this from the language name; the value is not saved
     * with the preferences.
     */
    public static String SELECTEDLANGUAGE_ID =  "1";

    public static boolean ScreenSaverMode = false;
    public static String PRINTERSTATUS = "CONNECT";

    public static int SCREEN_WIDTH = 0,SCREEN_HEIGHT = 0,ANDROID_VERSION = 0;

    public static boolean IsLogin = false;

    public static String  DEFAULT_SEARCH_TYPE = "1";

    public static String  merchant_id;
    public static String  staff_id;
    public static String  user_id;
    public static String  merchant_name;

    public static void updateOnMerchantLogout()
    {
        // Only the login flag is cleared; the merchant, staff, outlet and user ids keep their
        // values.
        IsLogin = false;

    }

    // Push parameters are ';'-separated: token, outlet id, merchant user name
    public static boolean VerifyForceToLogout(String push_params)
    {
        // Needs at least three fields: for example, "tok;12;bob" gives outlet "12" and user "bob".
        // Fewer fields give false, and a null argument throws NullPointerException.
        String[] paramArray = push_params.split(";");
        if (paramArray.length < 3) return false;
        String FCM_OutletID     = paramArray[1];
        String FCM_MerchantID   = paramArray[2];

        boolean isSuccess = false;

        // The comparison ignores case and skips the first field. outlet_id passes through
        // String.valueOf, so while it is null it compares as "null": payload "t;NULL;bob" with
        // user name "bob" returns true.
        if(FCM_OutletID.equalsIgnoreCase(String.valueOf(outlet_id)) && FCM_MerchantID.equalsIgnoreCase(MERCHANT_USER_NAME))
            return true;

        return isSuccess;
    }


    public static void SetCurrentProcess(int iCurrentProcessMode)
    {
        iOS_CurrentProcessMode=iCurrentProcessMode;
        // Example: SetCurrentProcess(200) clears ScreenSaverMode, while SetCurrentProcess(120)
        // leaves it as it was. In both cases the reset counter is set to true.
        if(iCurrentProcessMode!=iOS_Merchant_NoTask)ScreenSaverMode=false;
        SetResetCounter(true);
        // Plays the sound on every process change, but only when sound is enabled and laserPlayer
        // has been assigned, since it starts out null.
        if (IsSoundEnable && laserPlayer!= null)laserPlayer.start();
    }

    public static int GetCurrentProcess()
    {
        return iOS_CurrentProcessMode;
    }

    public static void SetResetCounter(boolean bReset)
    {
        iOS_ResetCounter=bReset;
    }

    public static boolean GetResetCounter()
    {
        return iOS_ResetCounter;
    }



    // Sound properties
    public static MediaPlayer laserPlayer;
    public static boolean	IsSoundEnable = true;

}
