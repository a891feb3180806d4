/*
 * Static helpers for Android screens plus shared HTTP constants. getVersion reads the app's
 * versionName from PackageManager, and getTimeZone returns the zone ID of the default calendar.
 * AlertDialogOneButton shows a message with a single dismiss button in the app font.
 */
package com.quasario.merchant.Util;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.TextView;

import com.quasario.merchant.QuasarioMerchant;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * This utility class, {@link CommonUtil }, holds all the  configuration parameter which is commonly required to used.
 */

public final class CommonUtil {

    public static final String HTTP_CONN_TYPE = "UTF-8";
    public static final String HTTP_REQUEST_TYPE = "POST";
    public static final int HTTP_CONN_REGISTRATION_TIMEOUT = 3000;

    private CommonUtil() {

    }

    /**
     * Returns null if the package lookup throws NameNotFoundException, so callers must cope with a
     * null version.
     */
    public static String getVersion(Activity mActivty) {
        PackageInfo pInfo = null;
        try {
            pInfo = mActivty.getPackageManager().getPackageInfo(mActivty.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String version = pInfo != null ? pInfo.versionName : null;
        return version;
    }

    /**
     * Calendar.getInstance() uses the default time zone, so this returns an ID such as
     * "Asia/Tokyo".
     */
    public static String getTimeZone() {
        TimeZone current = Calendar.getInstance().getTimeZone();
        String id = current.getID();
        return id;
    }

    /**
     * Static fields initialize in source order, so this must stay above HTTP_CONN_WAIT_TIME_OUT,
     * which copies its value of 20000.
     */
    private static int some_reasonable_timeout = 20 * 1000;
    // 20 sec
    public static final int HTTP_CONN_WAIT_TIME_OUT = some_reasonable_timeout;


    public static void AlertDialogOneButton(Activity mActivty,String msg,String yes)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivty);

        builder
                .setMessage(msg)
                .setPositiveButton(yes, (dialog, which) -> dialog.dismiss());

        AlertDialog alert = builder.create();
        alert.show();
        // findViewById finds the message and button only once show() has built the dialog's views.
        // Called before show(), both would be null and setTypeface would throw.
        TextView messageText = (TextView) alert.findViewById(android.R.id.message);

        Button button1 = (Button) alert.findViewById(android.R.id.button1);
        // Both fonts come from QuasarioMerchant.FONTREGULAR and are applied after the dialog appears.
        messageText.setTypeface(QuasarioMerchant.FONTREGULAR);
        button1.setTypeface(QuasarioMerchant.FONTREGULAR);
    }
}
