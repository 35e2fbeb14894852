/*
 * Base for the app's Robolectric tests. Before each test it creates an empty data folder, starts
 * PublisherServer on it and publishes the server's address in the "abidjan.server" system
 * property; after each test it stops the server. Tests write JSON files into that folder to choose
 * the answers and drive screens through Robolectric. They wait on the main looper until a toast
 * appears, as the sign that a background request ended. Other helpers read and seed the device's
 * user table through Model.getHelper.
 */
package com.ralvilix.abidjan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.EditText;
import android.widget.ListView;

import com.ralvilix.abidjan.db.Model;
import com.ralvilix.abidjan.db.Users;
import com.ralvilix.abidjan.news.Info;
import com.ralvilix.abidjan.utils.JSONParser;

import java.io.File;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.PublisherServer;

/** Starts the publisher stand-in on 127.0.0.1 for each test, over a fresh data folder. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	/**
	 * A real drawable that picture() copies, so picture rows can decode a valid PNG.
	 */
	protected static final String PICTURE = "src/main/res/drawable/ic_globe.png";

	/**
	 * JUnit deletes this folder after each test, so no test sees another test's files.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	protected File data;
	protected PublisherServer server;
	protected Application app;

	@Before
	public void startServer() throws Exception {
		data = tmp.newFolder("data");
		server = new PublisherServer(data);
		// ApiUrl reads the address once, so every test reuses the first test's port.
		String address = System.getProperty("abidjan.server");
		// Port 0 lets the system pick a free port for the first test. Later tests ask for the port
		// stored in the property, so that port must be free again after the previous stop.
		server.start(address == null ? 0 : URI.create(address).getPort());
		System.setProperty("abidjan.server", "http://127.0.0.1:" + server.port());
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	protected void write(String file, String text) throws Exception {
		File f = new File(data, file);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	/** Puts these items in the stand-in's list file (news.json, flash.json or pdf.json). */
	protected void serve(String file, String... items) throws Exception {
		// Example: serve("pdf.json", pdf("p1", "H")) writes a one-element JSON array; with no
		// items it writes [].
		write(file, "[" + String.join(",", items) + "]");
	}

	/**
	 * The title, lead, content, media and video paths all derive from id. The format indexes put
	 * typeMedia third, prix fourth and portee fifth, matching the parameter order rather than
	 * their order in the text.
	 */
	protected static String news(String id, String date, int typeMedia, int prix, int portee) {
		return String.format("{\"id\":\"%1$s\",\"title\":\"Titre %1$s\",\"lead\":\"Chapo %1$s\",\"content\":\"<b>Corps %1$s</b>\","
				+ "\"date\":\"%2$s\",\"media\":\"/img/%1$s.png\",\"category\":\"Politique\",\"portee\":%5$d,\"prix\":%4$d,"
				+ "\"typeMedia\":%3$d,\"linkVideo\":\"/video/%1$s.mp4\",\"editeurs\":\"Redaction\"}", id, date, typeMedia, prix, portee);
	}

	protected static String flash(String id, String date, int typeMedia, int prix) {
		return String.format("{\"id\":\"%1$s\",\"content\":\"Alerte %1$s\",\"created\":\"%2$s\",\"category\":\"Sport\","
				+ "\"media\":\"/img/%1$s.png\",\"typeMedia\":%3$d,\"linkVideo\":\"/video/%1$s.mp4\",\"editeurs\":\"Desk\","
				+ "\"portee\":0,\"prix\":%4$d}", id, date, typeMedia, prix);
	}

	protected static String pdf(String id, String head) {
		return String.format("{\"id\":\"%s\",\"head\":\"%s\",\"linkPdf\":\"/pdf/%s.pdf\",\"created\":\"01-12-2026\"}", id, head, id);
	}

	/** Creates the account on the stand-in, as the sign-up form does. */
	protected static void account(String email, String password) throws Exception {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("email", email));
		params.add(new BasicNameValuePair("password", password));
		// Fails the test unless the server's "response" is exactly "succed", spelled as written
		// here.
		assertEquals("succed", new JSONParser().makeHttpRequest(ApiUrl.urlCreateUsers, "POST", params).getString("response"));
	}

	protected ConnexionActivity logIn(String login, String password) throws Exception {
		ConnexionActivity form = open(ConnexionActivity.class, null);
		((EditText) form.findViewById(R.id.edtLogin)).setText(login);
		((EditText) form.findViewById(R.id.edtPassword)).setText(password);
		// Cleared first, so the wait below ends only on a toast raised by this click.
		ShadowToast.reset();
		form.findViewById(R.id.btnConnexion).performClick();
		waitUntil(() -> toast() != null);
		return form;
	}

	/** The user stored on this device. */
	protected Users stored() throws Exception {
		// get(0) throws IndexOutOfBoundsException when no user is stored.
		return Model.getHelper(app).getDao(Users.class).queryForAll().get(0);
	}

	/** The idInfo of each item a list shows. */
	protected static String ids(ListView list) {
		List<String> ids = new ArrayList<>();
		// Asks the adapter directly, so rows need not be laid out; every item must be an Info or
		// the cast fails.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			ids.add(((Info) list.getAdapter().getItem(i)).getIdInfo());
		}
		return ids.toString();
	}

	protected void picture(String id) throws Exception {
		File f = new File(data, "img/" + id + ".png");
		f.getParentFile().mkdirs();
		Files.copy(Paths.get(PICTURE), f.toPath());
	}

	/** Loads the stand-in's items and returns the row at that position, once its picture is in. */
	protected View row(MainActivity main, int position) throws Exception {
		ListView list = (ListView) main.findViewById(R.id.newsListView);
		// Building the row starts its picture load, and the wait ends once the ImageView holds a
		// drawable.
		View row = list.getAdapter().getView(position, null, list);
		ImageView picture = (ImageView) row.findViewById(R.id.imgViewActu);
		waitUntil(() -> picture.getDrawable() != null);
		return row;
	}

	/** Opens the main screen and waits for its load (first start) or refresh to end. */
	protected MainActivity openMain() throws Exception {
		ShadowToast.reset();
		// Clears activities recorded as started before this open, so later checks see only what
		// this screen starts.
		shadowOf(app).clearNextStartedActivities();
		MainActivity main = open(MainActivity.class, null);
		waitUntil(() -> toast() != null);
		return main;
	}

	/** Runs the main looper until the condition holds (background tasks run on their own threads). */
	protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		// Ten-second limit. Each pass runs pending main-thread work, checks the condition, then
		// sleeps 20 ms so background threads can progress.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static Intent started(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	protected static <T extends Activity> T open(Class<T> type, Intent intent) {
		// setup() takes the activity through create, start, post-create, resume and visible, so
		// the returned activity is on screen.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	protected Users user(String login, String password, String start, String end, String statut) throws Exception {
		Users u = new Users(login, password, start, end, statut);
		// Inserts the row directly, so screens find a stored account without going through the
		// forms.
		Model.getHelper(app).getDao(Users.class).create(u);
		return u;
	}
}
