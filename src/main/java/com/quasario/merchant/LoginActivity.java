/*
 * Runs the merchant sign-in screen: it checks the two text fields, tests connectivity and sends
 * the credentials, device token, app version, sign-in mode and chosen language to the sign-in
 * service, then opens the merchant-facing screen on success. Inputs and results live in static
 * fields of UpdateStatistics, which the request reads at call time, and in SharedPrefUtil storage.
 * A "force" reply asks the user to confirm; if they agree, the same call is repeated with the
 * sign-in mode switched from "0" to "1". The push token reaches the request either from storage in
 * onResume or from a local broadcast while the screen is in the foreground.
 */
package com.quasario.merchant;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quasario.merchant.Retrofit.Modals.SigninData;
import com.quasario.merchant.Util.ConnectionUtil;
import com.quasario.merchant.Util.ScreenUtil;
import com.quasario.merchant.Util.SharedPrefUtil;
import com.quasario.merchant.Util.TypefaceUtility;
import com.quasario.merchant.Util.UpdateStatistics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class LoginActivity extends BaseActivity {

    /**
     * The four view fields are assigned by ButterKnife.bind in onCreate and are set back to null
     * by the binding's unbind, so they can be used only between those two points.
     */
    @BindView(R.id.et_user_id)
    EditText etUsername;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.main_Layout)
    ConstraintLayout mainLayout;
    @BindView(R.id.language_lay)
    RelativeLayout languageLayout;
    private ProgressDialog progressDialog;
    /**
     * Registered only between onResume and onPause. While the screen is paused, the token
     * therefore comes only from the stored value read on the next resume.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            Timber.d("on receive called");
            // A null intent keeps the current token. An intent without the extra sets the token to
            // null, because getStringExtra returns null for a missing key.
            if (intent != null) {
                UpdateStatistics.MERCHANT_DEVICE_TOKEN = intent.getStringExtra("extra_fcm_token");
                Timber.d("mdt: %s", UpdateStatistics.MERCHANT_DEVICE_TOKEN);
            }
        }
    };

    /**
     * Plain intent to open this screen. Compare newIntentWithClear, which also resets the task.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, LoginActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        ButterKnife.bind(this);

        // Maps the stored language name to an id by prefix, so both English and native spellings
        // match. For example, a value starting with "Japan" or "日本" gives "4", "Czech" gives "6",
        // and anything else, including "Chinese", gives "1". When checkEmptyNullNone reports the
        // value as empty, the previous id is left as it was.
        UpdateStatistics.SELECTEDLANGUAGE = SharedPrefUtil.getLanguage(LoginActivity.this);
        if (!QuasarioMerchant.checkEmptyNullNone(UpdateStatistics.SELECTEDLANGUAGE)) {
            if (UpdateStatistics.SELECTEDLANGUAGE.startsWith("Japan") || UpdateStatistics.SELECTEDLANGUAGE.startsWith("日本"))
                UpdateStatistics.SELECTEDLANGUAGE_ID = "4";
            else if (UpdateStatistics.SELECTEDLANGUAGE.startsWith("Czech") || UpdateStatistics.SELECTEDLANGUAGE.startsWith("Czech"))
                UpdateStatistics.SELECTEDLANGUAGE_ID = "6";
            else if (UpdateStatistics.SELECTEDLANGUAGE.startsWith("Chinese"))
                UpdateStatistics.SELECTEDLANGUAGE_ID = "1";
            else
                UpdateStatistics.SELECTEDLANGUAGE_ID = "1";
        }
        // Only the screen height and width are kept, in UpdateStatistics. The other device details
        // are just logged.
        getPhoneDetails();


        TypefaceUtility.SetTypefaceOfView(mainLayout, Typeface.createFromAsset(getAssets(), QuasarioMerchant.REGULAR_FONT));

        // The focused field gets a solid white rounded background with corporate-coloured text,
        // and reverts to white text on a transparent background when focus leaves. The password
        // field below gets the same treatment.
        etUsername.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Log.e("TAG", "e1 focused");
                    etUsername.setTextColor(getResources().getColor(R.color.corporate_color_light));
                    etUsername.setBackground(getResources().getDrawable(R.drawable.rounded_corner_bttn_white));
                } else {
                    Log.e("TAG", "e1 not focused");
                    etUsername.setTextColor(getResources().getColor(R.color.white));
                    etUsername.setBackground(getResources().getDrawable(R.drawable.rounded_corner_bttn_white_transparent));
                }

            }
        });

        etPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Log.e("TAG", "e1 focused");
                    etPassword.setTextColor(getResources().getColor(R.color.corporate_color_light));
                    etPassword.setBackground(getResources().getDrawable(R.drawable.rounded_corner_bttn_white));
                } else {
                    Log.e("TAG", "e1 not focused");
                    etPassword.setTextColor(getResources().getColor(R.color.white));
                    etPassword.setBackground(getResources().getDrawable(R.drawable.rounded_corner_bttn_white_transparent));
                }

            }
        });


        // Opens language selection with "Login" as the caller tag. This screen reads the language
        // from storage only in onCreate.
        languageLayout.setOnClickListener(view -> {
            startActivity(SelectLanguageActivity.newIntent(this, "Login"));
        });
    }

    /**
     * Checks the username first and then the password, stopping at the first empty one with an
     * error on that field, so at most one error is shown per tap. Whitespace-only input counts as
     * empty because of trim.
     */
    @OnClick(R.id.bt_login)
    public void onClickLogin() {

        String usernameTxt = etUsername.getText().toString().trim();
        if (usernameTxt.isEmpty() || usernameTxt.length() <= 0) {
            etUsername.setError(getString(R.string.login_enter_terminal_id));
            return;
        }

        // Check Password - Ensure enter value
        String passwordTxt = etPassword.getText().toString().trim();
        if (passwordTxt.isEmpty() || passwordTxt.length() <= 0) {
            etPassword.setError(getString(R.string.login_enter_password));
            return;
        }

        // When offline, a tap only shows an alert, and no request is queued for later.
        if (ConnectionUtil.isInternetConnected(this)) {

            hideSoftKeyboard(this);

            // Resets the mode to "0" before every attempt the user starts, since a confirmed force
            // prompt in an earlier round leaves it at "1".
            UpdateStatistics.iOS_currentSignInMode = "0";
            signinProcess(usernameTxt, passwordTxt);
        } else {
            showAlert(getString(R.string.no_internet));
        }


    }

    private void loginToServer(String usernameTxt, String passwordTxt) {

    }


    @Override
    public void isNetworkcheck(boolean isConnected) {

    }

    /**
     * Modal message with a single OK button that only dismisses it. The font is applied after
     * show() because the message and button views are looked up from the dialog once it has been
     * shown.
     */
    private void showAlert(String message) {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);

        builder1.setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (dialog, id) -> dialog.dismiss());

        AlertDialog alert11 = builder1.create();

        alert11.show();
        TextView messageText = alert11.findViewById(android.R.id.message);
        Button btn = alert11.findViewById(android.R.id.button1);

        messageText.setTypeface(QuasarioMerchant.FONTREGULAR);
        btn.setTypeface(QuasarioMerchant.FONTREGULAR);

    }

    /**
     * finish() removes the login screen from the back stack, so Back from the next screen does not
     * return here.
     */
    private void gotoNextPage() {
        Intent intent = MerchantFacingActivity.newIntent(this);
        startActivity(intent);
        finish();
    }

    /**
     * Sends one asynchronous sign-in request. Device type, token, app version, mode and language
     * are read from UpdateStatistics at this moment, so iOS_currentSignInMode must already be set
     * by the caller.
     */
    void signinProcess(String usename, String password) {


        Call<SigninData> call = QuasarioMerchant.services.MerchantSignin(UpdateStatistics.iOS_Merchant_CurrentDeviceType, UpdateStatistics.MERCHANT_DEVICE_TOKEN, "", UpdateStatistics.APP_VERSION, usename, password, UpdateStatistics.iOS_currentSignInMode, UpdateStatistics.SELECTEDLANGUAGE);


        // Retrofit on Android delivers these callbacks on the main thread, which is why the
        // dialogs and navigation below can touch views directly.
        call.enqueue(new Callback<SigninData>() {
            @Override
            public void onResponse(Call<SigninData> call, Response<SigninData> response) {


                System.out.println("sever response " + response.code());
                System.out.println("sever response 1 " + response.body());


                // Only HTTP 200 is handled here. Within it, the status text picks the branch
                // case-insensitively: "force" asks for confirmation, "True" completes login, and
                // any other value shows the server's outcome message. Other HTTP codes produce no
                // visible result.
                if (response.code() == 200) {

                    if (response.body().getStatus().equalsIgnoreCase("force")) {
                        showForceConfirmation(usename, password, response.body().getOutcomeMsg());
                    } else if (response.body().getStatus().equalsIgnoreCase("True")) {

                        // Marks the session as logged in, both in storage and in memory, then
                        // copies the username, password and response ids into statics and storage.
                        // gotoNextPage runs only after all of these are written, so the next
                        // screen can read them.
                        SharedPrefUtil.setIsLogin(LoginActivity.this, true);
                        UpdateStatistics.IsLogin = true;
                        UpdateStatistics.MERCHANT_USER_NAME = usename;


                        UpdateStatistics.merchant_id = response.body().getMerchantId();
                        UpdateStatistics.merchant_name = response.body().getMerchantId();
                        UpdateStatistics.outlet_id = response.body().getOutletId();
                        UpdateStatistics.staff_id = response.body().getStaffId();
                        UpdateStatistics.user_id = usename;
                        UpdateStatistics.MERCHANT_PASSWORD = password;


                        SharedPrefUtil.setMerchantPassword(LoginActivity.this, UpdateStatistics.MERCHANT_PASSWORD);
                        SharedPrefUtil.setMerchantNewUserId(LoginActivity.this, UpdateStatistics.merchant_id);
                        SharedPrefUtil.setOutletId(LoginActivity.this, UpdateStatistics.outlet_id);
                        SharedPrefUtil.setStafftId(LoginActivity.this, UpdateStatistics.staff_id);
                        SharedPrefUtil.setUserId(LoginActivity.this, UpdateStatistics.user_id);


                        gotoNextPage();

                    } else {
                        showAlert(response.body().getOutcomeMsg());
                    }

                }
            }

            // Network or conversion failures show a generic try-again alert. The typed fields stay
            // filled, so the user can tap login again.
            @Override
            public void onFailure(Call<SigninData> call, Throwable t) {
                showAlert(getString(R.string.try_again));
            }
        });

    }

    /**
     * Yes switches the mode to "1" and repeats signinProcess with the same credentials, so a
     * second "force" reply would prompt again. No just closes the dialog without sending anything.
     */
    private void showForceConfirmation(String usename, String password, String message) {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);

        builder1.setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.yes, (dialog, id) -> {
                    UpdateStatistics.iOS_currentSignInMode = "1";
                    signinProcess(usename, password);
                })
                .setNegativeButton(R.string.no, null);

        AlertDialog alert11 = builder1.create();

        alert11.show();
        // The positive and negative buttons are restyled after show() for the same reason as in
        // showAlert.
        TextView messageText = alert11.findViewById(android.R.id.message);
        Button btn = alert11.findViewById(android.R.id.button1);
        Button btn2 = alert11.findViewById(android.R.id.button2);


        messageText.setTypeface(QuasarioMerchant.FONTREGULAR);
        btn.setTypeface(QuasarioMerchant.FONTREGULAR);
        btn2.setTypeface(QuasarioMerchant.FONTREGULAR);
    }

    private void getPhoneDetails() {
        UpdateStatistics.SCREEN_HEIGHT = ScreenUtil.getDisplayHeight(this);
        UpdateStatistics.SCREEN_WIDTH = ScreenUtil.getDisplayWidth(this);
        Timber.d("Device - Android OS : %s", Build.VERSION.RELEASE + "( SDK : " + Build.VERSION.SDK + ")");
        Timber.d("Device - DEVICE     : %s", Build.MANUFACTURER + " - " + Build.MODEL);

        Timber.d("Device - Tablet     : %s", ScreenUtil.getScreenType(this));
        Timber.d("Device - Density: %f, Height: %d, Width: %d",ScreenUtil.getDensity(this),ScreenUtil.getDisplayHeight(this),ScreenUtil.getDisplayWidth(this));
        Timber.d("Device - Dpi        : %d", ScreenUtil.getDpi(this));
        Timber.d("Device - Cameras    : %d", Camera.getNumberOfCameras());
    }

    /**
     * Starts login in a fresh task and clears every activity already in it, so Back cannot reach
     * screens left over from before.
     */
    public static Intent newIntentWithClear(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    /**
     * Registering here and unregistering in onPause must stay paired, or the receiver leaks or is
     * removed twice. A stored token, when present, replaces any earlier in-memory value.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Timber.d("resume called");
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, new IntentFilter("com.quasario.merchant.SENDTOKEN"));
        String token = SharedPrefUtil.getFcmToken(getApplicationContext());
        if (token != null) {
            UpdateStatistics.MERCHANT_DEVICE_TOKEN = token;
            Timber.d("Token: %s", UpdateStatistics.MERCHANT_DEVICE_TOKEN);
        }
    }

    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        super.onPause();
    }

    /**
     * Takes the window token from getCurrentFocus(), so it expects some view in the activity to
     * hold focus when called.
     */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(
                activity.getCurrentFocus().getWindowToken(), 0);
    }
}
