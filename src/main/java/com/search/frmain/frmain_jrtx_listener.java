/*
 * Receives the outcome of a background reminder request and updates the screen on the UI thread.
 * The constructor opens a progress dialog straight away, and onComplete or onException closes it
 * later. A result of "OK" binds the rows in the shared AppPublic.listmap into the reminder list.
 * Any other result, or an exception, shows a tip dialog instead. The listener therefore relies on
 * AppPublic.listmap being filled before onComplete is called.
 */
package com.search.frmain;

import android.app.ProgressDialog;
import android.content.res.Resources;
import android.os.Message;
import android.util.Log;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.altalia.hot.R;
import com.search.AppPublic;
import com.search.RequestListener;
import com.search.common.ActivityUtils;

public class frmain_jrtx_listener implements RequestListener {

	private frmain_jrtx context;
	private Resources res;
	private Message message;
	private ProgressDialog progress;

	/**
	 * Maps each row's "item_txlx" and "item_txnr" values onto the two text views of every list
	 * item. Any exception thrown while building or attaching the adapter is reported as a toast
	 * rather than a dialog.
	 */
	private void query() {
		try {
			String[] from = { "item_txlx", "item_txnr"};
			SimpleAdapter adapter = new SimpleAdapter(context,
					AppPublic.listmap, R.layout.frmain_jrtx_list, from,
					new int[] { R.id.item_jrtx_lx, R.id.item_jrtx_nr });
			ListView MyListView = (ListView) context
					.findViewById(R.id.frmain_jrtx_list);
			MyListView.setAdapter(adapter);
		} catch (Exception e) {
			Toast.makeText(context, "数据获取失败，请检查网络连接...", Toast.LENGTH_LONG).show(); 
		}
	}

	/**
	 * The dialog appears as soon as the listener is built, so create the listener right before
	 * starting the request. Each callback path dismisses it.
	 */
	public frmain_jrtx_listener(frmain_jrtx context) {
		this.context = context;
		res = context.getResources();
		progress = ProgressDialog.show(context, "获取提醒信息"
				,res.getString(R.string.getting));
		progress.show();
	}

	@Override
	public void onComplete(final String result) {
		// Callbacks arrive on the request's worker thread, so all view work is posted to the UI
		// thread.
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.v("result", result);
				try {
					// On success the list is bound before the dialog is dismissed. On failure the
					// dialog is closed first and then the tip is shown.
					if (result.equals("OK")) {
						query();
						
						if (progress != null) {
							progress.dismiss();
						}
					} else {
						if (progress != null) {
							progress.dismiss();
						}
						ActivityUtils.showDialog(context, res
								.getString(R.string.ok), res
								.getString(R.string.tip), res
								.getString(R.string.get_nothing));

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});

	}

	@Override
	public void onException(Exception e) {
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (progress != null) {
					progress.dismiss();
				}
				ActivityUtils.showDialog(context, res.getString(R.string.ok),
						res.getString(R.string.tip), res
								.getString(R.string.get_nothing));
			}
		});
	}
}
