/*
 * Drives the log-in form against PublisherServer and checks three outcomes. A subscribed account
 * is stored as "active" with its dates, and an unsubscribed one as "nonactive". A refusal, a
 * stopped server or empty fields keep the user on the form with a toast and store nothing. Each
 * log-in waits for the toast that ends its request.
 */
package com.ralvilix.abidjan;

import static org.junit.Assert.assertEquals;

import com.ralvilix.abidjan.db.Model;
import com.ralvilix.abidjan.db.Users;

import org.junit.Test;

/** The log-in form, checked with checkUsers.php. */
public class ConnexionTest extends AppTest {

	/**
	 * The expected toast text for an account without a subscription, compared as a whole string.
	 */
	static final String NOT_ACTIVATED = "Votre compte n'est pas activé veuillez envoyer le mot « ABO » par SMS (non surtaxé) au +22500000000 ou au +33600000000. Nous vous recontacterons.Vous pouvez également nous faire parvenir un courriel à l'adresse contact@abonnement.example.";

	@Test
	public void subscribedAccountIsStoredActiveWithItsDates() throws Exception {
		account("awa@mail.ci", "secret");
		// Gives the account a subscription period on the server before logging in, so the answer
		// carries those dates.
		server.subscribe("awa@mail.ci", "01-12-2026", "31-12-2026");
		ConnexionActivity form = logIn("awa@mail.ci", "secret");
		assertEquals("Connexion réussie ! ", toast());
		assertEquals(MainActivity.class.getName(), started(form).getComponent().getClassName());
		assertEquals("active", stored().getStatut());
		assertEquals("01-12-2026", stored().getStartDate());
		assertEquals("31-12-2026", stored().getEndDate());
	}

	@Test
	public void unpaidAccountStaysNonactive() throws Exception {
		account("awa@mail.ci", "secret");
		ConnexionActivity form = logIn("awa@mail.ci", "secret");
		assertEquals(NOT_ACTIVATED, toast());
		assertEquals(MainActivity.class.getName(), started(form).getComponent().getClassName());
		assertEquals("nonactive", stored().getStatut());
		assertEquals("awa@mail.ci", stored().getLogin());
	}

	@Test
	public void refusalsStayOnTheForm() throws Exception {
		account("awa@mail.ci", "secret");
		ConnexionActivity form = logIn("awa@mail.ci", "wrong");
		assertEquals("Echec de connexion, vous avez entré de mauvais login ou mot de passe ! ", toast());
		// null means the form started no activity.
		assertEquals(null, started(form));
		assertEquals(0, Model.getHelper(app).getDao(Users.class).countOf());

		// With the server stopped the request cannot connect, and the form reports this with a
		// different toast from a refusal.
		server.stop();
		logIn("awa@mail.ci", "secret");
		assertEquals("Echec de connexion, veuillez vérifier votre connexion internet !", toast());

		form = open(ConnexionActivity.class, null);
		// No waitUntil here: the empty fields are rejected on the click itself, so the toast
		// already exists.
		form.findViewById(R.id.btnConnexion).performClick();
		assertEquals("Veuillez remplir tout les champs SVP ", toast());
		form.findViewById(R.id.btnInscription).performClick();
		assertEquals(AddUserActivity.class.getName(), started(form).getComponent().getClassName());
	}
}
