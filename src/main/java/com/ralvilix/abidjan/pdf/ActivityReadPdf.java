/*
 * Reads the "linkPdf" extra and downloads that file on a background thread while a non-cancelable
 * progress dialog blocks the screen. It then starts whatever app handles ACTION_VIEW for
 * application/pdf on the saved file. Either failure ends in a toast: a null file from a failed
 * download, or no app able to open the file. Without the extra nothing is downloaded and the
 * activity stays empty.
 */
package com.ralvilix.abidjan.pdf;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.ralvilix.abidjan.R;
import com.ralvilix.abidjan.utils.FileCache;

import java.io.File;
import java.io.IOException;

/**
 * Downloads the PDF edition given by the extra "linkPdf" into FileCache, then hands it to the
 * device's PDF reader.
 */
public class ActivityReadPdf extends SherlockActivity {

	/**
	 * These fields are shared with DownloadPdf, which reads linkPdf on its background thread and
	 * sets pDialog on the main thread.
	 */
	Context mContext;
	ProgressDialog pDialog;
	String linkPdf;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;

		ActionBar bar = getSupportActionBar();
		bar.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_action_bar_color));

		linkPdf = getIntent().getStringExtra("linkPdf");
		if (linkPdf != null) {
			new DownloadPdf().execute();
		}
	}

	public class DownloadPdf extends AsyncTask<Void, Void, File> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(mContext);
			pDialog.setMessage("Chargement en cours ! Veuillez patienter...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected File doInBackground(Void... params) {
			try {
				// Any IOException becomes a null result, which onPostExecute reports as a
				// connection error after closing the dialog.
				return new FileCache(mContext).download(linkPdf);
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(File file) {
			pDialog.dismiss();
			if (file == null) {
				Toast.makeText(mContext, "Erreur de connexion ! vérifier votre connexion internet ", Toast.LENGTH_LONG).show();
				return;
			}
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(file), "application/pdf");
			// startActivity throws ActivityNotFoundException when no installed app accepts this
			// type; it is caught so the screen shows a toast instead of crashing.
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(mContext, "Aucune application pour lire les PDF", Toast.LENGTH_LONG).show();
			}
		}
	}
}
