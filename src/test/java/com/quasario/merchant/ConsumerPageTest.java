/*
 * Drives HomeActivity under Robolectric, with a web-view shadow that records the post and a test
 * backend shared by the class. The tests check what the page is posted: session fields, a device
 * type chosen by screen width, and the lookup extras. They check that a receipt handed to the page
 * bridge reaches a server socket at the saved printer target, or shows a toast when no printer is
 * reachable. They also check that the page's results send the user back to the lookup or to
 * sign-in. Session statics and the saved printer target are process state shared between tests.
 */
package com.quasario.merchant;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.quasario.merchant.Util.SharedPrefUtil;
import com.quasario.merchant.Util.UpdateStatistics;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 10: the consumer page HomeActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PostRecordingWebView.class)
public class ConsumerPageTest {

    private static final String URL = "https://portal.example/main/MtaCmd/GetConsumerDetails";

    /**
     * As a class rule, the backend runs once around all tests of this class rather than around
     * each test.
     */
    @ClassRule
    public static final ExternalResource SERVER = TestBackend.server();

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * setup() takes the activity through create, start and resume before returning it.
     */
    private HomeActivity open(Intent intent) {
        return Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
    }

    private static PostRecordingWebView web(HomeActivity activity) {
        // Shadow.extract returns the shadow installed by @Config(shadows =
        // PostRecordingWebView.class), which holds the recorded URL and post body.
        return Shadow.extract(activity.webView);
    }

