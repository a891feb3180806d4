/*
 * Tests how the app handles push messages. The broadcast path sends the FCM receive intent to the
 * app's manifest receiver; the service path starts the messaging service directly with its own
 * extras. Both paths are checked for the notifications they post and where a tap on them leads,
 * for force-logout requests that must match both the outlet and the signed-in user, for the
 * refresh hook called on the lookup screen, for storage of a refreshed token, and for the watcher
 * service with its timer. Much of this state is static in UpdateStatistics and QuasarioMerchant,
 * so resetStatics runs both before and after every test. Several tests sign in against the
 * class-wide backend and then wait on real time, because the watcher acts on a timer rather than
 * at once.
 */
package com.quasario.merchant;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.firebase.iid.FirebaseInstanceId;
import com.quasario.merchant.Util.SharedPrefUtil;
import com.quasario.merchant.Util.UpdateStatistics;
import com.quasario.merchant.fcm.MyFirebaseInstanceIdService;
import com.quasario.merchant.fcm.MyFirebaseMessagingService;
import com.quasario.merchant.fcm.MyIntentService;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.Timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 16: push messages (FirebaseDataReceiver through the manifest, FCM service), forced logout, token refresh, watcher service. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @ClassRule
    public static final ExternalResource SERVER = TestBackend.server();

    @Before
    @After
    public void resetStatics() {
        UpdateStatistics.iOS_RequestForceLogout = 0;
        UpdateStatistics.IsLogin = false;
        UpdateStatistics.MERCHANT_USER_NAME = "";
        UpdateStatistics.MERCHANT_DEVICE_TOKEN = "";
        UpdateStatistics.SetCurrentProcess(0);
        UpdateStatistics.outlet_id = null;
        // Drops any lookup screen kept from an earlier test, so that a push cannot reach an
        // activity from another test.
        QuasarioMerchant.merchantFacingActivity = null;
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static void broadcastPush(String message, String title) {
        // The receive action plus the app's own package as category and target makes only this
        // app's manifest-declared receiver match; the receiver reads the "message" and "title"
        // extras.
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .addCategory(app().getPackageName()).setPackage(app().getPackageName())
                .putExtra("message", message).putExtra("title", title);
        app().sendBroadcast(push);
        // Broadcast receivers run on the main looper, so the push is handled only once the looper
        // is idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The messaging service is started directly and reads "msg" rather than "message"; create()
     * and startCommand(0, 1) go through its normal lifecycle.
     */
    private static void fcmMessage(String msg, String title) {
        Intent intent = new Intent().putExtra("msg", msg).putExtra("title", title);
        Robolectric.buildService(MyFirebaseMessagingService.class, intent).create().startCommand(0, 1);
    }

    private static Notification notification(int id) {
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Returns null when no notification with that id exists, which is how the empty-message
        // test checks that nothing was posted.
        return shadowOf(manager).getNotification(id);
    }

    private static void assertOpensSignIn(Notification notification, String text) {
        assertEquals(text, notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(LoginActivity.class.getName(), tap.getComponent().getClassName());
        // A tap must open sign-in with CLEAR_TASK so that no screen from the signed-out session
        // remains beneath it.
        assertTrue((tap.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void dataPushPostsNotificationThatOpensSignIn() {
        broadcastPush("Your report is ready", "Report");
        // Broadcast pushes post under id 1, while the messaging service posts under id 999.
        assertOpensSignIn(notification(1), "Your report is ready");
    }

    @Test
    public void dataPushWithoutMessagePostsNothing() {
        // An empty message and the literal "None" are both treated as no message.
        broadcastPush("", "Report");
        broadcastPush("None", "Report");
        assertNull(notification(1));
    }

    private static void signInOnScreen() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_user_id)).setText("T1001");
        ((EditText) login.findViewById(R.id.et_password)).setText("pass1001");
        shadowOf(login).setCurrentFocus(login.findViewById(R.id.et_password));
        login.findViewById(R.id.bt_login).performClick();
        // Sign-in finishes asynchronously against the backend, so the test waits until an activity
        // start has been recorded.
        TestBackend.await(() -> shadowOf(app()).peekNextStartedActivity() != null);
        assertEquals(MerchantFacingActivity.class.getName(),
                shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    /** Runs the main looper for a while, long enough for the watcher service to tick. */
    private static void runFor(long millis) {
        // The deadline uses the wall clock because the watcher's timer runs on real time, not on
        // the looper's fake clock.
        long end = System.currentTimeMillis() + millis;
        TestBackend.await(() -> System.currentTimeMillis() >= end);
    }

    @Test
    public void logoutPushRaisesForceLogoutOnlyForSignedInUser() {
        // Before anyone signs in, even a logout push that matches is ignored.
        broadcastPush("Signed out by portal", "logout;601;T1001");
        assertEquals(0, UpdateStatistics.iOS_RequestForceLogout);

        signInOnScreen();

        // After the on-screen sign-in as T1001 with outlet 601, another user name is ignored,
        // while the same name in lower case counts, so the user match ignores case.
        broadcastPush("Signed out by portal", "logout;601;T1003");
        assertEquals(0, UpdateStatistics.iOS_RequestForceLogout);
        broadcastPush("Signed out by portal", "logout;601;t1001");
        assertEquals(1, UpdateStatistics.iOS_RequestForceLogout);
        assertOpensSignIn(notification(1), "Signed out by portal");
    }

    @Test
    public void fcmMessageRaisesForceLogoutAndNotifies() {
        // The statics that sign-in would normally set are set by hand, so the messaging service
        // can be tested without a login.
        UpdateStatistics.IsLogin = true;
        UpdateStatistics.outlet_id = "602";
        UpdateStatistics.MERCHANT_USER_NAME = "T1002";

        // With the wrong user name the counter stays at 0, and only the matching title raises it.
        fcmMessage("Bye", "logout;602;T1001");
        assertEquals(0, UpdateStatistics.iOS_RequestForceLogout);
        fcmMessage("Signed out by portal", "logout;602;T1002");
        assertEquals(1, UpdateStatistics.iOS_RequestForceLogout);
        assertOpensSignIn(notification(999), "Signed out by portal");
    }

    /** Records the refresh hook that a push reaches while the consumer page is on top. */
    public static class RecordingMerchantFacingActivity extends MerchantFacingActivity {
        int pnsCalls;

        @Override
        public void callPNS() {
            // Counts calls in place of the real refresh, so the test can see that each push path
            // reached the lookup screen.
            pnsCalls++;
        }
    }

    @Test
    public void pushWhileConsumerPageOnTopRefreshesLookupScreen() throws Exception {
        TestBackend.addCamera();
        TestBackend.signIn("T1003", "pass1003");
        RecordingMerchantFacingActivity lookup =
                Robolectric.buildActivity(RecordingMerchantFacingActivity.class).setup().get();
        // Waits for the welcome title, which shows the screen has finished loading its data before
        // any push arrives.
        TestBackend.await(() -> "Welcome to Harbour Cafe".equals(lookup.titleTxt.getText().toString()));
        // Fakes a task list whose top activity is the consumer page, which is the condition for a
        // push to call the lookup screen's refresh hook.
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(app(), HomeActivity.class);
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(top));

        // Each path calls the hook once: first the broadcast, then the messaging service.
        broadcastPush("New stamp", "Stamp");
        assertEquals(1, lookup.pnsCalls);
        fcmMessage("New stamp", "Stamp");
        assertEquals(2, lookup.pnsCalls);
    }

    @Test
    public void tokenRefreshIsStoredAndReachesSignInScreen() {
        // The sign-in screen is created first, so the token refresh has a screen to reach.
        Robolectric.buildActivity(LoginActivity.class).setup();
        String token = FirebaseInstanceId.getInstance().getToken();

        MyFirebaseInstanceIdService service = Robolectric.buildService(MyFirebaseInstanceIdService.class).create().get();
        // A null intent is passed, so the refresh cannot depend on any intent extras; the token is
        // stored both in preferences and in the static field.
        service.onStartCommand(null, 0, 1);
        assertEquals(token, SharedPrefUtil.getFcmToken(app()));
        assertEquals(token, UpdateStatistics.MERCHANT_DEVICE_TOKEN);

        // Clearing the static field and then idling shows that the refresh also posted work to the
        // main looper, and that work writes the token back.
        UpdateStatistics.MERCHANT_DEVICE_TOKEN = "";
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(token, UpdateStatistics.MERCHANT_DEVICE_TOKEN);
    }

    @Test
    public void watcherServiceIsDeclaredAndStartedWithTheApp() throws Exception {
        ComponentName watcher = new ComponentName(app(), MyIntentService.class);
        // getServiceInfo throws when the manifest does not declare the service, which fails the
        // test.
        assertNotNull(app().getPackageManager().getServiceInfo(watcher, 0));
        // App startup has already queued the watcher's start, so the first started service is the
        // watcher.
        Intent started = shadowOf(app()).getNextStartedService();
        assertEquals(watcher, started.getComponent());
    }

    @Test
    public void logoutPushForThisTerminalSignsItOutOnce() throws Exception {
        ServiceController<MyIntentService> watcher =
                Robolectric.buildService(MyIntentService.class, shadowOf(app()).getNextStartedService()).create();
        try {
            TestBackend.addCamera();
            signInOnScreen();
            Robolectric.buildActivity(MerchantFacingActivity.class).setup();
            // Both pushes differ from the signed-in outlet 601 and user T1001, one by outlet and
            // one by user, so six seconds of watcher ticks must leave the login in place and start
            // nothing.
            broadcastPush("Signed out by portal", "logout;602;T1001");
            broadcastPush("Signed out by portal", "logout;601;T1003");
            runFor(6000);
            assertTrue(SharedPrefUtil.isLogin(app()));
            assertNull(shadowOf(app()).getNextStartedActivity());

            // A matching push makes the watcher sign out: sign-in is opened with CLEAR_TASK, both
            // login flags are cleared and staff_id is reset to "0".
            broadcastPush("Signed out by portal", "logout;601;T1001");
            TestBackend.await(() -> shadowOf(app()).peekNextStartedActivity() != null);
            Intent signIn = shadowOf(app()).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), signIn.getComponent().getClassName());
            assertTrue((signIn.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
            assertFalse(UpdateStatistics.IsLogin);
            assertFalse(SharedPrefUtil.isLogin(app()));
            assertEquals("0", UpdateStatistics.staff_id);

            // After signing in again, further ticks start nothing, so the earlier logout request
            // is acted on only once.
            signInOnScreen();
            Robolectric.buildActivity(MerchantFacingActivity.class).setup();
            runFor(6000);
            assertTrue(SharedPrefUtil.isLogin(app()));
            assertNull(shadowOf(app()).getNextStartedActivity());
        } finally {
            ((Timer) ReflectionHelpers.getField(watcher.get(), "pnsTimer")).cancel();
            watcher.destroy();
        }
    }

    @Test
    public void verifyForceToLogoutMatchesOutletAndUser() {
        UpdateStatistics.outlet_id = "601";
        UpdateStatistics.MERCHANT_USER_NAME = "T1001";
        assertTrue(UpdateStatistics.VerifyForceToLogout("logout;601;T1001"));
        assertTrue(UpdateStatistics.VerifyForceToLogout("logout;601;t1001"));
        assertFalse(UpdateStatistics.VerifyForceToLogout("logout;602;T1001"));
        assertFalse(UpdateStatistics.VerifyForceToLogout("logout;601;T1003"));
        assertFalse(UpdateStatistics.VerifyForceToLogout("logout;601"));
    }

    /**
     * java.util.Timer names its threads "Timer-" followed by a number by default, so this counts
     * the live timers in the JVM.
     */
    private static long timerThreads() {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getName().startsWith("Timer-") && t.isAlive()).count();
    }

    @Test
    public void watcherServiceKeepsOneTimer() {
        long before = timerThreads();
        new MyIntentService();
        new MyIntentService();
        MyIntentService last = new MyIntentService();
        try {
            TestBackend.await(() -> timerThreads() <= before + 1);
        } finally {
            ((Timer) ReflectionHelpers.getField(last, "pnsTimer")).cancel();
        }
    }
}
