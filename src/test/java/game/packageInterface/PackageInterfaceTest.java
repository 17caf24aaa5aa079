package game.packageInterface;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import org.cocos2dx.games.AppActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PackageInterfaceTest {
	private AppActivity game;

	@Before
	public void start() {
		game = Robolectric.buildActivity(AppActivity.class).setup().get();
	}

	@Test
	public void alarmPostsANotificationThatOpensTheGame() {
		packageInterface.AddNotification("1", "Energy full", "Energy", "Your energy is full", 60);
		packageInterface.AddNotification("2", "Boss", "Boss", "The boss appears", 30);
		// Removing tag 2 cancels only its alarm, so one stays scheduled.
		packageInterface.RemoveNotificationByTag("2");
		shadowOf(Looper.getMainLooper()).idle();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) game.getSystemService(Context.ALARM_SERVICE));
		assertEquals(1, alarms.getScheduledAlarms().size());
		// Firing the alarm is what posts the notification.
		alarms.fireAlarm(alarms.getScheduledAlarms().get(0));
		shadowOf(Looper.getMainLooper()).idle();

		NotificationManager nm = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> posted = shadowOf(nm).getAllNotifications();
		assertEquals(1, posted.size());
		Notification n = posted.get(0);
		// The second argument becomes the title, the third the ticker and the fourth the text.
		assertEquals("Energy full", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Energy", n.tickerText.toString());
		assertEquals("Your energy is full", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// Tapping the notification opens the game's activity.
		assertEquals(AppActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void cleanAllCancelsEveryPendingAlarm() {
		packageInterface.AddNotification("1", "a", "a", "a", 10);
		packageInterface.AddNotification("2", "b", "b", "b", 20);
		// Both pending alarms are cancelled.
		packageInterface.CleanAllNotication(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, shadowOf((AlarmManager) game.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size());
	}

	@Test
	public void packageConfigReachesLuaAsJson() throws Exception {
		// Values are kept as given, spaces included.
		packageInterface.SetValue("channel", "G89");
		packageInterface.SetValue("server", "east 3");
		packageInterface.GetPackageConfig();
		shadowOf(Looper.getMainLooper()).idle();
		String last = Cocos2dxLuaJavaBridge.messages.get(Cocos2dxLuaJavaBridge.messages.size() - 1);
		// Each Lua message is "function value"; dropping "__onUserEvent " leaves the JSON config.
		JSONObject config = new JSONObject(last.substring("__onUserEvent ".length()));
		assertEquals("G89", config.getString("channel"));
		assertEquals("east 3", config.getString("server"));
	}
}
