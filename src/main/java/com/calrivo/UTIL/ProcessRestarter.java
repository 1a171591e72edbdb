/*
 * Runnable that kills, by pid, each running process named processName, then asks ActivityManager
 * to kill packageName's background processes. The constructor takes the process name before the
 * package name, so callers must keep that order.
 */
package com.calrivo.UTIL;

import android.app.ActivityManager;
import android.content.Context;

final class ProcessRestarter implements Runnable {

	final Context context;
	final String processName;
	final String packageName;

	ProcessRestarter(Context con, String processName, String packageName) {
		this.context = con;
		this.processName = processName;
		this.packageName = packageName;
	}

	public final void run() {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
			if (info.processName.equals(processName))
				android.os.Process.killProcess(info.pid);
		}
		am.killBackgroundProcesses(packageName);
	}
}
