package com.search;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.WebServiceStandIn;

/**
 * The README's start command: starts the web-service stand-in, has the host (Robolectric) start
 * MainActivity as the launcher does, and prints what the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartMain {
	@Test
	public void start() throws Exception {
		WebServiceStandIn server = WebServiceStandIn.start(0);
		AppPublic.Login_webservice_Url = server.signInUrl();
		try {
			MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
			System.out.println("== " + main.getString(com.altalia.hot.R.string.app_name) + " ==");
			print(main.getWindow().getDecorView());
		} finally {
			server.stop();
		}
	}

	private static void print(View v) {
		if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
			System.out.println("[" + ((TextView) v).getText() + "]");
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
