/*
 * Shows one article whose fields arrive as Intent extras: HTML-formatted title, publisher and
 * body, plain date and category, a scope label with its icon, and an image read through FileCache
 * under the "path" extra. typeMedia and linkVideo are kept in fields because two later entry
 * points use them: the image click listener and the options menu can both start VideoActivity with
 * the same link. onCreateOptionsMenu reads typeMedia, so it depends on onCreate having stored it
 * from the extras.
 */
package com.ralvilix.abidjan.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.ralvilix.abidjan.R;
import com.ralvilix.abidjan.utils.FileCache;
import com.ralvilix.abidjan.utils.ImageLoader;

import java.io.File;

public class DetailNewsActivity extends SherlockActivity {


	TextView txtTitre,txtCorps,txtDate,txtEditeur,txtPortee,txtCategory;
	ImageView imgArticle,imgPortee;
	ImageLoader imageLoader;
	Bundle extra;
	FileCache fileCache;
	/**
	 * A value of 1 turns on video playback; it stays 0 when the Intent has no extras, so the image
	 * click does nothing and no menu is added.
	 */
	int typeMedia;
	String linkVideo;
	Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_news);

		// The click listener below needs this reference, because inside the anonymous class `this`
		// means the listener, not the Activity.
		mContext = this;

		final ActionBar bar = getSupportActionBar();
		bar.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_action_bar_color));

		txtTitre = (TextView)findViewById(R.id.titreArticle);
		txtCorps = (TextView)findViewById(R.id.corpsArticle);
		txtDate = (TextView)findViewById(R.id.dateArticle);
		txtEditeur = (TextView)findViewById(R.id.editeurArticle);
		txtPortee = (TextView)findViewById(R.id.porteeDetailArticle);
		txtCategory = (TextView)findViewById(R.id.categoryDetailArticle);

		imgArticle = (ImageView)findViewById(R.id.imgArticle);
		imgPortee = (ImageView)findViewById(R.id.imgViewDetailPortee);

		imageLoader = new ImageLoader(mContext);
		fileCache = new FileCache(mContext);

		// Without extras the views keep their layout defaults and only the action bar setup and
		// click listener below run.
		if(getIntent().getExtras() != null){

			String titre = getIntent().getExtras().getString("titre");
			String texte = getIntent().getExtras().getString("texte");
			String date = getIntent().getExtras().getString("date");
			String editeur = getIntent().getExtras().getString("editeur");
			String url = getIntent().getExtras().getString("path");
			// getInt returns 0 when the key is absent, which falls to the else branch below.
			int portee = getIntent().getExtras().getInt("portee");
			typeMedia = getIntent().getExtras().getInt("typeMedia");
			String category = getIntent().getExtras().getString("category");
			linkVideo = getIntent().getExtras().getString("linkVideo");

			// The image is looked up in the local cache by the "path" extra, not downloaded here.
			File imgFile = fileCache.getFile(url);

			// Only 1 selects the international label and globe icon; every other value, 0
			// included, shows the Côte d'Ivoire pair.
			if(portee == 1){
				txtPortee.setText("INTERNATIONAL - ");
				imgPortee.setImageResource(R.drawable.ic_globe);
			}
			else{
				txtPortee.setText("CÔTE D'IVOIRE - ");
				imgPortee.setImageResource(R.drawable.ic_cote_d_ivoire);
			}

			imgArticle.setImageBitmap(imageLoader.decodeFile(imgFile));

			// A null title hides the view instead of leaving an empty line; the publisher below is
			// handled the same way.
			if(titre == null){
				txtTitre.setVisibility(View.GONE);
			}
			else{
				txtTitre.setVisibility(View.VISIBLE);
				txtTitre.setText(Html.fromHtml(titre));
			}

			if(editeur == null){
				txtEditeur.setVisibility(View.GONE);
			}
			else{
				txtEditeur.setVisibility(View.VISIBLE);
				txtEditeur.setText(Html.fromHtml(editeur));
			}
			// The body is parsed as HTML, while date and category are shown as plain text.
			txtCorps.setText(Html.fromHtml(texte));
			txtDate.setText(date);
			txtCategory.setText(category);


		}

		ActionBar actionbar = getSupportActionBar();
		// The up arrow sends android.R.id.home, which onOptionsItemSelected turns into
		// onBackPressed.
		actionbar.setDisplayHomeAsUpEnabled(true);
		actionbar.setDisplayShowTitleEnabled(true);

		imgArticle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only video articles react to a tap on the image.
				if(typeMedia == 1){
					final Intent intent = new Intent(mContext, VideoActivity.class);
					intent.putExtra("linkVideo", linkVideo);
					startActivity(intent);
				}
			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// The playVideo item can only be chosen when this menu was inflated, so it exists for
		// video articles alone.
		if(typeMedia == 1){
			getSupportMenuInflater().inflate(R.menu.detail_news, menu);
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home)
			onBackPressed();
		else if(item.getItemId() == R.id.playVideo){
			final Intent intent = new Intent(mContext, VideoActivity.class);
			intent.putExtra("linkVideo", linkVideo);
			startActivity(intent);
		}
		// Both handled items still fall through to the superclass, whose return value is passed
		// back.
		return super.onOptionsItemSelected(item);
	}

}
