/*
 * Registration form that collects phone, ssgs, unit name, wddm and user name, plus a user type
 * from a spinner filled from the reg_usertype string array. onSend checks that the unit name and
 * user name are not blank and then asks for confirmation. Confirming reads the device ID and SIM
 * serial and sends everything through webservice.userreg. The server's reply string is shown as a
 * toast and the screen closes; an exception shows its message instead and leaves the form open.
 */
package com.search;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.altalia.hot.R;
import com.search.common.ActivityUtils;
import com.search.frmain.webservice;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class about_reg extends Activity {
	private Spinner  spinner;//定义Spinner对象
	private EditText edtphone;
	private EditText edtssgs;
	private EditText edtdwmc;
	private EditText edtwddm;
	private EditText edtusername;
	//用来绑定数据和选项的数组适配器
	private ArrayAdapter<String> adapter;
	@Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
	    //无标题栏
      	requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.about_reg);
        //将Activity添加到单例集合中
        ExitApp.getInstance().addActivity(this);
        //获取Spinner对象
        spinner= (Spinner) findViewById(R.id.reg_usertype);
        edtphone = (EditText) findViewById(R.id.reg_phonenumber);
        edtssgs = (EditText) findViewById(R.id.reg_ssgs);
        edtdwmc = (EditText) findViewById(R.id.reg_dwmc);
        edtwddm = (EditText) findViewById(R.id.reg_wddm);
        edtusername = (EditText) findViewById(R.id.reg_username);
        
	    //为Spinner 绑定数据源
	    //创建一个存放一组String数据的ArrayAdapter对象
        adapter=new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,getResources().getStringArray(R.array.reg_usertype));
        //为spinner对象设置下拉样式
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //给spinner绑定适配器
        spinner.setAdapter( adapter);
    }
    /**
     * Only unit name and user name are checked, so phone, ssgs and wddm may be empty. The first
     * failing check shows its own dialog and stops.
     */
    public void  onSend(View v) throws IOException, XmlPullParserException{
        	// toString does not return null here, so the trimmed-empty test decides; for example,
        	// "   " fails.
        	if(edtdwmc.getText().toString() == null ||edtdwmc.getText().toString().trim().equals(""))
        	{ 
        		ActivityUtils.showDialog(this,"确定", "提示", "单位名称不能为空");
        	}else{
        		if(edtusername.getText().toString() == null ||edtusername.getText().toString().trim().equals("")){
            		ActivityUtils.showDialog(this,"确定", "提示", "用户姓名不能为空");
            	}else{
            		  OnClickListener lsn=new OnClickListener(){
            	          @Override
            	          public void onClick(DialogInterface dialog, int which){
            			    // BUTTON2 is the negative button and does nothing; only "continue"
            			    // registers.
            			    if (which != Dialog.BUTTON2) {
            		             //获取用户设备信息
            		          try {
									//获取TelephonyManager对象
										   TelephonyManager tm =(TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
										   //获取手机设备Id(imei)
										   AppPublic.Login_DeviceID = tm.getDeviceId();
										   //获取SIM卡串号
										   AppPublic.Login_SimSerialNumber = tm.getSimSerialNumber();
									
							               // Null IDs, for example with no SIM card, become empty
							               // strings, so userreg gets non-null values; they are
							               // also kept in AppPublic.
							               if(AppPublic.Login_DeviceID==null) AppPublic.Login_DeviceID="";
							               if(AppPublic.Login_SimSerialNumber==null) AppPublic.Login_SimSerialNumber="";
							               // The selected item's text becomes the last argument of
							               // userreg.
							               String usertype = spinner.getSelectedItem().toString();
							               webservice ws = new webservice();		
		            		 		String srn = ws.userreg(
		        				         		 edtphone.getText().toString(),
		        				         		 AppPublic.Login_SimSerialNumber,
		        				         		 AppPublic.Login_DeviceID,
		        				         		 edtssgs.getText().toString(),
		        				         		 edtdwmc.getText().toString(),
		        				         		 edtwddm.getText().toString(),
		        				         		 edtusername.getText().toString(),
		        				         		 usertype 
		        				         		 );
		        			 // Whatever string userreg returns is shown as is, and the screen
		        			 // closes after any call that did not throw.
		        			 Toast.makeText(about_reg.this,srn,Toast.LENGTH_LONG).show();
		        			 about_reg.this.finish();
        					 } catch (Exception  e) {
									// String.valueOf keeps a null message from failing the toast;
									// the text "null" is shown instead.
									Toast.makeText(about_reg.this,String.valueOf(e.getMessage()),Toast.LENGTH_LONG).show();
								}								   
            			    }
            			}
            		 };
            	 		new AlertDialog.Builder(this)
            	 			.setMessage("欢迎选择示例手机客户端，使用示例客户端将产生部分有偿使用费用，\n注册通过短信方式提交，将产生短信费用，确定继续?" ) 
            			 	.setPositiveButton("	继续注册	", lsn)
            			 	.setNegativeButton("	取消 	",lsn).create().show();
            	}
        	}
      }   
}
