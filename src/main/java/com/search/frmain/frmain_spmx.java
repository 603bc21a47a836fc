/*
 * Lists the item lines that webservice_wddm_fwry.Get_WD_SPMX returns for the "djh" extra. getDatas
 * splits each returned string on "~|" into four fields, and query binds them through SimpleAdapter
 * to four text views per row. Because query wraps the fetch and the parse in one try, a failure in
 * either ends in the network-failure toast and no list.
 */
package com.search.frmain;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.altalia.hot.R;
import com.search.ExitApp;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

public class frmain_spmx extends Activity
{		
   ListView MyListView;
   private String sdjh="";

   @Override	 
   public void onCreate(Bundle savedInstanceState) 	
   {
     super.onCreate(savedInstanceState);
	 requestWindowFeature(Window.FEATURE_NO_TITLE);
     setContentView(R.layout.frmain_spmx);
     getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
     ExitApp.getInstance().addActivity(this);
     
	 MyListView=(ListView) findViewById(R.id.frmain_spmx_list);
	 sdjh=this.getIntent().getExtras().getString("djh");
     query();
   }
	 
   private void query()
   {
	 try
	 {
         Toast.makeText(this, "正在从服务器获取数据...",Toast.LENGTH_LONG).show();
		
         List<Map<String, Object>> list=getDatas();
         String[] from={	
                   "item_spbm",
                   "item_ggxh",
                   "item_sl",
                   "item_je"
              };
		 int[] to={	
                   R.id.item_spmx_spbm,
                   R.id.item_spmx_ggxh,
                   R.id.item_spmx_sl,
                   R.id.item_spmx_je 	
		     };
				
          SimpleAdapter adapter=new SimpleAdapter(this, list, R.layout.frmain_spmx_list, from, to);
          MyListView.setAdapter(adapter);	 
	 }
     catch (Exception e)
	 {
	   Toast.makeText(this, "数据获取失败，请检查网络连接...",Toast.LENGTH_LONG).show();
	 }
   }
     
   private List<Map<String, Object>> getDatas()
   {
     List<Map<String, Object>> list=new ArrayList<Map<String, Object>>();
     int j;
     String s;     
     
     String[] sRn = GetRetrieve();
     
     // An empty result still gives one blank row, so the list shows a single empty line.
     if(sRn.length<=0)
     { 
          Map<String, Object> map = new HashMap<String, Object>();
          map.put("item_spbm","");
          map.put("item_ggxh","");
          map.put("item_sl","");
          map.put("item_je","");
          list.add(map);
     }
     else
     {
          for (j=0;j<sRn.length;j++)
          {
    	       s=sRn[j];
	   
    	       // Null or empty entries are skipped and produce no row.
    	       if(!"".equals(s) && s != null)
    	       {
	           Map<String, Object> map = new HashMap<String, Object>();

	           // Example: "A1~|B2~|3~|4.5~|" gives spbm A1, ggxh B2, sl 3 and je 4.5. Every field,
	           // the last one included, must be followed by "~|". Otherwise indexOf returns -1,
	           // substring throws, and the whole list fails in query.
	           map.put("item_spbm",s.substring(0,s.indexOf("~|")));
	           s=s.substring(s.indexOf("~|")+2);	
	           
	           map.put("item_ggxh",s.substring(0,s.indexOf("~|")));
	           s=s.substring(s.indexOf("~|")+2);	
	           
	           map.put("item_sl",s.substring(0,s.indexOf("~|")));
	           s=s.substring(s.indexOf("~|")+2);	
	                 
	           map.put("item_je",s.substring(0,s.indexOf("~|")));
	           
	           list.add(map);
    	       }
           }
     }
     
     return list;
   }
   
   private String[] GetRetrieve()
   { 
     webservice_wddm_fwry ws=new webservice_wddm_fwry(); 
     
     // On a service or parse exception this returns null, and then sRn.length in getDatas throws
     // into query's failure toast.
     String[] sRn=null;
     try 
     {
       sRn=ws.Get_WD_SPMX(sdjh);
     }
     catch (IOException | XmlPullParserException e)
     {	
	 }	
     
     return sRn;
   }
		
   public void onClose(View v) 
   {
     finish();
   }
}
