/*
 * Screen for photographing two items and uploading the photos under the codes typed or scanned
 * into edtsnjh and edtswjh. The strType field tracks what the user is waiting for: uppercase
 * "SNJH"/"SWJH" for a code scan through CaptureActivity, returned in RESULT_MESSAGE and
 * RESULT_BITMAP, and lowercase "snjh"/"swjh" for a photo. When AppPublic.Login_photo_cust is set,
 * the photo is taken by CaptureImage and its path comes back in AppPublic.Login_photo_cust_path,
 * which onResume reads. Otherwise the system camera writes a fixed file on external storage, which
 * onActivityResult picks up. Submitting requires a snjh code and calls AppPublic.UploadPhoto
 * directly in the dialog listener.
 */
package com.sydelor.Zxing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.altalia.hot.R;
import com.search.AppPublic;
import com.search.frmain.login;

import java.io.File;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class frmain_fwry_photo extends Activity {
	private EditText edtsnjh;
	private EditText edtswjh;	
	/**
	 * Path of the photo last taken for each item; a length over 4 means there is one to upload.
	 */
	private String photopath_snjh="";
	private String photopath_swjh="";
	/**
	 * Lowercase "snjh"/"swjh" marks a pending photo and uppercase "SNJH"/"SWJH" a pending scan;
	 * the handlers compare it in different ways.
	 */
	private String strType="";
	ImageView imageView=null;
	
	/** 标识照相机的启动 **/
	public static final int PHOTOGRAPH = 1;
	public static final int PHOTOZOOM = 2;
	/** 标识结果 **/
	public static final int PHOTORESULT = 3;
	public static final int NONE = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.frmain_fwry_photo);
		
		edtsnjh=(EditText)this.findViewById(R.id.fwry_photo_snjh);		
		edtswjh=(EditText)this.findViewById(R.id.fwry_photo_swjh);	
		
		AppPublic.isModified = false;
		AppPublic.Login_photo_cust_path="";
		
		imageView = (ImageView)findViewById(R.id.imageID_fwry_photo);

		// Opens the login screen over this one without finishing it.
		if (!AppPublic.Login_IsLogin) {
			Intent intent = new Intent();
			intent.setClass(frmain_fwry_photo.this, login.class);
			startActivity(intent);
		}	
	}

	public void onClick(View v) throws IOException, XmlPullParserException{
		switch (v.getId()) {
		case R.id.fwry_photo_snjh_search:
			strType="SNJH";
			Bundle bundle = new Bundle();
	        bundle.putString("type",  "frmain_fwry_photo"); 
	        Intent intent = new Intent();
	        intent.putExtras(bundle);
			intent.setClass(frmain_fwry_photo.this, CaptureActivity.class);
			startActivity(intent);
			break;
		case R.id.fwry_photo_swjh_search:
			strType="SWJH";
			bundle = new Bundle();
	        bundle.putString("type",  "frmain_fwry_photo"); 
	        intent = new Intent();
	        intent.putExtras(bundle);
			intent.setClass(frmain_fwry_photo.this, CaptureActivity.class);
			startActivity(intent);
			break;	
		case R.id.frmain_fwry_photo_btn_snjh:
		{
			strType="snjh";
			// Login_photo_cust_file names the file CaptureImage should produce; the path is
			// cleared so onResume waits for a fresh one.
			if(AppPublic.Login_photo_cust==true){
				AppPublic.Login_photo_cust_file="temp_photo_snjh.jpg";
				AppPublic.Login_photo_cust_path="";
				Intent intent6 = new Intent();
				intent6.setClass(frmain_fwry_photo.this, CaptureImage.class);
				startActivity(intent6);
			}else{
				// EXTRA_OUTPUT asks the camera app to write the full image to this fixed file, and
				// onActivityResult rebuilds the same path to read it.
				Intent intent3 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent3.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp_photo_snjh.jpg")));
				System.out.println("============="+Environment.getExternalStorageDirectory());
				startActivityForResult(intent3, PHOTOGRAPH);
			}
			break;	
		}	
		case R.id.frmain_fwry_photo_btn_swjh:
		{
			strType="swjh";
			if(AppPublic.Login_photo_cust==true){
				AppPublic.Login_photo_cust_file="temp_photo_swjh.jpg";
				AppPublic.Login_photo_cust_path="";
				Intent intent7 = new Intent();
				intent7.setClass(frmain_fwry_photo.this, CaptureImage.class);
				startActivity(intent7);
			}else{
				Intent intent4 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent4.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp_photo_swjh.jpg")));
				System.out.println("============="+Environment.getExternalStorageDirectory());
				startActivityForResult(intent4, PHOTOGRAPH);
			}
			break;										
		}		
		case R.id.img_btn_photo_wxfk:
			//弹出确认窗口
			DialogInterface.OnClickListener lsn = new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog,int which){
					switch(which){
						case DialogInterface.BUTTON_NEGATIVE:{
							break;
						}
						case DialogInterface.BUTTON_POSITIVE:{
							// The snjh code must be longer than one character, since both uploads
							// send it as their reference value.
							if(edtsnjh.getText().toString().trim().length()>1){
								//开始上传照片，结果中没有"成功"的算失败
								int fail=0;
								if(photopath_snjh.length()>4){
									Toast.makeText(frmain_fwry_photo.this, "开始上传内机码照片...", Toast.LENGTH_LONG).show();
									// String.valueOf turns a null reply into "null", so a null
									// counts as a failure instead of throwing; any reply without
									// "成功" raises fail.
									if(String.valueOf(AppPublic.UploadPhoto(photopath_snjh, "内机码照片", edtsnjh.getText().toString(), edtsnjh.getText().toString(), AppPublic.Login_UserYGBH,true)).indexOf("成功")<0) fail++;
								}
								if(photopath_swjh.length()>4){
									Toast.makeText(frmain_fwry_photo.this, "开始上传外机码照片...", Toast.LENGTH_LONG).show();
									if(String.valueOf(AppPublic.UploadPhoto(photopath_swjh, "外机码照片", edtswjh.getText().toString(), edtsnjh.getText().toString(), AppPublic.Login_UserYGBH,true)).indexOf("成功")<0) fail++;
								}
								// Leaving the listener here keeps both paths, so the user can
								// submit again.
								if(fail>0){
									Toast.makeText(frmain_fwry_photo.this, "内外机照片提交失败，请重新提交...", Toast.LENGTH_LONG).show();
									break;
								}
								Toast.makeText(frmain_fwry_photo.this, "内外机照片提交成功...", Toast.LENGTH_LONG).show();
								
								// Clearing the paths after success keeps a second submit from
								// uploading the same photos again.
								photopath_snjh="";
								photopath_swjh="";
								AppPublic.Login_photo_cust_path="";
							}else{
								Toast.makeText(frmain_fwry_photo.this, "必须输入室内机号，请先输入室内机号...", Toast.LENGTH_LONG).show();
							}
							break;
						}
					}
				}
			};
			
			new AlertDialog.Builder(this)
			.setMessage("是否提交当前客户的内外机照片信息?")
			.setPositiveButton("\t提交\t",lsn)
			.setNegativeButton("\t取消 \t",lsn).create().show();
			break;
		}
	}
	
	public static String RESULT_MESSAGE=null;
	public static Bitmap RESULT_BITMAP =null;	

	protected void onResume() {
		super.onResume();
	    // A returned photo path takes priority over a scan result; equalsIgnoreCase lets the
	    // lowercase "snjh" set for photos match, and strType is not cleared in this branch.
	    if(AppPublic.Login_photo_cust_path!="" && strType!=""){
			if(strType.equalsIgnoreCase("SNJH")){
				photopath_snjh=AppPublic.Login_photo_cust_path;				
				showbmp(photopath_snjh);
			}else{
				photopath_swjh=AppPublic.Login_photo_cust_path;	
				showbmp(photopath_swjh);
			}	        	
			AppPublic.Login_photo_cust_path="";
        }else if(RESULT_MESSAGE!=null && RESULT_BITMAP!=null && strType!=""){
			if(strType=="SNJH"){
				edtsnjh.setText(RESULT_MESSAGE);
			}else{
				edtswjh.setText(RESULT_MESSAGE);
			}
        	RESULT_MESSAGE=null;
        	RESULT_BITMAP=null;
        	strType="";
        }
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled camera returns 0, so the previous photo path is kept.
		if (resultCode == NONE){
			return;
		}else{
			if (requestCode == PHOTOGRAPH) {
				// 设置文件保存路径这里放在跟目录下
				try {
					// Only an exact "snjh" selects the first file; any other value is treated as
					// swjh.
					if(strType.equals("snjh")){
						File picture = new File(Environment.getExternalStorageDirectory() + "/temp_photo_snjh.jpg");
						photopath_snjh=picture.getPath();
						
						showbmp(photopath_snjh);
					}else{
						File picture = new File(Environment.getExternalStorageDirectory() + "/temp_photo_swjh.jpg");
						photopath_swjh=picture.getPath();
						
						showbmp(photopath_swjh);
					}

				} catch (Exception e) {
					Toast.makeText(frmain_fwry_photo.this, e.getMessage(),  
                            Toast.LENGTH_LONG).show();  					
				}
			}

			if (data != null) {
				super.onActivityResult(requestCode, resultCode, data);
			}
		}
	}  
	
	/**
	 * Clearing first makes the ImageView reload even when the URI is unchanged, which matters
	 * because the same fixed file names are reused. Exceptions are ignored, so a bad file leaves
	 * the view blank.
	 */
	public void showbmp(String filename){
		try {										
			File f = new File(filename);
			imageView.setImageBitmap(null);
			imageView.setImageURI(Uri.fromFile(f));
		} catch (Exception e) {
		}     
	}
}
