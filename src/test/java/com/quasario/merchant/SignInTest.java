package com.quasario.merchant;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.quasario.merchant.Util.SharedPrefUtil;
import com.quasario.merchant.Util.UpdateStatistics;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 2: signing a terminal in on LoginActivity. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @ClassRule
    public static final ExternalResource SERVER = TestBackend.server();

    private LoginActivity activity;

    @Before
    public void openSignIn() {
        // Set before the activity is built, so the sign-in sends a known device token.
        UpdateStatistics.MERCHANT_DEVICE_TOKEN = "this-device";
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * These statics are written by a successful sign-in and would otherwise leak into later tests.
     */
    @After
    public void resetStatics() {
        UpdateStatistics.MERCHANT_DEVICE_TOKEN = "";
        UpdateStatistics.IsLogin = false;
        UpdateStatistics.MERCHANT_USER_NAME = "";
        UpdateStatistics.iOS_currentSignInMode = "0";
    }

    private void signIn(String terminalId, String password) {
        activity.etUsername.setText(terminalId);
        activity.etPassword.setText(password);
        // Gives the activity a focused view on the password field before the button is tapped.
        shadowOf(activity).setCurrentFocus(activity.etPassword);
        activity.findViewById(R.id.bt_login).performClick();
        // Runs the work the click posted to the main looper; server answers still come later and
        // need TestBackend.await.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertOpensLookupScreen(String terminalId) {
        // The server answer arrives off the main thread, so this waits, running the looper, until
        // the screen finishes.
        TestBackend.await(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MerchantFacingActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(SharedPrefUtil.isLogin(activity));
        assertEquals(terminalId, SharedPrefUtil.getUserId(activity));
        assertTrue(UpdateStatistics.IsLogin);
        assertEquals(terminalId, UpdateStatistics.MERCHANT_USER_NAME);
    }

    @Test
    public void rightPasswordStoresSessionAndOpensLookupScreen() {
        signIn("T1002", "pass1002");

        assertOpensLookupScreen("T1002");
        assertEquals("pass1002", SharedPrefUtil.getMerchantPassword(activity));
        assertEquals("501", SharedPrefUtil.getMerchantNewUserId(activity));
        assertEquals("602", SharedPrefUtil.getOutletId(activity));
        assertEquals("702", SharedPrefUtil.getStaffId(activity));
        // Beyond storing the session, no log line written during sign-in may contain the password.
        for (ShadowLog.LogItem line : ShadowLog.getLogs()) {
            assertFalse(line.msg, line.msg.contains("pass1002"));
        }
    }

    @Test
    public void emptyFieldsShowFieldErrors() {
        // With an empty terminal id, only the username field gets an error and the password is not
        // checked.
        signIn("", "pass1002");
        assertEquals(activity.getString(R.string.login_enter_terminal_id), activity.etUsername.getError().toString());
        assertNull(activity.etPassword.getError());

        // A password of a single space is rejected as empty. No alert is shown and no activity
        // starts.
        signIn("T1002", " ");
        assertEquals(activity.getString(R.string.login_enter_password), activity.etPassword.getError().toString());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void noNetworkShowsAlert() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app show the no-internet alert and stay open.
        shadowOf(cm).setActiveNetworkInfo(null);

        signIn("T1002", "pass1002");

        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.no_internet), shadowOf(alert).getMessage().toString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void wrongPasswordShowsServerMessage() {
        signIn("T1002", "wrong");

        // The alert shows the server's own message text for a wrong password, and no session is
        // stored.
        TestBackend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Invalid terminal id or password", shadowOf(alert).getMessage().toString());
        assertFalse(SharedPrefUtil.isLogin(activity));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void signedInElsewhereAsksThenSignsInAgain() throws Exception {
        // Signs T1001 in on the server first under the device token "other", so the app's sign-in
        // meets a session held by another device.
        assertEquals("True", QuasarioMerchant.services
                .MerchantSignin("", "other", "", "", "T1001", "pass1001", "0", "English").execute().body().getStatus());

        signIn("T1001", "pass1001");

        TestBackend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(ask).getMessage().toString().contains("already signed in on another device"));
        assertFalse(SharedPrefUtil.isLogin(activity));

        // Confirming the prompt signs in again and ends on the lookup screen, like a normal
        // sign-in.
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertOpensLookupScreen("T1001");
    }
}
