package com.search.frmain;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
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
import android.widget.Spinner;
import android.widget.TextView;

import com.altalia.hot.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UploadTest extends WorkListBase {
	@Before
	public void sdCard() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		System.out.println("DIR " + Environment.getExternalStorageDirectory() + " " + Environment.getExternalStorageDirectory().exists());
	}

	/** The camera app: writes a picture where the screen asked and answers OK. */
	static void shoot(Activity a, int button) throws Exception {
		a.findViewById(button).performClick();
		Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		FileOutputStream f = new FileOutputStream(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, f);
		f.close();
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
	}

	Map<String, String> upload(String key) {
		for (Map<String, String> u : server.table("uploads")) if (u.get("key").equals(key)) return u;
		return null;
	}

	@Test
	public void orderPhotoIsTakenAndUploaded() throws Exception {
		query("13800000001", "二");
		frmain_photo a = start(frmain_photo.class, pick("PG0003", 3, 3));
		a.findViewById(R.id.btn_03).performClick();
		assertEquals("请先拍照或选择照片...", ShadowToast.getTextOfLatestToast());
		assertEquals(0, server.uploads("PG0003").size());
		shoot(a, R.id.btn_01);
		Spinner sp = a.findViewById(R.id.wxgl_photo_type);
		sp.setSelection(1);
		((EditText) a.findViewById(R.id.wxgl_photo_memo)).setText("安装位置");
		a.findViewById(R.id.btn_03).performClick();
		confirm();
		Map<String, String> u = upload("PG0003");
		assertEquals("temp.jpg", u.get("filename"));
		assertEquals(sp.getItemAtPosition(1), u.get("filetype"));
		assertEquals("安装位置", u.get("memo"));
		assertEquals("Y001", u.get("ygbh"));
		assertTrue(ShadowToast.getTextOfLatestToast().contains("OK上传成功"));
	}

	@Test
	public void callRecordingIsUploaded() throws Exception {
		query("13800000001", "二");
		frmain_record a = start(frmain_record.class, pick("PG0003", 3, 4));
		a.findViewById(R.id.StartButton).performClick();
		a.findViewById(R.id.StopButton).performClick();
		File rec = new File(Environment.getExternalStorageDirectory(), "recaudio_altalia.amr");
		byte[] sound = "#!AMR\n recorded".getBytes();
		FileOutputStream f = new FileOutputStream(rec); // what the recorder wrote
		f.write(sound);
		f.close();
		a.findViewById(R.id.PlayButton).performClick();
		Intent play = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals(Uri.fromFile(rec), play.getData());
		a.findViewById(R.id.UploadButton).performClick();
		confirm();
		assertEquals(Arrays.asList("recaudio_altalia.amr"), server.uploads("PG0003"));
		assertArrayEquals(sound, server.file("PG0003", "recaudio_altalia.amr"));
		assertTrue(((TextView) a.findViewById(R.id.fwry_record_info)).getText().toString().startsWith("系统上传:OK"));
	}

	@Test
	public void attendanceIsSentWithLocationAndPhoto() throws Exception {
		ShadowLocationManager gps = shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
		gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		signIn("13800000001", "123456");
		frmain_kaoqin a = start(frmain_kaoqin.class, null);
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(30.25);
		l.setLongitude(120.125);
		gps.simulateLocation(l);
		idleMain();
		shoot(a, R.id.btn_kaoqin_02);
		((EditText) a.findViewById(R.id.wxgl_kaoqin_memo)).setText("外勤");
		a.findViewById(R.id.btn_kaoqin_03).performClick();
		confirm();
		Map<String, String> u = upload("Y001");
		assertEquals("temp_kaoqin.jpg", u.get("filename"));
		assertEquals(((Spinner) a.findViewById(R.id.wxgl_kaoqin_type)).getItemAtPosition(0), u.get("filetype"));
		assertEquals("外勤", u.get("memo"));
		assertEquals("120.125", u.get("lng"));
		assertEquals("30.25", u.get("lat"));
	}
}
