/*
 * Fills the check boxes and fields from the saved preferences when the screen is created, then
 * writes them all back in one editor commit on confirm. Yes/no flags are stored as "Y" or "N",
 * except the location source, which is "GPS" or "BAIDU". The timer is stored as an int, and
 * latitude and longitude as longs. onSet opens the printer picker, and onActivityResult copies the
 * chosen name and address into AppPublic.mBtName and mBtAddress. They reach the preferences only
 * when onClick saves afterwards.
 */
package com.search.frmain;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.altalia.hot.R;
import com.search.AppPublic;
import com.zh.jqtek.JQ_BT_ACTIVITY;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Edits the settings kept in the "altalia_setting" preferences file, plus the Bluetooth printer
 * picked through JQ_BT_ACTIVITY.
 */
public class frmain_set extends Activity
{
	private CheckBox chkphoto;
	private CheckBox chkjstz;
	private CheckBox chkqftx;
	private CheckBox chkgps;
	private CheckBox chkjsdz;
	private EditText edtzoom;
	private EditText edt_timer;
	private EditText edtlat;
	private EditText edtlng;
	private TextView gpsinfo;
	private TextView tvdymc;	
	private final String APPSETTING_NAME = "altalia_setting" ; 
	/**
	 * onActivityResult matches this code to recognise the printer picker's reply.
	 */
	final int REQUESTCODE_BLUETOOTH_ADDRESS = 1;//请求代码，可自定义
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frmain_set);
		
		chkphoto=(CheckBox)this.findViewById(R.id.wxgl_set_photo);
		edtzoom=(EditText)this.findViewById(R.id.wxgl_set_piczoom);
		chkjstz=(CheckBox)this.findViewById(R.id.wxgl_set_jstz);
		chkqftx=(CheckBox)this.findViewById(R.id.wxgl_set_qftx);
		chkgps=(CheckBox)this.findViewById(R.id.wxgl_set_gps);
		chkjsdz=(CheckBox)this.findViewById(R.id.wxgl_set_jsdz);
		gpsinfo=(TextView)this.findViewById(R.id.wxgl_set_gps_info);
		edtlat=(EditText)this.findViewById(R.id.wxgl_set_gps_lat);
        edtlng=(EditText)this.findViewById(R.id.wxgl_set_gps_lng);
		edt_timer=(EditText)this.findViewById(R.id.wxgl_set_gps_time);
		// AppPublic.GPS_INFO is read once at creation and is not refreshed while the screen is
		// open.
		gpsinfo.setText(AppPublic.GPS_INFO);		
		
		SharedPreferences settings = getSharedPreferences(APPSETTING_NAME, MODE_PRIVATE);
		// If set_zoom has never been saved, getString hands back the "" default, so this block is
		// skipped and every field keeps its layout value.
		if (settings.getString("set_zoom","")!="")
		{
			edtzoom.setText(settings.getString("set_zoom", "75"));
			if (settings.getString("set_jstz","N").equals("Y"))
			{
				chkjstz.setChecked(true);
			}
			else
			{
				chkjstz.setChecked(false);
			}
			if (settings.getString("set_photo","N").equals("Y"))
			{
				chkphoto.setChecked(true);
			}
			else
			{
				chkphoto.setChecked(false);
			}
			if (settings.getString("set_qftx","N").equals("Y"))
			{
				chkqftx.setChecked(true);
			}
			else
			{
				chkqftx.setChecked(false);
			}			
			// A missing key defaults to "GPS", so the box starts checked. Unchecking it saves
			// "BAIDU".
			if (settings.getString("set_gps","GPS").equals("GPS"))
			{
				chkgps.setChecked(true);
			}
			else
			{
			   chkgps.setChecked(false);
			}	
			if (settings.getString("set_jsdz","N").equals("Y"))
			{
				chkjsdz.setChecked(true);
			}
			else
			{
			   chkjsdz.setChecked(false);
			}									
			// Defaults are a timer of 1 and a latitude and longitude of 0.
			edt_timer.setText(String.valueOf(settings.getInt("set_gps_timer", 1)));
		    // Latitude and longitude are whole numbers here. An entry such as 39.9 fails
		    // Long.valueOf in onClick and takes the failure path described there.
		    edtlat.setText(String.valueOf(settings.getLong("set_lat", 0)));
			edtlng.setText(String.valueOf(settings.getLong("set_lng", 0)));
		}
	}
	
    /**
     * A non-numeric timer, lat or lng throws before commit, so nothing is saved. A non-numeric
     * zoom throws after commit, so its text is saved but the in-memory zoom becomes 75. Either
     * failure is shown in a toast, and the screen closes either way.
     */
    public void onClick(View v) throws IOException, XmlPullParserException 
    {
    	try
    	{
    	   SharedPreferences settings = getSharedPreferences(APPSETTING_NAME, MODE_PRIVATE);  
    	   SharedPreferences.Editor editor = settings.edit();  

    	   editor.putString("set_zoom", edtzoom.getText().toString().trim());
    	   
    	   if(chkjstz.isChecked())
    	   {
    		   editor.putString("set_jstz", "Y");
     	   }
    	   else
    	   {
    		   editor.putString("set_jstz", "N");
    	   }
    	   if (chkphoto.isChecked())
    	   {
    		   editor.putString("set_photo", "Y");
    	   }	
     	   else
     	   {
     		  editor.putString("set_photo", "N");
     	   }
    	   if (chkqftx.isChecked())
    	   {
    		   editor.putString("set_qftx", "Y");
    	   }	
     	   else
     	   {
     		  editor.putString("set_qftx", "N");
     	   }     	   
    	   if (chkgps.isChecked())
    	   {
    		   editor.putString("set_gps", "GPS"); 
    	   }
    	   else
    	   {
    		   editor.putString("set_gps", "BAIDU"); 
    	   }
    	   
    	   if(chkjsdz.isChecked())
    	   {
    		   editor.putString("set_jsdz", "Y"); 
    	   }
    	   else
    	   {
    		   editor.putString("set_jsdz", "N"); 
    	   }
    	   
    	   // This saves whatever AppPublic holds at the moment, which is the picker's last result
    	   // in this session or whatever value AppPublic already had.
    	   editor.putString("set_print_name", AppPublic.mBtName); 
     	   editor.putString("set_print_address", AppPublic.mBtAddress); 
    	   
     	   // A blank timer is written back into the field as "1" before parsing, so it saves as 1
     	   // instead of failing.
     	   if (edt_timer.getText().toString().equals(""))
     	   {
     	     edt_timer.setText("1");
     	   }
    	   editor.putInt("set_gps_timer", Integer.valueOf(edt_timer.getText().toString()));

    	   editor.putLong("set_lat",Long.valueOf(edtlat.getText().toString().trim()));
    	   editor.putLong("set_lng",Long.valueOf(edtlng.getText().toString().trim()));
    	   
    	   editor.commit();  
    	   
    	   // Zoom is parsed only after commit, so only this in-memory value falls back to 75 on
    	   // bad input.
    	   AppPublic.Login_Pic_Zoom=Integer.parseInt(edtzoom.getText().toString().trim());
       }
       catch(Exception e)
       {
    	   AppPublic.Login_Pic_Zoom=75;    	   
    	   Toast.makeText(this, "输入的数值有误，设置未能全部保存...", Toast.LENGTH_LONG).show();
       }
	   finish();
	}
    
	public void onSet(View v)
	{
		try
		{
			Intent myIntent=new Intent(this,JQ_BT_ACTIVITY.class);
			// The picker's reply arrives in onActivityResult under REQUESTCODE_BLUETOOTH_ADDRESS.
			startActivityForResult(myIntent,REQUESTCODE_BLUETOOTH_ADDRESS);
		}
		catch(Exception e)
		{
			// Any failure to launch the picker is ignored, and the screen stays as it was.
			;		
		}
	}	
    
	public void onClose(View v) 
	{
		finish();
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) //在其它 Activity 被销毁时所调用，通常在该方法中接收返回值
	{
		super.onActivityResult(requestCode, resultCode, data);
				
		switch (requestCode) //判断请求代码
		{
		   case REQUESTCODE_BLUETOOTH_ADDRESS :
		   {
			   // Cancelling the picker keeps the previous name and address. The extra keys are
			   // read exactly as spelled, "Adrress" included, and a key the reply lacks yields
			   // null.
			   if (resultCode == RESULT_OK) //判断结果代码
			   {
                  AppPublic.mBtName=data.getStringExtra("Bluetooth Device Name");			// 获取返回的蓝牙名称
                  AppPublic.mBtAddress=data.getStringExtra("Bluetooth Device Adrress");	// 获取返回的蓝牙地址
			   }  
			   break;
		   }
		   
		   default:
		   break;
	    } 
	}
   
}
