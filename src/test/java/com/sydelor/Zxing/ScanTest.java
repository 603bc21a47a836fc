/*
 * Tests the barcode scanner CaptureActivity and the screens that use it. A scan result lands in a
 * static RESULT_MESSAGE of the screen named by the intent's type extra, and the completion
 * feedback and unit-photo screens then submit the scanned codes. clear resets those statics before
 * each test because they outlive activities. surface fires the SurfaceView callbacks so a screen
 * opens its camera. scan feeds the shadow camera a blank NV21 frame, then one holding a QR code,
 * and checks that the scanner finishes and releases the camera only after the second. Calling
 * screens are paused while the scanner runs and resumed after.
 */
package com.sydelor.Zxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.EditText;

import com.altalia.hot.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.search.AppPublic;
import com.search.AppTestBase;
import com.search.frmain.UploadTest;
import com.search.frmain.frmain_ps_accept;

import java.util.Arrays;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ScanTest extends AppTestBase {
	@Before
	public void clear() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// These statics persist across tests in one JVM, so each test starts from a known value.
		// frmain_ps_accept's starts as an empty string.
		IndexActivity.RESULT_MESSAGE = null;
		frmain_fwry_photo.RESULT_MESSAGE = null;
		frmain_ps_accept.RESULT_MESSAGE = "";
	}

	/** The surface of the screen's camera view comes up; gives the camera the screen opened. */
	static Camera surface(Activity a, int id) {
		FakeSurfaceHolder h = shadowOf((SurfaceView) a.findViewById(id)).getFakeSurfaceHolder();
		// FakeSurfaceHolder only records callbacks, so surfaceCreated is called on each one to
		// bring the surface up and make the screen open its camera.
		for (SurfaceHolder.Callback cb : h.getCallbacks()) cb.surfaceCreated(h);
		// camera is a private field read by reflection. It is null if the screen opened no camera.
		return ReflectionHelpers.getField(a, "camera");
	}

	/** Runs the scanner the intent starts; its camera first sees nothing, then a QR code of text. */
	static void scan(Intent i, String text) throws Exception {
		CaptureActivity c = Robolectric.buildActivity(CaptureActivity.class, i).setup().get();
		Camera cam = surface(c, R.id.preview_view);
		Camera.Size s = cam.getParameters().getPreviewSize();
		// NV21 holds a full-size Y plane plus a half-size interleaved UV plane: width × height × 3
		// / 2 bytes. For example, 640×480 gives 460800.
		byte[] nv21 = new byte[s.width * s.height * 3 / 2];
		// Filling every byte with 128 gives a flat grey frame with no code, so the first callback
		// must leave the scanner running.
		Arrays.fill(nv21, (byte) 128);
		shadowOf(cam).invokePreviewCallback(nv21);
		assertFalse(c.isFinishing());
		// The QR matrix is encoded at the preview size, so each matrix cell maps to one luminance
		// byte.
		BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, s.width, s.height);
		for (int y = 0; y < s.height; y++) {
			// Only the Y plane is rewritten, with dark modules set to 0 and light ones to 255. The
			// UV bytes stay at 128, which is neutral chroma.
			for (int x = 0; x < s.width; x++) nv21[y * s.width + x] = (byte) (m.get(x, y) ? 0 : 255);
		}
		shadowOf(cam).invokePreviewCallback(nv21);
		assertTrue(c.isFinishing());
		// A successful decode both finishes the scanner and releases its camera.
		assertTrue(shadowOf(cam).isReleased());
	}

	/**
	 * Works like WorkListBase.confirm and is needed because this class extends AppTestBase
	 * directly.
	 */
	static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleMain();
	}

	@Test
	public void scanFillsTheCodeOfTheScreenNamedByType() throws Exception {
		scan(new Intent().putExtra("type", "frmain_ps_accept"), "WYM-0001");
		assertEquals("WYM-0001", frmain_ps_accept.RESULT_MESSAGE);
		assertNotNull(frmain_ps_accept.RESULT_BITMAP);
		// The type extra routes the result only to frmain_ps_accept, so IndexActivity's field
		// stays null.
		assertEquals(null, IndexActivity.RESULT_MESSAGE);
	}

	@Test
	public void completionFeedbackWithScannedCodeUploadsTheScan() throws Exception {
		signIn("13800000001", "123456");
		ActivityController<IndexActivity> c = Robolectric.buildActivity(IndexActivity.class,
				new Intent().putExtra("pgdh", "PG0003").putExtra("gzxx", "洗衣机漏水")).setup();
		IndexActivity a = c.get();
		a.findViewById(R.id.fwry_edit_snjh_search).performClick();
		// The screen is paused while the scanner is in front and resumed afterwards.
		c.pause();
		scan(shadowOf(a).getNextStartedActivity(), "SN-0003");
		c.resume();
		assertEquals("SN-0003", ((EditText) a.findViewById(R.id.fwry_edit_snjh)).getText().toString());
		((EditText) a.findViewById(R.id.fwry_edit_swjh)).setText("WN-0003");
		((EditText) a.findViewById(R.id.fwry_edit_wxcs)).setText("更换密封圈");
		a.findViewById(R.id.img_btn_fwry_wxfk).performClick();
		confirm();
		// Submission and the upload of the scan image finish asynchronously, so the test waits
		// until the screen finishes and one upload is recorded.
		waitFor(() -> a.isFinishing() && server.uploads("PG0003").size() == 1);
		// The screen returns result code 3 and an accept extra of yes.
		assertEquals(3, shadowOf(a).getResultCode());
		assertEquals("yes", shadowOf(a).getResultIntent().getStringExtra("accept"));
		// Row 2 of orders is checked for the finished status and the scanned code.
		Map<String, String> o = server.table("orders").get(2);
		assertEquals("完工", o.get("zt"));
		assertEquals("SN-0003", o.get("snjh"));
		assertEquals(Arrays.asList("temp_scan_snjh.jpg"), server.uploads("PG0003"));
	}

	@Test
	public void completionFeedbackOnAFinishedOrderIsRefused() {
		signIn("13800000001", "123456");
		// Feedback on PG0004 is refused, and the screen stays open.
		IndexActivity a = start(IndexActivity.class, new Intent().putExtra("pgdh", "PG0004").putExtra("gzxx", ""));
		a.findViewById(R.id.img_btn_fwry_wxfk).performClick();
		confirm();
		// The refusal toast appears asynchronously, so the test waits for its text.
		waitFor(() -> "完单反馈提交失败...".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(a.isFinishing());
	}

	@Test
	public void unitPhotosGoUpUnderTheScannedIndoorCode() throws Exception {
		signIn("13800000001", "123456");
		// Media is registered for the photo paths, as in UploadTest.
		Robolectric.setupContentProvider(UploadTest.Media.class, MediaStore.AUTHORITY);
		ActivityController<frmain_fwry_photo> c = Robolectric.buildActivity(frmain_fwry_photo.class).setup();
		frmain_fwry_photo a = c.get();
		// indoor unit with the own camera screen
		AppPublic.Login_photo_cust = true;
		a.findViewById(R.id.frmain_fwry_photo_btn_snjh).performClick();
		c.pause();
		CaptureImage ci = Robolectric.buildActivity(CaptureImage.class, shadowOf(a).getNextStartedActivity()).setup().get();
		surface(ci, R.id.mSurfaceView);
		// myButton takes the picture and finishes CaptureImage.
		ci.findViewById(R.id.myButton).performClick();
		assertTrue(ci.isFinishing());
		c.resume();
		// outdoor unit with the camera app
		AppPublic.Login_photo_cust = false;
		UploadTest.shoot(a, R.id.frmain_fwry_photo_btn_swjh);
		a.findViewById(R.id.fwry_photo_snjh_search).performClick();
		c.pause();
		scan(shadowOf(a).getNextStartedActivity(), "SN-0009");
		c.resume();
		((EditText) a.findViewById(R.id.fwry_photo_swjh)).setText("WN-0009");
		a.findViewById(R.id.img_btn_photo_wxfk).performClick();
		confirm();
		// Both photos go up under the scanned indoor code, indoor first and outdoor second.
		assertEquals(Arrays.asList("temp_photo_snjh.jpg", "temp_photo_swjh.jpg"), server.uploads("SN-0009"));
		// Upload row 1 carries the typed outdoor code as its memo.
		assertEquals("WN-0009", server.table("uploads").get(1).get("memo"));
	}

	@Test
	public void unitPhotosNeedAnIndoorCodeOfTwoCharactersAndTheService() throws Exception {
		signIn("13800000001", "123456");
		frmain_fwry_photo a = start(frmain_fwry_photo.class, null);
		((EditText) a.findViewById(R.id.fwry_photo_snjh)).setText("S");
		a.findViewById(R.id.img_btn_photo_wxfk).performClick();
		confirm();
		assertEquals("必须输入室内机号，请先输入室内机号...", ShadowToast.getTextOfLatestToast());
		Robolectric.setupContentProvider(UploadTest.Media.class, MediaStore.AUTHORITY);
		UploadTest.shoot(a, R.id.frmain_fwry_photo_btn_swjh);
		((EditText) a.findViewById(R.id.fwry_photo_snjh)).setText("SN-0010");
		// With a valid code and photo in place, the stopped server makes the submission fail with
		// its own toast.
		server.stop();
		a.findViewById(R.id.img_btn_photo_wxfk).performClick();
		confirm();
		assertEquals("内外机照片提交失败，请重新提交...", ShadowToast.getTextOfLatestToast());
	}
}
