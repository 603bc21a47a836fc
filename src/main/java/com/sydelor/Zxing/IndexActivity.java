/*
 * Shows a work order whose "pgdh" and "gzxx" values come from the launching intent's extras, lets
 * the user scan two codes through CaptureActivity, and submits feedback after a confirmation
 * dialog. Scan results come back through the static RESULT_MESSAGE and RESULT_BITMAP, which
 * onResume reads, routes by strType into edtsnjh or edtswjh, saves as a bitmap file and then
 * clears. Submission calls Set_WD_FWRY_WCFK on a worker thread. Only a reply starting with "1"
 * counts as success: it returns result code 3 with "accept"="yes", and the worker thread uploads
 * any saved scan photos.
 */
package com.sydelor.Zxing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.altalia.hot.R;
import com.search.AppPublic;
import com.search.frmain.webservice_wddm_fwry;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class IndexActivity extends Activity {
	/**
	 * Static so that another screen can hand a scan back; onResume acts only when both this and
	 * RESULT_BITMAP are non-null, then resets both to null.
	 */
	public static String RESULT_MESSAGE=null;
	public static Bitmap RESULT_BITMAP =null;	
	
	private ImageView mResultImageView;
	private TextView mResultTextView;
	private TextView medtpgdh;
	private TextView medtgzxx;
	private EditText edtsnjh;
	private EditText edtswjh;
	private Button mExitButton;
	private Button mCaptureButton;
	private Spinner spinner;
	private ArrayAdapter<String> adapter;
	/**
	 * Holds the path returned by AppPublic.BitmapToSave; on submit, a length over 4 is taken to
	 * mean a photo exists to upload.
	 */
	private String img_snjh="";
	private String img_swjh="";
	
	/**
	 * "SNJH" or "SWJH" while a scan is pending and empty otherwise; onResume uses it to pick the
	 * field that receives the result.
	 */
	private String strType="";
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.frmain_fwry_info);
		
		medtpgdh=(TextView)this.findViewById(R.id.fwry_info_pgdh);
		medtgzxx=(TextView)this.findViewById(R.id.fwry_info_gzxx);	
		edtsnjh=(EditText)this.findViewById(R.id.fwry_edit_snjh);		
		edtswjh=(EditText)this.findViewById(R.id.fwry_edit_swjh);		
		
		//设置属性
		AppPublic.isModified = false;
		// Must run after the two TextViews are looked up, because it writes into them.
		showResult();
		AppPublic.Login_photo_cust_path="";
		//维修结果
		//将可选内容与ArrayAdapter连接起来 
		spinner = (Spinner) findViewById(R.id.fwry_edit_wxjg);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, this.getResources().getStringArray(R.array.wxgl_fwry_info_wxjg));  
		//设置下拉列表的风格  
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);	
		//将adapter 添加到spinner中  
		spinner.setAdapter(adapter);
	}
    
	public void onClick(View v) throws IOException, XmlPullParserException{
		switch (v.getId()) {
		case R.id.fwry_edit_snjh_search:
			// Recording which field asked for the scan before leaving is what lets onResume put
			// the result into edtsnjh rather than edtswjh.
			strType="SNJH";
			Bundle bundle = new Bundle();
	        bundle.putString("type",  "IndexActivity"); 
	        Intent intent = new Intent();
	        intent.putExtras(bundle);
			intent.setClass(IndexActivity.this, CaptureActivity.class);
			startActivity(intent);
			break;
		case R.id.fwry_edit_swjh_search:
			strType="SWJH";
			bundle = new Bundle();
	        bundle.putString("type",  "IndexActivity"); 
	        intent = new Intent();
	        intent.putExtras(bundle);
			intent.setClass(IndexActivity.this, CaptureActivity.class);
			startActivity(intent);
			break;	
		case R.id.img_btn_fwry_wxfk:
			//弹出确认窗口
			DialogInterface.OnClickListener lsn = new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog,int which){
					switch(which){
						case DialogInterface.BUTTON_NEGATIVE:{
							break;
						}
						case DialogInterface.BUTTON_POSITIVE:{
							EditText edtwxcs=(EditText)IndexActivity.this.findViewById(R.id.fwry_edit_wxcs);
							// Values are snapshotted in the argument order of Set_WD_FWRY_WCFK:
							// pgdh, snjh, swjh, wxcs, then the spinner's selected text.
							final String[] fk={medtpgdh.getText().toString().trim(),edtsnjh.getText().toString().trim(),edtswjh.getText().toString().trim(),edtwxcs.getText().toString().trim(),spinner.getSelectedItem().toString()};
							//网络调用放在子线程，提示和返回回到界面线程
							new Thread(new Runnable(){ public void run(){
							// If the call throws, sRn stays "", so ok is false and the failure
							// toast is shown.
							String sRn="";
							webservice_wddm_fwry ws = new webservice_wddm_fwry();
							try {
								sRn  = ws.Set_WD_FWRY_WCFK(fk[0],fk[1],fk[2],fk[3],fk[4]);
							} catch (IOException e) {
								e.printStackTrace();
							} catch (XmlPullParserException e) {
								e.printStackTrace();
							}
							final boolean ok=sRn.startsWith("1");
							// Toasts, setResult and finish touch the activity, so they are posted
							// to the UI thread.
							runOnUiThread(new Runnable(){ public void run(){
							if(ok){//完单提交成功
								Toast.makeText(IndexActivity.this, "完单反馈提交成功...", Toast.LENGTH_LONG).show();
								
								//开始上传照片
								if(img_snjh.length()>4){
									Toast.makeText(IndexActivity.this, "开始上传内机码照片...", Toast.LENGTH_LONG).show();
								}
								if(img_swjh.length()>4){
									Toast.makeText(IndexActivity.this, "开始上传外机码照片...", Toast.LENGTH_LONG).show();
								}
								AppPublic.isModified = true;
								
								//返回
								Intent intent = new Intent();
								Bundle bundle=new Bundle(); 
								bundle.putString("accept", "yes");
								intent.putExtras(bundle);
								// Result code 3 with "accept"="yes" tells the caller the feedback
								// was accepted.
								IndexActivity.this.setResult(3, intent);
								IndexActivity.this.finish();
							}else{
								Toast.makeText(IndexActivity.this, "完单反馈提交失败...", Toast.LENGTH_LONG).show();
							}
							}});
							//上传照片
							if(ok && img_snjh.length()>4)
								AppPublic.UploadPhoto(img_snjh, "内机码照片", edtsnjh.getText().toString(), medtpgdh.getText().toString(), AppPublic.Login_UserYGBH,false);
							if(ok && img_swjh.length()>4)
								AppPublic.UploadPhoto(img_swjh, "外机码照片", edtswjh.getText().toString(), medtpgdh.getText().toString(), AppPublic.Login_UserYGBH,false);
							}}).start();
							break;
						}
					}
				}
			};
			
			// One listener serves both buttons; the negative branch does nothing.
			new AlertDialog.Builder(this)
			.setMessage("是否提交当前客户的反馈信息?")
			.setPositiveButton("\t提交\t",lsn)
			.setNegativeButton("\t取消 \t",lsn).create().show();
			break;

		
		}
	}
 
	
	/**
	 * Expects the launching intent to carry extras; getExtras returns null when it has none.
	 */
	private void showResult(){ 
		Bundle b = this.getIntent().getExtras();   
		//取出数据并显示
		medtpgdh.setText(b.getString("pgdh"));
		medtgzxx.setText(b.getString("gzxx"));
	}

	protected void onResume() {
        super.onResume();
        if(RESULT_MESSAGE!=null && RESULT_BITMAP!=null && strType!=""){
			// Any pending type other than "SNJH" is treated as the swjh scan.
			if(strType=="SNJH"){
				edtsnjh.setText(RESULT_MESSAGE);
				img_snjh=AppPublic.BitmapToSave("temp_scan_snjh.jpg",RESULT_BITMAP);
			}else{
				edtswjh.setText(RESULT_MESSAGE);
				img_swjh=AppPublic.BitmapToSave("temp_scan_swjh.jpg",RESULT_BITMAP);
			}
        	// Clearing the shared result and strType keeps a later resume from applying the same
        	// scan again.
        	RESULT_MESSAGE=null;
        	RESULT_BITMAP=null;
        	strType="";
        }
	}	
}
