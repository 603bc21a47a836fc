/*
 * Checks the reminders screen opened from the main screen's button. kinds starts it from the
 * Intent the main activity recorded, waits for its adapter and returns each row's item_txlx. Flags
 * set on AppPublic after sign-in choose which reminder kinds are added.
 */
package com.search.frmain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.altalia.hot.R;
import com.search.AppPublic;
import com.search.AppTestBase;
import com.search.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JrtxTest extends AppTestBase {
	/** Opens 今日提醒 from the main screen and returns the kinds listed. */
	static List<String> kinds() {
		MainActivity m = start(MainActivity.class, null);
		m.findViewById(R.id.img_main_jrtx).performClick();
		ListView lv = start(frmain_jrtx.class, shadowOf(m).getNextStartedActivity()).findViewById(R.id.frmain_jrtx_list);
		waitFor(() -> lv.getAdapter() != null);
		List<String> k = new ArrayList<String>();
		for (int i = 0; i < lv.getCount(); i++) k.add((String) ((Map<?, ?>) lv.getItemAtPosition(i)).get("item_txlx"));
		return k;
	}

	@Test
	public void remindersShowAndEachFlagAddsItsKind() {
		signIn("13800000001", "123456");
		// With only Login_info_jsdz set, the list holds the two new-order rows, of kind 新派工单.
		// Setting Login_info_qftx as well adds a third row, of kind 欠费提醒.
		AppPublic.Login_info_jsdz = true;
		List<String> k = kinds();
		assertEquals(2, k.size()); // PG0001, PG0002 dispatched to Y001
		assertEquals("新派工单", k.get(0));
		AppPublic.Login_info_qftx = true;
		k = kinds();
		assertEquals(3, k.size());
		assertTrue(k.contains("欠费提醒"));
	}
}
