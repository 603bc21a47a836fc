/*
 * Checks that each return to the main screen shows the next advert line fetched from the sign-in
 * service.
 */
package com.search;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.altalia.hot.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AdvertTest extends AppTestBase {

	@Test
	public void mainScreenShowsTheNextAdvertEachTimeItComesBack() {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		TextView info = (TextView) c.get().findViewById(R.id.main_info);
		// the first resume loads the lines from the sign-in service
		assertEquals(3, AppPublic.Login_guanggao_info.length);
		for (int i = 0; i < 4; i++) {
			c.pause().resume();
			// With three lines, the four pause and resume cycles show rows 0, 1, 2, then 0 again,
			// so the index wraps after the last line.
			assertEquals(server.table("adverts").get(i % 3).get("text"), info.getText().toString());
		}
	}
}
