package com.search;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * Keeps every screen that registers with it, so that exit() can close them all at once.
 */
public class ExitApp {
	private static ExitApp instance;
	private List<Activity> activityList = new LinkedList<Activity>();

	private ExitApp() {
	}

	public static ExitApp getInstance() {
		if (instance == null) {
			instance = new ExitApp();
		}
		return instance;
	}

	//添加Activity
	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	//关闭所有Activity
	public void exit() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		activityList.clear();
	}
}
