package com.search.frmain;

import android.app.ProgressDialog;
import android.content.res.Resources;
import android.util.Log;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.altalia.hot.R;
import com.search.AppPublic;
import com.search.RequestListener;
import com.search.common.ActivityUtils;

/**
 * Receives the reply of a work list request and, on the UI thread, fills frmain_fwry's list from
 * AppPublic.listmap and shows a nothing-found tip when no row came back.
 */
public class frmain_fwry_listener implements RequestListener {

	private frmain_fwry context;
	private Resources res;
	private ProgressDialog progress;

	// OA and PS rows use the short row layout.
	private void query() {
		try {
			SimpleAdapter adapter;
			if (AppPublic.Login_UserTYPE.startsWith("OA")
					|| AppPublic.Login_UserTYPE.startsWith("PS")) {
				String[] from = { "item_pgdh", "item_dqlc", "item_bz" };
				adapter = new SimpleAdapter(context, AppPublic.listmap,
						R.layout.frmain_fwry_list_oa, from, new int[] {
								R.id.item_fwry_pgdh_oa, R.id.item_fwry_dqlc_oa,
								R.id.item_fwry_bz_oa });
			} else {
				String[] from = { "item_pgdh", "item_fwlx", "item_fwfs", "item_rq",
						"item_yhmc", "item_lxfs", "item_yhdz", "item_gzxx" };
				adapter = new SimpleAdapter(context, AppPublic.listmap,
						R.layout.frmain_fwry_list, from, new int[] {
								R.id.item_fwry_pgdh, R.id.item_fwry_fwlx,
								R.id.item_fwry_fwfs, R.id.item_fwry_rq,
								R.id.item_fwry_yhmc, R.id.item_fwry_lxfs,
								R.id.item_fwry_yhdz, R.id.item_fwry_gzxx });
			}
			ListView MyListView = (ListView) context
					.findViewById(R.id.frmain_fwry_list);
			MyListView.setAdapter(adapter);
		} catch (Exception e) {
			Toast.makeText(context, "数据获取失败，请检查网络连接...", Toast.LENGTH_LONG).show();
		}
	}

	public frmain_fwry_listener(frmain_fwry context) {
		this.context = context;
		res = context.getResources();
		// Built on the UI thread before the request starts, so the dialog can show at once.
		progress = ProgressDialog.show(context, "获取派工信息",
				res.getString(R.string.getting));
	}

	@Override
	public void onComplete(final String result) {
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.v("result", result);
				if (progress != null) {
					progress.dismiss();
				}
				// An empty list replaces the earlier rows before the tip shows.
				query();
				if (!result.equals("OK")) {
					ActivityUtils.showDialog(context, res.getString(R.string.ok),
							res.getString(R.string.tip),
							res.getString(R.string.get_nothing));
				}
			}
		});
	}

	@Override
	public void onException(final Exception e) {
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (progress != null) {
					progress.dismiss();
				}
				ActivityUtils.showDialog(context, res.getString(R.string.ok),
						res.getString(R.string.tip), "数据获取失败，请检查网络连接...");
			}
		});
	}
}
