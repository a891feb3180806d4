/*
 * Drives BrowserActivity, the in-app web page host, through Robolectric and checks several
 * behaviours: the form body it posts when it loads, the force-logout sent through its JavaScript
 * bridge, closing on a page title, sending other hosts' links to the system browser, returning a
 * camera photo to the file chooser, and going back to the lookup screen. The PostRecordingWebView
 * shadow registered in @Config records each postUrl call and supplies page titles, so the tests
 * read what was posted from the shadow. The device token is a static field, so each test swaps in
 * a known value before it runs and restores the old one afterwards.
 */
package com.quasario.merchant;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.os.Looper;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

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
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 11: portal pages in BrowserActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PostRecordingWebView.class)
public class PortalPageTest {

    /**
     * Start page for most tests; it is on the same host as the page the foreign-sites test expects
     * to stay inside the WebView.
     */
    private static final String PAGE = "https://portal.example/main/MtaNewversion4/DayEndReport";
    /**
     * Class-wide backend rule from TestBackend; the history-row test signs in against it before
     * opening the lookup screen.
     */
    @ClassRule
    public static final ExternalResource SERVER = TestBackend.server();

    /**
     * MERCHANT_DEVICE_TOKEN is static and outlives a single test, so its previous value is kept
     * here and put back in restoreToken.
     */
    private String savedToken;

    @Before
    public void setToken() {
        savedToken = UpdateStatistics.MERCHANT_DEVICE_TOKEN;
        // A fixed token lets the posted body be matched exactly as "device_token=portal-token".
        UpdateStatistics.MERCHANT_DEVICE_TOKEN = "portal-token";
    }

    @After
    public void restoreToken() {
        UpdateStatistics.MERCHANT_DEVICE_TOKEN = savedToken;
    }

    /**
     * setup() runs create, start and resume, so the page's initial postUrl has already reached the
     * shadow when this returns.
     */
    private static BrowserActivity open(Intent intent) {
        return Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
    }

    private static PostRecordingWebView webOf(BrowserActivity activity) {
        // Shadow.extract yields a PostRecordingWebView because @Config installs that shadow for
        // every WebView.
        return Shadow.extract(activity.webView);
    }

