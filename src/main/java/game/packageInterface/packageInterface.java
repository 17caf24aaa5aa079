/*
 * Schedules and cancels delayed notification alarms, and hands a key/value config to Lua. A
 * Cocos2dxActivity must be registered through setCurrentActivity first. Until then, adding and
 * removing alarms silently do nothing, and CallLua cannot run. Each alarm is keyed by its numeric
 * type string, which becomes the PendingIntent request code, with the same action and
 * AlarmReceiver target on both sides. So adding the same type again replaces the earlier alarm,
 * and removing that type cancels it. SetValue fills a static map that GetPackageConfig serializes
 * to JSON and passes to the Lua global __onUserEvent on the GL thread.
 */
package game.packageInterface;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;

public class packageInterface {

	public static final int Notication_Code = 0;
	/**
	 * Static and shared by every caller; a repeated key overwrites its earlier value.
	 */
	private static Map<String, String> map = new HashMap<String, String>();
	public static void SetValue(String key, String value) {
		map.put(key, value);
	}

	private static Cocos2dxActivity currentActivity = null;
	public static void setCurrentActivity(Cocos2dxActivity currentActivity){
		packageInterface.currentActivity = currentActivity;
	}

	public static void AddNotification(final String type, final String title, final String ticket, final String message, final int delay)
	{
		if (currentActivity != null) {
			currentActivity.runOnUiThread(new Runnable() {
				public void run() {
					AlarmManager am = (AlarmManager) packageInterface.currentActivity
					.getSystemService(Service.ALARM_SERVICE);

                    Log.d("noti", "AddNotification " + message);
                    
					Intent intent = new Intent(packageInterface.currentActivity,
							AlarmReceiver.class);
					intent.setAction("game.packageInterface.action.ALARM_RECEIVER");
					intent.putExtra("title", title);
					intent.putExtra("ticket", ticket);
					intent.putExtra("message", message);
					String packageName = packageInterface.currentActivity.getPackageName();
					 String className = packageInterface.currentActivity.getComponentName().getClassName();
					 Log.d("noti", "packageName " + packageName);
					 Log.d("noti", "className " + className);
					 intent.putExtra("packageName", packageName);
					 intent.putExtra("className", className);
					// The type must parse as an int; otherwise NumberFormatException is thrown
					// inside this UI-thread runnable and nothing is scheduled.
					int interId = Integer.parseInt(type);
					// FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with
					// the same request code, so re-adding a type updates its title and message.
					PendingIntent pi = PendingIntent
							.getBroadcast(
									packageInterface.currentActivity,
									interId, intent,
									PendingIntent.FLAG_UPDATE_CURRENT);
					// The delay is in seconds, counted on the boot clock, which keeps running in
					// sleep. For example, 3600 gives 3,600,000 ms; the int product overflows above
					// 2,147,483 seconds.
					am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
							SystemClock.elapsedRealtime() + delay * 1000, pi);
				}
			});
		}
	}

	public static void RemoveNotificationByTag(final String type)
	{
		if (currentActivity != null) {
			currentActivity.runOnUiThread(new Runnable() {
				public void run() {
					// Action and target must match AddNotification's intent so the PendingIntent
					// lookup finds the scheduled one; extras play no part in that match.
					Intent intent = new Intent(packageInterface.currentActivity,
							AlarmReceiver.class);
					intent.setAction("game.packageInterface.action.ALARM_RECEIVER");
					int interId = Integer.parseInt(type);
					PendingIntent pi = PendingIntent
							.getBroadcast(
									packageInterface.currentActivity,
									interId, intent,
									PendingIntent.FLAG_UPDATE_CURRENT);
					Log.d("noti", "remove type = " + type);
					// FLAG_UPDATE_CURRENT creates the PendingIntent when none exists, so cancel
					// runs even for a type that was never scheduled; cancelling an unset alarm has
					// no effect.
					if (null != pi) {
						Log.d("noti", "remove success");
						AlarmManager am = (AlarmManager) packageInterface.currentActivity
						.getSystemService(Service.ALARM_SERVICE);	
						am.cancel(pi);
					} else {
						Log.d("noti", "remove failed");
					}
				}
			});
		}
	}

	/**
	 * Cancels types 1 through currentNotiId, e.g. 3 removes "1", "2" and "3"; zero or negative
	 * does nothing, and type 0 is never covered.
	 */
	public static void CleanAllNotication(int currentNotiId)
	{
		if (currentNotiId > 0) {
			for (int index = 1; index <= currentNotiId; index++) {
				RemoveNotificationByTag("" + index);
			}
		}
	}

	/**
	 * Assumes setCurrentActivity was called, since currentActivity is used without a check; the
	 * Lua call is queued onto the GL thread.
	 */
	private static void CallLua(final String event)
	{
		currentActivity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("__onUserEvent", event);
			}
		});
	}

	public static void GetPackageConfig()
	{
		// For example, after SetValue("channel", "x") this sends {"channel":"x"}; an empty map
		// sends {}.
		CallLua(new JSONObject(map).toString());
	}
}
