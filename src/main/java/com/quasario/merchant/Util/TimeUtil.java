package com.quasario.merchant.Util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date text for printed receipts.
 */
public final class TimeUtil {

    private static final String RECEIPT_DATE_FORMAT = "dd/MM/yyyy HH:mm";

    private TimeUtil() {

    }

    /**
     * The current date and time as "dd/MM/yyyy HH:mm" in the default locale and time zone, e.g.
     * "05/03/2019 14:07".
     */
    public static String getTodaysDate() {
        return new SimpleDateFormat(RECEIPT_DATE_FORMAT, Locale.getDefault()).format(new Date());
    }
}
