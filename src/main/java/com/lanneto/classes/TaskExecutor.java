package com.lanneto.classes;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;

public class TaskExecutor {

	public static void executeTask(AsyncTask task) {
		executeTaskWithParams(task, null);
	}

	// Generic, so a call builds the params array with its arguments' type: Strings give a String[]
	// (an Object[] fails the cast in a task's doInBackground).
	@SuppressLint("NewApi")
	public static <T> void executeTaskWithParams(
			AsyncTask task, T... params) {
		// From API 11 tasks run on the thread pool and can overlap; older versions use plain
		// execute.
		if (android.os.Build.VERSION.SDK_INT >= 11) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
		} else {
			task.execute(params);
		}
	}

}
