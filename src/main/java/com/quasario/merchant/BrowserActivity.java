/*
 * Shows a merchant web portal in a WebView, opening it with a POST of the session fields held in
 * UpdateStatistics and bridging the page back to native code. onCreate reads the URL, the title
 * and an optional consumer ID from the intent, configures the WebView and installs a chrome client
 * for alerts and file choosing. It then calls loadUrl, which posts the form body and installs the
 * client that routes links. The page calls back through the MyHandler bridge, whose setResult can
 * force a logout. File choosing spans two methods: onShowFileChooser stores the page's callback
 * and starts a chooser, and onActivityResult answers that callback and clears it.
 */
package com.quasario.merchant;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quasario.merchant.Retrofit.Modals.SignoutData;
import com.quasario.merchant.Util.SharedPrefUtil;
import com.quasario.merchant.Util.UpdateStatistics;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Response;

import timber.log.Timber;

/**
 * As a BaseActivity subclass, networkConnection has already been set through isNetworkcheck by the
 * time this onCreate body runs.
 */
public class BrowserActivity extends BaseActivity {

    @BindView(R.id.web_view)
    WebView webView;

    /**
     * Connectivity as seen once during creation; signoutProcess reads it without checking again.
     */
    boolean networkConnection=false;

    /**
     * Callback of the older single-file chooser, answered in the pre-Lollipop branch of
     * onActivityResult.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * The page's pending chooser callback on Lollipop and later. It is set in onShowFileChooser
     * and set to null after it is answered, so each request gets one answer.
     */
    private ValueCallback<Uri[]> file_path;
    /**
     * The file: URI string of the capture target made for the current chooser. It becomes the
     * result when the returned intent carries no data, as with a camera app that wrote to
     * EXTRA_OUTPUT.
     */
    private String cam_file_data=null;
    private final static int FILECHOOSER_RESULTCODE = 1;
    /**
     * MIME type used only for the documents picker; camera and video capture are offered based on
     * the page's accept types instead.
     */
    private static String file_type = "image/*";
    /**
     * Lets the picker return several items, which then arrive as ClipData in onActivityResult.
     */
    private boolean multiple_files = true;
    /**
     * Request code given to startActivityForResult for the chooser and checked when the chooser
     * returns.
     */
    private static final int file_req_code=1;

    private TextView mTxtHeader;
    private ImageView mImgback;

    /**
     * Intent extra keys; the EXTRA_WEB_URL value is also the address whose host decides which
     * links stay in the WebView.
     */
    public static final String EXTRA_WEB_URL = "web_url";
    public static final String EXTRA_PAGE_TITLE = "page_title";
    public static final String EXTRA_CONSUMER_ID = "consumer_id";

    private static final String TAG = BrowserActivity.class.getSimpleName();

    private String url;
    private String pageTitle;
    private String consumerID = "";

    @Override
    public void isNetworkcheck(boolean isNetworkAvailable) {
        networkConnection=isNetworkAvailable;
    }

