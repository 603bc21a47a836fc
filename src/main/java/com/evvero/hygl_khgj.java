/*
 * Records a customer follow-up for one member, whose id arrives in the "hyid" intent extra.
 * onCreate finds the three text fields, the type and status spinners and the next-follow-up date
 * picker. It then fills the spinners from string-array resources through init and reads the id.
 * The submit handler asks for confirmation; on the positive button it sends the id, both spinner
 * selections, the three texts, the picked date and the logged-in user number in one web service
 * call. A reply starting with "OK" resets AppPublic.arry_spgl_add to null and closes the screen;
 * any other reply is shown in a toast and the screen stays open.
 */
package com.evvero;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.altalia.hot.R;
import com.search.AppPublic;
import com.search.frmain.webservice_wddm_fwry;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class hygl_khgj extends Activity {

    private EditText edtgjmd;// 访问目的
    private EditText edtgjqk;// 客户描述
    private EditText edtgjxg;// 相关描述
    private Spinner spgjlx; // 跟进类型
    private Spinner spgjzt; // 跟进状态
    private ArrayAdapter<String> adapter;
    private DatePicker xcgjrq;// 跟进日期
    /**
     * Stays "" when the intent has no extras; it becomes null when extras exist but lack a "hyid"
     * key, and it is sent as is.
     */
    private String strHyid = ""; // 查询的会员的ID
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hygl_khgj);
        // Keeps the soft keyboard hidden when the screen opens, even though the screen starts with
        // text fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        edtgjmd = (EditText) findViewById(R.id.hygl_khgj_gjmd);
        edtgjqk = (EditText) findViewById(R.id.hygl_khgj_gjqk);
        edtgjxg = (EditText) findViewById(R.id.hygl_khgj_gjxg);
        spgjlx = (Spinner) findViewById(R.id.hygl_khgj_gjlx);
        spgjzt = (Spinner) findViewById(R.id.hygl_khgj_gjzt);
        xcgjrq = (DatePicker) findViewById(R.id.hygl_khgj_xcgjrq);

        // Must follow the findViewById calls, because init sets adapters on spgjlx and spgjzt.
        this.init();
        //接收传递过来的会员ID信息
        Bundle b = this.getIntent().getExtras();
        if (b != null) {
            strHyid = b.getString("hyid");
        }
    }
    //提交按钮
    public void onClick(View v) {
        DialogInterface.OnClickListener lsn = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // One listener serves both dialog buttons, so only the cancel button is filtered
                // out here.
                if (which != DialogInterface.BUTTON_NEGATIVE) {
                        // 添加客户跟进记录
                        webservice_wddm_fwry ws = new webservice_wddm_fwry();
                        try {
                            // 获取日期
                            String y = Integer.toString(xcgjrq.getYear());
                            // DatePicker months count from 0, so January (0) is sent as "1".
                            String m = Integer.toString(xcgjrq.getMonth() + 1);
                            String d = Integer.toString(xcgjrq.getDayOfMonth());
                            // There is no zero padding: month 3 and day 5 give "-3-5", not
                            // "-03-05".
                            String yyrq = y + '-' + m + '-' + d;
                            //提交跟进记录
                            String srn = ws.Set_KHGL_KHGJ(strHyid,
                                                          spgjlx.getSelectedItem().toString(),
                                                          spgjzt.getSelectedItem().toString(),
                                                          edtgjmd.getText().toString(),
                                                          edtgjqk.getText().toString(),
                                                          edtgjxg.getText().toString(),
                                                          yyrq,
                                                          AppPublic.Login_UserYGBH);
                            // Only a reply that starts with "OK" counts as success. Any other
                            // reply text is shown to the user; a failed call gives null.
                            if (srn == null) srn = "请检查网络连接...";
                            if (srn.startsWith("OK")) {
                                // Clears the shared goods list held in AppPublic before the screen
                                // closes.
                                AppPublic.arry_spgl_add = null;
                                Toast.makeText(hygl_khgj.this, "添加客户跟进记录成功!", Toast.LENGTH_LONG).show();
                                // Closing happens only on success; after a failure the entered
                                // data stays for another try.
                                finish();
                            } else
                                Toast.makeText(hygl_khgj.this, "添加客户跟进记录失败：" + srn, Toast.LENGTH_LONG).show();
                        }
                        catch (IOException e) {
                            // The web service catches network and parse failures itself and
                            // returns null, which is reported above.
                            e.printStackTrace();
                        }
                        catch (XmlPullParserException e) {
                            e.printStackTrace();
                        }
                }
            }
        };
        // Submission runs only in the dialog callback, so onClick returns as soon as the dialog is
        // shown.
        new AlertDialog.Builder(this).setMessage("是否提交当前客户跟进记录信息?").setPositiveButton("\t提交\t", lsn).setNegativeButton("\t取消 \t",lsn).create().show();
    }
    //关闭按钮
    public void onClose(View v) {
        // Closes without sending anything.
        finish();
    }

    private void init() {
        adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, this.getResources()
                        .getStringArray(R.array.hygl_khgj_gjlx));
        // 绑定 Adapter到控件
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spgjlx.setAdapter(adapter);

        // The field is reused for the second spinner; the first adapter stays attached to spgjlx,
        // and the field keeps only the status adapter.
        adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, this.getResources()
                        .getStringArray(R.array.hygl_khgj_gjzt));
        // 绑定 Adapter到控件
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spgjzt.setAdapter(adapter);
    }

}
