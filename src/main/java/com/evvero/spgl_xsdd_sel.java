/*
 * Lets the user look up goods in a chosen warehouse and add the picked goods, with quantity and
 * price, to the shared list AppPublic.arry_spgl_add. onCreate binds the views and calls init,
 * which fills the warehouse spinner from AppPublic.arry_ckbm or, when that is null, from
 * Get_SPGL_CKMC. The query button runs query, which shows a header row plus one row per
 * "@"-separated record that GetRetrieve fetches for the selected warehouse and search text.
 * Tapping a data row stores its code, name and spec in strspbm, strspm and strggxh. The insert
 * button then runs onAdd, which checks the input and duplicates before appending one "@"-joined
 * entry.
 */
package com.evvero;

import android.app.Activity;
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

public class spgl_xsdd_sel extends Activity {
	private EditText edtquery;
	private EditText edtdj;
	private EditText edtsl;
	ListView MyListView;	
	private  TextView tvspbm;
	private  Spinner spinner;  
	private ArrayAdapter<String> adapter;  
	/**
	 * Code of the last picked row; the literal "" means nothing is picked, which onAdd refuses,
	 * and onAdd restores it after each add.
	 */
	private  String strspbm="";
	private  String strspm="";
	private  String strggxh="";	
	
	  @Override
	  public void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          setContentView(R.layout.spgl_xsdd_sel);
          
   	   //隐藏软键盘
          getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	   	
          tvspbm= (TextView) findViewById(R.id.spgl_xsdd_sel_currspbm);
          edtsl= (EditText) findViewById(R.id.spgl_xsdd_sel_sl);
          edtdj= (EditText) findViewById(R.id.spgl_xsdd_sel_dj);        
          edtquery= (EditText) findViewById(R.id.spgl_xsdd_sel_query);
          spinner = (Spinner) findViewById(R.id.spgl_xsdd_sel_ckbm); 
          MyListView= (ListView)findViewById(R.id.spgl_xsdd_sel_list); 
          
          init();
	   	  
