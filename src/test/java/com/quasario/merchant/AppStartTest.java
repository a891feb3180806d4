/*
 * Checks under Robolectric that the real application object and its shared statics are set up at
 * start and that the package's launch intent resolves to LoginActivity. It then checks that
 * launching that intent inflates the terminal-id field and the sign-in button and exposes the
 * app's Dagger component.
 */
package com.quasario.merchant;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Job 1: the manifest's launcher opens the sign-in screen through the real application. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherOpensSignInScreen() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof QuasarioMerchant);
        assertNotNull(QuasarioMerchant.services);
        assertNotNull(QuasarioMerchant.FONTREGULAR);
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.quasario.merchant");
        // The launch intent comes from the manifest's launcher entry, so this fails if another
        // activity is marked as the launcher.
        assertEquals(LoginActivity.class.getName(), launcher.getComponent().getClassName());

        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, launcher).setup().get();
        EditText terminalId = activity.findViewById(R.id.et_user_id);
        // Compares the bound field with a fresh lookup by id, which shows the view binding ran
        // during setup.
        assertEquals(activity.etUsername, terminalId);
        assertNotNull(activity.findViewById(R.id.bt_login));
        assertNotNull(((QuasarioMerchant) activity.getApplication()).getAppComponent());
    }
}
