/*
 * Exercises the customer screens reached from the work list. query loads the list for a user and a
 * period, pick returns the Intent a row opens for a given screen, and each test drives that
 * screen. Adding a customer finishes with result code 2 and accept=yes; delivering that back to
 * the list through refresh makes the new customer appear among the rows. A follow-up added for one
 * customer must then show as the second row of its follow-up list.
 */
package com.search.frmain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;

import com.altalia.hot.R;
import com.evvero.hygl_gjmx;
import com.evvero.hygl_khgj;
import com.evvero.hygl_khmx;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CustomerTest extends WorkListBase {
	/**
	 * Concatenates the values of the given keys from the row Map at pos, each followed by "|". For
	 * example, keys item_lxfs and item_yhdz give "0571-88889999/13933339999|西湖区文二路9号|". A missing
	 * key shows as "null|".
	 */
	private static String line(ListView lv, int pos, String... keys) {
		String s = "";
		for (String k : keys) s += ((Map<?, ?>) lv.getItemAtPosition(pos)).get(k) + "|";
		return s;
	}

	private static void type(android.app.Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	@Test
	public void newCustomer() {
		query("13800000004", "一");
		// The list starts the new-customer screen for a result. ask keeps that request, code 2 and
		// its Intent, so the reply can be delivered back to the list later.
		Intent i = pick("H0001", 2, 1);
		IntentForResult ask = shadowOf(list).getNextStartedActivityForResult();
		assertEquals(2, ask.requestCode);
		frmain_hyjl_new a = start(frmain_hyjl_new.class, i);
		// Keeping the latest dialog before the click lets assertSame prove that a click with an
		// empty name only toasts and opens no confirmation.
		android.app.Dialog before = ShadowAlertDialog.getLatestAlertDialog();
		a.findViewById(R.id.img_btn_hyjl_add).performClick();
		assertEquals("请输入客户名称...", ShadowToast.getTextOfLatestToast());
		assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
		type(a, R.id.hyjl_edit_khmc, "钱老板");
		type(a, R.id.hyjl_edit_khdh, "0571-88889999");
		type(a, R.id.hyjl_edit_khsj, "13933339999");
		type(a, R.id.hyjl_edit_khdz, "西湖区文二路9号");
		a.findViewById(R.id.img_btn_hyjl_add).performClick();
		confirm();
		assertTrue(a.isFinishing());
		assertEquals(2, shadowOf(a).getResultCode());
		assertEquals("yes", shadowOf(a).getResultIntent().getStringExtra("accept"));
		// Result code 2 with the screen's result Intent is delivered to the list inside refresh,
		// so the rows read afterwards come from the reloaded list.
		refresh(() -> shadowOf(list).receiveResult(ask.intent, 2, shadowOf(a).getResultIntent()));
		int r = -1;
		// Scans every row and keeps the last index whose item_yhmc is the new name.
		for (int j = 0; j < rows.getCount(); j++) if ("钱老板".equals(((Map<?, ?>) rows.getItemAtPosition(j)).get("item_yhmc"))) r = j;
		// The two phone numbers are shown joined by "/" in item_lxfs.
		assertEquals("0571-88889999/13933339999|西湖区文二路9号|", line(rows, r, "item_lxfs", "item_yhdz"));
	}

	@Test
	public void customerDetails() {
		query("13800000004", "一");
		hygl_khmx a = start(hygl_khmx.class, pick("H0001", 2, 2));
		ListView gm = a.findViewById(R.id.hygl_khmx_gmnr_list), lx = a.findViewById(R.id.hygl_khmx_lxry_list);
		assertEquals(2, gm.getCount());
		assertTrue(line(gm, 0, "item_txt").contains("XS0001 格力空调"));
		// The contacts list is checked at row 1. The long press on that same row must start the
		// phone screen with that contact's mobile number.
		assertEquals("刘太太 13922220001|", line(lx, 1, "item_txt"));
		lx.getOnItemLongClickListener().onItemLongClick(lx, null, 1, 0);
		frmain_phone p = start(frmain_phone.class, shadowOf(a).getNextStartedActivity());
		assertEquals("13922220001", text(p, R.id.wxgl_phone_number));
	}

	@Test
	public void newFollowUp() {
		query("13800000004", "一");
		hygl_khgj a = start(hygl_khgj.class, pick("H0002", 2, 3));
		type(a, R.id.hygl_khgj_gjmd, "介绍新品");
		type(a, R.id.hygl_khgj_gjqk, "有意向");
		type(a, R.id.hygl_khgj_gjxg, "约下周面谈");
		((DatePicker) a.findViewById(R.id.hygl_khgj_xcgjrq)).updateDate(2025, 6, 15);
		a.findViewById(R.id.img_btn_hygl_khgj_add).performClick();
		confirm();
		assertEquals("添加客户跟进记录成功!", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
		ListView lv = start(hygl_gjmx.class, pick("H0002", 2, 4)).findViewById(R.id.hygl_khmx_gjmx_list);
		// The seeded follow-up stays at row 0, so the new one is row 1.
		assertEquals(2, lv.getCount());
		assertEquals("赵客服|介绍新品|有意向|约下周面谈|2025-7-15|", line(lv, 1, "item_gjry", "item_gjmd", "item_gjqk", "item_gjxg", "item_xcgjrq"));
	}

	@Test
	public void followUpList() {
		query("13800000004", "一");
		ListView lv = start(hygl_gjmx.class, pick("H0001", 2, 4)).findViewById(R.id.hygl_khmx_gjmx_list);
		// H0001 has exactly one seeded follow-up. All six columns are checked, including the
		// date-and-time of the visit.
		assertEquals(1, lv.getCount());
		assertEquals("2025-05-02 10:00|赵客服|了解空调使用情况|客户满意|推荐清洗服务|2025-06-01|",
				line(lv, 0, "item_gjrq", "item_gjry", "item_gjmd", "item_gjqk", "item_gjxg", "item_xcgjrq"));
	}
}
