package com.quasario.merchant;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.internal.MDButton;
import com.budiyev.android.codescanner.CodeScanner;
import com.budiyev.android.codescanner.CodeScannerView;
import com.budiyev.android.codescanner.DecodeCallback;
import com.dlazaro66.qrcodereaderview.QRCodeReaderView;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.google.zxing.Result;
import com.quasario.merchant.Retrofit.Modals.MerchantDetails;
import com.quasario.merchant.Retrofit.Modals.SignoutData;
import com.quasario.merchant.Scanner.Decode;
import com.quasario.merchant.Scanner.DecodeUtil;
import com.quasario.merchant.Util.CommonUtil;
import com.quasario.merchant.Util.ConnectionUtil;
import com.quasario.merchant.Util.ScreenUtil;
import com.quasario.merchant.Util.SharedPrefUtil;
import com.quasario.merchant.Util.TypefaceUtility;
import com.quasario.merchant.Util.UpdateStatistics;
import com.rilixtech.widget.countrycodepicker.Country;
import com.rilixtech.widget.countrycodepicker.CountryCodePicker;
import com.squareup.picasso.Picasso;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class NewScanActivity extends BaseActivity implements QRCodeReaderView.OnQRCodeReadListener{

    /**
     * Request code for the camera permission; onRequestPermissionsResult shows the QR layout only
     * for a granted result carrying this code, and both request sites pass it.
     */
    private static final int RC_PERMISSION_CAMERA = 23;
    /**
     * Registered in onResume only while UpdateStatistics has no device token, for local broadcasts
     * with the "com.quasario.merchant.SENDTOKEN" action, and unregistered in onPause; each
     * broadcast calls callPNS.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Timber.d("home tab broadcast receiver called");
            callPNS();
        }
    };

    @BindView(R.id.main_layout)
    CoordinatorLayout mainLayout;

    @BindView(R.id.title_txt)
    TextView titleTxt;

    @BindView(R.id.menu_img)
    ImageView menuimg;

    @BindView(R.id.ment_text)
    TextView menuTxt;

    @BindView(R.id.logo_img)
    ImageView logoImg;

    @BindView(R.id.background_img)
    ImageView backgroundImg;

    @BindView(R.id.constrain_lay)
    ConstraintLayout constrainLay;

    @BindView(R.id.tap_txt)
    TextView tapToScanTxt;
    @BindView(R.id.editContent_lay)
    RelativeLayout editContentLay;
    @BindView(R.id.bottom_lay)
    RelativeLayout bottomLay;
    @BindView(R.id.country_lay)
    RelativeLayout countryLay;
    @BindView(R.id.sub_layout)
    RelativeLayout subLayout;
    @BindView(R.id.typed_txt)
    EditText typedTxt;
    @BindView(R.id.numberPad_group)
    Group numberPadGroup;

    @BindView(R.id.qr_group)
    Group qrGroup;

    @BindView(R.id.ccp)
    CountryCodePicker ccp;
    @BindView(R.id.country_code_txt)
    TextView countryCodeTxt;

    @BindView(R.id.go_lay)
    RelativeLayout goLayout;

    @BindView(R.id.iv_camera_roatate)
    ImageView cameraRoatateIcon;

    /**
     * Created once in scannerViewInit during onCreate and used by displayLayout, onResume, the
     * decode path and the idle timer, so scannerViewInit has to run before any of them touches QR
     * mode.
     */
    private CodeScanner mCodeScanner;

    /**
     * Set only by isNetworkcheck. It starts false, so the Go button shows the network snackbar
     * until the first check reports a connection.
     */
    boolean networkConnection = false;
    ProgressDialog progressDialog;
    /**
     * Country name code taken from the merchant details response and handed to the country picker
     * as its default.
     */
    String countryCodeName = "";
    /**
     * Spin wheel flag from the merchant details response: "Yes" shows the spin wheel menu item and
     * any other non-empty value hides it. While empty, the item keeps its layout visibility, and
     * the menu reads this value each time it is built.
     */
    String spinwheelDisplay = "";
    String searchValue = "";
    /**
     * Current input mode as a string, "1" to "4". The "1" here is replaced by the saved default
     * screen in onCreate when logged in and again in onResume, and displayLayout overwrites it
     * when the merchant switches modes.
     */
    String searchType = "1";
    /**
     * Calling code from the country picker without a plus sign, filled when a country is selected
     * or Go is pressed in mobile mode. Its length picks the smaller mobile text sizes: "1" gives
     * length 1 and sizes 22/12, and a four-character code gives 20/11.
     */
    String cCode = "";
    String typeFromHome = "";
    /**
     * Menu popup, null until the menu icon is first tapped; displayLayout dismisses it when it
     * exists, and the menu actions dismiss it before leaving the screen.
     */
    PopupWindow popup = null;
    /**
     * Idle timer for QR mode: startHandler posts handlerRunnable one minute ahead, and
     * stopHandler, onPause and onStop remove it.
     */
    Handler handler;
    Runnable handlerRunnable;

    /**
     * Records the connectivity state reported to this activity. On a connection it repeats the
     * logged-in restore that onCreate performs and then requests the merchant details, which are
     * requested whether or not the merchant is logged in. The new searchType is stored but the
     * layout is not redrawn here.
     */
    @Override
    public void isNetworkcheck(boolean isConnected) {
        this.networkConnection = isConnected;

        if(isConnected)
        {
            if (SharedPrefUtil.isLogin(this)) {
                getPhoneDetails();
                // setDefault fills APP_VERSION before getMerchantDetails sends it in the request
                // below.
                setDefault();
                UpdateStatistics.merchant_id = SharedPrefUtil.getMerchantNewUserId(this);
                UpdateStatistics.staff_id = SharedPrefUtil.getStaffId(this);
                UpdateStatistics.user_id = SharedPrefUtil.getUserId(this);
                UpdateStatistics.MERCHANT_PASSWORD = SharedPrefUtil.getMerchantPassword(this);
                UpdateStatistics.outlet_id = SharedPrefUtil.getOutletId(this);
                UpdateStatistics.PRINTERSTATUS = SharedPrefUtil.getPrinterMode(this);
                UpdateStatistics.SELECTEDCAMERA = SharedPrefUtil.getCameraMode(this);
                UpdateStatistics.SELECTEDACCESSSETTING = SharedPrefUtil.getAccessSetting(this);
                UpdateStatistics.DEFAULT_SEARCH_TYPE = SharedPrefUtil.getDefaultScreen(this);
                searchType = UpdateStatistics.DEFAULT_SEARCH_TYPE;
            }
            getMerchantDetails();

        }
    }
    /**
     * Plain launch intent. Without extras, onResume opens whichever mode is saved as the default
     * screen.
     */
    public static Intent newIntent(Context packageContext) {

        return new Intent(packageContext, NewScanActivity.class);
    }
    /**
     * The "typeFromHome" extra is read by displayLayout and onResume, where the value
     * "physical_card" selects mode "3".
     */
    public static Intent newIntent(Context packageContext,String typefromHome) {

        Intent intent = new Intent(packageContext, NewScanActivity.class);
        intent.putExtra("typeFromHome",typefromHome);
        return intent;


    }

    public static final String EXTRA_SEARCH_TYPE = "search_type";
    /**
     * Mode override read only in onResume. It is checked after the "physical_card" override and
     * after the saved default, so when present it decides the mode shown on every resume.
     */
    public static Intent newIntentQRCode(Context packageContext,String search_type) {

        Intent intent = new Intent(packageContext, NewScanActivity.class);
        intent.putExtra(EXTRA_SEARCH_TYPE,search_type);
        return intent;
    }


    /**
     * Sets up views, restores login values, builds the scanner, shows the current mode, then wires
     * the text, country and Go listeners. The QR idle timer is started at the end only if the
     * restored mode is "4".
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_new_scan);

        System.out.println("device type->"+UpdateStatistics.iOS_Merchant_CurrentDeviceType);

        ButterKnife.bind(this);

        // The mobile hint gets a smaller text size so it fits beside the country code. Unit 2
        // passed to setTextSize is TypedValue.COMPLEX_UNIT_SP. Density from 0.75 up to but not
        // including 3 uses 20/11 or 22/12 depending on the length of cCode, and density 3 or more
        // uses 32/12; at this point cCode is still empty, so length 0 picks 22/12.
        if(typedTxt.getHint().toString().equalsIgnoreCase((getResources().getString(R.string.type_mbl_no))))
        {

            if(getResources().getDisplayMetrics().density>=0.75 && getResources().getDisplayMetrics().density<3)
            {
                if (cCode.length() >= 4) {
                    ccp.setTextSize(20);
                    typedTxt.setTextSize(2, 11);
                    countryCodeTxt.setTextSize(2, 11);
                } else {
                    ccp.setTextSize(22);
                    typedTxt.setTextSize(2, 12);
                    countryCodeTxt.setTextSize(2, 12);
                }

            }
            else
            {
                ccp.setTextSize(32);
                typedTxt.setTextSize(2, 12);
                countryCodeTxt.setTextSize(2, 12);
            }

        }

        System.out.println("Software version.. " + String.valueOf(UpdateStatistics.APP_VERSION).trim());

        // Stores the language currently held in UpdateStatistics into the shared preferences.
        SharedPrefUtil.setLanguage(this,UpdateStatistics.SELECTEDLANGUAGE);

        // Copies the saved login identity, password, printer, camera, access and default-screen
        // settings into the static UpdateStatistics fields. getMerchantDetails, signoutProcess and
        // the password dialog read them from there.
        if (SharedPrefUtil.isLogin(this)) {
            getPhoneDetails();
            setDefault();
            UpdateStatistics.merchant_id = SharedPrefUtil.getMerchantNewUserId(this);
            UpdateStatistics.staff_id = SharedPrefUtil.getStaffId(this);
            UpdateStatistics.user_id = SharedPrefUtil.getUserId(this);
            UpdateStatistics.MERCHANT_PASSWORD = SharedPrefUtil.getMerchantPassword(this);
            UpdateStatistics.outlet_id = SharedPrefUtil.getOutletId(this);
            UpdateStatistics.PRINTERSTATUS = SharedPrefUtil.getPrinterMode(this);
            UpdateStatistics.SELECTEDCAMERA = SharedPrefUtil.getCameraMode(this);
            UpdateStatistics.SELECTEDACCESSSETTING = SharedPrefUtil.getAccessSetting(this);
            UpdateStatistics.DEFAULT_SEARCH_TYPE = SharedPrefUtil.getDefaultScreen(this);
            searchType = UpdateStatistics.DEFAULT_SEARCH_TYPE;

        }
        System.out.println("Outlet id " + UpdateStatistics.outlet_id);
        // The popup menu opens anchored to the menu label rather than the icon.
        menuimg.setOnClickListener(view -> displayPopupWindow(menuTxt));

        // camera id 1 is the front camera, 0 the back camera
        cameraRoatateIcon.setOnClickListener(view->{

            // Any camera id other than 1 switches to 1, so repeated taps alternate between the two
            // cameras.
            if(mCodeScanner.getCamera() == 1)
            {
                mCodeScanner.setCamera(0);
            }
            else
            {
                mCodeScanner.setCamera(1);
            }

        });

        // Must come before displayLayout, because mode "4" calls startPreview on the scanner this
        // creates.
        scannerViewInit();

        displayLayout(searchType);

        TypefaceUtility.SetTypefaceOfView(constrainLay, Typeface.createFromAsset(getAssets(), QuasarioMerchant.OPENSANS_REGULAR_FONT));

        TypefaceUtility.SetTypefaceOfView(titleTxt, Typeface.createFromAsset(getAssets(), QuasarioMerchant.OPENSANS_BOLD_FONT));
        TypefaceUtility.SetTypefaceOfView(numberPadGroup, Typeface.createFromAsset(getAssets(), QuasarioMerchant.OPENSANS_BOLD_FONT));

        // Puts the cursor at the end so the number pad inserts after any existing text.
        typedTxt.setSelection(typedTxt.getText().length());
        // Resizes the field when it empties or gets its first character. The hint flag records
        // that the last change emptied the field, so the larger typing size is applied once after
        // each emptying, not on every keystroke.
        typedTxt.addTextChangedListener(new TextWatcher() {
            boolean hint;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Empty text shows the hint again, so the mobile hint sizes are reapplied using
                // the same density and cCode rules as onCreate.
                if(s.length()==0){
                    hint = true;
                    if(typedTxt.getHint().toString().equalsIgnoreCase((getResources().getString(R.string.type_mbl_no))))
                    {
                        if(getResources().getDisplayMetrics().density>=0.75 && getResources().getDisplayMetrics().density<3)
                        {
                            if (cCode.length() >= 4) {
                                ccp.setTextSize(20);
                                typedTxt.setTextSize(2, 11);
                                countryCodeTxt.setTextSize(2, 11);
                            } else {
                                ccp.setTextSize(22);
                                typedTxt.setTextSize(2, 12);
                                countryCodeTxt.setTextSize(2, 12);
                            }
                        }
                        else
                        {
                            ccp.setTextSize(32);
                            typedTxt.setTextSize(2, 12);
                            countryCodeTxt.setTextSize(2, 12);
                        }

                    }

                }else if(hint){
                    // First character after the field was emptied: 14sp for typed text, raised to
                    // 22sp when the device type is the Android tablet type.
                    hint = false;
                    typedTxt.setTextSize(2, 14);
                    if(UpdateStatistics.iOS_Merchant_CurrentDeviceType.equalsIgnoreCase(UpdateStatistics.iOS_Merchant_DeviceTypeAndroidTablet)) {
                        typedTxt.setTextSize(2, 22);
                    }


                }
            }


            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The display width, height and density read here are only printed.
        DisplayMetrics deviceDisplayMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager)getApplication().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(deviceDisplayMetrics);
        int height = deviceDisplayMetrics.heightPixels;
        int width = deviceDisplayMetrics.widthPixels;

        System.out.println("width-->"+width+" height->"+height);

        float dpWidth  = getResources().getDisplayMetrics().density;
        System.out.println("dp check->"+dpWidth);

        System.out.println("countryCodeName " + countryCodeName);



        // A new country updates cCode and reapplies the hint sizes, since a code of four or more
        // characters needs the smaller 20/11 sizes. On the tablet device type the field is then
        // set to 22sp, overriding the size just chosen.
        ccp.setOnCountryChangeListener(new CountryCodePicker.OnCountryChangeListener() {
            @Override
            public void onCountrySelected(Country selectedCountry) {
                cCode = ccp.getSelectedCountryCode();

                if(typedTxt.getHint().toString().equalsIgnoreCase((getResources().getString(R.string.type_mbl_no))))
                {
                    if(getResources().getDisplayMetrics().density>=0.75&& getResources().getDisplayMetrics().density<3)
                    {
                        if(cCode.length()>=4){
                            ccp.setTextSize(20);
                            typedTxt.setTextSize(2, 11);
                            countryCodeTxt.setTextSize(2, 11);
                        }else{
                            ccp.setTextSize(22);
                            typedTxt.setTextSize(2, 12);
                            countryCodeTxt.setTextSize(2, 12);
                        }

                    }
                    else
                    {
                        ccp.setTextSize(32);
                        typedTxt.setTextSize(2, 12);
                        countryCodeTxt.setTextSize(2, 12);
                    }
                    if(UpdateStatistics.iOS_Merchant_CurrentDeviceType.equalsIgnoreCase(UpdateStatistics.iOS_Merchant_DeviceTypeAndroidTablet)) {
                        typedTxt.setTextSize(2, 22);
                    }

                }
            }
        });

        // Validates the typed value for the current mode and opens HomeActivity with the
        // consumer-details URL. Every failed check shows an alert and returns without leaving the
        // screen.
        goLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (!networkConnection) {
                    Snackbar snackbar = Snackbar.make(getWindow().getDecorView().getRootView(), getNewtorkMessage(networkConnection), 0);
                    snackbar.show();
                    return;
                }

                // The value is trimmed, so input made only of spaces counts as empty below.
                searchValue = typedTxt.getText().toString().trim();

                // Mode "4" passes this check but matches none of the modes below, so Go does
                // nothing in QR mode.
                if(!QuasarioMerchant.checkEmptyNullNone(searchType)) {
                    if(searchType.equalsIgnoreCase("1") || searchType.equalsIgnoreCase("2")|| searchType.equalsIgnoreCase("3")) {
                        if(searchType.equalsIgnoreCase("2") || searchType.equalsIgnoreCase("3"))
                        {
                            // Keyboard input modes hide the keyboard before any alert appears;
                            // mobile mode uses the number pad instead.
                            hideSoftKeyboard(NewScanActivity.this);
                        }
                        if (QuasarioMerchant.checkEmptyNullNone(searchValue)) {
                            showAlert(getResources().getString(R.string.error_msg_to_fill));
                            return;
                        } else if (searchType.equalsIgnoreCase("2") && typedTxt.getHint().toString().contains("email")) {

                            String[] parts = searchValue.split("@");

                            if (!Patterns.EMAIL_ADDRESS.matcher(searchValue).matches() || parts[0].length() < 3 || parts[0].length() > 50) {
                                showAlert(getString(R.string.login_valid_email));
                                return;
                            }
                            else
                            {
                                startActivity(HomeActivity.newIntent(NewScanActivity.this, "https://merchant.example/main/MtaCmd/GetConsumerDetails", searchType, searchValue,cCode));

                            }


                        } else if (searchType.equalsIgnoreCase("1")) {

                            // The code is read fresh from the picker here, because
                            // onCountrySelected runs only when the country changes.
                            cCode = ccp.getSelectedCountryCode().trim();

                            System.out.println("cocde->"+cCode);

                            // Country rules, checked in order: code "91" needs exactly 10
                            // characters, code "65" needs 8 starting with 8 or 9, and any other
                            // code needs 4 to 25 characters. For example, "65" with "91234567"
                            // passes and "65" with "71234567" fails.
                            if (QuasarioMerchant.checkEmptyNullNone(cCode) || QuasarioMerchant.checkEmptyNullNone(searchValue)) {


                            } else if (cCode.equalsIgnoreCase("91") && searchValue.length()!=10) {

                                showAlert(getResources().getString(R.string.valid_mobile));
                                return;
                            }
                            else if(cCode.equalsIgnoreCase("65") && (searchValue.length()!=8 || (!(searchValue.charAt(0)=='8' || searchValue.charAt(0)=='9')))){

                                showAlert(getResources().getString(R.string.valid_mobile));
                                return;
                            }
                            else if (searchValue.length() < 4 || searchValue.length() > 25) {
                                System.out.println("Ccode sat");
                                showAlert(getResources().getString(R.string.valid_mobile));
                                return;
                            }
                            else
                            {
                                // cCode is non-empty here, because empty codes matched the first
                                // test of this chain, so substring(0, 1) has a character to read.
                                if (cCode.substring(0, 1).equals("+")) {

                                    cCode = cCode.substring(1);

                                }

                                String PHONE_NUMBER = searchValue.trim();
                                System.out.println("PHONE "+PHONE_NUMBER);

                                // The parsed number is not kept and a parse failure is only
                                // printed, so the launch below goes ahead whether or not the phone
                                // number library accepts the number.
                                PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
                                String isoCode = phoneUtil.getRegionCodeForCountryCode(Integer.parseInt(cCode));
                                try {
                                    phoneUtil.parse(PHONE_NUMBER, isoCode);
                                } catch (NumberParseException e) {
                                    System.err.println(e);
                                }

                                startActivity(HomeActivity.newIntent(NewScanActivity.this, "https://merchant.example/main/MtaCmd/GetConsumerDetails", searchType, searchValue,cCode));

                            }
                        }
                        else {
                            // Physical card mode, and email mode whose hint lacks the word
                            // "email", launch without any format check.
                            startActivity(HomeActivity.newIntent(NewScanActivity.this, "https://merchant.example/main/MtaCmd/GetConsumerDetails", searchType, searchValue, cCode));
                        }

                    }

                }else{
                    showAlert(getResources().getString(R.string.error_msg_to_fill));
                }
            }
        });

        // Only QR mode needs the idle timer; onUserInteraction restarts it after each touch.
        if(searchType.equalsIgnoreCase("4")){
            startHandler();

        }
    }


    /**
     * Only logs that a result came back; the request code and data are not read.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        System.out.println("Entered activity");
    }

    /**
     * Builds a new popup from the menu layout on every open and wires each item. Mode items go
     * through displayLayout, which also dismisses the popup, and the other items dismiss it in
     * their helpers before opening another screen or dialog.
     */
    private void displayPopupWindow(View w) {

        popup = new PopupWindow(this);
        View layout = getLayoutInflater().inflate(R.layout.show_menu_layout, null);

        popup.setContentView(layout);


        popup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popup.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);

        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
        // A background drawable is set together with setOutsideTouchable, so touches outside the
        // popup dismiss it.
        popup.setBackgroundDrawable(new BitmapDrawable());

        popup.showAtLocation(w, Gravity.RIGHT, 0, w.getBottom()-150);
        popup.showAsDropDown(w);

        LinearLayout popup_main_lay = (LinearLayout) layout.findViewById(R.id.popup_main_lay);

        LinearLayout dismissPopup_lay = (LinearLayout) layout.findViewById(R.id.dismissPopup_lay);
        LinearLayout mbl_layout = (LinearLayout) layout.findViewById(R.id.mbl_layout);
        LinearLayout email_layout = (LinearLayout) layout.findViewById(R.id.email_layout);
        LinearLayout physical_lay = (LinearLayout) layout.findViewById(R.id.physical_lay);
        LinearLayout qr_lay = (LinearLayout) layout.findViewById(R.id.qr_lay);
        LinearLayout history_lay = (LinearLayout) layout.findViewById(R.id.history_lay);
        LinearLayout setting_lay = (LinearLayout) layout.findViewById(R.id.setting_lay);
        LinearLayout signout_lay = (LinearLayout) layout.findViewById(R.id.signout_lay);
        LinearLayout spinweel_lay = (LinearLayout) layout.findViewById(R.id.spinweel_lay);
        LinearLayout language_lay = (LinearLayout) layout.findViewById(R.id.language_lay);
        LinearLayout day_report_lay = (LinearLayout) layout.findViewById(R.id.day_report_lay);
        LinearLayout newsignup_lay = (LinearLayout) layout.findViewById(R.id.newsignup_lay);

        System.out.println("Show Popup 1");


        TypefaceUtility.SetTypefaceOfView(popup_main_lay, Typeface.createFromAsset(getAssets(), QuasarioMerchant.OPENSANS_REGULAR_FONT));
        email_layout.setOnClickListener(view -> {
            displayLayout("2");

        });
        mbl_layout.setOnClickListener(view -> {
            displayLayout("1");
        });
        physical_lay.setOnClickListener(view -> {
            displayLayout("3");
        });
        // searchType is set to "4" before the permission check, so the idle timer logic treats the
        // screen as QR mode while the permission is pending. The layout switches once
        // getPermission or the permission result calls displayLayout("4").
        qr_lay.setOnClickListener(view -> {
            searchType = "4";
            getPermission();

        });
        history_lay.setOnClickListener(view -> {

            openBrowser("https://merchant.example/main/MtaNewversion4/MTA_NewHistoryLog", getString(R.string.more_history_title));

        });

        day_report_lay.setOnClickListener(view -> {
            openBrowser("https://merchant.example/main/MtaNewversion4/DayEndReport", getString(R.string.day_report));


        });

        signout_lay.setOnClickListener(view -> {

            actionSignOut();


        });

        setting_lay.setOnClickListener(view -> {

            gotoSetting();


        });

        spinweel_lay.setOnClickListener(view -> {

            gotoSpinwheel();


        });

        language_lay.setOnClickListener(view -> {

            gotoSelectLanguage();

        });
        newsignup_lay.setOnClickListener(view -> {

            openBrowser("https://merchant.example/main/MtaCmd/NewsignupByMta", getString(R.string.signup_form));


        });


        // Uses the flag from the last merchant details response; before that response arrives, the
        // item keeps the visibility from the layout file.
        if(!QuasarioMerchant.checkEmptyNullNone(spinwheelDisplay)) {
            if (spinwheelDisplay.equalsIgnoreCase("Yes")) {
                spinweel_lay.setVisibility(View.VISIBLE);
            } else {
                spinweel_lay.setVisibility(View.GONE);
            }
        }

        dismissPopup_lay.setOnClickListener(view -> popup.dismiss());

    }

    /**
     * With the camera permission already granted, switches to QR mode at once. Otherwise it shows
     * the explanation dialog when the platform asks for one, or requests the permission directly
     * on API 23 or later, where runtime permissions exist.
     */
    void getPermission(){
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(NewScanActivity.this, Manifest.permission.CAMERA)) {
                showPermissionAlert();
            } else {
                if (Build.VERSION.SDK_INT >= 23) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, RC_PERMISSION_CAMERA);
                }
            }
        } else {
            displayLayout("4");
        }
    }

    /**
     * The parameter hides the field of the same name, and assigning it to this.searchType below
     * decides the mode drawn. All mode views are hidden and the text is cleared first, so
     * switching modes never leaves another mode's views showing.
     */
    void displayLayout(String searchType)
    {

        Intent intent = getIntent();
        if(intent!=null) {
            if (getIntent().getExtras() != null) {
                typeFromHome = intent.getStringExtra("typeFromHome");
                if(!QuasarioMerchant.checkEmptyNullNone(typeFromHome)){
                    System.out.println("typeFromHome bttm "+typeFromHome);
                    if(typeFromHome.equalsIgnoreCase("physical_card")){
                        this.searchType =  "3";
                        getIntent().setAction("");

                    }
                }
            }
        }

        System.out.println("typeFromHome bttm type "+this.searchType);


        // Reset to a blank state; each branch below turns on only its own views.
        subLayout.setVisibility(View.GONE);
        countryLay.setVisibility(View.GONE);
        numberPadGroup.setVisibility(View.GONE);
        qrGroup.setVisibility(View.GONE);

        tapToScanTxt.setVisibility(View.GONE);

        this.searchType = searchType;

        typedTxt.setText("");
        editContentLay.setBackground(getResources().getDrawable(R.drawable.rounded_corner_button_white));

        if(popup!=null)
            popup.dismiss();

        // Mobile mode is the only one with the country row, the number pad and the grey border.
        if (this.searchType.equalsIgnoreCase("1")) {

            typedTxt.setHint(getResources().getString(R.string.type_mbl_no));

            subLayout.setVisibility(View.VISIBLE);
            countryLay.setVisibility(View.VISIBLE);
            numberPadGroup.setVisibility(View.VISIBLE);
            editContentLay.setBackground(getResources().getDrawable(R.drawable.greyborder));


        } else if (this.searchType.equalsIgnoreCase("2")) {

            subLayout.setVisibility(View.VISIBLE);


            typedTxt.setHint(getResources().getString(R.string.type_email));
            typedTxt.setTextSize(2, 14);
            countryCodeTxt.setTextSize(2, 14);
        } else if (this.searchType.equalsIgnoreCase("3")) {

            subLayout.setVisibility(View.VISIBLE);

            typedTxt.setHint(getResources().getString(R.string.type_physical_card));

            typedTxt.setTextSize(2, 14);
            countryCodeTxt.setTextSize(2, 14);
        } else if (this.searchType.equalsIgnoreCase("4")) {

            // QR mode shows the scanner group and starts the preview; the tap prompt stays hidden
            // until the idle timer fires.
            qrGroup.setVisibility(View.VISIBLE);
            tapToScanTxt.setVisibility(View.GONE);
            mCodeScanner.startPreview();

        }

        // Focus on the field forces the soft keyboard in email and card modes and hides it in the
        // other modes, where the number pad or camera is the input. The listener reads the field
        // at focus time, so later mode changes take effect without rewiring it.
        typedTxt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus ) {
                    if(NewScanActivity.this.searchType.equalsIgnoreCase("2") || NewScanActivity.this.searchType.equalsIgnoreCase("3")){

                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
                    }
                    else {
                        hideKeyboardFrom(NewScanActivity.this, typedTxt);

                    }
                }

            }
        });
        // setShowSoftInputOnFocus exists only from API 21, so older devices rely on the explicit
        // show and hide calls alone.
        if(searchType.equalsIgnoreCase("2") || searchType.equalsIgnoreCase("3")){
            typedTxt.requestFocus();
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,InputMethodManager.HIDE_IMPLICIT_ONLY);
            if (Build.VERSION.SDK_INT >= 21) {
                typedTxt.setShowSoftInputOnFocus(true);
            }
        }else if(searchType.equalsIgnoreCase("1")){
            hideKeyboardFrom(NewScanActivity.this, typedTxt);
            if (Build.VERSION.SDK_INT >= 21) {
                typedTxt.setShowSoftInputOnFocus(false);
            }
        }else{

            hideKeyboardFrom(NewScanActivity.this, typedTxt);
            if (Build.VERSION.SDK_INT >= 21) {
                typedTxt.setShowSoftInputOnFocus(false);
            }
        }


        // The hint was just set, so this sizing applies only after switching to mobile mode, using
        // the same density and cCode rules as onCreate.
        if(typedTxt.getHint().toString().equalsIgnoreCase((getResources().getString(R.string.type_mbl_no))))
        {

            if(getResources().getDisplayMetrics().density>=0.75 && getResources().getDisplayMetrics().density<3)
            {
                if(cCode.length()>=4){
                    ccp.setTextSize(20);
                    typedTxt.setTextSize(2, 11);
                    countryCodeTxt.setTextSize(2, 11);
                }else{
                    ccp.setTextSize(22);
                    typedTxt.setTextSize(2, 12);
                    countryCodeTxt.setTextSize(2, 12);
                }

            }
            else
            {
                ccp.setTextSize(32);
                typedTxt.setTextSize(2, 12);
                countryCodeTxt.setTextSize(2, 12);
            }

        }

    }

    /**
     * Toggles the soft keyboard with SHOW_FORCED: it shows when hidden and hides when it is
     * showing.
     */
    public void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);

    }

    /**
     * Toggles the keyboard with HIDE_IMPLICIT_ONLY passed as the show flag.
     */
    public void closeKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);

    }


    /**
     * Digit buttons of the on-screen pad; each inserts its digit at the cursor through setNumber.
     */
    @OnClick(R.id.one_img)
    public void onClickOne() {
        setNumber("1");
    }

    @OnClick(R.id.two_img)
    public void onClickTwo() {
        setNumber("2");
    }

    @OnClick(R.id.three_img)
    public void onClickThree() {
        setNumber("3");
    }

    @OnClick(R.id.four_img)
    public void onClickFour() {
        setNumber("4");
    }

    @OnClick(R.id.five_img)
    public void onClickFive() {
        setNumber("5");
    }

    @OnClick(R.id.six_img)
    public void onClickSix() {
        setNumber("6");
    }

    @OnClick(R.id.seven_img)
    public void onClickSeven() {
        setNumber("7");
    }

    @OnClick(R.id.eight_img)
    public void onClickEight() {
        setNumber("8");
    }

    @OnClick(R.id.nine_img)
    public void onClickNine() {
        setNumber("9");
    }

    @OnClick(R.id.zero_img)
    public void onClickZero() {
        setNumber("0");
    }

    /**
     * Deletes the character before the cursor; a cursor at position 0 has nothing before it, so
     * the press is ignored.
     */
    @OnClick(R.id.back_img)
    public void onClickBack() {

        if (typedTxt.getSelectionStart() >= 1) {
            RemoveLastDigit();

        }
    }

    /**
     * Empties the field, which also lets the text watcher reapply the hint sizes.
     */
    @OnClick(R.id.clear_img)
    public void onClickClear() {

        typedTxt.setText("");
    }

    /**
     * Inserts the digit at the cursor and moves the cursor just past it. For example, "123" with
     * the cursor at 1 and the 9 key gives "1923" with the cursor at 2. The text is trimmed before
     * insertion, so the cursor position must still fit the trimmed length.
     */
    private void setNumber(String number) {

        String startstring = typedTxt.getText().toString().trim();

        int position = typedTxt.getSelectionStart();

        String finalString = addChar(startstring, number.charAt(0), position);

        typedTxt.setText(finalString);

        typedTxt.setSelection(position + 1);


    }

    /**
     * Returns a copy of str with ch at index position and the rest shifted right. position must be
     * from 0 to str.length(), or getChars throws StringIndexOutOfBoundsException; for example
     * addChar("12", '5', 2) gives "125".
     */
    public String addChar(String str, char ch, int position) {
        int len = str.length();
        char[] updatedArr = new char[len + 1];
        str.getChars(0, position, updatedArr, 0);
        updatedArr[position] = ch;
        str.getChars(position, len, updatedArr, position + 1);
        return new String(updatedArr);
    }

    /**
     * Deletes the character before the cursor rather than the last one, then places the cursor
     * where that character was. For example, "1923" with the cursor at 2 becomes "123" with the
     * cursor at 1.
     */
    private void RemoveLastDigit() {
        StringBuilder lastSubstring = new StringBuilder(typedTxt.getText().toString().trim());
        if (lastSubstring.length() >= 1) {
            lastSubstring.deleteCharAt(typedTxt.getSelectionStart() - 1);
            int pos = typedTxt.getSelectionStart();
            typedTxt.setText(lastSubstring);
            typedTxt.setSelection(pos - 1);

        }
    }

    /**
     * Text of the last scanned code. Qrsended becomes "1" once a code is handed to
     * decodeCustomerDetails, and onQRCodeRead checks it so a code is passed on only once;
     * scannerViewInit resets both.
     */
    String qrCode;
    String Qrsended="";
    QRCodeReaderView qrCodeReaderView;

    /**
     * Creates the scanner on the preview view, selects the camera from the saved setting, routes
     * decoded codes to decodeCustomerDetails and prepares the idle runnable and the tap-to-scan
     * prompt.
     */
    void scannerViewInit() {

        qrCode = "";
        Qrsended = "";
        CodeScannerView scannerView = (CodeScannerView)findViewById(R.id.fl_camera_preview);
        mCodeScanner = new CodeScanner(this, scannerView);

        mCodeScanner.startPreview();
        // The saved camera setting is compared with the front-camera label string; any other value
        // selects camera 0.
        if(UpdateStatistics.SELECTEDCAMERA.equalsIgnoreCase(getResources().getString(R.string.merchant_camera_front))){
            mCodeScanner.setCamera(1);

        }else {
            mCodeScanner.setCamera(0);
        }
        mCodeScanner.setDecodeCallback(new DecodeCallback() {
            @Override
            public void onDecoded(@NonNull final Result result) {
                // The view updates and activity launch in decodeCustomerDetails run on the UI
                // thread, so the decode result is posted there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        qrCode = result.getText();
                        Qrsended = "1";
                        decodeCustomerDetails();

                    }
                });
            }
        });


        // The handler is created during onCreate on the main thread, so handlerRunnable runs there
        // and can change views directly.
        handler = new Handler();
        handlerRunnable = new Runnable(){
            @Override
            public void run() {
                System.out.println("Seconds run ");

                // After a minute without interaction in QR mode the preview stops and the tap
                // prompt appears. In any other mode the runnable removes pending copies of itself.
                if(searchType.equalsIgnoreCase("4")){
                    mCodeScanner.stopPreview();
                    tapToScanTxt.setVisibility(View.VISIBLE);

                }else{
                    handler.removeCallbacks(handlerRunnable);

                }

            }
        };


        // Tapping the prompt restarts the preview but not the idle timer; the tap also reaches
        // onUserInteraction, which restarts the timer while in QR mode.
        tapToScanTxt.setOnClickListener(view->{

            mCodeScanner.startPreview();
            tapToScanTxt.setVisibility(View.GONE);

        });


    }


    /**
     * Requests merchant branding and settings asynchronously using the static identity fields.
     * Only an HTTP 200 whose body status is "True", in any letter case, changes the screen; any
     * other response and any failure leave it as it is.
     */
    void getMerchantDetails() {

        Call<MerchantDetails> userCall = QuasarioMerchant.services.getMerchantDetails(UpdateStatistics.iOS_Merchant_CurrentDeviceType, UpdateStatistics.MERCHANT_DEVICE_TOKEN, "",
                UpdateStatistics.APP_VERSION, UpdateStatistics.merchant_id, UpdateStatistics.staff_id, UpdateStatistics.outlet_id,
                UpdateStatistics.SELECTEDLANGUAGE);

        userCall.enqueue(new Callback<MerchantDetails>() {
            @Override
            public void onResponse(Call<MerchantDetails> call, Response<MerchantDetails> response) {

                if (response.code() == 200) {

                    if (response.body().getStatus().equalsIgnoreCase("True")) {


                        MerchantDetails merchantDetails = response.body();

                        System.out.println("details getForceLogout" + merchantDetails.getForceLogout());
                        System.out.println("details color" + merchantDetails.getTextColor());


                        // A force-logout value of "yes" opens HomeActivity with the current mode,
                        // search value and country code.
                        if(merchantDetails.getForceLogout().equalsIgnoreCase("yes")){

                            startActivity(HomeActivity.newIntent(NewScanActivity.this, "https://merchant.example/main/MtaCmd/GetConsumerDetails", searchType, searchValue,cCode));

                        }

                        // The background image is shown only when the response carries a URL;
                        // otherwise it keeps its layout visibility.
                        if (!QuasarioMerchant.checkEmptyNullNone(merchantDetails.getBackgroundImageUrl())) {
                            backgroundImg.setVisibility(View.VISIBLE);
                            Picasso.with(NewScanActivity.this).load(merchantDetails.getBackgroundImageUrl()).into(backgroundImg);

                        }

                        // With logo display "Yes" the logo view is shown even without a URL, and
                        // the image loads only when a URL is present, with the empty-logo drawable
                        // as placeholder while it loads.
                        if (merchantDetails.getLogoDisplay().equalsIgnoreCase("Yes")){
                            logoImg.setVisibility(View.VISIBLE);
                            if (!QuasarioMerchant.checkEmptyNullNone(merchantDetails.getLogoUrl()))
                                Picasso.with(NewScanActivity.this).load(merchantDetails.getLogoUrl()).placeholder(R.drawable.emty_logo).into(logoImg);

                        }

                        if (!QuasarioMerchant.checkEmptyNullNone(merchantDetails.getTitle())) {

                            // The title text is always set when present, but the view is made
                            // visible only when text display is "Yes".
                            if(merchantDetails.getTxtDisplay().equalsIgnoreCase("Yes")) {
                                titleTxt.setVisibility(View.VISIBLE);
                            }
                            titleTxt.setText(merchantDetails.getTitle());
                        }


                        if (!QuasarioMerchant.checkEmptyNullNone(merchantDetails.getTextColor())) {

                            // Color.parseColor accepts forms such as "#RRGGBB", "#AARRGGBB" or a
                            // platform colour name, and throws IllegalArgumentException for any
                            // other string.
                            titleTxt.setTextColor(Color.parseColor(merchantDetails.getTextColor()));
                        }

                        // Stored for the next time the popup menu is built, since an open menu is
                        // not updated.
                        spinwheelDisplay = merchantDetails.getSpinWheelDisplay();

                        countryCodeName = merchantDetails.getCountryCodeName();

                        System.out.println("countryCodeName " + countryCodeName);

                        // Makes the server's country the picker default and applies it, which
                        // replaces the country shown by the picker.
                        if(!QuasarioMerchant.checkEmptyNullNone(countryCodeName)) {
                            ccp.setDefaultCountryUsingNameCodeAndApply(countryCodeName);
                        }

                    }

                }

            }

            @Override
            public void onFailure(Call<MerchantDetails> call, Throwable t) {


            }

        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The camera permission request asks for one permission, so grantResults[0] is its result;
        // an interrupted request gives none. The QR layout is shown after a 500 ms delay once the
        // permission is granted.
        if (requestCode == RC_PERMISSION_CAMERA && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    displayLayout("4");

                }
            }, 500);

        } else {
            // After a denial, the explanation dialog appears again if the platform still allows
            // asking; otherwise only a short toast appears and the mode view does not change.
            if (ActivityCompat.shouldShowRequestPermissionRationale(NewScanActivity.this, Manifest.permission.CAMERA)) {
                showPermissionAlert();
            } else {
                Toast.makeText(this, getString(R.string.camera_permission_alert), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Explains why the camera is needed; OK asks for the permission again on API 23 or later, and
     * the result arrives in onRequestPermissionsResult.
     */
    private void showPermissionAlert() {

        new AlertDialog.Builder(this)
                .setTitle(R.string.camera)
                .setMessage(R.string.camera_permission)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    dialog.dismiss();
                    if (Build.VERSION.SDK_INT >= 23) {
                        requestPermissions(new String[]{Manifest.permission.CAMERA}, RC_PERMISSION_CAMERA);
                    }
                })
                .create()
                .show();
    }

    /**
     * Read callback from the QR reader view. The text is stored, and the Qrsended guard lets a
     * non-empty code reach decodeCustomerDetails only once until scannerViewInit resets it; empty
     * text shows a retry toast.
     */
    @Override
    public void onQRCodeRead(String text, PointF[] points) {

        qrCode = text;

        qrCodeReaderView.stopCamera();

        System.out.println("qrCode result " + qrCode);

        if(!QuasarioMerchant.checkEmptyNullNone(qrCode)) {
            if(Qrsended.equalsIgnoreCase("")){
                Qrsended = "1";
                decodeCustomerDetails();
            }
        }
        else{
            Toast.makeText(this,"Failed,Try again..",Toast.LENGTH_SHORT).show();

        }

    }



/**
 * Redraws the screen for the mode chosen at each resume: the saved default screen, then the
 * launching intent's overrides. QR mode restarts the preview with the saved camera and the idle
 * timer.
 */
@Override
    protected void onResume() {
        super.onResume();
        // Marks that no task is running in the shared statistics state.
        UpdateStatistics.SetCurrentProcess(UpdateStatistics.iOS_Merchant_NoTask);

        // With no device token known yet, the receiver listens for the token broadcast and the
        // token saved in preferences is used if one exists.
        if (QuasarioMerchant.checkEmptyNullNone(UpdateStatistics.MERCHANT_DEVICE_TOKEN)) {
            LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, new IntentFilter("com.quasario.merchant.SENDTOKEN"));
            String fcmToken = SharedPrefUtil.getFcmToken(getApplicationContext());

            if (fcmToken != null) {
                UpdateStatistics.MERCHANT_DEVICE_TOKEN = fcmToken;
                Timber.d("Token: %s", UpdateStatistics.MERCHANT_DEVICE_TOKEN);
            }
        }

        // The saved default is read again on each resume, so the mode picked from the menu lasts
        // only until the next resume unless an intent extra decides otherwise.
        UpdateStatistics.DEFAULT_SEARCH_TYPE = SharedPrefUtil.getDefaultScreen(this);
        searchType = UpdateStatistics.DEFAULT_SEARCH_TYPE;

        // Same reset as displayLayout; each branch below turns on only its mode's views.
        subLayout.setVisibility(View.GONE);
        countryLay.setVisibility(View.GONE);
        numberPadGroup.setVisibility(View.GONE);
        qrGroup.setVisibility(View.GONE);
        tapToScanTxt.setVisibility(View.GONE);

        typedTxt.setText("");
        editContentLay.setBackground(getResources().getDrawable(R.drawable.rounded_corner_button_white));
        System.out.println("searchType "+searchType);

        // A "physical_card" extra from the launching intent overrides the saved default with mode
        // 3, and newIntentQRCode's search type with its own. The extras stay on the intent, so the
        // override applies on every resume.
        Intent intent = getIntent();
        if(intent!=null) {
            if (getIntent().getExtras() != null) {
                typeFromHome = intent.getStringExtra("typeFromHome");
                if(!QuasarioMerchant.checkEmptyNullNone(typeFromHome)){
                    System.out.println("typeFromHome bttm "+typeFromHome);
                    if(typeFromHome.equalsIgnoreCase("physical_card")){
                        this.searchType =  "3";
                        getIntent().setAction("");

                    }
                }
                if (intent.hasExtra(EXTRA_SEARCH_TYPE)) searchType = intent.getStringExtra(EXTRA_SEARCH_TYPE);
            }
        }

        if(searchType.equalsIgnoreCase("1") )
        {
            typedTxt.setHint(getResources().getString(R.string.type_mbl_no));

            subLayout.setVisibility(View.VISIBLE);
            countryLay.setVisibility(View.VISIBLE);
            numberPadGroup.setVisibility(View.VISIBLE);
            editContentLay.setBackground(getResources().getDrawable(R.drawable.greyborder));

        }
        else if(searchType.equalsIgnoreCase("2"))
        {
            subLayout.setVisibility(View.VISIBLE);
            typedTxt.setHint(getResources().getString(R.string.type_email));
            typedTxt.setTextSize(2, 14);
            countryCodeTxt.setTextSize(2, 14);
        }
        else if(searchType.equalsIgnoreCase("3"))
        {
            subLayout.setVisibility(View.VISIBLE);
            typedTxt.setHint(getResources().getString(R.string.type_physical_card));
            typedTxt.setTextSize(2, 14);
            countryCodeTxt.setTextSize(2, 14);
        }
        else if(searchType.equalsIgnoreCase("4"))
        {
            qrGroup.setVisibility(View.VISIBLE);
            tapToScanTxt.setVisibility(View.GONE);
            mCodeScanner.startPreview();
            // The camera is chosen again here because releaseResources in onPause let go of the
            // previous one.
            if(UpdateStatistics.SELECTEDCAMERA.equalsIgnoreCase(getResources().getString(R.string.merchant_camera_front))){
                mCodeScanner.setCamera(1);

            }else {
                mCodeScanner.setCamera(0);
            }
            startHandler();

        }

        // The keyboard state is applied one second later and reads searchType when the runnable
        // runs, so a mode switch made within that second decides whether the keyboard shows.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if(searchType.equalsIgnoreCase("2") || searchType.equalsIgnoreCase("3")){

                    System.out.println("searchType if display "+searchType);
                    typedTxt.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,InputMethodManager.HIDE_IMPLICIT_ONLY);
                    if (Build.VERSION.SDK_INT >= 21) {
                        typedTxt.setShowSoftInputOnFocus(true);
                    }
                }else if(searchType.equalsIgnoreCase("1")){
                    System.out.println("searchType else if display "+searchType);

                    hideKeyboardFrom(NewScanActivity.this, typedTxt);
                    if (Build.VERSION.SDK_INT >= 21) {
                        typedTxt.setShowSoftInputOnFocus(false);
                    }
                }else{
                    System.out.println("searchType else display "+searchType);

                    hideKeyboardFrom(NewScanActivity.this, typedTxt);
                    if (Build.VERSION.SDK_INT >= 21) {
                        typedTxt.setShowSoftInputOnFocus(false);
                    }
                }

            }
        }, 1000);

        // The mobile hint was set above only in mode "1", so this sizing affects only that mode.
        if(typedTxt.getHint().toString().equalsIgnoreCase((getResources().getString(R.string.type_mbl_no))))
        {

            if(getResources().getDisplayMetrics().density>=0.75 && getResources().getDisplayMetrics().density<3)
            {
                if(cCode.length()>=4){
                    ccp.setTextSize(20);
                    typedTxt.setTextSize(2, 11);
                    countryCodeTxt.setTextSize(2, 11);
                }else{
                    ccp.setTextSize(22);
                    typedTxt.setTextSize(2, 12);
                    countryCodeTxt.setTextSize(2, 12);
                }

            }
            else
            {
                ccp.setTextSize(32);
                typedTxt.setTextSize(2, 12);
                countryCodeTxt.setTextSize(2, 12);
            }

        }


    }

    /**
     * Sets the window to keep the soft keyboard hidden and hides it for the focused view when
     * there is one. The context must be an Activity, and any exception is printed rather than
     * thrown.
     */
    public static void hideKeyboard(Context mContext) {
        try {
            ((Activity)mContext).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            if (((Activity)mContext).getCurrentFocus() != null)
                if (((Activity)mContext).getCurrentFocus().getWindowToken() != null)
                    ((InputMethodManager) mContext.getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(((Activity)mContext).getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Only printed while decoding QR codes and not changed anywhere else.
     */
    private String consumerCountryIndex = "";

    void decodeCustomerDetails(){

        // Two QR payload formats are accepted: one starting with QUASARIO ("Quasario", eight
        // characters, hence substring(QUASARIO.length())) and one starting with ML ("ML", two
        // characters, hence substring(2)). Any other text shows the wrong-code alert and restarts
        // the preview so the merchant can scan again.
        if(qrCode.startsWith(QUASARIO)) {
            // decodeMyId reads the consumer id from the text after the prefix, and the activity
            // opens with that id as the search value and no country code.
            Decode decode = DecodeUtil.decodeMyId(qrCode.substring(QUASARIO.length(), qrCode.length()));
            System.out.println(" consumer id " + decode.getConsumerId() +" consumerCountryIndex"+consumerCountryIndex);
            qrGroup.setVisibility(View.VISIBLE);
            tapToScanTxt.setVisibility(View.GONE);
            // A code without a consumer id leaves it at 0.
            if(decode.getConsumerId() == 0){
                showAlert(getString(R.string.try_again));
                mCodeScanner.startPreview();
                return;
            }
            // The preview is stopped only on success, so the failure paths above leave the camera
            // running for another scan.
            mCodeScanner.stopPreview();
            startActivity(HomeActivity.newIntent(this, "https://merchant.example/main/MtaCmd/GetConsumerDetails", searchType, String.valueOf(decode.getConsumerId()),""));

        }else if(qrCode.startsWith(ML)){
            // The text after "ML" gives the consumer, member and program ids and the program type.
            Decode decode = DecodeUtil.decodeQr(qrCode.substring(2,qrCode.length()));

            System.out.println("Card details "+decode.getProgramType()+"Consumer id "+decode.getConsumerId()+"Member id "+decode.getMemberId()+"Program id "+decode.getProgramId());
            qrGroup.setVisibility(View.VISIBLE);
            tapToScanTxt.setVisibility(View.GONE);
            if(decode.getConsumerId() == 0){
                showAlert(getString(R.string.try_again));
                mCodeScanner.startPreview();
                return;
            }

            // Program types in this list open the consumer's program directly. Any other type
            // first asks the merchant to confirm a redemption in showAlertToRedeem, which opens
            // the same screen.
            if(decode.getProgramType()==UpdateStatistics.iOS_CurrentCardType_StoreCard || decode.getProgramType()==UpdateStatistics.iOS_CurrentCardType_1TierCard || decode.getProgramType()==UpdateStatistics.iOS_CurrentCardType_2TierCard || decode.getProgramType()==UpdateStatistics.iOS_CurrentCardType_3TierCard || decode.getProgramType()==UpdateStatistics.iOS_CurrentCardType_SimpleMemberCard || decode.getProgramType()==22 || decode.getProgramType()==UpdateStatistics.CURRENT_CARD_TYPE_PACKAGE_CARD || decode.getProgramType()==UpdateStatistics.CURRENT_CARD_TYPE_PUNCH_CARD)
            {
                startActivity(HomeActivity.newIntentForProgram(this, "https://merchant.example/main/MtaCmd/GetConsumerDetails", searchType, String.valueOf(decode.getConsumerId()),"",decode.getProgramId(),String.valueOf(decode.getMemberId())));

            }
            else {
                showAlertToRedeem(decode);
            }

        }else{

            showAlert(getString(R.string.wrong_qr_code));
            mCodeScanner.startPreview();

        }


    }



    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        // Pending timeout posts are dropped here and in onStop so the runnable does not stop the
        // preview while the screen is in the background. The camera is released; onResume starts
        // it again in QR mode.
        handler.removeCallbacks(handlerRunnable);
        mCodeScanner.releaseResources();

    }

    /**
     * Removes the idle timer again in case a post was added after onPause.
     */
    @Override
    protected void onStop() {
        super.onStop();
        handler.removeCallbacks(handlerRunnable);
    }

    /**
     * Asks for confirmation before signing out. With no connection it only shows a toast, with the
     * access setting "ON" it asks for the password first, and otherwise it signs out straight
     * away.
     */
    private void actionSignOut() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        AlertDialog alert;

        builder.setMessage(R.string.sign_out_msg)
                .setPositiveButton(R.string.sign_out, (dialog, id) -> {
                    dialog.dismiss();
                    if (!ConnectionUtil.isInternetConnected(this)) {
                        showShortToast(getString(R.string.no_internet_connection));
                    } else {

                        if (UpdateStatistics.SELECTEDACCESSSETTING.equalsIgnoreCase("ON")) {
                            showPasswordDialog(getResources().getString(R.string.signout));
                        } else {
                            signoutProcess();
                        }

                    }
                })
                .setNegativeButton(R.string.cancel, (dialog, id) -> dialog.dismiss());
        alert = builder.create();
        alert.show();

        // The message and button views are looked up after show(), because the dialog creates its
        // content only when first shown.
        TextView messageTv = (TextView) alert.findViewById(android.R.id.message);
        Button btnSignOut = (Button) alert.findViewById(android.R.id.button1);
        Button btnCancel = (Button) alert.findViewById(android.R.id.button2);

        messageTv.setTypeface(QuasarioMerchant.FONT_OPENSANS);
        btnSignOut.setTypeface(QuasarioMerchant.FONT_OPENSANS);
        btnCancel.setTypeface(QuasarioMerchant.FONT_OPENSANS);

    }

    private void showShortToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows a wait dialog that the user cannot cancel; cancelProgressDialog dismisses it when it
     * exists.
     */
    private void showProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);

        progressDialog.show();
    }

    private void cancelProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void callPNS() {

    }

    /**
     * Stores the screen height and width in UpdateStatistics and logs OS, model, screen type,
     * density, dpi and camera count.
     */
    private void getPhoneDetails() {
        UpdateStatistics.SCREEN_HEIGHT = ScreenUtil.getDisplayHeight(NewScanActivity.this);
        UpdateStatistics.SCREEN_WIDTH = ScreenUtil.getDisplayWidth(NewScanActivity.this);
        Timber.d("Device - Android OS : %s", Build.VERSION.RELEASE + "( SDK : " + Build.VERSION.SDK + ")");
        Timber.d("Device - DEVICE     : %s", Build.MANUFACTURER + " - " + Build.MODEL);
        Timber.d("Device - Tablet     : %s", ScreenUtil.getScreenType(NewScanActivity.this));
        Timber.d("Device - Density: %f, Height: %d, Width: %d", ScreenUtil.getDensity(NewScanActivity.this), ScreenUtil.getDisplayHeight(NewScanActivity.this), ScreenUtil.getDisplayWidth(NewScanActivity.this));
        Timber.d("Device - Dpi        : %d", ScreenUtil.getDpi(this));
        Timber.d("Device - Cameras    : %d", Camera.getNumberOfCameras());
    }

    /**
     * Fills the time zone and app version that the server calls send, so it runs before
     * getMerchantDetails on the logged-in paths.
     */
    private void setDefault() {
        UpdateStatistics.TIME_ZONE = CommonUtil.getTimeZone();
        UpdateStatistics.APP_VERSION = CommonUtil.getVersion(NewScanActivity.this);
    }

    /**
     * Dismisses the menu and opens the page inside BrowserActivity with the given title, or shows
     * a toast when offline. It uses popup directly, so it is only reached from menu items.
     */
    private void openBrowser(String url, String title) {
        popup.dismiss();
        if (!ConnectionUtil.isInternetConnected(this)) {
            showShortToast(getString(R.string.no_internet_connection));
        } else {
            startActivity(BrowserActivity.newIntent(this, url, title));
        }
    }


    private void gotoSpinwheel() {
        popup.dismiss();
        startActivity(SpinwheelActivity.newIntent(NewScanActivity.this));

    }

    private void gotoSelectLanguage() {
        popup.dismiss();
        startActivity(SelectLanguageActivity.newIntent(this,"Main"));

    }

    /**
     * Dismisses the menu and opens settings, first asking for the password when the access setting
     * is "ON".
     */
    private void gotoSetting() {
        popup.dismiss();
        if (UpdateStatistics.SELECTEDACCESSSETTING.equalsIgnoreCase("ON")) {
            showPasswordDialog(getResources().getString(R.string.setting));
        } else {
            startActivity(SettingActivity.newIntent(NewScanActivity.this));

        }

    }
    /**
     * Confirm opens the consumer's program with the decoded consumer, program and member ids.
     * Cancel restarts the preview, because the decode path does not stop it for this case.
     */
    private void showAlertToRedeem(Decode decode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        AlertDialog alert;

        builder.setMessage(getString(R.string.sure_redeem))
                .setPositiveButton(R.string.confirm, (dialog, id) -> {
                    dialog.dismiss();
                    startActivity(HomeActivity.newIntentForProgram(this, "https://merchant.example/main/MtaCmd/GetConsumerDetails", searchType, String.valueOf(decode.getConsumerId()),"", decode.getProgramId(), String.valueOf(decode.getMemberId())));

                })
                .setNegativeButton(R.string.cancel, (dialog, id) -> {
                    dialog.dismiss();
                    mCodeScanner.startPreview();


                });
        alert = builder.create();
        alert.show();

        TextView messageTv = (TextView) alert.findViewById(android.R.id.message);
        Button btnRedeem = (Button) alert.findViewById(android.R.id.button1);
        Button btnCancel = (Button) alert.findViewById(android.R.id.button2);

        messageTv.setTypeface(QuasarioMerchant.FONTREGULAR);
        btnRedeem.setTypeface(QuasarioMerchant.FONTREGULAR);
        btnCancel.setTypeface(QuasarioMerchant.FONTREGULAR);


    }

    /* Password dialog */
    private EditText etStaffCode;
    /**
     * actionName picks what a correct password unlocks: the Settings label opens settings and any
     * other label signs out. The expected password is copied from UpdateStatistics when the dialog
     * opens, so a change made while it is open is not seen.
     */
    private void showPasswordDialog(String actionName) {

        final String password = UpdateStatistics.MERCHANT_PASSWORD;

        MaterialDialog dialog = new MaterialDialog.Builder(this).title(R.string.enter_password)
                .customView(R.layout.dialog_password, true)
                .positiveText(R.string.ok)
                .negativeText(android.R.string.cancel)
                .onPositive((dialog1, which) -> {
                    dialog1.dismiss();
                    System.out.println("actionName "+actionName);
                    // The password comparison ignores letter case. The Settings label opens
                    // settings, and every other label, including "signOut", signs out.
                    if (password.equalsIgnoreCase(etStaffCode.getText().toString().trim())) {
                        if (actionName.equalsIgnoreCase(getString(R.string.setting))) {
                            startActivity(SettingActivity.newIntent(NewScanActivity.this));
                        } else if (actionName.equalsIgnoreCase("signOut")) {
                            signoutProcess();
                        } else {
                            signoutProcess();
                        }
                    } else
                        Toast.makeText(this, getString(R.string.incorrect_password), Toast.LENGTH_SHORT).show();
                })
                .onNegative((dialog12, which) -> dialog12.dismiss()).build();

        // Both buttons are taken before showing so they can get the regular font and OK can start
        // disabled.
        final View positiveAction = dialog.getActionButton(DialogAction.POSITIVE);
        final MDButton negativeAction = dialog.getActionButton(DialogAction.NEGATIVE);

        // The field is assigned before the dialog is shown, so the OK handler can read it.
        etStaffCode = (EditText) dialog.getCustomView().findViewById(R.id.et_staff_code);
        etStaffCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // OK is enabled only while the trimmed text is non-empty, so a password of spaces
                // alone cannot be submitted.
                positiveAction.setEnabled(s.toString().trim().length() > 0); // disabled if edittext is empty
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        dialog.show();
        TypefaceUtility.SetTypefaceOfView(etStaffCode, Typeface.createFromAsset(getAssets(), QuasarioMerchant.REGULAR_FONT));
        TypefaceUtility.SetTypefaceOfView(positiveAction, Typeface.createFromAsset(getAssets(), QuasarioMerchant.REGULAR_FONT));
        TypefaceUtility.SetTypefaceOfView(negativeAction, Typeface.createFromAsset(getAssets(), QuasarioMerchant.REGULAR_FONT));
        positiveAction.setEnabled(false); // disabled by default
    }

    /**
     * Alert the user must close with OK, since it cannot be cancelled with back or an outside
     * touch. The fonts are applied after show(), when the views exist.
     */
    private void showAlert(String msg) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        android.app.AlertDialog alert11;

        builder.setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (dialog, id) -> dialog.dismiss());
        alert11 = builder.create();
        alert11.show();

        TextView messageTv = (TextView) alert11.findViewById(android.R.id.message);
        Button positiveButton = (Button) alert11.findViewById(android.R.id.button1);

        messageTv.setTypeface(QuasarioMerchant.FONTREGULAR);
        positiveButton.setTypeface(QuasarioMerchant.FONTREGULAR);

    }

    private Bitmap getScaledBitMapBaseOnScreenSize(Bitmap bitmap) {

        Bitmap output = null;
        try {
            DisplayMetrics dm = new DisplayMetrics();
            this.getWindowManager().getDefaultDisplay().getMetrics(dm);

            int width = bitmap.getWidth();

            int height = bitmap.getHeight();
            float newWidth = dm.scaledDensity;
            float newHeight = dm.scaledDensity;

            // scale by the screen's scaled density
            Matrix matrix = new Matrix();
            matrix.postScale(newWidth, newHeight);

// "RECREATE" THE NEW BITMAP
            output = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return output;
    }

    private boolean checkCameraHardware() {

        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            return true;
        } else if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)) {
            return true;
        }else if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
            return true;
        } else
            return false;
    }

    /**
     * Sends the sign-out request with the static staff, outlet, device and language values; only a
     * successful reply clears the login and opens the login screen, finishing this activity.
     */
    void signoutProcess()

    {

        Call<SignoutData> userCall = QuasarioMerchant.services.MerchantSignout(UpdateStatistics.iOS_Merchant_CurrentDeviceType,
                UpdateStatistics.MERCHANT_DEVICE_TOKEN,"",
                UpdateStatistics.APP_VERSION, UpdateStatistics.staff_id, UpdateStatistics.outlet_id,
                UpdateStatistics.SELECTEDLANGUAGE);

        userCall.enqueue(new Callback<SignoutData>() {
            @Override
            public void onResponse(Call<SignoutData> call, Response<SignoutData> response) {

                if (response.code() == 200) {

                    if (response.body().getStatus().equalsIgnoreCase("True")) {

                        // Local login state is cleared only after the server reports success. A
                        // failure or another status shows the retry alert and keeps the sign-in.
                        UpdateStatistics.merchant_id = "0";
                        UpdateStatistics.staff_id = "0";
                        UpdateStatistics.updateOnMerchantLogout();
                        SharedPrefUtil.setIsLogin(NewScanActivity.this, false);

                        // finish() removes this screen so back from the login screen does not
                        // return to a signed-out lookup screen.
                        startActivity(LoginActivity.newIntent(NewScanActivity.this));
                        finish();


                    } else {
                        showAlert(getString(R.string.try_again));
                    }

                }


            }

            @Override
            public void onFailure(Call<SignoutData> call, Throwable t) {
                showAlert(getString(R.string.try_again));
            }

        });

    }

    /**
     * Hides the keyboard through the window of the focused view, so the activity needs a focused
     * view or getCurrentFocus() returns null.
     */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager =
                (InputMethodManager)  activity.getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(
                activity.getCurrentFocus().getWindowToken(), 0);
    }


    /**
     * Hides the keyboard using the given view's window token; the view does not need focus.
     */
    public static void hideKeyboardFrom(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
    private static final String ML = "ML";
    private static final String QUASARIO = "Quasario";
    private boolean validateUsing_libphonenumber(String countryCode, String phNumber){
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        String isoCode = phoneUtil.getRegionCodeForCountryCode(Integer.parseInt(countryCode));
        Phonenumber.PhoneNumber phoneNumber = null;
        try {
            phoneNumber = phoneUtil.parse(phNumber, isoCode);
        } catch (NumberParseException e) {
            System.err.println(e);
        }

        boolean isValid = phoneUtil.isValidNumber(phoneNumber);
        if (isValid) {
            String internationalFormat = phoneUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
            Toast.makeText(this, "Phone Number is Valid " + internationalFormat, Toast.LENGTH_LONG).show();
            return true;
        } else {
            Toast.makeText(this, "Phone Number is Invalid " + phoneNumber, Toast.LENGTH_LONG).show();
            return false;
        }
    }
    /**
     * Each touch or key in QR mode pushes the preview timeout a full minute ahead, so the preview
     * stops only after one minute with no interaction.
     */
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        System.out.println("Seconds user ");
        if(searchType.equalsIgnoreCase("4")){
            stopHandler();//stop first and then start
            startHandler();
        }

    }

    public void stopHandler() {
        handler.removeCallbacks(handlerRunnable);

    }
    /**
     * Posts the idle runnable one minute ahead; callers remove any pending post first, as
     * onUserInteraction does, so only one timeout is waiting.
     */
    public void startHandler() {
        System.out.println("Seconds start ");
        handler.postDelayed(handlerRunnable,60000); // one minute
    }

}
