/*
 * Lets a merchant choose an access setting, a front or back camera, a default search screen and a
 * receipt printer. On create, initLang loads the saved values into the static UpdateStatistics
 * fields and highlights the matching options. Taps on the screen choices only update the temporary
 * fields and the highlights. updateDetails later copies those fields into UpdateStatistics and
 * SharedPrefUtil, then restarts into MerchantFacingActivity. The printer is set up through a
 * dialog that either takes a typed IP address or runs Epson discovery, and the chosen address is
 * saved and connected through the injected PrinterHelper.
 */
package com.quasario.merchant;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.epson.epos2.Epos2Exception;
import com.epson.epos2.discovery.Discovery;
import com.epson.epos2.discovery.DiscoveryListener;
import com.epson.epos2.discovery.FilterOption;
import com.epson.epos2.printer.Printer;
import com.epson.epos2.printer.PrinterStatusInfo;
import com.quasario.merchant.Util.SharedPrefUtil;
import com.quasario.merchant.Util.TypefaceUtility;
import com.quasario.merchant.Util.UpdateStatistics;
import com.quasario.merchant.printer.EpsonItem;
import com.quasario.merchant.printer.PrinterDeviceAdapter;
import com.quasario.merchant.printer.PrinterHelper;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * PrinterHelper.Callback is implemented with empty bodies at the end of the class, so printer
 * status and network reports are ignored here.
 */
public class SettingActivity extends BaseActivity implements PrinterHelper.Callback {

    /**
     * One request code is shared by every camera permission request and is matched again in
     * onRequestPermissionsResult.
     */
    private static final int RC_PERMISSION_CAMERA = 23;
    @BindView(R.id.test_print_bttn)
    Button btTestPrint;
    /**
     * These pending choices start empty, and updateDetails passes each one through
     * QuasarioMerchant.checkEmptyNullNone before saving it, so an untouched group keeps its stored
     * value.
     */
    String temporaryCamMode = "";
    String temporaryDefaultScreen = "";
    String temporaryAccessSetting = "";
    /**
     * Holds "Connect" or "Connected"; onResume copies it into the saved printer mode.
     */
    String temporaryPrinterSetting = "Connect";
    @BindView(R.id.main_layout)
    RelativeLayout mainLayout;
    @BindView(R.id.default_screen_options)
    Button defaultScreenOptions;
    @BindView(R.id.sub_bttn)
    Button subBttn;
    @BindView(R.id.receipt_printer_bttn)
    Button btPrinter;
    @BindView(R.id.layOff)
    LinearLayout accessSettingOffLay;
    @BindView(R.id.layOn)
    LinearLayout accessSettingOnLay;
    @BindView(R.id.labelOn)
    TextView accessSettingOnTxt;
    @BindView(R.id.labelOff)
    TextView accessSettingOffTxt;
    @BindView(R.id.imgOn)
    ImageView accessSettingOnImg;
    @BindView(R.id.imgOff)
    ImageView accessSettingOffImg;
    @BindView(R.id.layCameraOff)
    LinearLayout cameraBackLay;
    @BindView(R.id.layCameraOn)
    LinearLayout cameraFrontLay;
    @BindView(R.id.labelcameraOn)
    TextView cameraFrontTxt;
    @BindView(R.id.labelcameraOff)
    TextView cameraBackTxt;
    @BindView(R.id.imgcameraOn)
    ImageView cameraFrontImg;
    @BindView(R.id.imgcameraOff)
    ImageView cameraBackImg;
    /**
     * These three views are looked up again each time a printer dialog is built, so they always
     * point into the most recent dialog.
     */
    EditText etIpAddress;
    RecyclerView recyclerView;
    ProgressBar progressBar;
    /**
     * Filled by getComponent().inject in onCreate; onResume and the device click handler still
     * check it for null before use.
     */
    @Inject PrinterHelper helper;
    /**
     * finalizeObject clears this printer's command buffer and listener before dropping the static
     * reference.
     */
    public static Printer mPrinter;
    private PrinterDeviceAdapter printerDeviceAdapter;
    /**
     * Also acts as a running flag: non-null after Discovery.start succeeds, so discoverPrinter
     * does not start a second discovery; a failed start and onDestroy set it back to null.
     */
    private FilterOption mFilterOption;
    private Context mContext = null;
    /**
     * Recreated for each device dialog and shared with the adapter; the discovery listener appends
     * to whatever list this field holds when a device is reported.
     */
    private List<EpsonItem> devices;
    SwitchCompat tbStatPrint;
    public static Intent newIntent(Context context) {
        return new Intent(context, SettingActivity.class);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs before anything can touch helper, and ButterKnife.bind must run before
        // the bound views are used a few lines below.
        getComponent().inject(this);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        mContext = this;
        Typeface face = Typeface.createFromAsset(getAssets(), QuasarioMerchant.REGULAR_FONT);
        View parent = mainLayout;
        // Applies the regular font to the whole view tree under the main layout.
        TypefaceUtility.SetTypefaceOfView(parent, face);
        initLang();
        // Each listener passes the same localized resource string that the select methods compare
        // against, so the strings must stay identical.
        accessSettingOnLay.setOnClickListener(v -> selectAccessSetting(getResources().getString(R.string.on)));
        accessSettingOffLay.setOnClickListener(v -> selectAccessSetting(getResources().getString(R.string.off)));
        cameraFrontLay.setOnClickListener(v -> selectCamera(getResources().getString(R.string.merchant_camera_front)));
        cameraBackLay.setOnClickListener(v -> selectCamera(getResources().getString(R.string.merchant_camera_back)));
        defaultScreenOptions.setOnClickListener(v -> showPopupOption());
        subBttn.setOnClickListener(v -> updateDetails());
        // The label reflects only whether a printer target is saved, not whether a connection is
        // live.
        if(SharedPrefUtil.getPrinterTarget(SettingActivity.this)!=null){
            btPrinter.setText(getResources().getString(R.string.connected));
        }else{
            btPrinter.setText(getResources().getString(R.string.connect));
        }
        printsys();
    }

