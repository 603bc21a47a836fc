/*
 * Tests the leftover-work feedback screen. For a listed order, a reason category, an explanation
 * and an appointment date are submitted. The server's orders row must then hold wwyy, wwyysm and
 * yyrq, and the screen must finish with result code 2, which is passed back to the list to
 * re-query it. For an order the server reports as finished, the refusal is toasted, the screen
 * stays open and wwyy stays unset.
 */
package com.search.frmain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;

import com.altalia.hot.R;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest extends WorkListBase {
	@Test
	public void leftoverFeedbackIsStoredAndTheListQueriedAgain() {
		query("13800000001", "二");
		Intent i = pick("PG0003", 3, 1);
		frmain_fwry_ylfk a = start(frmain_fwry_ylfk.class, i);
		Spinner sp = a.findViewById(R.id.fwry_ylfk_wwcyylb);
		// The spinner has four reason categories. Selection 1 is stored as 配件缺货.
		assertEquals(4, sp.getCount());
		sp.setSelection(1);
		((EditText) a.findViewById(R.id.fwry_ylfk_edit_wwcyy)).setText("等压缩机到货");
		((CheckBox) a.findViewById(R.id.fwry_ylfk_yyrq_chk)).setChecked(true);
		((DatePicker) a.findViewById(R.id.fwry_ylfk_yyrq)).updateDate(2025, 5, 8);
		a.findViewById(R.id.img_btn_fwry_ylfk).performClick();
		confirm();
		assertEquals(2, shadowOf(a).getResultCode());
		assertTrue(a.isFinishing());
		Map<String, String> o = serverRow("orders", "pgdh", "PG0003");
		assertEquals("配件缺货", o.get("wwyy"));
		assertEquals("等压缩机到货", o.get("wwyysm"));
		// Month 5 of the DatePicker is June because months are zero-based, so 2025-5-8 is stored
		// zero-padded as 2025-06-08.
		assertEquals("2025-06-08", o.get("yyrq"));
		Intent back = shadowOf(a).getResultIntent();
		refresh(() -> shadowOf(list).receiveResult(i, 2, back));
	}

	@Test
	public void leftoverFeedbackOnAFinishedOrderIsRefused() {
		signIn("13800000001", "123456");
		// The screen is built directly with the two extras it reads, pgdh and gzxx, for an order
		// the server refuses to take feedback on.
		frmain_fwry_ylfk a = start(frmain_fwry_ylfk.class, new Intent().putExtra("pgdh", "PG0004").putExtra("gzxx", "空调清洗"));
		a.findViewById(R.id.img_btn_fwry_ylfk).performClick();
		confirm();
		assertFalse(a.isFinishing());
		// Only containment is checked, because the toast carries the server's reply within a
		// longer text.
		assertTrue(ShadowToast.getTextOfLatestToast().contains("0工单不存在或已完工"));
		assertEquals(null, serverRow("orders", "pgdh", "PG0004").get("wwyy"));
	}
}