    @Test
    public void postsSessionAndLookupToPortalPage() {
        UpdateStatistics.outlet_id = "601";
        UpdateStatistics.staff_id = "701";
        // The empty country code is left out of the post, which is why the expected tail below
        // goes straight from search_value to program_id.
        HomeActivity activity = open(HomeActivity.newIntentForVoucherProgram(app, URL, "4", "9001", "",
                "P12", "77", "O55", "2"));
        // Both fields are non-null only if onCreate ran the injection.
        assertNotNull(activity.printerHelper);
        assertNotNull(activity.helper);

        PostRecordingWebView web = web(activity);
        assertEquals(URL, web.postedUrl);
        // Session fields lead the body, taken from the statics set above, and the lookup fields
        // end it in POST_FIELDS order.
        assertTrue(web.postedData, web.postedData.startsWith("outlet_id=601&"));
        assertTrue(web.postedData, web.postedData.contains("&staff_id=701&"));
        assertTrue(web.postedData, web.postedData.contains("&device_type=7&"));
        assertTrue(web.postedData, web.postedData.endsWith(
                "&search_type=4&search_value=9001&program_id=P12&member_id=77&order_id=O55&quantity=2"));

        // The consumer id is posted ahead of the lookup fields, and URLEncoder turns the space in
        // "Ann Tan" into "+". newIntent passes a null country code, so no country_code field
        // appears.
        String name = web(open(HomeActivity.newIntentForNameSearch(app, URL, "5", "Ann Tan", "9001"))).postedData;
        assertTrue(name, name.contains("&consumer_id=9001&search_type=5&search_value=Ann+Tan"));
        assertFalse(name, name.contains("country_code"));
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void tabletPostsItsDeviceType() {
        String posted = web(open(HomeActivity.newIntent(app, URL, "4", "9001", ""))).postedData;
        assertTrue(posted, posted.contains("&device_type=5&"));
    }

    @Test
    public void receiptFromPageIsPrintedOnSavedPrinter() throws Exception {
        // Port 0 picks a free port, and binding to loopback with a backlog of 1 keeps the listener
        // local to this test.
        try (ServerSocket printer = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            SharedPrefUtil.setPrinterTarget(app, "127.0.0.1:" + printer.getLocalPort());
            HomeActivity activity = open(HomeActivity.newIntent(app, URL, "1", "91234567", "65"));

            ((BrowserActivity.ButtonClickJavascriptInterface) shadowOf(activity.webView)
                    .getJavascriptInterface("ButtonClickInterface")).onButtonClick("Shop~Coffee 3.50*Cake 4.00");

            // Both timeouts bound the wait, so a receipt that never arrives fails the test after 5
            // seconds instead of hanging it.
            printer.setSoTimeout(5000);
            try (Socket socket = printer.accept()) {
                socket.setSoTimeout(5000);
                String text = readUntilCut(socket.getInputStream());
                // For "Shop~Coffee 3.50*Cake 4.00", the items after "~" are split on "*" and
                // printed one per line.
                assertTrue(text, text.contains("Coffee 3.50\nCake 4.00\n"));
                assertTrue(text, text.contains("Printed on "));
            }
        }
    }

    @Test
    public void receiptWithoutReachablePrinterShowsToast() throws Exception {
        // No printer target has been saved yet in this test, so printReceipt takes its first
        // branch.
        HomeActivity activity = open(HomeActivity.newIntent(app, URL, "1", "91234567", "65"));
        BrowserActivity.ButtonClickJavascriptInterface page = (BrowserActivity.ButtonClickJavascriptInterface)
                shadowOf(activity.webView).getJavascriptInterface("ButtonClickInterface");

        page.onButtonClick("Shop~Coffee 3.50");
        // printReceipt posts its toast through runOnUiThread, so the main looper has to run before
        // the toast can be read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("No Printer is attached...", ShadowToast.getTextOfLatestToast());

        int closedPort;
        // Opening and then closing a socket leaves a port with nothing listening, so
        // connectPrinter fails and the connection message is shown.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        SharedPrefUtil.setPrinterTarget(app, "127.0.0.1:" + closedPort);
        page.onButtonClick("Shop~Coffee 3.50");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.connection_msg), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pageSendsUserBackToLookupInCardOrNameMode() throws Exception {
        TestBackend.signIn("T1001", "pass1001");
        TestBackend.addCamera();

        Intent card = backFromPage("physical_card");
        assertEquals(MerchantFacingActivity.class.getName(), card.getComponent().getClassName());
        // The page's result travels in the "typeFromHome" extra, and card mode shows the
        // physical-card hint in typed_txt.
        assertEquals("physical_card", card.getStringExtra("typeFromHome"));
        MerchantFacingActivity cardLookup = Robolectric.buildActivity(MerchantFacingActivity.class, card).setup().get();
        EditText typed = cardLookup.findViewById(R.id.typed_txt);
        assertEquals(app.getString(R.string.type_physical_card), typed.getHint().toString());

        Intent name = backFromPage("customer_name");
        MerchantFacingActivity nameLookup = Robolectric.buildActivity(MerchantFacingActivity.class, name).setup().get();
        assertEquals(View.VISIBLE, nameLookup.findViewById(R.id.autoCompleteTextView).getVisibility());
    }

    private Intent backFromPage(String result) {
        HomeActivity activity = open(HomeActivity.newIntent(app, URL, "3", "CARD-1", ""));
        ((BrowserActivity.JavaScriptInterface) shadowOf(activity.webView).getJavascriptInterface("MyHandler"))
                .setResult(result);
        // The started intent is recorded even though finishAffinity ran just before it.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void forceLogoutSignsOutAndBackReturnsToLookup() {
        // Saved here and restored in finally, because a forced logout changes these statics.
        String merchant = UpdateStatistics.merchant_id;
        String staff = UpdateStatistics.staff_id;
        boolean signedIn = UpdateStatistics.IsLogin;
        try {
            SharedPrefUtil.setIsLogin(app, true);
            HomeActivity activity = open(HomeActivity.newIntent(app, URL, "3", "CARD-1", ""));
            ((BrowserActivity.JavaScriptInterface) shadowOf(activity.webView).getJavascriptInterface("MyHandler"))
                    .setResult("force_logout");
            // "force_logout" is neither of HomeActivity's two values, so it falls through to the
            // base MyHandler, which opens sign-in and clears the saved login flag.
            assertEquals(LoginActivity.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            assertFalse(SharedPrefUtil.isLogin(app));

            HomeActivity other = open(HomeActivity.newIntent(app, URL, "3", "CARD-1", ""));
            other.onBackPressed();
            assertEquals(MerchantFacingActivity.class.getName(),
                    shadowOf(other).getNextStartedActivity().getComponent().getClassName());
        } finally {
            UpdateStatistics.merchant_id = merchant;
            UpdateStatistics.staff_id = staff;
            UpdateStatistics.IsLogin = signedIn;
        }
    }

    private static String readUntilCut(InputStream in) throws Exception {
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        // Stops at the first form feed or at end of stream; the bytes are decoded as UTF-8 only at
        // the end, so multi-byte characters are never split.
        for (int b; (b = in.read()) != -1 && b != '\f'; ) {
            text.write(b);
        }
        return new String(text.toByteArray(), StandardCharsets.UTF_8);
    }
}
