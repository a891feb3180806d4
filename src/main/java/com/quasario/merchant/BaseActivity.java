/*
 * Base for the app's screens that sets the saved language before any resources load and checks
 * connectivity once when the screen is created. attachBaseContext reads the stored language into
 * UpdateStatistics.SELECTEDLANGUAGE and wraps the context through LocaleManager. onCreate then
 * shows a long Snackbar when offline and passes the same result to the subclass through
 * isNetworkcheck.
 */
package com.quasario.merchant;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;

import com.quasario.merchant.NetworkConnection.NetworkConnectionLiveData;
import com.quasario.merchant.Util.LocaleManager;
import com.quasario.merchant.Util.SharedPrefUtil;
import com.quasario.merchant.Util.UpdateStatistics;
import com.quasario.merchant.printer.di.AppComponent;

public abstract class BaseActivity extends AppCompatActivity {

    NetworkConnectionLiveData networkConnectionLiveData;
    Snackbar snackbar=null;

    @Override
    protected void attachBaseContext(Context newBase) {
        // This runs before onCreate, so the language is set before any subclass reads it. A value
        // beginning with "Japan" or "日本" picks the Japanese locale, and any value not matched goes
        // to LocaleManager.setLocale.
        UpdateStatistics.SELECTEDLANGUAGE = SharedPrefUtil.getLanguage(newBase);
        if(UpdateStatistics.SELECTEDLANGUAGE.startsWith("Japan") || UpdateStatistics.SELECTEDLANGUAGE.startsWith("日本")) {
            super.attachBaseContext(LocaleManager.setLocaleJapan(newBase));
        }else  if(UpdateStatistics.SELECTEDLANGUAGE.startsWith("Czech") || UpdateStatistics.SELECTEDLANGUAGE.startsWith("Czech")) {
            super.attachBaseContext(LocaleManager.setLocaleCzech(newBase));
        }else {
            super.attachBaseContext(LocaleManager.setLocale(newBase));
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState){
        super.onCreate(savedInstanceState);


        // This runs inside super.onCreate, before a subclass's own onCreate body, so
        // isNetworkcheck overrides must not use views the subclass has not set up yet.
        isnewtworkCheck();

    }
    public void isnewtworkCheck(){
        showSnack(isNetworkAvailable());
        isNetworkcheck(isNetworkAvailable());
    }
    /**
     * Receives each connectivity result; subclasses keep it for later checks, such as whether to
     * call the server.
     */
    public abstract void isNetworkcheck(boolean isNetworkAvailable);



    private void showSnack(boolean isConnected) {

        if (!isConnected) {
            int length=Snackbar.LENGTH_LONG;
            snackbar=Snackbar.make(getWindow().getDecorView().getRootView(), getNewtorkMessage(isConnected), length);

            snackbar.show();

        } else {
            System.out.println("In snackbar");
            // snackbar stays null until the first offline check, so an online result before that
            // has nothing to dismiss.
            if(snackbar!=null){
                System.out.println("In snackbar if");
                snackbar.dismiss();
            }

        }
    }
    public static String getNewtorkMessage(boolean isNetworkAvailable){

        String msg;

        if (isNetworkAvailable) {
            msg = "Good! Connected to Internet";

        } else {
            msg = "Sorry! Not connected to internet";
        }
       return msg;
    }

    protected AppComponent getComponent(){
        // Casts the application context, so the manifest's application class must be
        // QuasarioMerchant or this throws ClassCastException.
        return ((QuasarioMerchant)getApplicationContext()).getAppComponent();
    }

    private void resetTitles() {
        try {
            ActivityInfo activityInfo = getPackageManager().getActivityInfo(getComponentName(),
                    PackageManager.GET_META_DATA);
            // A labelRes of 0 means no label was declared, so the title is left as it is.
            if (activityInfo.labelRes != 0) {
                setTitle(activityInfo.labelRes);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }


    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, which counts as
        // offline.
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnected();
        return isConnected;
    }


}
