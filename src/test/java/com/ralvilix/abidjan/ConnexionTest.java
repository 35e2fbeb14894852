package com.ralvilix.abidjan;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.ralvilix.abidjan.db.Model;
import com.ralvilix.abidjan.db.Users;
import com.ralvilix.abidjan.utils.JSONParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 3: the log-in form, checked with checkUsers.php. */
public class ConnexionTest extends AppTest {

	static final String NOT_ACTIVATED = "Votre compte n'est pas activé veuillez envoyer le mot « ABO » par SMS (non surtaxé) au +22500000000 ou au +33600000000. Nous vous recontacterons.Vous pouvez également nous faire parvenir un courriel à l'adresse contact@abonnement.example.";

	/** Creates the account on the stand-in, as the sign-up form does. */
	protected static void account(String email, String password) throws Exception {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("email", email));
		params.add(new BasicNameValuePair("password", password));
		assertEquals("succed", new JSONParser().makeHttpRequest(ApiUrl.urlCreateUsers, "POST", params).getString("response"));
	}

	private ConnexionActivity logIn(String login, String password) throws Exception {
		ConnexionActivity form = open(ConnexionActivity.class, null);
		((EditText) form.findViewById(R.id.edtLogin)).setText(login);
		((EditText) form.findViewById(R.id.edtPassword)).setText(password);
		ShadowToast.reset();
		form.findViewById(R.id.btnConnexion).performClick();
		waitUntil(() -> toast() != null);
		return form;
	}

	private Users stored() throws Exception {
		return Model.getHelper(app).getDao(Users.class).queryForAll().get(0);
	}

	@Test
	public void subscribedAccountIsStoredActiveWithItsDates() throws Exception {
		account("awa@mail.ci", "secret");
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
		assertEquals(null, started(form));
		assertEquals(0, Model.getHelper(app).getDao(Users.class).countOf());

		server.stop();
		logIn("awa@mail.ci", "secret");
		assertEquals("Echec de connexion, veuillez vérifier votre connexion internet !", toast());

		form = open(ConnexionActivity.class, null);
		form.findViewById(R.id.btnConnexion).performClick();
		assertEquals("Veuillez remplir tout les champs SVP ", toast());
		form.findViewById(R.id.btnInscription).performClick();
		assertEquals(AddUserActivity.class.getName(), started(form).getComponent().getClassName());
	}
}
