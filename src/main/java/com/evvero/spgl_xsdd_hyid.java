/*
 * Lets the user search records through the web service and pick one by long-pressing it, which
 * hands that row's fields back to the activity that started this one. The query button calls
 * query, which gets rows from getDatas; getDatas takes the raw strings from GetRetrieve and splits
 * each on "~|" into eight named fields bound to the list layout. An empty answer produces one
 * placeholder row instead. A long press packs the chosen row into the result Intent and finishes.
 * Any failure while fetching or parsing ends in query's catch, which shows a network error toast
 * and leaves the list unchanged.
 */
package com.evvero;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.altalia.hot.R;
import com.search.AppPublic;
import com.search.frmain.webservice_wddm_fwry;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

public class spgl_xsdd_hyid extends Activity {
	/**
	 * Search text, trimmed and passed by GetRetrieve as the last argument of Get_WD_HYXX.
	 */
	private EditText edtquery;
	private EditText edtdj;
	private EditText edtsl;
	/**
	 * Holds the row maps built by getDatas; the long-press handler reads them back by position, so
	 * its keys must match the ones put there.
	 */
	ListView MyListView;	
	private  TextView tvspbm;
	private  Spinner spinner;  
	private ArrayAdapter<String> adapter;  
	private  String strspbm="";
	private  String strspm="";
	private  String strggxh="";	
	
	  @Override
	  public void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          setContentView(R.layout.spgl_xsdd_hyid);
          
   	   //隐藏软键盘
          getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	   	
          edtquery= (EditText) findViewById(R.id.spgl_xsdd_hyid_query);
          MyListView= (ListView)findViewById(R.id.spgl_xsdd_hyid_list); 
          
