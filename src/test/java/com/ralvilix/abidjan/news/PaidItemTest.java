/*
 * A logged-in user without a subscription taps a paid article and gets only the subscribers-only
 * toast. Once the server records a subscription, reopening the main screen refreshes the stored
 * user to active with those dates, and the same tap starts the detail screen.
 */
package com.ralvilix.abidjan.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ralvilix.abidjan.AppTest;
import com.ralvilix.abidjan.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Paid items, and a subscription found on refresh. */
public class PaidItemTest extends AppTest {

	static final String SUBSCRIBERS_ONLY = "Cette publication est réservée aux abonnés. Pour vous abonner, envoyer ABO au +22500000000 ou +33600000000. Nous vous contacterons.";

	@Test
	public void paidItemOpensOnlyOnceSubscriptionIsFound() throws Exception {
		account("awa@mail.ci", "secret");
		logIn("awa@mail.ci", "secret");
		serve("news.json", news("p1", "10-12-2026 08:00:00", 0, 1, 0));
		picture("p1");
		MainActivity main = openMain();
		// Drops the toasts raised while opening the main screen, so toast() reads the one from the
		// tap.
		ShadowToast.reset();
		row(main, 0).performClick();
		assertEquals(SUBSCRIBERS_ONLY, toast());
		assertNull(started(main));

		server.subscribe("awa@mail.ci", "01-12-2026", "31-12-2026");
		// A fresh main screen runs the refresh that fetches the new dates.
		main = openMain();
		assertEquals("La mise à jour des informations a réussi.", toast());
		assertEquals("active", stored().getStatut());
		assertEquals("01-12-2026", stored().getStartDate());
		assertEquals("31-12-2026", stored().getEndDate());
		row(main, 0).performClick();
		assertEquals(DetailNewsActivity.class.getName(), started(main).getComponent().getClassName());
	}
}
