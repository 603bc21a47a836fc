/*
 * Tests the approval screens opened from the work list with request code 6. submit sets the
 * verdict and the opinion, confirms and expects result code 6. An approver's opinion on a document
 * is kept as a single opinions row, which a later submission changes. A row listed at an older
 * step opens with submit disabled. An approved document leaves list 一 and shows in 二 together with
 * the opinion. The attachment link is fetched over HTTP.
 */
package com.search.frmain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import com.altalia.hot.R;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OaTest extends WorkListBase {
	void submit(frmain_oa_accept a, int verdict, String opinion) {
		((Spinner) a.findViewById(R.id.oa_accept_pyjg)).setSelection(verdict);
		((EditText) a.findViewById(R.id.oa_accept_msg)).setText(opinion);
		a.findViewById(R.id.oa_btn_accept).performClick();
		confirm();
		// Both an approval and a rejection finish with code 6, which is also the request code the
		// list used.
		assertEquals(6, shadowOf(a).getResultCode());
	}

	@Test
	public void approvalIsNewThenModifiesTheSameOpinion() {
		query("13800000005", "一");
		frmain_oa_accept a = start(frmain_oa_accept.class, pick("OA0001", 6, 0));
		assertTrue(text(a, R.id.oa_accept_list).startsWith("张师傅请假两天"));
		submit(a, 1, "人手不足,改期");
		// Reopening the document shows the saved opinion in the edit box and in the history text,
		// where verdict 1 reads 不同意.
		a = start(frmain_oa_accept.class, pick("OA0001", 6, 0));
		assertEquals("人手不足,改期", text(a, R.id.oa_accept_msg));
		assertTrue(text(a, R.id.oa_accept_list).contains("钱经理[部门审批] 不同意:人手不足,改期"));
		submit(a, 0, "同意请假");
		List<Map<String, String>> ops = server.table("opinions");
		ops.removeIf(o -> !o.get("djh").equals("OA0001"));
		// After two submissions by the same approver there is still one row. It holds the second
		// verdict, for which the test expects pyjg "1" from spinner index 0, and the second
		// opinion.
		assertEquals(1, ops.size());
		assertEquals("Y005", ops.get(0).get("ygbh"));
		assertEquals("1", ops.get(0).get("pyjg"));
		assertEquals("同意请假", ops.get(0).get("spqk"));
	}

	@Test
	public void aRowOfAnotherStepCannotBeSubmitted() {
		query("13800000005", "一");
		Intent i = pick("OA0002", 6, 0);
		assertTrue(start(frmain_oa_accept.class, i).findViewById(R.id.oa_btn_accept).isEnabled());
		// With the dqlc extra set to a step the document has already left, the accept button comes
		// up disabled.
		i.putExtra("dqlc", "部门审批"); // listed before the document moved on to 经理审批
		assertFalse(start(frmain_oa_accept.class, i).findViewById(R.id.oa_btn_accept).isEnabled());
	}

	@Test
	public void approvedDocumentMovesOnAndItsListShowsTheOpinion() {
		query("13800000005", "一");
		Intent opened = pick("OA0001", 6, 0);
		assertEquals(6, shadowOf(list).getNextStartedActivityForResult().requestCode);
		frmain_oa_accept a = start(frmain_oa_accept.class, opened);
		submit(a, 0, "同意请假");
		refresh(() -> shadowOf(list).receiveResult(opened, 6, shadowOf(a).getResultIntent()));
		assertEquals(-1, row("OA0001"));
		select("二");
		frmain_oa_list l = start(frmain_oa_list.class, pick("OA0001", 6, 2));
		assertTrue(text(l, R.id.oa_list).endsWith("钱经理[部门审批] 同意:同意请假"));
	}

	@Test
	public void attachmentLinkIsServed() throws Exception {
		query("13800000005", "一");
		Intent i = pick("OA0001", 6, 1);
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		// The Intent's data string is an HTTP URL served by the test server. Its body is read
		// whole and decoded as UTF-8.
		HttpURLConnection c = (HttpURLConnection) new URL(i.getDataString()).openConnection();
		assertEquals(200, c.getResponseCode());
		assertEquals("请假事由：家中有事，申请请假两天，工作已交由陈师傅。",
				new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
	}
}
