/*
 * Reads the member id from the starting intent and fetches that member's follow-up records from
 * the service on the UI thread. It binds one map per record to the list. Each record string is cut
 * into six fields in KEYS order. Any failure in fetching or cutting ends in a single network-error
 * toast, with the list left empty.
 */
package com.evvero;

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
import com.search.frmain.webservice_wddm_fwry;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Lists the follow-up records of the member whose id arrives in the "hyid" extra, one row per
 * record from Get_KHGL_GJMX.
 */
public class hygl_gjmx extends Activity {
    ListView MyListView; //跟进记录列表
    private String strHyid = ""; // 查询的会员的ID
    /**
     * The order must match the view ids in query: the n-th key fills the n-th view.
     */
    private static final String[] KEYS = { "item_gjrq", "item_gjry", "item_gjmd", "item_gjqk", "item_gjxg", "item_xcgjrq" };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.hygl_gjmx);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        ExitApp.getInstance().addActivity(this);

        MyListView = (ListView) findViewById(R.id.hygl_khmx_gjmx_list);
        // getExtras() is null when the intent carries no extras, so callers must pass hyid.
        strHyid = this.getIntent().getExtras().getString("hyid");
        query();
    }

    private void query() {
        try {
            Toast.makeText(this, "正在从服务器获取数据...", Toast.LENGTH_LONG).show();
            int[] to = new int[] { R.id.item_gjmx_gjrq, R.id.item_gjmx_gjry, R.id.item_gjmx_gjmd,
                                   R.id.item_gjmx_gjqk, R.id.item_gjmx_gjxg, R.id.item_gjmx_xcgjrq };
            // getDatas runs inside the try, so a null reply or a record with too few separators
            // lands in the catch below.
            SimpleAdapter adapter = new SimpleAdapter(this, getDatas(), R.layout.hygl_gjmx_list, KEYS, to);
            MyListView.setAdapter(adapter);
        }
        catch (Exception e) {
            Toast.makeText(this, "数据获取失败，请检查网络连接...", Toast.LENGTH_LONG).show();
        }
    }

    //组织数据体：跟进日期、跟进人员、跟进目的、跟进情况、相关描述、下次跟进日期，各以"~|"结尾
    private List<Map<String, Object>> getDatas() throws IOException, XmlPullParserException {
        List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
        String[] sRn = new webservice_wddm_fwry().Get_KHGL_GJMX(strHyid);
        // 无记录时显示一个空行；sRn 为 null 时抛出，由 query 提示网络错误
        if (sRn.length <= 0) {
            Map<String, Object> item = new HashMap<String, Object>();
            for (String k : KEYS)
                item.put(k, "");
            result.add(item);
        }
        for (String s : sRn) {
            Map<String, Object> item = new HashMap<String, Object>();
            for (String k : KEYS) {
                // Each pass takes the text up to the next "~|" and then drops it with the
                // separator: "a~|b~|c~|d~|e~|f~|" gives a to f. With fewer than six separators,
                // indexOf is -1 and substring(0, -1) throws.
                item.put(k, s.substring(0, s.indexOf("~|")));
                s = s.substring(s.indexOf("~|") + 2);
            }
            result.add(item);
        }
        return result;
    }

    public void onClose(View v) {
        finish();
    }
}
