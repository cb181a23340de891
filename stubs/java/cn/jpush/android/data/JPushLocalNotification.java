// Stand-in for JPush's JPushLocalNotification: the fields of a local notification that
// JPushInterface.addLocalNotification schedules.
package cn.jpush.android.data;

import java.util.Date;

public class JPushLocalNotification {
	private long builderId;
	private String content;
	private String title;
	private long notificationId;
	private long broadcastTime;
	private String extras;

	public void setBuilderId(long builderId) {
		this.builderId = builderId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public long getNotificationId() {
		return notificationId;
	}

	public void setNotificationId(long notificationId) {
		this.notificationId = notificationId;
	}

	public long getBroadcastTime() {
		return broadcastTime;
	}

	public void setBroadcastTime(Date date) {
		this.broadcastTime = date.getTime();
	}

	public void setExtras(String extras) {
		this.extras = extras;
	}
}
