/*
 * Signs the user in against the web service and keeps the session in static AppPublic fields.
 * onCreate restores saved credentials and settings from private SharedPreferences, but only when
 * the saved user id has 11 characters, and it records device and SIM identifiers. onClick sends
 * these with the typed credentials. Reply element 9 decides the outcome: "0" rejects the login,
 * "1" sets up a full session, saves the credentials and fetches the employee number, and any other
 * value logs in with element 8 shown as a message. Both accepted cases finish the activity.
 */
package com.search.frmain;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.altalia.hot.R;
import com.search.AppPublic;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class login extends Activity {
	private EditText userText;
	private EditText pwdText;
	/**
	 * Set from the saved GPS timer in onCreate; it reaches AppPublic.Login_GPS only on the "1"
	 * login path, and stays false when no settings were restored.
	 */
	private boolean blgps = false;
	private final String APPSETTING_NAME = "altalia_setting";
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		userText = (EditText) findViewById(R.id.login_edit_account);
		pwdText = (EditText) findViewById(R.id.login_edit_pwd);
		SharedPreferences setting = getSharedPreferences(APPSETTING_NAME, MODE_PRIVATE);
		// Saved values are applied only when the stored id has exactly 11 characters; otherwise
		// all fields keep their defaults.
		if (setting.getString("userid", "").length() == 11) {
			 userText.setText(setting.getString("userid", ""));
			 pwdText.setText(setting.getString("userpwd", ""));
			 
			 // The timer defaults to 1, so GPS is on when it was never set, and 0 or below turns
			 // it off. A provider of "GPS", also the default, means Baidu is not used.
			 AppPublic.GPS_TIMER=setting.getInt("set_gps_timer", 1);
			 if (AppPublic.GPS_TIMER>0) {
				 blgps = true;
				if (setting.getString("set_gps", "GPS").equals("GPS")) {
				 	AppPublic.GPS_BAIDU = false;
				}else{
				 	AppPublic.GPS_BAIDU = true;
				}
			 }else{
				 blgps = false;
			 }	 
			 AppPublic.Login_info_jstz=setting.getString("set_jstz", "N").equals("Y");
			 AppPublic.Login_info_jsdz=setting.getString("set_jsdz", "N").equals("Y");
			 AppPublic.Login_info_qftx=setting.getString("set_qftx", "N").equals("Y");
			 AppPublic.mBtName = setting.getString("set_print_name","");
			 AppPublic.mBtAddress = setting.getString("set_print_address","");
			 AppPublic.Login_GPS_lat = setting.getLong("set_lat", 0);
			 AppPublic.Login_GPS_lng = setting.getLong("set_lng", 0);
		}
		
	    TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);// 获取系统服务
		// Either identifier may be null, and null is replaced by "" so both can be sent to the
		// login call.
		AppPublic.Login_DeviceID=tm.getDeviceId();   
		AppPublic.Login_SimSerialNumber=tm.getSimSerialNumber();
		if (AppPublic.Login_DeviceID==null ){AppPublic.Login_DeviceID = "";}
		if (AppPublic.Login_SimSerialNumber==null ){AppPublic.Login_SimSerialNumber = "";}
	}

	public void onClick(View v) throws IOException, XmlPullParserException {
		if (v.getId() == R.id.login_btn_login) {
			webservice ws = new webservice();
			String[] strRn = ws.Login_Out("L", userText.getText().toString(), pwdText.getText().toString(), 
					AppPublic.Login_DeviceID, AppPublic.Login_SimSerialNumber);
			// The reply must have at least ten elements: 9 is the status, 8 the message, 7 the
			// user name, 6 the type, 5 the branch code, 4 the service URL, 3 the URL type, and 2
			// goes to Login_UserYXTS.
			if (strRn[9].startsWith("0")) {
				AppPublic.Login_IsLogin = false;
				AppPublic.Login_UserID = "";
				AppPublic.Login_UserName = "未登录";
				AppPublic.app_webservice_Url="";
				Toast.makeText(this, strRn[8], Toast.LENGTH_LONG).show(); 
			} else {
				// Clearing these caches makes screens such as frmain_wxry fetch fresh lists for
				// the newly logged-in user.
				AppPublic.arry_fwry = null;
				AppPublic.arry_ckbm = null;
				if (strRn[9].startsWith("1"))
				 {
					AppPublic.Login_UserEnabled = true;
					AppPublic.Login_IsLogin = true;
					AppPublic.Login_UserID = userText.getText().toString();
					AppPublic.Login_UserName = strRn[7];
					AppPublic.Login_UserTYPE = strRn[6];
					AppPublic.Login_UserWDDM = strRn[5];
					AppPublic.Login_UrlTYPE = strRn[3];
					AppPublic.Login_UserYXTS = strRn[2];	
					
					AppPublic.app_webservice_Url=strRn[4];
					AppPublic.Login_UserTYPE2=AppPublic.Login_UserTYPE;

					Toast.makeText(this, "系统登录成功:" + AppPublic.app_webservice_Url + "正在准备相关信息...",	Toast.LENGTH_LONG).show();
					
					//获取相关设置信息
					SharedPreferences setting = getSharedPreferences(APPSETTING_NAME, MODE_PRIVATE);
			        // set_zoom is stored as a string; a non-numeric value throws
			        // NumberFormatException out of onClick.
			        AppPublic.Login_Pic_Zoom = Integer.parseInt(setting.getString("set_zoom", "75"));
			        AppPublic.Login_photo_cust=setting.getString("set_photo", "N").equals("Y");
			        SharedPreferences.Editor edit = setting.edit(); 
					// Saving the credentials lets the next onCreate prefill them, but only when
					// the id has 11 characters.
					edit.putString("userid",userText.getText().toString());
					edit.putString("userpwd",pwdText.getText().toString());
					edit.commit();
					
					AppPublic.Login_GPS=blgps;

					
					webservice_wddm_fwry ws1 = new webservice_wddm_fwry();
					// This call uses the user id and type assigned just above, so it must come
					// after those assignments.
					if (!ws1.Get_WD_FWRY_YGBH(AppPublic.Login_UserID,AppPublic.Login_UserTYPE)){
						Toast.makeText(this, "获取系统员工工号失败!", Toast.LENGTH_LONG).show();  
					}
					
					 
					// Exists_Intel runs only while Login_guanggao_info is still null.
					if (AppPublic.Login_guanggao_info==null){
						AppPublic.Exists_Intel();
					}
				 }	
				else{
					 // On this path Login_UserEnabled, Login_UserTYPE2 and Login_GPS are left
					 // unchanged, and no settings or credentials are saved.
					 AppPublic.Login_IsLogin = true;
					 AppPublic.Login_UserID = userText.getText().toString();
					 AppPublic.Login_UserName = strRn[7];
					 AppPublic.Login_UserTYPE = strRn[6];
					 AppPublic.Login_UserWDDM = strRn[5];
					 AppPublic.Login_UrlTYPE = strRn[3];
					 AppPublic.Login_UserYXTS = strRn[2];	
					 
					 AppPublic.app_webservice_Url=strRn[4];
					 Toast.makeText(this, strRn[8],Toast.LENGTH_LONG).show();
				}
				finish();		 
			}
		}
	}
}
