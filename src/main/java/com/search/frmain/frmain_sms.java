/*
 * Shows the contact name from the "yhmc" extra and prefills one number taken from the "lxfs" text.
 * The typed message is sent as a single SMS through SmsManager, and only when the number passes
 * PhoneNumberUtils.isGlobalPhoneNumber.
 */
package com.search.frmain;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.altalia.hot.R;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class frmain_sms extends Activity 
{
	private EditText edtquery;
    private ArrayAdapter<String> adapter;   
    
	@Override
    public void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frmain_sms);
              
        edtquery=(EditText)this.findViewById(R.id.wxgl_sms_number);
        TextView et=(TextView)this.findViewById(R.id.fwry_sms_yhmc);
        Bundle b=this.getIntent().getExtras();
        et.setText(b.getString("yhmc"));
        String temp=b.getString("lxfs").toString();
        // "电话/手机"只取第一个号码:"/"前为空时取其后的号码
        temp=temp.replaceFirst("^/","").split("/")[0];
        // Strips every character that is not a letter or digit. For example, "12-34 5" becomes
        // "12345".
        edtquery.setText(temp.replaceAll("[^a-zA-Z0-9]+",""));
	}
	
    public void onClick(View v) throws IOException, XmlPullParserException	
    {
   	    String pno=edtquery.getText().toString();
   	    EditText edtmsg=(EditText)this.findViewById(R.id.wxgl_sms_msg);
   	    String pmsg=edtmsg.getText().toString();
		
        // The length check also rejects an empty field, which then gets the failure toast.
        if (PhoneNumberUtils.isGlobalPhoneNumber(pno)  && pno.length()>0 )
	    {	
         sendSMS(pno,pmsg);
	    }
	    else
	    {
		
  	     Toast.makeText(this, "短信发送失败，请重新输入号码和短信内容！",Toast.LENGTH_LONG).show();
  	     
	    }
    }  
		
    public void sendSMS(String phonenumber,String msg)
    {
     try 
	  {
       // The sent-status PendingIntent wraps an empty Intent, and the success toast appears as
       // soon as the message is handed to SmsManager, not on delivery.
       PendingIntent pi = PendingIntent.getBroadcast(this, 0, new Intent(), 0);
       SmsManager sms = SmsManager.getDefault();
       sms.sendTextMessage(phonenumber, null, msg, pi, null);
       Toast.makeText(this, "短信发送成功...",Toast.LENGTH_LONG).show();
      } 
	  catch (Exception e)
	  {
       Toast.makeText(this,e.getMessage().toString(), Toast.LENGTH_LONG).show();
      }
    }	          
    
	public void onClose(View v) 
	{
		finish();
	}	
}
