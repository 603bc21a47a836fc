/*
 * Lets the user capture a photo with the camera or pick one from the gallery, then upload it after
 * confirming. Both sources return through onActivityResult, which stores the photo's file path in
 * Get_filename and previews it. Get_filename is the only state the upload step reads, so the
 * upload button does nothing useful until a capture or pick has succeeded. The upload sends the
 * chosen type, the memo, the "pgdh" value and AppPublic.Login_UserYGBH to AppPublic.UploadPhoto
 * and shows the returned text in a toast.
 */
package com.search.frmain;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.altalia.hot.R;
import com.search.AppPublic;

import java.io.File;

/**
 * Uploads one photo of the order in the "pgdh" extra: taken with the camera or picked from the
 * gallery, sent with its type and memo through AppPublic.UploadPhoto.
 */
public class frmain_photo extends Activity {
	private Spinner spinner;
	private EditText edtmemo;
	private ImageView imageView;
	private String strPgdh = "";
	/**
	 * File path of the photo to upload. It is empty until a capture or a gallery pick returns, and
	 * the upload button refuses while it is empty.
	 */
	private String Get_filename = "";
	public static final String IMAGE_UNSPECIFIED = "image/*";
	/**
	 * 0 is also the value of Activity.RESULT_CANCELED, so onActivityResult uses it to detect a
	 * cancelled camera or gallery.
	 */
	public static final int NONE = 0;
	public static final int PHOTOGRAPH = 1;// 拍照
	public static final int PHOTOALBUM = 2; // 相册

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frmain_photo);

		spinner = (Spinner) findViewById(R.id.wxgl_photo_type);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
				getResources().getStringArray(R.array.wxgl_photo_type));
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		edtmemo = (EditText) findViewById(R.id.wxgl_photo_memo);
		imageView = (ImageView) findViewById(R.id.imageID);
		// getExtras() returns null when the intent has no extras, so this screen must be started
		// with a "pgdh" extra.
		strPgdh = getIntent().getExtras().getString("pgdh");
	}

	//拍照时相机写入的文件
	private File photoFile() {
		// Every capture goes to the same file and overwrites the previous picture, so the photo
		// path never changes between captures.
		return AppPublic.PhotoFile("temp.jpg");
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_01: // 拍照
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// With EXTRA_OUTPUT set, the camera writes the full picture to this file and returns
			// no image in the result intent. That is why onActivityResult takes the path from
			// photoFile() instead of from data.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile()));
			startActivityForResult(intent, PHOTOGRAPH);
			break;
		case R.id.btn_02: // 相册
			intent = new Intent(Intent.ACTION_PICK);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
			startActivityForResult(intent, PHOTOALBUM);
			break;
		case R.id.btn_03: // 上传
			if (Get_filename.length() == 0) {
				Toast.makeText(this, "请先拍照或选择照片...", Toast.LENGTH_LONG).show();
				break;
			}
			DialogInterface.OnClickListener lsn = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Both dialog buttons share this listener, and only the negative (cancel)
					// button skips the upload.
					if (which != DialogInterface.BUTTON_NEGATIVE) {
						String r = AppPublic.UploadPhoto(Get_filename, spinner.getSelectedItem().toString(),
								edtmemo.getText().toString(), strPgdh, AppPublic.Login_UserYGBH, true);
						Toast.makeText(frmain_photo.this, "照片上传:" + r, Toast.LENGTH_LONG).show();
					}
				}
			};
			new AlertDialog.Builder(this).setMessage("是否上传当前照片?")
					.setPositiveButton("\t上传\t", lsn).setNegativeButton("\t取消 \t", lsn)
					.create().show();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled camera or gallery leaves Get_filename and the preview as they were.
		if (resultCode != NONE) {
			if (requestCode == PHOTOGRAPH) {
				// The camera result carries no data, so the known temp file path is used.
				Get_filename = photoFile().getPath();
				showbmp();
			}
			// 相册返回的地址封装在data里面
			if (requestCode == PHOTOALBUM && data != null) {
				try {
					String[] proj = { MediaStore.Images.Media.DATA };
					// Queries the DATA column to turn the returned content URI into a file path.
					// Any failure, such as a null cursor or no row, is caught below, and
					// Get_filename then keeps its earlier value.
					Cursor cursor = getContentResolver().query(data.getData(), proj, null, null, null);
					cursor.moveToFirst();
					Get_filename = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
					cursor.close();
					showbmp();
				} catch (Exception e) {
					Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void showbmp() {
		try {
			// setImageURI skips reloading when given the URI it already shows. Clearing the bitmap
			// first forces it to re-read temp.jpg after a new capture has overwritten it.
			imageView.setImageBitmap(null);
			imageView.setImageURI(Uri.fromFile(new File(Get_filename)));
		} catch (Exception e) {
		}
	}
}
