/*
 * Drives the main work list frmain_fwry for different signed-in users. query picks a query type,
 * clears the adapter, presses the query button and waits for a new adapter before reading each
 * row's item_pgdh. Context-menu actions are reached by running the row's long-click listener and
 * building the context menu by hand. Dialogs are answered through the latest AlertDialog, with the
 * main looper idled afterwards. The tests cover the first order each role sees, the time-range
 * filter, choosing among several roles, accepting, dispatching, grabbing an order, and calling or
 * texting from a row.
 */
package com.search.frmain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.telephony.SmsManager;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.altalia.hot.R;
import com.android.internal.view.menu.ContextMenuBuilder;
import com.evvero.frmain_fwlx;
import com.search.AppPublic;
import com.search.AppTestBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FwryTest extends AppTestBase {
	private frmain_fwry open(String user) {
		signIn(user, "123456");
		return start(frmain_fwry.class, null);
	}

	/** Picks the query type, presses 查询 and returns the pgdh of the rows shown. */
	private static List<String> query(frmain_fwry a, int type) {
		((Spinner) a.findViewById(R.id.fwry_cxlx_query)).setSelection(type);
		ListView lv = a.findViewById(R.id.frmain_fwry_list);
		// rows waits until an adapter is set again, so clearing it first is what separates the
		// fresh result from the one already shown. Without this, rows could read the old list at
		// once.
		lv.setAdapter(null);
		a.findViewById(R.id.img_btn_wjs).performClick();
		return rows(lv);
	}

	private static List<String> rows(ListView lv) {
		waitFor(() -> lv.getAdapter() != null);
		List<String> p = new ArrayList<String>();
		for (int i = 0; i < lv.getCount(); i++) p.add((String) ((Map<?, ?>) lv.getItemAtPosition(i)).get("item_pgdh"));
		return p;
	}

	/** Long-presses row pos and picks the context-menu item with this title. */
	private static void menu(frmain_fwry a, int pos, String title) {
		ListView lv = a.findViewById(R.id.frmain_fwry_list);
		// The long-click listener runs first, with a null view, so that the activity handles that
		// row before the menu is built. The item whose title matches is then passed to
		// onContextItemSelected, the same path a tap on it takes. If no title matches, an
		// AssertionError is thrown.
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, pos, 0);
		ContextMenuBuilder m = new ContextMenuBuilder(a);
		lv.createContextMenu(m);
		for (int i = 0; i < m.size(); i++) {
			MenuItem it = m.getItem(i);
			if (it.getTitle().equals(title)) {
				a.onContextItemSelected(it);
				return;
			}
		}
		throw new AssertionError("no menu item " + title);
	}

	private static AlertDialog dialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Presses a button of the latest dialog; its listener runs on the main looper. */
	private static void press(int which) {
		dialog().getButton(which).performClick();
		idleMain();
	}

	private static void pickTime(frmain_fwry a, int field, int day, int hour) {
		// A bare ACTION_DOWN at (0,0) on the field brings up its date-time dialog. The pickers
		// inside that latest dialog are then set: month 5 and day 3 give 2025-06-03. The positive
		// button writes the chosen value into the field.
		a.findViewById(field).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		((DatePicker) dialog().findViewById(R.id.date_picker)).updateDate(2025, 5, day);
		((TimePicker) dialog().findViewById(R.id.time_picker)).setCurrentHour(hour);
		press(AlertDialog.BUTTON_POSITIVE);
	}

	@Test
	public void workListPerRole() {
		// Each two-digit suffix is joined to "138000000" to form the user, and is paired by index
		// with the first pgdh expected under query type 0.
		String[] users = { "01", "09", "03", "02", "04", "10", "07", "05", "06" };
		String[] first = { "PG0001", "PG0011", "XS0001", "PG0007", "H0001", "PG0015", "BM01", "OA0001", "PS0001" };
		for (int i = 0; i < users.length; i++) {
			frmain_fwry a = open("138000000" + users[i]);
			assertEquals(first[i], query(a, 0).get(0));
			ListView lv = a.findViewById(R.id.frmain_fwry_list);
			// Rows for index 7 and index 8 use other row layouts. Index 7 shows its current step
			// in item_fwry_dqlc_oa, so the expected text is 部门审批. Index 8 shows its number in
			// item_fwry_pgdh_oa. All other users use item_fwry_pgdh. A null convertView makes
			// getView inflate a new row.
			TextView tv = lv.getAdapter().getView(0, null, lv).findViewById(i == 7 ? R.id.item_fwry_dqlc_oa : i == 8 ? R.id.item_fwry_pgdh_oa : R.id.item_fwry_pgdh);
			assertEquals(i == 7 ? "部门审批" : first[i], tv.getText().toString());
		}
	}

	@Test
	public void timeFieldsPickARange() {
		frmain_fwry a = open("13800000001");
		pickTime(a, R.id.et_start_time, 3, 0);
		// A start time of 2025-06-03 at hour 0 leaves only PG0002. Adding an end time of the same
		// day at hour 12 leaves no rows, and an empty result is reported as a dialog showing the
		// get_nothing string.
		assertTrue(((EditText) a.findViewById(R.id.et_start_time)).getText().toString().startsWith("2025-06-03  0:"));
		assertEquals(Arrays.asList("PG0002"), query(a, 0));
		pickTime(a, R.id.et_end_time, 3, 12);
		assertEquals(0, query(a, 0).size());
		assertEquals(a.getString(R.string.get_nothing), shadowOf(dialog()).getMessage().toString());
	}

	@Test
	public void severalRolesChooseOneFirst() {
		frmain_fwry a = open("13800000008");
		// For a user with several roles, opening the list first starts a role chooser. Cancelling
		// it finishes the list, because no type was chosen to query by.
		Intent i = shadowOf(a).getNextStartedActivity();
		shadowOf(a).receiveResult(i, Activity.RESULT_CANCELED, null); // backed out: no type to query by
		assertTrue(a.isFinishing());
		a = start(frmain_fwry.class, null);
		i = shadowOf(a).getNextStartedActivity();
		assertEquals(frmain_fwlx.class.getName(), i.getComponent().getClassName());
		frmain_fwlx c = start(frmain_fwlx.class, i);
		ListView lv = c.findViewById(R.id.frmain_fwlx_list);
		assertEquals(2, lv.getCount());
		// Picking position 1 of the two roles and pressing select sets Login_UserTYPE to GC and
		// returns code 9. Passing 9 back to the list makes its query show only H0003.
		lv.performItemClick(null, 1, 1);
		c.findViewById(R.id.img_btn_fwlx_sel).performClick();
		assertEquals("GC", AppPublic.Login_UserTYPE);
		assertEquals(9, shadowOf(c).getResultCode());
		shadowOf(a).receiveResult(i, 9, null);
		assertEquals(Arrays.asList("H0003"), query(a, 0));
		// onSelect brings the role chooser up again.
		a.onSelect(null);
		assertEquals(frmain_fwlx.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void acceptMovesOrderFromOneToTwo() {
		frmain_fwry a = open("13800000001");
		assertEquals(Arrays.asList("PG0001", "PG0002"), query(a, 0));
		ListView lv = a.findViewById(R.id.frmain_fwry_list);
		// Accepting reloads the list. The adapter is cleared so that rows waits for that reload,
		// after which PG0001 has left type 0 and shows under type 1.
		menu(a, 0, "接收派工");
		lv.setAdapter(null);
		assertEquals(Arrays.asList("PG0002"), rows(lv));
		assertTrue(query(a, 1).contains("PG0001"));
	}

	@Test
	public void dispatchToAWorker() {
		frmain_fwry a = open("13800000002");
		assertEquals(Arrays.asList("PG0007", "PG0008"), query(a, 0));
		menu(a, 0, "服务派工");
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals("PG0007", i.getStringExtra("pgdh"));
		frmain_wxry w = start(frmain_wxry.class, i);
		w.findViewById(R.id.wxry_btn_pg).performClick();
		press(AlertDialog.BUTTON_POSITIVE);
		// Dispatching with no worker chosen, even after confirming, only toasts. This dispatcher's
		// chooser lists three workers.
		assertEquals("请指定服务人员...", ShadowToast.getTextOfLatestToast());
		ListView wl = w.findViewById(R.id.frmain_wxry_list);
		assertEquals(3, wl.getCount());
		wl.performItemClick(null, 0, 0);
		w.findViewById(R.id.wxry_btn_pg).performClick();
		press(AlertDialog.BUTTON_POSITIVE);
		// The chooser returns code 4. Passing that and its result Intent back reloads the list
		// without PG0007, and user 01 then sees PG0007 under type 0 after picking the first
		// worker.
		assertEquals(4, shadowOf(w).getResultCode());
		ListView lv = a.findViewById(R.id.frmain_fwry_list);
		lv.setAdapter(null);
		shadowOf(a).receiveResult(i, 4, shadowOf(w).getResultIntent());
		assertEquals(Arrays.asList("PG0008"), rows(lv));
		assertTrue(query(open("13800000001"), 0).contains("PG0007"));
	}

	/** Opens 服务派工 on the first row for this dispatcher and returns the workers' names. */
	private List<String> workers(String user) {
		frmain_fwry a = open(user);
		query(a, 0);
		menu(a, 0, "服务派工");
		ListView wl = start(frmain_wxry.class, shadowOf(a).getNextStartedActivity()).findViewById(R.id.frmain_wxry_list);
		List<String> n = new ArrayList<String>();
		// Names are collected in the chooser's row order, so the test compares whole ordered
		// lists.
		for (int i = 0; i < wl.getCount(); i++) n.add((String) ((Map<?, ?>) wl.getItemAtPosition(i)).get("item_ygmc"));
		return n;
	}

	@Test
	public void reLoginAsAnotherOutletsDispatcherListsItsWorkers() {
		// Two dispatchers from different outlets sign in one after the other in the same test. The
		// second list must hold only that outlet's workers, so the worker list follows the current
		// sign-in.
		assertEquals(Arrays.asList("张师傅", "吴多能", "陈师傅"), workers("13800000002"));
		assertEquals(Arrays.asList("郑师傅", "何师傅"), workers("13800000010"));
	}

	@Test
	public void grabAnOrder() throws Exception {
		frmain_fwry a = open("13800000001");
		// Query type 3 lists the orders open for grabbing.
		assertEquals(Arrays.asList("PG0005", "PG0006"), query(a, 3));
		menu(a, 0, "我要抢单");
		AlertDialog d = dialog();
		assertEquals("高先生", ((TextView) d.findViewById(R.id.frm_qiangdan_yhmc)).getText().toString());
		assertTrue(((TextView) d.findViewById(R.id.frm_qiangdan_bz)).getText().toString().startsWith("可以抢单"));
		((Spinner) d.findViewById(R.id.frm_qiangdan_type)).setSelection(1);
		// Grabbing is the negative button of this dialog. With type index 1 selected, the fifth
		// orders row (index 4) gets ygbh Y001 and qdlx 预约上门. The order then shows under type 1 and
		// leaves type 3.
		press(AlertDialog.BUTTON_NEGATIVE);
		Map<String, String> o = server.table("orders").get(4);
		assertEquals("Y001 预约上门", o.get("ygbh") + " " + o.get("qdlx"));
		assertTrue(query(a, 1).contains("PG0005"));
		assertEquals(Arrays.asList("PG0006"), query(a, 3));
		menu(a, 0, "我要抢单");
		// Calling the service directly before the press lets Y008 take PG0006 first. The press
		// then fails: the dialog stays open and its bz text gives the refusal.
		new webservice_wddm_fwry().GF_QIANGDAN_SET_INFO("PG0006", "Y008", "安装", "送装", "预约上门"); // another worker was quicker
		press(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(dialog().isShowing());
		assertEquals("该单已被抢或不可抢", ((TextView) dialog().findViewById(R.id.frm_qiangdan_bz)).getText().toString());
		// With the server stopped, opening the grab dialog cannot load the order, and the bz text
		// reports the failure instead.
		server.stop(); // no connection
		menu(a, 0, "我要抢单");
		assertEquals("获取单据信息失败", ((TextView) dialog().findViewById(R.id.frm_qiangdan_bz)).getText().toString());
	}

	@Test
	public void callAndSmsFromARow() {
		frmain_fwry a = open("13800000001");
		query(a, 0);
		menu(a, 0, "拨打电话");
		frmain_phone p = start(frmain_phone.class, shadowOf(a).getNextStartedActivity());
		p.findViewById(R.id.fwry_btn_phone).performClick();
		Intent call = shadowOf(p).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The call Intent is ACTION_CALL with a tel: Uri built from the row's number.
		assertEquals("tel:057188880001", call.getDataString());
		menu(a, 0, "发送短信");
		frmain_sms s = start(frmain_sms.class, shadowOf(a).getNextStartedActivity());
		((EditText) s.findViewById(R.id.wxgl_sms_msg)).setText("明天上午上门");
		s.findViewById(R.id.fwry_btn_sms).performClick();
		ShadowSmsManager sm = shadowOf(SmsManager.getDefault());
		assertEquals("057188880001", sm.getLastSentTextMessageParams().getDestinationAddress());
		assertEquals("明天上午上门", sm.getLastSentTextMessageParams().getText());
		// Clearing the last sent message lets assertNull prove that a send with an empty number
		// sent nothing. The toast then reports the failure.
		sm.clearLastSentTextMessageParams();
		((EditText) s.findViewById(R.id.wxgl_sms_number)).setText("");
		s.findViewById(R.id.fwry_btn_sms).performClick();
		assertNull(sm.getLastSentTextMessageParams());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("短信发送失败"));
	}
}
