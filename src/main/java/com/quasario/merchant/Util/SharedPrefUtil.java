/*
 * Saves and reads the app's settings and session values in Android SharedPreferences, with one
 * static setter and getter per key. The FCM token and printer target live in a private file named
 * "shared_pref_fcm"; all other values live in the default preferences, so a value is found only
 * through the method pair that uses its file. Setters use apply(), which updates the in-memory
 * copy at once and writes to disk in the background, so a getter called right after sees the new
 * value. Getters fall back to a fixed default when a key was never saved.
 */
package com.quasario.merchant.Util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * @brief This utility class, {@link SharedPrefUtil} used to maintain the data persistence.
 *
 */

public final class SharedPrefUtil {


    /**
     * Key of the push token, stored in the "shared_pref_fcm" file rather than the default
     * preferences.
     */
    private final static String FCM_TOKEN = "fcm_token";

    /**
     * Address of printer shared preference
     */
    private final static String PRINTER_TARGET = "printer_target";

    /**
     * Login flag shared preference
     */
    private final static String IS_LOGIN = "pref_is_login";

    /**
     * User id shared preference
     */
    private final static String USER_ID = "pref_user_id";

    /**
     * Outletid shared preference
     */
    private final static String OUTLET_ID = "pref_outlet_id";

    /**
     * Merchant password shared preference
     */
    private final static String MERCHANT_PASSWORD = "pref_merchant_password";
    /**
     * Merchant new user id shared preference.
     */
    private final static String MERCHANT_NEW_USER_ID = "pref_merchant_new_user_id";

    /**
     * Staff id shared preference.
     */
    private final static String STAFF_ID = "pref_staff_id";

    /**
     * Overwrites any earlier token; getFcmToken returns null until this has run.
     */
    public static void setFcmToken(Context context, String fcmToken) {
        SharedPreferences preferences = context.getSharedPreferences("shared_pref_fcm", Context.MODE_PRIVATE);
        preferences.edit().putString(FCM_TOKEN, fcmToken).apply();
    }

    public static String getFcmToken(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("shared_pref_fcm", Context.MODE_PRIVATE);
        return preferences.getString(FCM_TOKEN, null);
    }

    /**
     * This method is used to store login status of user.
     *
     * @param context is the current context of application
     * @param value   specifies the login status value of application
     */
    public static void setIsLogin(Context context, boolean value) {
        // Only the stored flag changes; UpdateStatistics.IsLogin is a separate value that this
        // does not touch.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(IS_LOGIN, value).apply();
    }

