/*
 * Checks the settings screen frmain_set against the "altalia_setting" shared preferences and
 * against the AppPublic statics that sign-in fills from them. The tests seed preferences, open the
 * screen, read and change its fields, then press the button found by its 保存 text. Signing in
 * afterwards shows which saved values reach AppPublic. A third test walks the Bluetooth printer
 * choice: a bonded device is registered on the shadow adapter, and JQ_BT_ACTIVITY is opened from
 * the screen. Its result is handed back by hand, and the saved name and address are read from
 * preferences.
 */
package com.search.frmain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.altalia.hot.R;
import com.search.AppPublic;
import com.search.AppTestBase;
import com.zh.jqtek.JQ_BT_ACTIVITY;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

@RunWith(RobolectricTestRunner.class)
public class SetTest extends AppTestBase {
	/**
	 * Mode 0 is Context.MODE_PRIVATE. The tests seed and read through this one file name.
	 */
	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("altalia_setting", 0);
	}

	static String text(Activity a, int id) {
		return ((EditText) a.findViewById(id)).getText().toString();
	}

	static CheckBox box(Activity a, int id) {
		return (CheckBox) a.findViewById(id);
	}

	static void save(frmain_set a) {
		ArrayList<View> found = new ArrayList<View>();
		// The save button is found by its visible text, not by an id. found.get(0) throws
		// IndexOutOfBoundsException if no view shows that text, and takes the first view if
		// several do.
		a.getWindow().getDecorView().findViewsWithText(found, "保存", View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
	}

	@Test
	public void showsStoredValuesSavesThemAndSignInReadsThem() {
		// The seeded types matter: set_gps_timer is an int, and set_lat and set_lng are longs, so
		// the fields show "3", "31" and "121" without decimals.
		prefs().edit().putString("userid", "13800000001").putString("set_zoom", "60").putString("set_jstz", "Y")
				.putString("set_gps", "BAIDU").putInt("set_gps_timer", 3).putLong("set_lat", 31).putLong("set_lng", 121).commit();
		frmain_set a = start(frmain_set.class, null);
		assertEquals("60", text(a, R.id.wxgl_set_piczoom));
		assertTrue(box(a, R.id.wxgl_set_jstz).isChecked());
		// set_gps is seeded as BAIDU rather than Y, and the gps box shows unchecked.
		assertFalse(box(a, R.id.wxgl_set_gps).isChecked());
		assertEquals("3", text(a, R.id.wxgl_set_gps_time));
		assertEquals("31", text(a, R.id.wxgl_set_gps_lat));
		assertEquals("121", text(a, R.id.wxgl_set_gps_lng));

		((EditText) a.findViewById(R.id.wxgl_set_piczoom)).setText("50");
		box(a, R.id.wxgl_set_jstz).setChecked(false);
		box(a, R.id.wxgl_set_qftx).setChecked(true);
		box(a, R.id.wxgl_set_gps).setChecked(true);
		((EditText) a.findViewById(R.id.wxgl_set_gps_time)).setText("");
		save(a);
		assertTrue(a.isFinishing());
		// The value is read as an int, matching the type seeded above.
		assertEquals(1, prefs().getInt("set_gps_timer", 0));

		signIn("13800000001", "123456");
		assertTrue(AppPublic.Login_IsLogin);
		assertEquals(50, AppPublic.Login_Pic_Zoom);
		assertFalse(AppPublic.Login_info_jstz);
		assertTrue(AppPublic.Login_info_qftx);
		// GPS_BAIDU is false after saving even though BAIDU was seeded, while Login_GPS follows
		// the newly checked gps box.
		assertFalse(AppPublic.GPS_BAIDU);
		assertEquals(1, AppPublic.GPS_TIMER);
		// The latitude field was not edited, so Login_GPS_lat keeps the seeded 31.
		assertEquals(31, AppPublic.Login_GPS_lat);
		assertTrue(AppPublic.Login_GPS);
	}

	@Test
	public void flagsSwitchedOffAreOffAfterTheNextSignIn() {
		prefs().edit().putString("userid", "13800000001").putString("set_qftx", "Y").putString("set_photo", "Y").commit();
		signIn("13800000001", "123456");
		assertTrue(AppPublic.Login_info_qftx);
		assertTrue(AppPublic.Login_photo_cust);
		// JrtxTest.kinds() includes 欠费提醒 while set_qftx is Y, and no longer includes it once the
		// flag is switched off and saved.
		assertTrue(JrtxTest.kinds().contains("欠费提醒"));

		frmain_set a = start(frmain_set.class, null);
		box(a, R.id.wxgl_set_qftx).setChecked(false);
		box(a, R.id.wxgl_set_photo).setChecked(false);
		// Unchecked boxes must be written out by save. The next sign-in rereads preferences, so
		// both flags and the reminder kind turn off.
		save(a);
		signIn("13800000001", "123456");
		assertFalse(AppPublic.Login_info_qftx);
		assertFalse(AppPublic.Login_photo_cust);
		assertFalse(JrtxTest.kinds().contains("欠费提醒"));
	}

	@Test
	public void choosesABondedPrinterAndSavesIt() {
		BluetoothDevice d = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
		shadowOf(d).setName("JLP352");
		// The device is the adapter's one bonded device, so it appears as row 0 of the picker.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(d));
		frmain_set a = start(frmain_set.class, null);
		a.findViewById(R.id.set_print_select).performClick();
		Intent asked = shadowOf(a).getNextStartedActivity();
		// The select button starts JQ_BT_ACTIVITY with a plain start, matched by class name.
		assertEquals(JQ_BT_ACTIVITY.class.getName(), asked.getComponent().getClassName());

		JQ_BT_ACTIVITY pick = start(JQ_BT_ACTIVITY.class, asked);
		// The picker's list has no id, so it is taken as the first child of the content view.
		ListView list = (ListView) ((ViewGroup) pick.findViewById(android.R.id.content)).getChildAt(0);
		// Each row is the device name and address joined by a newline.
		assertEquals("JLP352\n00:11:22:33:44:55", list.getItemAtPosition(0));
		list.performItemClick(null, 0, 0);
		assertTrue(pick.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
		// The picker's result is passed to the settings screen by hand, and the screen stores the
		// chosen printer when it is saved.
		shadowOf(a).receiveResult(asked, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
		save(a);
		// The default "" makes an unsaved key fail the comparison.
		assertEquals("JLP352", prefs().getString("set_print_name", ""));
		assertEquals("00:11:22:33:44:55", prefs().getString("set_print_address", ""));
	}
}
