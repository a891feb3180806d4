// Stand-in for the CodeScanner library's CodeScannerView (com.budiyev.android.codescanner), written for this app's callers.
package com.budiyev.android.codescanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The camera preview area: a FrameLayout holding a full-size SurfaceView that CodeScanner shows
 * the camera preview on. It reads no custom XML attributes.
 */
public class CodeScannerView extends FrameLayout {

    private SurfaceView previewView;

    public CodeScannerView(Context context) {
        super(context);
        init(context);
    }

    public CodeScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        previewView = new SurfaceView(context);
        addView(previewView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    SurfaceView getPreviewView() {
        return previewView;
    }
}
