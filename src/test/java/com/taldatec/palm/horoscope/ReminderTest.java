/*
 * Checks the reminder chain. Starting the application arms one inexact RTC alarm half a day ahead,
 * aimed at AlarmPushReceiver. When it fires, the receiver posts notification 1, which opens
 * MainActivity, and arms the next alarm measured from the firing time. Broadcasts with any other
 * action are ignored. The shadow alarm manager only records alarms, so the test fires them by hand
 * and idles the main looper to run the receiver.
 */
package com.taldatec.palm.horoscope;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.taldatec.palm.horoscope.activity.MainActivity;
import com.taldatec.palm.horoscope.receiver.AlarmPushReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPendingIntent;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    /** The one armed alarm: RTC, half a day after `from`, a one-hour window, a broadcast to the receiver. */
    private static ShadowAlarmManager.ScheduledAlarm armed(ShadowAlarmManager alarms, long from) {
        List<ShadowAlarmManager.ScheduledAlarm> all = alarms.getScheduledAlarms();
        // Exactly one alarm must be scheduled at every check, so arming or re-arming never leaves
        // two pending.
        assertEquals(1, all.size());
        ShadowAlarmManager.ScheduledAlarm alarm = all.get(0);
        assertEquals(AlarmManager.RTC, alarm.type);
        // The 1000 ms tolerance absorbs the gap between the app reading the clock and the test
        // reading it. For example, with from = 1,000,000 the trigger must fall within 44,200,000 ±
        // 1000.
        assertEquals(from + AlarmManager.INTERVAL_HALF_DAY, alarm.triggerAtTime, 1000);
        assertEquals(AlarmManager.INTERVAL_HOUR, alarm.getWindowLengthMs());
        ShadowPendingIntent operation = shadowOf(alarm.operation);
        assertTrue(operation.isBroadcast());
        assertEquals(AlarmPushReceiver.class.getName(), operation.getSavedIntent().getComponent().getClassName());
        assertEquals("com.taldatec.palm.horoscope.ALARM_BROADCAST_ACTION", operation.getSavedIntent().getAction());
        return alarm;
    }

    @Test
    public void appArmsReminderWhoseAlarmNotifiesAndRearmsAndOtherActionsAreIgnored() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // The alarm already exists before any test step, because it is armed while the application
        // starts.
        ShadowAlarmManager.ScheduledAlarm first = armed(alarms, System.currentTimeMillis());

        // A broadcast aimed at the receiver but carrying another action must post nothing and
        // leave the armed trigger time unchanged.
        app.sendBroadcast(new Intent("com.taldatec.palm.horoscope.OTHER").setClass(app, AlarmPushReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(notifications).size());
        assertEquals(first.triggerAtTime, armed(alarms, System.currentTimeMillis()).triggerAtTime);

        // Idling 12 hours moves the clock to the point where the alarm is due. firedAt is then the
        // base the re-armed alarm must be measured from.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(12));
        long firedAt = System.currentTimeMillis();
        alarms.fireAlarm(first);
        shadowOf(Looper.getMainLooper()).idle();

        // The notification is posted under id 1.
        Notification n = shadowOf(notifications).getNotification(1);
        assertNotNull(n);
        assertEquals(app.getString(R.string.app_name), n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(app.getString(R.string.a_friend_of_yours_checks_your_horoscope_for_the_day),
                n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(app.getString(R.string.notify_ticker), n.tickerText.toString());
        assertNotNull(n.getLargeIcon());
        ShadowPendingIntent tap = shadowOf(n.contentIntent);
        assertTrue(tap.isActivity());
        assertEquals(MainActivity.class.getName(), tap.getSavedIntent().getComponent().getClassName());
        // The new alarm is half a day after the firing time, not half a day after the first
        // trigger.
        armed(alarms, firedAt);
    }
}
