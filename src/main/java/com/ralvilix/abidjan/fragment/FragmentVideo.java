/*
 * Lists the Info rows whose typeMedia column equals 1, newest first, using the same layout and
 * NewsAdapter as the other news screens; the query runs on the main thread each time the view is
 * created.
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
import com.j256.ormlite.stmt.QueryBuilder;
import com.ralvilix.abidjan.R;
import com.ralvilix.abidjan.db.Model;
import com.ralvilix.abidjan.news.Info;
import com.ralvilix.abidjan.news.NewsAdapter;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class FragmentVideo extends SherlockFragment {
	ListView mListViewNews;

	Context mContext;

	List<Info> mListInfo;

	NewsAdapter adapter;

	Dao<Info, Integer> dao;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater
				.inflate(R.layout.fragment_list_news, container, false);

		mContext = getSherlockActivity();

		mListInfo = new ArrayList<Info>();

		mListViewNews = (ListView) view.findViewById(R.id.newsListView);
		// Needs mListViewNews set first, because loadVideo attaches the adapter to it.
		loadVideo();
		return view;
	}

	private void loadVideo() {
		try {

			dao = Model.getHelper(mContext).getDao(Info.class);

			QueryBuilder<Info, Integer> queryBuilder = dao.queryBuilder();

			// on appelle where() et on spécifie notre champs.

			queryBuilder.where().eq("typeMedia", 1).prepare();
			// Like the other lists, newest first by "time" (the "date" text is dd-MM-yyyy).
			queryBuilder.orderBy("time", false);

			// query() applies both the typeMedia filter and the sort held by the builder; with no
			// limit, every matching row is returned.
			List<Info> list = queryBuilder.query();
			adapter = new NewsAdapter(mContext, list);

			mListViewNews.setAdapter(adapter);
			
		} catch (SQLException e) {
			// Errors are only logged, and the list view is left without an adapter.
			e.printStackTrace();

		}
	}

}
