/*
 * Schedules a daily weight-record reminder through AlarmManager, using the enabled flag and
 * reminder time stored in UserSettingData, and posts the reminder notification on request. init
 * sets the alarm if reminders are enabled. It also registers MMKV observers, so that changes to
 * the reminder time or enabled flag cancel and reset the alarm. The alarm is identified by a
 * broadcast PendingIntent to WeightReceiver with the alarm action and request code 1. Setting is
 * skipped while that intent exists, so the reschedules here always cancel first. remind shows the
 * notification and triggers sound and vibration.
 */
package com.prinotec.waterpal.main.weight.remind;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Build;
import android.os.Handler;
import android.widget.RemoteViews;

import com.prinotec.cnframework.HBApplication;
import com.prinotec.cnframework.mmkv.HBMMKV;
import app.util.DateUtils;
import com.prinotec.waterpal.R;
import com.prinotec.waterpal.TransferReceiver;
import com.prinotec.waterpal.common.utils.NotificationUtil;
import com.prinotec.waterpal.data.UserSettingData;
import com.prinotec.waterpal.module.remind.RemindManager;

import java.util.ArrayList;
import java.util.Collections;

public class WeightRemindManager {
  public final static String TAG = "WeightRemindManager";

  /**
   * Volatile, so the double-checked locking in getInstance cannot publish a partly built instance.
   */
  public volatile static WeightRemindManager instance;

  /**
   * Built on the Looper of the thread that first calls getInstance, which must have one or the
   * no-argument constructor throws; the observers in init deliver onChange on it.
   */
  public Handler handler = new Handler();

  public static final String ACTION_WEIGHT_RECORD_REMIND_ALARM_TRIGGERED = "com.prinotec.waterpal.weight.ACTION_WEIGHT_RECORD_REMIND_ALARM_TRIGGERED";

  public static final String ACTION_WEIGHT_RECORD_REMIND_NOTIFICATION_CLICKED = "com.prinotec.waterpal.weight.ACTION_WEIGHT_RECORD_REMIND_NOTIFICATION_CLICKED";
  /**
   * Carries the reminder type on both the alarm intent and the notification click intent.
   */
  public static final String EXTRA_WEIGHT_RECORD_REMIND_TYPE = "EXTRA_WEIGHT_RECORD_REMIND_TYPE";
  public static final int TYPE_WEIGHT_RECORD_REMIND_MORNING = 0;
  public static final int TYPE_WEIGHT_RECORD_REMIND_NIGHT = 1;

  public static WeightRemindManager getInstance() {
    if (instance == null) {
      synchronized (WeightRemindManager.class) {
        if (instance == null) {
          instance = new WeightRemindManager();
        }
      }
    }
    return instance;
  }

  /**
   * Returns today's start plus the stored time offset if that moment has not yet passed, otherwise
   * the same moment tomorrow, or 0 when reminders are disabled. For an 8:00 offset (28,800,000 ms)
   * checked at 9:00, today's 8:00 has passed, so the result is tomorrow at 8:00.
   */
  private long getNextRecordRemindTime() {
    ArrayList<Long> times = new ArrayList<>();
    boolean remindEnable = UserSettingData.INSTANCE.getWeightReminderEnabled();
    if (remindEnable) {
      long currentDayStartMillis = DateUtils.getCurrentDayStart();
      long time = UserSettingData.INSTANCE.getWeightReminderTime();

      Long timeInCurrentDay = currentDayStartMillis + time;
      times.add(timeInCurrentDay);

    }
    Collections.sort(times);
    for (Long time : times) {
      if (System.currentTimeMillis() <= time) {
        return time;
      }
    }
    if (times.isEmpty()) {
      return 0L;
    }
    // 86,400,000 fits in an int, so the product does not overflow before it is added to the long.
    return times.get(0) + 24 * 3600 * 1000;
  }

  /**
   * FLAG_NO_CREATE returns null instead of creating an intent when none matches. A match needs the
   * same receiver, package, action and request code 1; extras are not compared.
   */
  public static PendingIntent getExistRecordRemindPending() {
    Intent intent = new Intent(HBApplication.Companion.getContext(), WeightReceiver.class);
    intent.setPackage(HBApplication.Companion.getContext().getPackageName());
    // the alarm's action, without which no set alarm is found and none is cancelled
    intent.setAction(ACTION_WEIGHT_RECORD_REMIND_ALARM_TRIGGERED);
    PendingIntent existRecordRemindPending = PendingIntent.getBroadcast(HBApplication.Companion.getContext(), 1, intent, PendingIntent.FLAG_NO_CREATE);
    return existRecordRemindPending;
  }

  public static boolean isWeightRecordRemindEnable() {
    Boolean enableReminder = UserSettingData.INSTANCE.getWeightReminderEnabled();
    return enableReminder;
  }

