package com.galmera.gameplus.utils.log;

/**
 * One log sink of Log. Levels are 10 debug, 20 info, 30 warn, 40 error, 50 fault.
 */
public interface LogAdapter {
	void log(int level, String tag, String msg);
}
