// Stand-in for the CodeScanner library's DecodeCallback (com.budiyev.android.codescanner), written for this app's callers.
package com.budiyev.android.codescanner;

import android.support.annotation.NonNull;

import com.google.zxing.Result;

/**
 * Told the code read from the camera; called on the camera's preview-callback thread.
 */
public interface DecodeCallback {
    void onDecoded(@NonNull Result result);
}
