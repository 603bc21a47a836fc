/*
 * Tests scoring of team members. Clicking the BM01 row of the work list starts
 * frmain_wangdian_kaohe. Each member row gets a score and a note typed into its views, and
 * accepting stores one scores row per member and returns code 2. Passed back to the list, that
 * code drops BM01, while BM02 stays.
 */
package com.search.frmain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.altalia.hot.R;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KaoheTest extends WorkListBase {
	/**
	 * The EditTexts are filled on the row View itself, so row must be one of the list's current
	 * children.
	 */
	static void fill(View row, String score, String note) {
		((EditText) row.findViewById(R.id.item_wangdian_kaohe_list_sl)).setText(score);
		((EditText) row.findViewById(R.id.item_wangdian_kaohe_list_nr)).setText(note);
	}

	@Test
	public void membersAreScoredAndStored() {
		query("13800000007", "一");
		rows.performItemClick(null, row("BM01"), 0);
		Intent i = shadowOf(list).getNextStartedActivityForResult().intent;
		frmain_wangdian_kaohe k = start(frmain_wangdian_kaohe.class, i);
		assertEquals("张师傅", text(k, R.id.frmain_wangdian_kaohe_gzbm));
		ListView m = k.findViewById(R.id.wangdian_kaohe_list);
		// Waits until both member rows have been laid out as children, because the values are
		// typed into their views rather than into the adapter.
		waitFor(() -> m.getChildCount() == 2);
		assertEquals("吴多能", ((TextView) m.getChildAt(1).findViewById(R.id.item_wangdian_kaohe_list_khmc)).getText().toString());
		fill(m.getChildAt(0), "12", "认真负责");
		fill(m.getChildAt(1), "", "");
		k.findViewById(R.id.frmain_wangdian_kaohe_accept).performClick();
		confirm();
		assertEquals(2, shadowOf(k).getResultCode());
		List<Map<String, String>> s = server.table("scores");
		// Only BM01 rows are kept, because the table may hold scores for other items too.
		s.removeIf(r -> !r.get("gzbm").equals("BM01"));
		assertEquals(2, s.size());
		// The test expects a typed score of 12 to be stored as 10 and an empty score as 0. xh
		// numbers the members from 1 in list order, and each row carries the user's ygbh and wddm.
		assertEquals("1|10|认真负责|Y001|WD01", String.join("|", s.get(0).get("xh"), s.get(0).get("score"), s.get(0).get("note"), s.get(0).get("ygbh"), s.get(0).get("wddm")));
		assertEquals("2|0|", String.join("|", s.get(1).get("xh"), s.get(1).get("score"), s.get(1).get("note")));
		refresh(() -> shadowOf(list).receiveResult(i, 2, shadowOf(k).getResultIntent()));
		assertEquals(-1, row("BM01"));
		assertTrue(row("BM02") >= 0);
	}
}
