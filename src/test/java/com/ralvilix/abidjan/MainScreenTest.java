/*
 * Serves news, flash and PDF lists from the server's files, opens MainActivity, and checks what
 * the list shows and what the database keeps. The first start stores every item and lists them
 * newest first, while a later start reports an update. A bad answer and a missing server give
 * different toasts, and each menu item shows its own section. Lists are read through their
 * adapters by idInfo, and table sizes through the DAOs.
 */
package com.ralvilix.abidjan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvilix.abidjan.db.Model;
import com.ralvilix.abidjan.news.Flash;
import com.ralvilix.abidjan.news.Info;
import com.ralvilix.abidjan.news.News;
import com.ralvilix.abidjan.pdf.Pdf;
import com.ralvilix.abidjan.search.SearchActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** First load, refresh, and the sections of the main screen's menu. */
public class MainScreenTest extends AppTest {

	/**
	 * Serves three news items (n1 with typeMedia 0, v1 and v2 with typeMedia 1), one flash item
	 * and one PDF.
	 */
	private void serveAll() throws Exception {
		// v1 is older than v2, though its date text sorts after v2's.
		serve("news.json", news("n1", "10-12-2026 08:00:00", 0, 0, 1), news("v1", "31-01-2025 09:00:00", 1, 0, 0),
				news("v2", "15-12-2025 09:00:00", 1, 0, 0));
		serve("flash.json", flash("f1", "12-12-2026 07:30:00", 0, 0));
		serve("pdf.json", pdf("p1", "Edition du 1er décembre"));
	}

	/**
	 * Counts the rows in the table that this class maps.
	 */
	private long count(Class<?> table) throws Exception {
		return Model.getHelper(app).getDao(table).countOf();
	}

	@Test
	public void firstStartLoadsEverythingNewestFirst() throws Exception {
		serveAll();
		MainActivity main = openMain();
		assertEquals("Le chargement des informations a réussi.", toast());
		// f1 comes first as the newest item, and v2 before v1 shows the order follows time, not
		// the date text.
		assertEquals("[f1, n1, v2, v1]", ids((ListView) main.findViewById(R.id.newsListView)));
		assertEquals(3, count(News.class));
		assertEquals(1, count(Flash.class));
		assertEquals(1, count(Pdf.class));
	}

	@Test
	public void screenTurnedDuringFirstLoadStoresEachItemOnce() throws Exception {
		serveAll();
		// Holds the loads back until the screen has turned, so both loads run.
		PausedExecutorService background = new PausedExecutorService();
		// From here on, AsyncTasks queue on this executor until runAll instead of running at once.
		ShadowPausedAsyncTask.overrideExecutor(background);
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		// Destroys and recreates the activity, so the second instance starts its own load while
		// the first is still queued.
		main.recreate();
		// Runs both queued loads; the counts below then show the second load added no duplicates.
		background.runAll();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[f1, n1, v2, v1]", ids((ListView) main.get().findViewById(R.id.newsListView)));
		assertEquals(3, count(News.class));
		assertEquals(1, count(Pdf.class));
	}

	@Test
	public void firstLoadReportsBadAnswerAndNoServer() throws Exception {
		// Text that is not JSON makes parsing fail, which is reported apart from a connection
		// failure.
		write("news.json", "pas du json");
		openMain();
		assertEquals("Erreur de chargement ! Réessayez ", toast());
		server.stop();
		openMain();
		assertEquals("Erreur de connexion ! vérifier votre connexion internet ", toast());
	}

	@Test
	public void laterStartReplacesStoredItemsWithServers() throws Exception {
		user("awa@mail.ci", "secret", "", "", "nonactive");
		serveAll();
		openMain();
		// Second round: the server now lists only n1 and a new flash item, f2.
		serve("news.json", news("n1", "10-12-2026 08:00:00", 0, 0, 1));
		serve("flash.json", flash("f2", "13-12-2026 07:30:00", 0, 0));
		MainActivity main = openMain();
		assertEquals("La mise à jour des informations a réussi.", toast());
		// The list still shows the four items of the first open, while the Info table holds only
		// the server's current two.
		assertEquals("[f1, n1, v2, v1]", ids((ListView) main.findViewById(R.id.newsListView)));
		// Sorted on the time column, newest first, so f2 comes before n1.
		List<Info> info = Model.getHelper(app).getDao(Info.class).queryBuilder().orderBy("time", false).query();
		assertEquals(2, info.size());
		assertEquals("f2", info.get(0).getIdInfo());
		assertEquals("n1", info.get(1).getIdInfo());
	}

	private String section(MainActivity main, int item) {
		// Clicks the item, runs the fragment transaction on the main looper, then reads the
		// newsListView of the fragment now shown.
		shadowOf(main).clickMenuItem(item);
		shadowOf(Looper.getMainLooper()).idle();
		return ids((ListView) main.findViewById(R.id.newsListView));
	}

	@Test
	public void menuShowsEachSection() throws Exception {
		serveAll();
		MainActivity main = openMain();
		// Articles lists the news items, alerts the flash item, videos the typeMedia 1 news, and
		// home all four.
		assertEquals("[n1, v2, v1]", section(main, R.id.menuArticles));
		assertEquals("[f1]", section(main, R.id.menuAlertes));
		assertEquals("[v2, v1]", section(main, R.id.menuVideos));
		assertEquals("[f1, n1, v2, v1]", section(main, R.id.menuAccueil));

		// The PDF and about sections have no newsListView, so each is checked through its own
		// views.
		shadowOf(main).clickMenuItem(R.id.menuPdf);
		shadowOf(Looper.getMainLooper()).idle();
		ListView pdfs = (ListView) main.findViewById(R.id.pdfListView);
		TextView head = pdfs.getAdapter().getView(0, null, pdfs).findViewById(R.id.headPdf);
		assertEquals("Edition du 1er décembre", head.getText().toString());

		shadowOf(main).clickMenuItem(R.id.menuAPropos);
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup frame = (ViewGroup) main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
		TextView about = (TextView) frame.getChildAt(0);
		assertEquals(main.getString(R.string.a_propos), about.getText().toString());

		shadowOf(main).clickMenuItem(R.id.menuRecherche);
		// Search starts an activity instead of changing the fragment.
		assertEquals(SearchActivity.class.getName(), started(main).getComponent().getClassName());
	}
}
