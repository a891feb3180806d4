/*
 * Static helpers around ActivityCompat that request runtime permissions, check whether one is
 * held, and turn a grant-result array into listener calls; the private constructor keeps the class
 * from being instantiated.
 */
package com.quasario.merchant;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

class RuntimePermissionUtil {


    private RuntimePermissionUtil() {
    }

    /**
     * Calls the listener once per entry, so results for three permissions can fire granted and
     * denied in any mix; an empty array calls nothing.
     */
    public static void onRequestPermissionsResult(int[] grantResults, RPResultListener listener) {
        if (grantResults.length > 0) {
            for (int grantResult : grantResults) {
                if (grantResult == PackageManager.PERMISSION_GRANTED) {
                    listener.onPermissionGranted();
                } else {
                    listener.onPermissionDenied();
                }
            }
        }
    }

    public static void requestPermission(Activity context, String[] permissionString, int requestCode) {
        ActivityCompat.requestPermissions(context, permissionString, requestCode);
    }

    /**
     * Wraps the single permission in a one-element array for the same request call.
     */
    public static void requestPermission(Activity context, String permission, int requestCode) {
        ActivityCompat.requestPermissions(context, new String[]{permission}, requestCode);

    }

    public static boolean checkPermissonGranted(Context context, String permission) {

        if (ActivityCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED)
            return true;

        return false;
    }
}
