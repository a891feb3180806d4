/*
 * Application class that sets up process-wide state before any screen runs. It builds the Retrofit
 * REST interface over an OkHttp client, loads shared typefaces and stores font asset paths in
 * static fields, builds the Dagger component, records whether the device is a tablet or a phone,
 * and starts a background service. Every static field it fills stays null until onCreate has run.
 * Static helpers treat blank or placeholder strings as empty and put console logging behind two
 * flags.
 */
package com.quasario.merchant;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Typeface;
import android.os.StrictMode;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.quasario.merchant.Retrofit.RestServices;
import com.quasario.merchant.Util.ScreenUtil;
import com.quasario.merchant.Util.UpdateStatistics;
import com.quasario.merchant.fcm.MyIntentService;
import com.quasario.merchant.printer.di.AppComponent;
import com.quasario.merchant.printer.di.AppModule;
import com.quasario.merchant.printer.di.DaggerAppComponent;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class QuasarioMerchant extends MultiDexApplication {


    /**
     * REST interface shared by the whole app; it is created once in onCreate and is null before
     * that.
     */
    public static RestServices services;
    public static String PACKAGE_NAME = "com.quasario.merchant";
    public static String OPENSANS_REGULAR_FONT;
    public static String OPENSANS_BOLD_FONT;
    public static String REGULAR_FONT;
    public static String REGULAR_FONT_COOPER;
    public static String REGULAR_FONT_BRADLEY_HAND;
    public static String SEMIBOLD_FONT;
    public static String JOSEFINS_SEMIBOLD;
    /**
     * debug prints only when this equals 1; as an int it starts at 0, so output stays off until
     * something assigns 1.
     */
    public static int ENABLELOG;
    public static String LIGHT_FONT;
    public static Typeface FONT_OPENSANS, FONT_OPENSANSBOLD;
    public static Typeface FONTREGULAR;
    public static String BRADELY_HAND_REGULAR;
    public static Activity merchantFacingActivity;
    public static Activity settingsActivity;
    public static String REGULAR_FONT_JOSEFIN;

    @Override
    public void onCreate() {
        super.onCreate();

        // A VmPolicy built with no detect or penalty calls replaces any earlier one, so no
        // VM-level StrictMode checks run in the process.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // BODY level prints full request and response bodies, headers included, for every call
        // made through this client; only a debuggable build logs them.
        logging.setLevel((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0 ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .addInterceptor(logging)
                .build();

        // The merchant.base.url system property can override the base URL. Retrofit requires the
        // URL to end in a slash, as the default does. Gson maps request and response bodies.
        services = new Retrofit.Builder().baseUrl(System.getProperty("merchant.base.url", "https://brands.shop.example/main/MtaCmd/")).client(httpClient).addConverterFactory(GsonConverterFactory.create()).build().create(RestServices.class);

        FONTREGULAR = Typeface.createFromAsset(getAssets(), "fonts/JosefinSans-Regular.ttf");

        FONT_OPENSANS = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Regular.ttf");
        FONT_OPENSANSBOLD = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Bold.ttf");

        OPENSANS_REGULAR_FONT = "fonts/OpenSans-Regular.ttf";
        OPENSANS_BOLD_FONT = "fonts/OpenSans-Bold.ttf";
        REGULAR_FONT = "fonts/JosefinSans-Regular.ttf";
        REGULAR_FONT_COOPER = "fonts/Cooper Black Regular.ttf";
        REGULAR_FONT_BRADLEY_HAND = "fonts/Bradley-Hand-ITC_regular.ttf";
        SEMIBOLD_FONT = "fonts/bradley_hand_itc_tt_bold.ttf";
        BRADELY_HAND_REGULAR = "fonts/bradley_hand_itc_tt_bold.ttf";
        JOSEFINS_SEMIBOLD = "fonts/JosefinSans-Bold.ttf";

        // The component receives this Application through AppModule; getAppComponent returns null
        // if it is called before this line runs.
        appComponent = DaggerAppComponent.builder()
                .appModule(new AppModule(this))
                .build();

        REGULAR_FONT_JOSEFIN = "fonts/JosefinSans-Regular.ttf";

        // The match with "Tablet" is exact and case-sensitive; any other screen type selects the
        // mobile device type.
        UpdateStatistics.iOS_Merchant_CurrentDeviceType = ScreenUtil.getScreenType(this).equals("Tablet") ? UpdateStatistics.iOS_Merchant_DeviceTypeAndroidTablet : UpdateStatistics.iOS_Merchant_DeviceTypeAndroidMobile;

        // Watches for force-logout requests raised by push messages.
        startService(new Intent(this, MyIntentService.class));

    }

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // Installing multidex here runs before onCreate, so classes from secondary dex files can
        // load during startup.
        MultiDex.install(this);
    }


    /**
     * True for null, whitespace-only, or "none" in any case after trimming; for example " NONE "
     * gives true while "0" gives false.
     */
    public static boolean checkEmptyNullNone(String str) {
        if (str == null || str.trim().isEmpty() || str.trim().equalsIgnoreCase("none")) {
            return true;
        }

        return false;
    }

    public static boolean checkEmptyNullNoneZero(String str) {
        if (str == null || str.trim().isEmpty() || str.trim().equalsIgnoreCase("none") || str.trim().equalsIgnoreCase("0.0.0.0")) {
            return true;
        }

        return false;
    }

    /**
     * Prints only when the tag is not "Float" and both ENABLELOG and enable equal 1. A null
     * message prints a fixed note, while an empty tag or an empty message prints nothing. The tag
     * must not be null, because equals is called on it first.
     */
    public static void debug(int enable, String msg, String message) {

        if (!msg.equals("Float")) {

            if (QuasarioMerchant.ENABLELOG == 1 && enable == 1) {
                if (message == null) {
                    System.out.println("Quasario" + "_" + msg + ": " + "message data is null");
                } else {

                    if (msg.length() > 0 && message.length() > 0) {
                        System.out.println("Quasario" + "_" + msg + ":" + message);
                    }

                }
            }


        }
        return;
    }


    private AppComponent appComponent;

    public AppComponent getAppComponent() {
        return appComponent;
    }
}
