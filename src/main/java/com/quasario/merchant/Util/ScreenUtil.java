package com.quasario.merchant.Util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Reads the screen size, density and type from the context's display metrics and configuration.
 */
public final class ScreenUtil {

    /**
     * Smallest screen width, in dp, from which a device counts as a tablet.
     */
    private static final int TABLET_MIN_WIDTH_DP = 600;

    private ScreenUtil() {

    }

    private static DisplayMetrics getMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * Height in pixels.
     */
    public static int getDisplayHeight(Context context) {
        return getMetrics(context).heightPixels;
    }

    /**
     * Width in pixels.
     */
    public static int getDisplayWidth(Context context) {
        return getMetrics(context).widthPixels;
    }

    /**
     * Logical density, e.g. 1.0 for mdpi and 2.0 for xhdpi.
     */
    public static float getDensity(Context context) {
        return getMetrics(context).density;
    }

    public static int getDpi(Context context) {
        return getMetrics(context).densityDpi;
    }

    /**
     * "Tablet" when the smallest screen width is at least 600dp, otherwise "Mobile".
     */
    public static String getScreenType(Context context) {
        int smallestWidthDp = context.getResources().getConfiguration().smallestScreenWidthDp;
        return smallestWidthDp >= TABLET_MIN_WIDTH_DP ? "Tablet" : "Mobile";
    }
}