   	      MyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {  //短按
   		  
				@Override
				public void onItemClick(AdapterView parent, View view, int position,
						long id) {
					 //获取所点击列表项的ID，再根据这个ID去获取当前行的数据（第0行为表头）
					if (position>0){	
						@SuppressWarnings("unchecked")
						HashMap<String,String> map = (HashMap<String, String>) MyListView.getItemAtPosition(position);
					
					    strspbm=map.get("item_spbm").toString();
					    strspm=map.get("item_spm").toString();
					    strggxh=map.get("item_ggxh").toString();					    
					    // Shows name and spec so the user can see which goods the next add will
					    // use.
					    tvspbm.setText("当前选择："+map.get("item_spm").toString()+" "+map.get("item_ggxh").toString());
				    }
				}   		      	
   	      });
   	   
	  }
      
	  //新增或查询按钮
 	  public void onClick(View v) {
 		     // Any view other than the insert button starts a query.
 		     if (v.getId()==R.id.btn_spgl_xsdd_sel_insert){
 		    	 //新增销售商品信息
 		    	 onAdd();
 		     }
 		     else{
 		    	 //数据查询
 		    	 query();
 		     }
	  } 
 	  
 	  private void onAdd(){
		    int i;
		    //校验用户输入	
		    if (edtsl.getText().toString()==null || edtsl.getText().toString().isEmpty() || edtdj.getText().toString()==null || edtdj.getText().toString().isEmpty() || strspbm=="")
		    {
		        Toast.makeText(spgl_xsdd_sel.this,"请输入数量和单价或此商品已添加",Toast.LENGTH_LONG).show();	        
		    	return;
		    }		    
		    //判断当前商品是否已经存在			    
		    for (i = 0; i < AppPublic.arry_spgl_add.size(); i++)
		    {
		  	  // Stored entries begin with the goods code and its "@", and this prefix test relies on that.
		  	  if (AppPublic.arry_spgl_add.get(i).startsWith(strspbm+"@"))
		  	  {	
		  	      Toast.makeText(spgl_xsdd_sel.this,"当前商品已经被添加过，不允许重复添加。",Toast.LENGTH_LONG).show();
		          return;	
		  	  }
		    }  		    
		    //插入操作
		    AppPublic.arry_spgl_add.add(strspbm+"@"+spinner.getSelectedItem().toString()+"@"+strspm+"@"+strggxh+"@"+edtsl.getText().toString()+"@"+edtdj.getText().toString()+"@");
            strspbm="";
	  }
	
	  /**
	   * Finishes without setting a result; entries already appended stay in
	   * AppPublic.arry_spgl_add.
	   */
	  public void onClose(View v) {
 		  this.finish();
	  }   	  
	  
	private void init()
	{
	      String [] srn = null;
	  	  
	  	  // A non-null AppPublic.arry_ckbm is used as is; otherwise the list is fetched, and the
	  	  // fetched array is not stored back there.
	  	  if (AppPublic.arry_ckbm==null){
	  		  webservice_wddm_fwry wemp=new webservice_wddm_fwry();
	    		  try {
	    			  //获取仓库编码  
	    			  srn = wemp.Get_SPGL_CKMC(AppPublic.Login_UserWDDM,AppPublic.Login_UserID,AppPublic.Login_UserYGBH);
	   		  } catch (IOException e) {
	   			e.printStackTrace();
	   		} catch (XmlPullParserException e) {
	   			e.printStackTrace();
	   		}
	  	  // A failed request gives null: the spinner stays empty and the user is told.
	  	  if (srn == null) {
	  		  Toast.makeText(spgl_xsdd_sel.this,"数据获取失败，请检查网络连接...", Toast.LENGTH_LONG).show();
	  		  srn = new String[0];
	  	  }
	      }
	      else{
	    	   srn = AppPublic.arry_ckbm;
	      }
	      
		  // Each spinner entry shows its full text, and GetRetrieve later reads the warehouse code
		  // from that text.
		  adapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, srn);  
		  //为适配器设置下拉列表下拉时的菜单样式
		  adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);   
		  //将适配器添加到下拉列表上  
		  spinner.setAdapter(adapter);		
	}  
	  
		//查询
		private  void query()
		{
	         try
	         {   
	  	     //从服务器获取数据
	         Toast.makeText(spgl_xsdd_sel.this, "正在从服务器获取数据...", Toast.LENGTH_LONG).show();
	         // A null service answer, an empty spinner or a malformed record throws inside
	         // getDatas and ends in the catch below, leaving the old list in place.
	         List<Map<String,Object>> data=getDatas();
	         String[] from={"item_spbm","item_spm","item_ggxh","item_jcsl"};
	         SimpleAdapter adapter = new SimpleAdapter(this, data, R.layout.spgl_xsdd_sel_list,from,new int[] { R.id.item_spgl_add_sel_spbm,
	        		 R.id.item_spgl_add_sel_spm,R.id.item_spgl_add_sel_ggxh,R.id.item_spgl_add_sel_jcsl });
		     //更新列表
		     MyListView.setAdapter(adapter);	
	         }  
	         catch(Exception e)
	         {
	    	  Toast.makeText(spgl_xsdd_sel.this,"数据获取失败，请检查网络连接...", Toast.LENGTH_LONG).show();
	         }
		}
		
		
		//数据填充
		private List<Map<String,Object>> getDatas(){
		   List<Map<String, Object>> data=new ArrayList<Map<String,Object>>();
		   String [] sRn = GetRetrieve();
		   //拼表头
		   Map<String, Object> item = new HashMap<String, Object>();			   
		   			   
		   // The header is always row 0, which is why the click listener ignores position 0.
		   item.put("item_spbm", "商品编码");
		   item.put("item_spm", "商品名称");
	       item.put("item_ggxh", "规格型号");
	       item.put("item_jcsl", "结存数量");		
	       data.add(item);

	       // A null answer makes this length check throw, which query catches; an empty array
	       // leaves only the header.
	       if (sRn.length>0)
			{
		        for (int j=0;j<sRn.length;j++)  
				{  
		        	String strItem = sRn[j];	
		        	if (strItem!=null && !strItem.equals(""))
		        	{	
		                Map<String, Object> item1 = new HashMap<String, Object>();
		        		//提取商品编码 
		                item1.put("item_spbm", strItem.substring(0,strItem.indexOf("@")));
		                strItem=strItem.substring(strItem.indexOf("@")+1);
		                //提取商品名称
		                item1.put("item_spm", strItem.substring(0,strItem.indexOf("@")));
		                strItem=strItem.substring(strItem.indexOf("@")+1);
		                //提取规格型号
		                item1.put("item_ggxh", strItem.substring(0,strItem.indexOf("@")));	
		                strItem=strItem.substring(strItem.indexOf("@")+1);
		                //提取结存数量
		                item1.put("item_jcsl", strItem.substring(0,strItem.indexOf("@")));			        
			        data.add(item1);
			   } 
		         }				
			}
	         return data;
		}
		
		//获取商品信息列表
		private String [] GetRetrieve(){
		     
	        webservice_wddm_fwry wemp=new webservice_wddm_fwry();
	        String [] sRn = null;
			try {
				//当前选择的仓库，取"_"之前的编码
				String strck= spinner.getSelectedItem().toString();
				// The code is the text before the first "_", so "01_Main" sends 01; a warehouse
				// entry without "_" makes substring throw, which query also catches.
				sRn = wemp.Get_SPGL_SPXX(strck.substring(0, strck.indexOf("_")),edtquery.getText().toString().trim());
			} catch (IOException e) {
			} catch (XmlPullParserException e) {
			}
		    return sRn;
		}	 	 			
	     
	  
}
