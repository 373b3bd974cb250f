/*
 * Static helpers tied to a given activity: short toasts and simple OK dialogs posted to its UI
 * thread, and a hard exit that finishes the activity and kills the app process.
 */
package com.fendedex.hwsdk;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

import java.util.List;

public class Utils {
	public static void showTip(final Activity context, final String msg) {
    	// runOnUiThread runs the toast immediately when already on the UI thread and otherwise
    	// queues it.
    	context.runOnUiThread(new Runnable() {
    		@Override
			public void run() {
    			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			}
		});
    }
    
    public static void showDialog(final Activity context, final String msg) {
    	context.runOnUiThread(new Runnable() {
    		@Override
			public void run() {
    		    // The OK button has no listener, so pressing it only dismisses the dialog;
    		    // exceptions from show are caught and dropped.
    		    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    		    builder.setPositiveButton("ok", null);
    		    builder.setMessage(msg);
    		    try {
    			    builder.show();
    		    } catch (Exception e) {
    		    }
			}
		});
    }
    
    public static void exitAppProcess(Activity activity) {
		final ActivityManager activityManager = (ActivityManager) activity.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> runningAppProcessInfoList = activityManager.getRunningAppProcesses();
		
		// Searches running processes for one named like the package, ignoring case; if none
		// matches or the list is null, pID stays -1 and the current process id is killed instead.
		int pID = -1;
		if (runningAppProcessInfoList != null) {
			for(RunningAppProcessInfo runningAppProcessInfo:runningAppProcessInfoList){
				if(runningAppProcessInfo.processName.equalsIgnoreCase(activity.getPackageName())){
					pID = runningAppProcessInfo.pid;
					break;
				}
			}
		}
		
		if (activity != null && !activity.isFinishing()) {
			activity.finish();
		}
			
		if (pID != -1) {
			android.os.Process.killProcess(pID);
		} else {
			android.os.Process.killProcess(android.os.Process.myPid());
		}
		
		System.exit(0);
	}
}
