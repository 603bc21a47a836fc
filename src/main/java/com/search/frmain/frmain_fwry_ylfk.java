/*
 * Shows the order number and fault text passed in and fills the reason spinner from
 * Get_BM_WWCYYLB. On confirmation it sends the order number, the chosen reason, the note and the
 * optional date through Set_WD_FWRY_YLFK. Both service calls run on the UI thread, and a reply
 * starting with "1" counts as success.
 */
package com.search.frmain;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.altalia.hot.R;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Leftover feedback for the order in the "pgdh" extra: why the job is not finished, a note and,
 * when ticked, the appointment date. A stored feedback returns result 2 with accept=yes.
 */
public class frmain_fwry_ylfk extends Activity {
	private TextView tvpgdh;
	private Spinner spinner;
	private EditText edtwwcyy;
	private CheckBox chkyyrq;
	private DatePicker dpyyrq;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.frmain_fwry_ylfk);

		tvpgdh = (TextView) findViewById(R.id.fwry_ylfk_pgdh);
		spinner = (Spinner) findViewById(R.id.fwry_ylfk_wwcyylb);
		edtwwcyy = (EditText) findViewById(R.id.fwry_ylfk_edit_wwcyy);
		chkyyrq = (CheckBox) findViewById(R.id.fwry_ylfk_yyrq_chk);
		dpyyrq = (DatePicker) findViewById(R.id.fwry_ylfk_yyrq);

		// getExtras() is null when no extras were sent, so the caller must supply pgdh and gzxx.
		Bundle b = getIntent().getExtras();
		tvpgdh.setText(b.getString("pgdh"));
		((TextView) findViewById(R.id.fwry_ylfk_gzxx)).setText(b.getString("gzxx"));

		//未完成原因,以"|"分隔
		String s = "";
		try {
			s = new webservice_wddm_fwry().Get_BM_WWCYYLB();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		// If the call failed, s is still "" and split gives one empty entry, so the spinner is
		// never empty; "a|b" gives two entries.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, s.split("\\|"));
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
	}

	public void onClick(View v) {
		DialogInterface.OnClickListener lsn = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Both buttons share this listener; only the negative button is skipped.
				if (which != DialogInterface.BUTTON_NEGATIVE) {
					//预约日期,未勾选时为空
					String yyrq = "";
					if (chkyyrq.isChecked()) {
						// DatePicker months start at 0, hence the + 1: month index 2 is written as
						// 03.
						yyrq = String.format("%04d-%02d-%02d", dpyyrq.getYear(), dpyyrq.getMonth() + 1, dpyyrq.getDayOfMonth());
					}
					String sRn = "";
					try {
						sRn = new webservice_wddm_fwry().Set_WD_FWRY_YLFK(tvpgdh.getText().toString().trim(),
								spinner.getSelectedItem().toString(), edtwwcyy.getText().toString().trim(), yyrq);
					} catch (IOException e) {
						e.printStackTrace();
					} catch (XmlPullParserException e) {
						e.printStackTrace();
					}
					// A failed call leaves sRn as "", so the failure toast shows no reason.
					if (sRn.startsWith("1")) {
						Toast.makeText(frmain_fwry_ylfk.this, "遗留反馈提交成功...", Toast.LENGTH_LONG).show();
						Intent intent = new Intent();
						intent.putExtra("accept", "yes");
						// Result 2 with accept=yes tells the caller that the feedback was stored.
						setResult(2, intent);
						finish();
					} else {
						Toast.makeText(frmain_fwry_ylfk.this, "遗留反馈提交失败:" + sRn, Toast.LENGTH_LONG).show();
					}
				}
			}
		};
		new AlertDialog.Builder(this).setMessage("是否提交当前客户的遗留反馈信息?")
				.setPositiveButton("\t提交\t", lsn).setNegativeButton("\t取消 \t", lsn)
				.create().show();
	}
}
