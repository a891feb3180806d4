/*
 * Signs in against the test backend, opens MerchantFacingActivity and waits for its display
 * settings response, then checks the title text, visibility and colour, the logo, the staff code
 * values and the spin wheel row in the menu. A second account, which the backend answers as signed
 * out, must leave the screen: the activity finishes, the login flag is cleared and LoginActivity
 * is started.
 */
package com.quasario.merchant;

import android.graphics.Color;
import android.view.View;

import com.quasario.merchant.Util.SharedPrefUtil;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Job 4: the lookup screen shows the outlet's display settings from GetDisplaySettings. */
@RunWith(RobolectricTestRunner.class)
public class LookupScreenTest {

    @ClassRule
    public static final ExternalResource SERVER = TestBackend.server();

    @Test
    public void showsMerchantDisplaySettings() throws Exception {
        TestBackend.signIn("T1001", "pass1001");
        TestBackend.addCamera();

        MerchantFacingActivity activity = Robolectric.buildActivity(MerchantFacingActivity.class).setup().get();
        // The selected country code becomes "65" only once the asynchronous settings reply has
        // been applied, so every assertion below depends on this wait.
        TestBackend.await(() -> "65".equals(activity.ccp.getSelectedCountryCode()));

        assertEquals("Welcome to Harbour Cafe", activity.titleTxt.getText().toString());
        assertEquals(View.VISIBLE, activity.titleTxt.getVisibility());
        assertEquals(Color.parseColor("#1E4D8C"), activity.titleTxt.getCurrentTextColor());
        assertEquals(View.VISIBLE, activity.logoImg.getVisibility());
        assertEquals(1, activity.staffCodeVerify);
        assertEquals("4321", activity.staffCode);

        activity.menuimg.performClick();
        // The spin wheel row in the menu popup is shown, matching the outlet's settings.
        assertEquals(View.VISIBLE, activity.popup.getContentView().findViewById(R.id.spinweel_lay).getVisibility());
    }

    @Test
    public void forcedOutMerchantIsSignedOut() throws Exception {
        TestBackend.signIn("T1004", "pass1004");
        TestBackend.addCamera();

        MerchantFacingActivity activity = Robolectric.buildActivity(MerchantFacingActivity.class).setup().get();
        // Sign-out happens only after the server's reply, so the test waits for the activity to
        // finish before checking preferences and the next intent.
        TestBackend.await(activity::isFinishing);
        assertFalse(SharedPrefUtil.isLogin(activity));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
