package com.quasario.merchant;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.quasario.merchant.Util.SharedPrefUtil;
import com.quasario.merchant.printer.PrinterHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.inject.Inject;

/**
 * The consumer page: the portal's consumer-details page, shown like the other portal pages with
 * the lookup's values posted after the session fields. The page hands a receipt over through
 * "ButtonClickInterface.onButtonClick" in the "header~item*item" form that PrinterHelper prints,
 * and sends the user back to the lookup through "MyHandler.setResult" with "physical_card" or
 * "customer_name".
 */
public class HomeActivity extends BrowserActivity {

    /** Extras that are posted to the page under their own names, in this order, when given. */
    private static final String[] POST_FIELDS = {"search_type", "search_value", "country_code",
            "program_id", "member_id", "order_id", "quantity"};

    @Inject
    PrinterHelper printerHelper;
    @Inject
    PrinterHelper helper;

    public static Intent newIntent(Context context, String url, String searchType, String searchValue, String countryCode) {
        return newIntentForVoucherProgram(context, url, searchType, searchValue, countryCode, null, null, null, null);
    }

    public static Intent newIntentForNameSearch(Context context, String url, String searchType, String searchValue, String consumerId) {
        return newIntent(context, url, searchType, searchValue, null).putExtra(EXTRA_CONSUMER_ID, consumerId);
    }

    public static Intent newIntentForProgram(Context context, String url, String searchType, String searchValue, String countryCode, String programId, String memberId) {
        return newIntentForVoucherProgram(context, url, searchType, searchValue, countryCode, programId, memberId, null, null);
    }

    public static Intent newIntentForVoucherProgram(Context context, String url, String searchType, String searchValue, String countryCode,
                                                    String programId, String memberId, String orderId, String quantity) {
        Intent intent = new Intent(context, HomeActivity.class).putExtra(EXTRA_WEB_URL, url);
        String[] values = {searchType, searchValue, countryCode, programId, memberId, orderId, quantity};
        for (int i = 0; i < POST_FIELDS.length; i++) {
            intent.putExtra(POST_FIELDS[i], values[i]);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getComponent().inject(this);
        webView.addJavascriptInterface(new ConsumerPageInterface(), "MyHandler");
        webView.addJavascriptInterface(new ReceiptInterface(), "ButtonClickInterface");
    }

    @Override
    protected String extraPostData() {
        StringBuilder data = new StringBuilder();
        for (String field : POST_FIELDS) {
            String value = getIntent().getStringExtra(field);
            if (!QuasarioMerchant.checkEmptyNullNone(value)) {
                try {
                    data.append('&').append(field).append('=').append(URLEncoder.encode(value, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return data.toString();
    }

    /**
     * Prints a receipt on the printer saved in Settings; runs on the page's bridge thread, so the
     * network work stays off the main thread and only the message is posted to it.
     */
    void printReceipt(String receipt) {
        String target = SharedPrefUtil.getPrinterTarget(this);
        if (target == null) {
            showToast("No Printer is attached...");
        } else if (!printerHelper.connectPrinter(target)) {
            showToast(getString(R.string.connection_msg));
        } else if (!printerHelper.createRealData(receipt) || !printerHelper.printData()) {
            showToast(getString(R.string.connection_print__msg));
        }
    }

    private void showToast(String message) {
        runOnUiThread(() -> Toast.makeText(this, message, Toast.LENGTH_SHORT).show());
    }

    /** MyHandler as on the other portal pages, plus the way back to the lookup. */
    class ConsumerPageInterface extends JavaScriptInterface {

        ConsumerPageInterface() {
            super(HomeActivity.this, webView);
        }

        @Override
        @JavascriptInterface
        public void setResult(String val) {
            if (val.equalsIgnoreCase("physical_card") || val.equalsIgnoreCase("customer_name")) {
                finishAffinity();
                startActivity(MerchantFacingActivity.newIntent(HomeActivity.this, val));
            } else {
                super.setResult(val);
            }
        }
    }

    /** The page's print button hands its receipt text over here. */
    class ReceiptInterface extends ButtonClickJavascriptInterface {

        ReceiptInterface() {
            super(HomeActivity.this);
        }

        @Override
        @JavascriptInterface
        public void onButtonClick(String printData) {
            super.onButtonClick(printData);
            printReceipt(printData);
        }
    }
}
