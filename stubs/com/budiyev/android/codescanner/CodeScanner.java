// Stand-in for the CodeScanner library's CodeScanner (com.budiyev.android.codescanner), written for this app's callers:
// android.hardware.Camera preview frames decoded with zxing.
package com.budiyev.android.codescanner;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Reads QR codes with the camera. startPreview() opens the camera chosen by setCamera (0, the
 * back camera, by default) and shows its preview in the CodeScannerView; each preview frame (NV21,
 * sized by the camera's current preview size) is decoded on the preview-callback thread. The first
 * code read goes to the DecodeCallback and decoding then pauses (the preview keeps running) until
 * startPreview() is called again. stopPreview() releases the camera. A camera that cannot be
 * opened is logged and left closed.
 */
public class CodeScanner {

    private static final String TAG = "CodeScanner";

    private final Context context;
    private final SurfaceHolder holder;
    private final MultiFormatReader reader = new MultiFormatReader();

    private int cameraId = 0;
    private Camera camera;
    private DecodeCallback decodeCallback;
    private boolean previewRequested;
    private boolean surfaceReady;
    private volatile boolean decoding;

    private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera cam) {
            decodeFrame(data, cam != null ? cam : camera);
        }
    };

    private final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder surfaceHolder) {
            surfaceReady = true;
            if (camera != null) {
                try {
                    camera.stopPreview();
                    camera.setPreviewDisplay(surfaceHolder);
                    camera.startPreview();
                } catch (IOException | RuntimeException e) {
                    Log.w(TAG, "Cannot show the camera preview", e);
                }
            } else if (previewRequested) {
                openCamera();
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
            // The camera is given back while nothing shows it; it reopens when the surface returns
            // if the preview is still wanted.
            surfaceReady = false;
            releaseCamera();
        }
    };

    public CodeScanner(@NonNull Context context, @NonNull CodeScannerView view) {
        this.context = context;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        reader.setHints(hints);
        holder = view.getPreviewView().getHolder();
        holder.addCallback(surfaceCallback);
        try {
            Surface surface = holder.getSurface();
            surfaceReady = surface != null && surface.isValid();
        } catch (RuntimeException e) {
            surfaceReady = false;
        }
    }

    public void setDecodeCallback(DecodeCallback decodeCallback) {
        this.decodeCallback = decodeCallback;
    }

    /** Chooses the camera by id (0 back, 1 front); an open camera is reopened with the new id. */
    public void setCamera(int cameraId) {
        if (cameraId == this.cameraId) {
            return;
        }
        this.cameraId = cameraId;
        if (camera != null) {
            releaseCamera();
            openCamera();
        }
    }

    public int getCamera() {
        return cameraId;
    }

    /** Opens the camera if needed and (re)starts decoding. */
    public void startPreview() {
        previewRequested = true;
        decoding = true;
        if (camera == null) {
            openCamera();
        }
    }

    /** Stops decoding and releases the camera. */
    public void stopPreview() {
        previewRequested = false;
        decoding = false;
        releaseCamera();
    }

    private void openCamera() {
        Camera opened;
        try {
            opened = Camera.open(cameraId);
        } catch (RuntimeException e) {
            Log.w(TAG, "Cannot open camera " + cameraId, e);
            return;
        }
        if (opened == null) {
            Log.w(TAG, "No camera " + cameraId);
            return;
        }
        camera = opened;
        try {
            configure(opened);
            opened.setPreviewCallback(previewCallback);
            if (surfaceReady) {
                opened.setPreviewDisplay(holder);
            }
            opened.startPreview();
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "Cannot start camera " + cameraId, e);
            releaseCamera();
        }
    }

    private void configure(Camera cam) {
        try {
            Camera.Parameters parameters = cam.getParameters();
            parameters.setPreviewFormat(ImageFormat.NV21);
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null
                    && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            cam.setParameters(parameters);
        } catch (RuntimeException e) {
            Log.w(TAG, "Cannot set camera parameters", e);
        }
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            int degrees = windowManager.getDefaultDisplay().getRotation() * 90;
            int orientation;
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                orientation = (360 - (info.orientation + degrees) % 360) % 360;
            } else {
                orientation = (info.orientation - degrees + 360) % 360;
            }
            cam.setDisplayOrientation(orientation);
        } catch (RuntimeException e) {
            Log.d(TAG, "Camera orientation unknown, preview left unrotated: " + e);
        }
    }

    private void releaseCamera() {
        Camera cam = camera;
        camera = null;
        if (cam == null) {
            return;
        }
        try {
            cam.setPreviewCallback(null);
            cam.stopPreview();
        } catch (RuntimeException e) {
            Log.w(TAG, "Cannot stop camera preview", e);
        } finally {
            cam.release();
        }
    }

    private void decodeFrame(byte[] data, Camera cam) {
        DecodeCallback callback = decodeCallback;
        if (!decoding || callback == null || data == null || cam == null) {
            return;
        }
        Camera.Size size;
        try {
            size = cam.getParameters().getPreviewSize();
        } catch (RuntimeException e) {
            Log.w(TAG, "Cannot read the preview size", e);
            return;
        }
        if (size == null || size.width <= 0 || size.height <= 0
                || data.length < size.width * size.height) {
            return;
        }
        Result result;
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width,
                    size.height, 0, 0, size.width, size.height, false);
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException | RuntimeException e) {
            return;
        } finally {
            reader.reset();
        }
        if (!decoding) {
            return;
        }
        decoding = false;
        callback.onDecoded(result);
    }
}
