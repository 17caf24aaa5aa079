/*
 * Forwards messages at or above its level to the TellaNix SDK as "logReport" events, passing the
 * tag and a map that holds the message under "data".
 */
package com.galmera.gameplus.utils.log;

import android.content.Context;

import com.tellanix.TellaNix;

import java.util.HashMap;
import java.util.Map;

public class TellaNixAdapter implements LogAdapter {
	 private Context context;
	 private int level;

	 public TellaNixAdapter(Context context, int level) {
		  this.context = context;
		  this.level = level;
	 }

	 public void log(int level, String tag, String msg) {
		 if (msg == null)
			   return;
		  if (level < this.level)
			   return;

		  Map<String, String> params = new HashMap<String, String> ();
		  // Double quotes are stripped, so say "hi" is sent as say hi.
		  params.put("data", msg.replaceAll("\"", ""));
		  TellaNix.onEvent(this.context, "logReport", tag, params );
	 }

	 public void setLevel(int level) {
		  this.level = level;
	 }
}