    @Test
    public void historyRowPostsTheSessionToThePortal() throws Exception {
        // The signed-in account and the camera must be in place before the lookup screen is built,
        // because its menu leads to the history row.
        TestBackend.signIn("T1002", "pass1002");
        TestBackend.addCamera();
        MerchantFacingActivity lookup = Robolectric.buildActivity(MerchantFacingActivity.class).setup().get();
        lookup.findViewById(R.id.menu_img).performClick();
        lookup.popup.getContentView().findViewById(R.id.history_lay).performClick();
        // Runs the work the row click posted to the main looper; without this, no activity start
        // would be recorded yet.
        shadowOf(Looper.getMainLooper()).idle();

        // getNextStartedActivity removes the intent from the queue, so the same intent is then
        // built into the BrowserActivity under test.
        Intent started = shadowOf(lookup).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), started.getComponent().getClassName());
        PostRecordingWebView web = webOf(open(started));

        assertEquals("https://portal.example/main/MtaNewversion4/MTA_NewHistoryLog", web.postedUrl);
        String data = web.postedData;
        // These checks fix the field order in the body: outlet_id must come first and
        // merchant_lang_id last, while the middle fields only need an & on each side.
        assertTrue(data, data.startsWith("outlet_id=602&"));
        assertTrue(data, data.contains("&merchant_id=501&"));
        assertTrue(data, data.contains("&device_token=portal-token&"));
        assertTrue(data, data.contains("&staff_id=702&"));
        assertTrue(data, data.endsWith("&merchant_lang_id=1"));
    }

    @Test
    public void consumerIdIsPostedAndForceLogoutSignsOut() {
        // Marks the terminal as signed in so that the force_logout below has a stored login to
        // clear.
        SharedPrefUtil.setIsLogin(RuntimeEnvironment.getApplication(), true);
        BrowserActivity activity = open(BrowserActivity.newIntent(RuntimeEnvironment.getApplication(),
                PAGE, "Report", "9001"));
        // The four-argument newIntent adds consumer_id as the final field of the posted body.
        assertTrue(webOf(activity).postedData, webOf(activity).postedData.endsWith("&consumer_id=9001"));

        // Takes the object the activity registered under the JavaScript name MyHandler and calls
        // it the way page script would.
        BrowserActivity.JavaScriptInterface handler =
                (BrowserActivity.JavaScriptInterface) shadowOf(activity.webView).getJavascriptInterface("MyHandler");
        // Any result other than force_logout, such as "done", leaves both the page and the login
        // in place.
        handler.setResult("done");
        assertFalse(activity.isFinishing());
        assertTrue(SharedPrefUtil.isLogin(activity));

        // force_logout clears the stored login, finishes the page and opens the sign-in screen.
        handler.setResult("force_logout");
        assertFalse(SharedPrefUtil.isLogin(activity));
        assertTrue(activity.isFinishing());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backToNativeTitleClosesThePage() {
        BrowserActivity activity = open(BrowserActivity.newIntent(RuntimeEnvironment.getApplication(), PAGE, "Report"));
        // The three-argument newIntent posts no consumer_id at all.
        assertFalse(webOf(activity).postedData.contains("consumer_id"));
        PostRecordingWebView web = webOf(activity);

        // The title is set on the shadow before onPageFinished, because the client reads getTitle
        // when a page finishes loading; only the exact title "Back to Native" finishes the
        // activity.
        web.title = "Day end report";
        web.getWebViewClient().onPageFinished(activity.webView, PAGE);
        assertFalse(activity.isFinishing());

        web.title = "Back to Native";
        web.getWebViewClient().onPageFinished(activity.webView, PAGE + "/done");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void foreignSitesOpenInTheBrowser() {
        BrowserActivity activity = open(BrowserActivity.newIntent(RuntimeEnvironment.getApplication(), PAGE, "Report"));
        WebViewClient client = webOf(activity).getWebViewClient();
        String portalPage = "https://portal.example/main/MtaNewversion4/History";
        // A page on the portal host is loaded inside the WebView, so it becomes the last loaded
        // url.
        client.shouldOverrideUrlLoading(activity.webView, portalPage);
        assertEquals(portalPage, webOf(activity).getLastLoadedUrl());

        // A page on another host is not loaded: the last loaded url stays on the portal page, and
        // an ACTION_VIEW intent carries the link to the system browser.
        client.shouldOverrideUrlLoading(activity.webView, "https://elsewhere.example/offer");
        assertEquals(portalPage, webOf(activity).getLastLoadedUrl());
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://elsewhere.example/offer", browser.getDataString());
    }

    @Test
    public void fileChooserReturnsThePhotoTaken() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BrowserActivity activity = open(BrowserActivity.newIntent(app, PAGE, "Report"));
        // the answer to a chooser opened before the page was recreated
        activity.onActivityResult(1, Activity.RESULT_CANCELED, null);

        // Both grants are needed before the chooser will offer a camera capture.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Registers a fake camera activity that answers image and video capture intents, so the
        // package manager can resolve the chooser's capture intent.
        ComponentName camera = new ComponentName("camera.app", "camera.app.Capture");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addAction(MediaStore.ACTION_VIDEO_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera, capture);
        // Creates the public Pictures directory so the chooser can create its photo file there.
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).mkdirs();
        // Below target 30 the chooser hands file uris to the media scanner, which isn't here.
        app.getApplicationInfo().targetSdkVersion = 30;
        // A one-slot array lets the lambda callback store the uris the chooser hands back.
        Uri[][] chosen = new Uri[1][];
        // The params accept any type in single-file open mode with capture off; createIntent
        // returning null means only the activity's own intent is used.
        webOf(activity).getWebChromeClient().onShowFileChooser(activity.webView, value -> chosen[0] = value,
                new WebChromeClient.FileChooserParams() {
                    public String[] getAcceptTypes() { return new String[]{"*/*"}; }
                    public int getMode() { return MODE_OPEN; }
                    public boolean isCaptureEnabled() { return false; }
                    public CharSequence getTitle() { return null; }
                    public String getFilenameHint() { return null; }
                    public Intent createIntent() { return null; }
                });
        // The result intent is empty and carries no picked uri, so the .jpg uri that reaches the
        // callback has to be the capture file the activity prepared.
        activity.onActivityResult(1, Activity.RESULT_OK, new Intent());
        assertTrue(chosen[0][0].toString(), chosen[0][0].toString().endsWith(".jpg"));
    }

    @Test
    public void backGoesToTheLookupScreen() {
        BrowserActivity activity = open(BrowserActivity.newIntent(RuntimeEnvironment.getApplication(), PAGE, "Report"));
        // Back finishes the page and explicitly starts the lookup screen instead of only popping
        // the task.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(MerchantFacingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
