package com.quasario.merchant;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.quasario.merchant.Retrofit.Modals.SigninData;
import com.quasario.merchant.Util.SharedPrefUtil;
import com.quasario.merchant.Util.UpdateStatistics;
import com.quasario.merchant.server.MerchantServer;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers: the merchant server stand-in on loopback (start it in @BeforeClass, before the
 * application reads merchant.base.url), waiting for its answers, a signed-in terminal and a camera.
 */
final class TestBackend {

    private TestBackend() {
    }

    /** A fresh server for one test class (a @ClassRule); the apps built meanwhile talk to it. */
    static ExternalResource server() {
        return new ExternalResource() {
            private MerchantServer server;

            @Override
            protected void before() {
                server = MerchantServer.start(0);
                System.setProperty("merchant.base.url", server.baseUrl());
            }

            @Override
            protected void after() {
                server.stop();
            }
        };
    }

    /** Runs the main looper until the condition holds (server answers arrive on other threads). */
    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Types the password into the open password dialog and confirms it. */
    static void enterPassword(String password) {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.getCustomView().findViewById(R.id.et_staff_code)).setText(password);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs the terminal in on the server and stores the session the way LoginActivity does. */
    static void signIn(String terminalId, String password) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SigninData data = QuasarioMerchant.services.MerchantSignin("", "", "", "", terminalId, password, "1", "English")
                .execute().body();
        assertEquals("True", data.getStatus());
        SharedPrefUtil.setIsLogin(context, true);
        SharedPrefUtil.setMerchantPassword(context, password);
        SharedPrefUtil.setMerchantNewUserId(context, data.getMerchantId());
        SharedPrefUtil.setOutletId(context, data.getOutletId());
        SharedPrefUtil.setStafftId(context, data.getStaffId());
        SharedPrefUtil.setUserId(context, terminalId);
        UpdateStatistics.outlet_id = data.getOutletId();
        UpdateStatistics.staff_id = data.getStaffId();
    }

    /** QRCodeReaderView needs a camera to be built. */
    static void addCamera() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);
    }

    /** Shows a QR code of text to the camera of the activity's CodeScanner as one NV21 preview frame. */
    static void showQr(Activity activity, String text) throws Exception {
        int size = 240;
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        byte[] frame = new byte[size * size * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                frame[y * size + x] = (byte) (matrix.get(x, y) ? 0 : 255);
            }
        }
        Object scanner = ReflectionHelpers.getField(activity, "mCodeScanner");
        Camera camera = ReflectionHelpers.getField(scanner, "camera");
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(size, size);
        camera.setParameters(parameters);
        shadowOf(camera).invokePreviewCallback(frame);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
