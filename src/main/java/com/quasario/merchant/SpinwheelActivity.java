/*
 * Screen that offers two ways to find a member: scanning, which opens the scanner screen, or
 * searching, which opens a web page in the in-app browser. onCreate sets the layout, binds the
 * views, applies the regular font and wires the close, search and scan buttons.
 */
package com.quasario.merchant;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quasario.merchant.Util.ConnectionUtil;
import com.quasario.merchant.Util.TypefaceUtility;

public class SpinwheelActivity extends BaseActivity {
    @BindView(R.id.main_Layout)
    RelativeLayout mainLayout;
    @BindView(R.id.scan_member_bttn)
    Button scanMemberBttn;
    @BindView(R.id.search_member_bttn)
    Button searchMemberBttn;
    @BindView(R.id.close_image)
    ImageView closeImage;

    /**
     * Callers build the start intent here instead of naming the class themselves.
     */
    public static Intent newIntent(Context context) {

        return new Intent(context, SpinwheelActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spinwheel);
        // Binding must follow setContentView, because the views it looks up exist only after the
        // layout is set.
        ButterKnife.bind(this);
        TypefaceUtility.SetTypefaceOfView(mainLayout,
                Typeface.createFromAsset(getAssets(), QuasarioMerchant.REGULAR_FONT));

        closeImage.setOnClickListener(view -> {
            finish();
        });

        searchMemberBttn.setOnClickListener(view -> {
            openBrowser("https://brands.loyalty.example/main/MtaNewversion4/SearchSpinMemberMobileEmail"
                    , getString(R.string.search_member));
        });

        scanMemberBttn.setOnClickListener(view -> {
            gotoScannerPage();
        });
    }

    /**
     * Only opens the page when a connection is present; this screen is finished first, so going
     * back from the browser skips it. Offline, a short toast is shown and the screen stays.
     */
    private void openBrowser(String url, String pageName) {
        if (ConnectionUtil.isInternetConnected(this)) {
            finish();
            startActivity(BrowserActivity.newIntent(this, url, pageName));

        } else {
            showShortToast(getString(R.string.no_internet_connection));
        }
    }

    /**
     * Unlike the search path, this does not finish the screen, so going back from the scanner
     * returns here.
     */
    private void gotoScannerPage() {
        startActivity(ScannerActivity.newIntent(this));
    }

    private void showShortToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }


    @Override
    public void isNetworkcheck(boolean isConnected) {

    }
}
