/*
 * Screen for confirming delivery of the document in the "djh" extra. It loads delivery info, which
 * decides what is displayed and whether submitting is allowed. It keeps the current longitude and
 * latitude from the Baidu location client in two text views, and lets the user take a photo or
 * start the code scanner. Confirming sends the chosen delivery type, notes, code and coordinates.
 * On an "OK" reply any photo is uploaded, result 6 with accept=yes is returned and the screen
 * closes. The click handlers save the code field into the static RESULT_MESSAGE before leaving,
 * and onResume copies it back.
 */
package com.search.frmain;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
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
import com.sydelor.Zxing.CaptureActivity;
import com.search.AppPublic;

import java.io.File;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class frmain_ps_accept extends Activity {
	private Spinner spinner;
	private ArrayAdapter<String> adapter;
	private EditText edt_dhqk;
	private EditText edt_dhwym;
	private String s_xh = "";
	private String s_type = "NEW";
	private Button btn;
	TextView et;
	TextView tvjd;
	TextView tvwd;
	private String[] s_info;
	private String s_djh = "";
	private String s_dqlc="";
	private String s_bz = "";
	public static final String IMAGE_UNSPECIFIED = "image/*";
	/**
	 * NONE also serves as the result code that onActivityResult ignores; it equals
	 * Activity.RESULT_CANCELED, which is 0.
	 */
	public static final int NONE = 0;
	public static final int PHOTOGRAPH = 1;// 拍照
	public static final int PHOTOZOOM = 2; // 缩放
	public static final int PHOTORESULT = 3;// 结果
	private String strType = "";
	/**
	 * Static, so it outlives this activity instance and keeps the code field's text while the
	 * camera or scanner is in front.
	 */
	public static String RESULT_MESSAGE = "";
	public static Bitmap RESULT_BITMAP = null;
	/**
	 * Stays at the initial "" literal until a photo is taken or picked. Submit uploads a photo
	 * only when this has been replaced by a real path.
	 */
	public String Get_filename = "";
	ImageView imageView = null;
	double lon,lat;
	public LocationClient mLocationClient = null;

	/**
	 * Created with the activity and registered on the location client in onCreate.
	 */
	public MyLocationListenner_ps myListener = new MyLocationListenner_ps();

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frmain_ps_accept);

		spinner = (Spinner) findViewById(R.id.wxgl_peisong_type);
		adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, getResources()
						.getStringArray(R.array.wxgl_peisong_type));
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		edt_dhqk = (EditText) findViewById(R.id.wxgl_peisong_memo);
		edt_dhwym = (EditText) findViewById(R.id.wxgl_peisong_snjh);
		et = (TextView) findViewById(R.id.ps_accept_list);
		btn = (Button) findViewById(R.id.btn_peisong_accept);
		tvjd = (TextView) findViewById(R.id.wxgl_peisong_jd);
		tvwd = (TextView) findViewById(R.id.wxgl_peisong_wd);		
		imageView = (ImageView) this.findViewById(R.id.imageID_peisong);	
		// Reset on every creation, because the static field could still hold text from an earlier
		// instance of this screen.
		RESULT_MESSAGE = "";
		edt_dhwym.setText(RESULT_MESSAGE);
		// 从其他activity提取出变量值
		try {
			// Missing extras throw here and lead to the catch below, which disables submitting.
			Bundle b = getIntent().getExtras();
			s_djh = b.getString("djh");
			s_bz = b.getString("bz");

			try {
				showResult();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			}

		} catch (Exception e) {
			btn.setEnabled(false);
		}
		// 百度定位服务
		mLocationClient = new LocationClient(this);
		 mLocationClient.setAK("YOUR_BAIDU_AK");
		mLocationClient.registerLocationListener(myListener); // 注册监听函数
		setLocationOption();
		// Location updates keep arriving, at the 5000 ms interval set in setLocationOption, until
		// onDestroy stops the client.
		mLocationClient.start();
	}

	public void onClick_Photo(View v) {
		RESULT_MESSAGE = edt_dhwym.getText().toString();
		// 调用系统的拍照功能
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 指定调用相机拍照后照片的储存路径

		if (AppPublic.ExistSDCard()) {
			// The camera writes the photo to temp.jpg on external storage when a card is present,
			// and otherwise in the download cache directory. onActivityResult rebuilds the same
			// path, so both places must choose the directory the same way.
			intent.putExtra(
					MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(Environment
							.getExternalStorageDirectory(), "temp.jpg")));
			System.out.println("=============" + Environment.getExternalStorageDirectory()); 
		} else {
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
					Environment.getDownloadCacheDirectory(), "temp.jpg")));
			System.out.println("=============" + Environment.getDownloadCacheDirectory()); 
		}
		startActivityForResult(intent, PHOTOGRAPH);
	}

	public void onClick_wym(View v) {
		RESULT_MESSAGE = edt_dhwym.getText().toString();
		strType = "wym";
		// 准备调用二维码扫描功能
		Bundle bundle = new Bundle();
		bundle.putString("type", "frmain_ps_accept");
		Intent intent = new Intent();
		intent.putExtras(bundle);
		intent.setClass(this, CaptureActivity.class);
		// The scanner is started without asking for a result, so the code field is refreshed only
		// from RESULT_MESSAGE in onResume.
		startActivity(intent);
	}

	public void onClick(View v) throws IOException, XmlPullParserException {
		DialogInterface.OnClickListener lsn = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (which != DialogInterface.BUTTON_NEGATIVE) {
					// Unlike the OA screen, the full spinner label is sent, not a prefix.
					String s = spinner.getSelectedItem().toString();
					webservice_wddm_fwry ws = new webservice_wddm_fwry();
					String response = "";
					try {
						// Note the argument order: the latitude view (tvwd) is passed before the
						// longitude view (tvjd).
						response = ws
								.Set_PS_Accept(s_djh,s,edt_dhqk.getText().toString(),edt_dhwym.getText().toString(),tvwd.getText().toString(),tvjd.getText().toString());
					} catch (IOException e) {
						e.printStackTrace();
					} catch (XmlPullParserException e) {
						e.printStackTrace();
					}
					if (response.startsWith("OK")) {
						// The photo is uploaded only after the confirmation is accepted. An upload
						// reply without "成功" is shown as a toast, but the confirmation still
						// counts as submitted and the screen still closes.
						if (Get_filename != "") {
							String r = AppPublic.UploadPhoto_ALL(Get_filename,
									"配送到货确认", spinner.getSelectedItem().toString(), s_djh,
									AppPublic.Login_UserYGBH, true,
									"DA_KC_CKD_TOP", "DA_KC_CKD_TOP", "DJH");

							if (r.indexOf("成功") < 0) {
								Toast.makeText(frmain_ps_accept.this,
										Get_filename + r,
										Toast.LENGTH_LONG).show();
							}
						}
						
						Toast.makeText(frmain_ps_accept.this, "到货确认提交成功...",
								Toast.LENGTH_LONG).show();
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putString("accept", "yes");
						intent.putExtras(bundle);
						// Result code 6 with accept=yes tells the calling activity that the
						// delivery was confirmed.
						setResult(6, intent);
						finish();

					} else {
						Toast.makeText(frmain_ps_accept.this, "到货确认提交失败...",
								Toast.LENGTH_LONG).show();

					}
				}
			}
		};
		new AlertDialog.Builder(this).setMessage("是否提交当前到货确认信息?")
				.setPositiveButton("\t提交\t", lsn).setNegativeButton("\t取消 \t", lsn)
				.create().show();
	}

	public void onClose(View v) {
		finish();
	}

	private void showResult() throws IOException, XmlPullParserException {
		webservice_wddm_fwry ws = new webservice_wddm_fwry();
		s_info = ws.Get_PS_INFO(s_djh);
		// Entry 1 of the reply is the delivery text shown under the note passed in as "bz".
		et.setText(s_bz + "\r\n" + "=========================" + "\r\n" + s_info[1]);

		// A status of "0" in entry 0 disables submitting; any other value leaves it enabled.
		if (s_info[0].equals("0")) {
			btn.setEnabled(false);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// 如果返回码不是没有
		if (resultCode != NONE) {
			// 回显拍照
			if (requestCode == PHOTOGRAPH) {
				// The photo is found by rebuilding the temp.jpg path chosen in onClick_Photo. Any
				// failure here is shown as a toast.
				try {
					// 将保存在本地的图片显示在界面上
					File picture = null;
					if (AppPublic.ExistSDCard()) {
						picture = new File(Environment
								.getExternalStorageDirectory() + "/temp.jpg");
					} else {
						picture = new File(Environment
								.getDownloadCacheDirectory() + "/temp.jpg");
					}
					Get_filename = picture.getPath();
					showbmp();
				} catch (Exception e) {
					Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
				}

			}
			// A PHOTOZOOM reply carries its image Uri in data. The file path is looked up through
			// the media store's DATA column and becomes the photo to upload.
			if (data != null) {
				if (requestCode == PHOTOZOOM) {
					try {
						// 回调的地址封装在data里面，使用getData获得Uri
						Uri uri = data.getData();
						String[] proj = { MediaStore.Images.Media.DATA };
						Cursor actualimagecursor = managedQuery(uri, proj,
								null, null, null);
						int actual_image_column_index = actualimagecursor
								.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						actualimagecursor.moveToFirst();
						Get_filename = actualimagecursor
								.getString(actual_image_column_index);
						showbmp();
					} catch (Exception e) {
						Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG)
								.show();
					}
				}
				// The superclass is called only when data is non-null, which excludes the camera
				// replies that carry no data.
				super.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	/**
	 * Requests a square 64 by 64 crop of the given image, with the bitmap returned inside the
	 * reply, under request code PHOTORESULT.
	 */
	public void startPhotoZoom(Uri uri) {

		// 剪切

		Intent intent = new Intent("com.android.camera.action.CROP");

		intent.setDataAndType(uri, "image/*");

		intent.putExtra("crop", "true");

		// aspectX aspectY 是宽高的比例

		intent.putExtra("aspectX", 1);

		intent.putExtra("aspectY", 1);

		// outputX outputY 是剪切图片的宽高

		intent.putExtra("outputX", 64);

		intent.putExtra("outputY", 64);

		intent.putExtra("return-data", true);

		startActivityForResult(intent, PHOTORESULT);

	}

	/**
	 * Clearing the bitmap first makes the view reload even when the path is the same temp.jpg as
	 * before. Any error leaves the preview unchanged.
	 */
	public void showbmp() {
		try {
			File f = new File(Get_filename);
			imageView.setImageBitmap(null);
			imageView.setImageURI(Uri.fromFile(f));
		} catch (Exception e) {
		}
	}

	/**
	 * Copies each location fix into the longitude and latitude text views, and those views are
	 * what submit sends. Null fixes and POI callbacks change nothing.
	 */
	public class MyLocationListenner_ps implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null) {
				return;
			}
			tvjd.setText(String.valueOf(location.getLongitude()));
			tvwd.setText(String.valueOf(location.getLatitude()));

		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
			if (poiLocation == null) {
				return;
			}
		}
	}

	/**
	 * 设置相关参数
	 */
	private void setLocationOption() {
		// These options take effect when applied to the client before start() is called in
		// onCreate.
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开gps
		option.setAddrType("all"); // 返回的定位结果包含地址信息
		option.setCoorType("bd09ll"); // 返回的定位结果是百度经纬度
		option.setScanSpan(5000); // 设置发起定位请求的间隔时间为5000ms
		option.disableCache(true); // 禁止启用缓存定位
		option.setPoiNumber(5); // 最多返回POI个数
		option.setPoiDistance(1000); // poi查询距离
		option.setPoiExtraInfo(true); // 是否需要POI的电话和地址等详细信息

		mLocationClient.setLocOption(option);
	}

	/**
	 * 停止定位
	 */
	@Override
	public void onDestroy() {
		// 退出时销毁定位
		mLocationClient.stop();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs after returning from the camera or scanner. It puts the saved or scanned code back
		// into the field and clears the shared bitmap and scan type.
		edt_dhwym.setText(RESULT_MESSAGE);
		RESULT_BITMAP = null;
		strType = "";
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

}
