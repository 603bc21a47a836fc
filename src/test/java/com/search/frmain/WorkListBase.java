package com.search.frmain;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.altalia.hot.R;
import com.search.AppTestBase;

import java.util.Map;

import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

/** Signs in, queries the work list and picks a row's menu item, as a user does. */
abstract class WorkListBase extends AppTestBase {
	protected frmain_fwry list;
	protected ListView rows;

	/** Signs in and queries the type whose spinner item starts with ty. */
	protected void query(String user, String ty) {
		signIn(user, "123456");
		list = start(frmain_fwry.class, null);
		rows = list.findViewById(R.id.frmain_fwry_list);
		select(ty);
	}

	protected void select(String ty) {
		Spinner sp = list.findViewById(R.id.fwry_cxlx_query);
		for (int i = 0; i < sp.getCount(); i++) {
			if (sp.getItemAtPosition(i).toString().startsWith(ty)) sp.setSelection(i);
		}
		refresh(() -> list.findViewById(R.id.img_btn_wjs).performClick());
	}

	/** Runs what asks for the list and waits for the new rows. */
	protected void refresh(Runnable asks) {
		ListAdapter old = rows.getAdapter();
		asks.run();
		waitFor(() -> rows.getAdapter() != old);
	}

	/** Position of the row of this document, -1 if not listed. */
	protected int row(String pgdh) {
		for (int i = 0; i < rows.getCount(); i++) {
			if (pgdh.equals(((Map<?, ?>) rows.getItemAtPosition(i)).get("item_pgdh"))) return i;
		}
		return -1;
	}

	/** Long-clicks the row and picks the context-menu item; gives the intent it starts. */
	protected Intent pick(String pgdh, int group, int item) {
		rows.getOnItemLongClickListener().onItemLongClick(rows, null, row(pgdh), 0);
		RoboMenuItem mi = new RoboMenuItem(item);
		mi.setGroupId(group);
		assertTrue(list.onContextItemSelected(mi));
		return shadowOf(list).getNextStartedActivity();
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Confirms the latest dialog with its positive button. */
	protected static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idleMain();
	}
}