  public void init() {
    if (WeightRemindManager.isWeightRecordRemindEnable()) {
      cancelWeightRecordRemindAlarm();
      setWeightRecordRemindAlarm();
    }
    // Calling init again registers another set of observers.
    HBMMKV.INSTANCE.registerObserver(HBApplication.Companion.getContext(), new ContentObserver(handler) {
      @Override
      public void onChange(boolean selfChange) {
        if (WeightRemindManager.isWeightRecordRemindEnable()) {
          cancelWeightRecordRemindAlarm();
          setWeightRecordRemindAlarm();
        } else {
          cancelWeightRecordRemindAlarm();
        }
      }
    }, "MMKV_WEIGHT_REMINDER_TIME");

    // Reschedules when the time changes, but only while reminders are enabled; unlike the observer
    // above, it does not cancel when they are disabled.
    HBMMKV.INSTANCE.registerObserver(HBApplication.Companion.getContext(), new ContentObserver(handler) {
      @Override
      public void onChange(boolean selfChange) {
        if (WeightRemindManager.isWeightRecordRemindEnable()) {
          cancelWeightRecordRemindAlarm();
          setWeightRecordRemindAlarm();
        }
      }
    }, "MMKV_WEIGHT_REMINDER_TIME");

    HBMMKV.INSTANCE.registerObserver(HBApplication.Companion.getContext(), new ContentObserver(handler) {
      @Override
      public void onChange(boolean selfChange) {
        if (WeightRemindManager.isWeightRecordRemindEnable()) {
          cancelWeightRecordRemindAlarm();
          setWeightRecordRemindAlarm();
        } else {
          cancelWeightRecordRemindAlarm();
        }
      }
    }, "MMKV_WEIGHT_REMINDER_ENABLED");
  }

  // Only the morning reminder type is used.
  private int getRemindType() {
    return TYPE_WEIGHT_RECORD_REMIND_MORNING;
  }

  public void setWeightRecordRemindAlarm() {
    // An existing alarm intent ends the call, so the trigger time only changes after
    // cancelWeightRecordRemindAlarm has removed that intent.
    if (getExistRecordRemindPending() != null) {
      return;
    }
    Intent intent = new Intent(HBApplication.Companion.getContext(), WeightReceiver.class);
    intent.setPackage(HBApplication.Companion.getContext().getPackageName());
    intent.setAction(ACTION_WEIGHT_RECORD_REMIND_ALARM_TRIGGERED);
    long triggerTime = getNextRecordRemindTime();
    intent.putExtra(EXTRA_WEIGHT_RECORD_REMIND_TYPE, getRemindType());
    PendingIntent pendingIntent = PendingIntent.getBroadcast(HBApplication.Companion.getContext(), 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    AlarmManager manager = (AlarmManager) HBApplication.Companion.getContext().getSystemService(Context.ALARM_SERVICE);
    // From API 23, setExactAndAllowWhileIdle lets the alarm fire even in Doze.
    if (Build.VERSION.SDK_INT >= 23) {
      manager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
    } else {
      manager.setExact(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
    }
  }

  public void cancelWeightRecordRemindAlarm() {
    PendingIntent pendingIntent = getExistRecordRemindPending();
    if (pendingIntent == null) {
      return;
    }

    AlarmManager manager = (AlarmManager) HBApplication.Companion.getContext().getSystemService(Context.ALARM_SERVICE);
    // Cancelling the PendingIntent as well as the alarm makes getExistRecordRemindPending return
    // null, so a later set goes ahead.
    manager.cancel(pendingIntent);
    pendingIntent.cancel();
  }
  private void sendNotificationRemind(final int type) {
    Intent intent = new Intent(HBApplication.Companion.getContext(), TransferReceiver.class);
    intent.setPackage(HBApplication.Companion.getContext().getPackageName());
    intent.setAction(ACTION_WEIGHT_RECORD_REMIND_NOTIFICATION_CLICKED);
    intent.putExtra(EXTRA_WEIGHT_RECORD_REMIND_TYPE, type);

    RemoteViews contentView = new RemoteViews(HBApplication.Companion.getContext().getPackageName(), R.layout.notification_weight_reminder);
    // Request code 10002 keeps this click intent apart from the alarm's code 1; the same number is
    // also passed to sendWeightNotification.
    PendingIntent pendingIntent = PendingIntent.getBroadcast(HBApplication.Companion.getContext(), 10002, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    contentView.setOnClickPendingIntent(R.id.weight_button, pendingIntent);
    NotificationUtil.INSTANCE.sendWeightNotification(pendingIntent, contentView, 10002, true);
  }



  /**
   * Shows the notification for the given type, then asks RemindManager for sound and vibration.
   */
  public void remind(final int type) {
    sendNotificationRemind(type);
    RemindManager.INSTANCE.tryToMakeSoundAndVibration();
  }


}
