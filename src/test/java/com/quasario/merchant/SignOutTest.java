package com.quasario.merchant;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 14: signing out from the lookup screen's menu. */
@RunWith(RobolectricTestRunner.class)
public class SignOutTest {

    @ClassRule
    public static final ExternalResource SERVER = TestBackend.server();

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Stores a session the way LoginActivity would, so the lookup screen opens as signed in.
     */
    @Before
    public void signIn() throws Exception {
        TestBackend.signIn("T1001", "pass1001");
        TestBackend.addCamera();
    }

    @After
    public void resetStatics() {
        UpdateStatistics.SELECTEDACCESSSETTING = "OFF";
        UpdateStatistics.IsLogin = false;
    }

    private static MerchantFacingActivity openLookup() {
        MerchantFacingActivity activity = Robolectric.buildActivity(MerchantFacingActivity.class).setup().get();
        // Waiting for the staff code the server returns ensures the screen's startup calls have
        // answered before the menu is used.
        TestBackend.await(() -> "4321".equals(activity.staffCode));
        return activity;
    }

    private static void confirmSignOut(MerchantFacingActivity activity) {
        activity.menuimg.performClick();
        activity.popup.getContentView().findViewById(R.id.signout_lay).performClick();
        // The confirm dialog is the support-library AlertDialog, unlike the platform one used on
        // the sign-in screen.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertSignedOut(MerchantFacingActivity activity) {
        TestBackend.await(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(SharedPrefUtil.isLogin(context));
        assertFalse(UpdateStatistics.IsLogin);
    }

    @Test
    public void confirmSignsOutAndOpensSignIn() {
        MerchantFacingActivity activity = openLookup();
        confirmSignOut(activity);

        assertSignedOut(activity);
    }

    @Test
    public void accessOnAsksForPasswordFirst() {
        // Stored as "ON" here; the sign-out path treats this value as access on and asks for the
        // password.
        SharedPrefUtil.setAccessSetting(context, "ON");

        MerchantFacingActivity activity = openLookup();
        confirmSignOut(activity);
        // A wrong password shows a toast and leaves the terminal signed in; the whole menu flow
        // must be repeated before the right password signs out.
        TestBackend.enterPassword("wrong");
        assertEquals(activity.getString(R.string.incorrect_password), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertTrue(SharedPrefUtil.isLogin(context));

        confirmSignOut(activity);
        TestBackend.enterPassword("pass1001");

        assertSignedOut(activity);
    }

    @Test
    public void serverWithoutSessionKeepsTerminalSignedIn() throws Exception {
        // Signs the session out on the server directly, using staff "701" and outlet "601", so the
        // app's own sign-out request meets a server with no session.
        assertEquals("True", QuasarioMerchant.services
                .MerchantSignout("", "", "", "", "701", "601", "English").execute().body().getStatus());

        MerchantFacingActivity activity = openLookup();
        confirmSignOut(activity);
        // A failed server sign-out gives no visible change to wait on, so this waits for the HTTP
        // calls themselves to end.
        awaitServerAnswer();

        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(SharedPrefUtil.isLogin(context));
    }

    /** Waits until the app's HTTP calls are done (their answers are then queued), then runs the answers. */
    private static void awaitServerAnswer() {
        // The service is a Retrofit proxy; its invocation handler's outer-instance field is the
        // Retrofit object, whose call factory is the OkHttpClient.
        Retrofit retrofit = ReflectionHelpers.getField(Proxy.getInvocationHandler(QuasarioMerchant.services), "this$0");
        Dispatcher dispatcher = ((OkHttpClient) retrofit.callFactory()).dispatcher();
        // When no calls are running, their callbacks are already queued on the main looper, so the
        // idle() that follows delivers them.
        TestBackend.await(() -> dispatcher.runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
