/*
 * Starts a Baidu location client that refreshes the longitude and latitude views every five
 * seconds while the screen is open. It takes a photo with the camera app into a fixed file.
 * Submitting requires a returned photo. After confirmation, the scaled photo, type, memo, staff
 * number and the text of the two location views go to UpLoadImages_kaoqin, and the reply or error
 * message is shown in a toast. onDestroy stops the location client.
 */
package com.search.frmain;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.altalia.hot.R;
import com.search.AppPublic;
import com.search.ExitApp;

import java.io.File;

/**
 * Attendance: a type, a memo, the current location and a photo, sent together with
 * UpLoadImages_kaoqin.
 */
public class frmain_kaoqin extends Activity {
	private Spinner spinner;
	private EditText edtmemo;
	private TextView tvjd;
	private TextView tvwd;
	private ImageView imageView;
	/**
	 * Empty until the camera returns a result; the submit button refuses to send while it is
	 * empty.
	 */
	private String Get_filename = "";
	/**
	 * 0 is the same value as Activity.RESULT_CANCELED, which onActivityResult compares against.
	 */
	public static final int NONE = 0;
	public static final int PHOTOGRAPH = 1;// 拍照
	public LocationClient mLocationClient = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frmain_kaoqin);
		ExitApp.getInstance().addActivity(this);

		spinner = (Spinner) findViewById(R.id.wxgl_kaoqin_type);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
				getResources().getStringArray(R.array.wxgl_kaoqin_type));
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		edtmemo = (EditText) findViewById(R.id.wxgl_kaoqin_memo);
		tvjd = (TextView) findViewById(R.id.wxgl_kaoqin_jd);
		tvwd = (TextView) findViewById(R.id.wxgl_kaoqin_wd);
		imageView = (ImageView) findViewById(R.id.imageID_kaoqin);

		// 百度定位服务
		mLocationClient = new LocationClient(this);
		mLocationClient.setAK("YOUR_BAIDU_AK");
		mLocationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				if (location == null) {
					return;
				}
				// tvjd takes the longitude and tvwd the latitude. Both are sent as text, so before
				// the first location arrives they hold whatever the layout set.
				tvjd.setText(String.valueOf(location.getLongitude()));
				tvwd.setText(String.valueOf(location.getLatitude()));
			}

			@Override
			public void onReceivePoi(BDLocation poiLocation) {
			}
		});
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开gps
		option.setCoorType("bd09ll"); // 百度经纬度
		option.setScanSpan(5000); // 每5秒定位一次
		mLocationClient.setLocOption(option);
		mLocationClient.start();
	}

	//拍照时相机写入的文件
	private File photoFile() {
		// The name is fixed, so each new photo overwrites the previous one.
		return AppPublic.PhotoFile("temp_kaoqin.jpg");
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_kaoqin_02: // 拍照
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// With EXTRA_OUTPUT the camera writes to that file. The path is later rebuilt from
			// photoFile instead of being read from the returned intent.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile()));
			startActivityForResult(intent, PHOTOGRAPH);
			break;
		case R.id.btn_kaoqin_03: // 提交
			if (Get_filename.length() == 0) {
				Toast.makeText(this, "请先拍照...", Toast.LENGTH_LONG).show();
				break;
			}
			DialogInterface.OnClickListener lsn = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					if (which != DialogInterface.BUTTON_NEGATIVE) {
						String r;
						try {
							// Passing true scales the photo by Login_Pic_Zoom; any failure,
							// including a missing file, becomes r through the catch.
							r = new webservice_wddm_fwry().UpLoadImages_kaoqin(AppPublic.FileToBase64(Get_filename, true),
									new File(Get_filename).getName(), spinner.getSelectedItem().toString(),
									edtmemo.getText().toString(), AppPublic.Login_UserYGBH,
									tvjd.getText().toString(), tvwd.getText().toString());
						} catch (Exception e) {
							r = e.getMessage();
						}
						Toast.makeText(frmain_kaoqin.this, "考勤提交:" + r, Toast.LENGTH_LONG).show();
					}
				}
			};
			new AlertDialog.Builder(this).setMessage("是否提交当前考勤信息?")
					.setPositiveButton("\t提交\t", lsn).setNegativeButton("\t取消 \t", lsn)
					.create().show();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result from the camera request other than cancelled is taken as a new photo.
		if (resultCode != NONE && requestCode == PHOTOGRAPH) {
			Get_filename = photoFile().getPath();
			try {
				// Clearing first forces a reload, since the URI is the same each time.
				imageView.setImageBitmap(null);
				imageView.setImageURI(Uri.fromFile(new File(Get_filename)));
			} catch (Exception e) {
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroy() {
		// 退出时销毁定位
		mLocationClient.stop();
		super.onDestroy();
	}
}
