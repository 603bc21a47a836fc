/*
 * Drives the registration screen, opened through the main menu, under Robolectric. A filled-in
 * form that is confirmed in its dialog must end up as the first row of the server's registrations
 * table, show the reply toast and finish the screen. A form without the unit name must be refused
 * by an alert and store nothing. The device ID and SIM serial are set on the shadow
 * TelephonyManager before the screen opens, because they are part of the stored row.
 */
package com.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.Spinner;

import com.altalia.hot.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegTest extends AppTestBase {

	/**
	 * Selecting the menu item only records an Intent on the MainActivity shadow. The registration
	 * activity is then started from that recorded Intent, so it gets whatever extras the menu
	 * handler put in.
	 */
	private about_reg openFromMenu() {
		MainActivity m = start(MainActivity.class, null);
		m.onOptionsItemSelected(new RoboMenuItem(R.id.main_menu_reg));
		return start(about_reg.class, shadowOf(m).getNextStartedActivity());
	}

	private static void type(about_reg a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	@Test
	public void confirmedRegistrationIsRecordedAndTheReplyShown() {
		TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		// Both values are set before openFromMenu runs. The expected row has the SIM serial second
		// and the device ID third, after the phone number.
		shadowOf(tm).setDeviceId("860000000000001");
		shadowOf(tm).setSimSerialNumber("89860000000000000001");
		about_reg a = openFromMenu();
		type(a, R.id.reg_phonenumber, "13900000099");
		type(a, R.id.reg_ssgs, "示例公司");
		type(a, R.id.reg_dwmc, "文一路门店");
		type(a, R.id.reg_wddm, "WD01");
		type(a, R.id.reg_username, "新用户");
		((Spinner) a.findViewById(R.id.reg_usertype)).setSelection(1);
		a.findViewById(R.id.reg_btn_Send).performClick();
		// Send only brings up a confirmation. The submission is made from the positive button, and
		// idleMain lets the posted main-looper work finish before the asserts run.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleMain();

		// The expected user type is read from index 1 of the same resource array the spinner uses,
		// matching setSelection(1), so the assert does not depend on the array's wording.
		String usertype = a.getResources().getStringArray(R.array.reg_usertype)[1];
		// The row's values are compared as an ordered list, so column order matters. Only the
		// first eight are checked, so any later columns are ignored.
		assertEquals(Arrays.asList("13900000099", "89860000000000000001", "860000000000001", "示例公司", "文一路门店", "WD01", "新用户", usertype),
				new ArrayList<String>(server.table("registrations").get(0).values()).subList(0, 8));
		assertEquals("注册信息提交成功,请等待审核(第1号申请)", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
	}

	@Test
	public void registrationWithoutUnitNameIsRefused() {
		about_reg a = openFromMenu();
		type(a, R.id.reg_username, "新用户");
		a.findViewById(R.id.reg_btn_Send).performClick();
		assertEquals("单位名称不能为空", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// The refusal must come before any write, so the table is still empty.
		assertTrue(server.table("registrations").isEmpty());
	}
}
