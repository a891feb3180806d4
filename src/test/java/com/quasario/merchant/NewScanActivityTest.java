/*
 * Tests NewScanActivity, a lookup screen with a number pad, a menu of lookup modes and a
 * CodeScanner QR reader. Setup gives the emulated device a camera and the camera permission, signs
 * in, and waits until the outlet title and country code arrive. Typed or scanned input then either
 * starts HomeActivity with search extras or shows an alert. Helpers pick a menu mode, tap pad
 * digits and press Go, and assertAlert dismisses each alert so the next check starts clean.
 */
package com.quasario.merchant;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.quasario.merchant.Util.UpdateStatistics;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Job 17: the second lookup screen with the CodeScanner reader. */
@RunWith(RobolectricTestRunner.class)
public class NewScanActivityTest {

    @ClassRule
    public static final ExternalResource SERVER = TestBackend.server();

    private ActivityController<NewScanActivity> controller;
    private NewScanActivity activity;

    @Before
    public void openLookup() throws Exception {
        // English is set so that resource strings compare against the default language. The camera
        // and the granted permission let the scanner open in the QR mode tests.
        UpdateStatistics.SELECTEDLANGUAGE = "English";
        TestBackend.addCamera();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        TestBackend.signIn("T1002", "pass1002");
        controller = Robolectric.buildActivity(NewScanActivity.class,
                NewScanActivity.newIntent(RuntimeEnvironment.getApplication())).setup();
        activity = controller.get();
        TestBackend.await(() -> "Harbour Cafe Orchard".equals(activity.titleTxt.getText().toString())
                && "65".equals(activity.ccp.getSelectedCountryCode()));
    }

    private void chooseMode(int row) {
        activity.findViewById(R.id.menu_img).performClick();
        activity.popup.getContentView().findViewById(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each character indexes the key array by its digit value, so only digits 0-9 may be passed.
     */
    private void tapDigits(String digits) {
        int[] keys = {R.id.zero_img, R.id.one_img, R.id.two_img, R.id.three_img, R.id.four_img,
                R.id.five_img, R.id.six_img, R.id.seven_img, R.id.eight_img, R.id.nine_img};
        for (char c : digits.toCharArray()) {
            activity.findViewById(keys[c - '0']).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Null leaves the text the pad already typed. Focus is set explicitly because the shadow
     * reports only the focus that the test gives it.
     */
    private void go(String typed) {
        if (typed != null) {
            activity.typedTxt.setText(typed);
        }
        shadowOf(activity).setCurrentFocus(activity.typedTxt);
        activity.findViewById(R.id.go_lay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent nextLookup() {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * The alert is dismissed so that a later lookup reads a fresh dialog, and no search may have
     * started.
     */
    private void assertAlert(int message) {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(message), shadowOf(alert).getMessage().toString());
        alert.dismiss();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void mobileNumberFromNumberPadOpensConsumerPage() {
        assertNotNull(activity.findViewById(R.id.fl_camera_preview));
        assertEquals(View.VISIBLE, activity.numberPadGroup.getVisibility());

        // Nine digits followed by back leave the eight-digit number that is sent.
        tapDigits("912345670");
        activity.findViewById(R.id.back_img).performClick();
        go(null);
        Intent lookup = nextLookup();
        assertEquals("1", lookup.getStringExtra("search_type"));
        assertEquals("91234567", lookup.getStringExtra("search_value"));
        assertEquals("65", lookup.getStringExtra("country_code"));
    }

    @Test
    public void menuSwitchesToEmailAndCardLookups() {
        chooseMode(R.id.email_layout);
        assertEquals(activity.getString(R.string.type_email), activity.typedTxt.getHint().toString());
        go("joanna.lim@example.com");
        Intent lookup = nextLookup();
        assertEquals("2", lookup.getStringExtra("search_type"));
        assertEquals("joanna.lim@example.com", lookup.getStringExtra("search_value"));

        chooseMode(R.id.physical_lay);
        assertEquals(activity.getString(R.string.type_physical_card), activity.typedTxt.getHint().toString());
        go("C778899");
        lookup = nextLookup();
        assertEquals("3", lookup.getStringExtra("search_type"));
        assertEquals("C778899", lookup.getStringExtra("search_value"));

        chooseMode(R.id.mbl_layout);
        assertEquals(View.VISIBLE, activity.numberPadGroup.getVisibility());
    }

    @Test
    public void invalidEntriesShowAlertsInsteadOfSearching() {
        // The test expects both the 8-digit number starting with 7 and the 7-digit number to be
        // rejected for this outlet's country, and it expects both email entries to get the
        // invalid-email alert.
        go("");
        assertAlert(R.string.error_msg_to_fill);
        go("71234567");
        assertAlert(R.string.valid_mobile);
        go("9123456");
        assertAlert(R.string.valid_mobile);

        chooseMode(R.id.email_layout);
        go("joanna.example.com");
        assertAlert(R.string.login_valid_email);
        go("jo@example.com");
        assertAlert(R.string.login_valid_email);
    }

    @Test
    public void personalQrCodeOpensConsumerPage() throws Exception {
        chooseMode(R.id.qr_lay);
        assertEquals(View.VISIBLE, activity.qrGroup.getVisibility());

        // The personal code with its prefix sends only the digits after it as the value, with
        // search type "4".
        TestBackend.showQr(activity, "Quasario9002");
        Intent lookup = nextLookup();
        assertEquals("4", lookup.getStringExtra("search_type"));
        assertEquals("9002", lookup.getStringExtra("search_value"));
    }

    @Test
    public void scannerReleasesTheCameraWhileTheScreenIsAway() {
        chooseMode(R.id.qr_lay);
        // The scanner's private camera field is read by reflection. Pausing the activity must
        // clear it, so the camera is not held while the screen is away.
        Object scanner = ReflectionHelpers.getField(activity, "mCodeScanner");
        assertNotNull(ReflectionHelpers.getField(scanner, "camera"));
        controller.pause();
        assertNull(ReflectionHelpers.getField(scanner, "camera"));
    }

    @Test
    public void otherQrCodesAlertAskOrOpenProgram() throws Exception {
        chooseMode(R.id.qr_lay);

        // Text without a known prefix gives the wrong-code alert.
        TestBackend.showQr(activity, "Hello");
        assertAlert(R.string.wrong_qr_code);

        // A six-field code with voucher fields asks for redeem confirmation. The dialog is a
        // support-library AlertDialog, so it is fetched through ShadowDialog and its text is read
        // from the message view. Choosing the negative button starts nothing.
        TestBackend.showQr(activity, "ML17,9002,77,G5,2,O7");
        android.support.v7.app.AlertDialog redeem = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.sure_redeem),
                ((android.widget.TextView) redeem.findViewById(android.R.id.message)).getText().toString());
        redeem.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A four-field program code opens HomeActivity directly, with the consumer, program and
        // member ids passed as extras.
        TestBackend.showQr(activity, "ML5,9002,77,P1");
        Intent program = nextLookup();
        assertEquals("9002", program.getStringExtra("search_value"));
        assertEquals("P1", program.getStringExtra("program_id"));
        assertEquals("77", program.getStringExtra("member_id"));
    }
}
