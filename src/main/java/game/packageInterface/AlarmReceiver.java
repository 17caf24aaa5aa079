package game.packageInterface;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * 定时通知: 闹钟到时后显示通知, 点击后打开游戏.
 */
public class AlarmReceiver extends BroadcastReceiver {
	private static final String CHANNEL_ID = "game_notification";

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent launch = new Intent(Intent.ACTION_MAIN);
		// packageName and className must be in the alarm's extras. If either is null, building the
		// ComponentName throws and no notification is shown.
		launch.setComponent(new ComponentName(intent.getStringExtra("packageName"), intent.getStringExtra("className")));
		launch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		// Request code 0 with FLAG_UPDATE_CURRENT means all alarms share one PendingIntent, and
		// the newest extras replace the older ones.
		PendingIntent pi = PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_UPDATE_CURRENT);

		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		// Channels exist from Android 8 on. Creating the same id again keeps the existing channel,
		// so repeating it on every alarm adds nothing new.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					context.getApplicationInfo().loadLabel(context.getPackageManager()), NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		builder.setSmallIcon(context.getApplicationInfo().icon)
				.setContentTitle(intent.getStringExtra("title"))
				.setTicker(intent.getStringExtra("ticket"))
				.setContentText(intent.getStringExtra("message"))
				.setContentIntent(pi)
				.setAutoCancel(true);
		// With one fixed id, a new alarm replaces a notification still showing rather than adding
		// a second.
		nm.notify(packageInterface.Notication_Code, builder.build());
	}
}
