/*
 * Tests delivery confirmation, opened from the work list with request code 6. Confirming stores
 * the status, the arrival fields, the unique code and the GPS position on the server's deliveries
 * row, and uploads the photo. After that the list moves the delivery from 一 to 二. A delivery that
 * is already confirmed opens with the accept button disabled, and the feedback list shows the
 * confirmation.
 */
package com.search.frmain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;

import com.altalia.hot.R;

import java.io.FileOutputStream;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

@RunWith(RobolectricTestRunner.class)
public class PsTest extends WorkListBase {
	@Test
	public void arrivalIsConfirmedWithCodeLocationAndPhoto() throws Exception {
		// External storage is marked mounted and a MediaStore provider is registered, so the
		// screen can create the photo's output location. The GPS provider is enabled so that a
		// simulated fix can reach it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(UploadTest.Media.class, MediaStore.AUTHORITY);
		ShadowLocationManager gps = shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
		gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		query("13800000006", "一");
		Intent opened = pick("PS0001", 7, 0);
		assertEquals(6, shadowOf(list).getNextStartedActivityForResult().requestCode);
		// The ActivityController is kept so the camera round-trip can stop and then restart the
		// same screen.
		ActivityController<frmain_ps_accept> c = Robolectric.buildActivity(frmain_ps_accept.class, opened).setup();
		frmain_ps_accept a = c.get();
		assertTrue(text(a, R.id.ps_accept_list).contains("承运：顺达物流"));
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(30.25);
		l.setLongitude(120.125);
		// The simulated fix is delivered through the main looper, hence idleMain. The coordinates
		// are stored as the strings 30.25 and 120.125.
		gps.simulateLocation(l);
		idleMain();
		((EditText) a.findViewById(R.id.wxgl_peisong_snjh)).setText("SN0001");
		((EditText) a.findViewById(R.id.wxgl_peisong_memo)).setText("外包装完好");
		// the camera writes its photo where it is told, the screen pauses meanwhile
		a.findViewById(R.id.btn_peisong_photo).performClick();
		Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The screen is paused and stopped while the test writes a 40x30 JPEG to the EXTRA_OUTPUT
		// path, as a camera app would. RESULT_OK is then delivered and the screen restarted and
		// resumed before accept is pressed.
		c.pause().stop();
		FileOutputStream f = new FileOutputStream(out.getPath());
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, f);
		f.close();
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
		c.restart().resume();
		a.findViewById(R.id.btn_peisong_accept).performClick();
		confirm();
		assertEquals(6, shadowOf(a).getResultCode());
		Map<String, String> d = serverRow("deliveries", "djh", "PS0001");
		assertEquals("已确认", d.get("zt"));
		assertEquals("已到货|外包装完好", d.get("dhzt") + "|" + d.get("dhqk"));
		assertEquals("SN0001", d.get("dhwym"));
		assertEquals("30.25", d.get("lat"));
		assertEquals("120.125", d.get("lng"));
		// Exactly one file, named temp.jpg, must have been uploaded under PS0001.
		assertEquals("[temp.jpg]", server.uploads("PS0001").toString());
		refresh(() -> shadowOf(list).receiveResult(opened, 6, shadowOf(a).getResultIntent()));
		assertEquals(-1, row("PS0001"));
		select("二");
		assertTrue(row("PS0001") >= 0);
	}

	@Test
	public void aConfirmedDeliveryCannotBeSubmittedAgain() {
		query("13800000006", "一");
		Intent i = pick("PS0002", 7, 0);
		frmain_ps_accept a = start(frmain_ps_accept.class, i);
		a.findViewById(R.id.btn_peisong_accept).performClick();
		confirm();
		assertEquals(6, shadowOf(a).getResultCode());
		// Reusing the Intent of the row already confirmed opens the screen with accept disabled
		// and the status text 确认到货, so the delivery cannot be confirmed twice.
		a = start(frmain_ps_accept.class, i); // the list shown still holds it
		assertFalse(a.findViewById(R.id.btn_peisong_accept).isEnabled());
		assertTrue(text(a, R.id.ps_accept_list).contains("确认到货"));
	}

	@Test
	public void feedbackListShowsTheConfirmation() {
		query("13800000006", "二");
		// Pick index 1 opens the feedback list, which must include the recorded unique code.
		assertTrue(text(start(frmain_ps_list.class, pick("PS0003", 7, 1)), R.id.ps_list).contains("唯一码:SN20250530001"));
	}
}
