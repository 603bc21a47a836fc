/*
 * Lets the user pick a service worker for a dispatch order and submit that assignment to the web
 * service. onCreate reads the order number from the launching intent and calls query. query fills
 * the list from AppPublic.arry_fwry when it has entries, and otherwise from a web-service call.
 * Tapping a row stores that worker's number and name and shows them in the text field. onClick
 * asks for confirmation and then submits the order, the worker and the logged-in user; a reply
 * containing the success text finishes the activity with result code 4.
 */
package com.search.frmain;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.altalia.hot.R;
import com.search.AppPublic;
import com.search.ExitApp;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

public class frmain_wxry extends Activity {

	ListView MyListView;	
	private ArrayAdapter<String> adapter;
	private TextView edtquery;
	/**
	 * These hold the worker picked by tapping a row; they stay empty until a tap, and onClick
	 * checks strygbh before submitting.
	 */
	private String strygbh= "";
	private String strygmc= "";	
	private String strpgdh= "";
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		  
		 // Window features must be requested before setContentView adds the content, or Android
		 // throws.
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.frmain_wxry);
		 
		getWindow().setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		ExitApp.getInstance().addActivity(this);
		
		MyListView = (ListView) findViewById(R.id.frmain_wxry_list);
		edtquery = (TextView) findViewById(R.id.wxry_tv_ygbh);
		
	      
		MyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,  
                                    int position, long id) {  
             
                // Every row is a HashMap built by getDatas, so the cast holds and the "item_*"
                // keys always exist.
                @SuppressWarnings("unchecked")  
                HashMap<String, String> map = (HashMap<String, String>) MyListView.getItemAtPosition(position);  
                 
        		strygbh = map.get("item_ygbh").toString();
        		strygmc = map.get("item_ygmc").toString();
        		
        		edtquery.setText(strygbh + "/" + strygmc);
            }  
        });
		// The starting intent must carry extras with a "pgdh" string; it is the order number sent
		// when submitting.
		strpgdh = this.getIntent().getExtras().getString("pgdh");//获得传来的参数
		query();		
	}
	public void onClick(View v) throws IOException, XmlPullParserException {		
		DialogInterface.OnClickListener lsn = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// One listener serves both dialog buttons, so only a non-negative (submit) press
				// goes on.
				if (which != DialogInterface.BUTTON_NEGATIVE) {
					if(strygbh != ""){
						String srn= "";
						webservice_wddm_fwry ws=new webservice_wddm_fwry();
						try {
							// Number and name are sent with a trailing comma, e.g. "A01" becomes
							// "A01,". If the call throws, srn stays empty and the failure toast
							// shows no detail.
							srn=ws.Get_WD_FWRY_UPDATA(strpgdh,strygbh + ",",strygmc + ",",
							AppPublic.Login_UserYGBH,AppPublic.Login_UserTYPE);
						} catch (IOException e) {
							e.printStackTrace();
						} catch (XmlPullParserException e) {
							e.printStackTrace();
						}
						if(srn.indexOf("成功")>=0){
							Intent intent = new Intent();
				            Bundle bundle = new Bundle();
	           			    bundle.putString("accept", "yes");
				            intent.putExtras(bundle);
				            //返回放置成功标志
				            frmain_wxry.this.setResult(4, intent);	
				            frmain_wxry.this.finish();
						}else{
							// 提交失败（网络错误时srn为空）也要提示
							Toast.makeText(frmain_wxry.this, "派工提交失败..."+srn, Toast.LENGTH_LONG).show();
						}
					}else{
						Toast.makeText(frmain_wxry.this, "请指定服务人员...", Toast.LENGTH_LONG).show();  
					}
				}
			}
		};
		new AlertDialog.Builder(this).setMessage("是否提交当前派工信息?").setPositiveButton(
			"\t提交\t", lsn).setNegativeButton("\t取消 \t", lsn).create().show();							
	}
	
	/**
	 * Any exception while loading or parsing lands in the catch, which shows the network-failure
	 * toast and leaves the list without an adapter.
	 */
	private void query() {
		try {
			Toast.makeText(this, "正在从服务器获取数据...", Toast.LENGTH_LONG).show();  
				
			List<Map<String,Object>> datas = getDatas();
			String[] from = new String[] { "item_ygbh", "item_ygmc", "item_lxfs"};
			SimpleAdapter adapter = new SimpleAdapter(this, datas,
					R.layout.frmain_wxry_list, from, new int[] {
							R.id.item_wxry_ygbh, R.id.item_wxry_ygmc, R.id.item_wxry_lxfs});  

			MyListView.setAdapter(adapter);  
		} catch (Exception ex) {
			Toast.makeText(this, "数据获取失败，请检查网络连接...", Toast.LENGTH_LONG).show();  
		}
	}

	private List<Map<String,Object>> getDatas(){
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		String[] sRn;
		// The cached array is reused; the service is called only when the cache is null or empty.
		// If that call fails, GetRetrieve returns null, so the length check below throws and query
		// reports the failure.
		if (AppPublic.arry_fwry==null || AppPublic.arry_fwry.length==0){
			sRn = GetRetrieve();
		}else
			sRn=AppPublic.arry_fwry ;
		// An empty reply still yields one blank row; tapping it selects an empty worker number.
		if(sRn.length<=0){
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("item_ygbh", "");
			item.put("item_ygmc", "");
			item.put("item_lxfs", "");
			list.add(item);
		}
		else{
			String s;
			for(int j=0;j<sRn.length;j++){
				s=sRn[j];
				if (!"".equals(s) && s != null) {
					Map<String, Object> item = new HashMap<String, Object>();	
					// Each entry holds three fields, each ending in "~|", e.g. "A~|B~|C~|" gives
					// number A, name B and contact C. An entry missing a separator makes substring
					// throw, and query reports that as a fetch failure.
					item.put("item_ygbh", s.substring(0,s.indexOf("~|"))); 
					s=s.substring(s.indexOf("~|")+2);				
					item.put("item_ygmc", s.substring(0,s.indexOf("~|")));
					s=s.substring(s.indexOf("~|")+2);
					item.put("item_lxfs",s.substring(0,s.indexOf("~|")));	
					s=s.substring(s.indexOf("~|")+2);
					list.add(item);
				}
			}
			
		}
		
		return list;		
	}
	
	/**
	 * Returns null when the service call throws; both exceptions are swallowed here.
	 */
	private String[] GetRetrieve() {
		String[] sRn = null;
		webservice_wddm_fwry ws = new webservice_wddm_fwry();
		try {
			sRn = ws.Get_WD_FWRY(AppPublic.Login_UserWDDM);//取网点对应的维修服务人员
		} catch (IOException er) {
		} catch (XmlPullParserException er) {
		}
		return sRn;
	}	

	
	/**
	 * Finishes without setting a result, so the caller gets the default cancelled result.
	 */
	public void onClose (View v)
	{
		this.finish();
	}
}
