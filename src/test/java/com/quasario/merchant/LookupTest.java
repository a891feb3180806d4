/*
 * Covers MerchantFacingActivity's four lookups, by mobile number, email, physical card and
 * customer name, each of which ends in an intent for HomeActivity carrying the consumer page URL
 * with a search type and value. Every test signs in again, builds a fresh activity and waits for
 * the outlet's country code before typing. The helpers click and idle the main looper, pick a mode
 * from the menu popup, and read and clear the latest alert so that invalid input can be checked
 * without starting a search.
 */
package com.quasario.merchant;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.EditText;
import android.widget.ListView;

import com.quasario.merchant.Retrofit.Modals.CustomerDetails;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 5-8: looking a consumer up by mobile number, email, physical card and customer name. */
@RunWith(RobolectricTestRunner.class)
public class LookupTest {

    /**
     * The page that every successful lookup must open; consumerPage compares it with
     * EXTRA_WEB_URL.
     */
    private static final String CONSUMER_PAGE = "https://portal.example/main/MtaCmd/GetConsumerDetails";

    @ClassRule
    public static final ExternalResource SERVER = TestBackend.server();

    private MerchantFacingActivity activity;
    private EditText typed;

    @Before
    public void openLookup() throws Exception {
        TestBackend.signIn("T1001", "pass1001");
        TestBackend.addCamera();
        activity = Robolectric.buildActivity(MerchantFacingActivity.class).setup().get();
        typed = activity.findViewById(R.id.typed_txt);
        // The country code is set from the server's display settings, and mobile validation
        // depends on it, so no test starts typing before it arrives.
        TestBackend.await(() -> "65".equals(activity.ccp.getSelectedCountryCode()));
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Idling after each tap runs any work the click posted before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the menu from the menu image and taps one mode row, so the field's hint and the
     * following Go click use that mode.
     */
    private void menuRow(int id) {
        click(R.id.menu_img);
        activity.popup.getContentView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric's Activity.getCurrentFocus() answers only what the test sets.
        shadowOf(activity).setCurrentFocus(activity.getWindow().getDecorView().findFocus());
    }

    private void dial(int... keys) {
        for (int key : keys) {
            click(key);
        }
    }

    /**
     * Returns null when no alert was shown. The reset means a later call cannot see this same
     * dialog again.
     */
    private static String alertMessage() {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        String message = alert == null ? null : shadowOf(alert).getMessage().toString();
        ShadowAlertDialog.reset();
        return message;
    }

    /**
     * Consumes the started intent and fails unless it opens HomeActivity with the consumer page
     * URL.
     */
    private Intent consumerPage() {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(CONSUMER_PAGE, next.getStringExtra(BrowserActivity.EXTRA_WEB_URL));
        return next;
    }

    @Test
    public void mobileNumberFromPadOpensConsumerPage() {
        // Eight pad digits build the number; "1" is the mobile search type, and the country code
        // travels with it.
        dial(R.id.tv_nine, R.id.tv_one, R.id.tv_two, R.id.tv_three, R.id.tv_four, R.id.tv_five, R.id.tv_six, R.id.tv_seven);
        assertEquals("91234567", typed.getText().toString());

        click(R.id.go_lay);
        Intent next = consumerPage();
        assertEquals("1", next.getStringExtra("search_type"));
        assertEquals("91234567", next.getStringExtra("search_value"));
        assertEquals("65", next.getStringExtra("country_code"));
    }

    @Test
    public void padKeysEditAtTheCaret() {
        // With "123" typed and the caret moved to 1, "9" is inserted there, giving "1923" with the
        // caret at 2. Back removes the character before the caret, giving "123" with the caret at
        // 1. With the caret at 0, back changes nothing, and clear empties the field.
        dial(R.id.tv_one, R.id.tv_two, R.id.tv_three);
        typed.setSelection(1);
        click(R.id.tv_nine);
        assertEquals("1923", typed.getText().toString());
        assertEquals(2, typed.getSelectionStart());

        click(R.id.tv_back);
        assertEquals("123", typed.getText().toString());
        assertEquals(1, typed.getSelectionStart());

        typed.setSelection(0);
        click(R.id.tv_back);
        assertEquals("123", typed.getText().toString());

        click(R.id.tv_clear);
        assertEquals("", typed.getText().toString());
    }

    @Test
    public void mobileNumberIsCheckedForTheCountry() {
        // An empty field gives the fill-in alert. Four digits fail the check for the current
        // country, so no page opens.
        click(R.id.go_lay);
        assertEquals(activity.getString(R.string.error_msg_to_fill), alertMessage());

        dial(R.id.tv_one, R.id.tv_two, R.id.tv_three, R.id.tv_four);
        click(R.id.go_lay);
        assertEquals(activity.getString(R.string.valid_mobile), alertMessage());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // After switching to GB, ten digits pass and the intent carries "44", while a single digit
        // is still rejected. The length check therefore follows the chosen country.
        activity.ccp.setDefaultCountryUsingNameCodeAndApply("GB");
        click(R.id.tv_clear);
        dial(R.id.tv_seven, R.id.tv_four, R.id.tv_zero, R.id.tv_zero, R.id.tv_one, R.id.tv_two,
                R.id.tv_three, R.id.tv_four, R.id.tv_five, R.id.tv_six);
        click(R.id.go_lay);
        assertEquals("44", consumerPage().getStringExtra("country_code"));

        click(R.id.tv_clear);
        dial(R.id.tv_seven);
        click(R.id.go_lay);
        assertEquals(activity.getString(R.string.valid_mobile), alertMessage());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void emailOpensConsumerPage() {
        menuRow(R.id.email_layout);
        assertEquals(activity.getString(R.string.type_email), typed.getHint().toString());
        typed.setText("ann.tan@example.com");

        click(R.id.go_lay);
        Intent next = consumerPage();
        assertEquals("2", next.getStringExtra("search_type"));
        assertEquals("ann.tan@example.com", next.getStringExtra("search_value"));
    }

    @Test
    public void emailMustBeFilledAndWellFormed() {
        // An empty email gives the fill-in alert. A missing domain, a missing "@" and a
        // 51-character local part each give the invalid-email alert, and no page opens.
        menuRow(R.id.email_layout);
        click(R.id.go_lay);
        assertEquals(activity.getString(R.string.error_msg_to_fill), alertMessage());

        for (String wrong : new String[]{"ann.tan@", "ann.tan.example.com", new String(new char[51]).replace('\0', 'a') + "@example.com"}) {
            typed.setText(wrong);
            click(R.id.go_lay);
            assertEquals(wrong, activity.getString(R.string.login_valid_email), alertMessage());
        }
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void physicalCardOpensConsumerPage() {
        menuRow(R.id.physical_lay);
        assertEquals(activity.getString(R.string.type_physical_card), typed.getHint().toString());
        // A card code is sent as typed, with search type "3".
        typed.setText("CARD-778");

        click(R.id.go_lay);
        Intent next = consumerPage();
        assertEquals("3", next.getStringExtra("search_type"));
        assertEquals("CARD-778", next.getStringExtra("search_value"));
    }

    @Test
    public void customerNameSuggestionsFromServerOpenConsumerPage() {
        menuRow(R.id.name_layout);
        AutoCompleteTextView name = activity.findViewById(R.id.autoCompleteTextView);
        assertEquals(View.VISIBLE, name.getVisibility());
        // Four customers load from the server before any filtering starts.
        TestBackend.await(() -> name.getAdapter().getCount() == 4);

        // Typing "jo" narrows the adapter to one customer.
        name.setText("jo");
        TestBackend.await(() -> name.getAdapter().getCount() == 1);
        assertEquals("Joanna Lim", ((CustomerDetails) name.getAdapter().getItem(0)).getConsumerName());

        // The item click listener is called directly with a ListView wrapping the same adapter, so
        // position 0 resolves to the filtered customer. The page intent then carries that
        // customer's id and search type "5".
        ListView suggestions = new ListView(activity);
        suggestions.setAdapter(name.getAdapter());
        name.getOnItemClickListener().onItemClick(suggestions, null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Joanna Lim", name.getText().toString());
        Intent next = consumerPage();
        assertEquals("9002", next.getStringExtra(BrowserActivity.EXTRA_CONSUMER_ID));
        assertEquals("5", next.getStringExtra("search_type"));
        assertEquals("Joanna Lim", next.getStringExtra("search_value"));

        // A name with no match ends in the "Record not found" toast.
        name.setText("zzz");
        TestBackend.await(() -> "Record not found".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void nameSuggestionsFilterTheLoadedCustomers() {
        menuRow(R.id.name_layout);
        AutoCompleteTextView name = activity.findViewById(R.id.autoCompleteTextView);
        TestBackend.await(() -> name.getAdapter().getCount() == 4);

        // Filtering the adapter directly narrows the list that was loaded: "rahul" leaves one
        // customer and "zzz" leaves none.
        Filter filter = ((Filterable) name.getAdapter()).getFilter();
        filter.filter("rahul");
        TestBackend.await(() -> name.getAdapter().getCount() == 1);
        assertEquals("Rahul Nair", ((CustomerDetails) name.getAdapter().getItem(0)).getConsumerName());
        filter.filter("zzz");
        TestBackend.await(() -> name.getAdapter().getCount() == 0);
    }
}
