/*
 * Read-only screen that shows the approval history of the document whose number arrives in the
 * "djh" extra, fetched from the web service when the activity is created. If the extras are
 * missing or the call fails, the text view keeps the content it got from the layout.
 */
package com.search.frmain;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.altalia.hot.R;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class frmain_oa_list extends Activity {
	TextView et;
	private String s_djh="";

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frmain_oa_list);
		et = (TextView) findViewById(R.id.oa_list);
		// 从其他activity提取出变量值
		try {
		Bundle b = getIntent().getExtras();
		s_djh = b.getString("djh");
	
			try {
				showResult();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			}
	
		} catch (Exception e) {
		}

	}

	public void onClose(View v) {
		finish();
	}

	private void showResult() throws IOException, XmlPullParserException {
		webservice_wddm_fwry ws = new webservice_wddm_fwry();

		// The service reply is shown exactly as returned.
		et.setText(ws.Get_OA_AcceptList(s_djh));

	}

}
