/*
 * Runs an AsyncTask on the shared thread pool from API 11 on, so several tasks can run at once;
 * older versions use plain execute.
 */
package com.taltadex.managers;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;

public class TaskExecutor {
  public static void execute(AsyncTask task){
	  execute(task, (Object[])null);
  }
  @SuppressLint("NewApi")
  public static void execute(AsyncTask task, Object ...params){
	  if(Build.VERSION.SDK_INT >= 11)
		  task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
	  else
		  task.execute(params);
  }
}
