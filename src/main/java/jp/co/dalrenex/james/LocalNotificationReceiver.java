/*
 * Turns a broadcast that carries notification_id and message extras into a notification that opens
 * AppActivity when tapped.
 */
package jp.co.dalrenex.james;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

//アラームで届いたローカル通知を表示する
public class LocalNotificationReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    // A missing id defaults to 0. The same id serves as the PendingIntent request code and the
    // notification id, so an alarm whose id is already shown replaces that notification.
    int notificationId = intent.getIntExtra("notification_id", 0);
    String message = intent.getStringExtra("message");

    //通知をタップしたらアプリを開く
    Intent appIntent = new Intent(context, AppActivity.class);
    // FLAG_UPDATE_CURRENT reuses an existing PendingIntent with the same request code and intent,
    // updating it instead of creating another.
    PendingIntent contentIntent = PendingIntent.getActivity(context, notificationId, appIntent, PendingIntent.FLAG_UPDATE_CURRENT);

    Notification notification = new Notification.Builder(context)
        .setContentTitle(context.getString(R.string.app_name))
        .setContentText(message)
        .setSmallIcon(R.drawable.icon)
        .setContentIntent(contentIntent)
        .setAutoCancel(true)
        .build();

    NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    manager.notify(notificationId, notification);
  }
}
