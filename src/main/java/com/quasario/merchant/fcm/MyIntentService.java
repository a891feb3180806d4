/*
 * A Timer started in the constructor ticks every 5 seconds and polls shared flags in
 * UpdateStatistics. On each tick it first honours a pending counter reset, counts the tick, and
 * signs the user out when a forced logout is pending and the current process is 120. Every
 * duration ticks it also runs the screen-saver check. With duration 60, that is 60 × 5 s = 300 s.
 * onHandleIntent does nothing, so all work happens on the shared static Timer.
 */
package com.quasario.merchant.fcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.quasario.merchant.LoginActivity;
import com.quasario.merchant.Util.SharedPrefUtil;
import com.quasario.merchant.Util.UpdateStatistics;

import java.util.Timer;
import java.util.TimerTask;

public class MyIntentService extends IntentService {

    private static boolean ScreenSaverMode;
    private static final String TAG = "com.quasario.merchant.utilities";
    Context ctx;
    int srvCounter = 0;
    /**
     * Counted in timer ticks, not seconds.
     */
    int duration = 60; // 5*60 seconds
    boolean screenSaverMode   = true;

    /**
     * Static, so every instance shares one timer.
     */
    static Timer pnsTimer;


    @Override
    protected void onHandleIntent(Intent intent) {

    }

    public MyIntentService() {
        super("Start MyIntentService");

        srvCounter = 0;
        // A new instance cancels the timer left by the previous one before starting its own.
        if(pnsTimer != null)
            pnsTimer.cancel();
        // pnsTimer is shared, so a new instance stops the timer of the one before it.
        pnsTimer = new Timer();


        // Runs on the Timer's own background thread, first after 5000 ms and then every 5000 ms,
        // so UpdateStatistics is read and written off the main thread.
        pnsTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {

                // The reset happens before the increment, so a requested reset leaves the counter
                // at 1 after this tick.
                boolean isResetCounter = UpdateStatistics.GetResetCounter();
                if(isResetCounter)
                {
                    UpdateStatistics.SetResetCounter(false);
                    resetCounter();
                }

                srvCounter++;

                // The forced-logout check runs on every tick, not only when the counter fills.
                boolean isFTL = CheckFTLStatus();
                if(isFTL)
                {
                    TaskForForceLogout(getApplicationContext());
                }

                // With duration 60, ticks 1 to 59 only count; tick 60 runs the screen check and
                // sets the counter back to 0.
                if (srvCounter >= duration) {

                    boolean isCheckScreenStatus = CheckScreenStatus();
                    if(isCheckScreenStatus)
                    {
                        TaskForScreenSaver(getApplicationContext());
                    }
                    // The counter resets whether or not the screen check fired.
                    resetCounter();
                }
            }
        }, 5000, 5000);
    }

    public void resetCounter()
    {
        srvCounter = 0;
    }

    private void TaskForScreenSaver(Context context)
    {

    }

    private boolean CheckScreenStatus()
    {
        // Returns true only on a change from false to true, so it fires once until other code sets
        // ScreenSaverMode back to false.
        boolean screenSaver = UpdateStatistics.ScreenSaverMode;
        if(!screenSaver)
        {
           UpdateStatistics.ScreenSaverMode = true;
           return true;
        }
        else
        {
            return false;
        }
    }

    private boolean CheckFTLStatus()
    {
        // True only when the request flag is exactly 1 and the current process is 120; any other
        // combination waits for a later tick.
        int gclStatus = UpdateStatistics.iOS_RequestForceLogout;
        if(gclStatus == 1)
        {
           int currentProcess = UpdateStatistics.GetCurrentProcess();
            if(currentProcess == 120)
            {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Uses up the request, moves the current process to 200 and signs the terminal out on the
     * main thread, the way the portal page's "force_logout" does.
     */
    private void TaskForForceLogout(Context context)
    {
        int gclStatus = UpdateStatistics.iOS_RequestForceLogout;
        if(gclStatus == 1) {
           // Cleared before anything else, so the next tick cannot start a second logout.
           UpdateStatistics.iOS_RequestForceLogout = 0;
           UpdateStatistics.SetCurrentProcess(UpdateStatistics.iOS_Merchant_LogoutNow);
           new Handler(Looper.getMainLooper()).post(() -> {
               // The posted work runs later on the main thread and is skipped if the current
               // process changed in between.
               if (UpdateStatistics.GetCurrentProcess() != UpdateStatistics.iOS_Merchant_LogoutNow) return;
               UpdateStatistics.merchant_id="0";
               UpdateStatistics.staff_id="0";
               UpdateStatistics.updateOnMerchantLogout();
               SharedPrefUtil.setIsLogin(context, false);
               context.startActivity(LoginActivity.newIntentWithClear(context));
           });
        }
    }

}
