/*
 * Fills a list view with at most 50 Info rows, newest first by their stored time, read
 * synchronously from the database each time the view is created.
 */
package com.ralvilix.abidjan.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragment;
import com.ralvilix.abidjan.R;
import com.ralvilix.abidjan.db.Model;
import com.ralvilix.abidjan.news.Info;
import com.ralvilix.abidjan.news.News;
import com.ralvilix.abidjan.news.NewsAdapter;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class FragmentAcceuil extends SherlockFragment {

	Context mContext;

	ListView mListViewNews;

	NewsAdapter adapter;

	List<News> mListNews;

	List<Info> listInfo;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater
				.inflate(R.layout.fragment_list_news, container, false);

		mContext = getSherlockActivity();

		mListNews = new ArrayList<News>();

		mListViewNews = (ListView) view.findViewById(R.id.newsListView);
		// Runs only after mListViewNews is found, because loadInfo attaches its adapter to that
		// view.
		loadInfo();

		return view;
	}

	public void loadInfo() {

		try {

			// The descending sort on "time" combined with the limit keeps only the 50 most recent
			// rows; on SQLException the list view keeps whatever adapter it had, which is none on
			// first creation.
			listInfo = Model.getHelper(mContext).getDao(Info.class)
					.queryBuilder().limit(50L).orderBy("time", false).query();
			adapter = new NewsAdapter(mContext, listInfo);
			adapter.notifyDataSetChanged();

			mListViewNews.setAdapter(adapter);
		} catch (SQLException e) {

			e.printStackTrace();
		}
	}
}
