/*
 * Turns incoming broadcasts that carry "message" and "title" extras into a system notification
 * that opens a cleared login screen. A title containing "logout;" that passes
 * UpdateStatistics.VerifyForceToLogout while a user is logged in raises the shared
 * iOS_RequestForceLogout flag, which MyIntentService's timer checks. Any non-empty title also
 * calls doAction, which reaches the home screen when HomeActivity is on top. onReceive stores the
 * context and target intent in fields that showNotification and doAction then read, so onReceive
 * must run first.
 */
package com.quasario.merchant.fcm;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.quasario.merchant.LoginActivity;
import com.quasario.merchant.MerchantFacingActivity;
import com.quasario.merchant.QuasarioMerchant;
import com.quasario.merchant.R;
import com.quasario.merchant.Util.UpdateStatistics;

import java.util.List;

public class FirebaseDataReceiver extends WakefulBroadcastReceiver {

    private static final String TAG = "MyGcmListenerService";

    /**
     * Set in onReceive and read by showNotification and doAction, so they hold only the values
     * from the latest broadcast.
     */
    Context mContext;
    Intent intent_;

    private int EnableThisLog = 0;
    /**
     * Holds the same action string as MyFirebaseMessagingService.ACTION_CUSTOM.
     */
    public static final String ACTION_CUSTOM = "com.quasario.merchant.NOTIFICATION_RECEIVED";

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent != null) {
            // This receiver reads the "message" key, while MyFirebaseMessagingService reads "msg".
            String message = intent.getExtras().getString("message");
            System.out.println("Data receiver " + message);
            mContext = context;
            // Nothing happens for a message that fails QuasarioMerchant.checkEmptyNullNone;
            // otherwise the notification target starts as a cleared login screen.
            if (!QuasarioMerchant.checkEmptyNullNone(message)) {
                intent_ = LoginActivity.newIntentWithClear(mContext);
                String title = intent.getExtras().getString("title");
                if (!QuasarioMerchant.checkEmptyNullNone(title)) {
                    // Only titles containing "logout;" are checked as force-logout requests; any
                    // other non-empty title goes straight to doAction.
                    if (title.contains("logout;")) {
                        intent_ = LoginActivity.newIntentWithClear(mContext);
                        boolean VerifyForceToLogout = UpdateStatistics.VerifyForceToLogout(title);
                        if (VerifyForceToLogout && UpdateStatistics.IsLogin) {
                            // MyIntentService acts on this flag on a later timer tick, once the
                            // current process is 120.
                            UpdateStatistics.iOS_RequestForceLogout = 1;
                        }
                    }
                    // Runs for every non-empty title, whether or not it was a logout request.
                    doAction();
                }
                // The notification is posted even when the title is empty; only the message
                // decides whether one is shown.
                showNotification(mContext, intent.getExtras().getString("message"));
            }
        }
    }

    public void showNotification(Context context, String message)
    {
        String mChannelId = "QuasarioMTA-01";
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from API 26; calling createNotificationChannel again with the same
        // id does not add a second channel.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
        {
            NotificationChannel mChannelA = new NotificationChannel(mChannelId, "QuasarioMTA Notification", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(mChannelA);
        }

        Uri defaultSoundUri = RingtoneManager. getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, mChannelId)
                .setAutoCancel(true)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setSound(defaultSoundUri)
                .setContentText(message);

        // Only API levels 20 to 23 get the app name as a title; other levels show the message text
        // alone.
        if ( Build.VERSION.SDK_INT <= 23 && Build.VERSION.SDK_INT >= 20 )  //KitKat, Lollipop, Marshmallow
            mBuilder.setContentTitle(mContext.getString(R.string.app_name));

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntent(intent_);

        // FLAG_ONE_SHOT lets the tap intent fire once, with request code 0.
        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(mContext, 0, intent_ , PendingIntent.FLAG_ONE_SHOT);
        mBuilder.setContentIntent(resultPendingIntent);
        // Every notification uses id 1, so a new one replaces the previous one from this receiver.
        int mNotificationId1 = 1;
        notificationManager.notify(mNotificationId1, mBuilder.build());

    }

    private void doAction() {

        System.out.println("PNS Triggered 1 ");
        ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // Looks only at the top task. The cast below assumes QuasarioMerchant.merchantFacingActivity
        // holds a MerchantFacingActivity whenever HomeActivity is on top.
        List<ActivityManager.RunningTaskInfo> paramint = manager.getRunningTasks(1);

        for (ActivityManager.RunningTaskInfo taskInfo : paramint) {
            System.out.println("PNS Triggered 2 ");
            System.out.println("PNS Trig class name " + taskInfo.topActivity.getClassName());
            // Only an exact class-name match on HomeActivity reaches callPNS; any other top
            // activity does nothing.
            if ( taskInfo.topActivity.getClassName().equals(QuasarioMerchant.PACKAGE_NAME+".HomeActivity") ) {
                System.out.println("PNS Triggered 3 ");
                QuasarioMerchant.debug(EnableThisLog, "MyGcmListenerService", "GCMLocal ConsumerTab RECEIVED");
                ((MerchantFacingActivity) QuasarioMerchant.merchantFacingActivity).callPNS();
            }

            if ( taskInfo.topActivity.getClassName().equals(QuasarioMerchant.PACKAGE_NAME+".SettingsActivity") ) {
                //do nothing
            }
        }
    }
}