    /**
     * Builds the launch intent without a consumer ID, so consumer_id is left out of the posted
     * fields.
     */
    public static Intent newIntent(Context context, String web_url, String page_title) {
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra(EXTRA_WEB_URL, web_url);
        intent.putExtra(EXTRA_PAGE_TITLE, page_title);

        return intent;

    }
    /**
     * Same as above plus a consumer ID, which is posted as consumer_id when it is not empty.
     */
    public static Intent newIntent(Context context, String web_url, String page_title, String consumer_id) {
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra(EXTRA_WEB_URL, web_url);
        intent.putExtra(EXTRA_PAGE_TITLE, page_title);
        intent.putExtra(EXTRA_CONSUMER_ID, consumer_id);

        return intent;

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Lollipop and later answer the array callback from onShowFileChooser; older versions
        // answer the single-Uri callback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Uri[] results = null;

            // A cancelled chooser is still answered with null so the page can open a chooser
            // again.
            if (resultCode == Activity.RESULT_CANCELED) {
                if (requestCode == file_req_code) {
                    if (file_path != null) file_path.onReceiveValue(null);
                    return;
                }
            }

            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == file_req_code) {
                    if (null == file_path) {
                        return;
                    }

                    ClipData clipData;
                    String stringData;
                    // A null intent throws here and is treated the same as an intent with no data.
                    try {
                        clipData = intent.getClipData();
                        stringData = intent.getDataString();
                    } catch (Exception e) {
                        clipData = null;
                        stringData = null;
                    }

                    // Three sources are tried in order. With no data at all, the camera wrote to
                    // the prepared file, so cam_file_data "file:/…/img_x.jpg" becomes the single
                    // Uri. With ClipData, several items were picked. Otherwise the data string is
                    // the one picked Uri.
                    if (clipData == null && stringData == null && cam_file_data != null) {
                        results = new Uri[]{Uri.parse(cam_file_data)};
                    } else {
                        if (clipData != null) { // checking if multiple files selected or not
                            final int numSelectedFiles = clipData.getItemCount();
                            results = new Uri[numSelectedFiles];
                            for (int i = 0; i < clipData.getItemCount(); i++) {
                                results[i] = clipData.getItemAt(i).getUri();
                            }
                        } else {
                            results = new Uri[]{Uri.parse(stringData)};
                        }
                    }
                }
            }
            // The callback gets whatever was gathered, or null if nothing was, and is then dropped
            // so the next chooser starts fresh.
            file_path.onReceiveValue(results);
            file_path = null;
        } else {
            if (requestCode == file_req_code) {
                if (null == mUploadMessage) return;
                // Null when no intent came back or the result was not RESULT_OK.
                Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            }
        }
    }

    @SuppressLint({"SetJavaScriptEnabled", "WrongViewCast"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_browser);

        ButterKnife.bind(this);
        // On API 28 and later, the WebView data folder gets a suffix from the process name; any
        // exception is ignored so the screen still opens.
        if (Build.VERSION.SDK_INT >= 28){
            try{
                WebView.setDataDirectorySuffix(Application.getProcessName());
            } catch (Exception e){
            }
        }

        // url and pageTitle are set only when the intent carries EXTRA_WEB_URL.
        if (getIntent().hasExtra(EXTRA_WEB_URL)) {
            url = getIntent().getStringExtra(EXTRA_WEB_URL);
            pageTitle = getIntent().getStringExtra(EXTRA_PAGE_TITLE);
            System.out.println("url " + url);
        }
        if (getIntent().hasExtra(EXTRA_CONSUMER_ID)) {
            consumerID = getIntent().getStringExtra(EXTRA_CONSUMER_ID);
            System.out.println("EXTRA_CONSUMER_ID " + consumerID);
        }

        WebSettings settings = webView.getSettings();
        // Turns on JavaScript and DOM storage for the portal pages; pinch zoom works while the
        // on-screen zoom buttons stay hidden.
        settings.setDefaultTextEncodingName("utf-8");
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(false);
        settings.setBuiltInZoomControls(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setDisplayZoomControls(false);
        settings.setSupportZoom(true);


        settings.setDefaultTextEncodingName("utf-8");


        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        // This client is replaced by the one that loadUrl installs later in this method.
        webView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

                // Shows the page's alert() text as a native dialog. Confirming the JsResult right
                // away lets the page's script go on without waiting for OK.
                new AlertDialog.Builder(view.getContext())
                        .setMessage(message)
                        .setPositiveButton("OK",new DialogInterface.OnClickListener(){
                            public void onClick(DialogInterface dialog, int which) {
                                // do nothing
                            }
                        })
                        .create()
                        .show();

                result.confirm();
                return true;
            }

            // Android 5.0+ - open file support
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // Returning false leaves the callback unstored, so this attempt yields no files.
                // Permissions requested by file_permission apply to a later attempt.
                if (!file_permission() || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    return false;
                }

                file_path = filePathCallback;

                boolean cameraCapture = false;
                boolean videoCapture = false;
                for (String acceptTypes : fileChooserParams.getAcceptTypes()) {
                    for (String acceptType : acceptTypes.split(", ?+")) { // although it's an array, it still seems to be the whole value; split it out into chunks so that we can detect multiple values
                        switch (acceptType) {
                            case "*/*":
                                cameraCapture = true;
                                videoCapture = true;
                                break;
                            case "image/*":
                                cameraCapture = true;
                                break;
                            case "video/*":
                                videoCapture = true;
                                break;
                        }
                        if (cameraCapture && videoCapture) break; // if we've got both types, we don't need to loop anymore
                    }
                    if (cameraCapture && videoCapture) break;
                }

                // A page that declares no accept types gets both camera and video capture.
                if (fileChooserParams.getAcceptTypes().length == 0) {
                    cameraCapture = true;
                    videoCapture = true;
                }

                Intent contentIntent, imageIntent = null, videoIntent = null, intentArray[];

                if (cameraCapture) {
                    imageIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // A capture intent is kept only when some app handles it and a target file
                    // could be made; otherwise imageIntent is dropped and cam_file_data is
                    // cleared.
                    if (imageIntent.resolveActivity(getPackageManager()) != null) {
                        File file = null;
                        try {
                            file = create_image();
                            imageIntent.putExtra("PhotoPath", cam_file_data);
                        } catch (IOException e) {
                            Log.e(TAG, "Image file creation failed", e);
                        }
                        if (file != null) {
                            // Stored as a file: URI string so onActivityResult can parse it
                            // straight into the result.
                            cam_file_data = "file:" + file.getAbsolutePath();
                            imageIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                        } else {
                            cam_file_data = null;
                            imageIntent = null;
                        }
                    }
                }

                if (videoCapture) {
                    videoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                    if (videoIntent.resolveActivity(getPackageManager()) != null) {
                        File file = null;
                        try {
                            file = create_video();
                        } catch (IOException e) {
                            Log.e(TAG, "Video file creation failed", e);
                        }
                        // With a photo intent, cam_file_data keeps the photo's path; a video comes back as data.
                        if (file == null) {
                            if (imageIntent == null) cam_file_data = null;
                            videoIntent = null;
                        } else {
                            // Without a photo intent, the video file becomes the fallback result
                            // path.
                            if (imageIntent == null) cam_file_data = "file:" + file.getAbsolutePath();
                            videoIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                        }
                    }
                }

                // The documents picker is the chooser's main intent; capture intents sit beside it
                // as initial intents, photo before video.
                contentIntent = new Intent(Intent.ACTION_GET_CONTENT);
                contentIntent.addCategory(Intent.CATEGORY_OPENABLE);
                contentIntent.setType(file_type);
                if (multiple_files) {
                    contentIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                }

                if (imageIntent != null && videoIntent != null) {
                    intentArray = new Intent[] {imageIntent, videoIntent};
                } else if (imageIntent != null) {
                    intentArray = new Intent[] {imageIntent};
                } else if (videoIntent != null) {
                    intentArray = new Intent[] {videoIntent};
                } else {
                    intentArray = new Intent[0];
                }

                Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
                chooserIntent.putExtra(Intent.EXTRA_INTENT, contentIntent);
                chooserIntent.putExtra(Intent.EXTRA_TITLE, "File chooser");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
                // The result comes back to onActivityResult under file_req_code, where file_path
                // is answered.
                startActivityForResult(chooserIntent, file_req_code);
                return true;
            }

        });


        // The page loads only after the chrome client is set, and loadUrl replaces the
        // WebViewClient installed above.
        loadUrl();

        // Exposes JavaScriptInterface to the page as "MyHandler".
        webView.addJavascriptInterface(new JavaScriptInterface(this,webView), "MyHandler");

         if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            // Remote debugging of page content is on only when the installed app is marked
            // debuggable.
            WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
         } else {
            // Below KitKat, the page's enable() function is run instead.
            webView.loadUrl("javascript:enable();");
         }

    }
    /**
     * The countdown lasts 10 seconds and ticks every second.
     */
    private static final int INTERVAL = 1000;
    private static final int COUNT_DOWN_TIMER = 10000;
    private CountDownTimer timer;
    /**
     * If set, the next tick ends the countdown early; onFinish sets it once the 10 seconds run
     * out.
     */
    private boolean taskCompleted;

    private void startTimer(){
        timer = new CountDownTimer(COUNT_DOWN_TIMER, INTERVAL) {
            @Override
            public void onTick(long l) {
                // Each tick logs the remaining milliseconds and then checks taskCompleted.
                Timber.d("tick: %s", String.valueOf(l));
                if(taskCompleted){
                    Timber.d("task completed");
                    timer.cancel();
                }
            }

            @Override
            public void onFinish() {
                Timber.d("countdown completed");
                if(!taskCompleted){
                    taskCompleted = true;
                }
            }
        }.start();
    }

    private void loadUrl() {
        // The body is key=value pairs joined by &, posted as a form, such as
        // outlet_id=12&device_type=…&merchant_lang_id=1. consumer_id is added only when
        // QuasarioMerchant.checkEmptyNullNone finds consumerID not empty, and extraPostData() goes
        // last.
        String postData = url;
        String str= "outlet_id="+UpdateStatistics.outlet_id;
        str = str + "&device_type="+UpdateStatistics.iOS_Merchant_CurrentDeviceType;
        str =str+ "&software_version="+(String.valueOf(UpdateStatistics.APP_VERSION).trim());
        str =str+ "&merchant_id="+UpdateStatistics.merchant_id;
        str =str+ "&country_index="+UpdateStatistics.MERCHANT_COUNTRY_INDEX;
        str =str+ "&device_token="+ UpdateStatistics.MERCHANT_DEVICE_TOKEN;
        str =str+ "&device_name="+UpdateStatistics.iOS_currentDeviceName;
        str =str+ "&staff_id="+UpdateStatistics.staff_id;
        str =str+ "&merchant_lang_id="+UpdateStatistics.SELECTEDLANGUAGE_ID;
        if(!QuasarioMerchant.checkEmptyNullNone(consumerID)) {
            str = str + "&consumer_id=" + consumerID;
        }
        str = str + extraPostData();
        postData = str;

        System.out.println("postData "+postData);

        // postUrl sends these UTF-8 bytes as the request body; the same url is both the target and
        // the reference host for link routing.
        byte[] postDatas = postData.getBytes(Charset.forName("UTF-8"));
        webView.postUrl(url, postDatas);
        // Installed right after postUrl, on the same thread, so this load already reports to this
        // client.
        webView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                Timber.d("status/title: %s", view.getTitle()+ " url "+url);
                // A page titled "back to native", in any letter case, closes this screen.
                if(view.getTitle().equalsIgnoreCase("back to native")) {
                    finish();
                }
            }

            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only the portal's own host loads here, beside MyHandler; other sites open in the browser.
                if ((url.startsWith("http") || url.startsWith("https")) && Uri.parse(BrowserActivity.this.url).getHost().equalsIgnoreCase(Uri.parse(url).getHost())) {

                    // Loading in the same view keeps the page in this WebView, and returning true
                    // stops the default load.
                    view.loadUrl(url);
                } else if (url.startsWith("http")) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } else if (url.startsWith("intent")) {
                    try {
                        // intent: URIs are not launched. Only their browser_fallback_url is loaded
                        // here; without one, or when the URI fails to parse, the return true below
                        // simply drops the link.
                        final Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        final String fallbackUrl = intent.getStringExtra("browser_fallback_url");
                        if (fallbackUrl != null) {
                            webView.loadUrl(fallbackUrl);
                            return true;
                        }
                    } catch (URISyntaxException ignored) {
                    }

                } else if (url.startsWith("mailto:") || url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                } else {
                    // Any other scheme stops the load and steps back so the view does not stay on
                    // a page it cannot show.
                    webView.stopLoading();
                    webView.goBack();
                    Toast.makeText(BrowserActivity.this, "Unknown Link, unable to handle", Toast.LENGTH_SHORT).show();

                }
                // Returning true means this method handles every link itself, so the WebView never
                // loads a URL on its own.
                return true;
            }

        });


    }


    /** Fields that a page opened through a subclass posts after the session fields; none here. */
    protected String extraPostData() {
        // The text is appended right after the last fixed field, so an override must start with
        // "&", as in "&order_id=7".
        return "";
    }

    public void changeText(String strText){
        Log.v("mylog", "changeText is called");
        // strText must not contain a single quote, since it is placed inside a single-quoted
        // JavaScript string that sets the HTML of the element with id test1.
        webView.loadUrl("javascript:"+"document.getElementById('test1').innerHTML = '<strong>"+ strText +"</strong>'");
    }

    /*
    Evaluates addSomething(param1, param2) in the page and hands the result
    to MyHandler.setResult.
     */
    public void callJavaScriptFunctionAndGetResultBack(int param1, int param2){
        Log.v("mylog", "MainActivity.callJavascriptFunction is called");
        // The returned value reaches JavaScriptInterface.setResult, which acts only on
        // "force_logout".
        webView.loadUrl("javascript:window.MyHandler.setResult( addSomething("+param1+","+param2+") )");
    }

    public void javascriptCallFinished(String val){
        // Shows the value from the page in a toast.
        Log.v("mylog", "MainActivity.javascriptCallFinished is called : " + val);
        Toast toast = Toast.makeText(this, "Callback got val: "+ val,5);
        toast.show();

        runOnUiThread(new Runnable() {

            public void run() {
            }
        });
    }

    private void showAlert(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // setCancelable(false) means only the OK button closes the dialog.
        builder.setMessage(message).setCancelable(false).setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss());
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // The message and button views can be looked up only after show(), so the font is set
        // afterwards.
        TextView messageView = (TextView) alertDialog.findViewById(android.R.id.message);
        Button okButton = (Button) alertDialog.findViewById(android.R.id.button1);
        messageView.setTypeface(QuasarioMerchant.FONTREGULAR);
        okButton.setTypeface(QuasarioMerchant.FONTREGULAR);
    }


    /**
     * Shows a short toast whenever a page load fails in a WebView that has this client set.
     */
    public class Callback extends WebViewClient {

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Toast.makeText(getApplicationContext(), "Failed loading app!", Toast.LENGTH_SHORT).show();
        }

    }


    /*
    JavaScriptInterface implements interface to be used by JavaScript
     */
    public class JavaScriptInterface {
        /**
         * Held for page-side use; setResult acts through the enclosing BrowserActivity instead.
         */
        protected Activity parentActivity;
        protected WebView mWebView;

        public JavaScriptInterface(Activity objActivity, WebView parentWebView) {
            parentActivity = objActivity;
            this.mWebView = parentWebView;
        }

        @JavascriptInterface
        public void calcSomething(int param1, int param2) {
        }

        //This method is callable by Javascript. parameter val will be passed from Javascript.
        @JavascriptInterface
        public void setResult(String val){
            Log.v("mylog", "JavaScriptHandler.setResult is called : " + val);

            // Only "force_logout", in any letter case, is acted on. It takes the same steps as a
            // confirmed sign-out: merchant and staff IDs become "0", the stored login flag is
            // cleared, every activity of the task closes and the login screen opens.
            if(val.equalsIgnoreCase("force_logout")) {
                UpdateStatistics.merchant_id="0";
                UpdateStatistics.staff_id="0";
                UpdateStatistics.updateOnMerchantLogout();
                SharedPrefUtil.setIsLogin(BrowserActivity.this, false);
                finishAffinity();
                startActivity(LoginActivity.newIntent(BrowserActivity.this));
            }
        }

        //This method is callable by Javascript. parameter val will be passed from Javascript.
        @JavascriptInterface
        public String modifyString(String val){
            Log.v("mylog modify", "JavaScriptHandler.setResult is called : " + val);

            // For example, "abc" returns "abc from Java side" to the calling script.
            return val + " from Java side";
        }
    } //end class JavaScriptInterface

    /**
     * Bridge object that only logs the text passed to onButtonClick; a page can call it only once
     * it is registered with addJavascriptInterface.
     */
    public class ButtonClickJavascriptInterface{

        Context mContext;

        /** Instantiate the interface and set the context */
        ButtonClickJavascriptInterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public void onButtonClick(final String printData) {
            System.out.println("printData "+ printData);
        }

    }

    void signoutProcess(){
        // networkConnection holds the state seen at creation, so a connection lost later shows up
        // only when the request fails.
        if(!networkConnection){
            int length=Snackbar.LENGTH_LONG;
            Snackbar snack=Snackbar.make(getWindow().getDecorView().getRootView(), getNewtorkMessage(networkConnection), length);
            snack.show();

        }else {
        // Sends the sign-out with an empty string as the third argument and the session fields
        // from UpdateStatistics.
        Call<SignoutData> signoutDataCall = QuasarioMerchant.services.MerchantSignout(UpdateStatistics.iOS_Merchant_CurrentDeviceType,
                UpdateStatistics.MERCHANT_DEVICE_TOKEN, "", UpdateStatistics.APP_VERSION, UpdateStatistics.staff_id,
                UpdateStatistics.outlet_id, UpdateStatistics.SELECTEDLANGUAGE);
        signoutDataCall.enqueue(new retrofit2.Callback<SignoutData>() {
            @Override
            public void onResponse(Call<SignoutData> call, Response<SignoutData> response) {
                System.out.println("sever response " + response.code());
                System.out.println("sever response 1 " + response.body());
                // Only HTTP 200 is handled, and other codes get no alert. A status of "True", in
                // any letter case, logs out locally; any other status asks the user to try again.
                if (response.code() == 200) {
                    String status = response.body().getStatus();
                    if (status.equalsIgnoreCase("True")) {
                        UpdateStatistics.merchant_id="0";
                        UpdateStatistics.staff_id="0";
                        UpdateStatistics.updateOnMerchantLogout();
                        SharedPrefUtil.setIsLogin(BrowserActivity.this, false);
                        // finishAffinity closes every activity in the task before the login screen
                        // starts, so back cannot return to the portal.
                        finishAffinity();
                        startActivity(LoginActivity.newIntent(BrowserActivity.this));
                    } else {
                        showAlert(getString(R.string.try_again));
                    }
                }
            }

            @Override
            public void onFailure(Call<SignoutData> call, Throwable t) {
                // Network errors and response conversion errors show the same retry alert.
                showAlert(getString(R.string.try_again));
            }
        });
    }
    }

    @Override
    public void onBackPressed(){
        // super finishes this screen, then gotoHome clears the task and opens the merchant home,
        // so back goes there instead of through the WebView's history.
        super.onBackPressed();
        gotoHome();
    }

    private void gotoHome(){
        finishAffinity();
        startActivity(MerchantFacingActivity.newIntent(BrowserActivity.this));
    }
    //below are image and file functions
    public boolean file_permission() {
        // API 23 and later need both storage and camera permissions. If either is missing, both
        // are requested under request code 1 and false is returned for this attempt.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 1);
            return false;
        } else
            return true;
    }

    private File create_image() throws IOException {
        // createTempFile adds random digits after the prefix, so names stay unique even within one
        // second, giving img_<yyyyMMdd_HHmmss>_<digits>.jpg in the public Pictures folder.
        @SuppressLint("SimpleDateFormat") String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String file_name = "img_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        return File.createTempFile(file_name, ".jpg", storageDir);
    }

    private File create_video() throws IOException {
        // Uses the same naming scheme as create_image, with prefix file_ and suffix .3gp, in the
        // same public Pictures folder.
        @SuppressLint("SimpleDateFormat") String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String file_name = "file_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        return File.createTempFile(file_name, ".3gp", storageDir);
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


}
