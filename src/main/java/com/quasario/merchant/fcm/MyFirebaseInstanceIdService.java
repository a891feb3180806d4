/*
 * When Firebase issues a new instance ID token, reads it and, if it is present, sends it
 * in-process under ACTION_SEND_TOKEN with the token in EXTRA_FCM_TOKEN. It then stores the token
 * through SharedPrefUtil and copies it into UpdateStatistics.MERCHANT_DEVICE_TOKEN.
 */
package com.quasario.merchant.fcm;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.quasario.merchant.Util.SharedPrefUtil;
import com.quasario.merchant.Util.UpdateStatistics;

import timber.log.Timber;

public class MyFirebaseInstanceIdService extends FirebaseInstanceIdService {

    /**
     * Receivers register for this action and read the token from the EXTRA_FCM_TOKEN extra.
     */
    public static final String ACTION_SEND_TOKEN = "com.quasario.merchant.SENDTOKEN";
    public static final String EXTRA_FCM_TOKEN = "extra_fcm_token";

    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();

        Timber.d("on token refresh called");

        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        // A null token leaves the stored and static token values unchanged and sends no broadcast.
        if( refreshedToken != null) {
            Timber.d("fcm token: %s", refreshedToken);

            // Broadcast fcm token
            broadcastFcmToken(refreshedToken);

            //save device token
            SharedPrefUtil.setFcmToken(this, refreshedToken);
            UpdateStatistics.MERCHANT_DEVICE_TOKEN = refreshedToken;
        }
    }

    private void broadcastFcmToken(String refreshedToken) { 
        Intent sendTokenIntent = new Intent(ACTION_SEND_TOKEN)
                .putExtra(EXTRA_FCM_TOKEN, refreshedToken);
        // LocalBroadcastManager delivers only to receivers registered in this app's process.
        LocalBroadcastManager.getInstance(this).sendBroadcast(sendTokenIntent);
    }

}
