package com.quasario.merchant;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.quasario.merchant.Util.SharedPrefUtil;
import com.quasario.merchant.Util.UpdateStatistics;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** Job 12: settings saved on submit, the password rule when access is ON, and the injected printer helper. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Starts one server before the first test and stops it after the last, setting the
     * merchant.base.url system property on start, so every activity built in this class talks to
     * the same server.
     */
    @ClassRule
    public static final ExternalResource SERVER = TestBackend.server();

    /**
     * SharedPrefUtil reads through this application, so they see what the activities under test
     * have written.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Statics outlive a test; without this, a camera, access or search choice left by one test
     * would carry over into the screens the next test builds.
     */
    @After
    public void resetStatics() {
        UpdateStatistics.SELECTEDACCESSSETTING = "OFF";
        UpdateStatistics.SELECTEDCAMERA = "BACK";
        UpdateStatistics.DEFAULT_SEARCH_TYPE = "1";
    }

    /**
     * setup() drives the activity through create, start and resume, so its views are laid out and
     * respond to performClick when it is returned.
     */
    private static SettingActivity openSettings() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /**
     * The popup is never really shown, so the item is chosen by calling the menu's click listener
     * directly. Every item whose title matches is clicked; if none matches, nothing is chosen and
     * no error is raised.
     */
    private static void pickDefaultScreen(SettingActivity activity, String title) {
        activity.findViewById(R.id.default_screen_options).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < menu.getMenu().size(); i++) {
            MenuItem item = menu.getMenu().getItem(i);
            if (item.getTitle().toString().equals(title)) {
                shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(item);
            }
        }
    }

    /**
     * Returns null when nothing was started; Robolectric removes the intent it returns, so a later
     * call sees only activities started after this one.
     */
    private static String nextStarted(android.app.Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void choicesAreSavedOnSubmit() {
        SettingActivity activity = openSettings();
        activity.findViewById(R.id.layOn).performClick();
        activity.findViewById(R.id.layCameraOn).performClick();
        pickDefaultScreen(activity, activity.getString(R.string.key_email));
        assertEquals(activity.getString(R.string.key_email),
                activity.defaultScreenOptions.getText().toString());
        // Clicking the options only changes the screen; the stored values keep their defaults,
        // "OFF" and "1", until submit is pressed.
        assertEquals("OFF", SharedPrefUtil.getAccessSetting(app));
        assertEquals("1", SharedPrefUtil.getDefaultScreen(app));

        // Submit saves all three choices at once: access "On", camera "Front" and, for the email
        // entry, default screen "2", then opens the lookup screen.
        activity.findViewById(R.id.sub_bttn).performClick();

        assertEquals("On", SharedPrefUtil.getAccessSetting(app));
        assertEquals("Front", SharedPrefUtil.getCameraMode(app));
        assertEquals("2", SharedPrefUtil.getDefaultScreen(app));
        assertEquals(MerchantFacingActivity.class.getName(), nextStarted(activity));

        // A fresh activity reads its state back from the stored preferences, so the on/front
        // images and the email label must follow from the save alone.
        SettingActivity reopened = openSettings();
        assertEquals(View.VISIBLE, reopened.accessSettingOnImg.getVisibility());
        assertEquals(View.GONE, reopened.accessSettingOffImg.getVisibility());
        assertEquals(View.VISIBLE, reopened.cameraFrontImg.getVisibility());
        assertEquals(View.GONE, reopened.cameraBackImg.getVisibility());
        assertEquals(activity.getString(R.string.key_email), reopened.defaultScreenOptions.getText().toString());
    }

    /**
     * Choosing the scan-QR screen is not saved on submit until the camera permission is granted:
     * the stored value stays "1", CAMERA is requested and the screen stays open.
     */
    @Test
    public void scanQrIsSavedOnlyWithCameraPermission() {
        SettingActivity settings = openSettings();
        pickDefaultScreen(settings, settings.getString(R.string.key_scan_qr));
        settings.findViewById(R.id.sub_bttn).performClick();
        assertEquals("1", SharedPrefUtil.getDefaultScreen(app));
        ShadowActivity.PermissionsRequest request = shadowOf(settings).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        assertFalse(settings.isFinishing());

        // Delivering a granted result stores "4" right away; a second submit keeps "4" and only
        // then moves on to the lookup screen.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        settings.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("4", SharedPrefUtil.getDefaultScreen(app));
        settings.findViewById(R.id.sub_bttn).performClick();
        assertEquals("4", SharedPrefUtil.getDefaultScreen(app));
        assertEquals(MerchantFacingActivity.class.getName(), nextStarted(settings));
    }

    /**
     * Opens the menu popup, taps its settings row and runs the main looper, so that any dialog or
     * activity start posted by the tap takes place before the caller checks.
     */
    private static void openSettingsRow(MerchantFacingActivity lookup) {
        lookup.findViewById(R.id.menu_img).performClick();
        lookup.popup.getContentView().findViewById(R.id.setting_lay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Compares the same menu tap with access off and then with access "On". When access is on, a
     * password dialog appears and nothing starts. "pass1001" is refused with a toast and nothing
     * starts. "pass1002", the password stored by the sign-in, opens the settings.
     */
    @Test
    public void settingsAskForThePasswordWhenAccessIsOn() throws Exception {
        TestBackend.signIn("T1002", "pass1002");
        TestBackend.addCamera();
        MerchantFacingActivity open = Robolectric.buildActivity(MerchantFacingActivity.class).setup().get();
        openSettingsRow(open);
        assertEquals(SettingActivity.class.getName(), nextStarted(open));

        SharedPrefUtil.setAccessSetting(app, "On");
        MerchantFacingActivity locked = Robolectric.buildActivity(MerchantFacingActivity.class).setup().get();
        openSettingsRow(locked);
        assertNull(nextStarted(locked));
        TestBackend.enterPassword("pass1001");
        assertEquals(locked.getString(R.string.incorrect_password), ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(locked));

        openSettingsRow(locked);
        TestBackend.enterPassword("pass1002");
        assertEquals(SettingActivity.class.getName(), nextStarted(locked));
    }

    /**
     * Each SettingActivity gets its own helper, yet the private printer field of both helpers
     * refers to a single object.
     */
    @Test
    public void settingsGetAPrinterHelperAroundTheSharedPrinter() {
        SettingActivity first = openSettings();
        SettingActivity second = openSettings();
        assertNotNull(first.helper);
        assertNotNull(second.helper);
        assertNotSame(first.helper, second.helper);
        Object printer = ReflectionHelpers.getField(first.helper, "printer");
        assertNotNull(printer);
        assertSame(printer, ReflectionHelpers.getField(second.helper, "printer"));
    }
}
