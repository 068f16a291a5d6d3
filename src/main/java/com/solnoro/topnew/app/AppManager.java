/*
 * Tracks started activities in one static stack so the app can find the top one or finish all of
 * them.
 */
package com.solnoro.topnew.app;

import android.app.Activity;

import java.util.Stack;

public class AppManager {
	private static Stack<Activity> activityStack = new Stack<Activity>();
	private static AppManager instance;

	public static AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	public Activity currentActivity() {
		// Returns null when no activity has been added.
		return activityStack.isEmpty() ? null : activityStack.lastElement();
	}

	public void finishActivity(Activity activity) {
		// Finishes only an activity it actually removed from the stack that is not already
		// finishing.
		if (activity != null && activityStack.remove(activity) && !activity.isFinishing()) {
			activity.finish();
		}
	}

	public void AppExit() {
		// Each pass removes the top entry through finishActivity, so the loop ends once the stack
		// is empty.
		while (!activityStack.isEmpty()) {
			finishActivity(activityStack.lastElement());
		}
	}
}
