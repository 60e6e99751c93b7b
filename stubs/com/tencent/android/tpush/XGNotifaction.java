// Stand-in for a push as the XinGe push SDK hands it to the game: doNotify() shows it as an
// Android notification.
package com.tencent.android.tpush;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * Keeps a push's title, text and custom content; doNotify() posts them as an Android notification,
 * each under a new id.
 */
public class XGNotifaction {
	private static final String CHANNEL_ID = "xg_push";
	private static int nextId = 1;
	private final Context context;
	private final String title;
	private final String content;
	private final String customContent;

	public XGNotifaction(Context context, String title, String content, String customContent) {
		this.context = context;
		this.title = title;
		this.content = content;
		this.customContent = customContent;
	}

	public String getCustomContent() {
		return customContent;
	}

	public void doNotify() {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Push", NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		builder.setSmallIcon(android.R.drawable.stat_notify_chat).setContentTitle(title).setContentText(content).setAutoCancel(true);
		manager.notify(nextId++, builder.build());
	}
}
