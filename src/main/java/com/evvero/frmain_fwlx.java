/*
 * Builds the list rows and the fwlx code array side by side in onCreate, so a checked row's
 * position indexes straight into fwlx. Nothing is written back until the select button finds a
 * checked row.
 */
package com.evvero;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.altalia.hot.R;
import com.search.AppPublic;
import com.search.ExitApp;

/**
 * Lists the two-letter roles of AppPublic.Login_UserTYPE2. The chosen one becomes
 * AppPublic.Login_UserTYPE and the screen closes with result code 9.
 */
public class frmain_fwlx extends Activity {

	private static final String ROLES = "GFWFGAGBWAGCKHOAPS";
	private static final String[] NAMES = { "服务工单", "服务工单", "销售订单", "网点派工",
			"网点派工", "客户管理", "网点考核", "办公审批", "配送确认" };
	private ListView MyListView;
	private String[] fwlx;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.frmain_fwlx);
		ExitApp.getInstance().addActivity(this);

		// "GFGC" gives GF and GC, each shown with its name.
		String s = AppPublic.Login_UserTYPE2;
		// Integer division drops a trailing odd letter: "GFG" gives one code.
		fwlx = new String[s.length() / 2];
		String[] items = new String[fwlx.length];
		for (int j = 0; j < fwlx.length; j++) {
			fwlx[j] = s.substring(j * 2, j * 2 + 2);
			int k = ROLES.indexOf(fwlx[j]);
			// A name is added only for an even offset: "GC" is found at 10, giving NAMES[5]. A
			// code absent from ROLES gets -1, and -1 % 2 is -1 in Java, so it is shown without a
			// name.
			items[j] = fwlx[j] + (k % 2 == 0 ? "  " + NAMES[k / 2] : "");
		}
		MyListView = (ListView) findViewById(R.id.frmain_fwlx_list);
		MyListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		MyListView.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_single_choice, items));
		findViewById(R.id.img_btn_fwlx_sel).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				int i = MyListView.getCheckedItemPosition();
				// With no row checked the result is INVALID_POSITION, and the role stays as it
				// was.
				if (i == ListView.INVALID_POSITION) {
					Toast.makeText(frmain_fwlx.this, "请选择服务类型...", Toast.LENGTH_LONG).show();
					return;
				}
				AppPublic.Login_UserTYPE = fwlx[i];
				setResult(9);
				finish();
			}
		});
	}
}
