/*
 * Drives SelectLanguageActivity under Robolectric from the sign-in and lookup screens: a language
 * row and submit are clicked, then the saved preference, the static UpdateStatistics fields, the
 * returning intent and the locale of a screen rebuilt from that intent are checked. A screen
 * starts the selector, nextStarted captures that intent, and choose runs the selector and returns
 * the intent it starts in turn. The language state lives in static fields and in the JVM default
 * locale, so it is reset around every test. Lookup tests also sign in against a class-wide
 * TestBackend server.
 */
package com.quasario.merchant;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 3: choosing the language on SelectLanguageActivity and the locale of the screens after it. */
@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

    /**
     * A single backend serves every test in the class; the lookup tests sign in against it before
     * opening MerchantFacingActivity.
     */
    @ClassRule
    public static final ExternalResource SERVER = TestBackend.server();

    /**
     * Captured before each test, so a language switch that changes the JVM default locale cannot
     * leak into later tests.
     */
    private Locale defaultLocale;

    @Before
    public void keepLocale() {
        defaultLocale = Locale.getDefault();
        // Also run before the test, because the static fields may still hold values set by other
        // test classes in the same JVM.
        resetLanguage();
    }

    @After
    public void resetLanguage() {
        // Sets the access setting back to OFF, so a test that turns it on, as the last one does,
        // leaves no password gate on the settings row for later tests.
        UpdateStatistics.SELECTEDACCESSSETTING = "OFF";
        UpdateStatistics.SELECTEDLANGUAGE = "English";
        UpdateStatistics.SELECTEDLANGUAGE_ID = "1";
        Locale.setDefault(defaultLocale);
    }

    /**
     * getNextStartedActivity removes the intent from the shadow's queue, so each started screen
     * can be checked once and the next call sees the screen after it.
     */
    private static Intent nextStarted(Activity activity, Class<?> expected) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * The selector is built from the caller's intent, so it knows which screen to return to. It
     * must finish itself after submit, and the intent it starts is expected to point back at that
     * caller.
     */
    private static Intent choose(Intent intent, int row) {
        SelectLanguageActivity select = Robolectric.buildActivity(SelectLanguageActivity.class, intent).setup().get();
        select.findViewById(row).performClick();
        select.findViewById(R.id.buttonSubmit).performClick();
        assertTrue(select.isFinishing());
        return shadowOf(select).getNextStartedActivity();
    }

    /**
     * Reads the first locale of the activity's own configuration, for example "ja", rather than
     * the JVM default.
     */
    private static String localeOf(Activity activity) {
        return activity.getResources().getConfiguration().getLocales().get(0).getLanguage();
    }

    @Test
    public void japaneseFromSignInIsSavedAndApplied() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.language_lay).performClick();
        Intent select = nextStarted(login, SelectLanguageActivity.class);

        // Picking the Japanese row must persist "Japanese", set the language id to "4" and make a
        // LoginActivity built from the returning intent use "ja".
        Intent back = choose(select, R.id.lay_LangJapan);

        assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("Japanese", SharedPrefUtil.getLanguage(RuntimeEnvironment.getApplication()));
        assertEquals("4", UpdateStatistics.SELECTEDLANGUAGE_ID);
        assertEquals("ja", localeOf(Robolectric.buildActivity(LoginActivity.class, back).setup().get()));
    }

    @Test
    public void czechAndEnglishGetTheirLocales() {
        // newIntent with "Login" opens the selector as the sign-in screen would, without building
        // LoginActivity first. The same intent is reused, so English, chosen second, must replace
        // the Czech choice.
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
        // The staff code "4321" appears only after the display settings response is handled, so
        // waiting for it ensures the screen has loaded before the menu is used.
        TestBackend.await(() -> "4321".equals(lookup.staffCode));
        lookup.menuimg.performClick();
        lookup.popup.getContentView().findViewById(R.id.language_lay).performClick();
        // Runs work posted by the popup click before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent select = nextStarted(lookup, SelectLanguageActivity.class);

        Intent back = choose(select, R.id.lay_LangChinese);

        assertEquals(MerchantFacingActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("Chinese", SharedPrefUtil.getLanguage(RuntimeEnvironment.getApplication()));
        // Choosing the language row must also dismiss the menu popup.
        assertFalse(lookup.popup.isShowing());
    }

    @Test
    public void newInstallTicksAndSendsEnglish() {
        // Nothing is saved yet, so English is the default: the selector ticks only the English row
        // and the choice stays English until submit.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("English", UpdateStatistics.SELECTEDLANGUAGE);
        login.findViewById(R.id.language_lay).performClick();
        SelectLanguageActivity select = Robolectric.buildActivity(SelectLanguageActivity.class,
                nextStarted(login, SelectLanguageActivity.class)).setup().get();
        assertEquals(View.VISIBLE, select.findViewById(R.id.imgLangEng).getVisibility());
        assertEquals(View.INVISIBLE, select.findViewById(R.id.imgLangChinese).getVisibility());
        assertEquals("English", UpdateStatistics.SELECTEDLANGUAGE);
    }

    @Test
    public void savedCzechOpensSignInInCzech() {
        // A saved preference takes effect when the activity is created, so both the configuration
        // locale and the string resources are Czech.
        SharedPrefUtil.setLanguage(RuntimeEnvironment.getApplication(), "Czech");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("cs", localeOf(login));
        assertEquals("Zadejte prosím ID terminálu", login.getString(R.string.login_enter_terminal_id));
    }

    @Test
    public void japaneseScreensKeepEmailLookupAndAccessPassword() throws Exception {
        Intent back = choose(SelectLanguageActivity.newIntent(RuntimeEnvironment.getApplication(), "Login"), R.id.lay_LangJapan);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, back).setup().get();
        // After a Japanese choice, the sign-in button, the lookup hint and the clear key show
        // Japanese text, yet an email lookup still sends search type "2".
        assertEquals("ログイン", ((TextView) login.findViewById(R.id.bt_login)).getText().toString());
        TestBackend.signIn("T1001", "pass1001");
        TestBackend.addCamera();
        MerchantFacingActivity lookup = Robolectric.buildActivity(MerchantFacingActivity.class).setup().get();
        assertEquals("携帯番号を入力", lookup.typedTxt.getHint().toString());
        assertEquals("クリア", ((TextView) lookup.findViewById(R.id.tv_clear)).getText().toString());
        lookup.menuimg.performClick();
        lookup.popup.getContentView().findViewById(R.id.email_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The shadow's current focus is only what the test sets, so it is copied from the window's
        // real focused view.
        shadowOf(lookup).setCurrentFocus(lookup.getWindow().getDecorView().findFocus());
        lookup.typedTxt.setText("ann.tan@example.com");
        lookup.findViewById(R.id.go_lay).performClick();
        Intent page = nextStarted(lookup, HomeActivity.class);
        assertEquals("2", page.getStringExtra("search_type"));

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Turning the access setting on and submitting returns to the lookup screen, which is then
        // rebuilt with the setting in force.
        settings.findViewById(R.id.layOn).performClick();
        settings.findViewById(R.id.sub_bttn).performClick();
        nextStarted(settings, MerchantFacingActivity.class);
        MerchantFacingActivity locked = Robolectric.buildActivity(MerchantFacingActivity.class).setup().get();
        TestBackend.await(() -> "4321".equals(locked.staffCode));
        locked.menuimg.performClick();
        locked.popup.getContentView().findViewById(R.id.setting_lay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With access on, the settings row starts nothing until the password is entered, and only
        // then is SettingActivity started.
        assertNull(shadowOf(locked).getNextStartedActivity());
        TestBackend.enterPassword("pass1001");
        nextStarted(locked, SettingActivity.class);
    }
}
