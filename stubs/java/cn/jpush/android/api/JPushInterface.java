// Stand-in for JPush's JPushInterface: no push service is reached. Local notifications are
// AlarmManager alarms that broadcast ACTION_NOTIFICATION_RECEIVED to this app at their time.
package cn.jpush.android.api;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.data.JPushLocalNotification;

public class JPushInterface {
	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
	public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";

	public static void setDebugMode(boolean debug) {
	}

	public static void init(Context context) {
	}

	/**
	 * stopPush and resumePush do nothing in this stub, unlike JPush, where they stop and restart
	 * push delivery.
	 */
	public static void stopPush(Context context) {
	}

	public static void resumePush(Context context) {
	}

	public static void addLocalNotification(Context context, JPushLocalNotification notification) {
		Intent intent = new Intent(ACTION_NOTIFICATION_RECEIVED);
		intent.setPackage(context.getPackageName());
		intent.putExtra(EXTRA_NOTIFICATION_TITLE, notification.getTitle());
		intent.putExtra(EXTRA_ALERT, notification.getContent());
		PendingIntent pi = PendingIntent.getBroadcast(context, (int) notification.getNotificationId(), intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.set(AlarmManager.RTC_WAKEUP, notification.getBroadcastTime(), pi);
	}

	public static void removeLocalNotification(Context context, long notificationId) {
		Intent intent = new Intent(ACTION_NOTIFICATION_RECEIVED);
		intent.setPackage(context.getPackageName());
		PendingIntent pi = PendingIntent.getBroadcast(context, (int) notificationId, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.cancel(pi);
	}
}
