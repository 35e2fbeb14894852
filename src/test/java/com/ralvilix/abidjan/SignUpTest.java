/*
 * Fills the sign-up form and sends it to PublisherServer. A first sign-up stores one "nonactive"
 * user with the typed login and password and opens the main screen. A second one with the same
 * email is refused and stores nothing more. An empty field is rejected before any request, and a
 * stopped server leaves the table empty.
 */
package com.ralvilix.abidjan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import com.ralvilix.abidjan.db.Model;
import com.ralvilix.abidjan.db.Users;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The sign-up form, sent to createUser.php. */
public class SignUpTest extends AppTest {

	/**
	 * Opens a new form with every field filled; only the email varies, so tests can repeat it or
	 * leave it blank.
	 */
	private AddUserActivity fill(String email) {
		AddUserActivity form = open(AddUserActivity.class, null);
		((EditText) form.findViewById(R.id.edtFirstName)).setText("Awa");
		((EditText) form.findViewById(R.id.edtLastName)).setText("Kone");
		((EditText) form.findViewById(R.id.edtEmail)).setText(email);
		((EditText) form.findViewById(R.id.edtContact)).setText("0102030405");
		((EditText) form.findViewById(R.id.edtMotDePasse)).setText("secret");
		return form;
	}

	private String send(AddUserActivity form) throws Exception {
		// Reset so the wait ends on this click's toast rather than an earlier one.
		ShadowToast.reset();
		form.findViewById(R.id.btnSave).performClick();
		waitUntil(() -> toast() != null);
		return toast();
	}

	@Test
	public void signUpStoresUserOnceThenRefusesSameEmail() throws Exception {
		AddUserActivity form = fill("awa@mail.ci");
		assertEquals("Inscription reussie ! ", send(form));
		assertEquals(MainActivity.class.getName(), started(form).getComponent().getClassName());
		List<Users> users = Model.getHelper(app).getDao(Users.class).queryForAll();
		assertEquals(1, users.size());
		assertEquals("awa@mail.ci", users.get(0).getLogin());
		assertEquals("secret", users.get(0).getPassword());
		assertEquals("nonactive", users.get(0).getStatut());

		// The same email again: the server refuses it, and the table still holds one row.
		assertEquals("Echec d'inscription ! ", send(fill("awa@mail.ci")));
		assertEquals(1, Model.getHelper(app).getDao(Users.class).countOf());
	}

	@Test
	public void emptyFieldSendsNothingAndNoServerFails() throws Exception {
		AddUserActivity form = fill("");
		form.findViewById(R.id.btnSave).performClick();
		assertEquals("Veuillez remplir tout les champs SVP ", toast());
		// No dialog was shown for the rejected click.
		assertNull(ShadowDialog.getLatestDialog());

		server.stop();
		assertEquals("Echec d'inscription ! ", send(fill("awa@mail.ci")));
		assertEquals(0, Model.getHelper(app).getDao(Users.class).countOf());
	}

	@Test
	public void backButtonOpensLogIn() {
		AddUserActivity form = open(AddUserActivity.class, null);
		form.findViewById(R.id.btnBack).performClick();
		// The back button starts the log-in screen.
		assertEquals(ConnexionActivity.class.getName(), started(form).getComponent().getClassName());
	}
}
