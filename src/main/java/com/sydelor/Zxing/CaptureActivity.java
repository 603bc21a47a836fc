/*
 * Opens the camera when the preview surface is created and feeds every preview frame to a ZXing
 * MultiFormatReader. Frames that fail to decode are dropped until one succeeds. On success it
 * shows the text, renders a thumbnail of the frame and writes both into the static result fields
 * of the screen chosen by the "type" extra. It then releases the camera and finishes, so each run
 * produces one result at most.
 */
package com.sydelor.Zxing;

import android.app.Activity;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.widget.TextView;

import com.altalia.hot.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.search.frmain.frmain_ps_accept;

/**
 * Barcode scanner: shows the camera preview and decodes its frames. The text and the frame go to
 * RESULT_MESSAGE and RESULT_BITMAP of the screen named by the "type" extra, then it closes.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
	private Camera camera = null;
	private TextView txtResult;
	/**
	 * Chooses which screen's static fields receive the result. Any other value, including null,
	 * only shows the text before the screen closes.
	 */
	private String strType = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.frmain_scan);
		txtResult = (TextView) findViewById(R.id.txtResult);
		strType = getIntent().getStringExtra("type");
		((SurfaceView) findViewById(R.id.preview_view)).getHolder().addCallback(this);
	}

	public void surfaceCreated(SurfaceHolder holder) {
		try {
			// Opens the default back camera. If opening or preview setup throws, the message goes
			// to txtResult instead of decoding; a camera that did open is still released by
			// closeCamera when the surface goes away.
			camera = Camera.open();
			camera.setPreviewDisplay(holder);
			camera.setPreviewCallback(this);
			camera.startPreview();
		} catch (Exception e) {
			txtResult.setText("相机打开失败:" + e.getMessage());
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		closeCamera();
	}

	private void closeCamera() {
		if (camera != null) {
			// Clearing the callback before stopping ensures no frame reaches onPreviewFrame once
			// the camera is released.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			// Nulling the field makes a second closeCamera call, for example from surfaceDestroyed
			// after a successful decode, a no-op.
			camera = null;
		}
	}

	//解码预览帧(NV21),未识别时等下一帧
	public void onPreviewFrame(byte[] data, Camera c) {
		Camera.Size size = c.getParameters().getPreviewSize();
		// Reads the whole frame with no crop (left 0, top 0, full width and height) and no
		// mirroring. For NV21 the first width*height bytes are the luminance plane, for example
		// 307200 bytes for a 640x480 preview.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0,
				size.width, size.height, false);
		Result result;
		try {
			// A ReaderException covers no barcode found as well as checksum and format errors. In
			// all of these cases the frame is dropped and the next one is tried.
			result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException e) {
			return;
		}
		// The saved bitmap is the source's downscaled grayscale thumbnail, not the full frame.
		Bitmap bmp = Bitmap.createBitmap(source.renderThumbnail(), source.getThumbnailWidth(),
				source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
		txtResult.setText(result.getText());
		if ("IndexActivity".equals(strType)) {
			IndexActivity.RESULT_MESSAGE = result.getText();
			IndexActivity.RESULT_BITMAP = bmp;
		} else if ("frmain_fwry_photo".equals(strType)) {
			frmain_fwry_photo.RESULT_MESSAGE = result.getText();
			frmain_fwry_photo.RESULT_BITMAP = bmp;
		} else if ("frmain_ps_accept".equals(strType)) {
			frmain_ps_accept.RESULT_MESSAGE = result.getText();
			frmain_ps_accept.RESULT_BITMAP = bmp;
		}
		// Releasing the camera before finish stops further frames, so only the first decoded
		// result is stored.
		closeCamera();
		finish();
	}
}
