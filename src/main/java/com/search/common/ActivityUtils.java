/*
 * Holds static dialog helpers that need only a context.
 */
package com.search.common;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Small helpers shared by the screens.
 */
public class ActivityUtils {
	//显示只有一个按钮的提示框
	public static void showDialog(Context context, String button, String title, String message) {
		// A null listener means the button simply dismisses the dialog.
		new AlertDialog.Builder(context)
			.setTitle(title)
			.setMessage(message)
			.setPositiveButton(button, null)
			.create().show();
	}
}
