package com.quasario.merchant.Util;

import android.content.Context;
import android.net.ConnectivityManager;

/**
 * Checks network availability through the system ConnectivityManager.
 */
public class ConnectionUtil {

    /**
     * This method specifies that is internet is connected or not.
     *
     * @param context takes context as a param for getting connectivity manager
     * @return boolean is true if internet is connected.
     */


    public static boolean isInternetConnected(Context context) {

        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns false when there is no active network. Connecting counts as connected.
        boolean isPresent = connectivityManager.getActiveNetworkInfo() != null
                && connectivityManager.getActiveNetworkInfo().isConnectedOrConnecting();
        if (isPresent)
            return true;
        else
            return false;

    }


}
