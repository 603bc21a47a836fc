/*
 * Shows a contact's name and a cleaned phone number taken from the "yhmc" and "lxfs" extras.
 * Pressing the button dials the number with ACTION_CALL. The number sits in an editable field, so
 * the user can correct it before calling.
 */
package com.search.frmain;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.altalia.hot.R;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class frmain_phone extends Activity {

	private ArrayAdapter<String> adapter;
	private EditText edtquery;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frmain_phone);
		edtquery = (EditText) findViewById(R.id.wxgl_phone_number);
		TextView et = (TextView) findViewById(R.id.fwry_phone_yhmc);
		Bundle b = getIntent().getExtras();
		et.setText(b.getString("yhmc"));
		// Example: "/138 0000" becomes "138 0000" and then "1380000". "0571-8888/139" keeps
		// "0571-8888" and becomes "05718888".
		String temp = b.getString("lxfs").toString();
		// "电话/手机"只取第一个号码:"/"前为空时取其后的号码
		temp=temp.replaceFirst("^/","").split("/")[0];
		// 只保留字母和数字
		edtquery.setText(temp.replaceAll("[^a-zA-Z0-9]+",""));		
	}

	public void onClick(View v) throws IOException, XmlPullParserException {
		
		// The number is read from the field at click time, so edits made after loading are dialed.
		Intent intent = new Intent(Intent.ACTION_CALL,
				Uri.parse("tel:"+ edtquery.getText().toString()));
		startActivity(intent);
	}

	public void onClose(View v) {
		finish();
	}
}
