/*
 * Tests of MainActivity: its first start and default settings, which screen each button opens
 * depending on the sign-in flag, the confirmed exit that signs out, stops the location service and
 * closes open screens, backgrounding by the back key with a notification, and the options menu.
 * opened and answer drive clicks and dialogs and read what was started.
 */
package com.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.altalia.hot.R;
import com.search.frmain.frmain_fwry;
import com.search.frmain.frmain_jrtx;
import com.search.frmain.frmain_kaoqin;
import com.search.frmain.frmain_set;
import com.search.frmain.login;
import com.sydelor.Zxing.frmain_fwry_photo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestBase {

	/**
	 * Clicks the view and turns the class name in the next started intent into a Class, so it can
	 * be compared with class literals.
	 */
	private static Class<?> opened(MainActivity a, int id) throws Exception {
		a.findViewById(id).performClick();
		return Class.forName(shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Clicks a button on the most recent dialog, then runs the main looper so the button's work
	 * finishes before the asserts.
	 */
	private static void answer(int button) {
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		d.getButton(button).performClick();
		idleMain();
	}

	@Test
	public void startShowsMainScreenAndWritesDefaults() {
		MainActivity a = start(MainActivity.class, null);
		// The first start shows the welcome text, not an advert line.
		assertEquals("欢迎选择示例...", ((TextView) a.findViewById(R.id.main_info)).getText().toString());
		SharedPreferences s = a.getSharedPreferences("altalia_setting", Context.MODE_PRIVATE);
		// The first start writes these defaults: zoom 75, the BAIDU location source, a 2-minute
		// timer and the set_init marker.
		assertEquals("75", s.getString("set_zoom", ""));
		assertEquals("BAIDU", s.getString("set_gps", ""));
		assertEquals("Y", s.getString("set_init", ""));
		assertEquals(2, s.getInt("set_gps_timer", 0));
	}

	@Test
	public void mainButtonsOpenTheirScreensAndLoginWhenSignedOut() throws Exception {
		MainActivity a = start(MainActivity.class, null);
		// While signed out, the khgl and kdcx buttons lead to login, while jrtx, tqcx and xtsz
		// open directly; reset always opens login.
		assertEquals(login.class, opened(a, R.id.img_main_khgl));
		assertEquals(login.class, opened(a, R.id.img_main_kdcx));
		assertEquals(frmain_jrtx.class, opened(a, R.id.img_main_jrtx));
		assertEquals(frmain_fwry_photo.class, opened(a, R.id.img_main_tqcx));
		assertEquals(frmain_set.class, opened(a, R.id.img_main_xtsz));
		assertEquals(login.class, opened(a, R.id.img_main_reset));
		// Only the flag changes, with no sign-in, so the buttons must read Login_IsLogin at click
		// time.
		AppPublic.Login_IsLogin = true;
		assertEquals(frmain_fwry.class, opened(a, R.id.img_main_khgl));
		assertEquals(frmain_kaoqin.class, opened(a, R.id.img_main_kdcx));
	}

	@Test
	public void exitAsksThenSignsOutStopsLocationAndClosesScreens() {
		AppPublic.Login_IsLogin = true;
		AppPublic.Login_UserID = "13800000001";
		AppPublic.Login_GPS = true;
		MainActivity a = start(MainActivity.class, null);
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		// With the sign-in and location flags set, creating the main screen starts the location
		// service; BAIDU_SERVICE is expected because GPS_BAIDU is reset to true.
		assertEquals(BAIDU_SERVICE.class.getName(), started.getComponent().getClassName());
		// A second open screen, used to check that confirming the exit closes it too.
		about_us about = start(about_us.class, null);

		a.onClose(null);
		// Declining the exit leaves the session signed in and the screen open.
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(AppPublic.Login_IsLogin);
		assertFalse(a.isFinishing());

		// The menu's close item asks the same question, and confirming it clears the sign-in,
		// stops the service and finishes both screens.
		shadowOf(a).clickMenuItem(R.id.main_menu_close);
		answer(DialogInterface.BUTTON_POSITIVE);
		assertFalse(AppPublic.Login_IsLogin);
		assertEquals("", AppPublic.Login_UserID);
		Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
		assertEquals(BAIDU_SERVICE.class.getName(), stopped.getComponent().getClassName());
		assertTrue(a.isFinishing());
		assertTrue(about.isFinishing());
	}

	@Test
	public void backHidesWithNotificationAndComingBackRemovesIt() {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity a = c.get();
		NotificationManager nm = (NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE);
		// Declining the back prompt posts no notification.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(0, shadowOf(nm).size());

		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Confirming posts one notification with icon h002 and starts the home screen, but the
		// activity stays alive in the background.
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, shadowOf(nm).size());
		assertEquals(R.drawable.h002, shadowOf(nm).getAllNotifications().get(0).getSmallIcon().getResId());
		assertTrue(shadowOf(a).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
		assertFalse(a.isFinishing());

		// Coming back to the screen (resume) removes the notification.
		c.pause().resume();
		assertEquals(0, shadowOf(nm).size());
	}

	@Test
	public void menuOpensItsScreens() throws Exception {
		MainActivity a = start(MainActivity.class, null);
		// Each menu item is paired by index with the screen it must start.
		int[] items = { R.id.main_menu_reset, R.id.main_menu_reg, R.id.main_menu_set, R.id.main_menu_about };
		Class<?>[] screens = { login.class, about_reg.class, frmain_set.class, about_us.class };
		for (int i = 0; i < items.length; i++) {
			shadowOf(a).clickMenuItem(items[i]);
			assertEquals(screens[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		}
		about_us about = start(about_us.class, null);
		// The about screen's text begins with the app name.
		assertTrue(((TextView) about.findViewById(R.id.about_textView1)).getText().toString().startsWith(a.getString(R.string.app_name)));

		shadowOf(a).clickMenuItem(R.id.main_menu_help);
		Intent help = shadowOf(a).getNextStartedActivity();
		// The help item passes Login_webservice_help as the "url" extra, and the same intent then
		// starts mywebview to check the title it shows and the URL it loads.
		assertEquals(AppPublic.Login_webservice_help, help.getStringExtra("url"));
		mywebview web = start(mywebview.class, help);
		assertEquals("使用说明", ((TextView) web.findViewById(R.id.web_title)).getText().toString());
		assertEquals(AppPublic.Login_webservice_help, shadowOf((WebView) web.findViewById(R.id.load_webView)).getLastLoadedUrl());
	}
}
