/*
 * Base class for the Robolectric tests: each test gets its own web-service server and a known
 * AppPublic state. The helpers run the main looper so that work posted to it, such as handling a
 * service reply, happens before the test asserts.
 */
package com.search;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.altalia.hot.R;
import com.search.frmain.login;

import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.WebServiceStandIn;

/** Starts the web-service stand-in on a free port for each test and puts AppPublic back to its start. */
public abstract class AppTestBase {
	/**
	 * Started fresh before each test and stopped after it, so rows changed in one test never leak
	 * into the next.
	 */
	protected WebServiceStandIn server;

	@Before
	public void startStandIn() throws Exception {
		// Port 0 lets the system pick a free port.
		server = WebServiceStandIn.start(0);
		AppPublic.Login_webservice_Url = server.signInUrl();
		AppPublic.app_webservice_Url = "";
		// AppPublic's static fields keep values set by earlier tests in the same run, so each one
		// is set back here.
		AppPublic.mainwindow = null;
		AppPublic.Login_IsLogin = false;
		AppPublic.Login_UserEnabled = false;
		AppPublic.Login_UserID = "";
		AppPublic.Login_UserName = "未登录";
		AppPublic.Login_UserTYPE = "";
		AppPublic.Login_UserTYPE2 = "";
		AppPublic.Login_UserWDDM = "";
		AppPublic.Login_UserYGBH = "";
		AppPublic.Login_photo_cust = false;
		AppPublic.Login_photo_cust_file = "";
		AppPublic.Login_photo_cust_path = "";
		AppPublic.Login_info_jsdz = false;
		AppPublic.Login_info_jstz = false;
		AppPublic.Login_info_qftx = false;
		AppPublic.mBtName = "";
		AppPublic.mBtAddress = "";
		AppPublic.Login_GPS = false;
		AppPublic.GPS_BAIDU = true;
		AppPublic.GPS_TIMER = 2;
		AppPublic.GPS_INFO = "";
		AppPublic.Login_guanggao_info = null;
		AppPublic.guanggao_show_index = 0;
		AppPublic.isModified = false;
		AppPublic.arry_fwry = null;
		AppPublic.arry_ckbm = null;
		AppPublic.arry_spgl_add = null;
		AppPublic.listmap = null;
		AppPublic.query_list = null;
		// Grants the phone-state and location permissions so that screens needing them are not
		// refused.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
	}

	@After
	public void stopStandIn() {
		server.stop();
	}

	/** The first row of a stand-in table whose column col holds value, or null. */
	protected Map<String, String> serverRow(String table, String col, String value) {
		// Returns the first matching row. Every row must hold col, since a missing column makes
		// r.get(col) null and the equals call throws.
		for (Map<String, String> r : server.table(table)) if (r.get(col).equals(value)) return r;
		return null;
	}

	/** Signs in on the login screen as a user does. */
	protected void signIn(String user, String pwd) {
		login a = start(login.class, null);
		((EditText) a.findViewById(R.id.login_edit_account)).setText(user);
		((EditText) a.findViewById(R.id.login_edit_pwd)).setText(pwd);
		a.findViewById(R.id.login_btn_login).performClick();
		// Runs the main-thread work the click posted, so the sign-in result is applied before the
		// caller continues.
		idleMain();
	}

	protected static void idleMain() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Polls every 20 ms for up to 10 s and runs the main looper before each check, so results
	 * posted from background work can land. An interrupt ends the wait and fails the test.
	 */
	protected static void waitFor(BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			idleMain();
			if (cond.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				break;
			}
		}
		fail("condition not met in 10 s");
	}

	protected static <T extends Activity> T start(Class<T> c, Intent intent) {
		// setup() takes the activity through create, start and resume, so its views are ready when
		// this returns.
		return intent == null ? Robolectric.buildActivity(c).setup().get() : Robolectric.buildActivity(c, intent).setup().get();
	}
}
