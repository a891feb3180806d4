/*
 * Tests consumer lookup by QR code on MerchantFacingActivity, the lookup screen. Each test signs
 * in, adds a camera, stores the default screen and builds the activity in that order. Scanned text
 * is given straight to onQRCodeRead. The results are read back as the started HomeActivity intent,
 * as alert and confirm dialogs, or as toasts. Because getNextStartedActivity and alertMessage
 * consume what they read, each assertion sees only the effect of the most recent scan or click.
 */
package com.quasario.merchant;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quasario.merchant.Util.SharedPrefUtil;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 9: looking a consumer up by QR code on the lookup screen. */
@RunWith(RobolectricTestRunner.class)
public class QrLookupTest {

    @ClassRule
    public static final ExternalResource SERVER = TestBackend.server();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The controller is kept so a test can pause and resume the screen as if it were coming back
     * from the consumer page.
     */
    private ActivityController<MerchantFacingActivity> controller;
    private MerchantFacingActivity activity;

    /**
     * Sign-in, the camera and the default screen are all set before setup(), so the activity sees
     * them when it starts.
     */
    private void open(String screen) throws Exception {
        TestBackend.signIn("T1001", "pass1001");
        TestBackend.addCamera();
        SharedPrefUtil.setDefaultScreen(app, screen);
        controller = Robolectric.buildActivity(MerchantFacingActivity.class).setup();
        activity = controller.get();
    }

    /**
     * With the camera already allowed, default screen "4" shows the QR group as soon as the screen
     * opens.
     */
    private void openScanner() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        open("4");
        assertEquals(View.VISIBLE, activity.qrGroup.getVisibility());
    }

    private void qrRow() {
        activity.findViewById(R.id.menu_img).performClick();
        activity.popup.getContentView().findViewById(R.id.qr_lay).performClick();
        // Advances the looper's fake clock by 500 ms, so work the QR row delays also runs, not
        // only what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private void scan(String code) {
        // Calls the scanner callback directly with a null second argument, the same way a decoded
        // frame would arrive.
        activity.onQRCodeRead(code, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent consumerPage() {
        // Every QR route opens the consumer page with search_type "4"; reading the intent removes
        // it, so the next check starts from an empty queue.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("4", next.getStringExtra("search_type"));
        return next;
    }

    private static String alertMessage() {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(alert).getMessage().toString();
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Resetting drops the closed alert, so the next call cannot read its stale message.
        ShadowAlertDialog.reset();
        return message;
    }

    @Test
    public void personalCodeOpensConsumerPage() throws Exception {
        openScanner();
        // The prefix is removed and the rest becomes search_value.
        scan("Quasario9001");
        assertEquals("9001", consumerPage().getStringExtra("search_value"));
    }

    @Test
    public void programAndVoucherCodesOpenTheirConsumersPage() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        open("1");
        // Waits for the country picker to settle on its code before anything is typed.
        TestBackend.await(() -> "65".equals(activity.ccp.getSelectedCountryCode()));
        ((EditText) activity.findViewById(R.id.typed_txt)).setText("12345");
        activity.findViewById(R.id.go_lay).performClick();
        // A five-digit number is rejected with the valid_mobile alert, and the screen stays where
        // it is.
        assertEquals(activity.getString(R.string.valid_mobile), alertMessage());
        qrRow();

        // In a program code the fields are separated by commas: the second becomes search_value,
        // the third member_id and the fourth program_id, and there is no order_id.
        scan("ML5,9003,77,P12");
        Intent program = consumerPage();
        assertEquals("9003", program.getStringExtra("search_value"));
        assertEquals("P12", program.getStringExtra("program_id"));
        assertEquals("77", program.getStringExtra("member_id"));
        assertNull(program.getStringExtra("order_id"));

        // Pausing and resuming acts like a return from the consumer page before the next scan.
        controller.pause().resume();
        qrRow();
        // This six-field code opens a sure_redeem confirmation instead of the consumer page.
        scan("ML9,9001,77,P12,2,O55");
        android.support.v7.app.AlertDialog redeem = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.sure_redeem),
                ((TextView) redeem.findViewById(android.R.id.message)).getText().toString());
        // While that confirmation is open, even a valid personal code starts nothing.
        scan("Quasario9001");
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Declining closes the confirmation, so the next code is handled again.
        redeem.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // This code opens a dialog that must be accepted; accepting it passes all six fields on:
        // the fifth as quantity and the sixth as order_id, together with search_value, member_id
        // and program_id.
        scan("ML17,9001,77,P12,2,O55");
        android.support.v7.app.AlertDialog giftVoucher = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(giftVoucher.isShowing());
        giftVoucher.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent voucher = consumerPage();
        assertEquals("9001", voucher.getStringExtra("search_value"));
        assertEquals("P12", voucher.getStringExtra("program_id"));
        assertEquals("77", voucher.getStringExtra("member_id"));
        assertEquals("O55", voucher.getStringExtra("order_id"));
        assertEquals("2", voucher.getStringExtra("quantity"));
    }

    @Test
    public void wrongOrUnreadableCodesAskToScanAgain() throws Exception {
        openScanner();
        // Text that matches no known code shows the wrong_qr_code alert and starts nothing.
        scan("WIFI:S:cafe;;");
        assertEquals(activity.getString(R.string.wrong_qr_code), alertMessage());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // An empty read shows only a toast, and the next valid scan still works, so the scanner
        // recovers after a failure.
        scan("");
        assertEquals("Failed,Try again..", ShadowToast.getTextOfLatestToast());
        scan("Quasario9002");
        assertEquals("9002", consumerPage().getStringExtra("search_value"));
    }

    @Test
    public void qrRowAsksForCameraPermission() throws Exception {
        // The camera is not granted here, so the QR row must ask for it and leave the QR group
        // hidden.
        open("1");
        activity.findViewById(R.id.menu_img).performClick();
        activity.popup.getContentView().findViewById(R.id.qr_lay).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);
        assertEquals(View.GONE, activity.qrGroup.getVisibility());

        // A denial shows the camera alert toast and the group stays hidden.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(activity.getString(R.string.camera_permission_alert), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.qrGroup.getVisibility());

        // The permission is granted on the application as well as in the result array before the
        // callback is made.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Once permission is granted, the scanner appears only after its delayed work runs, hence
        // the 500 ms advance.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.VISIBLE, activity.qrGroup.getVisibility());
    }
}
