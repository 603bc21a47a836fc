/*
 * Lists work orders and related records for the logged-in user and opens follow-up screens from
 * that list. The prefix of AppPublic.Login_UserTYPE sets which query types the spinner offers
 * (Init), what a tap opens, and which context-menu group and items are built.
 * onContextItemSelected then dispatches on that group id and item id, always reading the row
 * remembered in titleIndex. Every query goes through frmain_fwry_search.asyncRequest with a fresh
 * frmain_fwry_listener. A query is re-run when a child screen reports acceptance, after a receive
 * call, or on resume while AppPublic.isModified is set.
 */
package com.search.frmain;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.altalia.hot.R;
import com.sydelor.Zxing.IndexActivity;
import com.search.AppPublic;
import com.search.ExitApp;
import com.evvero.frmain_fwlx;
import com.evvero.hygl_gjmx;
import com.evvero.hygl_khgj;
import com.evvero.hygl_khmx;
import com.evvero.spgl_xsdd;

import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Implements OnTouchListener so that touching either time field opens a date-time picker dialog
 * instead of taking typed input.
 */
public class frmain_fwry extends Activity implements View.OnTouchListener {

	/**
	 * One search object is shared by onClick, query and onActivityResult, so every request uses
	 * the same search instance.
	 */
	private frmain_fwry_search search;
	ListView MyListView;
	private Spinner spinner;
	private EditText edtquery;
	/**
	 * Filled by Init from the string array for the user type; its entries' first characters become
	 * the query type sent to the search.
	 */
	private ArrayAdapter<String> adapter;
	private EditText etStartTime; // 开始时间
	private EditText etEndTime; // 结束时间

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 冲顶部消失掉
		setContentView(R.layout.frmain_fwry);
		// 软键盘不会自动弹出
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		ExitApp.getInstance().addActivity(this);

		MyListView = (ListView) findViewById(R.id.frmain_fwry_list);
		this.spinner = (Spinner) findViewById(R.id.fwry_cxlx_query);
		this.edtquery = (EditText) findViewById(R.id.fwry_edit_query);

		this.etStartTime = (EditText) this.findViewById(R.id.et_start_time);
		this.etEndTime = (EditText) this.findViewById(R.id.et_end_time);
		// Both time fields share this activity as their listener; onTouch tells them apart by view
		// id.
		this.etStartTime.setOnTouchListener(this);
		this.etEndTime.setOnTouchListener(this);

		search = new frmain_fwry_search();
		AppPublic.isModified = false;

		// A user type longer than two characters first goes to frmain_fwlx with request code 9,
		// and the spinner is filled only when that screen returns (see onActivityResult).
		// Two-character types fill the spinner at once.
		if (AppPublic.Login_UserTYPE.length() > 2) {
			Intent intent = new Intent();
			intent.setClass(frmain_fwry.this, frmain_fwlx.class);
			startActivityForResult(intent, 9);
		} else {
			Init();
		}

		// 打开提示提示
		Toast.makeText(
				frmain_fwry.this,
				"温馨提示：请单击查询按钮查询符合条件的数据...",
				Toast.LENGTH_LONG).show();

