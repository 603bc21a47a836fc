/*
 * Fetches today's reminders from the web service and turns them into rows in AppPublic.listmap,
 * the shared list that the listener's adapter reads. asyncRequest runs request on a new thread and
 * hands its return value, or any exception it throws, to the listener. The three login flags are
 * sent as "Y" when set and as empty strings otherwise.
 */
package com.search.frmain;

import com.search.AppPublic;
import com.search.RequestListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

public class frmain_jrtx_search {
	public String request()  {
		// Cleared first, it stays null until the new list is assigned at the end.
		AppPublic.listmap=null;
		webservice_wddm_fwry ws= new webservice_wddm_fwry();
		String[] jrtxmsg=null;
		try {
			String jsdz="";
			String jstz="";
			String qftx="";
			if(AppPublic.Login_info_jsdz){
				jsdz="Y";
			}
			if(AppPublic.Login_info_jstz){
				jstz="Y";
			}
			if(AppPublic.Login_info_qftx){
				qftx="Y";
			}
			jrtxmsg=ws.Get_WD_JRTX(AppPublic.Login_UserID,AppPublic.Login_UserWDDM,AppPublic.Login_UserYGBH,AppPublic.Login_UserTYPE,jsdz,jstz,qftx);
		} catch (IOException e1) {
		} catch (XmlPullParserException e1) {
		}
        
        List<Map<String, Object>> listmap=new ArrayList<Map<String, Object>>(); 
        // An empty reply still yields one row with blank fields, so the list always has at least
        // one row.
        if(jrtxmsg.length<=0){
        	Map<String, Object> item = new HashMap<String, Object>();
        	item.put("item_txlx", "");
        	item.put("item_txnr", "");
        	listmap.add(item);
        }else{
        // Example: "Visit~|Check pump~|x" gives type "Visit" and content "Check pump", and the
        // text after the second "~|" is dropped. Null or empty entries are skipped. An entry
        // without two "~|" separators throws, and asyncRequest reports that through onException.
        for(int j=0;j<jrtxmsg.length;j++){
        	String s=jrtxmsg[j];
        	// each entry: type~|content~|...
        	if (s != null && !s.equals("")) {
        		Map<String, Object> item = new HashMap<String, Object>();
        	item.put("item_txlx", s.substring(0,s.indexOf("~|"))); 
			s=s.substring(s.indexOf("~|")+2);
			item.put("item_txnr", s.substring(0,s.indexOf("~|")));
			s=s.substring(s.indexOf("~|")+2);
			listmap.add(item);
           }
        }
        }
        AppPublic.listmap = listmap;
        // Reaching this point always yields "OK"; failures surface as exceptions instead.
        return "OK";
		
	}
	/**
	 * The listener is called on the worker thread, so its callbacks must move their own UI work to
	 * the main thread.
	 */
	public void asyncRequest(final RequestListener listener) {
        new Thread(new Runnable() {
        	public void run() {
                try {
                    String responseXml = request();
                    listener.onComplete(responseXml);
                } catch (Exception e) {
                    listener.onException(e);
                }
            }
        }).start();
    }
		 

}
