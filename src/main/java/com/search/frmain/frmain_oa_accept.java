/*
 * Screen for approving the OA document named by the "djh" extra. On creation it loads the document
 * info and the approval history from the web service and fills the result spinner from the
 * "|"-separated options. If an earlier record exists, it pre-fills the note and switches to
 * modification mode. Submitting asks for confirmation and sends the chosen result code and note.
 * An "OK" reply returns result code 6 with accept=yes and closes the screen.
 */
package com.search.frmain;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.altalia.hot.R;
import com.search.AppPublic;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class frmain_oa_accept extends Activity {
	private Spinner spinner;
	private ArrayAdapter<String> adapter;
	private EditText edtquery;
	private Button btn;
	TextView et;
	/**
	 * Filled by Get_OA_INFO. Entries 0 and 2 are sent back on submit and entry 1 holds the spinner
	 * options. When more than four entries come back, entry 3 is the earlier note and entry 6 the
	 * record number.
	 */
	private String[] s_info;
	private String s_djh="";
	private String s_xh="";
	/**
	 * Starts as "NEW" and is switched to "MODI" by showResult when the reply holds more than four
	 * entries.
	 */
	private String s_type="NEW";
	private String s_dqlc="";
	private String s_bz="";

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frmain_oa_accept);
		edtquery = (EditText) findViewById(R.id.oa_accept_msg);
		et = (TextView) findViewById(R.id.oa_accept_list);
		btn =(Button)findViewById(R.id.oa_btn_accept);
		// 从其他activity提取出变量值
		try {
		Bundle b = getIntent().getExtras();
		s_djh = b.getString("djh");
		s_dqlc = b.getString("dqlc");
		s_bz = b.getString("bz");
	
			try {
				showResult();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			}
	
		} catch (Exception e) {
			// Any exception other than the I/O and parse errors caught above, such as missing
			// extras, disables submitting.
			btn.setEnabled(false);
		}
	}

	public void onClick(View v) throws IOException, XmlPullParserException {
		DialogInterface.OnClickListener lsn = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The same listener is attached to both buttons, so this check limits the submit
				// to the positive button.
				if (which != DialogInterface.BUTTON_NEGATIVE) {
					String s = spinner.getSelectedItem().toString();
					// Only the code before the first "_" is sent; for example, "1_Approve" sends
					// "1".
					s = s.substring(0, s.indexOf("_"));
					webservice_wddm_fwry ws = new webservice_wddm_fwry();
					String response="";
					try {
					response = ws.Set_OA_Accept(s_info[0],s_djh,s_xh,s_info[2],edtquery.getText().toString(),s,
							AppPublic.Login_UserYGBH, AppPublic.Login_UserWDDM,s_type);
						}
					catch (IOException e){e.printStackTrace();}
					catch (XmlPullParserException e){e.printStackTrace();}
					// If the call threw, response is still "" and is treated as a failure.
					if (response.startsWith("OK")) {
						Toast.makeText(frmain_oa_accept.this, "审批提交成功...",
								Toast.LENGTH_LONG).show();
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putString("accept", "yes");
						intent.putExtras(bundle);
						// Result code 6 with accept=yes tells the calling activity that the
						// approval was stored.
						setResult(6, intent);
						finish();

					} else {
						Toast.makeText(frmain_oa_accept.this, "审批提交失败...",
								Toast.LENGTH_LONG).show();

					}
				}
			}
		};
		// Nothing is sent until the user confirms in this dialog.
		new AlertDialog.Builder(this).setMessage("是否提交当前OA的审批信息?")
				.setPositiveButton("\t提交\t", lsn).setNegativeButton("\t取消 \t", lsn)
				.create().show();
	}

	public void onClose(View v) {
		finish();
	}

	private void showResult() throws IOException, XmlPullParserException {
		webservice_wddm_fwry ws = new webservice_wddm_fwry();
		s_info = ws.Get_OA_INFO(s_djh,AppPublic.Login_UserYGBH);
		
		et.setText(s_bz+"\r\n"+"========================="+"\r\n"+ws.Get_OA_AcceptList(s_djh));
		
		spinner = (Spinner) findViewById(R.id.oa_accept_pyjg);
		adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, s_info[1].split("\\|"));
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		
		// A reply with more than four entries switches to modification: the note is pre-filled
		// from entry 3, and the record number from entry 6 is sent on submit.
		if(s_info.length>4){
			edtquery.setText(s_info[3]);
			s_xh =s_info[6];
			s_type="MODI";
		}
		
		// Submitting stays enabled only when the document's current step in entry 2 matches the
		// "dqlc" extra.
		if(!s_info[2].equals(s_dqlc)) {
			btn.setEnabled(false);
		}

	}

}
