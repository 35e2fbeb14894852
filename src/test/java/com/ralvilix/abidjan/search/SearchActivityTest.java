/*
 * The helper fills the text field and both date fields, checks a radio button and presses search.
 * It returns the toast if one appeared, or else the ids in the result list. The first test serves
 * two articles and two alerts on different days and opens the main screen before searching. The
 * second drives both date pickers.
 */
package com.ralvilix.abidjan.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.ralvilix.abidjan.AppTest;
import com.ralvilix.abidjan.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Search of alerts or articles by text, by dates, or both. */
public class SearchActivityTest extends AppTest {

	static final String BOTH_DATES = "Veuillez remplir les deux dates SVP.";
	static final String END_AFTER_START = "Erreur ! la date de fin doit être supérieure à celle du début.";

	private SearchActivity search;

	private String search(String text, String start, String end, int radio) {
		((EditText) search.findViewById(R.id.edtSearch)).setText(text);
		((EditText) search.findViewById(R.id.edtStartDate)).setText(start);
		((EditText) search.findViewById(R.id.edtEndDate)).setText(end);
		((RadioButton) search.findViewById(radio)).setChecked(true);
		ShadowToast.reset();
		search.findViewById(R.id.btnSearch).performClick();
		// A toast means a refusal or no match; without one, the ids show what matched, in list
		// order.
		return toast() != null ? toast() : ids((ListView) search.findViewById(R.id.searchListView));
	}

	@Test
	public void findsByTextDatesOrBothAndExplainsRefusals() throws Exception {
		serve("news.json", news("n1", "05-12-2026 10:00:00", 0, 0, 0), news("n2", "07-12-2026 10:00:00", 0, 0, 0));
		serve("flash.json", flash("f1", "05-12-2026 08:00:00", 0, 0), flash("f2", "06-12-2026 08:00:00", 0, 0));
		openMain();
		search = open(SearchActivity.class, null);

		assertEquals("Veuillez remplir tout les champs SVP.", search("", "", "", R.id.radioArticles));
		// Both dates must be given or neither: one date alone is refused with or without text, and
		// so is a start after the end.
		assertEquals(BOTH_DATES, search("", "05-12-2026", "", R.id.radioArticles));
		assertEquals(BOTH_DATES, search("Titre", "", "05-12-2026", R.id.radioArticles));
		assertEquals(END_AFTER_START, search("", "06-12-2026", "05-12-2026", R.id.radioArticles));
		assertEquals(END_AFTER_START, search("Titre", "06-12-2026", "05-12-2026", R.id.radioArticles));

		assertEquals("[n1]", search("n1", "", "", R.id.radioArticles));
		// Text matches within items, so "Alerte" finds both alerts, with the later one first.
		assertEquals("[f2, f1]", search("Alerte", "", "", R.id.radioAlertes));
		// An equal start and end covers that whole day: the early alert of that day is found, and
		// the next day's alert is not.
		assertEquals("[f1]", search("", "05-12-2026", "05-12-2026", R.id.radioAlertes));
		assertEquals("[n2, n1]", search("", "05-12-2026", "07-12-2026", R.id.radioArticles));
		// Text and dates combine: both articles match the text, but only n2 falls in the range.
		assertEquals("[n2]", search("Titre", "06-12-2026", "07-12-2026", R.id.radioArticles));
		// The radio button picks which kind of item is searched, so an alert id finds no article.
		assertEquals("Aucun résultats trouvés pour votre recherche", search("f1", "", "", R.id.radioArticles));
	}

	/**
	 * Sets the date and confirms it, then idles the main looper so the listener's text reaches the
	 * field.
	 */
	private String pick(int button, int field, int year, int month, int day) {
		search.findViewById(button).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(year, month, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return ((EditText) search.findViewById(field)).getText().toString();
	}

	@Test
	public void datePickersFillTheFields() {
		search = open(SearchActivity.class, null);
		// DatePicker months count from zero, so month 2 shows as 03 and month 10 as 11.
		assertEquals("05-03-2026", pick(R.id.btnStartDate, R.id.edtStartDate, 2026, 2, 5));
		assertEquals("25-11-2026", pick(R.id.btnEndDate, R.id.edtEndDate, 2026, 10, 25));
	}
}
