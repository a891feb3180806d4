/*
 * Runs the merchant-facing lookup screen, where staff identify a consumer by mobile number, email,
 * physical card, customer name or scanned QR code, and then hand the result to HomeActivity. The
 * package-private searchType string carries the mode, "1" mobile, "2" email, "3" card, "4" QR and
 * "5" name. displayLayout and onResume read it to toggle view groups, hints, font sizes and
 * soft-keyboard behaviour, and the Go button and QR callback read it again to pick the intent to
 * launch. Login data is copied from SharedPrefUtil into static UpdateStatistics fields, which
 * every Retrofit call here reads. Merchant branding and the staff-code and spin-wheel flags arrive
 * asynchronously from getMerchantDetails, and the popup menu uses them later.
 */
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
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.dlazaro66.qrcodereaderview.QRCodeReaderView;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.quasario.merchant.Adapter.AdapterForCustomerName;
import com.quasario.merchant.Retrofit.Modals.CustomerData;
import com.quasario.merchant.Retrofit.Modals.CustomerDetails;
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

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import timber.log.Timber;

import static com.quasario.merchant.QuasarioMerchant.FONT_OPENSANS;
import static com.quasario.merchant.QuasarioMerchant.OPENSANS_BOLD_FONT;
import static com.quasario.merchant.QuasarioMerchant.OPENSANS_REGULAR_FONT;
import static com.quasario.merchant.QuasarioMerchant.REGULAR_FONT;
import static com.quasario.merchant.QuasarioMerchant.checkEmptyNullNone;
import static com.quasario.merchant.Util.UpdateStatistics.APP_VERSION;
import static com.quasario.merchant.Util.UpdateStatistics.MERCHANT_DEVICE_TOKEN;
import static com.quasario.merchant.Util.UpdateStatistics.SELECTEDACCESSSETTING;
import static com.quasario.merchant.Util.UpdateStatistics.SELECTEDCAMERA;
import static com.quasario.merchant.Util.UpdateStatistics.SELECTEDLANGUAGE;
import static com.quasario.merchant.Util.UpdateStatistics.TIME_ZONE;
import static com.quasario.merchant.Util.UpdateStatistics.iOS_Merchant_CurrentDeviceType;
import static com.quasario.merchant.Util.UpdateStatistics.merchant_id;
import static com.quasario.merchant.Util.UpdateStatistics.outlet_id;
import static com.quasario.merchant.Util.UpdateStatistics.staff_id;

/**
 * Registering as the QR listener in scannerInit makes the reader view deliver decoded text to
 * onQRCodeRead on this activity.
 */
