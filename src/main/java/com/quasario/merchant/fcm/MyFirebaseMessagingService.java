/*
 * Handles incoming FCM messages by reading "title" and "msg" from the data payload. A verified
 * "logout;" title raises the force-logout flag while a user is logged in. Any non-empty title
 * calls doAction to reach the home screen. A notification that opens a cleared login screen is
 * then posted. The steps follow FirebaseDataReceiver, but here the message key differs, the
 * notification always has a title and it uses id 999.
 */
package com.quasario.merchant.fcm;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.quasario.merchant.LoginActivity;
import com.quasario.merchant.MerchantFacingActivity;
import com.quasario.merchant.QuasarioMerchant;
import com.quasario.merchant.R;
import com.quasario.merchant.Util.UpdateStatistics;

import java.util.List;

import timber.log.Timber;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    public static final String ACTION_CUSTOM = "com.quasario.merchant.NOTIFICATION_RECEIVED";
    /**
     * A fixed id, so each message replaces the previous one; it differs from the receiver's id 1,
     * so both can be visible at once.
     */
    private static final int NOTIFICATION_ID = 999;
    /**
     * Request code for the PendingIntent, which FLAG_ONE_SHOT allows to be used once.
     */
    private static final int REQUEST_CODE = 1;

    /**
     * Set in onMessageReceived before showNotifications reads it as the tap target.
     */
    Intent intent;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        // Check if message contains a data payload.
        System.out.println("remoteMessage " + remoteMessage);
        if (remoteMessage.getData() != null) {
            // Map.get returns null for a missing key, so title and message may be null here.
            String title = remoteMessage.getData().get("title");
            String message = remoteMessage.getData().get("msg");
            Timber.d("Title ->  %s, Message -> %s", title, message);

            // Default tap target; the logout branch below sets the same kind of intent.
            intent = LoginActivity.newIntentWithClear(this);
            if (!QuasarioMerchant.checkEmptyNullNone(title)) {
                if (title.contains("logout;")) {
                    //Code to logout
                    intent = LoginActivity.newIntentWithClear(this);
                    boolean VerifyForceToLogout = UpdateStatistics.VerifyForceToLogout(title);
                    if (VerifyForceToLogout && UpdateStatistics.IsLogin) {
                        // MyIntentService acts on this flag on a later timer tick, once the
                        // current process is 120.
                        UpdateStatistics.iOS_RequestForceLogout = 1;
                    }
                }
                // Runs for every non-empty title, logout request or not.
                doAction();
            }

            // Posted whenever a data map exists, even without a title; a null message gives a
            // notification with no body text.
            showNotifications(message);

        }
    }

     private void showNotifications(String message) {

        PendingIntent pendingIntent = PendingIntent.getActivity(this, REQUEST_CODE,
                intent, PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager. getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Notification notification = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent)
                .build();

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // getSystemService may return null, in which case nothing is posted.
        if (notificationManager != null) {
            notificationManager.notify(NOTIFICATION_ID, notification);
         }
    }

    private void doAction() {
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> paramint = manager.getRunningTasks(1);

        for (ActivityManager.RunningTaskInfo taskInfo : paramint) {
            // Only an exact class-name match on HomeActivity reaches callPNS on the shared
            // merchantFacingActivity.
            if ( taskInfo.topActivity.getClassName().equals(QuasarioMerchant.PACKAGE_NAME+".HomeActivity") ) {
                ((MerchantFacingActivity) QuasarioMerchant.merchantFacingActivity).callPNS();
            }
            if ( taskInfo.topActivity.getClassName().equals(QuasarioMerchant.PACKAGE_NAME+".SettingsActivity") ) {
                //do nothing
            }
        }
    }
}
