/*
 * Schedules one wake-up alarm that broadcasts to OnAlarmReceiver with the id, title and body as
 * extras.
 */
package com.ralvilix.abidjan.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public class ReminderManager {

	private Context mContext;
	private AlarmManager mAlarmManager;

	public ReminderManager(Context context) {
		mContext = context;
		mAlarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
	}

	public void setReminder(Long taskId, Calendar when, String title, String body) {
		Intent i = new Intent(mContext, OnAlarmReceiver.class);
		i.putExtra("id", taskId.longValue());
		i.putExtra("titre", title);
		i.putExtra("body", body);
		// Request code 0 and the same target make each call match one PendingIntent, since extras
		// are not part of the match, so a new set replaces the pending alarm.
		PendingIntent pi = PendingIntent.getBroadcast(mContext, 0, i, PendingIntent.FLAG_ONE_SHOT);
		/*
		 * RTC_WAKEUP uses wall clock time and wakes the device when the
		 * alarm goes off.
		 */
		mAlarmManager.set(AlarmManager.RTC_WAKEUP, when.getTimeInMillis(), pi);
	}
}
