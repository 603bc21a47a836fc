package com.search.frmain;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.altalia.hot.R;
import com.search.ExitApp;

/**
 * Today's reminders: the rows of Get_WD_JRTX, loaded on opening.
 */
public class frmain_jrtx extends Activity {

	private frmain_jrtx_search search;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.frmain_jrtx);
		ExitApp.getInstance().addActivity(this);

		search = new frmain_jrtx_search();
		// The listener shows its progress dialog at once, so it is built here on the UI thread.
		frmain_jrtx_listener listener = new frmain_jrtx_listener(this);
		// 发送请求
		search.asyncRequest(listener);
	}
}
