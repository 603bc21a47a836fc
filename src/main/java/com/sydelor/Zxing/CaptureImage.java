/*
 * Runs its own camera preview on a SurfaceView, with buttons to shoot, focus or go back. The
 * camera is opened when the surface is created and released when it is destroyed. Every button
 * that uses the camera checks it for null first, so a failed open makes them do nothing. The
 * shutter's JPEG callback saves the picture and closes the screen, returning no result intent.
 */
package com.sydelor.Zxing;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.altalia.hot.R;
import com.search.AppPublic;

/**
 * Own camera screen: shows the preview and, on the shutter, saves the picture as
 * AppPublic.Login_photo_cust_file and reports its path in AppPublic.Login_photo_cust_path.
 */
public class CaptureImage extends Activity implements SurfaceHolder.Callback, Camera.PictureCallback {
	private Camera camera = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.captureimage);
		((SurfaceView) findViewById(R.id.mSurfaceView)).getHolder().addCallback(this);
	}

	public void surfaceCreated(SurfaceHolder holder) {
		try {
			camera = Camera.open();
			camera.setPreviewDisplay(holder);
			// No preview callback is set, so frames are only displayed.
			camera.startPreview();
		} catch (Exception e) {
			Toast.makeText(this, "相机打开失败:" + e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myButton: // 拍照
			if (camera != null) {
				// Only the JPEG callback is given, so onPictureTaken receives compressed JPEG
				// bytes.
				camera.takePicture(null, null, this);
			}
			break;
		case R.id.myButton1: // 对焦
			if (camera != null) {
				// Passing null ignores the focus result; focusing does not trigger a picture.
				camera.autoFocus(null);
			}
			break;
		case R.id.myButton2: // 返回
			finish();
			break;
		}
	}

	//保存照片并返回
	public void onPictureTaken(byte[] data, Camera c) {
		// Decodes the JPEG into a bitmap and saves it under Login_photo_cust_file. Whatever
		// BitmapToSave returns becomes the path other code reads.
		AppPublic.Login_photo_cust_path = AppPublic.BitmapToSave(AppPublic.Login_photo_cust_file,
				BitmapFactory.decodeByteArray(data, 0, data.length));
		finish();
	}
}
