/*
 * Follows the reminder alarm from its two sources: a main-screen refresh that finds the
 * subscription dates cleared on the server, and a boot broadcast. The first test fires the alarm,
 * runs the started ReminderService by hand and follows its notification to the screen that shows
 * the text. The second checks that boot schedules nothing without dates, and that with dates it
 * schedules at the end date and clears the stored subscription.
 */
package com.ralvilix.abidjan.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.ralvilix.abidjan.AppTest;
import com.ralvilix.abidjan.DetailNotificationActivity;
import com.ralvilix.abidjan.R;

import java.time.LocalDate;
import java.time.ZoneOffset;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowNotificationManager;

/** An expired subscription found on refresh, its notification, and the reminder set at boot. */
public class ReminderTest extends AppTest {

	static final String EXPIRED = "Votre abonnement nouveau courrier a expiré veuillez nous contacter au +22500000000 ou au +33600000000 pour le renouvellement. Merci de votre fidélité.";

	private ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	}

	@Test
	public void expiredSubscriptionPostsNotificationThatOpensItsText() throws Exception {
		account("awa@mail.ci", "secret");
		server.subscribe("awa@mail.ci", "01-11-2026", "30-11-2026");
		logIn("awa@mail.ci", "secret");
		serve("news.json", news("n1", "10-12-2026 08:00:00", 0, 0, 0));
		openMain();
		// The first open stored the subscription, and clearing the server dates before the second
		// open makes the refresh see it end.
		server.subscribe("awa@mail.ci", "", "");
		// Brackets the refresh, so the alarm must be set for the moment the refresh ran, not for a
		// later date.
		long before = System.currentTimeMillis();
		openMain();
		assertEquals("nonactive", stored().getStatut());
		assertEquals("", stored().getEndDate());

		ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
		assertTrue(alarm.triggerAtTime >= before && alarm.triggerAtTime <= System.currentTimeMillis());
		alarms().fireAlarm(alarm);
		// Delivers the fired broadcast, after which the service start has been recorded.
		shadowOf(Looper.getMainLooper()).idle();
		Intent work = shadowOf(app).getNextStartedService();
		assertEquals(ReminderService.class.getName(), work.getComponent().getClassName());
		// Robolectric only records started services, so this one is built from that intent and
		// given a start command.
		Robolectric.buildService(ReminderService.class, work).create().startCommand(0, 1);
		ShadowNotificationManager notes = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
		waitUntil(() -> notes.size() == 1);
		Notification note = notes.getNotification(0);
		assertEquals("Le Nouveau Courrier", note.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals(EXPIRED, note.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		// The notification's PendingIntent holds the intent that a tap would send.
		Intent tap = shadowOf(note.contentIntent).getSavedIntent();
		DetailNotificationActivity detail = open(DetailNotificationActivity.class, tap);
		assertEquals(EXPIRED, ((TextView) detail.findViewById(R.id.txtNotification)).getText().toString());
		detail.findViewById(R.id.btnFinish).performClick();
		assertTrue(detail.isFinishing());
	}

	private void boot() {
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void bootRemindsAtEndDateAndResetsSubscriber() throws Exception {
		account("awa@mail.ci", "secret");
		logIn("awa@mail.ci", "secret");
		boot();
		assertNull(alarms().peekNextScheduledAlarm());

		server.subscribe("awa@mail.ci", "01-12-2026", "31-12-2026");
		logIn("awa@mail.ci", "secret");
		boot();
		// The expected trigger is midnight UTC of the end day, so the stored end date is read as a
		// UTC day start.
		long end = LocalDate.of(2026, 12, 31).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
		assertEquals(end, alarms().peekNextScheduledAlarm().triggerAtTime);
		// Scheduling at boot also clears the stored subscription.
		assertEquals("nonactive", stored().getStatut());
		assertEquals("", stored().getStartDate());
		assertEquals("", stored().getEndDate());
	}
}
