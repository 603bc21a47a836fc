/*
 * Drives the sales-order screens through Robolectric the way a signed-in user would. The tests
 * open a document's goods list, build a new order from a picked customer and picked goods, and
 * check the refusals of the goods pick. goods opens spgl_xsdd_sel from an order screen's add
 * button and runs its query. add selects a row by position and enters quantity and price. spmx
 * opens frmain_spmx through the inherited pick and compares each listed row with an expected
 * string. Tests rely on the list and rows fields that WorkListBase.query sets, and on the static
 * AppPublic.arry_spgl_add, whose size is checked after each add.
 */
package com.search.frmain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.altalia.hot.R;
import com.evvero.spgl_xsdd;
import com.evvero.spgl_xsdd_hyid;
import com.evvero.spgl_xsdd_sel;
import com.search.AppPublic;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SalesTest extends WorkListBase {
	/**
	 * Rows of these lists are Maps keyed by item ids. The cast throws ClassCastException if an
	 * adapter item is not a Map. A missing key gives null, which prints as "null" when
	 * concatenated.
	 */
	private static Object cell(ListView lv, int pos, String key) {
		return ((Map<?, ?>) lv.getItemAtPosition(pos)).get(key);
	}

	/** Opens the goods pick of a sales order screen and lists the first warehouse's goods. */
	private static spgl_xsdd_sel goods(spgl_xsdd x) {
		x.findViewById(R.id.img_btn_spgl_xsdd_add).performClick();
		// The add click starts spgl_xsdd_sel with a plain start, so the next started intent is
		// taken from the order screen's shadow and the pick screen is launched with it.
		spgl_xsdd_sel s = start(spgl_xsdd_sel.class, shadowOf(x).getNextStartedActivity());
		// Calling onClick with the query button loads the goods list. Later rows are chosen by
		// position, so they depend on the order in which this query returns them.
		s.onClick(s.findViewById(R.id.spgl_xsdd_sel_query));
		return s;
	}

	/** Taps the goods row, types quantity and price and presses 添加. */
	private static void add(spgl_xsdd_sel s, int pos, String sl, String dj) {
		ListView lv = s.findViewById(R.id.spgl_xsdd_sel_list);
		// performItemClick with a null view still runs the list's item click listener for pos,
		// which selects that goods row before the fields are filled.
		lv.performItemClick(null, pos, 0);
		((EditText) s.findViewById(R.id.spgl_xsdd_sel_sl)).setText(sl);
		((EditText) s.findViewById(R.id.spgl_xsdd_sel_dj)).setText(dj);
		// An empty quantity, or a row that was already added, is refused here with a toast, as
		// goodsPickRefusals shows.
		s.findViewById(R.id.btn_spgl_xsdd_sel_insert).performClick();
	}

	private void spmx(String djh, String... lines) {
		// Group 0, item 1 of the row's context menu opens frmain_spmx for document djh.
		frmain_spmx m = start(frmain_spmx.class, pick(djh, 0, 1));
		ListView lv = m.findViewById(R.id.frmain_spmx_list);
		// The count is checked first, so a missing or extra row fails before the per-row
		// comparison.
		assertEquals(lines.length, lv.getCount());
		for (int i = 0; i < lines.length; i++) {
			// Each expected line is code, model, quantity and amount joined by single spaces. For
			// example, 2 units at 2999.00 give "SP001 KFR-35GW 2 5998.00".
			assertEquals(lines[i], cell(lv, i, "item_spbm") + " " + cell(lv, i, "item_ggxh") + " " + cell(lv, i, "item_sl") + " " + cell(lv, i, "item_je"));
		}
	}

	@Test
	public void goodsOfOrder() {
		query("13800000003", "一");
		spmx("XS0001", "SP001 KFR-35GW 1 2999.00", "SP004 ZJ-01 1 120.00");
	}

	@Test
	public void newSalesOrder() {
		query("13800000003", "一");
		// Group 0, item 0 of the XS0001 row opens spgl_xsdd. The controller is kept so the screen
		// can later be paused and resumed.
		ActivityController<spgl_xsdd> c = Robolectric.buildActivity(spgl_xsdd.class, pick("XS0001", 0, 0)).setup();
		spgl_xsdd x = c.get();
		// customer: query, long press returns the row
		x.findViewById(R.id.btn_spgl_xsdd_hyid_sel).performClick();
		// The customer pick is started for result, so the request is kept in order to route its
		// result back with receiveResult.
		IntentForResult ask = shadowOf(x).getNextStartedActivityForResult();
		spgl_xsdd_hyid h = start(spgl_xsdd_hyid.class, ask.intent);
		((EditText) h.findViewById(R.id.spgl_xsdd_hyid_query)).setText("陈女士");
		h.onClick(h.findViewById(R.id.spgl_xsdd_hyid_query));
		ListView hl = h.findViewById(R.id.spgl_xsdd_hyid_list);
		hl.getOnItemLongClickListener().onItemLongClick(hl, null, 0, 0);
		assertTrue(h.isFinishing());
		// Robolectric does not pass results between activities on its own. This call hands the
		// pick's result code and intent to the order screen.
		shadowOf(x).receiveResult(ask.intent, shadowOf(h).getResultCode(), shadowOf(h).getResultIntent());
		assertEquals("13911110002", text(x, R.id.spgl_xsdd_yhsj));
		// goods: SP001, SP002, SP004 of 总仓
		spgl_xsdd_sel s = goods(x);
		// After three adds the order list counts 4, so its position 0 is not one of the added
		// goods, and SP002 sits at position 2 below.
		add(s, 1, "2", "2999.00");
		add(s, 2, "1", "2199.00");
		add(s, 3, "1", "120.00");
		// The order list is read only after a pause and resume, the point at which the screen is
		// expected to show goods added on the pick screen.
		c.pause().resume();
		ListView xl = x.findViewById(R.id.spgl_xsdd_list);
		assertEquals(4, xl.getCount());
		// long press SP002, 删除
		xl.getOnItemLongClickListener().onItemLongClick(xl, null, 2, 0);
		// Item id 0 of the context menu opened on position 2 removes SP002, so SP004 moves up to
		// position 2.
		x.onContextItemSelected(new RoboMenuItem(0));
		assertEquals(3, xl.getCount());
		assertEquals("SP004", cell(xl, 2, "item_spbm"));
		((EditText) x.findViewById(R.id.spgl_xsdd_bz)).setText("测试订单");
		x.findViewById(R.id.img_btn_spgl_xsdd).performClick();
		// Saving asks for confirmation first. confirm presses the dialog's positive button and
		// idles the main looper.
		confirm();
		assertEquals("添加销售订单成功", ShadowToast.getTextOfLatestToast());
		assertTrue(x.isFinishing());
		// stock lowered
		ListView sl = goods(start(spgl_xsdd.class, null)).findViewById(R.id.spgl_xsdd_sel_list);
		// SP001 reads 8 after an order of 2 units, which puts its stock before the order at 10.
		assertEquals("8", cell(sl, 1, "item_jcsl"));
		// the order and its goods in the list
		refresh(() -> list.findViewById(R.id.img_btn_wjs).performClick());
		String djh = null;
		for (int i = 0; i < rows.getCount(); i++) {
			if ("测试订单".equals(cell(rows, i, "item_gzxx"))) djh = (String) cell(rows, i, "item_pgdh");
		}
		// If no row matched, djh stays null and row throws NullPointerException, so the test fails
		// here.
		assertEquals("陈女士", cell(rows, row(djh), "item_yhmc"));
		// SP002 was removed, so only SP001 at 2 × 2999.00 = 5998.00 and SP004 at 120.00 remain.
		spmx(djh, "SP001 KFR-35GW 2 5998.00", "SP004 ZJ-01 1 120.00");
	}

	@Test
	public void picksWithNothingFromTheServer() {
		signIn("13800000003", "123456");
		// no such customer: the placeholder row still returns
		spgl_xsdd_hyid h = start(spgl_xsdd_hyid.class, null);
		((EditText) h.findViewById(R.id.spgl_xsdd_hyid_query)).setText("无此客户");
		h.onClick(h.findViewById(R.id.spgl_xsdd_hyid_query));
		ListView hl = h.findViewById(R.id.spgl_xsdd_hyid_list);
		hl.getOnItemLongClickListener().onItemLongClick(hl, null, 0, 0);
		// The placeholder's result carries the yhdh extra, and its yhsj comes back as an empty
		// string.
		assertEquals("400-000-0000", shadowOf(h).getResultIntent().getStringExtra("yhdh"));
		assertEquals("", shadowOf(h).getResultIntent().getStringExtra("yhsj"));
		// no warehouse list
		server.stop();
		start(spgl_xsdd_sel.class, null);
		assertEquals("数据获取失败，请检查网络连接...", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void goodsPickRefusals() {
		signIn("13800000003", "123456");
		spgl_xsdd_sel s = goods(start(spgl_xsdd.class, null));
		// An empty quantity is refused, and the size check below shows nothing was added.
		add(s, 1, "", "2999.00");
		assertEquals("请输入数量和单价或此商品已添加", ShadowToast.getTextOfLatestToast());
		assertEquals(0, AppPublic.arry_spgl_add.size());
		add(s, 1, "1", "2999.00");
		// The same row a second time is refused even with a different quantity, leaving one entry.
		add(s, 1, "3", "2999.00");
		assertEquals("当前商品已经被添加过，不允许重复添加。", ShadowToast.getTextOfLatestToast());
		assertEquals(1, AppPublic.arry_spgl_add.size());
	}
}
