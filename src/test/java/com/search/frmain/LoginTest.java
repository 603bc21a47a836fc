/*
 * Tests signing in. A successful sign-in must fill the AppPublic session fields, the service URL,
 * the staff number and the advert texts. It must also keep the account and password, so a new
 * login screen shows them. A wrong password leaves the session signed out with an empty service
 * URL, and toasts the server's reason.
 */
package com.search.frmain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;

import com.altalia.hot.R;
import com.search.AppPublic;
import com.search.AppTestBase;
import com.search.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTestBase {

	private static String text(login a, int id) {
		return ((EditText) a.findViewById(id)).getText().toString();
	}

	@Test
	public void signInSetsSessionSavesUserFetchesStaffNumberAndAdverts() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// the main screen starts offline, so the adverts come with the sign-in
		shadowOf(cm).setActiveNetworkInfo(null);
		// Starting the main screen offline leaves Login_guanggao_info null. The adverts checked
		// later can therefore only have come from the sign-in, which runs after the network is
		// restored.
		start(MainActivity.class, null);
		assertNull(AppPublic.Login_guanggao_info);
		shadowOf(cm).setActiveNetworkInfo(online);

		signIn("13800000001", "123456");
		assertTrue(AppPublic.Login_IsLogin);
		assertEquals("13800000001", AppPublic.Login_UserID);
		assertEquals("张师傅", AppPublic.Login_UserName);
		assertEquals("GF", AppPublic.Login_UserTYPE);
		assertEquals("GF", AppPublic.Login_UserTYPE2);
		assertEquals("WD01", AppPublic.Login_UserWDDM);
		assertEquals(server.serviceUrl(), AppPublic.app_webservice_Url);
		assertEquals("Y001", AppPublic.Login_UserYGBH);
		// The first advert must equal the first text in the adverts table, and three adverts are
		// expected.
		assertEquals(server.table("adverts").get(0).get("text"), AppPublic.Login_guanggao_info[0]);
		assertEquals(3, AppPublic.Login_guanggao_info.length);

		// A new login screen starts with the account and password fields filled in from the last
		// successful sign-in.
		login again = start(login.class, null);
		assertEquals("13800000001", text(again, R.id.login_edit_account));
		assertEquals("123456", text(again, R.id.login_edit_pwd));
	}

	@Test
	public void wrongPasswordShowsTheReasonAndNobodyIsSignedIn() {
		signIn("13800000001", "654321");
		assertFalse(AppPublic.Login_IsLogin);
		assertEquals("未登录", AppPublic.Login_UserName);
		// After a failed sign-in the service URL stays empty and the user name is 未登录.
		assertEquals("", AppPublic.app_webservice_Url);
		assertEquals("密码错误,请重新输入", ShadowToast.getTextOfLatestToast());
	}
}
