package com.zh.jqtek;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

/**
 * Stand-in for the JQ Bluetooth printer SDK (com.zh.jqtek): builds ESC/POS commands, text in GBK,
 * into one buffer. Each call returns the buffer's length so far; esc_data_get returns the buffer.
 */
public class JQ_ESC_CMD {
	private final ByteArrayOutputStream mData = new ByteArrayOutputStream();

	private int add(byte... cmd) {
		mData.write(cmd, 0, cmd.length);
		return mData.size();
	}

	// 初始化打印机 ESC @
	public int esc_init_printer() {
		return add((byte) 0x1B, (byte) 0x40);
	}

	// 换行 LF
	public int esc_enter() {
		return add((byte) 0x0A);
	}

	public int esc_text_print(String text) {
		try {
			return add(text.getBytes("GBK"));
		} catch (UnsupportedEncodingException e) {
			return mData.size();
		}
	}

	public int esc_align_set(JQ_TYPE.MODE_ALIGN align) {
		return add((byte) 0x1B, (byte) 0x61, align.value);
	}

	// 条码高度 GS h n (点)
	public int esc_barcode_height(byte height) {
		return add((byte) 0x1D, (byte) 0x68, height);
	}

	// 条码模块宽度 GS w n
	public int esc_barcode_width(byte width) {
		return add((byte) 0x1D, (byte) 0x77, width);
	}

	// 一维条码 GS k m n d1...dn
	public int esc_barcode_1d(String code, JQ_TYPE.BARCODE_1D_TYPE type) {
		byte[] d = code.getBytes();
		add((byte) 0x1D, (byte) 0x6B, type.value, (byte) d.length);
		return add(d);
	}

	public byte[] esc_data_get() {
		return mData.toByteArray();
	}
}