          // Only a long press picks a row here; no short-click listener is set on the list.
          MyListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {  //长按
  			@Override
  			public boolean onItemLongClick(AdapterView parent, View view,
  					int position, long id) {  	
  				//获取所点击列表项的ID，再根据这个ID去获取当前行的数据
  				@SuppressWarnings("unchecked")
  				HashMap<String,String> map = (HashMap<String, String>) MyListView.getItemAtPosition(position);	
  				
  				//构建Intent和Bundle
  				Intent intent=new Intent();
  				Bundle bundle=new Bundle();
  				// The part of item_lxfs before its "/" becomes yhdh and the part after it becomes
  				// yhsj, so "123/456" gives "123" and "456". Without a "/", as in the placeholder row,
  				// the whole field becomes yhdh and yhsj is empty.
  				String strlxfs= map.get("item_lxfs").toString();
  				if (strlxfs.indexOf("/") < 0) strlxfs += "/";
  				bundle.putString("accept", "yes");  				
  				// Each value is read with toString, so a row missing one of these keys would
  				// throw; both the parsed rows and the placeholder set all of them.
  				bundle.putString("yhxm", map.get("item_yhmc").toString());
  				bundle.putString("yhdh", strlxfs.substring(0, strlxfs.indexOf("/")));
  				bundle.putString("yhsj", strlxfs.substring(strlxfs.indexOf("/")+1));
  				bundle.putString("yhdz", map.get("item_yhdz").toString());
  			    // The identifier returned as hyid is the record's first field, stored under
  			    // item_pgdh.
  			    bundle.putString("hyid", map.get("item_pgdh").toString());
  			    //放入intent中
  				intent.putExtras(bundle);
  				
  			    // The starting activity receives result code 2 together with these extras in its
  			    // activity result callback.
  			    setResult(0x02, intent);
  			     //关闭子Activity，并返回到主Activity
  				spgl_xsdd_hyid.this.finish();	
  				return true;
  			}        	
          	
          });      
	   	   
	  }
	
      
	  //查询按钮
 	  public void onClick(View v) {
 		     		     		  
 		  //数据查询
 		  query();
 		 
	  } 
 	  
 	  /**
 	   * Finishes without calling setResult, so the caller gets RESULT_CANCELED and no extras.
 	   */
 	  public void onClose(View v) {
 		  this.finish();
	  } 	  
	  
		//查询
		private  void query()
		{
	         // Exceptions from getDatas, including a null answer and malformed records, all land
	         // in the catch below, and the previous adapter stays on the list.
	         try
	         {   
	  	     //从服务器获取数据
	         Toast.makeText(spgl_xsdd_hyid.this, "正在从服务器获取数据...", Toast.LENGTH_LONG).show();
	         List<Map<String,Object>> data=getDatas();
	         // Keys and view ids pair up by position: the n-th key fills the n-th id in
	         // frmain_fwry_list.
	         String[] from={"item_pgdh","item_fwlx","item_fwfs",
	        		        "item_rq","item_yhmc","item_lxfs","item_yhdz","item_gzxx"};
	         SimpleAdapter adapter = new SimpleAdapter(this, data, R.layout.frmain_fwry_list,from,new int[] { R.id.item_fwry_pgdh,
	        		 R.id.item_fwry_fwlx,R.id.item_fwry_fwfs,R.id.item_fwry_rq,R.id.item_fwry_yhmc,
	        		 R.id.item_fwry_lxfs,R.id.item_fwry_yhdz,R.id.item_fwry_gzxx });
		     //更新列表
		     MyListView.setAdapter(adapter);	
	         }  
	         catch(Exception e)
	         {
	    	  Toast.makeText(spgl_xsdd_hyid.this,"数据获取失败，请检查网络连接...", Toast.LENGTH_LONG).show();
	         }
		}
		
		
		//数据填充
		private List<Map<String,Object>> getDatas(){
		   List<Map<String, Object>> data=new ArrayList<Map<String,Object>>();
		   String [] sRn = GetRetrieve();
			// A failed request gives null, and reading its length throws a NullPointerException
			// that query catches; only an empty array reaches the placeholder row.
			if (sRn.length<=0)
			{
				Map<String, Object> item = new HashMap<String, Object>();													
		        item.put("item_pgdh", "");
		        item.put("item_fwlx", "");
		        item.put("item_fwfs", "");
		        item.put("item_rq", "");
		        item.put("item_yhmc", "您身边的软件专拣");
		        item.put("item_lxfs", "400-000-0000");
		        item.put("item_yhdz", "示例企业");
		        item.put("item_gzxx", "");			        
		        item.put("item_gzxx", "系统没有返回可用数据");
		        data.add(item);
			}
			else   
			{
		        for (int j=0;j<sRn.length;j++)  
				{  
		        	String strItem = sRn[j];	
		        	// Null or empty entries are skipped, so the list can hold fewer rows than the
		        	// array has entries.
		        	if (strItem!=null && !strItem.equals(""))
		        	{	
		                Map<String, Object> item = new HashMap<String, Object>();
		        		//提取服务ID 
		                item.put("item_pgdh", strItem.substring(0,strItem.indexOf("~|")));
		                strItem=strItem.substring(strItem.indexOf("~|")+2);
		                //提取服务类型
		                item.put("item_fwlx", strItem.substring(0,strItem.indexOf("~|")));
		                strItem=strItem.substring(strItem.indexOf("~|")+2);
		                //提取服务方式
		                item.put("item_fwfs", strItem.substring(0,strItem.indexOf("~|")));	
		                strItem=strItem.substring(strItem.indexOf("~|")+2);
		                //提取日期
		                item.put("item_rq", strItem.substring(0,strItem.indexOf("~|")));
		                strItem=strItem.substring(strItem.indexOf("~|")+2);
		                //提取用户名称
		                item.put("item_yhmc", strItem.substring(0,strItem.indexOf("~|")));
		                strItem=strItem.substring(strItem.indexOf("~|")+2);
		                //提取联系方式
		                item.put("item_lxfs", strItem.substring(0,strItem.indexOf("~|")));
		                strItem=strItem.substring(strItem.indexOf("~|")+2);
		                //提取用户地址
		                item.put("item_yhdz", strItem.substring(0,strItem.indexOf("~|")));
		                strItem=strItem.substring(strItem.indexOf("~|")+2);
		                //提取故障信息
		                item.put("item_gzxx", strItem.substring(0,strItem.indexOf("~|")));			        
			        data.add(item);
			   } 
		         }				
			}
	         return data;
		}
		
		//从服务器获取查询结果，失败时返回null
		private String [] GetRetrieve(){
		     
	        webservice_wddm_fwry wemp=new webservice_wddm_fwry();
	        String [] sRn = null;
			try {
				sRn = wemp.Get_WD_HYXX(AppPublic.Login_UserWDDM,AppPublic.Login_UserID,AppPublic.Login_UserYGBH,edtquery.getText().toString().trim());
			} catch (IOException e) {
			} catch (XmlPullParserException e) {
			}
		    // Both caught exceptions leave sRn as null.
		    return sRn;
		}	 	 			
	     
	  
}
