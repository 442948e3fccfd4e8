/*
 * Checks that a camera preview frame holding a QR code sends the scan screen on to
 * PayByScanActivity with the decoded text. The helper builds an NV21 buffer from a ZXing matrix.
 * The test grants the camera permission, builds the activity and fires the fake surface's
 * callbacks itself, then reads the activity's camera and pushes two frames through its preview
 * callback. A blank frame must start nothing, while the coded frame must start the next screen and
 * finish the scan screen.
 */
package com.tortevex.bagushangcheng.home.PayByScan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tortevex.bagushangcheng.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ScanActivityTest {

    /** A camera preview frame (NV21) showing the QR code of text. */
    private static byte[] frame(String text, int size) throws Exception {
        // The matrix is size by size pixels, so each module pixel maps onto exactly one luma byte
        // of the frame.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        // NV21 is a full luma plane of size*size bytes followed by interleaved chroma at half the
        // size, so 240 gives 57600 + 28800 = 86400 bytes.
        byte[] frame = new byte[size * size * 3 / 2];
        // Filling with 128 first leaves the chroma bytes neutral; the loop below overwrites only
        // the luma plane.
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // Dark modules become luma 0 and light ones 255; matrix.get takes x before y while
                // the frame is row-major, hence y * size + x.
                frame[y * size + x] = (byte) (matrix.get(x, y) ? 0 : 255);
            }
        }
        return frame;
    }

    @Test
    public void decodedMerchantIdGoesToPayByScan() throws Exception {
        // Granted before the activity is built, so its checks of the CAMERA permission see it
        // held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ScanActivity activity = Robolectric.buildActivity(ScanActivity.class).setup().get();
        // Robolectric creates no real surface, so surfaceCreated is fired by hand on every
        // callback the activity registered; mCamera is expected to be set after this.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) activity.findViewById(R.id.sv_scan)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // Read by field name through reflection, so renaming mCamera in ScanActivity breaks this
        // line.
        Camera camera = ReflectionHelpers.getField(activity, "mCamera");
        Camera.Parameters parameters = camera.getParameters();
        // Set to 240 by 240 to match the width, height and byte length of the frames pushed below.
        parameters.setPreviewSize(240, 240);
        camera.setParameters(parameters);

        // An all-zero buffer holds no code, so no activity may be started yet.
        shadowOf(camera).invokePreviewCallback(new byte[240 * 240 * 3 / 2]);
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        shadowOf(camera).invokePreviewCallback(frame("7", 240));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayByScanActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("7", next.getStringExtra("code"));
        assertTrue(activity.isFinishing());
    }
}
