package com.search.frmain;

import com.search.AppPublic;
import com.search.RequestListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Loads the work list rows for the signed-in role into AppPublic.listmap.
 */
public class frmain_fwry_search {
	public String request(String query, String type, String starttime, String endtime) throws IOException, XmlPullParserException {
		// Cleared first so the previous result is not read while this request runs.
		AppPublic.listmap = null;
		webservice_wddm_fwry ws = new webservice_wddm_fwry();
		String[] sRn = ws.Get_WD_FWRY_WJSXX(AppPublic.Login_UserWDDM, AppPublic.Login_UserID, query, type,
				AppPublic.Login_UserTYPE, AppPublic.Login_UserYGBH, starttime, endtime);
		// OA rows: pgdh~|dqlc~|bz~|, PS rows: pgdh~|bz~|, the other roles: pgdh~|fwlx~|fwfs~|rq~|yhmc~|lxfs~|yhdz~|gzxx~|
		String[] keys = { "item_pgdh", "item_fwlx", "item_fwfs", "item_rq", "item_yhmc", "item_lxfs", "item_yhdz", "item_gzxx" };
		if (AppPublic.Login_UserTYPE.startsWith("OA")) {
			keys = new String[] { "item_pgdh", "item_dqlc", "item_bz" };
		} else if (AppPublic.Login_UserTYPE.startsWith("PS")) {
			keys = new String[] { "item_pgdh", "item_bz" };
		}
		List<Map<String, Object>> listmap = new ArrayList<Map<String, Object>>();
		// A failed call gives null, which throws here and reaches onException.
		for (int j = 0; j < sRn.length; j++) {
			String s = sRn[j];
			if (s != null && !s.equals("")) {
				HashMap<String, Object> item = new HashMap<String, Object>();
				item.put("item_dqlc", ""); // PS rows have no current step
				for (int k = 0; k < keys.length; k++) {
					item.put(keys[k], s.substring(0, s.indexOf("~|")));
					s = s.substring(s.indexOf("~|") + 2);
				}
				listmap.add(item);
			}
		}
		AppPublic.listmap = listmap;
		// "OK" when rows came back, otherwise the listener shows the nothing-found tip.
		return listmap.size() > 0 ? "OK" : "NONE";
	}

	/**
	 * The listener is called from this new thread, not from the UI thread.
	 */
	public void asyncRequest(final String query, final String type, final String starttime, final String endtime, final RequestListener listener) {
		new Thread(new Runnable() {
			public void run() {
				try {
					String responseXml = request(query, type, starttime, endtime);
					listener.onComplete(responseXml);
				} catch (Exception e) {
					listener.onException(e);
				}
			}
		}).start();
	}
}
