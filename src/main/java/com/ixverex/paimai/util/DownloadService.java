/*
 * Downloads APK files in the background, shows percent progress in a status-bar notification, then
 * opens the package installer. onStartCommand only stores the context, the notification manager
 * and a handler in static fields, so the static entry points need the service started first. Each
 * download is keyed by its notification id in the download map, which blocks a second start for
 * the same id. The HTTP callbacks in downFile post messages to MyHandler. On success it updates
 * and cancels the notification and starts the install; on failure it shows a toast.
 */
package com.ixverex.paimai.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.daltevo.paimai.R;
import com.ixverex.paimai.app.AuctionApplication;
import com.ixverex.paimai.app.Config;
import com.ixverex.paimai.ui.SplashActivity;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class DownloadService extends Service {

	private static final int DOWNLOAD_SUCCESS = 2;
	private static final int NETWORK_ERROR = 4;
	private static MyHandler myHandler;
	public static Context context;
	private static final int DOWNLOAD = 3;
	
	/**
	 * Maps notification id to the last percent reported. An entry exists only while that download
	 * runs, because success and failure both remove it.
	 */
	public static Map<Integer, Integer> download = new HashMap<Integer, Integer>();
	/**
	 * notification and remoteViews each hold a single object, so each new download replaces them
	 * and later progress updates for any id draw into the latest one.
	 */
	private static NotificationManager nm;
	private static RemoteViews remoteViews;
	private static Notification notification;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		context = DownloadService.this;
		nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		// Looper.myLooper() is the thread running onStartCommand, which for a service is the main
		// thread, so the handler's toasts and notification calls run there.
		myHandler = new MyHandler(Looper.myLooper(), DownloadService.this);
		return super.onStartCommand(intent, flags, startId);
	}
	
	
	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

    /** 
	 * @Description: 下载新版本
	 */
	public static void downloadNewFile(String url, int notificationId,
			String notiTitle) {
		// Nothing happens until onStartCommand has set context; when the device is offline it only
		// shows a toast.
		if (context != null) {
			if (!CheckNetWork.isConnect(context)) {
				Toast.makeText(context, "网络连接不可用，请检查~~~", Toast.LENGTH_SHORT).show();
			} else {
				// A call whose id is already in the map is ignored, so a repeat request does not
				// start a parallel download.
				if (!download.containsKey(notificationId)) {
					long when = System.currentTimeMillis();
					notification = new Notification(R.drawable.icon,
							"正在下载：" + notiTitle, when);
					notification.flags = Notification.FLAG_AUTO_CANCEL;
					remoteViews = new RemoteViews(context.getPackageName(),
							R.layout.notification_item);
					remoteViews.setImageViewResource(R.id.iv, R.drawable.icon);
					Intent intent = new Intent(context, SplashActivity.class);
					PendingIntent pIntent = PendingIntent.getActivity(context,
							notificationId, intent, 0);
					notification.setLatestEventInfo(context, notiTitle,
							0 + "%", pIntent);
					notification.contentView = remoteViews;
					notification.contentIntent = pIntent;
					download.put(notificationId, 0);
					nm.notify(notificationId, notification);
					downFile(url, notificationId, notiTitle);
				}
			}
		}
	}

	public static void downNewFile(String url, int notificationId, String notiTitle) {
		// This variant does no context or network check, so onStartCommand must already have run.
		// Its notification is ongoing and cannot be cleared by the user.
		if (!download.containsKey(notificationId)) {
			notification = new Notification();
			notification.icon = android.R.drawable.stat_sys_download;
			notification.tickerText = "开始下载"+notiTitle;
			notification.when = System.currentTimeMillis();
			notification.defaults = Notification.DEFAULT_LIGHTS;
			notification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
			PendingIntent pIntent = PendingIntent.getActivity(context,
					notificationId, new Intent(context, SplashActivity.class), 0);
			notification.setLatestEventInfo(context, notiTitle, "0%",
					pIntent);
			// downFile's progress callbacks draw into this download's remote view.
			remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_item);
			remoteViews.setImageViewResource(R.id.iv, R.drawable.icon);
			notification.contentView = remoteViews;
			download.put(notificationId, 0);
			nm.notify(notificationId, notification);
			downFile(url, notificationId, notiTitle);
		}
	}

	/**
	 * @Description: 下载方法
	 */
	private static void downFile(String urlPath, final int notificationId, final String notiTitle) {
		
		// The target is Config.SDPATH plus "auction", the id and ".apk"; id 7 gives auction7.apk,
		// the same path onSuccess rebuilds.
		AuctionApplication.getmInstance()
				.getHttpUtils()
				.download(
						urlPath,
						Config.SDPATH+"auction" +notificationId +".apk",
						false, true, new RequestCallBack<File>() {
							@Override
							public void onStart() {					
							}
							
							@Override
							public void onLoading(long total, long current,
									boolean isUploading) {
								// The percent is truncated: 512 of 2048 bytes gives 0.25, so 25.
								// The view and the map change only when it has risen by at least
								// one point, which caps updates at about one hundred.
								double pro = (double) current / (double) total;							
								final int precent = (int)(pro*100);
								
								if (precent - download.get(notificationId) >= 1) {
									remoteViews.setProgressBar(R.id.pb, 100, precent, false);
									download.put(notificationId, precent);
									Message msg = myHandler.obtainMessage(DOWNLOAD, precent);
									Bundle b = new Bundle();
									b.putString("name", notiTitle);
									msg.setData(b);
									msg.arg1 = notificationId;
									myHandler.sendMessage(msg);
								}
							}

							@Override
							public void onSuccess(ResponseInfo<File> arg0) {
								File apkFile = new File(Config.SDPATH+"auction" +notificationId+".apk");
								Message msg = myHandler.obtainMessage(DOWNLOAD_SUCCESS, apkFile);
								msg.arg1 = notificationId;
								Bundle b = new Bundle();
								b.putString("name", notiTitle);
								msg.setData(b);
								myHandler.sendMessage(msg);
							}

							@Override
							public void onFailure(HttpException arg0, String arg1) {
								// The message carries the toast text and the id, so the handler
								// can drop the map entry and the notification.
								Message msg = myHandler.obtainMessage(NETWORK_ERROR, notiTitle+"下载失败");
								msg.arg1 = notificationId;
								myHandler.sendMessage(msg);
							}
						});

		
	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a non-activity
	 * context.
	 */
	private void install(File file, Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	class MyHandler extends Handler {
		private Context context;

		public MyHandler(Looper loop, Context c) {
			super(loop);
			this.context = c;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg != null) {
				switch (msg.what) {
				// The 100% text is posted and then cancelled at once; the map entry is freed
				// before the installer opens the file in msg.obj.
				case DOWNLOAD_SUCCESS:
					Intent intent = new Intent(DownloadService.this, SplashActivity.class);
					PendingIntent pIntent = PendingIntent.getActivity(DownloadService.this, msg.arg1, intent, 0);
					notification.setLatestEventInfo(DownloadService.this, msg.getData().getString("name")+"下载完成",
							100 + "%", pIntent);
					nm.notify(msg.arg1, notification);
					download.remove(msg.arg1);
					nm.cancel(msg.arg1);
					install((File) msg.obj, context);
					break;
				case DOWNLOAD:
					// The percent shown is read from the map, which onLoading updated before
					// sending this message.
					remoteViews.setTextViewText(R.id.state, "正在下载："+msg.getData().getString("name"));
					remoteViews.setTextViewText(R.id.progress, download.get(msg.arg1) + "%");
					nm.notify(msg.arg1, notification);	
					break;
					
				case NETWORK_ERROR:
					Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
					download.remove(msg.arg1);
					nm.cancel(msg.arg1);
					break;
					
				case 0:		
					Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
					download.remove(msg.arg1);
					break;
					
				default:
					break;
				}
			}

		}
	}
}
