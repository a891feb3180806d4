// Stand-in for the CodeScanner library's CodeScanner (com.budiyev.android.codescanner), written for this app's callers:
// android.hardware.Camera preview frames decoded with zxing.
package com.budiyev.android.codescanner;

import android.content.Context;
import android.hardware.Camera;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.SurfaceHolder;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

/**
 * Reads QR codes with the camera. startPreview() opens the camera chosen by setCamera (0, the
 * back camera, by default) and shows its preview in the CodeScannerView; each preview frame (NV21,
 * of the camera's preview size) is decoded on the preview-callback thread. The first code read
 * goes to the DecodeCallback and decoding then pauses until startPreview() is called again.
 * stopPreview() releases the camera. A camera that cannot be opened is logged and left closed.
 */
public class CodeScanner {

    private static final String TAG = "CodeScanner";

    private final SurfaceHolder holder;
    private final QRCodeReader reader = new QRCodeReader();
    private int cameraId;
    private Camera camera;
    private DecodeCallback decodeCallback;
    private volatile boolean decoding;

    public CodeScanner(@NonNull Context context, @NonNull CodeScannerView view) {
        holder = view.getPreviewView().getHolder();
        holder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                if (camera != null) {
                    showPreview();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
            }
        });
    }

    public void setDecodeCallback(DecodeCallback decodeCallback) {
        this.decodeCallback = decodeCallback;
    }

    /** Chooses the camera by id (0 back, 1 front); an open camera is reopened with the new id. */
    public void setCamera(int cameraId) {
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
        decoding = true;
        if (camera == null) {
            openCamera();
        }
    }

    /** Stops decoding and releases the camera. */
    public void stopPreview() {
        decoding = false;
        releaseCamera();
    }

    /** Stops decoding and releases the camera; startPreview() opens it again. */
    public void releaseResources() {
        stopPreview();
    }

    private void openCamera() {
        try {
            camera = Camera.open(cameraId);
        } catch (RuntimeException e) {
            Log.w(TAG, "Cannot open camera " + cameraId, e);
            return;
        }
        camera.setPreviewCallback((data, cam) -> decode(data, cam));
        showPreview();
    }

    private void showPreview() {
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            Log.w(TAG, "Cannot show the camera preview", e);
        }
        camera.startPreview();
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void decode(byte[] data, Camera cam) {
        if (!decoding || decodeCallback == null) {
            return;
        }
        Camera.Size size = cam.getParameters().getPreviewSize();
        try {
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(
                    data, size.width, size.height, 0, 0, size.width, size.height, false))));
            decoding = false;
            decodeCallback.onDecoded(result);
        } catch (ReaderException e) {
            // no code in this frame
        } finally {
            reader.reset();
        }
    }
}
