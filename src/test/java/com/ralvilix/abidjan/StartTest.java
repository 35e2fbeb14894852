/*
 * Checks SplashActivity's two exits. With no stored user it waits about three seconds, then starts
 * the sign-up form and finishes. With a stored user, a touch starts the main screen at once, and
 * the timer starts nothing more.
 */
package com.ralvilix.abidjan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.time.Duration;

import org.junit.Test;

/** The splash screen leads to the sign-up form on a first start, else to the main screen. */
public class StartTest extends AppTest {

	@Test
	public void firstStartOpensSignUpAfterThreeSeconds() {
		SplashActivity splash = open(SplashActivity.class, null);
		// Nothing has started at 2.9 seconds; 200 ms more passes the three-second mark.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertEquals(null, started(splash));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(AddUserActivity.class.getName(), started(splash).getComponent().getClassName());
		assertEquals(true, splash.isFinishing());
	}

	@Test
	public void touchWithStoredUserOpensMainScreenOnce() throws Exception {
		user("a@b.ci", "pw", "", "", "nonactive");
		SplashActivity splash = open(SplashActivity.class, null);
		long now = SystemClock.uptimeMillis();
		splash.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertEquals(MainActivity.class.getName(), started(splash).getComponent().getClassName());
		// Idling past the timer shows that no second start follows the touch.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals(null, started(splash));
	}
}
