/*
 * Screen that gets camera permission and then runs a QR code scanner in the preview view. Each
 * decoded code is passed to the UI thread, checked for the "Quasario" prefix and decoded into a
 * consumer id. A non-zero id closes this screen and opens BrowserActivity with that id; otherwise
 * an alert is shown and scanning resumes. The scanner object exists only after permission is
 * granted, so the lifecycle and click handlers check it for null. Back clears the task and returns
 * to MerchantFacingActivity.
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
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.budiyev.android.codescanner.CodeScanner;
import com.budiyev.android.codescanner.CodeScannerView;
import com.budiyev.android.codescanner.DecodeCallback;
import com.google.zxing.Result;
import com.quasario.merchant.Scanner.Decode;
import com.quasario.merchant.Scanner.DecodeUtil;
import com.quasario.merchant.Util.ConnectionUtil;
import com.quasario.merchant.Util.TypefaceUtility;
import com.quasario.merchant.Util.UpdateStatistics;

public class ScannerActivity extends BaseActivity {
    private static final String QUASARIO = "Quasario";
    /**
     * Matched in onRequestPermissionsResult; a result with any other code falls through to the
     * rationale or toast branches.
     */
    private static final int RC_PERMISSION_CAMERA = 23;
    private CodeScanner mCodeScanner;
    @BindView(R.id.main_layout)
    ConstraintLayout mainLayout;
    @BindView(R.id.iv_camera_roatate)
    ImageView cameraRoatateIcon;

    /**
     * Text of the last decoded code, read by decodeCustomerDetails.
     */
    String qrCode;
    String Qrsended = "";

    public static Intent newIntent(Context context) {
        return new Intent(context, ScannerActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanner);
        ButterKnife.bind(this);
        Typeface font = Typeface.createFromAsset(getAssets(), QuasarioMerchant.REGULAR_FONT);
        TypefaceUtility.SetTypefaceOfView(mainLayout, font);

        getPermission();
        cameraRoatateIcon.setOnClickListener(v -> {
            // Toggles between camera ids 0 and 1; mCodeScanner is null until scannerViewInit runs,
            // so a tap before camera permission is granted does nothing.
            if (mCodeScanner == null) {
                return;
            }
            if (mCodeScanner.getCamera() == 1) {
                mCodeScanner.setCamera(0);
            } else {
                mCodeScanner.setCamera(1);
            }
        });

    }

    /**
     * If permission is already held, the scanner starts at once. Otherwise a rationale dialog or
     * the system prompt is shown, and the scanner starts later from onRequestPermissionsResult.
     * Below API 23 the request is skipped, because permissions there are granted at install time
     * and the first branch is taken.
     */
    void getPermission() {

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            //Check if the permission has been denied and the rationale message should be displayed
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, (Manifest.permission.CAMERA))) {
                showPermissionAlert();
            } else {
                //Request permission. The result will be received in onRequestPermissionResult()
                if (Build.VERSION.SDK_INT >= 23) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, RC_PERMISSION_CAMERA);
                }
            }
        } else {
            scannerViewInit();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked because a single permission is requested. A denial that
        // still allows asking shows the rationale dialog again; once the system stops offering the
        // prompt, only a toast appears.
        if (requestCode == RC_PERMISSION_CAMERA && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            System.out.println("Got permission ");
            scannerViewInit();
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
            showPermissionAlert();
        } else {
            Toast.makeText(this, getString(R.string.camera_permission_alert), Toast.LENGTH_SHORT).show();
        }
    }

    private void showPermissionAlert() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.camera)
                .setMessage(R.string.camera_permission)
                .setPositiveButton("Ok", (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                    if (Build.VERSION.SDK_INT >= 23) {
                        requestPermissions(new String[]{Manifest.permission.CAMERA}, RC_PERMISSION_CAMERA);
                    }
                }).create().show();
    }

    void decodeCustomerDetails() {
        // Accepts only codes starting with "Quasario"; the eight-character prefix is cut off before
        // the rest is decoded.
        if (qrCode.startsWith(QUASARIO)) {
            // For example, "Quasario12AB" leaves "12AB" for DecodeUtil.decodeMyId.
            String decodeString = qrCode.substring(QUASARIO.length(), qrCode.length());
            Decode decode = DecodeUtil.decodeMyId(decodeString);

            System.out.println(" consumer id " + decode.getConsumerId() + " consumerCountryIndex");

            // A code without a consumer id leaves it at 0 and shows the retry alert.
            if (decode.getConsumerId() != 0) {
                // The customer id goes to BrowserActivity as a string, and openBrowser closes this
                // screen when the device is online.
                openBrowser("https://brands.shop.example/main/MtaNewversion4/spin", getString(R.string.scan_mem_qr), String.valueOf(decode.getConsumerId()));
            } else {
                showAlert(getString(R.string.try_again));
            }
            // Restarting the preview lets the scanner read another code after an alert or an
            // offline toast.
            mCodeScanner.startPreview();

        } else {
            showAlert(getString(R.string.wrong_qr_code));
            mCodeScanner.startPreview();
        }
    }

    /** The camera is released while the screen is away and opened again when it returns. */
    @Override
    protected void onResume() {
        super.onResume();
        // mCodeScanner is null until permission is granted, so resuming before that does nothing.
        if (mCodeScanner != null) mCodeScanner.startPreview();
    }

    @Override
    protected void onPause() {
        if (mCodeScanner != null) mCodeScanner.releaseResources();
        super.onPause();
    }

    @Override
    public void isNetworkcheck(boolean isNetwork) {

    }

    /**
     * Needs a connection: offline, the screen stays and shows a toast. Online, finish runs before
     * startActivity, so this scanner is not left in the back stack.
     */
    private void openBrowser(String url, String title, String customerId) {
        if (ConnectionUtil.isInternetConnected(this)) {
            finish();
            startActivity(BrowserActivity.newIntent(this, url, "", customerId));
        } else {
            showShortToast(getString(R.string.no_internet_connection));
        }
    }

    private void showShortToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The alert can only be closed with its OK button. Fonts are applied after show() because the
     * dialog's message and button views are only found once it has been shown.
     */
    private void showAlert(String msg) {
        final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss());


        final android.app.AlertDialog alert = builder.create();
        alert.show();

        TextView messageText = (TextView) alert.findViewById(android.R.id.message);

        Button button = (Button) alert.findViewById(android.R.id.button1);

        messageText.setTypeface(QuasarioMerchant.FONTREGULAR);
        button.setTypeface(QuasarioMerchant.FONTREGULAR);

    }


    @Override
    public void onBackPressed() {
        // After the default back handling, finishAffinity closes every activity in this task and
        // MerchantFacingActivity starts fresh.
        super.onBackPressed();
        gotoHome();
    }

    // Redirect to home page
    private void gotoHome() {
        finishAffinity();
        startActivity(MerchantFacingActivity.newIntent(this));
    }

    /**
     * Resets the scan state, builds a scanner on the preview view and starts it. The camera
     * follows UpdateStatistics.SELECTEDCAMERA: a case-insensitive match with the front-camera
     * string selects id 1, and any other value selects id 0.
     */
    void scannerViewInit() {
        qrCode = "";
        Qrsended = "";
        CodeScannerView scannerView = findViewById(R.id.fl_camera_preview);
        mCodeScanner = new CodeScanner(this, scannerView);
        mCodeScanner.startPreview();


        if (UpdateStatistics.SELECTEDCAMERA.equalsIgnoreCase(getResources().getString(R.string.merchant_camera_front))) {
            mCodeScanner.setCamera(1);
        } else {
            mCodeScanner.setCamera(0);
        }
        mCodeScanner.setDecodeCallback(new DecodeCallback() {
            @Override
            public void onDecoded(@NonNull final Result result) {

                // The decode result is posted to the UI thread because decodeCustomerDetails shows
                // dialogs, starts activities and restarts the preview.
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

    }
}
