/*
 * Bridges an alarm broadcast to ReminderService: it reads the id, titre and body extras, takes a
 * static wake lock from WakeReminderIntentService, then starts the service with the same three
 * extras.
 */
package com.ralvilix.abidjan.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ComponentInfo;

public class OnAlarmReceiver extends BroadcastReceiver {

	private static final String TAG = ComponentInfo.class.getCanonicalName();

	@Override
	public void onReceive(Context context, Intent intent) {
		
		// These key names must match the ones written in ReminderManager.setReminder.
		long rowid = intent.getExtras().getLong("id");
		 String titre = intent.getExtras().getString("titre");
		 String desc = intent.getExtras().getString("body");
		
		/* Request for a wake lock. */
	    WakeReminderIntentService.acquireStaticLock(context);	
	        Intent i = new Intent(context, ReminderService.class);
	        i.putExtra("id", rowid);
	        i.putExtra("titre", titre);
	        i.putExtra("body", desc);
	        
	        context.startService(i);


	}

}
