package com.quasario.merchant;

import android.app.Activity;
import android.content.Intent;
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
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 3: choosing the language on SelectLanguageActivity and the locale of the screens after it. */
@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

    @ClassRule
    public static final ExternalResource SERVER = TestBackend.server();

    private Locale defaultLocale;

    @Before
    public void keepLocale() {
        defaultLocale = Locale.getDefault();
    }

    @After
    public void resetLanguage() {
        UpdateStatistics.SELECTEDLANGUAGE = "English";
        UpdateStatistics.SELECTEDLANGUAGE_ID = "1";
        Locale.setDefault(defaultLocale);
    }

    private static Intent nextStarted(Activity activity, Class<?> expected) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    private static Intent choose(Intent intent, int row) {
        SelectLanguageActivity select = Robolectric.buildActivity(SelectLanguageActivity.class, intent).setup().get();
        select.findViewById(row).performClick();
        select.findViewById(R.id.buttonSubmit).performClick();
        assertTrue(select.isFinishing());
        return shadowOf(select).getNextStartedActivity();
    }

    private static String localeOf(Activity activity) {
        return activity.getResources().getConfiguration().getLocales().get(0).getLanguage();
    }

    @Test
    public void japaneseFromSignInIsSavedAndApplied() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.language_lay).performClick();
        Intent select = nextStarted(login, SelectLanguageActivity.class);

        Intent back = choose(select, R.id.lay_LangJapan);

        assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("Japanese", SharedPrefUtil.getLanguage(RuntimeEnvironment.getApplication()));
        assertEquals("4", UpdateStatistics.SELECTEDLANGUAGE_ID);
        assertEquals("ja", localeOf(Robolectric.buildActivity(LoginActivity.class, back).setup().get()));
    }

    @Test
    public void czechAndEnglishGetTheirLocales() {
        Intent fromLogin = SelectLanguageActivity.newIntent(RuntimeEnvironment.getApplication(), "Login");
        Object[][] cases = {{R.id.lay_LangCzech, "Czech", "6", "cs"}, {R.id.lay_LangEng, "English", "1", "en"}};
        for (Object[] c : cases) {
            Intent back = choose(fromLogin, (int) c[0]);
            assertEquals(c[1], SharedPrefUtil.getLanguage(RuntimeEnvironment.getApplication()));
            assertEquals(c[2], UpdateStatistics.SELECTEDLANGUAGE_ID);
            assertEquals(c[3], localeOf(Robolectric.buildActivity(LoginActivity.class, back).setup().get()));
        }
    }

    @Test
    public void lookupMenuLanguageReturnsToLookupScreen() throws Exception {
        TestBackend.signIn("T1001", "pass1001");
        TestBackend.addCamera();
        MerchantFacingActivity lookup = Robolectric.buildActivity(MerchantFacingActivity.class).setup().get();
        TestBackend.await(() -> "4321".equals(lookup.staffCode));
        lookup.menuimg.performClick();
        lookup.popup.getContentView().findViewById(R.id.language_lay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent select = nextStarted(lookup, SelectLanguageActivity.class);

        Intent back = choose(select, R.id.lay_LangChinese);

        assertEquals(MerchantFacingActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("Chinese", SharedPrefUtil.getLanguage(RuntimeEnvironment.getApplication()));
        assertFalse(lookup.popup.isShowing());
    }
}
