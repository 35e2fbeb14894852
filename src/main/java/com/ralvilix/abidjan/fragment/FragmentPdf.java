/*
 * Shows up to 50 Pdf rows in a list view through PdfAdapter, read from the database each time the
 * view is created, in whatever order the database returns them since no sort is applied.
 */
package com.ralvilix.abidjan.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragment;
import com.j256.ormlite.dao.Dao;
import com.ralvilix.abidjan.R;
import com.ralvilix.abidjan.db.Model;
import com.ralvilix.abidjan.pdf.Pdf;
import com.ralvilix.abidjan.pdf.PdfAdapter;

import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FragmentPdf extends SherlockFragment {

	Context mContext;

	ListView mListViewPdf;

	PdfAdapter adapter;

	List<Pdf> mListPdf;

	Dao<Pdf, Integer> dao;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_list_pdf, container,
				false);

		mContext = getSherlockActivity();

		mListPdf = new ArrayList<Pdf>();

		mListViewPdf = (ListView) view.findViewById(R.id.pdfListView);
		// Called only after mListViewPdf is found, because loadPdf attaches the adapter to it.
		loadPdf();

		return view;
	}

	/**
	 * Turns day-month-year hours:minutes:seconds text into epoch milliseconds in the default time
	 * zone, returning 0 when the text does not match.
	 */
	public Long parseDate(String date) {
		Long time = 0L;
		try {

			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
					"dd-MM-yyyy HH:mm:ss", Locale.FRENCH);
			Date d = simpleDateFormat.parse(date);
			time = d.getTime();
		} catch (ParseException e) {

			e.printStackTrace();
		}
		return time;
	}

	public void loadPdf() {

		try {

			dao = Model.getHelper(mContext).getDao(Pdf.class);
			mListPdf = dao.queryBuilder().limit(50L).query();
			adapter = new PdfAdapter(mContext, mListPdf);

			mListViewPdf.setAdapter(adapter);

		} catch (SQLException e) {
			// Errors are only logged; the list view then has no adapter and shows nothing.
			e.printStackTrace();
		}
	}
}
