/*
 * Collects the customer fields, requires a name, and asks for confirmation. It then sends all the
 * fields, with the user's staff number and outlet code, through Set_WD_HYJL_NEW on the UI thread.
 * Only a reply starting with "OK" sets the result and closes the screen. Any other reply is shown
 * in a toast, and the form stays open for another try.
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
import android.widget.Toast;

import com.altalia.hot.R;
import com.search.AppPublic;
import com.search.ExitApp;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

/**
 * New customer screen, started by the work list with request code 2. A saved customer returns
 * result 2 with accept=yes, so the list is queried again.
 */
public class frmain_hyjl_new extends Activity {

	private EditText edtkhmc;// 客户名称
	private EditText edtkhdh;// 电话
	private EditText edtkhsj;// 手机
	private EditText edtlxry;// 联系人员
	private EditText edtqq;// QQ
	private EditText edtkhdz;// 地址
	private EditText edtkhsm;// 客户说明

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frmain_hyjl_new);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		ExitApp.getInstance().addActivity(this);

		edtkhmc = (EditText) findViewById(R.id.hyjl_edit_khmc);
		edtkhdh = (EditText) findViewById(R.id.hyjl_edit_khdh);
		edtkhsj = (EditText) findViewById(R.id.hyjl_edit_khsj);
		edtlxry = (EditText) findViewById(R.id.hyjl_edit_lxry);
		edtqq = (EditText) findViewById(R.id.hyjl_edit_qq);
		edtkhdz = (EditText) findViewById(R.id.hyjl_edit_khdz);
		edtkhsm = (EditText) findViewById(R.id.hyjl_edit_khsm);
	}

	//提交按钮
	public void onClick(View v) {
		// 客户名称必须填写
		if (edtkhmc.getText().toString().trim().isEmpty()) {
			Toast.makeText(frmain_hyjl_new.this, "请输入客户名称...", Toast.LENGTH_LONG).show();
			return;
		}
		DialogInterface.OnClickListener lsn = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Cancel uses the same listener and is filtered out here.
				if (which != DialogInterface.BUTTON_NEGATIVE) {
					// 添加客户信息
					webservice_wddm_fwry ws = new webservice_wddm_fwry();
					try {
						// The arguments follow Set_WD_HYJL_NEW's order, not the field order: QQ
						// comes before the address and contact person, so keep the two aligned
						// when changing either side.
						String srn = ws.Set_WD_HYJL_NEW(edtkhmc.getText().toString().trim(),
														edtkhdh.getText().toString().trim(),
														edtkhsj.getText().toString().trim(),
														edtqq.getText().toString().trim(),
														edtkhdz.getText().toString().trim(),
														edtlxry.getText().toString().trim(),
														edtkhsm.getText().toString().trim(),
														AppPublic.Login_UserYGBH,
														AppPublic.Login_UserWDDM);
						if (srn.startsWith("OK")) {
							// 通知列表重新查询
							Intent intent = new Intent();
							intent.putExtra("accept", "yes");
							// Set before finish so that the caller receives it.
							setResult(2, intent);
							Toast.makeText(frmain_hyjl_new.this, "新增客户成功!", Toast.LENGTH_LONG).show();
							finish();
						} else
							Toast.makeText(frmain_hyjl_new.this, "新增客户失败：" + srn, Toast.LENGTH_LONG).show();
					}
					catch (IOException e) {
						// On a network or parse failure only a stack trace is printed; no toast
						// appears and the screen stays open.
						e.printStackTrace();
					}
					catch (XmlPullParserException e) {
						e.printStackTrace();
					}
				}
			}
		};
		new AlertDialog.Builder(this).setMessage("是否提交当前客户信息?").setPositiveButton("\t提交\t", lsn).setNegativeButton("\t取消 \t", lsn).create().show();
	}
}
