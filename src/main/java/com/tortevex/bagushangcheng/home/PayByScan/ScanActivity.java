/*
 * Scans a QR code from the camera preview and hands its text to PayByScanActivity. The camera
 * opens only when permission is granted, the preview surface exists and no camera is open yet.
 * startCamera is called from the permission result, surfaceCreated and onResume, so whichever
 * comes last succeeds. onPause and surfaceDestroyed release the camera, and each preview frame is
 * decoded by the shared QRCodeReader until one yields a result.
 */
package com.tortevex.bagushangcheng.home.PayByScan;

import android.Manifest;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.general.base.BaseActivity;
import com.tortevex.bagushangcheng.general.utils.CommonUtils;
import com.tortevex.bagushangcheng.general.utils.ToastUtil;
import com.tortevex.bagushangcheng.general.widget.TitleLayout;

import java.io.IOException;

/**
 * 扫描商家二维码：相机预览的每一帧交给zxing识别，识别出商家id后打开扫码支付
 */
public class ScanActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	private Camera mCamera;
	private SurfaceHolder mHolder;
	private final QRCodeReader mReader = new QRCodeReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scan);
		TitleLayout titleLayout = (TitleLayout) findViewById(R.id.title);
		titleLayout.setTitle("扫一扫");
		titleLayout.getRightView().setVisibility(View.GONE);
		((SurfaceView) findViewById(R.id.sv_scan)).getHolder().addCallback(this);
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			// Request code 1 is not checked in the result, so any grant result is treated as the
			// camera answer.
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// An empty grantResults, as when the request is cancelled, counts as a denial and closes
		// the screen.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			startCamera();
		} else {
			ToastUtil.toastShow(this, "请允许使用相机");
			finish();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		mHolder = holder;
		startCamera();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Cleared first so that a later startCamera from onResume does not bind to a destroyed
		// surface.
		mHolder = null;
		stopCamera();
	}

	private void startCamera() {
		if (mCamera != null || mHolder == null
				|| ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			return;
		}
		try {
			// Camera.open() returns null when there is no back camera. The next call then throws a
			// NullPointerException, which is caught as a RuntimeException and reported like any
			// other open failure.
			mCamera = Camera.open();
			mCamera.setPreviewDisplay(mHolder);
			mCamera.setPreviewCallback(this);
			mCamera.startPreview();
		} catch (IOException | RuntimeException e) {
			ToastUtil.toastShow(this, "无法打开相机");
			finish();
		}
	}

	private void stopCamera() {
		if (mCamera != null) {
			// The preview callback is removed before release so that no frame reaches
			// onPreviewFrame for a released camera. Resetting mCamera lets startCamera open it
			// again.
			mCamera.setPreviewCallback(null);
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		stopCamera();
	}

	@Override
	protected void onResume() {
		super.onResume();
		startCamera();
	}

	/** 预览帧为NV21，前width*height字节即亮度 */
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		Camera.Size size = camera.getParameters().getPreviewSize();
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
				0, 0, size.width, size.height, false);
		try {
			Result result = mReader.decode(new BinaryBitmap(new HybridBinarizer(source)));
			// The camera stops before the next screen starts, so no later frame decodes the code a
			// second time.
			stopCamera();
			Bundle bundle = new Bundle();
			bundle.putString("code", result.getText());
			CommonUtils.toIntent(this, PayByScanActivity.class, bundle, -1);
			finish();
		} catch (NotFoundException | ChecksumException | FormatException e) {
			// 这一帧没有可识别的二维码，等下一帧
		}
	}
}