    private void printsys() {
        System.out.println("Shared pref value"+SharedPrefUtil.getPrinterMode(SettingActivity.this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the screen returns to the front, the saved printer mode is refreshed from the
        // helper's live print status.
        if(helper!=null){
            if(helper.getPrintStatus()){
                temporaryPrinterSetting = "Connected";
                SharedPrefUtil.setPrinterMode(this, temporaryPrinterSetting);
            }else {
                temporaryPrinterSetting = "Connect";
                SharedPrefUtil.setPrinterMode(this, temporaryPrinterSetting);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Keeps calling Discovery.stop until it succeeds or fails with any status other than the
        // one handled below.
        while (true) {
            try {
                Discovery.stop();
                break;
            } catch (Epos2Exception e) {
                // 6: discovery still processing, retry
                if (e.getErrorStatus() != 6) {
                    break;
                }
            }
        }

        // Clearing the filter lets a later discoverPrinter call start discovery again.
        mFilterOption = null;
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @OnClick(R.id.receipt_printer_bttn)
    public void onClickReceiptPrint() {
        showPrinterDialog();
    }
    void updateDetails() {
        if (!QuasarioMerchant.checkEmptyNullNone(temporaryAccessSetting)) {
            // A value other than On or Off leaves SELECTEDACCESSSETTING as initLang loaded it, and
            // that value is saved back unchanged.
            if (temporaryAccessSetting.equalsIgnoreCase(getResources().getString(R.string.on))) {
                UpdateStatistics.SELECTEDACCESSSETTING = getResources().getString(R.string.on);
            } else if (temporaryAccessSetting.equalsIgnoreCase(getResources().getString(R.string.off))) {
               UpdateStatistics.SELECTEDACCESSSETTING = getResources().getString(R.string.off);
            }
            SharedPrefUtil.setAccessSetting(SettingActivity.this, UpdateStatistics.SELECTEDACCESSSETTING);
        }

        if (!QuasarioMerchant.checkEmptyNullNone(temporaryCamMode)) {
            // Any non-front value is saved as the back camera.
            if (temporaryCamMode.equalsIgnoreCase(getResources().getString(R.string.merchant_camera_front))) {
                UpdateStatistics.SELECTEDCAMERA = getResources().getString(R.string.merchant_camera_front);
            } else {
                UpdateStatistics.SELECTEDCAMERA = getResources().getString(R.string.merchant_camera_back);
            }
            SharedPrefUtil.setCameraMode(SettingActivity.this, UpdateStatistics.SELECTEDCAMERA);
        }
        if (!QuasarioMerchant.checkEmptyNullNone(temporaryDefaultScreen)) {
            // Maps the chosen menu title to a stored search type code. For example, a title equal
            // to the key_email string becomes "2", and key_customer_name becomes "5".
            if (temporaryDefaultScreen.equalsIgnoreCase(getResources().getString(R.string.key_mbl_num))) {
                UpdateStatistics.DEFAULT_SEARCH_TYPE = "1";
            } else if (temporaryDefaultScreen.equalsIgnoreCase(getResources().getString(R.string.key_email))) {
                UpdateStatistics.DEFAULT_SEARCH_TYPE = "2";
            } else if (temporaryDefaultScreen.equalsIgnoreCase(getResources().getString(R.string.key_phy_card))) {
                UpdateStatistics.DEFAULT_SEARCH_TYPE = "3";
            } else if (temporaryDefaultScreen.equalsIgnoreCase(getResources().getString(R.string.key_customer_name))) {
                UpdateStatistics.DEFAULT_SEARCH_TYPE = "5";
            } else if (temporaryDefaultScreen.equalsIgnoreCase(getResources().getString(R.string.key_scan_qr))) {
                // For the scan QR choice, the default screen is saved by getPermission or by the
                // permission callback, and only once camera access is granted; while access is
                // asked for, the screen stays open for the answer.
                UpdateStatistics.DEFAULT_SEARCH_TYPE = "4";
                getPermission();
                if (!RuntimePermissionUtil.checkPermissonGranted(this, Manifest.permission.CAMERA)) {
                    return;
                }
            }
            // The scan QR choice is skipped here because getPermission or the permission callback
            // has already saved it.
            if(!temporaryDefaultScreen.equalsIgnoreCase(getResources().getString(R.string.key_scan_qr))) {
                SharedPrefUtil.setDefaultScreen(SettingActivity.this, UpdateStatistics.DEFAULT_SEARCH_TYPE);
            }
        }
        // Reached whenever the early return is not taken, even if nothing changed. finishAffinity
        // closes this activity and those below it in the task that share its affinity.
        Intent intent = new Intent(SettingActivity.this, MerchantFacingActivity.class);
        startActivity(intent);
        finishAffinity();
    }
    /**
     * There are three outcomes. If the permission is already granted, the current
     * DEFAULT_SEARCH_TYPE is saved at once. If the system asks for a rationale, the explanation
     * dialog is shown first. Otherwise the permission is requested directly on API 23 and above.
     */
    void getPermission() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                showPermissionAlert();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, RC_PERMISSION_CAMERA);
            }
        } else {
            SharedPrefUtil.setDefaultScreen(SettingActivity.this, UpdateStatistics.DEFAULT_SEARCH_TYPE);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults can be empty when the request is interrupted, so the length is checked
        // before reading the first entry.
        if (requestCode == RC_PERMISSION_CAMERA && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            System.out.println("Got permission ");
            // Only the default screen is saved here; the screen stays open, and pressing submit
            // again passes the granted check in updateDetails.
            SharedPrefUtil.setDefaultScreen(SettingActivity.this, UpdateStatistics.DEFAULT_SEARCH_TYPE);
        } else {
            // After a denial the explanation dialog is shown again if the system still allows a
            // rationale; otherwise only a toast is shown.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                showPermissionAlert();
            } else {
                Toast.makeText(this, getString(R.string.camera_permission_alert), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void showPermissionAlert() {
        // The dialog's only button dismisses it and immediately requests the camera permission
        // again.
        new AlertDialog.Builder(this)
                .setTitle(R.string.camera)
                .setMessage(R.string.camera_permission)
                .setPositiveButton("Ok", (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(new String[]{Manifest.permission.CAMERA}, RC_PERMISSION_CAMERA);
                    }
                })
                .create().show();
    }

    void showPopupOption() {
        // The theme wrapper applies popupMenuStyle to the popup.
        ContextThemeWrapper wrapper = new ContextThemeWrapper(this, R.style.popupMenuStyle);
        PopupMenu popupMenu = new PopupMenu(wrapper, defaultScreenOptions);
        popupMenu.getMenuInflater().inflate(R.menu.menu_home, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                defaultScreenOptions.setText(menuItem.getTitle());
                // The title is stored as shown, so updateDetails only recognises it if the
                // menu_home titles match the key_* string resources exactly.
                temporaryDefaultScreen = menuItem.getTitle().toString();
                if (temporaryDefaultScreen.equalsIgnoreCase(getResources().getString(R.string.key_scan_qr))) {
                    // Camera access is requested as soon as scan QR is picked, before submit.
                    getPermission();
                }
                return true;
            }
        });
        popupMenu.show();
    }

    @OnClick(R.id.test_print_bttn)
    public void onClickTestPrint(){
        System.out.println("Printer address "+SharedPrefUtil.getPrinterTarget(SettingActivity.this));
        // Without a saved printer target, no test print is attempted and only a toast is shown.
        if(SharedPrefUtil.getPrinterTarget(SettingActivity.this)!=null){
            testPrint(SharedPrefUtil.getPrinterTarget(SettingActivity.this));
        }else{
            showToast("No Printer is attached...");
        }

    }
    private void initLang() {

        // Saved values are loaded into the shared static fields, which updateDetails later
        // overwrites and saves.
        UpdateStatistics.SELECTEDCAMERA = SharedPrefUtil.getCameraMode(SettingActivity.this);
        UpdateStatistics.SELECTEDACCESSSETTING = SharedPrefUtil.getAccessSetting(SettingActivity.this);
        UpdateStatistics.DEFAULT_SEARCH_TYPE = SharedPrefUtil.getDefaultScreen(this);
        // A code outside 1 to 5 leaves the button with its layout text.
        if (UpdateStatistics.DEFAULT_SEARCH_TYPE.equalsIgnoreCase("1")) {
            defaultScreenOptions.setText(getResources().getString(R.string.key_mbl_num));
        } else if (UpdateStatistics.DEFAULT_SEARCH_TYPE.equalsIgnoreCase("2")) {
            defaultScreenOptions.setText(getResources().getString(R.string.key_email));
        } else if (UpdateStatistics.DEFAULT_SEARCH_TYPE.equalsIgnoreCase("3")) {
            defaultScreenOptions.setText(getResources().getString(R.string.key_phy_card));
        } else if (UpdateStatistics.DEFAULT_SEARCH_TYPE.equalsIgnoreCase("4")) {
            defaultScreenOptions.setText(getResources().getString(R.string.key_scan_qr));
        } else if (UpdateStatistics.DEFAULT_SEARCH_TYPE.equalsIgnoreCase("5")) {
            defaultScreenOptions.setText(getResources().getString(R.string.key_customer_name));
        }

        if (UpdateStatistics.SELECTEDACCESSSETTING.equalsIgnoreCase(getResources().getString(R.string.on))) {
            hightlightItemsImage(accessSettingOnImg, accessSettingOffImg);
            hightlightItemsTxt(accessSettingOnTxt, accessSettingOffTxt);
            hightlightItemsLay(accessSettingOnLay, accessSettingOffLay);
        } else if (UpdateStatistics.SELECTEDACCESSSETTING.equalsIgnoreCase(getResources().getString(R.string.off))) {
            hightlightItemsImage(accessSettingOffImg, accessSettingOnImg);
            hightlightItemsTxt(accessSettingOffTxt, accessSettingOnTxt);
            hightlightItemsLay(accessSettingOffLay, accessSettingOnLay);
        } else {
            hightlightItemsImage(accessSettingOnImg, accessSettingOffImg);
            hightlightItemsTxt(accessSettingOnTxt, accessSettingOffTxt);
            hightlightItemsLay(accessSettingOnLay, accessSettingOffLay);
        }

        if (UpdateStatistics.SELECTEDCAMERA.equalsIgnoreCase(getResources().getString(R.string.merchant_camera_front))) {
            hightlightItemsImage(cameraFrontImg, cameraBackImg);
            hightlightItemsTxt(cameraFrontTxt, cameraBackTxt);
            hightlightItemsLay(cameraFrontLay, cameraBackLay);
        } else if (UpdateStatistics.SELECTEDCAMERA.equalsIgnoreCase(getResources().getString(R.string.merchant_camera_back))) {
            hightlightItemsImage(cameraBackImg, cameraFrontImg);
            hightlightItemsTxt(cameraBackTxt, cameraFrontTxt);
            hightlightItemsLay(cameraBackLay, cameraFrontLay);
        } else {
            hightlightItemsImage(cameraFrontImg, cameraBackImg);
            hightlightItemsTxt(cameraFrontTxt, cameraBackTxt);
            hightlightItemsLay(cameraFrontLay, cameraBackLay);
        }
    }

    private void selectAccessSetting(String val) {
        // Only records the choice and moves the highlight; saving waits for updateDetails, and
        // unmatched values are ignored.
        if (val.equalsIgnoreCase(getResources().getString(R.string.on))) {
            temporaryAccessSetting = getResources().getString(R.string.on);
            hightlightItemsImage(accessSettingOnImg, accessSettingOffImg);
            hightlightItemsTxt(accessSettingOnTxt, accessSettingOffTxt);
            hightlightItemsLay(accessSettingOnLay, accessSettingOffLay);
        } else if (val.equalsIgnoreCase(getResources().getString(R.string.off))) {
            temporaryAccessSetting = getResources().getString(R.string.off);
            hightlightItemsImage(accessSettingOffImg, accessSettingOnImg);
            hightlightItemsTxt(accessSettingOffTxt, accessSettingOnTxt);
            hightlightItemsLay(accessSettingOffLay, accessSettingOnLay);
        }
    }
    private void selectCamera(String val) {
        // Works like selectAccessSetting: the pending camera choice is recorded and highlighted,
        // and it is saved only on submit.
        if (val.equalsIgnoreCase(getResources().getString(R.string.merchant_camera_front))) {
            temporaryCamMode = getResources().getString(R.string.merchant_camera_front);
            hightlightItemsImage(cameraFrontImg, cameraBackImg);
            hightlightItemsTxt(cameraFrontTxt, cameraBackTxt);
            hightlightItemsLay(cameraFrontLay, cameraBackLay);
        } else if (val.equalsIgnoreCase(getResources().getString(R.string.merchant_camera_back))) {
            temporaryCamMode = getResources().getString(R.string.merchant_camera_back);
            hightlightItemsImage(cameraBackImg, cameraFrontImg);
            hightlightItemsTxt(cameraBackTxt, cameraFrontTxt);
            hightlightItemsLay(cameraBackLay, cameraFrontLay);
        }
    }
    /**
     * In each of the three highlight helpers, the first argument is styled as selected and the
     * second as unselected, so callers pass the same pair order to all three.
     */
    void hightlightItemsImage(ImageView Enable, ImageView Disable) {
        Enable.setVisibility(View.VISIBLE);
        Disable.setVisibility(View.GONE);
    }

    void hightlightItemsTxt(TextView Enable, TextView Disable) {
        Enable.setTextColor(getResources().getColor(R.color.white));
        Disable.setTextColor(getResources().getColor(R.color.textcolor_normal));
    }

    void hightlightItemsLay(LinearLayout Enable, LinearLayout Disable) {
        Enable.setBackground(getResources().getDrawable(R.drawable.shape_roundedrectanglebutton_corporatecolor));
        Disable.setBackground(getResources().getDrawable(R.drawable.shape_roundedrectangle_greyborder));
    }
    //--------Printer setup-----//

    private void showPrinterDialog(){
        // OK saves and connects the typed address, Cancel closes the dialog, and the neutral
        // button switches to the discovery list.
        MaterialDialog dialog = new MaterialDialog.Builder(this).title(R.string.printer_setup)
                .customView(R.layout.dialog_customview, true)
                .positiveText(R.string.ok)
                .negativeText(android.R.string.cancel)
                .neutralText(R.string.auto_detection)
                .onPositive((materialDialog, dialogAction) -> {
                    materialDialog.dismiss();
                    String ipAddress = etIpAddress.getText().toString().trim();
                    // The typed address is trimmed first, so input made only of spaces counts as
                    // empty.
                    if (!ipAddress.isEmpty() && ipAddress.length() > 0) {
                        // The address is saved before the connection attempt, so it stays saved
                        // even when connectPrinter returns false.
                        SharedPrefUtil.setPrinterTarget(SettingActivity.this,ipAddress);
                        if (!helper.connectPrinter(ipAddress)) {
                            showToast("Already Connected or Connection Error");
                        }else{
                            btPrinter.setText(getResources().getString(R.string.connected));
                            SharedPrefUtil.setPrinterMode(SettingActivity.this,"Connected");
                            temporaryPrinterSetting = "Connected";
                            showToast(getResources().getString(R.string.print_msg));
                        }
                    } else {
                        showToast(getString(R.string.please_enter_the_printer_ip_address));
                    }
                })
                .onNegative((materialDialog, dialogAction) -> materialDialog.dismiss())
                .onNeutral((materialDialog, dialogAction) -> {
                    materialDialog.dismiss();
                    showPrinterDevicesDialog();
                }).build();

        // The custom view exists only after build(), and the field is pre-filled with any saved
        // target.
        etIpAddress = (EditText) dialog.getCustomView().findViewById(R.id.et_ip_address);
        if(SharedPrefUtil.getPrinterTarget(SettingActivity.this)!=null){
            etIpAddress.setText(SharedPrefUtil.getPrinterTarget(SettingActivity.this));
        }

        dialog.show();
    }


    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Each reported device is handed to the UI thread before the list and adapter are changed.
     * Every report adds a new item, with no check for a target already in the list.
     */
    private DiscoveryListener mDiscoveryListener = deviceInfo -> runOnUiThread(new Runnable() {
        @Override
        public synchronized void run() {
            Timber.d("Printer name: %s, Target: %s, Type: %d, Ip address: %s",
                    deviceInfo.getDeviceName(), deviceInfo.getTarget(), deviceInfo.getDeviceType(), deviceInfo.getIpAddress());


            EpsonItem printerDevice = new EpsonItem(deviceInfo.getDeviceName(), deviceInfo.getTarget(), deviceInfo.getIpAddress());
            devices.add(printerDevice);
            printerDeviceAdapter.notifyDataSetChanged();

        }
    });

    private void showPrinterDevicesDialog() {
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .title(R.string.printer_setup)
                .customView(R.layout.dialog_device_list, true)
                .negativeText(android.R.string.cancel)
                .onNegative((materialDialog, dialogAction) -> materialDialog.dismiss()).build();

        // The dialog's views are looked up after build(), as in showPrinterDialog.
        recyclerView = (RecyclerView) dialog.getCustomView().findViewById(R.id.recyclerView);
        progressBar = (ProgressBar) dialog.getCustomView().findViewById(R.id.progressBar);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // A fresh list and adapter are made for each dialog, so devices from an earlier search are
        // not shown.
        devices = new ArrayList<>();
        printerDeviceAdapter = new PrinterDeviceAdapter(devices);
        recyclerView.setAdapter(printerDeviceAdapter);
        printerDeviceAdapter.setClickListener(epsonPrinterItem -> {
            if (epsonPrinterItem != null) {
                dialog.dismiss();
                // The discovered device's IP address, not its discovery target, is saved as the
                // printer target.
                SharedPrefUtil.setPrinterTarget(SettingActivity.this,epsonPrinterItem.getIpAddress());
                System.out.println("ip add"+epsonPrinterItem.getIpAddress());
                if (helper != null) {
                    System.out.println("Came in print ");
                    if(helper.connectPrinter(epsonPrinterItem.getIpAddress())) {
                        showToast("Printer connected...");
                        btPrinter.setText(getResources().getString(R.string.connected));
                        temporaryPrinterSetting = "Connected";
                    }else{
                        showToast(getResources().getString(R.string.connection_msg));
                    }
                }
            }
        });
        dialog.show();
        // Discovery starts after the dialog is shown. If it is already running, nothing restarts,
        // and later reports still land in this new list through the devices field.
        discoverPrinter();
    }

    private void discoverPrinter() {

        // If discovery is already running, this call does nothing.
        if (mFilterOption == null) {
            mFilterOption = new FilterOption();
            mFilterOption.setBroadcast("255.255.255.255");
            // printers only, any model
            mFilterOption.setDeviceType(1);
            mFilterOption.setDeviceModel(0);

            try {
                // Results arrive through mDiscoveryListener until Discovery.stop runs in
                // onDestroy.
                Discovery.start(this, mFilterOption, mDiscoveryListener);

            } catch (Exception e) {
                // Cleared on failure, so the next dialog tries discovery again.
                Timber.e(e.getMessage());
                mFilterOption = null;
            }
        }
    }

    /**
     * Connects, builds test data, connects again and prints the top-up receipt once; a toast is
     * shown if that print fails.
     */
    private void testPrint(String ipAddress) {
        // Each connectPrinter result only chooses which toast to show, so a failed first connect
        // does not stop the later steps.
        showToast("IP address-->"+ipAddress);
        if(helper.connectPrinter(ipAddress)) {
            showToast("Printer connected...");
        }else{
            showToast(getResources().getString(R.string.connection_msg));
        }
        // The second connect is attempted only if createTestData succeeds, and the receipt is
        // printed only if createTopUpData also succeeds.
        if (helper.createTestData()) {
            if(helper.connectPrinter(ipAddress)) {

                if (helper.createTopUpData("Android developer test")) {
                    System.out.println("Print 6 "+"Android developer test");
                    if(!helper.printData()){
                        showToast(getResources().getString(R.string.connection_print__msg));
                    }
                    System.out.println("Print 7 "+"Android developer test");
                } else {
                    System.out.println("Print 5 ");
                    showShortToast("Error in data...");
                }
            }else{
                showToast(getResources().getString(R.string.connection_msg));
            }
        }else{
            showToast(getResources().getString(R.string.connection_data_msg));
        }
    }

    /**
     * Shows the same short toast as showToast, but this one is protected rather than private.
     */
    protected void showShortToast(String message ) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }


    private void finalizeObject() {
        // Does nothing when no printer is held, so calling it more than once is harmless.
        if (mPrinter == null) {
            return;
        }

        mPrinter.clearCommandBuffer();

        mPrinter.setReceiveEventListener(null);

        mPrinter = null;
    }


    /**
     * Left empty, so status reports from PrinterHelper have no effect on this screen.
     */
    @Override
    public void showStatus(PrinterStatusInfo printerStatusInfo, int i) {

    }

    /**
     * Left empty, so network check results are ignored.
     */
    @Override
    public void isNetworkcheck(boolean b) {

    }


}
