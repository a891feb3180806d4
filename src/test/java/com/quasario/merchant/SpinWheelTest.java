package com.quasario.merchant;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.budiyev.android.codescanner.CodeScanner;
import com.quasario.merchant.Util.UpdateStatistics;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 15: the spin wheel, behind the staff code, by member search or by a scanned member QR. */
@RunWith(RobolectricTestRunner.class)
public class SpinWheelTest {

    @ClassRule
    public static final ExternalResource SERVER = TestBackend.server();

    /**
     * Reads the text through the platform message id rather than a dialog class, so it works for
     * whichever dialog was shown last.
     */
    private static String alertMessage() {
        Dialog alert = ShadowDialog.getLatestDialog();
        return ((TextView) alert.findViewById(android.R.id.message)).getText().toString();
    }

    private static String nextStarted(android.app.Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void staffCodeComesBeforeTheSpinWheel() throws Exception {
        TestBackend.signIn("T1001", "pass1001");
        TestBackend.addCamera();
        MerchantFacingActivity lookup = Robolectric.buildActivity(MerchantFacingActivity.class).setup().get();
        // Waits until the screen has fetched and set up the staff-code check; tapping the menu
        // earlier would race that server answer.
        TestBackend.await(() -> lookup.staffCodeVerify == 1);
        lookup.findViewById(R.id.menu_img).performClick();
        lookup.popup.getContentView().findViewById(R.id.spinweel_lay).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Dialog staffDialog = ShadowDialog.getLatestDialog();
        EditText code = staffDialog.findViewById(R.id.store_codeEdtTxt);
        // Three attempts in the same dialog. Empty gives the empty-code message. "1234" is refused
        // and nothing starts. "4321", the code the server holds for this terminal, opens the spin
        // wheel.
        staffDialog.findViewById(R.id.confirmBttn).performClick();
        assertEquals(lookup.getString(R.string.empty_staffcode), alertMessage());

        code.setText("1234");
        staffDialog.findViewById(R.id.confirmBttn).performClick();
        assertEquals(lookup.getString(R.string.incorrect_staffcode), alertMessage());
        assertNull(nextStarted(lookup));

        code.setText("4321");
        staffDialog.findViewById(R.id.confirmBttn).performClick();
        assertEquals(SpinwheelActivity.class.getName(), nextStarted(lookup));
    }

    @Test
    public void spinWheelOpensMemberSearchOrScanner() {
        // Each button is tried on its own freshly built activity, so each next started intent
        // belongs to one click only.
        SpinwheelActivity search = Robolectric.buildActivity(SpinwheelActivity.class).setup().get();
        search.findViewById(R.id.search_member_bttn).performClick();
        Intent page = shadowOf(search).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
        // Member search opens the in-app browser, and the URL passed in the extra ends with the
        // search page path.
        assertTrue(page.getStringExtra(BrowserActivity.EXTRA_WEB_URL).endsWith("/SearchSpinMemberMobileEmail"));

        SpinwheelActivity scan = Robolectric.buildActivity(SpinwheelActivity.class).setup().get();
        scan.findViewById(R.id.scan_member_bttn).performClick();
        assertEquals(ScannerActivity.class.getName(), nextStarted(scan));
    }

    @Test
    public void scannedMemberQrOpensTheSpinPage() throws Exception {
        TestBackend.addCamera();
        // The permission is granted before the scanner is built, so the camera opens during setup
        // and showQr can reach it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        UpdateStatistics.SELECTEDCAMERA = "BACK";

        ScannerActivity member = Robolectric.buildActivity(ScannerActivity.class).setup().get();
        // The text "Quasario9001" leads to the browser's spin page, with "9001", the part after
        // "Quasario", passed as the consumer id.
        TestBackend.showQr(member, "Quasario9001");
        Intent page = shadowOf(member).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra(BrowserActivity.EXTRA_WEB_URL).endsWith("/spin"));
        assertEquals("9001", page.getStringExtra(BrowserActivity.EXTRA_CONSUMER_ID));

        ScannerActivity foreign = Robolectric.buildActivity(ScannerActivity.class).setup().get();
        // A QR without that form raises the wrong-QR alert, and no page is opened.
        TestBackend.showQr(foreign, "ML17,9001,56,P9");
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(foreign.getString(R.string.wrong_qr_code), shadowOf(alert).getMessage().toString());
        assertNull(shadowOf(foreign).getNextStartedActivity());
    }

    @Test
    public void cameraSwitchWorksOnFirstUse() {
        TestBackend.addCamera();
        UpdateStatistics.SELECTEDCAMERA = "BACK";
        ScannerActivity scanner = Robolectric.buildActivity(ScannerActivity.class).setup().get();
        // The permission request made during setup is kept so its result can be delivered later by
        // hand.
        ShadowActivity.PermissionsRequest request = shadowOf(scanner).getLastRequestedPermission();
        // The switch is first tapped while the permission is still pending. After the grant it is
        // tapped again, and the scanner must then report camera 1.
        scanner.findViewById(R.id.iv_camera_roatate).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        scanner.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});

        scanner.findViewById(R.id.iv_camera_roatate).performClick();
        CodeScanner codeScanner = ReflectionHelpers.getField(scanner, "mCodeScanner");
        assertEquals(1, codeScanner.getCamera());
    }
}
