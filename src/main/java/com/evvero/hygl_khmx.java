/*
 * Shows two read-only lists for one member, service content and contact entries, each fetched from
 * the web service by the member id in the "hyid" extra. onCreate fetches only when the user is
 * logged in and extras exist. query fills both lists one after the other through getDatas, which
 * wraps each non-empty returned string in a one-key row map, and GetRetrieve, which picks the web
 * service call by type. A long press on a contact row opens frmain_phone with that row's text as
 * "lxfs" and an empty "yhmc".
 */
package com.evvero;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.altalia.hot.R;
import com.search.AppPublic;
import com.search.ExitApp;
import com.search.frmain.frmain_phone;
import com.search.frmain.webservice_wddm_fwry;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

public class hygl_khmx extends Activity {
    ListView MyListView;  //内容列表
    ListView MyListView2; //联系人员列表
    private String strHyid = ""; // 查询的会员的ID

    //初始代码
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; Android refuses window features requested after the
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.hygl_khmx);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        ExitApp.getInstance().addActivity(this);

        MyListView = (ListView) findViewById(R.id.hygl_khmx_gmnr_list);
        MyListView2 = (ListView) findViewById(R.id.hygl_khmx_lxry_list);

        // Without login nothing is fetched and both lists stay empty, though the long-press
        // listener is still attached below.
        if (AppPublic.Login_IsLogin) {
            //接收传递过来的会员ID信息
            Bundle b = this.getIntent().getExtras();
            if (b != null) {
                strHyid = b.getString("hyid");
                this.query();
            }
        } else {
            Toast.makeText(hygl_khmx.this, "请先登录系统...", Toast.LENGTH_LONG).show();
        }
        // 长按联系方式时进行拨打电话
        MyListView2.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView adapterView, View view, int position, long id) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // Rows are built by getDatas, so "item_txt" holds the shown text; the blank
                // placeholder row passes an empty number.
                HashMap<String, String> map = (HashMap<String, String>) MyListView2
                        .getItemAtPosition(position);
                bundle.putString("yhmc", "");
                bundle.putString("lxfs", map.get("item_txt").toString());
                intent.putExtras(bundle);
                intent.setClass(hygl_khmx.this, frmain_phone.class);
                startActivity(intent);
                // Returning false reports the long press as not consumed.
                return false;
            }
        });
    }
    //根据会员编号从服务器上取出基本信息
    private void query() {
        try {
            // The toast is requested before the two web service calls run on this thread.
            Toast.makeText(hygl_khmx.this, "正在从服务器获取数据...", Toast.LENGTH_LONG).show();

            String[] from = new String[] { "item_txt" };
            int[] to = new int[] { R.id.item_txt };

            //为ListView绑定数据
            List<Map<String, Object>> datas = getDatas("A");
            SimpleAdapter adapter = new SimpleAdapter(this, datas,
                    R.layout.hygl_khmx_list, from, to);
            MyListView.setAdapter(adapter);

            // If this second fetch fails, the first list keeps the adapter already set.
            datas = getDatas("B");
            SimpleAdapter adapter1 = new SimpleAdapter(this, datas,
                    R.layout.hygl_khmx_list, from, to);
            MyListView2.setAdapter(adapter1);
        }
        catch (Exception e) {
            // A null array from GetRetrieve fails on sRn.length in getDatas and also ends up here.
            Toast.makeText(hygl_khmx.this, "数据获取失败，请检查网络连接...", Toast.LENGTH_LONG).show();
            return;
        }
    }
    //组织数据体
    private List<Map<String, Object>> getDatas(String type) {
        List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
        String[] sRn = this.GetRetrieve(type);
        // An empty array yields one blank row, while an array holding only empty or null strings
        // yields no rows; for {"", "x"} the list has the single row "x".
        if (sRn.length <= 0) {
            Map<String, Object> item = new HashMap<String, Object>();
            item.put("item_txt", "");
            result.add(item);
        } else {
            for (int j = 0; j < sRn.length; j++) {
                String s = sRn[j];
                if (s != null && !s.equals("")) {
                    Map<String, Object> item = new HashMap<String, Object>();
                    item.put("item_txt", s);
                    result.add(item);
                }
            }
        }
        return result;
    }

    //调用ws方法获取数据
    private String[] GetRetrieve(String type) {
        webservice_wddm_fwry ws = new webservice_wddm_fwry();
        String sRn[] = null;
        try {
            // The comparison is by reference; the "A" literal passed by query matches because
            // equal literals are interned, and every other value, "B" included, takes the contact
            // call.
            if (type == "A")
                sRn = ws.Get_KHGL_FWNR(strHyid);
            else
                sRn = ws.Get_KHGL_LXRY(strHyid);

            return sRn;

        }
        catch (IOException e) {
            // On either exception sRn is still null, since the assignment never completed.
            return sRn;
        }
        catch (XmlPullParserException e) {
            return sRn;
        }
    }

    public void onClose(View v) {
        finish();
    }
}
