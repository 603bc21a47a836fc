/*
 * Receives the result of the assessment request for frmain_wangdian_kaohe. The constructor shows a
 * progress dialog. onComplete and onException are called on the worker thread, so both use
 * runOnUiThread before touching views. A result of "OK" binds AppPublic.query_list to the screen's
 * list through the custom adapter. Any other result, or an exception, dismisses the dialog and
 * shows a nothing-found dialog.
 */
package com.search.frmain;

import android.app.ProgressDialog;
import android.content.res.Resources;
import android.os.Message;
import android.util.Log;
import android.widget.ListView;
import android.widget.Toast;

import com.altalia.hot.R;
import com.search.AppPublic;
import com.search.RequestListener;
import com.search.common.ActivityUtils;

public class wangdian_kaohe_listener implements RequestListener {
	private Message message;
	private Resources res;
	private ProgressDialog progress;
	private frmain_wangdian_kaohe context;
	ListView MyListView;	
	private wangdian_kaohe_CustomAdapter adapter_list;

	
	/**
	 * Reads AppPublic.query_list, which wangdian_kaohe_search fills before it calls onComplete;
	 * any binding error is shown as a toast.
	 */
	private void query() {
		try {					
			MyListView = (ListView) context.findViewById(R.id.wangdian_kaohe_list);
			adapter_list = new wangdian_kaohe_CustomAdapter(context, AppPublic.query_list);
			MyListView.setAdapter(adapter_list);
		} catch (Exception ex) {
			Toast.makeText(context,ex.getMessage().toString(), Toast.LENGTH_LONG).show();
		}
	}
	public wangdian_kaohe_listener(frmain_wangdian_kaohe context) {
		this.context = context;
		res = context.getResources();
		// The dialog appears as soon as the listener is built, so build it on the UI thread just
		// before starting the request.
		progress = ProgressDialog.show(context, "获取考核信息", res.getString(R.string.getting));
		progress.show();
	}

	@Override
	public void onComplete(final String result) {
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.v("result", result);
				try {
					// A null result would throw here; the catch below only prints it and leaves
					// the progress dialog open.
					if (result.equals("OK")) {
						query();
						if (progress != null) {
							progress.dismiss();
						}
					} else {
						if (progress != null) {
							progress.dismiss();
						}
						ActivityUtils.showDialog(
								context,
								res.getString(R.string.ok),
								res.getString(R.string.tip),
								res.getString(R.string.get_nothing));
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
						res.getString(R.string.tip),
						res.getString(R.string.get_nothing));
			}

		});
	}

}
