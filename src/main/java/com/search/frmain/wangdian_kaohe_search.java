/*
 * Fetches assessment items for the given gzbm and wddm on a background thread. Each "xh@name"
 * entry is parsed into a bean with info "0" and empty nr, and the list is stored in
 * AppPublic.query_list. The listener then gets "OK", or onException if anything throws.
 */
package com.search.frmain;

import com.search.AppPublic;
import com.search.RequestListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class wangdian_kaohe_search {
	private List<wangdian_kaohe_DataBean> list;
	private wangdian_kaohe_DataBean dataBean;
	
	public String request(final String gzbm,final String wddm) {
		AppPublic.query_list = getDatas(gzbm, wddm);	
		return "OK";
	}
	private List<wangdian_kaohe_DataBean> getDatas(String gzbm, String wddm){
		list = new ArrayList<wangdian_kaohe_DataBean>();
		String[] sRn = GetRetrieve(gzbm, wddm);
		// If the service call failed, sRn is null and this throws; asyncRequest passes that to
		// listener.onException.
		if(sRn.length > 0){
			String s;
			for(int j=0;j<sRn.length;j++){
				s=sRn[j];
				// Entries without "@" are skipped. The split is at the first "@", e.g. "3@A@B"
				// gives XH "3" and name "A@B".
				if (s != null && s.indexOf("@") >= 0) {
					dataBean = new wangdian_kaohe_DataBean();
					dataBean.setXH(s.substring(0,s.indexOf("@")));
					s=s.substring(s.indexOf("@")+1);				
					dataBean.setName(s);
					dataBean.setInfo("0");
					dataBean.setnr("");
					list.add(dataBean);
				}
			}
			
		}
		return list;
		
	}
	private String[] GetRetrieve(String gzbm, String wddm) {
		String[] sRn = null;
		webservice_wddm_fwry ws = new webservice_wddm_fwry();
		try {
			sRn = ws.get_wangdian_kaohe_khmx(gzbm, wddm);//取网点考核信息
		} catch (IOException er) {
		} catch (XmlPullParserException er) {
		}
		return sRn;
	}		
	/**
	 * Starts a new thread for each call, and the listener is called on that thread, so it must
	 * move UI work back itself.
	 */
	public void asyncRequest(final String gzbm, final String wddm, final RequestListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String strRe = request(gzbm, wddm);
					listener.onComplete(strRe);
				} catch (Exception e) {
					listener.onException(e);
				}
			}
		}).start();
	}
}
