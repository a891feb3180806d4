/*
 * Robolectric WebView shadow, installed by PortalPageTest's @Config, that stores the target of the
 * last postUrl call and its body decoded as UTF-8, and answers getTitle with whatever title a test
 * assigns.
 */
package com.quasario.merchant;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.nio.charset.StandardCharsets;

/** ShadowWebView records nothing for postUrl and answers getTitle with the last loaded url. */
@Implements(WebView.class)
public class PostRecordingWebView extends ShadowWebView {
    String postedUrl;
    String postedData;
    String title;

    @Implementation
    protected void postUrl(String url, byte[] postData) {
        postedUrl = url;
        postedData = new String(postData, StandardCharsets.UTF_8);
    }

    @Implementation
    @Override
    protected String getTitle() {
        return title;
    }
}
