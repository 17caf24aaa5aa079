/*
 * Writes messages at or above its minimum level to Android's logcat, mapping the numbers Log
 * sends: 10 debug, 20 info, 30 warn, 40 and 50 error.
 */
package com.galmera.gameplus.utils.log;

public class ConsoleAdapter implements LogAdapter {

	 private int level;

	 public ConsoleAdapter(int level) {
		  this.level = level;
	 }
	 public void log(int level, String tag, String msg) {
		  if (msg == null)
			   return;
		  if (level < this.level)
			   return;

		  // Any other number that passes the threshold prints nothing.
		  if (level == 10)
			   android.util.Log.d(tag, msg);
		  else if (level == 20)
			   android.util.Log.i(tag, msg);
		  else if (level == 30)
			   android.util.Log.w(tag, msg);
		  else if ((level == 40) || (level == 50))
			   android.util.Log.e(tag, msg);
	 }
	 public void setLevel(int level) {
		  this.level = level;
	 }
}
