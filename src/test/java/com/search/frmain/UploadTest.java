/*
 * Exercises the photo, recording and attendance upload screens end to end, with the camera app,
 * gallery and media store replaced by test code. Before each test, external storage is marked
 * mounted and Media is registered under MediaStore.AUTHORITY, so the screens' media-store calls
 * reach it. shoot and jpeg write real JPEG files where a screen expects them, and receiveResult
 * delivers the answers back. Uploads are then checked against the server's recorded file names and
 * upload rows.
 */
package com.search.frmain;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class UploadTest extends WorkListBase {
	@Before
	public void sdCard() {
		// The mounted state lets storage-state checks pass under Robolectric.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
	}

	/** The platform's media store as far as the screens need it: a scanned file keeps its file Uri, a picked image is the file "picked.jpg". */
	public static class Media extends ContentProvider {
		public boolean onCreate() { return true; }
		/**
		 * call answers any method with the file Uri of arg under EXTRA_STREAM. A null arg makes
		 * new File throw NullPointerException.
		 */
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle b = new Bundle();
			b.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return b;
		}
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			// The cursor uses the caller's projection. A null projection throws, and a projection
			// of more than one column makes addRow throw, since the row holds one value. Any Uri
			// or selection gets the picked.jpg path.
			MatrixCursor c = new MatrixCursor(p);
			c.addRow(new Object[] { new File(Environment.getExternalStorageDirectory(), "picked.jpg").getPath() });
			return c;
		}
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	static void jpeg(String path) throws Exception {
		FileOutputStream f = new FileOutputStream(path);
		// A 40×30 ARGB_8888 bitmap compressed as JPEG at quality 90 gives a small but decodable
		// image.
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, f);
		f.close();
	}

	/** The camera app: writes a picture where the screen asked and answers OK. */
	public static void shoot(Activity a, int button) throws Exception {
		a.findViewById(button).performClick();
		// EXTRA_OUTPUT names the file the screen will read. The picture is written there first,
		// and then an OK result with no data intent is returned.
		Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		jpeg(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
	}

	@Test
	public void orderPhotosAreTakenOrPickedAndUploaded() throws Exception {
		query("13800000001", "二");
		frmain_photo a = start(frmain_photo.class, pick("PG0003", 3, 3));
		// An upload with no photo is refused with a toast and sends nothing.
		a.findViewById(R.id.btn_03).performClick();
		assertEquals("请先拍照或选择照片...", ShadowToast.getTextOfLatestToast());
		assertEquals(0, server.uploads("PG0003").size());
		// the gallery answers with a picture's Uri
		jpeg(new File(Environment.getExternalStorageDirectory(), "picked.jpg").getPath());
		a.findViewById(R.id.btn_02).performClick();
		Intent gallery = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		// The content Uri is resolved through Media.query, which maps any Uri to picked.jpg.
		shadowOf(a).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		a.findViewById(R.id.btn_03).performClick();
		confirm();
		// uploads gives the file names recorded for PG0003, so the picked file goes up under its
		// own name.
		assertEquals(Arrays.asList("picked.jpg"), server.uploads("PG0003"));
		shoot(a, R.id.btn_01);
		Spinner sp = a.findViewById(R.id.wxgl_photo_type);
		sp.setSelection(1);
		((EditText) a.findViewById(R.id.wxgl_photo_memo)).setText("安装位置");
		a.findViewById(R.id.btn_03).performClick();
		confirm();
		// Index 1 is the second upload row, the camera shot after picked.jpg, stored as temp.jpg.
		Map<String, String> u = server.table("uploads").get(1);
		assertEquals("temp.jpg", u.get("filename"));
		// filetype carries the text of the selected spinner item, not its position.
		assertEquals(sp.getItemAtPosition(1), u.get("filetype"));
		assertEquals("安装位置", u.get("memo"));
		assertEquals("Y001", u.get("ygbh"));
		assertTrue(ShadowToast.getTextOfLatestToast().contains("OK上传成功"));
	}

	@Test
	public void callRecordingIsUploaded() throws Exception {
		query("13800000001", "二");
		// Group 3, item 4 on PG0003 opens frmain_record. The controller is kept to drive the
		// lifecycle at the end.
		ActivityController<frmain_record> c = Robolectric.buildActivity(frmain_record.class, pick("PG0003", 3, 4)).setup();
		frmain_record a = c.get();
		a.findViewById(R.id.StartButton).performClick();
		// The recorder is read from the private field mMediaRecorder by reflection, so renaming
		// that field breaks the test.
		MediaRecorder mic = ReflectionHelpers.getField(a, "mMediaRecorder");
		a.findViewById(R.id.StartButton).performClick(); // pressed twice: still the one recorder
		Dialog shown = ShadowDialog.getLatestDialog();
		a.findViewById(R.id.UploadButton).performClick(); // nothing to upload while recording
		// The latest dialog is unchanged, so the upload press opened no dialog while recording.
		assertSame(shown, ShadowDialog.getLatestDialog());
		a.findViewById(R.id.StopButton).performClick();
		// Stopping the recording releases the recorder.
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(mic).getState());
		File rec = new File(Environment.getExternalStorageDirectory(), "recaudio_altalia.amr");
		// These bytes are compared with what the server stored, so the upload must send the file
		// exactly as written.
		byte[] sound = "#!AMR\n recorded".getBytes();
		FileOutputStream f = new FileOutputStream(rec); // what the recorder wrote
		f.write(sound);
		f.close();
		a.findViewById(R.id.PlayButton).performClick();
		Intent play = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals(Uri.fromFile(rec), play.getData());
		// Playback hands the file to another app through ACTION_VIEW with the audio/amr type.
		assertEquals("audio/amr", play.getType());
		a.findViewById(R.id.UploadButton).performClick();
		confirm();
		assertEquals(Arrays.asList("recaudio_altalia.amr"), server.uploads("PG0003"));
		assertArrayEquals(sound, server.file("PG0003", "recaudio_altalia.amr"));
		assertTrue(((TextView) a.findViewById(R.id.fwry_record_info)).getText().toString().startsWith("系统上传:OK"));
		a.findViewById(R.id.StartButton).performClick(); // and leaves the screen while recording
		// The new press creates a fresh recorder. It is read again so the check below targets it
		// and not the one already released.
		mic = ReflectionHelpers.getField(a, "mMediaRecorder");
		// Pausing, stopping and destroying the screen while it records must release the recorder.
		c.pause().stop().destroy();
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(mic).getState());
	}

	@Test
	public void attendanceIsSentWithLocationAndPhoto() throws Exception {
		// The shadow LocationManager lets the test enable GPS and feed a fix.
		ShadowLocationManager gps = shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
		gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		signIn("13800000001", "123456");
		frmain_kaoqin a = start(frmain_kaoqin.class, null);
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(30.25);
		l.setLongitude(120.125);
		// 30.25 and 120.125 are exact in binary, so they appear in the upload row as "30.25" and
		// "120.125".
		gps.simulateLocation(l);
		// Runs the queued location callbacks on the main looper before the photo is taken.
		idleMain();
		shoot(a, R.id.btn_kaoqin_02);
		((EditText) a.findViewById(R.id.wxgl_kaoqin_memo)).setText("外勤");
		a.findViewById(R.id.btn_kaoqin_03).performClick();
		confirm();
		// serverRow finds the upload row whose key column is Y001.
		Map<String, String> u = serverRow("uploads", "key", "Y001");
		assertEquals("temp_kaoqin.jpg", u.get("filename"));
		// Spinner item 0 is left selected and sent as filetype.
		assertEquals(((Spinner) a.findViewById(R.id.wxgl_kaoqin_type)).getItemAtPosition(0), u.get("filetype"));
		assertEquals("外勤", u.get("memo"));
		assertEquals("120.125", u.get("lng"));
		assertEquals("30.25", u.get("lat"));
	}
}
