package com.zh.jqtek;

/**
 * Stand-in for the JQ Bluetooth printer SDK (com.zh.jqtek): the modes that JQ_ESC_CMD takes,
 * each with its ESC/POS parameter byte.
 */
public class JQ_TYPE {
	// 对齐方式 ESC a n
	public enum MODE_ALIGN {
		ALIGN_LEFT(0), ALIGN_CENTER(1);
		final byte value;
		MODE_ALIGN(int value) { this.value = (byte) value; }
	}

	// 一维条码类型 GS k m
	public enum BARCODE_1D_TYPE {
		CODE39(69);
		final byte value;
		BARCODE_1D_TYPE(int value) { this.value = (byte) value; }
	}
}