    public static void setMerchantNewUserId(Context context, String merchantNewUserId) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(MERCHANT_NEW_USER_ID, merchantNewUserId).apply();
    }

    public static String getMerchantNewUserId(Context context) {
        // Returns an empty string, not null, when nothing has been saved, as do the other id and
        // password getters below.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(MERCHANT_NEW_USER_ID, "");
    }

    public static void setMerchantPassword(Context context, String merchant_device_token) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(MERCHANT_PASSWORD, merchant_device_token).apply();
    }

    public static String getMerchantPassword(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(MERCHANT_PASSWORD, "");
    }

    public static void setOutletId(Context context, String outlet_id) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(OUTLET_ID, outlet_id).apply();
    }

    public static String getOutletId(Context context) {

        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(OUTLET_ID, "");
    }

    /**
     * Writes under STAFF_ID, a different key from the USER_ID that setUserId writes, so getStaffId
     * and getUserId return separate values.
     */
    public static void setStafftId(Context context, String staffId) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(STAFF_ID, staffId).apply();
    }

    public static String getStaffId(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(STAFF_ID, "");
    }



    public static void setUserId(Context context, String staff_id) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(USER_ID, staff_id).apply();

    }

    public static String getUserId(Context context) {

        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(USER_ID, "");
    }

    /**
     * This method is used to specified that is user logged in or not.
     *
     * @param context is the context of application from where this has been calling
     */
    public static boolean isLogin(Context context) {
        // Returns false until setIsLogin has saved true.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(IS_LOGIN, false);
    }

    public static void setLogOut(Context context) {
    }


    /**
     * The key is public and not final, so reassigning it changes where both setCameraMode and
     * getCameraMode look.
     */
    public static String SELECTEDCAMERA_KEY = "selected_camera_key";

    public static void setCameraMode(Context context, String cameraMode) {

        android.preference.PreferenceManager.getDefaultSharedPreferences(context).edit().
                putString(SELECTEDCAMERA_KEY, cameraMode).apply();
    }

    public static String getCameraMode(Context context) {
        // "BACK" matches the startup value of UpdateStatistics.SELECTEDCAMERA, so a fresh install
        // and an unsaved setting agree.
        String cameraValue = "BACK";
        String cameraMode = android.preference.PreferenceManager.getDefaultSharedPreferences(context).getString(SELECTEDCAMERA_KEY, cameraValue);

        return cameraMode;
    }

    // Shared preference key's..
    public static String SELECTEDACCESSSETTING_KEY = "selected_access_setting_key";

    public static void setAccessSetting(Context context, String accessSetting) {

        android.preference.PreferenceManager.getDefaultSharedPreferences(context).edit().
                putString(SELECTEDACCESSSETTING_KEY, accessSetting).apply();
    }

    public static String getAccessSetting(Context context) {
        // Returns "OFF" when no access setting has been saved, the same value
        // UpdateStatistics.SELECTEDACCESSSETTING starts with.
        String cameraValue = "OFF";
        String accessSetting = android.preference.PreferenceManager.getDefaultSharedPreferences(context).getString(SELECTEDACCESSSETTING_KEY, cameraValue);

        return accessSetting;
    }

    public static String SELECTEDDEFAULTSCREEN_KEY = "selected_default_screen_key";

    public static void setDefaultScreen(Context context, String defaultScreen) {

        android.preference.PreferenceManager.getDefaultSharedPreferences(context).edit().
                putString(SELECTEDDEFAULTSCREEN_KEY, defaultScreen).apply();
    }

    public static String getDefaultScreen(Context context) {

        // Returns "1" until setDefaultScreen saves another value.
        String value = "1";
        String defaultscreen = android.preference.PreferenceManager.getDefaultSharedPreferences(context).getString(SELECTEDDEFAULTSCREEN_KEY, value);

        return defaultscreen;
    }

    public static String SELECTEDPRINTER_KEY = "selected_printer_key";

    public static void setPrinterMode(Context context, String printerMode) {

        android.preference.PreferenceManager.getDefaultSharedPreferences(context).edit().
                putString(SELECTEDPRINTER_KEY, printerMode).apply();
    }

    public static String getPrinterMode(Context context) {
        // "CONNECT" matches the startup value of UpdateStatistics.PRINTERSTATUS.
        String printerStatus = "CONNECT";
        String printerValue = android.preference.PreferenceManager.getDefaultSharedPreferences(context).getString(SELECTEDPRINTER_KEY, printerStatus);

        return printerValue;
    }

    public static String SELECTEDLANGUAGE_KEY = "selected_language_key";

    public static void setLanguage(Context context, String language) {

        // Sets the in-memory language id from the name's prefix before saving the name. "Japanese"
        // or "日本語" give "4", a name starting with "Czech" gives "6", and every other name,
        // "Chinese" included, gives "1". Matching is case-sensitive, and a null language throws
        // NullPointerException here, before anything is saved.
        if (language.startsWith("Japan") || language.startsWith("日本")) {
            UpdateStatistics.SELECTEDLANGUAGE_ID = "4";
        } else if (language.startsWith("Czech") || language.startsWith("Czech")) {
            UpdateStatistics.SELECTEDLANGUAGE_ID = "6";
        } else if (language.startsWith("Chinese")) {
            UpdateStatistics.SELECTEDLANGUAGE_ID = "1";
        } else {
            UpdateStatistics.SELECTEDLANGUAGE_ID = "1";
        }
        // Only the language name is stored. getLanguage reads the name back but does not set
        // UpdateStatistics.SELECTEDLANGUAGE_ID, which starts as "1".
        android.preference.PreferenceManager.getDefaultSharedPreferences(context).edit().
                putString(SELECTEDLANGUAGE_KEY, language).apply();
    }

    /**
     * Returns the language in use (UpdateStatistics.SELECTEDLANGUAGE, "English" at first) when no
     * language has been saved, so a new install keeps it.
     */
    public static String getLanguage(Context context) {
        String selectedlanguage = UpdateStatistics.SELECTEDLANGUAGE;

        selectedlanguage = android.preference.PreferenceManager.getDefaultSharedPreferences(context).getString(SELECTEDLANGUAGE_KEY, selectedlanguage);

        return selectedlanguage;
    }


    /**
     * Shares the "shared_pref_fcm" file with the push token under its own key; getPrinterTarget
     * returns null until a target is saved.
     */
    public static void setPrinterTarget(Context context, String printerTarget) {
        SharedPreferences preferences = context.getSharedPreferences("shared_pref_fcm", Context.MODE_PRIVATE);
        preferences.edit().putString(PRINTER_TARGET, printerTarget).apply();
    }

    public static String getPrinterTarget(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("shared_pref_fcm", Context.MODE_PRIVATE);
        return preferences.getString(PRINTER_TARGET, null);
    }


}
