/*
 * Robolectric tests of the print_bwsf screen, which connects over Bluetooth RFCOMM to the address
 * passed in the intent. The shadow socket's output is piped into a PipedInputStream, so each test
 * reads exactly the bytes the printer would receive. The tests check the ESC/POS framing, the
 * GBK-encoded lines, the print date, the rejection of an empty amount and the title shown when the
 * connection fails.
 */
package com.altalia.print;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.altalia.hot.R;
import com.search.AppTestBase;

import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PrintTest extends AppTestBase {
	static final String ADDR = "00:11:22:33:44:55";

	// Robolectric hands every createRfcommSocketToServiceRecord the same socket
	static BluetoothSocket socket() throws IOException {
		// The UUID is the standard Serial Port Profile UUID used for RFCOMM serial links.
		return BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDR)
				.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
	}

	static print_bwsf open() {
		return start(print_bwsf.class, new Intent().putExtra("PrinterBtAddress", ADDR));
	}

	static String title(print_bwsf a) {
		return ((TextView) a.findViewById(R.id.title_right_text)).getText().toString();
	}

	/**
	 * Plain sliding search. For data of length 5 and part of length 2, offsets 0 to 3 are
	 * compared. An empty part matches at offset 0.
	 */
	static boolean contains(byte[] data, byte[] part) {
		for (int i = 0; i + part.length <= data.length; i++) {
			if (Arrays.equals(Arrays.copyOfRange(data, i, i + part.length), part)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void printsTheFormAsEscPos() throws Exception {
		// The 64 KiB buffer holds a whole printout, so the screen's writes never wait for the test
		// to read.
		PipedInputStream sink = new PipedInputStream(1 << 16);
		shadowOf(socket()).setOutputStream(new PipedOutputStream(sink));
		print_bwsf a = open();
		// The title only shows the connected text after the socket connects. Printing before that
		// point would have nothing to write to.
		waitFor(() -> "连接成功".equals(title(a)));

		((EditText) a.findViewById(R.id.ClientName)).setText("李四");
		((EditText) a.findViewById(R.id.WashPay)).setText("20");
		a.findViewById(R.id.Print).performClick();
		// Reads everything written so far, which the test expects to be the whole printout
		// produced by the click.
		byte[] data = new byte[sink.available()];
		sink.read(data);
		// ESC @ initialises the printer and must be the first two bytes.
		assertArrayEquals(new byte[] { 0x1B, 0x40 }, Arrays.copyOf(data, 2));
		// ESC a 1 switches to centred alignment.
		assertTrue(contains(data, new byte[] { 0x1B, 0x61, 1 }));
		assertTrue(contains(data, "客户姓名：李四\n".getBytes("GBK")));
		// The total covers more than WashPay: with 20 entered and the form's other defaults it
		// prints as 22.0.
		assertTrue(contains(data, "总 金 额：22.0元\n".getBytes("GBK")));
		assertTrue(contains(data, "投诉电话：021-00000001\n--------------------------------\n".getBytes("GBK")));
	}

	@Test
	public void eachPrintIsDatedWhenPrintedAndAnEmptyAmountPrintsNothing() throws Exception {
		PipedInputStream sink = new PipedInputStream(1 << 16);
		shadowOf(socket()).setOutputStream(new PipedOutputStream(sink));
		print_bwsf a = open();
		waitFor(() -> "连接成功".equals(title(a)));
		// Waiting over a second means a date fixed when the screen opened would compare earlier
		// than now at one-second resolution. Only a date taken at print time passes.
		Thread.sleep(1100);
		String now = new SimpleDateFormat("yyyy-MM-dd   HH:mm:ss").format(new Date());
		a.findViewById(R.id.Print).performClick();
		byte[] data = new byte[sink.available()];
		sink.read(data);
		String printed = new String(data, "GBK");
		// Skips the five-character label and takes as many characters as the formatted now. The
		// fixed-width format makes string comparison match time order.
		printed = printed.substring(printed.indexOf("打印日期：") + 5).substring(0, now.length());
		assertTrue(printed + " before " + now, printed.compareTo(now) >= 0);

		((EditText) a.findViewById(R.id.Cut)).setText("");
		a.findViewById(R.id.Print).performClick();
		assertEquals("请输入正确的金额...", ShadowToast.getTextOfLatestToast());
		assertEquals(0, sink.available());
	}

	@Test
	public void titleShowsFailureWhenThePrinterDoesNotAnswer() throws Exception {
		// Because every call returns the same socket, closing it here makes the screen's connect
		// attempt fail.
		socket().close(); // the printer refuses the connection
		print_bwsf a = open();
		waitFor(() -> "连接失败".equals(title(a)));
	}
}
