/*
 * Runs on a broadcast to schedule the subscription expiry notice. It reads every Users row but
 * uses only the first. When that row has a start or end date, it parses both as dd-MM-yyyy, logs
 * the gap between the end date and today, and sets a ReminderManager alarm at the end date. It
 * then clears the dates and marks every active row nonactive.
 */
package com.ralvilix.abidjan.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ComponentInfo;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.ralvilix.abidjan.db.Model;
import com.ralvilix.abidjan.db.Users;

import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class OnBootReceiver extends BroadcastReceiver {

	private static final String TAG = ComponentInfo.class.getCanonicalName();
	String title = "Gazette Matinale";
	String body = "Votre abonnement gazette matinale a expiré veuillez nous contacter au +22501020304 ou au +33601020304 pour le renouvellement. Merci de votre fidélité.";
	/**
	 * Set when the receiver object is created, and used as today in onReceive.
	 */
	Date currentDate = new Date();
	Dao<Users, Integer> daoUsers;
	List<Users> listUsers;

	@Override
	public void onReceive(Context context, Intent intent) {
		Context mContext = context;
		ReminderManager reminderMgr = new ReminderManager(context);
		
		try {
			daoUsers = Model.getHelper(context).getDao(Users.class);
			listUsers = daoUsers.queryForAll();
			
			if (listUsers.size() > 0) {
				String startDate = listUsers.get(0).getStartDate();
				String endDate = listUsers.get(0).getEndDate();
				// Skipped only when both dates are empty; if just one is empty, parsing it throws
				// ParseException.
				if(startDate.isEmpty() && endDate.isEmpty()){
				} else {
					SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
					// Parsed in GMT, trial2 is midnight GMT of the end day, while sdf1 below uses
					// the default zone, so result is a whole number of 86400000 ms days only when
					// that zone is GMT.
					sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
					Long trial1 = null;
					Long trial2 = null;
					
					try {
						trial1 = sdf.parse(startDate).getTime();
						trial2 = sdf.parse(endDate).getTime();
						
						SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy");
						String today = sdf1.format(currentDate);
						Long day = sdf1.parse(today).getTime();
						Long result =  trial2 - day ;
						
						Log.e("Date today ", today + " Millis second : " + day);
						Log.e("Start Date : " + startDate + " End Date : " + endDate, "Soustraction : " + result);
						
					} catch (ParseException e) {
						e.printStackTrace();
					}
					
					Calendar cal = Calendar.getInstance();
				 	try {
				 		// If parsing failed, trial2 is still null, so unboxing it throws
				 		// NullPointerException, which is caught below, and neither the alarm nor
				 		// the update runs.
				 		cal.setTimeInMillis(trial2);
				 	    // Task id 0 becomes the notification id in ReminderService.
				 	    reminderMgr.setReminder(0L, cal,title, body);
				 	    
				 	    Dao<Users, Integer> updateDao =  Model.getHelper(mContext).getDao(Users.class);
				 	    UpdateBuilder<Users, Integer> updateBuilder = updateDao.updateBuilder();
				 	    updateBuilder.updateColumnValue("startDate", "");
				 	    updateBuilder.updateColumnValue("endDate","");
				 	    updateBuilder.updateColumnValue("statut","nonactive");
				 	    updateBuilder.where().eq("statut","active");
				 	    updateBuilder.update();
				 	    
				 	} catch (Exception ex) {
				 	    ex.printStackTrace();
				 	} 
				}
			}   
			
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
	}
}
