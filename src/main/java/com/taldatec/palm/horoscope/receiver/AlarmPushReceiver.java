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

import b.h.a.f_2;
import b.u.S;

import com.taldatec.palm.horoscope.R;
import com.taldatec.palm.horoscope.activity.MainActivity;

/**
 * Posts the reminder notification, then re-arms the alarm about half a day ahead, so each delivery
 * schedules the next.
 */
public class AlarmPushReceiver extends BroadcastReceiver {
  @Override public void onReceive(Context context, Intent intent) {
    if (!"com.taldatec.palm.horoscope.ALARM_BROADCAST_ACTION".equals(intent.getAction())) return;
    NotificationManager manager =
        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    String tittle = context.getString(R.string.app_name);
    // The app name is both title and channel id. On O and later the channel must exist before
    // notify; recreating it each time is harmless.
    f_2 builder = new f_2(context, tittle);
    builder.c(tittle);
    builder.b(context.getString(R.string.a_friend_of_yours_checks_your_horoscope_for_the_day));
    Intent intent2 = new Intent();
    intent2.setClass(context, MainActivity.class);
    PendingIntent pendingIntent =
        PendingIntent.getActivity(context, 1, intent2, Notification.FLAG_AUTO_CANCEL);
    builder.f = pendingIntent;
    builder.d(context.getString(R.string.notify_ticker));
    builder.a(System.currentTimeMillis());
    builder.a(0);
    builder.a(true);
    builder.a(2, false);
    Notification notification = builder.N;
    notification.defaults = Notification.DEFAULT_ALL;
    notification.flags |= Notification.FLAG_SHOW_LIGHTS;
    notification.icon = R.mipmap.ic_app_logo;
    builder.a(
        BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_app_logo)); //设置通知的大图标
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      NotificationChannel channel = new NotificationChannel(tittle, tittle, NotificationManager.IMPORTANCE_DEFAULT);
      manager.createNotificationChannel(channel);
    }
    // The fixed id 1 replaces any earlier reminder rather than stacking them.
    manager.notify(1, builder.a());
    AlarmManager aManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    if (aManager != null) {
      PendingIntent pendingIntent1 = S.a(context);
      long now = System.currentTimeMillis();
      // Fires somewhere in a one-hour window after 12 hours, e.g. received at 08:00, next between
      // 20:00 and 21:00. RTC does not wake the device.
      long startMills = now + AlarmManager.INTERVAL_HALF_DAY;
      aManager.setWindow(AlarmManager.RTC, startMills, AlarmManager.INTERVAL_HOUR,
          pendingIntent1);
    }
  }
}