public class MerchantFacingActivity extends BaseActivity implements
        QRCodeReaderView.OnQRCodeReadListener {

    /**
     * Extra key under which newIntentQRCode stores the requested search type.
     */
    public static final String EXTRA_SEARCH_TYPE = "search_type";

    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult,
     * so only the camera request triggers the switch to QR mode.
     */
    private static final int RC_PERMISSION_CAMERA = 23;
    /**
     * Prefix that decodeCustomerDetails tests with startsWith; its two characters are stripped
     * with substring(2) before decoding.
     */
    private static final String ML = "ML";
    private static final String QUASARIO = "Quasario";

    @BindView(R.id.main_layout)
    CoordinatorLayout mainLayout;

    @BindView(R.id.background_img)
    ImageView backgroundImg;

    @BindView(R.id.constrain_lay)
    ConstraintLayout constrainLay;

    @BindView(R.id.sub_layout)
    RelativeLayout subLayout;

    @BindView(R.id.go_lay)
    RelativeLayout goLayout;

    @BindView(R.id.go_arrow_img)
    ImageView goArrowImage;

    @BindView(R.id.bottom_lay)
    RelativeLayout bottomLay;

    @BindView(R.id.country_lay)
    RelativeLayout countryLay;

    @BindView(R.id.logo_img)
    ImageView logoImg;

    @BindView(R.id.typed_txt)
    EditText typedTxt;

    @BindView(R.id.country_code_txt)
    TextView countryCodeTxt;

    @BindView(R.id.editContent_lay)
    RelativeLayout editContentLay;

    @BindView(R.id.menu_img)
    ImageView menuimg;

    @BindView(R.id.ment_text)
    TextView menuTxt;

    @BindView(R.id.title_txt)
    TextView titleTxt;

    /**
     * A ConstraintLayout Group, so one setVisibility call shows or hides every digit, back and
     * clear button together when the mobile mode is entered or left.
     */
    @BindView(R.id.numberPad_group)
    Group numberPadGroup;

    @BindView(R.id.ccp)
    CountryCodePicker ccp;

    /**
     * Group holding the camera preview and its controls; displayLayout and onResume make it
     * visible only for search type "4".
     */
    @BindView(R.id.qr_group)
    Group qrGroup;

    @BindView(R.id.tap_txt)
    TextView tapToScanTxt;

    /**
     * Camera preview that decodes QR frames; scannerInit configures it, displayLayout and onResume
     * start it, and onPause and onQRCodeRead stop it.
     */
    @BindView(R.id.fl_camera_preview)
    QRCodeReaderView qrCodeReaderView;

    @BindView(R.id.iv_camera_roatate)
    ImageView cameraRoatateIcon;

    @BindView(R.id.autoCompleteTextView)
    AutoCompleteTextView autoCompleteTextView;

    @BindView(R.id.cancelButton)
    ImageView cancelButton;


    ProgressDialog progressDialog;
    /**
     * Raw text of the last decoded QR code, written by onQRCodeRead and parsed by
     * decodeCustomerDetails.
     */
    String qrCode;
    /**
     * Flag copied from the merchant details response; when it equals 1, the spin-wheel menu entry
     * opens the staff-code dialog instead of going straight to SpinwheelActivity.
     */
    int staffCodeVerify;
    /**
     * Expected staff code, filled only when staffCodeVerify is 1; otherwise it stays empty, and
     * the staff-code dialog rejects empty entries before comparing.
     */
    String staffCode = "";
    Handler handler;
    Runnable r;

    /**
     * Starts false and is updated only through isNetworkcheck; while false, the Go button shows a
     * network snackbar instead of searching.
     */
    boolean networkConnection = false;

    /**
     * Listens for the local "com.quasario.merchant.SENDTOKEN" broadcast; onResume registers it only
     * while no device token is known, and onPause unregisters it.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Timber.d("home tab broadcast receiver called");
            callPNS();
        }
    };

    /**
     * Receives the current connectivity state; when it is true, it refreshes the session statics
     * from preferences for a logged-in user and re-requests merchant details, so branding can load
     * once a network becomes available.
     */
    @Override
    public void isNetworkcheck(boolean isNetwork) {

        networkConnection = isNetwork;
        if (isNetwork) {
            if (SharedPrefUtil.isLogin(MerchantFacingActivity.this)) {
                // Screen size and app version are stored before the details request below, because
                // that request sends APP_VERSION from the statics.
                getPhoneDetails();
                setDefault();
                UpdateStatistics.merchant_id = SharedPrefUtil.getMerchantNewUserId(MerchantFacingActivity.this);
                UpdateStatistics.staff_id = SharedPrefUtil.getStaffId(MerchantFacingActivity.this);
                UpdateStatistics.user_id = SharedPrefUtil.getUserId(MerchantFacingActivity.this);
                UpdateStatistics.MERCHANT_PASSWORD = SharedPrefUtil.getMerchantPassword(MerchantFacingActivity.this);
                UpdateStatistics.outlet_id = SharedPrefUtil.getOutletId(MerchantFacingActivity.this);
                UpdateStatistics.PRINTERSTATUS = SharedPrefUtil.getPrinterMode(MerchantFacingActivity.this);
                UpdateStatistics.SELECTEDCAMERA = SharedPrefUtil.getCameraMode(MerchantFacingActivity.this);
                UpdateStatistics.SELECTEDACCESSSETTING = SharedPrefUtil.getAccessSetting(MerchantFacingActivity.this);
                UpdateStatistics.DEFAULT_SEARCH_TYPE = SharedPrefUtil.getDefaultScreen(MerchantFacingActivity.this);
                // Only the field changes here; the visible mode is redrawn the next time
                // displayLayout or onResume runs.
                searchType = UpdateStatistics.DEFAULT_SEARCH_TYPE;
            }
            // Runs whether or not the user is logged in, sending whatever identifiers the statics
            // currently hold.
            getMerchantDetails();
        }
    }

    public static Intent newIntent(Context context) {
        return new Intent(context, MerchantFacingActivity.class);
    }

    /**
     * The "typeFromHome" extra is read by displayLayout and onResume; the values "physical_card"
     * and "customer_name" map to search types "3" and "5".
     */
    public static Intent newIntent(Context context, String type) {
        Intent intent = new Intent(context, MerchantFacingActivity.class);
        intent.putExtra("typeFromHome", type);
        return intent;
    }

    public static Intent newIntentQRCode(Context context, String searchType) {
        Intent intent = new Intent(context, MerchantFacingActivity.class);
        intent.putExtra(EXTRA_SEARCH_TYPE, searchType);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_facing);
        QuasarioMerchant.merchantFacingActivity = this;

        System.out.println("device type->" + UpdateStatistics.iOS_Merchant_CurrentDeviceType);

        ButterKnife.bind(this);

        // Initial font sizing for mobile mode, which depends on the country-code length and screen
        // density. On first creation cCode is still empty, so on a density between 0.75 and 3.0
        // the shorter-code branch applies: picker text 22, and 12sp for the field and the code
        // label.
        if (typedTxt.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.type_mbl_no))) {

            // The lower bound is inclusive and the upper bound exclusive. Density 2.0 uses the
            // 20/22 sizes, while 3.0 and above always use picker size 32 with 12sp fields. The
            // same block is repeated in the watcher, the country listener, displayLayout and
            // onResume, so a change to the sizes must be made in all five places.
            if (getResources().getDisplayMetrics().density >= 0.75 && getResources().getDisplayMetrics().density < 3.0) {
                if (cCode.length() >= 4) {
                    ccp.setTextSize(20);
                    typedTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                    countryCodeTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                } else {
                    ccp.setTextSize(22);
                    typedTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    countryCodeTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                }


            } else {
                ccp.setTextSize(32);
                typedTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                countryCodeTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            }
        }

        System.out.println("Software version.. " + String.valueOf(APP_VERSION).trim());
        // Persists the in-memory language selection so the preference matches what the network
        // calls send as SELECTEDLANGUAGE.
        SharedPrefUtil.setLanguage(MerchantFacingActivity.this, SELECTEDLANGUAGE);
        // Copying the stored session into UpdateStatistics must happen before scannerInit and
        // displayLayout, because scannerInit reads SELECTEDCAMERA and displayLayout uses the
        // searchType restored here. When logged out, searchType keeps its "1" default.
        if (SharedPrefUtil.isLogin(MerchantFacingActivity.this)) {
            getPhoneDetails();
            setDefault();
            UpdateStatistics.merchant_id = SharedPrefUtil.getMerchantNewUserId(MerchantFacingActivity.this);
            UpdateStatistics.staff_id = SharedPrefUtil.getStaffId(MerchantFacingActivity.this);
            UpdateStatistics.user_id = SharedPrefUtil.getUserId(MerchantFacingActivity.this);
            UpdateStatistics.MERCHANT_PASSWORD = SharedPrefUtil.getMerchantPassword(MerchantFacingActivity.this);
            UpdateStatistics.outlet_id = SharedPrefUtil.getOutletId(MerchantFacingActivity.this);
            UpdateStatistics.PRINTERSTATUS = SharedPrefUtil.getPrinterMode(MerchantFacingActivity.this);
            UpdateStatistics.SELECTEDCAMERA = SharedPrefUtil.getCameraMode(MerchantFacingActivity.this);
            UpdateStatistics.SELECTEDACCESSSETTING = SharedPrefUtil.getAccessSetting(MerchantFacingActivity.this);
            UpdateStatistics.DEFAULT_SEARCH_TYPE = SharedPrefUtil.getDefaultScreen(MerchantFacingActivity.this);
            searchType = UpdateStatistics.DEFAULT_SEARCH_TYPE;
        }
        System.out.println("Outlet id " + outlet_id);

        // The popup is anchored to the menu label rather than to the icon that was tapped.
        menuimg.setOnClickListener(v -> displayPopupWindow(menuTxt));

        cameraRoatateIcon.setOnClickListener(v -> changeScannerView());

        // The scanner is configured before the first displayLayout call, because mode "4" starts
        // the camera immediately and needs the listener and the front or back choice already set.
        scannerInit();
        displayLayout(searchType);

        TypefaceUtility.SetTypefaceOfView(constrainLay, Typeface.createFromAsset(getAssets(), OPENSANS_REGULAR_FONT));
        TypefaceUtility.SetTypefaceOfView(titleTxt, Typeface.createFromAsset(getAssets(), OPENSANS_BOLD_FONT));
        TypefaceUtility.SetTypefaceOfView(numberPadGroup, Typeface.createFromAsset(getAssets(), OPENSANS_BOLD_FONT));

        // Places the caret at the end of the current text, so digit insertion through setNumber
        // starts from there.
        typedTxt.setSelection(typedTxt.getText().length());

        // Resizes typedTxt between its hint size and its typing size. The hint flag ensures the
        // typing size is applied only on the first character after the field was empty, not on
        // every keystroke. The flag starts false; clearing the field, which displayLayout and
        // onResume both do, arms it.
        typedTxt.addTextChangedListener(new TextWatcher() {
            boolean hint;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field shows the hint again, so the hint-sized fonts are restored: the
                // density and code-length rules for mobile mode, or a fixed 12sp for card mode.
                if (s.length() == 0) {
                    hint = true;
                    if (typedTxt.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.type_mbl_no))) {

                        if (getResources().getDisplayMetrics().density >= 0.75 && getResources().getDisplayMetrics().density < 3.0) {
                            if (cCode.length() >= 4) {
                                ccp.setTextSize(20);
                                typedTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                                countryCodeTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                            } else {
                                ccp.setTextSize(22);
                                typedTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                                countryCodeTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                            }

                        } else {
                            ccp.setTextSize(32);
                            typedTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                            countryCodeTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                        }
                    } else if (typedTxt.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.type_physical_card))) {
                        typedTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    }
                } else {
                    // Example: the field goes from "" to "7". The flag was true, so the text
                    // becomes 14sp, or 22sp when the device type is "5", and the flag clears so
                    // "78" changes nothing.
                    if (hint) {
                        hint = false;
                        typedTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                        if (iOS_Merchant_CurrentDeviceType.equalsIgnoreCase(UpdateStatistics.iOS_Merchant_DeviceTypeAndroidTablet)) {
                            typedTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //Width and Height of tablet
        int height, width;
        // Screen metrics here are only printed; layout decisions elsewhere use
        // getResources().getDisplayMetrics().density instead.
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = ((WindowManager) getApplication().getSystemService(Context.WINDOW_SERVICE));
        wm.getDefaultDisplay().getMetrics(metrics);
        height = metrics.heightPixels;
        width = metrics.widthPixels;
        System.out.println("width-->" + width + " height->" + height);

        float dp = getResources().getDisplayMetrics().density;
        System.out.println("dp check->" + dp);

        System.out.println("countryCodeName " + countryCodeName);


        // A country pick changes cCode, and the text sizes are recomputed from its length. For
        // example, a four-digit code such as "1876" drops the picker to 20 and the fields to 11sp
        // on mid-density screens. Device type "5" then overrides the typed text to 22sp.
        ccp.setOnCountryChangeListener(new CountryCodePicker.OnCountryChangeListener() {
            @Override
            public void onCountrySelected(Country selectedCountry) {
                cCode = ccp.getSelectedCountryCode();
                if (typedTxt.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.type_mbl_no))) {
                    if (getResources().getDisplayMetrics().density >= 0.75 && getResources().getDisplayMetrics().density < 3.0) {
                        if (cCode.length() >= 4) {
                            ccp.setTextSize(20);
                            typedTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                            countryCodeTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                        } else {
                            ccp.setTextSize(22);
                            typedTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                            countryCodeTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                        }
                    } else {
                        ccp.setTextSize(32);
                        typedTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                        countryCodeTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    }

                    if (iOS_Merchant_CurrentDeviceType.equalsIgnoreCase(UpdateStatistics.iOS_Merchant_DeviceTypeAndroidTablet))
                        typedTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                }
            }
        });
        // The Go button validates the current input for the active mode and launches HomeActivity
        // with the consumer-details endpoint, the search type, the value and either the country
        // code or the consumer id.
        goLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("Bttn test");
                if (!networkConnection) {
                    Snackbar.make(getWindow().getDecorView().getRootView(), BaseActivity.getNewtorkMessage(networkConnection), Snackbar.LENGTH_LONG).show();
                } else {
                    // In name mode the value comes from the autocomplete path, set by
                    // getCustomerDetails or the item click, so typedTxt, which is hidden in that
                    // mode, is not read.
                    if (!searchType.equalsIgnoreCase("5"))
                        searchValue = typedTxt.getText().toString().trim();

                    System.out.println("consumer_id_for_name onc " + consumer_id_for_name + " searchValue " + searchValue + " searchType " + searchType);
                    // Only types "1", "2", "3" and "5" are handled; in QR mode, type "4", the
                    // button does nothing because scanning drives that flow.
                    if (!checkEmptyNullNone(searchType)) {
                        if (searchType.equalsIgnoreCase("1") || searchType.equalsIgnoreCase("2") || searchType.equalsIgnoreCase("3") || searchType.equalsIgnoreCase("5")) {

                            // The keyboard is hidden only for the modes that use it; mobile mode
                            // enters digits through the on-screen pad.
                            if (searchType.equalsIgnoreCase("2") || searchType.equalsIgnoreCase("3")) {
                                hideSoftKeyboard(MerchantFacingActivity.this);
                            }

                            if (checkEmptyNullNone(searchValue)) {
                                showAlert(getResources().getString(R.string.error_msg_to_fill));
                            } else {
                                if (searchType.equalsIgnoreCase("2") && typedTxt.getHint().toString().contains("email")) {
                                    String email = searchValue;
                                    String[] arr = email.split("@");
                                    if (Patterns.EMAIL_ADDRESS.matcher(searchValue).matches() && arr[0].length() >= 1 && arr[0].length() <= 50) {
                                        startActivity(HomeActivity.newIntent(MerchantFacingActivity.this, "https://portal.example/main/MtaCmd/GetConsumerDetails", searchType, searchValue, cCode));
                                    } else {
                                        showAlert(getString(R.string.login_valid_email));
                                    }
                                } else if (searchType.equalsIgnoreCase("1")) {
                                    // The code is re-read from the picker at click time, so a
                                    // country chosen after the last size update is still the one
                                    // sent.
                                    cCode = ccp.getSelectedCountryCode().trim();
                                    if (!checkEmptyNullNone(cCode) && !checkEmptyNullNone(searchValue)) {
                                        String no = searchValue.trim();
                                        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
                                        String isoCode = null;
                                        // For this code, libphonenumber is skipped and only the
                                        // length is checked: "8765432", with 7 digits, is valid
                                        // and any other length is not. Every other code is mapped
                                        // to a region and parsed.
                                        if (!cCode.equals("1876")) {
                                            isoCode = phoneUtil.getRegionCodeForCountryCode(Integer.parseInt(cCode));
                                        }
                                        try {
                                            if (cCode.equals("1876")) {
                                                if (no.length() == 7) {
                                                    isValid = true;
                                                    String number = "1876" + "," + no;
                                                } else {
                                                    isValid = false;
                                                }
                                            } else {
                                                // The region comes from the numeric code, for
                                                // example 44 maps to "GB", and the number is then
                                                // parsed and validated against that region's
                                                // numbering rules.
                                                Phonenumber.PhoneNumber numberProto = phoneUtil.parse(no, isoCode);
                                                isValid = phoneUtil.isValidNumber(numberProto);
                                            }

                                        } catch (NumberParseException e) {
                                            System.err.println(e);
                                            isValid = false;
                                        }


                                        try {
                                            if (!isValid) {
                                                showAlert(getResources().getString(R.string.valid_mobile));
                                            } else {
                                                startActivity(HomeActivity.newIntent(MerchantFacingActivity.this, "https://portal.example/main/MtaCmd/GetConsumerDetails", searchType, searchValue, cCode));
                                            }
                                        } catch (Exception e) {
                                            Log.e("Excep1", e.getMessage().toString());
                                        }
                                    }
                                } else if (searchType.equalsIgnoreCase("5")) {
                                    // Name searches send the selected consumer id in place of a
                                    // country code.
                                    startActivity(HomeActivity.newIntentForNameSearch(MerchantFacingActivity.this, "https://portal.example/main/MtaCmd/GetConsumerDetails", searchType, searchValue, consumer_id_for_name));
                                } else {
                                    // Card searches, and email searches whose hint does not
                                    // contain "email", reach this branch with no format check
                                    // beyond being non-empty.
                                    startActivity(HomeActivity.newIntent(MerchantFacingActivity.this, "https://portal.example/main/MtaCmd/GetConsumerDetails", searchType, searchValue, cCode));
                                }
                            }

                        }

                    } else {

                        showAlert(getResources().getString(R.string.error_msg_to_fill));
                    }
                }
            }
        });

        if (searchType.equalsIgnoreCase("4")) {
            startHandler();
        }

        // The adapter shares customerList and the customer-name row layout; a threshold of 1 lets
        // suggestions appear after the first typed character.
        adapter = new AdapterForCustomerName(this, R.layout.activity_main, R.id.customerName_txt, customerList);
        autoCompleteTextView.setAdapter(adapter);
        autoCompleteTextView.setThreshold(1);//will start working from first character

        // Choosing a suggestion fills the box with the name, stores the consumer id, and opens the
        // name search at once without the Go button.
        autoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                CustomerDetails selectedPoi = (CustomerDetails) parent.getItemAtPosition(position);
                autoCompleteTextView.setText(selectedPoi.getConsumerName());
                consumer_id_for_name = selectedPoi.getConsumerId();
                searchValue = selectedPoi.getConsumerName();
                startActivity(HomeActivity.newIntentForNameSearch(MerchantFacingActivity.this, "https://portal.example/main/MtaCmd/GetConsumerDetails", searchType, searchValue, consumer_id_for_name));
                System.out.println("consumer_id_for_name " + consumer_id_for_name + " searchValue " + searchValue + " searchType " + searchType);
            }

        });

        // Every text change, including clearing the box, sends a customer lookup for the current
        // text. Typing "Ann" sends three requests, "A", "An" and "Ann", and it also toggles the
        // clear button and re-applies the device-type "5" text size.
        autoCompleteTextView.addTextChangedListener(new TextWatcher() {
            boolean hint;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    cancelButton.setVisibility(View.VISIBLE);
                } else {
                    cancelButton.setVisibility(View.GONE);
                }

                System.out.println("TEst entered data " + s.toString());
                getCustomerDetails(s.toString());

                if (iOS_Merchant_CurrentDeviceType.equalsIgnoreCase(UpdateStatistics.iOS_Merchant_DeviceTypeAndroidTablet)) {
                    autoCompleteTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Clearing the text also runs the watcher above, which hides this button and sends a
        // lookup for the empty string.
        cancelButton.setOnClickListener(v -> autoCompleteTextView.setText(""));

        if (iOS_Merchant_CurrentDeviceType.equalsIgnoreCase(UpdateStatistics.iOS_Merchant_DeviceTypeAndroidTablet)) {
            autoCompleteTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Country name code from the merchant details response, applied to the picker as its default
     * country.
     */
    String countryCodeName = "";
    /**
     * "Yes" from the merchant details response shows the spin-wheel menu entry; if it is still
     * empty when the menu opens, the layout's own visibility is left unchanged.
     */
    String spinwheelDisplay = "";
    String searchValue = "";
    /**
     * Current mode, "1" through "5"; it defaults to mobile and is replaced by the stored default
     * screen when a session exists.
     */
    String searchType = "1";
    /**
     * Consumer id of the chosen name suggestion; onResume clears it, and so does a "customer_name"
     * launch inside displayLayout.
     */
    String consumer_id_for_name = "";
    /**
     * Numeric country code from the picker, updated on country change and when Go is pressed in
     * mobile mode; its length selects the font sizes.
     */
    String cCode = "";
    String typeFromHome = "";

    AdapterForCustomerName adapter;
    /**
     * Backing list handed to the adapter; lookup results reach it through adapter.addData.
     */
    List<CustomerDetails> customerList = new ArrayList<>();

    /**
     * Null until the menu is first opened; the menu actions dismiss it directly, which works
     * because they are reachable only from inside the popup.
     */
    PopupWindow popup = null;

    /**
     * Builds a fresh popup every time the menu opens, replacing the previous reference, and wires
     * each row to a mode switch or navigation.
     */
    private void displayPopupWindow(View anchorView) {
        popup = new PopupWindow(this);
        View view = getLayoutInflater().inflate(R.layout.show_menu_layout, null);

        popup.setContentView(view);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
        // A non-null background lets touches outside the popup dismiss it on older platform
        // versions, together with setOutsideTouchable.
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.showAtLocation(anchorView, Gravity.RIGHT, 0, anchorView.getBottom() - 150);
        popup.showAsDropDown(anchorView);

        LinearLayout mainLayout = (LinearLayout) view.findViewById(R.id.popup_main_lay);
        LinearLayout dismissLayout = (LinearLayout) view.findViewById(R.id.dismissPopup_lay);
        LinearLayout mblLayout = (LinearLayout) view.findViewById(R.id.mbl_layout);
        LinearLayout emailLayout = (LinearLayout) view.findViewById(R.id.email_layout);
        LinearLayout nameLayout = (LinearLayout) view.findViewById(R.id.name_layout);
        LinearLayout physicalCardLayout = (LinearLayout) view.findViewById(R.id.physical_lay);
        LinearLayout qrLayout = (LinearLayout) view.findViewById(R.id.qr_lay);
        LinearLayout historyLayout = (LinearLayout) view.findViewById(R.id.history_lay);
        LinearLayout settingLayout = (LinearLayout) view.findViewById(R.id.setting_lay);
        LinearLayout signOutLayout = (LinearLayout) view.findViewById(R.id.signout_lay);
        LinearLayout spinwheelLayout = (LinearLayout) view.findViewById(R.id.spinweel_lay);
        LinearLayout languageLayout = (LinearLayout) view.findViewById(R.id.language_lay);
        LinearLayout reportLayout = (LinearLayout) view.findViewById(R.id.day_report_lay);
        LinearLayout newsignupLayout = (LinearLayout) view.findViewById(R.id.newsignup_lay);

        TypefaceUtility.SetTypefaceOfView(mainLayout, Typeface.createFromAsset(getAssets(), OPENSANS_REGULAR_FONT));

        // The email, mobile, card and name rows switch modes directly through displayLayout, which
        // also dismisses the popup.
        emailLayout.setOnClickListener(v -> displayLayout("2"));

        mblLayout.setOnClickListener(v -> displayLayout("1"));
        physicalCardLayout.setOnClickListener(v -> displayLayout("3"));

        nameLayout.setOnClickListener(v -> displayLayout("5"));


        // QR mode is recorded first, but the camera view appears only once the camera permission
        // is confirmed, through getPermission or the permission callback.
        qrLayout.setOnClickListener(v -> {

            searchType = "4";
            getPermission();


        });

        // The history, day-report and sign-up rows open portal pages in BrowserActivity, and
        // openBrowser checks connectivity first.
        historyLayout.setOnClickListener(v -> openBrowser("https://portal.example/main/MtaNewversion4/MTA_NewHistoryLog", getString(R.string.more_history_title)));

        reportLayout.setOnClickListener(v -> openBrowser("https://portal.example/main/MtaNewversion4/DayEndReport", getString(R.string.day_report)));

        newsignupLayout.setOnClickListener(v -> openBrowser("https://portal.example/main/MtaCmd/NewsignupByMta", getString(R.string.signup_form)));

        signOutLayout.setOnClickListener(v -> actionSignOut());


        settingLayout.setOnClickListener(v -> gotoSetting());

        // When staff verification is on, the spin wheel is reached only after the staff-code
        // dialog accepts the code.
        spinwheelLayout.setOnClickListener(v -> {

            if (staffCodeVerify == 1)
                showDialogTogetStaffCode();
            else
                gotoSpinwheel();
        });

        languageLayout.setOnClickListener(v -> gotoSelectLanguage());


        // Visibility is set only once the merchant details have supplied a value; before that
        // response arrives, the row keeps its layout default.
        if (!checkEmptyNullNone(spinwheelDisplay)) {
            if (spinwheelDisplay.equalsIgnoreCase("Yes"))
                spinwheelLayout.setVisibility(View.VISIBLE);
            else
                spinwheelLayout.setVisibility(View.GONE);
        }

        dismissLayout.setOnClickListener(v -> popup.dismiss());
    }

    /**
     * Has three outcomes: permission already granted shows QR mode at once, a needed rationale
     * shows the explanation dialog, and otherwise the system prompt is requested and the result
     * arrives in onRequestPermissionsResult.
     */
    void getPermission() {

        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            // Camera permission has not been granted

            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.CAMERA)) {
                showPermissionAlert();
            } else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, RC_PERMISSION_CAMERA);
            }
        } else {
            // Camera permissions is already available, show the camera preview.
            displayLayout("4");
        }
    }

    /**
     * Rebuilds the screen for the given mode: it hides every input group, resets the text, shows
     * the group for the mode, applies the keyboard policy and focus listener, and then re-applies
     * the font rules for the new hint.
     */
    void displayLayout(String type) {

        Intent intent = getIntent();

        if (intent != null && getIntent().getExtras() != null) {
            typeFromHome = intent.getStringExtra("typeFromHome");
            System.out.println("typeFromHome " + typeFromHome);
            if (!checkEmptyNullNone(typeFromHome)) {
                if (typeFromHome.equalsIgnoreCase("physical_card")) {
                    searchType = "3";
                    getIntent().setAction("");
                } else if (typeFromHome.equalsIgnoreCase("customer_name")) {
                    searchType = "5";
                    consumer_id_for_name = "";
                    getIntent().setAction("");
                }
            }
        }

        // Everything is hidden first, so exactly one branch below decides what is visible and no
        // group from the previous mode remains.
        subLayout.setVisibility(View.GONE);
        countryLay.setVisibility(View.GONE);
        numberPadGroup.setVisibility(View.GONE);
        qrGroup.setVisibility(View.GONE);
        tapToScanTxt.setVisibility(View.GONE);
        editContentLay.setVisibility(View.GONE);
        autoCompleteTextView.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);

        // The mode passed in is what drives every branch below.
        searchType = type;
        // Clearing the field fires the typedTxt watcher, which restores the hint-sized fonts and
        // arms its flag for the next keystroke.
        typedTxt.setText("");
        editContentLay.setBackground(getResources().getDrawable(R.drawable.rounded_corner_button_white));
        goArrowImage.setBackground(null);
        goArrowImage.setBackground(getResources().getDrawable(R.drawable.arrow_icon));

        System.out.println("searchType display " + searchType);

        // Menu rows call this method directly, so the popup is closed here rather than in each
        // listener.
        if (popup != null)
            popup.dismiss();
        // Mobile mode shows the country picker and the digit pad and uses the grey-bordered input;
        // the soft keyboard is suppressed further down.
        if (searchType.equalsIgnoreCase("1")) {

            typedTxt.setHint(getResources().getString(R.string.type_mbl_no));

            subLayout.setVisibility(View.VISIBLE);
            countryLay.setVisibility(View.VISIBLE);
            numberPadGroup.setVisibility(View.VISIBLE);
            editContentLay.setBackground(getResources().getDrawable(R.drawable.greyborder));
            editContentLay.setVisibility(View.VISIBLE);
            goArrowImage.setBackground(null);
            goArrowImage.setBackground(getResources().getDrawable(R.drawable.arrow_icon));

        } else if (searchType.equalsIgnoreCase("2")) {
            subLayout.setVisibility(View.VISIBLE);
            typedTxt.setHint(getResources().getString(R.string.type_email));
            typedTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            countryCodeTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            editContentLay.setVisibility(View.VISIBLE);
            goArrowImage.setBackground(null);
            goArrowImage.setBackground(getResources().getDrawable(R.drawable.arrow_icon));
            System.out.println("searchType display inside " + searchType);

        } else if (searchType.equalsIgnoreCase("3")) {
            subLayout.setVisibility(View.VISIBLE);
            typedTxt.setHint(getResources().getString(R.string.type_physical_card));
            typedTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            countryCodeTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            editContentLay.setVisibility(View.VISIBLE);
            goArrowImage.setBackground(null);
            goArrowImage.setBackground(getResources().getDrawable(R.drawable.arrow_icon));
        } else if (searchType.equalsIgnoreCase("4")) {
            qrGroup.setVisibility(View.VISIBLE);
            tapToScanTxt.setVisibility(View.GONE);
            qrCodeReaderView.startCamera();
            goArrowImage.setBackground(null);
            goArrowImage.setBackground(getResources().getDrawable(R.drawable.arrow_icon));
        } else if (searchType.equalsIgnoreCase("5")) {
            subLayout.setVisibility(View.VISIBLE);
            autoCompleteTextView.setVisibility(View.VISIBLE);
            autoCompleteTextView.setHint(getResources().getString(R.string.type_customername));
            countryCodeTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            editContentLay.setVisibility(View.GONE);
            goArrowImage.setBackground(null);
            goArrowImage.setBackground(getResources().getDrawable(R.drawable.search_img));

            if (autoCompleteTextView.getText().toString().length() > 0)
                cancelButton.setVisibility(View.VISIBLE);
        }

        // A new listener replaces the previous one on every call; it reads searchType when focus
        // arrives, so email and card force the soft keyboard while all other modes hide it.
        typedTxt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (searchType.equalsIgnoreCase("2") || searchType.equalsIgnoreCase("3")) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                    } else {
                        hideKeyboardFrom(MerchantFacingActivity.this, typedTxt);
                    }
                }
            }
        });

        // Email and card take keyboard input, so focus is requested and the soft keyboard forced
        // open; every other mode hides it and, from API 21, stops focus from reopening it.
        if (searchType.equalsIgnoreCase("2") || searchType.equalsIgnoreCase("3")) {
            typedTxt.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                typedTxt.setShowSoftInputOnFocus(true);
            }
        } else if (searchType.equalsIgnoreCase("1")) {
            hideKeyboardFrom(this, typedTxt);
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                typedTxt.setShowSoftInputOnFocus(false);
            }
        } else {
            hideKeyboardFrom(this, typedTxt);
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                typedTxt.setShowSoftInputOnFocus(false);
            }
        }

        // Runs after the hint is set, so sizing follows the new mode: mobile uses the density and
        // code-length rules, card a fixed 12sp, and email keeps the 14sp set above.
        if (typedTxt.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.type_mbl_no))) {

            if (getResources().getDisplayMetrics().density >= 0.75 && getResources().getDisplayMetrics().density < 3.0) {
                if (cCode.length() >= 4) {
                    ccp.setTextSize(20);
                    typedTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                    countryCodeTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                } else {
                    ccp.setTextSize(22);
                    typedTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    countryCodeTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                }
            } else {
                ccp.setTextSize(32);
                typedTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                countryCodeTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            }
        } else if (typedTxt.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.type_physical_card))) {

            typedTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

        }

        // typedTxt is shown for every mode except name search; in name mode its container is
        // already hidden.
        if (!searchType.equalsIgnoreCase("5")) {
            typedTxt.setVisibility(View.VISIBLE);
        }

    }


    public void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    public void closeKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);

    }

    /**
     * Each digit button inserts its character at the caret through setNumber, rather than
     * appending it at the end.
     */
    @OnClick(R.id.btn_one)
    public void onClickOne() {
        setNumber("1");
    }

    @OnClick(R.id.btn_two)
    public void onClickTwo() {
        setNumber("2");
    }

    @OnClick(R.id.btn_three)
    public void onClickThree() {
        setNumber("3");
    }

    @OnClick(R.id.btn_four)
    public void onClickFour() {
        setNumber("4");
    }

    @OnClick(R.id.btn_five)
    public void onClickFive() {
        setNumber("5");
    }

    @OnClick(R.id.btn_six)
    public void onClickSix() {
        setNumber("6");
    }

    @OnClick(R.id.btn_seven)
    public void onClickSeven() {
        setNumber("7");
    }

    @OnClick(R.id.btn_eight)
    public void onClickEight() {
        setNumber("8");
    }

    @OnClick(R.id.btn_nine)
    public void onClickNine() {
        setNumber("9");
    }

    @OnClick(R.id.btn_zero)
    public void onClickZero() {
        setNumber("0");
    }

    @OnClick(R.id.btn_back)
    public void onClickBack() {
        // Backspace acts only when there is a character before the caret; with the caret at
        // position 0 nothing is deleted.
        if (typedTxt.getSelectionStart() >= 1) {
            RemoveLastDigit();
        }
    }

    @OnClick(R.id.btn_clear)
    public void onClickClear() {
        typedTxt.setText("");
    }


    /**
     * Inserts a digit at the caret and moves the caret one place right. Example: text "123" with
     * the caret at 1 and digit "9" gives "1923" with the caret at 2. The text is trimmed first, so
     * surrounding spaces are dropped.
     */
    private void setNumber(String no) {
        String val = typedTxt.getText().toString().trim();
        int position = typedTxt.getSelectionStart();
        String number = addChar(val, no.charAt(0), position);
        typedTxt.setText(number);
        typedTxt.setSelection(position + 1);
    }

    /**
     * Builds a new string one character longer, with ch at the given position and the rest shifted
     * right; position must lie in 0..length, otherwise getChars throws
     * StringIndexOutOfBoundsException.
     */
    public String addChar(String text, char ch, int position) {
        int length = text.length();
        char[] updatedText = new char[length + 1];
        text.getChars(0, position, updatedText, 0);
        updatedText[position] = ch;
        text.getChars(position, length, updatedText, position + 1);
        return new String(updatedText);
    }

    /**
     * Deletes the character just before the caret, not necessarily the last one. Example: "1923"
     * with the caret at 2 becomes "123" with the caret at 1.
     */
    private void RemoveLastDigit() {
        String val = typedTxt.getText().toString().trim();
        if (val.length() >= 1) {
            StringBuilder builder = new StringBuilder(val);
            builder.deleteCharAt(typedTxt.getSelectionStart() - 1);
            // The caret is read before setText resets the selection, so it is still the old caret
            // and the new caret is one less.
            int position = typedTxt.getSelectionStart();
            typedTxt.setText(builder);
            typedTxt.setSelection(position - 1);
        }

    }

    /**
     * Configures the reader once: decoding on, autofocus every 2000 ms, torch on, and the camera
     * side matched against the localized front-camera label from settings.
     */
    void scannerInit() {

        qrCodeReaderView.setOnQRCodeReadListener(this);

        // Use this function to enable/disable decoding
        qrCodeReaderView.setQRDecodingEnabled(true);

        qrCodeReaderView.setAutofocusInterval(2000L);
        qrCodeReaderView.setTorchEnabled(true);
        if (SELECTEDCAMERA.equalsIgnoreCase(this.getResources().getString(R.string.merchant_camera_front)))
            qrCodeReaderView.setFrontCamera();
        else
            qrCodeReaderView.setBackCamera();

    }


    /**
     * Fetches branding and flags for the logged-in merchant. Retrofit delivers the callback on the
     * main thread, so views are updated directly. Only an HTTP 200 with Status "True" is applied,
     * and network failures are ignored, so the screen keeps its layout defaults.
     */
    void getMerchantDetails() {
        Call<MerchantDetails> getMerchantDetails = QuasarioMerchant.services.getMerchantDetails(iOS_Merchant_CurrentDeviceType, MERCHANT_DEVICE_TOKEN, "", APP_VERSION, merchant_id, staff_id, outlet_id, SELECTEDLANGUAGE);

        getMerchantDetails.enqueue(new retrofit2.Callback<MerchantDetails>() {
            @Override
            public void onResponse(Call<MerchantDetails> call, Response<MerchantDetails> response) {


                if (response.code() == 200) {

                    if (response.body().getStatus().equalsIgnoreCase("True")) {

                        MerchantDetails responseData = response.body();

                        if (responseData.getForceLogout().equalsIgnoreCase("yes")) {
                            merchant_id = "0";
                            staff_id = "0";
                            UpdateStatistics.updateOnMerchantLogout();
                            SharedPrefUtil.setIsLogin(MerchantFacingActivity.this, false);
                            finishAffinity();
                            startActivity(LoginActivity.newIntent(MerchantFacingActivity.this));
                        }

                        System.out.println("Image url " + responseData.getBackgroundImageUrl());

                        // The background image appears only when a URL is supplied; Glide loads it
                        // asynchronously into the image view.
                        if (!checkEmptyNullNone(responseData.getBackgroundImageUrl())) {

                            backgroundImg.setVisibility(View.VISIBLE);

                            GlideDrawableImageViewTarget imageViewTarget = new GlideDrawableImageViewTarget(backgroundImg);
                            Glide
                                    .with(MerchantFacingActivity.this)
                                    .load(responseData.getBackgroundImageUrl())
                                    .into(imageViewTarget);
                        }


                        // The logo view is shown when LogoDisplay is "Yes" even without a URL;
                        // with a URL, Picasso shows a placeholder until the image loads.
                        if (responseData.getLogoDisplay().equalsIgnoreCase("Yes")) {
                            logoImg.setVisibility(View.VISIBLE);
                            if (!checkEmptyNullNone(responseData.getLogoUrl()))
                                Picasso.with(MerchantFacingActivity.this).load(responseData.getLogoUrl()).placeholder(R.drawable.emty_logo).into(logoImg);
                        }
                        // The title is set whenever it is non-empty, but the view becomes visible
                        // only when TxtDisplay is also "Yes".
                        if (!checkEmptyNullNone(responseData.getTitle())) {
                            if (responseData.getTxtDisplay().equalsIgnoreCase("Yes")) {
                                titleTxt.setVisibility(View.VISIBLE);
                            }
                            titleTxt.setText(responseData.getTitle());
                        }

                        staffCodeVerify = responseData.getStaff_verify();
                        if (staffCodeVerify == 1)
                            staffCode = responseData.getSTAFF_CODE();
                        // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB"; any
                        // other value throws IllegalArgumentException inside this callback.
                        if (!checkEmptyNullNone(responseData.getTextColor()))
                            titleTxt.setTextColor(Color.parseColor(responseData.getTextColor()));

                        spinwheelDisplay = responseData.getSpinWheelDisplay();

                        // The picker's default country follows the merchant's country name code
                        // when one is supplied.
                        countryCodeName = responseData.getCountryCodeName();
                        if (!checkEmptyNullNone(countryCodeName))
                            ccp.setDefaultCountryUsingNameCodeAndApply(countryCodeName);
                    }
                }


            }

            @Override
            public void onFailure(Call<MerchantDetails> call, Throwable t) {

            }
        });

    }


    /**
     * On a grant, QR mode is shown half a second later through a Handler on the main looper. A
     * refusal that may still be explained shows the rationale dialog again, and a permanent
     * refusal only shows a toast asking for the setting to be enabled.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == RC_PERMISSION_CAMERA && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    displayLayout("4");
                }
            }, 500);
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.CAMERA)) {
            showPermissionAlert();
        } else {
            // Permission request was denied and not asking anymore so display message to enable it from settings
            Toast.makeText(MerchantFacingActivity.this, getString(R.string.camera_permission_alert), Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Explains why the camera is needed; OK asks again on API 23 and above, and the answer returns
     * to onRequestPermissionsResult.
     */
    private void showPermissionAlert() {

        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.camera)
                .setMessage(R.string.camera_permission)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    dialog.dismiss();
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(new String[]{Manifest.permission.CAMERA}, RC_PERMISSION_CAMERA);
                    }
                }).create();
        alertDialog.show();

    }

    /**
     * Stops the camera at once, so no further frames are decoded while the result is handled.
     * Qrsended works as a latch: "" means idle and "1" means a code is being processed. onResume,
     * the retry dialog and the redeem cancel button reset it and restart the camera.
     */
    @Override
    public void onQRCodeRead(String text, PointF[] points) {
        qrCode = text;
        qrCodeReaderView.stopCamera();
        System.out.println("qrCode result " + qrCode);
        System.out.println("qrCode Qrsended " + Qrsended);
        // An empty decode only shows a toast, and the latch is not taken.
        if (checkEmptyNullNone(qrCode)) {
            Toast.makeText(MerchantFacingActivity.this, "Failed,Try again..", Toast.LENGTH_SHORT).show();

        } else {
            if (Qrsended.equalsIgnoreCase("")) {

                Qrsended = "1";
                decodeCustomerDetails();
            }
        }


    }


    /**
     * Runs on every return to the screen: it obtains the push token if it is missing, reloads the
     * default mode, clears all input, and then rebuilds the layout for that mode with the same
     * steps as displayLayout.
     */
    @Override
    protected void onResume() {
        super.onResume();
        UpdateStatistics.SetCurrentProcess(UpdateStatistics.iOS_Merchant_NoTask);

        // The receiver is registered only while no token is known, and a stored FCM token is
        // adopted if one exists; it is unregistered in onPause.
        if (checkEmptyNullNone(MERCHANT_DEVICE_TOKEN)) {
            LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, new IntentFilter("com.quasario.merchant.SENDTOKEN"));
            String token = SharedPrefUtil.getFcmToken(getApplicationContext());
            if (token != null) {
                MERCHANT_DEVICE_TOKEN = token;
                Timber.d("Token: %s", MERCHANT_DEVICE_TOKEN);
            }
        }


        // The default screen is reloaded on each resume, so a mode chosen from the menu before
        // leaving is replaced by the stored default unless the launch intent says otherwise.
        UpdateStatistics.DEFAULT_SEARCH_TYPE = SharedPrefUtil.getDefaultScreen(MerchantFacingActivity.this);
        searchType = UpdateStatistics.DEFAULT_SEARCH_TYPE;
        subLayout.setVisibility(View.GONE);
        countryLay.setVisibility(View.GONE);
        numberPadGroup.setVisibility(View.GONE);
        qrGroup.setVisibility(View.GONE);
        tapToScanTxt.setVisibility(View.GONE);
        editContentLay.setVisibility(View.GONE);
        autoCompleteTextView.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        typedTxt.setText("");
        autoCompleteTextView.setText("");
        editContentLay.setBackground(getResources().getDrawable(R.drawable.rounded_corner_button_white));
        goArrowImage.setBackground(null);
        goArrowImage.setBackground(getResources().getDrawable(R.drawable.arrow_icon));
        consumer_id_for_name = "";

        System.out.println("searchType resume " + searchType);

        // A "typeFromHome" launch extra takes priority over the default here. For example, an
        // activity started with "physical_card" reopens in card mode after every resume.
        Intent intent = getIntent();

        if (intent != null && getIntent().getExtras() != null) {
            typeFromHome = intent.getStringExtra("typeFromHome");
            if (!checkEmptyNullNone(typeFromHome)) {
                if (typeFromHome.equalsIgnoreCase("physical_card")) {
                    searchType = "3";
                    getIntent().setAction("");
                } else if (typeFromHome.equalsIgnoreCase("customer_name")) {
                    searchType = "5";
                    getIntent().setAction("");
                }
            }
        }

        if (searchType.equalsIgnoreCase("1")) {

            typedTxt.setHint(getResources().getString(R.string.type_mbl_no));

            subLayout.setVisibility(View.VISIBLE);
            countryLay.setVisibility(View.VISIBLE);
            numberPadGroup.setVisibility(View.VISIBLE);
            editContentLay.setBackground(getResources().getDrawable(R.drawable.greyborder));
            editContentLay.setVisibility(View.VISIBLE);
            goArrowImage.setBackground(null);
            goArrowImage.setBackground(getResources().getDrawable(R.drawable.arrow_icon));

        } else if (searchType.equalsIgnoreCase("2")) {
            subLayout.setVisibility(View.VISIBLE);
            typedTxt.setHint(getResources().getString(R.string.type_email));
            typedTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            countryCodeTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            editContentLay.setVisibility(View.VISIBLE);
            goArrowImage.setBackground(null);
            goArrowImage.setBackground(getResources().getDrawable(R.drawable.arrow_icon));
        } else if (searchType.equalsIgnoreCase("3")) {
            subLayout.setVisibility(View.VISIBLE);
            typedTxt.setHint(getResources().getString(R.string.type_physical_card));
            typedTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            countryCodeTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            editContentLay.setVisibility(View.VISIBLE);
            goArrowImage.setBackground(null);
            goArrowImage.setBackground(getResources().getDrawable(R.drawable.arrow_icon));
        } else if (searchType.equalsIgnoreCase("4")) {
            qrGroup.setVisibility(View.VISIBLE);
            tapToScanTxt.setVisibility(View.GONE);
            Qrsended = "";
            qrCodeReaderView.startCamera();

            if (SELECTEDCAMERA.equalsIgnoreCase(getResources().getString(R.string.merchant_camera_front)))
                qrCodeReaderView.setFrontCamera();
            else
                qrCodeReaderView.setBackCamera();

            startHandler();
        } else if (searchType.equalsIgnoreCase("5")) {
            subLayout.setVisibility(View.VISIBLE);
            autoCompleteTextView.setVisibility(View.VISIBLE);
            typedTxt.setVisibility(View.GONE);
            countryCodeTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            editContentLay.setVisibility(View.GONE);
            autoCompleteTextView.setHint(getResources().getString(R.string.type_customername));
            goArrowImage.setBackground(null);
            goArrowImage.setBackground(getResources().getDrawable(R.drawable.search_img));

            if (autoCompleteTextView.getText().toString().length() > 0)
                cancelButton.setVisibility(View.VISIBLE);

        }

        // The keyboard policy runs one second later and reads searchType at that time: email and
        // card force the keyboard open, and every other mode hides it and clears the QR latch.
        new Handler().postDelayed(() -> {
            if (searchType.equalsIgnoreCase("2") || searchType.equalsIgnoreCase("3")) {
                System.out.println("searchType if display " + searchType);
                typedTxt.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    typedTxt.setShowSoftInputOnFocus(true);
                }
            } else if (searchType.equalsIgnoreCase("1")) {
                System.out.println("searchType else if display " + searchType);

                hideKeyboardFrom(this, typedTxt);
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    typedTxt.setShowSoftInputOnFocus(false);
                }
            } else {
                Qrsended = "";
                System.out.println("searchType else display " + searchType);

                hideKeyboardFrom(this, typedTxt);
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    typedTxt.setShowSoftInputOnFocus(false);
                }
            }
        }, 1000);


        // Font rules for the hint are re-applied after the mode is chosen, with the same
        // thresholds as in onCreate.
        if (typedTxt.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.type_mbl_no))) {

            if (getResources().getDisplayMetrics().density >= 0.75 && getResources().getDisplayMetrics().density < 3.0) {
                if (cCode.length() >= 4) {
                    ccp.setTextSize(20);
                    typedTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                    countryCodeTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                } else {
                    ccp.setTextSize(22);
                    typedTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    countryCodeTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                }
            } else {
                ccp.setTextSize(32);
                typedTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                countryCodeTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            }
        } else if (typedTxt.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.type_physical_card))) {
            typedTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        }

        // Clears the latch unconditionally, so the next scan after any resume is processed.
        Qrsended = "";

    }

    public static void hideKeyboard(Context context) {
        try {
            ((Activity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            if (((Activity) context).getCurrentFocus() != null && ((Activity) context).getCurrentFocus().getWindowToken() != null)
                ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * "" while no scanned code is being handled and "1" from a successful read until a dialog or
     * onResume resets it.
     */
    String Qrsended = "";
    private String consumerCountryIndex = "";

    /**
     * Dispatches on the code's prefix. Codes starting with "Quasario" carry a personal id, codes
     * starting with ML carry a program or voucher, and anything else shows the wrong-code alert,
     * whose OK restarts scanning.
     */
    void decodeCustomerDetails() {

        if (qrCode.startsWith("Quasario")) {
            // substring(QUASARIO.length()) removes the eight-character "Quasario" prefix; for
            // example "QuasarioXYZ" passes "XYZ" to decodeMyId.
            Decode decode = DecodeUtil.decodeMyId(qrCode.substring(QUASARIO.length(), qrCode.length()));
            System.out.println(" consumer id " + decode.getConsumerId() + " consumerCountryIndex" + consumerCountryIndex);

            qrGroup.setVisibility(View.VISIBLE);
            tapToScanTxt.setVisibility(View.GONE);

            // An empty consumer id shows the retry alert, whose OK clears the latch and restarts
            // the camera.
            if (decode.getConsumerId() == 0) {
                showAlertWrongQr(getString(R.string.try_again));
            } else {
                qrCodeReaderView.stopCamera();
                startActivity(HomeActivity.newIntent(MerchantFacingActivity.this, "https://portal.example/main/MtaCmd/GetConsumerDetails", searchType, String.valueOf(decode.getConsumerId()), ""));
            }

        } else if (qrCode.startsWith(ML)) {
            // substring(2) removes the ML prefix before decodeQr parses the program details.
            Decode decode = DecodeUtil.decodeQr(qrCode.substring(2, qrCode.length()));
            System.out.println("Card details " + decode.getProgramType() + "Consumer id " + decode.getConsumerId() + "Member id " + decode.getMemberId()
                    + "Program id " + decode.getProgramId() + "voucher Qty " + decode.getGiftVoucherSelectedQunatity() + "voucher order id " + decode.getGiftVoucherorderId());
            qrGroup.setVisibility(View.VISIBLE);
            tapToScanTxt.setVisibility(View.GONE);
            if (decode.getConsumerId() == 0) {
                showAlertWrongQr(getString(R.string.try_again));
            } else {
                // Program types in this list open the program screen with the decoded program id
                // and member id. Any other type, the gift voucher 17 too, goes through
                // showAlertToRedeem, which carries the voucher order id and quantity.
                if ((decode.getProgramType() == UpdateStatistics.iOS_CurrentCardType_StoreCard) || decode.getProgramType() == UpdateStatistics.iOS_CurrentCardType_1TierCard || decode.getProgramType() == UpdateStatistics.iOS_CurrentCardType_2TierCard
                        || decode.getProgramType() == UpdateStatistics.iOS_CurrentCardType_3TierCard || decode.getProgramType() == UpdateStatistics.iOS_CurrentCardType_SimpleMemberCard ||
                        decode.getProgramType() == 22 || decode.getProgramType() == UpdateStatistics.CURRENT_CARD_TYPE_PACKAGE_CARD
                        || decode.getProgramType() == UpdateStatistics.CURRENT_CARD_TYPE_PUNCH_CARD) {
                    startActivity(HomeActivity.newIntentForProgram(MerchantFacingActivity.this, "https://portal.example/main/MtaCmd/GetConsumerDetails", searchType, String.valueOf(decode.getConsumerId()), "", decode.getProgramId(), String.valueOf(decode.getMemberId())));
                } else if (decode.getProgramType() == UpdateStatistics.CURRENT_CARD_TYPE_GIFT_VOUCHER) {
                    System.out.println("Gift voucher value" + decode.getGiftVoucherorderId() + " qyt " + decode.getGiftVoucherSelectedQunatity());
                    showAlertToRedeem(decode);
                } else {
                    showAlertToRedeem(decode);
                }
            }
        } else {
            showAlertWrongQr(getString(R.string.wrong_qr_code));
        }

    }

    /**
     * Sign-out asks for confirmation first. It then requires a connection and, when the access
     * setting is "ON", the merchant password before signoutProcess runs.
     */
    private void actionSignOut() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.sign_out_msg)
                .setPositiveButton(R.string.sign_out, (dialog, which) -> {
                    dialog.dismiss();
                    if (!ConnectionUtil.isInternetConnected(this)) {
                        showShortToast(getString(R.string.no_internet_connection));
                    } else {
                        if (SELECTEDACCESSSETTING.equalsIgnoreCase("ON")) {
                            showPasswordDialog(getResources().getString(R.string.signout));
                        } else {
                            signoutProcess();
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());
        AlertDialog alertDialog = builder.create();

        alertDialog.show();

        // An AlertDialog's views exist only after show(), so the fonts are applied after the
        // dialog is displayed.
        TextView messageText = (TextView) alertDialog.findViewById(android.R.id.message);
        Button okBtn = (Button) alertDialog.findViewById(android.R.id.button1);
        Button cancelBtn = (Button) alertDialog.findViewById(android.R.id.button2);
        messageText.setTypeface(FONT_OPENSANS);
        okBtn.setTypeface(FONT_OPENSANS);
        cancelBtn.setTypeface(FONT_OPENSANS);
    }


    private void showShortToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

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

    /**
     * Stores the screen height and width in UpdateStatistics and logs the device, density, dpi and
     * camera count through Timber.
     */
    private void getPhoneDetails() {

        UpdateStatistics.SCREEN_HEIGHT = ScreenUtil.getDisplayHeight(this);
        UpdateStatistics.SCREEN_WIDTH = ScreenUtil.getDisplayWidth(this);

        Timber.d("Device - Android OS : %s", Build.VERSION.RELEASE + "( SDK : " + Build.VERSION.SDK + ")");
        Timber.d("Device - DEVICE     : %s", Build.MANUFACTURER + " - " + Build.MODEL);
        Timber.d("Device - Tablet     : %s", ScreenUtil.getScreenType(this));
        Timber.d("Device - Density: %f, Height: %d, Width: %d", ScreenUtil.getDensity(this), ScreenUtil.getDisplayHeight(this), ScreenUtil.getDisplayWidth(this));
        Timber.d("Device - Dpi        : %d", ScreenUtil.getDpi(this));
        Timber.d("Device - Cameras    : %d", Camera.getNumberOfCameras());

    }

    /**
     * Fills the time-zone and app-version statics that the Retrofit calls in this class send with
     * every request.
     */
    private void setDefault() {
        TIME_ZONE = CommonUtil.getTimeZone();
        APP_VERSION = CommonUtil.getVersion(this);
    }


    /**
     * Closes the menu first; without a connection only a toast is shown, and no browser screen
     * opens.
     */
    private void openBrowser(String pageUrl, String title) {
        popup.dismiss();
        if (ConnectionUtil.isInternetConnected(this))
            startActivity(BrowserActivity.newIntent(this, pageUrl, title));
        else
            showShortToast(getString(R.string.no_internet_connection));
    }


    private void gotoSpinwheel() {
        popup.dismiss();
        startActivity(SpinwheelActivity.newIntent(MerchantFacingActivity.this));
    }

    private void gotoSelectLanguage() {
        popup.dismiss();
        startActivity(SelectLanguageActivity.newIntent(MerchantFacingActivity.this, "Main"));
    }

    /**
     * With the access setting "ON", Settings is reached only through the password dialog.
     */
    private void gotoSetting() {
        popup.dismiss();

        if (SELECTEDACCESSSETTING.equalsIgnoreCase("ON"))
            showPasswordDialog(getResources().getString(R.string.setting));
        else
            startActivity(SettingActivity.newIntent(MerchantFacingActivity.this));
    }

    /**
     * Non-cancelable message with a single OK; the font is applied after show() because the
     * dialog's views are created then.
     */
    private void showAlert(String msg) {

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (dialog, id) -> dialog.dismiss());
        android.app.AlertDialog alert = builder.create();
        alert.show();
        TextView messageText = (TextView) alert.findViewById(android.R.id.message);
        Button okBtn = (Button) alert.findViewById(android.R.id.button1);
        messageText.setTypeface(QuasarioMerchant.FONTREGULAR);
        okBtn.setTypeface(QuasarioMerchant.FONTREGULAR);
    }

    /**
     * Used after a failed or unreadable scan; OK clears the latch and restarts the camera so the
     * next code can be read.
     */
    private void showAlertWrongQr(String msg) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (dialog, id) -> {
                    Qrsended = "";
                    qrCodeReaderView.startCamera();
                    dialog.dismiss();
                });
        android.app.AlertDialog alert = builder.create();
        alert.show();
        TextView messageText = (TextView) alert.findViewById(android.R.id.message);
        Button okBtn = (Button) alert.findViewById(android.R.id.button1);
        messageText.setTypeface(QuasarioMerchant.FONTREGULAR);
        okBtn.setTypeface(QuasarioMerchant.FONTREGULAR);
    }

    private boolean checkCameraHardware() {
        if (this.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            // this device has a camera
            return true;
        } else if (this.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)) {
            // this device has a front camera
            return true;
        } else {
            return this.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
        }
    }

    /**
     * Hides the soft keyboard using the given view's window token; it is used for modes that take
     * no typed text.
     */
    public static void hideKeyboardFrom(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        System.out.println("Seconds user ");
        if (searchType.equalsIgnoreCase("4")) {
            stopHandler();
            startHandler();
        }

    }

    public void startHandler() {

        System.out.println("Seconds start ");
    }

    public void stopHandler() {

    }

    public void callPNS() {

    }

    /**
     * Releasing the camera on pause frees it for other apps; onResume restarts it when the mode is
     * QR.
     */
    @Override
    protected void onPause() {
        super.onPause();

        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        qrCodeReaderView.stopCamera();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    /**
     * Confirming opens the voucher program screen with program id, member id, voucher order id and
     * quantity. Cancelling clears the latch and restarts the camera, so scanning resumes.
     */
    private void showAlertToRedeem(Decode decode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.sure_redeem))
                .setPositiveButton(R.string.confirm, (dialog, which) -> {
                    dialog.dismiss();
                    Intent intent = HomeActivity.newIntentForVoucherProgram(this, "https://portal.example/main/MtaCmd/GetConsumerDetails", searchType, String.valueOf(decode.getConsumerId()), "", decode.getProgramId(), String.valueOf(decode.getMemberId()), decode.getGiftVoucherorderId(), decode.getGiftVoucherSelectedQunatity());
                    startActivity(intent);
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> {
                    Qrsended = "";
                    dialog.dismiss();
                    qrCodeReaderView.startCamera();
                });
        AlertDialog alertDialog = builder.create();

        alertDialog.show();

        TextView messageText = (TextView) alertDialog.findViewById(android.R.id.message);
        Button okBtn = (Button) alertDialog.findViewById(android.R.id.button1);
        Button cancelBtn = (Button) alertDialog.findViewById(android.R.id.button2);
        messageText.setTypeface(QuasarioMerchant.FONTREGULAR);
        okBtn.setTypeface(QuasarioMerchant.FONTREGULAR);
        cancelBtn.setTypeface(QuasarioMerchant.FONTREGULAR);
    }

    /**
     * Replaced each time showPasswordDialog builds a dialog; the positive callback reads the entry
     * from this field.
     */
    private EditText etStaffCode;

    /**
     * The password is captured when the dialog is built and compared exactly against the trimmed
     * entry. A mismatch only shows a toast and the dialog closes either way.
     */
    private void showPasswordDialog(final String actionName) {
        String merchantPassword = UpdateStatistics.MERCHANT_PASSWORD;
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .title(R.string.enter_password)
                .customView(R.layout.dialog_password, true)
                .positiveText(R.string.ok)
                .negativeText(android.R.string.cancel)
                .onPositive((dialog1, which) -> {
                    dialog1.dismiss();
                    System.out.println("actionName " + actionName);
                    if (merchantPassword.equals(etStaffCode.getText().toString().trim())) {
                        if (actionName.equalsIgnoreCase(getString(R.string.setting)))
                            startActivity(SettingActivity.newIntent(MerchantFacingActivity.this));
                        else if (actionName.equalsIgnoreCase("signOut"))
                            signoutProcess();
                        else
                            signoutProcess();
                    } else
                        Toast.makeText(MerchantFacingActivity.this, getString(R.string.incorrect_password), Toast.LENGTH_SHORT).show();
                })
                .onNegative((dialog1, which) -> dialog1.dismiss())
                .build();

        // Buttons and the custom view are looked up before show(); their fonts are applied after
        // it, together with the entry field's.
        MDButton postive = dialog.getActionButton(DialogAction.POSITIVE);
        MDButton negative = dialog.getActionButton(DialogAction.NEGATIVE);
        etStaffCode = (EditText) dialog.getCustomView().findViewById(R.id.et_staff_code);

        dialog.show();
        TypefaceUtility.SetTypefaceOfView(etStaffCode, Typeface.createFromAsset(getAssets(), REGULAR_FONT));
        TypefaceUtility.SetTypefaceOfView(postive, Typeface.createFromAsset(getAssets(), REGULAR_FONT));
        TypefaceUtility.SetTypefaceOfView(negative, Typeface.createFromAsset(getAssets(), REGULAR_FONT));
    }


    /**
     * Asks for the staff code before opening the spin wheel. An empty entry or a wrong code shows
     * a one-button alert and keeps the dialog open; only an exact match closes it and continues.
     */
    void showDialogTogetStaffCode() {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        View addView = getLayoutInflater().inflate(R.layout.dialog_staff_code, null);

        dialogBuilder.setView(addView);
        final AlertDialog alertDialog = dialogBuilder.create();


        Button backBttn = addView.findViewById(R.id.backBttn);
        Button confirmBttn = addView.findViewById(R.id.confirmBttn);

        EditText staffCodeEdtTxt = addView.findViewById(R.id.store_codeEdtTxt);

        ConstraintLayout mainLay = addView.findViewById(R.id.mainLay);

        TypefaceUtility.SetTypefaceOfView(mainLay, Typeface.createFromAsset(getAssets(), REGULAR_FONT));


        backBttn.setOnClickListener(v -> alertDialog.dismiss());


        confirmBttn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String staffCodeOnDeviceStr = staffCodeEdtTxt.getText().toString();

                if (checkEmptyNullNone(staffCodeOnDeviceStr)) {

                    CommonUtil.AlertDialogOneButton(MerchantFacingActivity.this, getString(R.string.empty_staffcode), getString(R.string.ok));
                    return;
                }

                if (staffCodeOnDeviceStr.equals(staffCode)) {
                    alertDialog.dismiss();
                    gotoSpinwheel();
                } else {
                    CommonUtil.AlertDialogOneButton(MerchantFacingActivity.this, getString(R.string.incorrect_staffcode), getString(R.string.ok));
                    return;
                }

            }
        });


        alertDialog.show();
        // Touches outside the dialog do not close it, so it can be left only through back, confirm
        // or the system back key.
        alertDialog.setCanceledOnTouchOutside(false);
    }

    private Bitmap getScaledBitMapBaseOnScreenSize(Bitmap bitmap) {
        Bitmap responseBitmap = null;
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int originalWidth = bitmap.getWidth();
            int originalHeight = bitmap.getHeight();
            float scaleWidth = metrics.scaledDensity;
            float scaleHeight = metrics.scaledDensity;
            // CREATE A MATRIX FOR THE MANIPULATION
            Matrix matrix = new Matrix();
            // RESIZE THE BIT MAP
            matrix.postScale(scaleWidth, scaleHeight);

            // "RECREATE" THE NEW BITMAP
            responseBitmap = Bitmap.createBitmap(bitmap, 0, 0, originalWidth, originalHeight, matrix, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseBitmap;
    }


    /**
     * On HTTP 200 with Status "True", it resets the merchant and staff ids to "0", clears the
     * session statics and the login flag, opens LoginActivity and finishes this screen. A network
     * failure or another Status shows the retry alert and leaves the user signed in.
     */
    void signoutProcess() {
        Call<SignoutData> call = QuasarioMerchant.services.MerchantSignout(iOS_Merchant_CurrentDeviceType, MERCHANT_DEVICE_TOKEN, "", APP_VERSION, staff_id, outlet_id, SELECTEDLANGUAGE);
        call.enqueue(new retrofit2.Callback<SignoutData>() {
            @Override
            public void onResponse(Call<SignoutData> call, Response<SignoutData> response) {


                if (response.code() == 200) {

                    if (response.body().getStatus().equalsIgnoreCase("True")) {

                        merchant_id = "0";
                        staff_id = "0";
                        UpdateStatistics.updateOnMerchantLogout();
                        SharedPrefUtil.setIsLogin(MerchantFacingActivity.this, false);
                        startActivity(LoginActivity.newIntent(MerchantFacingActivity.this));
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
     * Hides the soft keyboard for whichever view currently holds focus in the activity; the Go
     * button uses it for email and card searches.
     */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(
                activity.getCurrentFocus().getWindowToken(), 0);
    }

    /**
     * Result of the last mobile-number check made by the Go button; every check sets it, and a
     * number that libphonenumber cannot parse counts as invalid.
     */
    boolean isValid = false;

    private boolean validateUsing_libphonenumber(String countryCode,
                                                 String phNumber) {
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        String isoCode = phoneUtil.getRegionCodeForCountryCode(Integer.parseInt(countryCode));
        Phonenumber.PhoneNumber phoneNumberProto = null;
        try {
            phoneNumberProto = phoneUtil.parse(phNumber, isoCode);
        } catch (NumberParseException e) {
            System.err.println(e);
        }
        if (phoneUtil.isValidNumber(phoneNumberProto)) {
            String internationalFormat = phoneUtil.format(
                    phoneNumberProto, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
            Toast.makeText(this,
                    "Phone Number is Valid " + internationalFormat, Toast.LENGTH_LONG).show();
            return true;
        } else {
            Toast.makeText(this,
                    "Phone Number is Invalid " + phoneNumberProto, Toast.LENGTH_LONG).show();
            return false;
        }
    }


    /**
     * The camera side is chosen only in Settings; this dialog offers to open it, and onResume
     * re-applies the choice on return.
     */
    void changeScannerView() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.scanner_view)
                .setPositiveButton(R.string.setting, (dialog, which) -> startActivity(SettingActivity.newIntent(MerchantFacingActivity.this)))
                .setNegativeButton(R.string.cancel, (dialog, which) -> {dialog.dismiss(); });
        AlertDialog alertDialog = builder.create();

        alertDialog.show();

        TextView messageText = (TextView) alertDialog.findViewById(android.R.id.message);
        Button okBtn = (Button) alertDialog.findViewById(android.R.id.button1);
        Button cancelBtn = (Button) alertDialog.findViewById(android.R.id.button2);
        messageText.setTypeface(QuasarioMerchant.FONTREGULAR);
        okBtn.setTypeface(QuasarioMerchant.FONTREGULAR);
        cancelBtn.setTypeface(QuasarioMerchant.FONTREGULAR);
    }

    /**
     * Called for every change in the name box, so several requests can be in flight at once and
     * their callbacks run in arrival order. Each response records the box's current text as
     * searchValue, so the Go button searches for what was typed last.
     */
    void getCustomerDetails(String customerName) {

        Call<CustomerData> call = QuasarioMerchant.services.getCustomerDetails(iOS_Merchant_CurrentDeviceType, MERCHANT_DEVICE_TOKEN, "", APP_VERSION, merchant_id, staff_id, outlet_id,customerName, SELECTEDLANGUAGE);

        call.enqueue(new retrofit2.Callback<CustomerData>() {
            @Override
            public void onResponse(Call<CustomerData> call, Response<CustomerData> response) {

                searchValue = autoCompleteTextView.getText().toString();
                // error responses carry no body
                if (response.body() != null && response.body().getStatus().equalsIgnoreCase("True")) {
                    // A non-empty list is passed to the adapter; an empty one shows a "Record not
                    // found" toast and leaves the suggestions unchanged.
                    if (response.body().getCustomerList().size() > 0) {
                        adapter.addData(response.body().getCustomerList());
                    } else {
                        Toast.makeText(getApplicationContext(), "Record not found", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<CustomerData> call, Throwable t) {

            }
        });
    }
}
