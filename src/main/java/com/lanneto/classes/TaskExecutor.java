package com.lanneto.classes;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;

public class TaskExecutor {

	public static void executeTask(AsyncTask task) {
		executeTaskWithParams(task, null);
	}

	@SuppressLint("NewApi")
	public static void executeTaskWithParams(
			AsyncTask task, Object... params) {
		// From API 11 tasks run on the thread pool and can overlap; older versions use plain
		// execute.
		if (android.os.Build.VERSION.SDK_INT >= 11) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
		} else {
			task.execute(params);
		}
	}

}
