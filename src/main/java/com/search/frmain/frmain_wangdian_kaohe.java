/*
 * Lets the user score the staff of the work department whose code arrives as the "pgdh" extra.
 * init asks the service for a reply of the form "ygbh@name", keeps the part before "@" in is_ygbh
 * and shows the rest. It then starts wangdian_kaohe_search.asyncRequest with a
 * wangdian_kaohe_listener. After a confirmation dialog, onAdd reads every list row, builds one
 * encoded string and submits it with set_wangdian_kaohe_gzbm. On success the screen finishes with
 * result code 2.
 */
package com.search.frmain;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.altalia.hot.R;
import com.search.AppPublic;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class frmain_wangdian_kaohe extends Activity 
{		
   private TextView tvgzbm;
   ListView MyListView;				
   private String is_gzbm="";
   private String is_ygbh="";
   private wangdian_kaohe_search search;   

   @Override
   public void onCreate(Bundle savedInstanceState)
   {
	 super.onCreate(savedInstanceState);
	 setContentView(R.layout.frmain_wangdian_kaohe);
	
	 getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			
	 tvgzbm=(TextView)this.findViewById(R.id.frmain_wangdian_kaohe_gzbm);
	 MyListView=(ListView) findViewById(R.id.wangdian_kaohe_list);
		
	 is_gzbm=this.getIntent().getExtras().getString("pgdh");	
	 	
	 // The search is created before init because init passes the listener to it.
	 search=new wangdian_kaohe_search();
			
	 init();
   }

   public void onClick(View v) 
   {
     DialogInterface.OnClickListener lsn=new DialogInterface.OnClickListener() 
     {
  	   public void onClick(DialogInterface dialog, int which) 
  	   {
	      if(which != DialogInterface.BUTTON_NEGATIVE)
  	      { 
  		    onAdd(); 
  	      }
  	   }
     };
     // Both buttons share lsn, and only the positive one reaches onAdd.
     new AlertDialog.Builder(this).setMessage("是否提交对当前工作部门人员的考评记录，提交后无法更改?").setPositiveButton("\t继续提交\t", lsn).setNegativeButton("\t取消 \t", lsn).create().show();
   }	   
	   
   private void onAdd()
   {
     EditText edt_nr;
	 EditText edt;
	 TextView tv;	
	 String srn;
	 String srn2="";
	   
     for(int j=0;j<MyListView.getCount();j++)
     {
    	 edt_nr=(EditText) MyListView.getAdapter().getView(j, null, null).findViewById(R.id.item_wangdian_kaohe_list_nr);
    	 edt=(EditText) MyListView.getAdapter().getView(j, null, null).findViewById(R.id.item_wangdian_kaohe_list_sl);
    	 tv=(TextView) MyListView.getAdapter().getView(j, null, null).findViewById(R.id.item_wangdian_kaohe_list_khxh);    
    	   
    	 srn=edt.getText().toString().trim();
    	 // Each row adds "khxh:score*nr;", with scores above 10 capped at 10 and a blank score
    	 // sent as 0. For example, khxh "3", score "12" and text "ok" give "3:10*ok;", and a blank
    	 // score gives "3:0*ok;".
    	 if(srn.length()>0)
    	 {
    		 if(Integer.parseInt(srn)>10)
    		 {
                 srn2=srn2+tv.getText().toString()+":10*"+edt_nr.getText().toString()+";";
    		 }
    		 else
    		 {
    			 srn2=srn2+tv.getText().toString()+":"+edt.getText().toString()+"*"+edt_nr.getText().toString()+";";
    		 }
    	 }
    	 else
    	 {
    		 srn2=srn2+tv.getText().toString()+":0*"+edt_nr.getText().toString()+";";
    	 }   	   		   	    	
     }
    //提交数据
	webservice_wddm_fwry ws=new webservice_wddm_fwry();
		
	try 
	{ 
	  // is_ygbh comes from init and stays "" if init's reply had no usable "@".
	  srn=ws.set_wangdian_kaohe_gzbm(is_gzbm,is_ygbh,srn2,AppPublic.Login_UserWDDM);
	  // Success needs "成功" anywhere in the reply. The caller then gets result code 2 with
	  // accept=yes; any other reply is shown and the screen stays open.
	  if(srn.indexOf("成功")>=0)
	  {
	    Intent intent = new Intent();	
	    Bundle bundle = new Bundle();
	    bundle.putString("accept", "yes");  
	    intent.putExtras(bundle);
	    setResult(2, intent);
	    finish(); 			 
	  }
	  else
	  {
	   	 // 网络错误时srn为空
	   	 Toast.makeText(this,srn.equals("") ? "考核提交失败，请检查网络连接..." : srn,Toast.LENGTH_LONG).show();
	  }
	}
	catch (IOException e)
	{
	  // A transport or parse failure only prints a stack trace, with no toast, and the screen
	  // stays open.
	  e.printStackTrace();
	} 
	catch (XmlPullParserException e)
	{
	  e.printStackTrace();
	}
   }

   public void onClose(View v)
   {
     finish();
   }
   
   private void init()
   {
	 String srn="";
	   	   
	 webservice_wddm_fwry ws=new webservice_wddm_fwry();	
	 try 
	 {
       srn=ws.get_wangdian_kaohe_ygmc(is_gzbm);	
	 }
	 catch (IOException e) 
	 {
		e.printStackTrace();
	 } 
	 catch (XmlPullParserException e)
	 {		
		e.printStackTrace();
	 }
	 
     // The reply must have at least one character before "@". For example, "E01@Sales" gives
     // is_ygbh "E01" and the label "Sales". A failed call leaves srn as "", so neither the label
     // nor the list is loaded.
     if (srn.indexOf("@")>0)
     {
	   is_ygbh=srn.substring(0, srn.indexOf("@"));
	     
	   tvgzbm.setText(srn.substring(srn.indexOf("@")+1));
	   
	   wangdian_kaohe_listener listener=new wangdian_kaohe_listener(this); 
	   search.asyncRequest(is_gzbm,AppPublic.Login_UserWDDM, listener);  
     }     
   }   
   
}
