/*
 * Serves alert and article JSON plus pictures, opens the main screen and reads back what the list
 * rows, the detail screen and the video screen show. Each click leaves an intent that started()
 * returns and open() turns into the next screen, so every step builds on what the previous one
 * sent. The two helpers read a text view's string and the resource an image view's drawable came
 * from.
 */
package com.ralvilix.abidjan.news;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.ralvilix.abidjan.ApiUrl;
import com.ralvilix.abidjan.AppTest;
import com.ralvilix.abidjan.MainActivity;
import com.ralvilix.abidjan.R;
import com.ralvilix.abidjan.utils.FileCache;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

/** List rows, the detail screen of a free item, and the video. */
public class NewsItemTest extends AppTest {

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	static int icon(View parent, int id) {
		// Robolectric's drawable shadow records the resource id a drawable was created from, so
		// icons can be compared with R.drawable constants.
		return shadowOf(((ImageView) parent.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void rowsShowItemsAndTheirDownloadedPicture() throws Exception {
		serve("news.json", news("n1", "10-12-2026 08:00:00", 0, 0, 1));
		serve("flash.json", flash("f1", "12-12-2026 07:30:00", 0, 0));
		picture("f1");
		picture("n1");
		MainActivity main = openMain();

		// Row 0 is the alert, and an alert row hides the title view and puts its text in the
		// description field.
		View alert = row(main, 0);
		assertEquals(View.GONE, alert.findViewById(R.id.TitreArticle).getVisibility());
		assertEquals("Alerte f1", text(alert, R.id.DescriptionArticle));
		assertEquals("12-12-2026 07:30:00", text(alert, R.id.dateArticle));
		assertEquals("Sport", text(alert, R.id.categoryArticle));
		assertEquals("CÔTE D'IVOIRE - ", text(alert, R.id.porteeArticle));
		assertEquals(R.drawable.ic_cote_d_ivoire, icon(alert, R.id.imgViewPortee));

		// This article's last number is 1, and it shows the international scope with the globe
		// icon, where the alert, with zeros, shows the national one.
		View article = row(main, 1);
		assertEquals("Titre n1", text(article, R.id.TitreArticle));
		assertEquals("Chapo n1", text(article, R.id.DescriptionArticle));
		assertEquals("INTERNATIONAL - ", text(article, R.id.porteeArticle));
		assertEquals(R.drawable.ic_globe, icon(article, R.id.imgViewPortee));
		// The cache is keyed by the full picture URL, so this proves the row saved the served
		// picture byte for byte.
		File cached = new FileCache(app).getFile(ApiUrl.urlFile + "/img/n1.png");
		assertArrayEquals(Files.readAllBytes(Paths.get(PICTURE)), Files.readAllBytes(cached.toPath()));

		// A free item without video: its detail opens, and its picture starts nothing.
		article.performClick();
		DetailNewsActivity detail = open(DetailNewsActivity.class, started(main));
		assertEquals("Titre n1", text(detail.getWindow().getDecorView(), R.id.titreArticle));
		detail.findViewById(R.id.imgArticle).performClick();
		// Null here means the picture tap started no activity.
		assertNull(started(detail));
	}

	@Test
	public void freeVideoItemOpensDetailThenVideo() throws Exception {
		serve("news.json", news("v1", "10-12-2026 08:00:00", 1, 0, 0));
		picture("v1");
		MainActivity main = openMain();
		row(main, 0).performClick();
		DetailNewsActivity detail = open(DetailNewsActivity.class, started(main));
		View screen = detail.getWindow().getDecorView();
		assertEquals("Titre v1", text(screen, R.id.titreArticle));
		assertEquals("Corps v1", text(screen, R.id.corpsArticle));
		assertEquals("10-12-2026 08:00:00", text(screen, R.id.dateArticle));
		assertEquals("Redaction", text(screen, R.id.editeurArticle));
		assertEquals("Politique", text(screen, R.id.categoryDetailArticle));
		assertEquals("CÔTE D'IVOIRE - ", text(screen, R.id.porteeDetailArticle));
		assertNotNull(((ImageView) detail.findViewById(R.id.imgArticle)).getDrawable());

		// Both the menu item and the picture tap must carry this link.
		String link = ApiUrl.urlFile + "/video/v1.mp4";
		shadowOf(detail).clickMenuItem(R.id.playVideo);
		assertEquals(link, started(detail).getStringExtra("linkVideo"));
		detail.findViewById(R.id.imgArticle).performClick();
		Intent play = started(detail);
		assertEquals(VideoActivity.class.getName(), play.getComponent().getClassName());
		VideoView view = (VideoView) open(VideoActivity.class, play).findViewById(R.id.videoView);
		// Polled rather than read once, as the URI may not yet be set just after the activity is
		// created.
		waitUntil(() -> link.equals(shadowOf(view).getVideoURIString()));
	}
}
