/*
 * Runs inside the wake-lock service after OnAlarmReceiver. It reads id, titre and body, then posts
 * a status-bar notification with sound whose tap opens DetailNotificationActivity carrying the
 * body.
 */
package com.ralvilix.abidjan.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.ralvilix.abidjan.DetailNotificationActivity;
import com.ralvilix.abidjan.R;

public class ReminderService extends WakeReminderIntentService {

	public ReminderService() {
		super("ReminderService");
	}

	@Override
	void doReminderWork(Intent intent) {
		
		// getLong gives 0 when the id extra is absent, and that 0 then becomes the notification
		// id.
		Long rowId = intent.getExtras().getLong("id");
		String title = intent.getExtras().getString("titre");
		String body = intent.getExtras().getString("body");
		
		
		NotificationManager mgr = (NotificationManager)
	            getSystemService(Context.NOTIFICATION_SERVICE);

		Intent notificationIntent = new Intent(this, DetailNotificationActivity.class);
		
		notificationIntent.putExtra("id", rowId);
		notificationIntent.putExtra("body", body);
		// The body goes out under both the body and notification keys.
		notificationIntent.putExtra("notification", body);
		
		
	        PendingIntent pi = PendingIntent.getActivity(this,0, notificationIntent, PendingIntent.FLAG_ONE_SHOT);
	        Notification note=new Notification(R.drawable.ic_launcher, body, 
	                                                    System.currentTimeMillis());
		    note.setLatestEventInfo(this, title, 
		            body, pi);

		    note.defaults|=Notification.DEFAULT_SOUND;
		    // Auto-cancel removes the notification once the user taps it.
		    note.flags|=Notification.FLAG_AUTO_CANCEL;
		    
		    
		    /* The notification is posted under the row id so it can be updated later.
		    */
		    int id = rowId.intValue();
		    // Another notify with the same id replaces this one; alarms from OnBootReceiver always
		    // use 0.
		    mgr.notify(id, note);
	}

}
