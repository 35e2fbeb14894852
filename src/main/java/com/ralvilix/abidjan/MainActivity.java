/*
 * Sets the layout and the action-bar background, then fills R.id.content_frame only on a fresh
 * start. After that, showFragment is the single path that changes the frame, driven by the menu
 * ids matched in onOptionsItemSelected. Each menu click builds a new fragment instance, so a
 * section's state is not kept when another section is shown. Every swap replaces the frame's
 * content without adding to the back stack, so Back does not step through earlier sections.
 */
package com.ralvilix.abidjan;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.ralvilix.abidjan.fragment.FragmentAPropos;
import com.ralvilix.abidjan.fragment.FragmentAcceuil;
import com.ralvilix.abidjan.fragment.FragmentAlerte;
import com.ralvilix.abidjan.fragment.FragmentArticle;
import com.ralvilix.abidjan.fragment.FragmentListNews;
import com.ralvilix.abidjan.fragment.FragmentPdf;
import com.ralvilix.abidjan.fragment.FragmentVideo;
import com.ralvilix.abidjan.search.SearchActivity;

/**
 * Main screen: one fragment container, opened on FragmentListNews; the action bar's menu puts
 * each section in it or opens the search.
 */
public class MainActivity extends SherlockFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		ActionBar bar = getSupportActionBar();
		bar.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_action_bar_color));

		// After a configuration change the fragment manager restores the shown fragment itself.
		if (savedInstanceState == null) {
			showFragment(new FragmentListNews());
		}
	}

	/**
	 * Replace removes the fragment the frame holds before adding this one. commit() runs later on
	 * the main thread and throws IllegalStateException if it is called after the activity has
	 * saved its state.
	 */
	public void showFragment(Fragment fragment) {
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflates R.menu.main, whose item ids are the ones matched in onOptionsItemSelected.
		getSupportMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// A matched id returns true to mark the click handled; any other id goes to the superclass
		// and its result is returned.
		int id = item.getItemId();
		if (id == R.id.menuAccueil) {
			showFragment(new FragmentAcceuil());
		} else if (id == R.id.menuArticles) {
			showFragment(new FragmentArticle());
		} else if (id == R.id.menuAlertes) {
			showFragment(new FragmentAlerte());
		} else if (id == R.id.menuVideos) {
			showFragment(new FragmentVideo());
		} else if (id == R.id.menuPdf) {
			showFragment(new FragmentPdf());
		} else if (id == R.id.menuAPropos) {
			showFragment(new FragmentAPropos());
		} else if (id == R.id.menuRecherche) {
			startActivity(new Intent(this, SearchActivity.class));
		} else {
			return super.onOptionsItemSelected(item);
		}
		return true;
	}
}
