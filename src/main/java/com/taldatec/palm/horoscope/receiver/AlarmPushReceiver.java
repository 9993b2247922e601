/*
 * Handles the app's alarm broadcast by posting a notification that opens MainActivity, then
 * schedules the next alarm about half a day later. Intents with any other action are ignored, and
 * the alarm only recurs because each firing sets the next one.
 */
package com.taldatec.palm.horoscope.receiver;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import common.util.AppUtils;

import com.taldatec.palm.horoscope.R;
import com.taldatec.palm.horoscope.activity.MainActivity;

public class AlarmPushReceiver extends BroadcastReceiver {
  @Override public void onReceive(Context context, Intent intent) {
    if (!"com.taldatec.palm.horoscope.ALARM_BROADCAST_ACTION".equals(intent.getAction())) return;
    NotificationManager manager =
        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    String title = context.getString(R.string.app_name);
    // The app name serves as both the channel id and the channel name, matching the channel
    // created below on Android O and later.
    NotificationCompat.Builder builder = new NotificationCompat.Builder(context, title);
    builder.setContentTitle(title);
    builder.setContentText(context.getString(R.string.a_friend_of_yours_checks_your_horoscope_for_the_day));
    Intent mainIntent = new Intent();
    mainIntent.setClass(context, MainActivity.class);
    PendingIntent pendingIntent =
        PendingIntent.getActivity(context, 1, mainIntent, Notification.FLAG_AUTO_CANCEL);
    builder.setContentIntent(pendingIntent);
    builder.setTicker(context.getString(R.string.notify_ticker));
    builder.setWhen(System.currentTimeMillis());
    builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
    builder.setAutoCancel(true);
    builder.setOngoing(false);
    // DEFAULT_ALL includes DEFAULT_LIGHTS, which sets FLAG_SHOW_LIGHTS.
    builder.setDefaults(Notification.DEFAULT_ALL);
    builder.setSmallIcon(R.mipmap.ic_app_logo);
    builder.setLargeIcon(
        BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_app_logo)); //设置通知的大图标
    // Notification channels exist only from Android O, and there a notification needs its channel
    // to exist before it can be shown.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      NotificationChannel channel = new NotificationChannel(title, title, NotificationManager.IMPORTANCE_DEFAULT);
      manager.createNotificationChannel(channel);
    }
    // The fixed id 1 means each new notification replaces the previous one instead of stacking.
    manager.notify(1, builder.build());
    AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    if (alarmManager != null) {
      PendingIntent alarmIntent = AppUtils.getAlarmPendingIntent(context);
      long now = System.currentTimeMillis();
      // Example: the next alarm is due 12 hours from now within a one-hour window, so it fires
      // between 12 and 13 hours later. RTC does not wake a sleeping device.
      long startMillis = now + AlarmManager.INTERVAL_HALF_DAY;
      alarmManager.setWindow(AlarmManager.RTC, startMillis, AlarmManager.INTERVAL_HOUR,
          alarmIntent);
    }
  }
}
