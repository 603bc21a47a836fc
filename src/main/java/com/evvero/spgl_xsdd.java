/*
 * Builds a sales order whose goods lines live in the shared AppPublic.arry_spgl_add list, which
 * onCreate replaces with an empty list. onAdd opens spgl_xsdd_sel. Whenever this screen resumes
 * with a list size different from listcount, query rebuilds the list view from getDatas, which
 * splits each "@"-separated entry into six columns under a fixed header row. A long press on a
 * data row stores its position for the context menu, whose delete removes the matching entry and
 * redisplays the list. Contact fields come from the intent extras or from the spgl_xsdd_hyid
 * result. After confirmation, submit sends them with the joined goods entries to Set_SPGL_XSDD,
 * and an "OK" reply resets the shared list to null and closes the screen.
 */
package com.evvero;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnCreateContextMenuListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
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

public class spgl_xsdd extends Activity {
    ListView MyListView;
    private EditText edtyhxm;// 联系人
    private EditText edtyhdh;// 电话
    private EditText edtyhsj;// 手机
    private EditText edtyhdz;// 地址
    private EditText edtbz;// 备注
    /**
     * Holds the shared list size as of creation or the last deletion; onResume compares it with
     * the current size to decide on a rebuild.
     */
    private int listcount = 0; // 存放选择的订单中货物的记录个数
    private ArrayAdapter<String> adapter;
    /**
     * List position of the long-pressed row. Position 0 is the header, so row n stands for
     * shared-list index n-1, and -1 marks no pending row after a delete.
     */
    private int titleIndex = 0; // 长按选中的行
    /**
     * Array copy of the shared list made by GetRetrieve, null while the list is empty; submission
     * joins it into one string.
     */
    private String[] strSPXX; // 存放选择的商品信息
    private String strHyid = ""; // 查询的会员的ID
  //初始代码
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spgl_xsdd);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Starting with an empty list discards goods chosen for any earlier order and gives
        // onResume a non-null list to measure.
        AppPublic.arry_spgl_add = new ArrayList<String>();
        // With both counts at 0, the first onResume skips query, so the header row appears only
        // after the first goods line is added.
        listcount = 0;

        edtyhxm =  (EditText) findViewById(R.id.spgl_xsdd_yhxm);
        edtyhsj =  (EditText) findViewById(R.id.spgl_xsdd_yhsj);
        edtyhdh =  (EditText) findViewById(R.id.spgl_xsdd_yhdh);
        edtyhdz =  (EditText) findViewById(R.id.spgl_xsdd_yhdz);
        edtbz =  (EditText) findViewById(R.id.spgl_xsdd_bz);
        //接收传递过来的会员信息
        Bundle b = this.getIntent().getExtras();
        if (b!=null) {
            edtyhxm.setText(b.getString("yhxm"));
            edtyhdh.setText(b.getString("yhdh"));
            edtyhsj.setText(b.getString("yhsj"));
            edtyhdz.setText(b.getString("yhdz"));
            strHyid=b.getString("hyid");
        }

        MyListView = (ListView) findViewById(R.id.spgl_xsdd_list);
        MyListView.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView adapterView,  View view,  int index,  long arg) {
                boolean rn = true;
                // The header at position 0 returns true, consuming the press so no context menu
                // opens; data rows return false, letting the menu open with titleIndex already
                // set.
                if (index > 0) {
                    titleIndex = index;
                    rn = false;
                }
                return rn;
            }
        });
        //绑定菜单事件，通过该方法将该控件与上下文菜单绑定
        //当长按该控件时，将显示该控件对应的上下文菜单
        MyListView.setOnCreateContextMenuListener(new OnCreateContextMenuListener() {
              public void onCreateContextMenu(ContextMenu menu,View view,ContextMenuInfo menuInfo) {
                  // Reads the row stored by the long-press listener, which runs before this menu
                  // is built; the title shows that row's goods code in brackets.
                  HashMap<String, String> map = (HashMap<String, String>) MyListView.getItemAtPosition(titleIndex);
                  menu.setHeaderTitle("【"+map.get("item_spbm")+"】");
                  // Added with item id Menu.NONE, which is 0, the id onContextItemSelected checks
                  // for.
                  menu.add(Menu.NONE, Menu.NONE, 00, "删除");
              }
         }); 
    }
 
    @Override 
    public boolean onContextItemSelected(MenuItem aItem) {
          boolean rn = false; 
          // For example, a long press on position 2 removes shared-list index 1, the second goods
          // line.
          if (aItem.getItemId() == 0 &&this.titleIndex > 0) {
              AppPublic.arry_spgl_add.remove(titleIndex-1); 
              // Setting -1 means a second delete needs a fresh long press.
              this.titleIndex = -1;
              // Syncing listcount keeps onResume from rebuilding again for this change.
              listcount = AppPublic.arry_spgl_add.size();
              query(); 
          }
          return rn;
   }
    //按钮事件
    public void onClick(View v) {
        if (v.getId() == R.id.btn_spgl_xsdd_hyid_sel) {            
            Intent intent = new Intent();
            intent.setClass(spgl_xsdd.this, spgl_xsdd_hyid.class);
            // Request code 2 is not checked on return; onActivityResult tests for result code 2
            // instead.
            startActivityForResult(intent,2); 
        } else {
            // Submit is refused while no goods line is chosen.
            if (AppPublic.arry_spgl_add.size() == 0)
                Toast.makeText(spgl_xsdd.this, "请先选择销售商品明细...", Toast.LENGTH_LONG).show();
            else {
                DialogInterface.OnClickListener lsn = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int which) {
                        if (which != DialogInterface.BUTTON_NEGATIVE) {
                            // 添加销售订单信息
                            webservice_wddm_fwry ws = new webservice_wddm_fwry();
                            try {
                                //订单中所有商品的信息
                                String strinfo = "";
                                // strinfo comes from strSPXX as last filled by GetRetrieve during
                                // query, and each entry is followed by ";", so {"a","b"} gives
                                // "a;b;". The copy made on the next two lines happens after
                                // strinfo is built.
                                for (int i=0;i<strSPXX.length;i++)
                                    strinfo += strSPXX[i]+";";
                                strSPXX = new String[AppPublic.arry_spgl_add.size()];
                                AppPublic.arry_spgl_add.toArray(strSPXX);                                
                                // All text fields are trimmed before sending; the member id goes
                                // as is, possibly "" or null.
                                String srn = ws.Set_SPGL_XSDD(strHyid,
                                                              edtyhxm.getText().toString().trim(),
                                                              edtyhdh.getText().toString().trim(),
                                                              edtyhsj.getText().toString().trim(),
                                                              edtyhdz.getText().toString().trim(),
                                                              edtbz.getText().toString().trim(),
                                                              AppPublic.Login_UserYGBH,
                                                              strinfo);
                                // A failed call gives null, shown as a failure below.
                                if (srn == null) srn = "请检查网络连接...";
                                if (srn.startsWith("OK")) {
                                    // Nulls the shared list before closing; onCreate creates a new
                                    // one for the next order.
                                    AppPublic.arry_spgl_add = null;
                                    Toast.makeText(spgl_xsdd.this, "添加销售订单成功", Toast.LENGTH_LONG).show();
                                    finish();
                                } else
                                    Toast.makeText(spgl_xsdd.this, "添加销售订单失败：" + srn, Toast.LENGTH_LONG).show();
                            }
                            catch (IOException e) {
                                e.printStackTrace();
                            }
                            catch (XmlPullParserException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                };
                // The prompt shows the member id unless none was given.
                if (strHyid==null || strHyid.equals(""))
                    new AlertDialog.Builder(this).setMessage("是否提交当前销售订单信息?").setPositiveButton("\t提交\t", lsn).setNegativeButton("\t取消 \t", lsn).create().show();
                else
                    new AlertDialog.Builder(this).setMessage("是否提交当前销售订单信息,会员ID:"+strHyid).setPositiveButton("\t提交\t", lsn).setNegativeButton("\t取消 \t", lsn).create().show();
            }
        }
    }
    //商品名称添加按钮
    public void onAdd(View v) {        
        Intent intent = new Intent();
        intent.setClass(this, spgl_xsdd_sel.class);
        startActivity(intent);
    }
    //选择会员信息
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 2 is handled, and the "accept" extra must start with "yes". A missing
        // "accept" makes startsWith throw on null, the empty catch swallows it, and the fields
        // keep their values.
        if (resultCode == 2) {
            Bundle b =  data.getExtras();
            if (b!= null) {
                try{
                    String hyinfo = b.getString("accept");
                    if (hyinfo.startsWith("yes")) {
                        edtyhxm.setText(b.getString("yhxm"));
                        edtyhdh.setText(b.getString("yhdh"));
                        edtyhsj.setText(b.getString("yhsj"));
                        edtyhdz.setText(b.getString("yhdz"));
                        strHyid=b.getString("hyid");
                    }
                }
                catch(Exception e){}
            }
        }
        // Called on every path, whether or not the result was used.
        super.onActivityResult(requestCode, resultCode, data);
    }

     //回传到刷屏事件
    protected void onResume() {
        super.onResume();
        // listcount changes only in onCreate and on deletion, so once goods are added every later
        // resume rebuilds the list while the sizes differ.
        if (listcount != AppPublic.arry_spgl_add.size()) {
            this.query();
         }
    }
    //关闭按钮
    public void onClose(View v) {
        finish();
    }
    //商品清单刷屏
    private void query() {
        try {
            // 准备要添加的数据条目
            List<Map<String, Object>> datas = getDatas();

            // Column keys map in order to the six view ids below, key i to id i.
            String[] from = new String[] { "item_spbm", "item_bmh", "item_spm", "item_ggxh", "item_sl", "item_dj" };
            // !!!注意，这里的数组必须和上方的String数组中的值一一对应
            int[] to = new int[] { R.id.item_spgl_xsdd_spbm,
                                   R.id.item_spgl_xsdd_bmh,
                                   R.id.item_spgl_xsdd_spm,
                                   R.id.item_spgl_xsdd_ggxh,
                                   R.id.item_spgl_xsdd_sl,
                                   R.id.item_spgl_xsdd_dj };

            // 构建适配器
            SimpleAdapter adapter = new SimpleAdapter(this, datas,
                    R.layout.spgl_xsdd_list, from, to);
            MyListView.setAdapter(adapter);
        }
        catch (Exception e) {
            // A goods entry with fewer than six "@" separators makes indexOf return -1 and
            // substring throw; control lands here with the earlier adapter still shown.
            Toast.makeText(spgl_xsdd.this, "数据获取失败，请检查网络连接...", Toast.LENGTH_LONG).show();
            return;
        }
    }
    //组织商品信息
    private List<Map<String, Object>> getDatas() {
        List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
        String[] sRn = this.GetRetrieve();
        int index = 0;
        String s; // 数据单元
        String ss; // 定界符

        // 标题行
        Map<String, Object> item = new HashMap<String, Object>();
        item.put("item_spbm", "商品编码");
        item.put("item_bmh", "仓库编码");
        item.put("item_spm", "商品名称");
        item.put("item_ggxh", "规格型号");
        item.put("item_sl", "数量");
        item.put("item_dj", "单价");
        result.add(item);
        if (sRn != null) {
            // 一次填充若干条数据
            if (sRn.length > 0) {
                for (int j = 0; j < sRn.length; j++) {
                    s = sRn[j];
                    if (s != "" && s != null) {
                        Map<String, Object> item1 = new HashMap<String, Object>();
                        ss = "@";
                        // 商品编码
                        index = s.indexOf(ss);
                        String lc_spbm = s.substring(0, index);
                        item1.put("item_spbm", lc_spbm);
                        // Each step drops the parsed field and its "@" so the next indexOf finds
                        // the following one.
                        s = s.substring(index + ss.length());
                        // 仓库编码
                        index = s.indexOf(ss);
                        String lc_bmh = s.substring(0, index);
                        item1.put("item_bmh", lc_bmh);
                        s = s.substring(index + ss.length());
                        // 商品名称
                        index = s.indexOf(ss);
                        String lc_spm = s.substring(0, index);
                        item1.put("item_spm", lc_spm);
                        s = s.substring(index + ss.length());
                        // 规格型号
                        index = s.indexOf(ss);
                        String lc_ggxh = s.substring(0, index);
                        item1.put("item_ggxh", lc_ggxh);
                        s = s.substring(index + ss.length());
                        // 数量
                        index = s.indexOf(ss);
                        String lc_sl = s.substring(0, index);
                        item1.put("item_sl", lc_sl);
                        s = s.substring(index + ss.length());
                        // 单价
                        index = s.indexOf(ss);
                        String lc_dj = s.substring(0, index);
                        item1.put("item_dj", lc_dj);
                        result.add(item1);
                    }
                }
            }
        }
        return result;
    }
    //从已选商品列表获得数据
    private String[] GetRetrieve() {
        // An empty list gives null, which getDatas checks before parsing.
        if (AppPublic.arry_spgl_add.size() > 0) {
            strSPXX = new String[AppPublic.arry_spgl_add.size()];
            AppPublic.arry_spgl_add.toArray(strSPXX);
        }
        else
            strSPXX = null;
        return strSPXX;
    }
}
