/*
 * A logged-in user without a subscription opens the PDF list from the menu, and a row tap only
 * raises a toast. After subscribing and logging in again, the same row starts the reader with the
 * edition link. The reader then copies the served file into the cache and starts an ACTION_VIEW
 * intent for it with the PDF type.
 */
package com.ralvilix.abidjan.pdf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.ralvilix.abidjan.ApiUrl;
import com.ralvilix.abidjan.AppTest;
import com.ralvilix.abidjan.MainActivity;
import com.ralvilix.abidjan.R;
import com.ralvilix.abidjan.utils.FileCache;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** PDF editions, read by subscribers only. */
public class PdfTest extends AppTest {

	@Test
	public void pdfOpensInReaderOnlyForSubscriber() throws Exception {
		account("awa@mail.ci", "secret");
		logIn("awa@mail.ci", "secret");
		serve("pdf.json", pdf("e1", "Edition du 1er décembre"));
		write("pdf/e1.pdf", "%PDF-1.4 edition e1");
		MainActivity main = openMain();
		shadowOf(main).clickMenuItem(R.id.menuPdf);
		// Runs the main-thread work left by the menu click before the list is read.
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) main.findViewById(R.id.pdfListView);
		View row = list.getAdapter().getView(0, null, list);
		ShadowToast.reset();
		row.performClick();
		assertEquals("Cette publication est réservé aux abonnés. Pour vous abonner, envoyer ABO au +22501020304 ou +33601020304. Nous vous contacterons.", toast());
		assertNull(started(main));

		server.subscribe("awa@mail.ci", "01-12-2026", "31-12-2026");
		logIn("awa@mail.ci", "secret");
		// Clears the recorded activity starts, so started() after the next tap returns that tap's
		// intent.
		shadowOf(app).clearNextStartedActivities();
		row.performClick();
		Intent read = started(main);
		String link = ApiUrl.urlFile + "/pdf/e1.pdf";
		assertEquals(link, read.getStringExtra("linkPdf"));
		ActivityReadPdf reader = open(ActivityReadPdf.class, read);
		// The viewer intent comes only after the download, so the test polls for it.
		waitUntil(() -> shadowOf(reader).peekNextStartedActivity() != null);
		Intent view = started(reader);
		File file = new FileCache(app).getFile(link);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("application/pdf", view.getType());
		assertEquals(Uri.fromFile(file), view.getData());
		// The cached copy must equal the file under the data folder.
		assertArrayEquals(Files.readAllBytes(new File(data, "pdf/e1.pdf").toPath()), Files.readAllBytes(file.toPath()));
	}
}
