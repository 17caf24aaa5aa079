/*
 * Static fan-out point for logging. Each level method passes a fixed number (10 debug, 20 info, 30
 * warn, 40 error, 50 fault), the tag and the message to every registered LogAdapter. Each adapter
 * then applies its own threshold. Adapters live in one shared list, with at most one per concrete
 * class.
 */
package com.galmera.gameplus.utils.log;

import java.util.ArrayList;

public class Log {
	
	private static ArrayList<LogAdapter> listAdapter = new ArrayList<LogAdapter>();

	public static void debug(String tag, String msg) {
		for (int i = 0; i < listAdapter.size(); i++) {
			listAdapter.get(i).log(10, tag, msg);
		}
	}
	public static void info(String tag, String msg) {
		for (int i = 0; i < listAdapter.size(); i++) {
			listAdapter.get(i).log(20, tag, msg);
		}
	}
	public static void warn(String tag, String msg) {
		for (int i = 0; i < listAdapter.size(); i++) {
			listAdapter.get(i).log(30, tag, msg);
		}
	}
	public static void error(String tag, String msg) {
		for (int i = 0; i < listAdapter.size(); i++) {
			listAdapter.get(i).log(40, tag, msg);
		}
	}
	public static void fault(String tag, String msg) {
		for (int i = 0; i < listAdapter.size(); i++) {
			listAdapter.get(i).log(50, tag, msg);
		}
	}

	public static void addAdapter(LogAdapter logAdapter) {
		if(logAdapter == null) return ;
		//所有的都保持单例
		for (int i = 0; i < listAdapter.size(); i++) {
			// The old adapter of the same class is removed and the new one goes to the end of the
			// list, so its position in the fan-out order changes.
			if (logAdapter.getClass() == listAdapter.get(i).getClass()) {
				listAdapter.remove(i);
				break;
			}
		}
		listAdapter.add(logAdapter);
	}

	public static void removeAdapter(LogAdapter logAdapter) {
		for (int i = 0; i < listAdapter.size(); i++) {
			// Matches by identity, so a different instance of the same class is not removed.
			if (logAdapter == listAdapter.get(i)) {
				listAdapter.remove(i);
				break;
			}
		}
	}
	
}