		// A plain tap opens a screen only for some user types and query types; any other
		// combination does nothing.
		MyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView parent, View view, int position,
					long id) {
				// GF and WF users tapping a row under query type "一" or "二" go to IndexActivity
				// with the row's pgdh and gzxx, using request code 3 so that an accepted result
				// re-runs the query.
				if (AppPublic.Login_UserTYPE.startsWith("GF")
						|| AppPublic.Login_UserTYPE.startsWith("WF")) {
					String querytype = spinner.getSelectedItem().toString();
					// Query types are matched on the first character of the selected spinner text,
					// the same character that onClick sends as the query type.
					if (querytype.startsWith("一") || querytype.startsWith("二")) {
						@SuppressWarnings("unchecked")
						HashMap<String, String> map = (HashMap<String, String>) MyListView
								.getItemAtPosition(position);
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putString("pgdh", map.get("item_pgdh")
								.toString());
						bundle.putString("gzxx", map.get("item_gzxx")
								.toString());
						intent.putExtras(bundle);
						intent.setClass(frmain_fwry.this, IndexActivity.class);
						startActivityForResult(intent, 3);
					}
				}
				// KH users only react under query type "一" and get no context menu, because no
				// branch below handles a KH prefix.
				if (AppPublic.Login_UserTYPE.startsWith("KH")) {
					String querytype = spinner.getSelectedItem().toString();
					if (querytype.startsWith("一")) {
						@SuppressWarnings("unchecked")
						HashMap<String, String> map = (HashMap<String, String>) MyListView
								.getItemAtPosition(position);
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putString("pgdh", map.get("item_pgdh")
								.toString());
						intent.putExtras(bundle);
						intent.setClass(frmain_fwry.this, frmain_wangdian_kaohe.class);
						startActivityForResult(intent, 3);
					}
				}
			}
		});

		MyListView
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					public boolean onItemLongClick(AdapterView parent,
							View view, int position, long id) {
						// Returning false leaves the long press unconsumed, so the list goes on to
						// build the context menu, which reads the row stored here.
						titleIndex = position;
						return false;
					}
				});

		// Each user type builds its menu under its own group id: 3 for GF/WF, 0 for GA, 1 for
		// GB/WA, 2 for GC, 6 for OA and 7 for PS. Item ids must match the cases in
		// onContextItemSelected for that group.
		MyListView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
			public void onCreateContextMenu(ContextMenu menu, View arg1,
					ContextMenu.ContextMenuInfo arg2) {
				@SuppressWarnings("unchecked")
				HashMap<String, String> map = (HashMap<String, String>) MyListView
						.getItemAtPosition(titleIndex);
				String querytype = spinner
						.getSelectedItem().toString();
				if (AppPublic.Login_UserTYPE.startsWith("GF")
						|| AppPublic.Login_UserTYPE.startsWith("WF")) {
					// Under "一", GF/WF get every action, including item 0 (receive dispatch).
					// Under "二", the same list is built without item 0.
					if (querytype.startsWith("一")) {
						menu.setHeaderTitle("【" + map.get("item_pgdh") + "】"
								+ "未阅读选项");
						menu.add(3, 0, 0, "接收派工");
						menu.add(3, 1, 1, "遗留反馈");
						menu.add(3, 2, 2, "完工反馈");
						menu.add(3, 3, 3, "照片上传");
						menu.add(3, 4, 4, "录音上传");
						menu.add(3, 5, 5, "拨打电话");
						menu.add(3, 6, 6, "发送短信");
					}
					if (querytype.startsWith("二")) {
						menu.setHeaderTitle("【" + map.get("item_pgdh") + "】"
								+ "未处理选项");
						menu.add(3, 1, 1, "遗留反馈");
						menu.add(3, 2, 2, "完工反馈");
						menu.add(3, 3, 3, "照片上传");
						menu.add(3, 4, 4, "录音上传");
						menu.add(3, 5, 5, "拨打电话");
						menu.add(3, 6, 6, "发送短信");
					}
					// Under "三", only photo, recording, call and SMS are offered. Under "四", the
					// only item is 7, which opens the grab-order dialog.
					if (querytype.startsWith("三")) {
						menu.setHeaderTitle("【" + map.get("item_pgdh") + "】"
								+ "已处理选项");
						menu.add(3, 3, 3, "照片上传");
						menu.add(3, 4, 4, "录音上传");
						menu.add(3, 5, 5, "拨打电话");
						menu.add(3, 6, 6, "发送短信");
					}
					if (querytype.startsWith("四")) {
						menu.setHeaderTitle("【" + map.get("item_pgdh") + "】"
								+ "抢单选项");
						menu.add(3, 7, 7, "我要抢单");
					}
				}
				if (AppPublic.Login_UserTYPE.startsWith("GA")) {
					menu.setHeaderTitle("【" + map.get("item_pgdh") + "】" + "选项");
					menu.add(0, 0, 0, "新增销售");
					menu.add(0, 1, 1, "商品明细");
					menu.add(0, 2, 2, "拨打电话");
					menu.add(0, 3, 3, "发送短信");
				}
				if (AppPublic.Login_UserTYPE.startsWith("GB")
						|| AppPublic.Login_UserTYPE.startsWith("WA")) {
					menu.setHeaderTitle("【" + map.get("item_pgdh") + "】" + "选项");
					if (querytype.startsWith("一")) {
						menu.add(1, 0, 0, "服务派工");
						menu.add(1, 1, 1, "遗留反馈");
						menu.add(1, 2, 2, "完工反馈");
						menu.add(1, 3, 3, "照片上传");
						menu.add(1, 4, 4, "录音上传");
						menu.add(1, 5, 5, "拨打电话");
						menu.add(1, 6, 6, "发送短信");
					}
					if (querytype.startsWith("二")) {
						menu.add(1, 1, 1, "遗留反馈");
						menu.add(1, 2, 2, "完工反馈");
						menu.add(1, 3, 3, "照片上传");
						menu.add(1, 4, 4, "录音上传");
						menu.add(1, 5, 5, "拨打电话");
						menu.add(1, 6, 6, "发送短信");
					}
					// For GB/WA, query types "三" and "四" build the same four items.
					if (querytype.startsWith("三") || querytype.startsWith("四")) {
						menu.add(1, 3, 3, "照片上传");
						menu.add(1, 4, 4, "录音上传");
						menu.add(1, 5, 5, "拨打电话");
						menu.add(1, 6, 6, "发送短信");
					}
				}
				if (AppPublic.Login_UserTYPE.startsWith("GC")) {
					menu.setHeaderTitle("【" + map.get("item_pgdh") + "】" + "选项");
					menu.add(2, 0, 0, "新增销售");
					menu.add(2, 1, 1, "新增客户");
					menu.add(2, 2, 2, "客户详情");
					menu.add(2, 3, 3, "新增跟进");
					menu.add(2, 4, 4, "跟进清单");
					menu.add(2, 5, 5, "照片上传");
					menu.add(2, 6, 6, "录音上传");
					menu.add(2, 7, 7, "拨打电话");
					menu.add(2, 8, 8, "发送短信");
				}
				// OA users get review (0) and attachment (1) under "一"; any other query type gives
				// review status (2) and attachment (1) instead.
				if (AppPublic.Login_UserTYPE.startsWith("OA")) {
					if (querytype.startsWith("一")) {
						menu.setHeaderTitle("【" + map.get("item_pgdh") + "】" + "选项");
						menu.add(6, 0, 0, "我要批阅");
						menu.add(6, 1, 1, "附件下载");
					} else {
						menu.setHeaderTitle("【" + map.get("item_pgdh") + "】" + "选项");
						menu.add(6, 2, 2, "批阅情况");
						menu.add(6, 1, 1, "附件下载");
					}
				}
				// PS users get item 0 under "一" and item 1 under "二". Other query types add no
				// items and no header.
				if (AppPublic.Login_UserTYPE.startsWith("PS")) {
					if (querytype.startsWith("一")) {
						menu.setHeaderTitle("【" + map.get("item_pgdh") + "】" + "选项");
						menu.add(7, 0, 0, "到货反馈");
					}
					if (querytype.startsWith("二")) {
						menu.setHeaderTitle("【" + map.get("item_pgdh") + "】" + "选项");
						menu.add(7, 1, 1, "反馈情况");
					}
				}
			}
		});

	}

	/**
	 * Runs after an item from the list's context menu is picked. It sends the remembered row's
	 * fields to the matching screen and returns true when a case handled the item. Screens started
	 * for a result use request codes 2, 3, 4 or 6.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem aItem) {
		aItem.getMenuInfo();

		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// The row comes from titleIndex, which the long-click listener set, not from the menu
		// info.
		@SuppressWarnings("unchecked")
		HashMap<String, String> map = (HashMap<String, String>) MyListView
				.getItemAtPosition(titleIndex);

		// 组 0、1、2、3 末尾无 break：未处理的菜单项依次落入后面的分组
		switch (aItem.getGroupId()) {
		// PS items pass the row's pgdh as "djh". Feedback uses request code 6 so that an accepted
		// result refreshes the list.
		case 7: // PS 菜单
			switch (aItem.getItemId()) {
			case 0: // 到货反馈
				bundle.putString("djh", map.get("item_pgdh").toString());
				bundle.putString("bz", map.get("item_bz").toString());
				intent.putExtras(bundle);
				intent.setClass(frmain_fwry.this, frmain_ps_accept.class);
				startActivityForResult(intent, 6);
				return true;
			case 1: // 反馈情况
				bundle.putString("djh", map.get("item_pgdh").toString());
				intent.putExtras(bundle);
				intent.setClass(frmain_fwry.this, frmain_ps_list.class);
				startActivity(intent);
				return true;
			}
			return false;
		// GA's "new sale" opens spgl_xsdd with no extras, while items 1 to 3 pass data from the
		// row.
		case 0: // GA 菜单
			switch (aItem.getItemId()) {
			case 0:
				intent.setClass(frmain_fwry.this, spgl_xsdd.class);
				startActivity(intent);
				return true;
			case 1:
				bundle.putString("djh", map.get("item_pgdh").toString());
				intent.putExtras(bundle);
				intent.setClass(frmain_fwry.this, frmain_spmx.class);
				startActivity(intent);
				return true;
			case 2:
				bundle.putString("yhmc", map.get("item_yhmc").toString());
				bundle.putString("lxfs", map.get("item_lxfs").toString());
				intent.putExtras(bundle);
				intent.setClass(frmain_fwry.this, frmain_phone.class);
				startActivity(intent);
				return true;
			case 3:
				bundle.putString("yhmc", map.get("item_yhmc").toString());
				bundle.putString("lxfs", map.get("item_lxfs").toString());
				intent.putExtras(bundle);
				intent.setClass(frmain_fwry.this, frmain_sms.class);
				startActivity(intent);
				return true;
			}
		// GB/WA item ids 1 to 6 open the same screens as GF/WF. Item 0 instead opens frmain_wxry
		// with request code 4.
		case 1: // GB、WA 菜单
			switch (aItem.getItemId()) {
			case 0: // 服务派工
				bundle.putString("pgdh", map.get("item_pgdh").toString());
				intent.putExtras(bundle);
				intent.setClass(frmain_fwry.this, frmain_wxry.class);
				startActivityForResult(intent, 4);
				return true;
			case 1: // 遗留反馈
				bundle.putString("pgdh", map.get("item_pgdh").toString());
				bundle.putString("gzxx", map.get("item_gzxx").toString());
				intent.putExtras(bundle);
				intent.setClass(frmain_fwry.this, frmain_fwry_ylfk.class);
				startActivityForResult(intent, 2);
				return true;
			case 2: // 完工反馈
				bundle.putString("pgdh", map.get("item_pgdh").toString());
				bundle.putString("gzxx", map.get("item_gzxx").toString());
				intent.putExtras(bundle);
				intent.setClass(frmain_fwry.this, IndexActivity.class);
				startActivityForResult(intent, 3);
				return true;
			case 3: // 照片上传
				bundle.putString("pgdh", map.get("item_pgdh").toString());
				intent.putExtras(bundle);
				intent.setClass(frmain_fwry.this, frmain_photo.class);
				startActivity(intent);
				return true;
			case 4: // 录音上传
				bundle.putString("pgdh", map.get("item_pgdh").toString());
				intent.putExtras(bundle);
				intent.setClass(frmain_fwry.this, frmain_record.class);
				startActivity(intent);
				return true;
			case 5: // 拨打电话
				bundle.putString("yhmc", map.get("item_yhmc").toString());
				bundle.putString("lxfs", map.get("item_lxfs").toString());
				intent.putExtras(bundle);
				intent.setClass(frmain_fwry.this,
						frmain_phone.class);
				startActivity(intent);
				return true;
			case 6: // 发送短信
				bundle.putString("yhmc", map.get("item_yhmc").toString());
				bundle.putString("lxfs", map.get("item_lxfs").toString());
				intent.putExtras(bundle);
				intent.setClass(frmain_fwry.this, frmain_sms.class);
				startActivity(intent);
				return true;
			}
		case 2: // GC 菜单
			switch (aItem.getItemId()) {
			case 0: // 新增销售
				// The contact field is split at the first "/" when it comes after the first
				// character. For example, "123/456" gives yhdh "123" and yhsj "456". A value with
				// no slash, or one that starts with "/", sends both as empty strings.
				String strlxfs = map.get("item_lxfs").toString();
				bundle.putString("yhxm", map.get("item_yhmc").toString());
				if (strlxfs.indexOf("/") > 0) {
					bundle.putString("yhdh", strlxfs.substring(0,
							strlxfs.indexOf("/")));
					bundle.putString("yhsj",
							strlxfs.substring((strlxfs.indexOf("/") + 1)));
				} else {
					bundle.putString("yhdh", "");
					bundle.putString("yhsj", "");
				}
				bundle.putString("yhdz", map.get("item_yhdz").toString());
				// For GC rows the item_pgdh column is passed under "hyid", and items 2 to 4 do the
				// same.
				bundle.putString("hyid", map.get("item_pgdh").toString());
				intent.putExtras(bundle);
				intent.setClass(frmain_fwry.this, spgl_xsdd.class);
				startActivity(intent);
				return true;
			case 1: // 新增客户
				// "New customer" needs no row data. It uses request code 2, which matches one of
				// the result codes that trigger a refresh.
				intent.setClass(frmain_fwry.this, frmain_hyjl_new.class);
				startActivityForResult(intent, 2);
				return true;
			case 2: // 客户详情
				bundle.putString("hyid", map.get("item_pgdh").toString());
				intent.putExtras(bundle);
				intent.setClass(frmain_fwry.this, hygl_khmx.class);
				startActivity(intent);
				return true;
			case 3: // 新增跟进
				bundle.putString("hyid", map.get("item_pgdh").toString());
				intent.putExtras(bundle);
				intent.setClass(frmain_fwry.this, hygl_khgj.class);
				startActivity(intent);
				return true;
			case 4: // 跟进清单
				bundle.putString("hyid", map.get("item_pgdh").toString());
				intent.putExtras(bundle);
				intent.setClass(frmain_fwry.this, hygl_gjmx.class);
				startActivity(intent);
				return true;
			case 5: // 照片上传
				bundle.putString("pgdh", map.get("item_pgdh").toString());
				intent.putExtras(bundle);
				intent.setClass(frmain_fwry.this, frmain_photo.class);
				startActivity(intent);
				return true;
			case 6: // 录音上传
				bundle.putString("pgdh", map.get("item_pgdh").toString());
				intent.putExtras(bundle);
				intent.setClass(frmain_fwry.this, frmain_record.class);
				startActivity(intent);
				return true;
			case 7: // 拨打电话
				bundle.putString("yhmc", map.get("item_yhmc").toString());
				bundle.putString("lxfs", map.get("item_lxfs").toString());
				intent.putExtras(bundle);
				intent.setClass(frmain_fwry.this,
						frmain_phone.class);
				startActivity(intent);
				return true;
			case 8: // 发送短信
				bundle.putString("yhmc", map.get("item_yhmc").toString());
				bundle.putString("lxfs", map.get("item_lxfs").toString());
				intent.putExtras(bundle);
				intent.setClass(frmain_fwry.this, frmain_sms.class);
				startActivity(intent);
				return true;
			}
		case 3: // GF、WF 菜单
			switch (aItem.getItemId()) {
			case 0: // 接收派工
				// The server call runs on this thread before the list is re-queried. A failed call
				// answers "" and is shown in a toast.
				webservice_wddm_fwry ws = new webservice_wddm_fwry();
				try {
					if (ws.Set_WD_FWRY_XXJS(map.get("item_pgdh").toString()).equals(""))
						Toast.makeText(frmain_fwry.this, "接收派工失败，请检查网络连接...", Toast.LENGTH_LONG).show();
					// The list is re-queried whether or not the receive call returned an empty
					// string. An IOException or XmlPullParserException skips both the toast and
					// the re-query.
					query();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (XmlPullParserException e) {
					e.printStackTrace();
				}
				return true;
			case 1: // 遗留反馈
				bundle.putString("pgdh", map.get("item_pgdh").toString());
				bundle.putString("gzxx", map.get("item_gzxx").toString());
				intent.putExtras(bundle);
				intent.setClass(frmain_fwry.this, frmain_fwry_ylfk.class);
				startActivityForResult(intent, 2);
				return true;
			case 2: // 完工反馈
				bundle.putString("pgdh", map.get("item_pgdh").toString());
				bundle.putString("gzxx", map.get("item_gzxx").toString());
				intent.putExtras(bundle);
				intent.setClass(frmain_fwry.this, IndexActivity.class);
				startActivityForResult(intent, 3);
				return true;
			case 3: // 照片上传
				bundle.putString("pgdh", map.get("item_pgdh").toString());
				intent.putExtras(bundle);
				intent.setClass(frmain_fwry.this, frmain_photo.class);
				startActivity(intent);
				return true;
			case 4: // 录音上传
				bundle.putString("pgdh", map.get("item_pgdh").toString());
				intent.putExtras(bundle);
				intent.setClass(frmain_fwry.this, frmain_record.class);
				startActivity(intent);
				return true;
			case 5: // 拨打电话
				bundle.putString("yhmc", map.get("item_yhmc").toString());
				bundle.putString("lxfs", map.get("item_lxfs").toString());
				intent.putExtras(bundle);
				intent.setClass(frmain_fwry.this,
						frmain_phone.class);
				startActivity(intent);
				return true;
			case 6: // 发送短信
				bundle.putString("yhmc", map.get("item_yhmc").toString());
				bundle.putString("lxfs", map.get("item_lxfs").toString());
				intent.putExtras(bundle);
				intent.setClass(frmain_fwry.this, frmain_sms.class);
				startActivity(intent);
				return true;
			case 7: // 我要抢单
				// Grabbing an order stays in this activity; showDialog handles the whole exchange.
				showDialog(map);
				return true;
			}
		case 6: // OA 菜单
			switch (aItem.getItemId()) {
			case 0: // 我要批阅
				bundle.putString("djh", map.get("item_pgdh").toString());
				// Review passes the row's current step (item_dqlc) and note, and uses request code
				// 6.
				bundle.putString("dqlc", map.get("item_dqlc").toString());
				bundle.putString("bz", map.get("item_bz").toString());
				intent.putExtras(bundle);
				intent.setClass(frmain_fwry.this, frmain_oa_accept.class);
				startActivityForResult(intent, 6);
				return true;
			case 1: // 附件下载
				// The download is handed to whatever app handles a generic VIEW intent for the
				// built URL.
				intent.setAction("android.intent.action.VIEW");
				String s_url = AppPublic.app_webservice_Url;
				// Everything after the last "/" of the web service URL is cut off. For example, a
				// base of "a/b/svc" becomes "a/b", and the download path and the row's pgdh are
				// then appended to it.
				s_url = s_url.substring(0,s_url.lastIndexOf("/"));
				Uri content_url = Uri
						.parse(s_url+"/wxgl/download_phone.aspx?type=OA&pgdh="
								+ map.get("item_pgdh").toString());
				intent.setData(content_url);
				startActivity(intent);
				return true;
			case 2: // 批阅情况
				bundle.putString("djh", map.get("item_pgdh").toString());
				intent.putExtras(bundle);
				intent.setClass(frmain_fwry.this, frmain_oa_list.class);
				startActivity(intent);
				return true;
			}
			return false;
		}
		return false;
	}

	/**
	 * Set by the long-click listener and read by both the context-menu builder and
	 * onContextItemSelected.
	 */
	protected int titleIndex;

	/**
	 * Only ACTION_DOWN opens a picker, and true is returned for every event, so the fields never
	 * run their own touch handling outside the short call below.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			View view = View.inflate(this, R.layout.date_time_dialog, null);
			final DatePicker datePicker = (DatePicker) view
					.findViewById(R.id.date_picker);
			final TimePicker timePicker = (TimePicker) view
					.findViewById(R.id.time_picker);
			builder.setView(view);

			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(System.currentTimeMillis());
			// Calendar months and DatePicker months both start at zero, so the month goes in
			// unchanged. The "+ 1" is added only when the text is written.
			datePicker.init(cal.get(Calendar.YEAR),
					cal.get(Calendar.MONTH) + 0,
					cal.get(Calendar.DAY_OF_MONTH), null);
			// The dialog opens on today's date and the current time in 24-hour form.
			timePicker.setIs24HourView(true);
			timePicker.setCurrentHour(cal.get(Calendar.HOUR_OF_DAY));
			timePicker.setCurrentMinute(cal.get(Calendar.MINUTE));

			if (v.getId() == R.id.et_start_time) {
				int inType = etStartTime.getInputType(); // backup the input type
				// With the input type set to TYPE_NULL, the field takes the touch (focus and
				// cursor) without raising the soft keyboard. The original type is put back right
				// after, so the field keeps its configured type.
				etStartTime.setInputType(InputType.TYPE_NULL); // disable soft
																// input
				etStartTime.onTouchEvent(event); // call native handler
				etStartTime.setInputType(inType); // restore input type
				etStartTime.setSelection(etStartTime.getText().length()); // 将光标移至文字末尾

				builder.setTitle("选取起始时间");
				builder.setPositiveButton("确  定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								StringBuffer sb = new StringBuffer();
								// The text takes the form year-MM-dd, two spaces, then
								// hour:minute. Month and day are zero-padded to two digits, but
								// the hour and minute are not, so 9:05 is written "9:5".
								sb.append(String.format("%d-%02d-%02d",
										datePicker.getYear(),
										datePicker.getMonth() + 1,
										datePicker.getDayOfMonth()));
								sb.append("  ");
								sb.append(timePicker.getCurrentHour())
										.append(":")
										.append(timePicker.getCurrentMinute());

								etStartTime.setText(sb);
								// Confirming a start time moves focus to the end field, so the
								// next picker is just a touch away.
								etEndTime.requestFocus();
								dialog.cancel();
							}
						});
			} else if (v.getId() == R.id.et_end_time) {
				int inType = etEndTime.getInputType(); // backup the input type
				etEndTime.setInputType(InputType.TYPE_NULL); // disable soft
																// input
				etEndTime.onTouchEvent(event); // call native handler
				etEndTime.setInputType(inType); // restore input type
				etEndTime.setSelection(etEndTime.getText().length());

				builder.setTitle("选取结束时间");
				builder.setPositiveButton("确  定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								StringBuffer sb = new StringBuffer();
								sb.append(String.format("%d-%02d-%02d",
										datePicker.getYear(),
										datePicker.getMonth() + 1,
										datePicker.getDayOfMonth()));
								sb.append("  ");
								sb.append(timePicker.getCurrentHour())
										.append(":")
										.append(timePicker.getCurrentMinute());
								etEndTime.setText(sb);
								dialog.cancel();
							}
						});
			}

			// The dialog has only a confirm button; leaving it by back or by touching outside
			// keeps the field's old text.
			Dialog dialog = builder.create();
			dialog.show();
		}
		return true;
	}

	// 查询
	public void onClick(View v) {
		// Every search builds a new listener. It sends the trimmed keyword, the first character of
		// the selected query type and both time strings exactly as displayed.
		frmain_fwry_listener listener = new frmain_fwry_listener(this);
		// 发送请求
		search.asyncRequest(this.edtquery.getText().toString().trim(),
				this.spinner.getSelectedItem().toString().substring(0, 1),
				etStartTime.getText().toString(),
				etEndTime.getText().toString(), listener);
	}
	
	/**
	 * Uses Login_UserTYPE2 rather than Login_UserTYPE. It reopens the type chooser with request
	 * code 9 only when that value is longer than two characters.
	 */
	public void onSelect(View v) {
		if (AppPublic.Login_UserTYPE2.length() > 2) {
			Intent intent = new Intent();
			intent.setClass(frmain_fwry.this, frmain_fwlx.class);
			startActivityForResult(intent, 9);
		}
	}

	/**
	 * Picks the spinner entries from the two-character prefix of the user type. The prefixes are
	 * distinct, so at most one branch assigns the adapter.
	 */
	private void Init() {
		if (AppPublic.Login_UserTYPE.startsWith("GF")) {
			adapter = new ArrayAdapter<String>(frmain_fwry.this,
					android.R.layout.simple_spinner_item, getResources()
							.getStringArray(R.array.gf_wxgl_fwry_query));
		}
		if (AppPublic.Login_UserTYPE.startsWith("WF")) {
			adapter = new ArrayAdapter<String>(frmain_fwry.this,
					android.R.layout.simple_spinner_item, getResources()
							.getStringArray(R.array.wf_wxgl_fwry_query));
		}
		if (AppPublic.Login_UserTYPE.startsWith("GA")) {
			adapter = new ArrayAdapter<String>(frmain_fwry.this,
					android.R.layout.simple_spinner_item, getResources()
							.getStringArray(R.array.ga_wxgl_fwry_query));
		}
		if (AppPublic.Login_UserTYPE.startsWith("GB")) {
			adapter = new ArrayAdapter<String>(frmain_fwry.this,
					android.R.layout.simple_spinner_item, getResources()
							.getStringArray(R.array.gb_wxgl_fwry_query));
		}
		if (AppPublic.Login_UserTYPE.startsWith("GC")) {
			adapter = new ArrayAdapter<String>(frmain_fwry.this,
					android.R.layout.simple_spinner_item, getResources()
							.getStringArray(R.array.gc_wxgl_fwry_query));
		}
		if (AppPublic.Login_UserTYPE.startsWith("WA")) {
			adapter = new ArrayAdapter<String>(frmain_fwry.this,
					android.R.layout.simple_spinner_item, getResources()
							.getStringArray(R.array.wa_wxgl_fwry_query));
		}
		if (AppPublic.Login_UserTYPE.startsWith("KH")) {
			adapter = new ArrayAdapter<String>(frmain_fwry.this,
					android.R.layout.simple_spinner_item, getResources()
							.getStringArray(R.array.kh_wxgl_fwry_query));
		}
		if (AppPublic.Login_UserTYPE.startsWith("OA")) {
			adapter = new ArrayAdapter<String>(frmain_fwry.this,
					android.R.layout.simple_spinner_item, getResources()
							.getStringArray(R.array.oa_wxgl_fwry_query));
		}
		if (AppPublic.Login_UserTYPE.startsWith("PS")) {
			adapter = new ArrayAdapter<String>(frmain_fwry.this,
					android.R.layout.simple_spinner_item, getResources()
							.getStringArray(R.array.ps_wxgl_fwry_query));
		}

		// The spinner must be filled before any query runs, because every query reads its selected
		// item.
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
	}

	/**
	 * Result codes 2, 3, 4 and 6 come back from the child screens. The list is refreshed only when
	 * the returned extras carry an "accept" string that starts with "yes".
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == 2 || resultCode == 3 || resultCode == 4
				|| resultCode == 6)
		{
			// The flag is cleared before refreshing, so onResume, which runs after this, does not
			// send a second query.
			AppPublic.isModified = false;
			Bundle b = data.getExtras();
			if (b != null) {
				try {
					String s = b.getString("accept");
					if (s.startsWith("yes")) {
						frmain_fwry_listener listener = new frmain_fwry_listener(
								this);
						// 发送请求
						search.asyncRequest(
								this.edtquery.getText().toString().trim(),
								this.spinner.getSelectedItem().toString()
										.substring(0, 1),
								etStartTime.getText().toString(),
								etEndTime.getText().toString(), listener);
					}
				} catch (Exception e) {
					// A missing "accept" value or any other exception in this block ends up here
					// as a toast.
					Toast.makeText(frmain_fwry.this, e.getMessage().toString(),
							Toast.LENGTH_LONG).show();
				}
			}
		}

		// Result code 9 fills the spinner only once the user type is exactly two characters long.
		if (resultCode == 9 && AppPublic.Login_UserTYPE.length() == 2) {
			Init();
		}
		// 未选择服务类型就退出选择界面时，列表没有查询类型，随之关闭
		if (requestCode == 9 && AppPublic.Login_UserTYPE.length() > 2) {
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Same request as onClick, but it also clears AppPublic.isModified. It is used after a receive
	 * call and from onResume.
	 */
	private void query() {
		AppPublic.isModified = false;
		frmain_fwry_listener listener = new frmain_fwry_listener(this);
		// 发送请求
		search.asyncRequest(this.edtquery.getText().toString().trim(),
				this.spinner.getSelectedItem().toString().substring(0, 1),
				etStartTime.getText().toString(),
				etEndTime.getText().toString(), listener);
	}

	/**
	 * Closes only this screen.
	 */
	public void onClose(View v) {
		finish();
	}

	/**
	 * A query runs on resume only when AppPublic.isModified is true. Clearing it in query limits
	 * the refresh to one per change.
	 */
	protected void onResume() {
		super.onResume();
		if (AppPublic.isModified) {
			query();
		}
	}

	/**
	 * These views are rebound from a newly inflated layout each time showDialog runs. The grab
	 * listener reads the bound views and the three is_ values when it fires.
	 */
	private TextView qiangdan_name;
	private TextView qiangdan_phone;
	private TextView qiangdan_address;
	private TextView qiangdan_distance;
	private TextView qiangdan_memo;
	private Spinner qiangdan_spinner;
	/**
	 * Holds three entries: [0] is "1" when grabbing is allowed (or when it succeeded), [1] is the
	 * message shown in the memo view, and [2] is the service types joined by "-". It is replaced
	 * after each server call.
	 */
	private String[] stmp_qiangdan;
	private String is_pgdh;
	private String is_fwlx;
	private String is_fwfs;

	/**
	 * The hyphen-joined types become the spinner entries; for example, "A-B" gives two choices.
	 * The fallback "无" gives a single entry.
	 */
	private void set_qiangdan_type(String stmp) {
		ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(
				frmain_fwry.this, android.R.layout.simple_spinner_item,
				stmp.split("-"));
		adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		qiangdan_spinner.setAdapter(adapter1);
	}

	/**
	 * Fetches the grab details on the calling thread, shows them with the row's name, phone,
	 * address and gzxx, and lets the user submit a grab with the chosen service type.
	 */
	private void showDialog(HashMap<String, String> map) { // 我要抢单
		View view = LayoutInflater.from(frmain_fwry.this).inflate(
				R.layout.frm_qiangdan_dialog, null);
		qiangdan_name = (TextView) view.findViewById(R.id.frm_qiangdan_yhmc);
		qiangdan_phone = (TextView) view.findViewById(R.id.frm_qiangdan_lxfs);
		qiangdan_address = (TextView) view.findViewById(R.id.frm_qiangdan_yhdz);
		qiangdan_distance = (TextView) view
				.findViewById(R.id.frm_qiangdan_distance);
		qiangdan_memo = (TextView) view.findViewById(R.id.frm_qiangdan_bz);
		qiangdan_spinner = (Spinner) view.findViewById(R.id.frm_qiangdan_type);

		webservice_wddm_fwry ws = new webservice_wddm_fwry();

		// pgdh, fwlx and fwfs are kept in fields so that the later grab request sends the same
		// order keys.
		is_pgdh = map.get("item_pgdh").toString();
		is_fwlx = map.get("item_fwlx").toString();
		is_fwfs = map.get("item_fwfs").toString();

		try {
			stmp_qiangdan = ws.GF_QIANGDAN_GET_INFO(is_pgdh,
					AppPublic.Login_UserYGBH, is_fwlx, is_fwfs);
			// Any fetch failure leaves flag "0". With that flag, the grab button only closes the
			// dialog.
			if (stmp_qiangdan == null) // 网络错误时返回null
				stmp_qiangdan = new String[] { "0", "获取单据信息失败", "无" };
			set_qiangdan_type(stmp_qiangdan[2]);
		} catch (IOException e) {
			stmp_qiangdan = new String[3];
			stmp_qiangdan[0] = "0";
			stmp_qiangdan[1] = "获取单据信息失败";
			stmp_qiangdan[2] = "无";
			set_qiangdan_type(stmp_qiangdan[2]);
		} catch (XmlPullParserException e) {
			stmp_qiangdan = new String[3];
			stmp_qiangdan[0] = "0";
			stmp_qiangdan[1] = "获取单据信息失败";
			stmp_qiangdan[2] = "无";
			set_qiangdan_type(stmp_qiangdan[2]);
		}

		qiangdan_name.setText(map.get("item_yhmc"));
		qiangdan_phone.setText(map.get("item_lxfs"));
		qiangdan_address.setText(map.get("item_yhdz"));
		qiangdan_memo.setText(stmp_qiangdan[1]);
		qiangdan_distance.setText(map.get("item_gzxx"));

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("订单详情");
		builder.setView(view);
		// Declared final and named so that the button override below can call it directly.
		final DialogInterface.OnClickListener grab = new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Only flag "1" submits a grab. After a failure the array is replaced with
						// flag "0", so pressing the button again closes the dialog.
						if (stmp_qiangdan[0].equals("1")) { // 可抢单
							webservice_wddm_fwry ws = new webservice_wddm_fwry();
							try {
								stmp_qiangdan = ws.GF_QIANGDAN_SET_INFO(
										is_pgdh, AppPublic.Login_UserYGBH,
										is_fwlx, is_fwfs, qiangdan_spinner
												.getSelectedItem().toString());
								if (stmp_qiangdan == null) // 网络错误时返回null
									stmp_qiangdan = new String[] { "0", "抢单操作失败", "无" };
								set_qiangdan_type(stmp_qiangdan[2]);
								// On success the dialog closes. On a "0" answer from the server,
								// its message replaces the memo and the dialog stays open. An
								// exception resets the spinner but leaves the memo text as it was.
								if (stmp_qiangdan[0].equals("1")) { // 抢单成功
									dialog.dismiss();
								} else
									qiangdan_memo.setText(stmp_qiangdan[1]);
							} catch (IOException e) {
								stmp_qiangdan = new String[3];
								stmp_qiangdan[0] = "0";
								stmp_qiangdan[1] = "抢单操作失败";
								stmp_qiangdan[2] = "无";
								set_qiangdan_type(stmp_qiangdan[2]);
							} catch (XmlPullParserException e) {
								stmp_qiangdan = new String[3];
								stmp_qiangdan[0] = "0";
								stmp_qiangdan[1] = "抢单操作失败";
								stmp_qiangdan[2] = "无";
								set_qiangdan_type(stmp_qiangdan[2]);
							}
						} else { // 不可抢单
							dialog.dismiss();
						}

					}
				};
		// The grab action sits on the negative button and cancel on the positive one. Its default
		// handler is replaced after show().
		builder.setNegativeButton("马上抢单", grab);
		builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		// getButton returns the buttons only after show(), so the override has to follow this
		// call.
		final AlertDialog dialog = builder.create();
		dialog.show();
		// 对话框按钮默认点击后即关闭，抢单按钮改为只由上面的监听器关闭，失败信息才能留在对话框中
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				grab.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
			}
		});
	}
}
