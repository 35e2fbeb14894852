/*
 * Main news list: at creation, countRows reads every Users, News and Flash row, and the News and
 * Flash counts decide between a first fill with LoadData and a RefreshData request. Otherwise the
 * 50 newest Info rows are shown. addData copies the News and Flash rows into Info rows tagged
 * "news" or "flash", the table every list reads, and onResume reloads the list each time the
 * fragment returns.
 */
package com.ralvilix.abidjan.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragment;
import com.ralvilix.abidjan.R;
import com.ralvilix.abidjan.db.Model;
import com.ralvilix.abidjan.db.Users;
import com.ralvilix.abidjan.news.Flash;
import com.ralvilix.abidjan.news.Info;
import com.ralvilix.abidjan.news.LoadData;
import com.ralvilix.abidjan.news.News;
import com.ralvilix.abidjan.news.NewsAdapter;
import com.ralvilix.abidjan.news.RefreshData;

import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FragmentListNews extends SherlockFragment {

	Fragment mAcceuilListFragment = new FragmentAcceuil();

	Context mContext;

	public ListView mListViewNews;

	public NewsAdapter adapter;

	List<News> mListNews;

	List<Info> listInfo;

	List<News> listNews;

	List<Flash> listFlash;

	List<Users> listUsers;

	int numRowsUsers;

	int numRowsNews;

	int numRowsFlash;

	ProgressDialog pDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater
				.inflate(R.layout.fragment_list_news, container, false);

		mContext = getSherlockActivity();

		mListNews = new ArrayList<News>();

		mListViewNews = (ListView) view.findViewById(R.id.newsListView);
		// Must run before the branch below, which reads numRowsNews and numRowsFlash.
		countRows();

		/**
		* S'il n'y a pas encore de données
		* dans les tables, appliquer LoadData
		* qui va se charger de remplir les articles.
		**/
		if (numRowsNews == 0 && numRowsFlash == 0) {
			// First-run path: LoadData gets the context, the adapter field and the list view, and
			// loadInfo is not called here.
			new LoadData(mContext, adapter, mListViewNews).execute();

		} else {
			// A null savedInstanceState means a fresh creation, so RefreshData starts only then;
			// after recreation from saved state the stored rows are simply shown again.
			if (savedInstanceState == null) {
				new RefreshData(mContext).execute();
				loadInfo();
			} else {
				loadInfo();
			}
		}

		return view;
	}
	
	public void refreshList() {

		loadInfo();
		adapter.notifyDataSetChanged();

	}

	/**
	* On recharge l'interface utilisateur en y 
	* mettant les items de la table Info.
	**/
	public void loadInfo() {

		try {

			// Same query as the home list: the 50 newest Info rows by time.
			listInfo = Model.getHelper(mContext).getDao(Info.class)
					.queryBuilder().limit(50L).orderBy("time", false).query();
			adapter = new NewsAdapter(mContext, listInfo);
 
			mListViewNews.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		} catch (SQLException e) {

			e.printStackTrace();
		}
	}

	public void addData() {

		try {

			// Reads listNews and listFlash as countRows filled them, so it must run after
			// countRows; a SQLException ends both loops, and rows already created stay stored.
			for (int i = 0; i < listNews.size(); i++) {
				String table = "news";
				// time holds the parsed date in milliseconds so the lists can sort on it, while
				// the original date text is stored as well.
				Long time = parseDate(listNews.get(i).getDate());
				Info info = new Info(listNews.get(i).getId(), listNews.get(i)
						.getIdNews(), listNews.get(i).getTitle(),
						listNews.get(i).getLead(), listNews.get(i).getCorps(),
						listNews.get(i).getMedia(), listNews.get(i).getDate(),
						listNews.get(i).getCategory(), listNews.get(i)
								.getPortee(), listNews.get(i).getEditeurs(),
						listNews.get(i).getTypeMedia(), listNews.get(i)
								.getLinkVideo(), table, listNews.get(i)
								.getPrix(), time);

				Model.getHelper(mContext).getDao(Info.class).create(info);
			}

			for (int j = 0; j < listFlash.size(); j++) {
				String table = "flash";
				Long time = parseDate(listFlash.get(j).getDate());
				// Flash rows have no title, so null goes there, and their content fills both the
				// lead and the corps arguments.
				Info info = new Info(listFlash.get(j).getId(), listFlash.get(j)
						.getIdFlash(), null, listFlash.get(j).getContent(),
						listFlash.get(j).getContent(), listFlash.get(j)
								.getMedia(), listFlash.get(j).getDate(),
						listFlash.get(j).getCategory(), listFlash.get(j)
								.getPortee(), listFlash.get(j).getEditeurs(),
						listFlash.get(j).getTypeMedia(), listFlash.get(j)
								.getLinkVideo(), table, listFlash.get(j)
								.getPrix(), time);

				Model.getHelper(mContext).getDao(Info.class).create(info);
			}
		} catch (SQLException s) {

			s.printStackTrace();
		}

	}

	/**
	 * Parses day-month-year hours:minutes:seconds text in the default time zone into epoch
	 * milliseconds; text that does not match yields 0, so such rows sort last in the descending
	 * time order.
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

	/**
	* La méthode qui se charge de retourner les
	* objets dans les tables de la BD.
	**/
	public void countRows() {

		try {

			// If any query throws, the exception is swallowed and the counts keep their earlier
			// values, 0 on first creation, so onCreateView then takes the LoadData path.
			listUsers = new ArrayList<Users>();
			listNews = new ArrayList<News>();
			listFlash = new ArrayList<Flash>();

			listUsers = Users.getHelper(mContext).getDao(Users.class)
					.queryForAll();
			listNews = News.getHelper(mContext).getDao(News.class)
					.queryForAll();
			listFlash = Flash.getHelper(mContext).getDao(Flash.class)
					.queryForAll();

			numRowsUsers = listUsers.size();
			numRowsNews = listNews.size();
			numRowsFlash = listFlash.size();

		} catch (SQLException e) {

		}
	}
	@Override
	public void onResume() {
		
		super.onResume();
		// Reloads from the database each time the fragment resumes, so rows stored while it was
		// paused appear.
		loadInfo();
		adapter.notifyDataSetChanged();
	}
}
