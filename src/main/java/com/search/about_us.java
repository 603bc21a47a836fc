/*
 * Shows the app name from resources and a fixed description in one text view, and registers with
 * ExitApp so that a full exit closes this screen too.
 */
package com.search;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.altalia.hot.R;

/**
 * 关于: the program's name and a few words about it.
 */
public class about_us extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_us);
		ExitApp.getInstance().addActivity(this);
		TextView tv = (TextView) findViewById(R.id.about_textView1);
		tv.setText(getString(R.string.app_name) + "\n服务企业的手机客户端：派工、销售、客户、审批、配送、考勤与照片上传。");
	}
}
