/*
 * Refreshes the local database from three JSON endpoints and then rebuilds the news list.
 * doInBackground fetches news, then PDFs, then flashes, and each load replaces all rows of its own
 * table. Errors are not thrown; they overwrite the shared STATE field, so the last failing load
 * decides the result. onPostExecute, on the UI thread, either reports that error or rebuilds the
 * Info table from News and Flash through addData and binds its 50 newest rows to the ListView. The
 * progress dialog opened in onPreExecute is closed in every branch.
 */
package com.ralvilix.abidjan.news;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.ListView;
import android.widget.Toast;

import com.ralvilix.abidjan.ApiUrl;
import com.ralvilix.abidjan.db.Model;
import com.ralvilix.abidjan.db.Users;
import com.ralvilix.abidjan.pdf.Pdf;
import com.ralvilix.abidjan.utils.JSONParser;

import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadData extends AsyncTask<String, String, String>{

	JSONParser jsonParser = new JSONParser();

	/**
	 * media and linkVideo act as scratch fields reused for each parsed item, and each iteration
	 * sets both before they are read.
	 */
	private String media;
	String urlLoadNews = ApiUrl.urlNews;
	String urlLoadFlash = ApiUrl.urlFlash;
	String urlLoadPdf = ApiUrl.urlPdf;
	String urlFile = ApiUrl.urlFile;
	/**
	 * Stays "good" only when all three loads succeed; otherwise it holds "bad_loading" or
	 * "bad_connection", whichever was set last.
	 */
	String STATE = "good";
	ProgressDialog pDialog ;
	Context mContext;
	List<News> listNews;
	private String linkVideo;
	List<Flash> listFlash;
	/**
	 * One empty parameter list is shared by the three GET requests.
	 */
	List<NameValuePair> params;
	List<Info> listInfo;
	List<Users> listUsers;
	NewsAdapter adapter;
	ListView mListViewNews;

	public LoadData(Context context,NewsAdapter adapter,ListView listViewNews){
		this.mContext = context;
		this.adapter = adapter;
		this.mListViewNews = listViewNews;
	}



	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		pDialog = new ProgressDialog(mContext);
		pDialog.setMessage("Chargement en cours patienter SVP...");
		pDialog.setIndeterminate(false);
		// Because the dialog cannot be cancelled, it stays up until onPostExecute dismisses it.
		pDialog.setCancelable(false);
		pDialog.show();
	}

	@Override
	protected String doInBackground(String... arg0) {

		// The loads run in sequence and a failure in one does not stop the next; for example, a
		// JSON error in news followed by a network failure on flashes ends as "bad_connection".
		params = new ArrayList<NameValuePair>();
		loadNews();
		loadPdf();
		loadFlash();

		return STATE;
	}

	@Override
	protected void onPostExecute(String result) {


		// On either error the Info table and the list are left as they were; only a Toast is
		// shown.
		if(result.equals("bad_connection")){
			msgbox("Erreur de connexion ! vérifier votre connexion internet ");
		}else if(result.equals("bad_loading")){
			msgbox("Erreur de chargement ! Réessayez ");
		}else{
			try {
				listInfo = Model.getHelper(mContext).getDao(Info.class).queryForAll();
				if(listInfo.size()>0){
					// All Info rows are deleted first so addData can copy News and Flash without
					// producing duplicates.
					Model.getHelper(mContext).getDao(Info.class).delete(listInfo);
				}
				this.addData();
				listInfo = Model.getHelper(mContext).getDao(Info.class).queryBuilder().limit(50L).orderBy("time", false).query();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			// A new adapter replaces the one given to the constructor, so the list shows the
			// freshly rebuilt rows.
			adapter = new NewsAdapter(mContext, listInfo);
			mListViewNews.setAdapter(adapter);
			adapter.notifyDataSetChanged();	          
			msgbox("Le chargement des informations a réussi.");
		}
		pDialog.dismiss();
	}


	public void loadNews(){

		JSONObject json;
		JSONArray listNewsArray;
		try {

			json = jsonParser.makeHttpRequest(this.urlLoadNews,"GET", params);
			// A response without a "listNews" array throws JSONException before anything is
			// deleted.
			listNewsArray = json.getJSONArray("listNews");
			listNews = Model.getHelper(mContext).getDao(News.class).queryForAll();
			if(listNews.size()>0){
				// Old rows are removed once the array is read, so a failure partway through the
				// loop leaves only the items inserted so far.
				Model.getHelper(mContext).getDao(News.class).delete(listNews);
			}

			for(int i = 0; i < listNewsArray.length(); i++){

				JSONObject info = listNewsArray.getJSONObject(i);

				String id = info.getString("id");
				String title = info.getString("title");
				String lead  = info.getString("lead");
				String corps = info.getString("content");
				String date = info.getString("date");
				// Relative media paths from the server are made absolute by prefixing urlFile.
				String media = urlFile + info.getString("media");
				String category = info.getString("category");
				int portee = info.getInt("portee");
				int prix = info.getInt("prix");
				int typeMedia = info.getInt("typeMedia");
				// typeMedia 0 stores a null video link; any other value reads "linkVideo" and
				// prefixes urlFile in the same way.
				if(typeMedia == 0){
					this.linkVideo = null;
				} 
				else{
					this.linkVideo = urlFile + info.getString("linkVideo");
				}
				String editeurs = info.getString("editeurs");

				News news = new News(id, title,lead,corps,media,date,category,portee,editeurs,linkVideo,typeMedia,prix);
				Model.getHelper(mContext).getDao(News.class).create(news);

			}

		}
		catch (JSONException e) {
			STATE = "bad_loading";
		}
		catch (Exception e) {
			STATE = "bad_connection";
		}
	}


	public void loadFlash(){

		JSONObject json;
		JSONArray listFlashArray;
		try {

			json = jsonParser.makeHttpRequest(this.urlLoadFlash,"GET", params);
			listFlashArray = json.getJSONArray("listFlash");
			listFlash = Model.getHelper(mContext).getDao(Flash.class).queryForAll();
			if(listFlash.size()>0){
				Model.getHelper(mContext).getDao(Flash.class).delete(listFlash);
			}

			for(int i = 0; i < listFlashArray.length(); i++){

				JSONObject info = listFlashArray.getJSONObject(i);

				String id = info.getString("id");
				String content  = info.getString("content");
				// Flash items take their date from the "created" key, not "date".
				String date = info.getString("created");
				String category = info.getString("category");
				this.media = urlFile + info.getString("media");
				int typeMedia = info.getInt("typeMedia");
				if(typeMedia == 0){
					this.linkVideo = null;
				} 
				else{
					this.linkVideo = urlFile + info.getString("linkVideo");
				}
				String editeurs = info.getString("editeurs");
				int portee = info.getInt("portee");
				int prix = info.getInt("prix");

				Flash flash = new Flash(id, content,media,date,category,portee,editeurs,linkVideo,typeMedia,prix);
				Model.getHelper(mContext).getDao(Flash.class).create(flash);
			}

		}
		catch (JSONException e) {
			STATE = "bad_loading";
		}
		catch (Exception e) {
			STATE = "bad_connection";
		}

	}

	public void loadPdf(){

		JSONObject json;
		JSONArray listPdfArray;
		try {

			json = jsonParser.makeHttpRequest(this.urlLoadPdf,"GET", params);
			listPdfArray = json.getJSONArray("listPdf");
			List<Pdf> listPdf = Model.getHelper(mContext).getDao(Pdf.class).queryForAll();
			if(listPdf.size()>0){
				Model.getHelper(mContext).getDao(Pdf.class).delete(listPdf);
			}

			for(int i = 0; i < listPdfArray.length(); i++){

				JSONObject info = listPdfArray.getJSONObject(i);
				String id = info.getString("id");
				String head  = info.getString("head");
				// The PDF link is made absolute with urlFile, like media and video links.
				String linkPdf = urlFile + info.getString("linkPdf");
				String created = info.getString("created");
				Pdf pdf = new Pdf(id, head,linkPdf,created);
				Model.getHelper(mContext).getDao(Pdf.class).create(pdf);
			}

		}
		catch (JSONException e) {
			STATE = "bad_loading";
		}
		catch (Exception e) {
			STATE = "bad_connection";
		}

	}

	public void msgbox(String msg){
		Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
	}

	/**
	 * Does the same rebuild as the success branch of onPostExecute, but without the limit of 50
	 * and without any network access; because it sets the adapter on the ListView, it must run on
	 * the UI thread.
	 */
	public void loadInfo(){

		try {
			listNews = Model.getHelper(mContext).getDao(News.class).queryForAll();
			listFlash = Model.getHelper(mContext).getDao(Flash.class).queryForAll();
			listInfo = Model.getHelper(mContext).getDao(Info.class).queryForAll();

			if(listInfo.size()>0){
				Model.getHelper(mContext).getDao(Info.class).delete(listInfo);
			}

			this.addData();
			listInfo = Model.getHelper(mContext).getDao(Info.class).queryBuilder().orderBy("time", false).query();
			adapter = new NewsAdapter(mContext, listInfo);
			mListViewNews.setAdapter(adapter);
			adapter.notifyDataSetChanged();

		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	/**
	 * The text must match dd-MM-yyyy HH:mm:ss in the default time zone; text without the time part
	 * throws ParseException, and the method then returns 0.
	 */
	public Long parseDate(String date){

		Long time = 0L;
		try {
			SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss",Locale.FRENCH);
			Date dateTime = dateFormat.parse(date);
			time = dateTime.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return time;


	}
	/**
	 * Copies every News row into Info with table "news" and every Flash row with table "flash",
	 * computing time from each row's date text.
	 */
	public void addData(){
		try {
			listNews = Model.getHelper(mContext).getDao(News.class).queryForAll();
			listFlash = Model.getHelper(mContext).getDao(Flash.class).queryForAll();
			for(int i=0;i<listNews.size();i++){

				Long time = parseDate(listNews.get(i).getDate());
				String table = "news";
				Info info = new Info(listNews.get(i).getId(), listNews.get(i).getIdNews(), listNews.get(i).getTitle(), listNews.get(i).getLead(), listNews.get(i).getCorps(), listNews.get(i).getMedia(), listNews.get(i).getDate(), listNews.get(i).getCategory(), listNews.get(i).getPortee(), listNews.get(i).getEditeurs(), listNews.get(i).getTypeMedia(), listNews.get(i).getLinkVideo(), table, listNews.get(i).getPrix(), time);
				Model.getHelper(mContext).getDao(Info.class).create(info);
			}
			for(int j=0;j<listFlash.size();j++){
				Long time = parseDate(listFlash.get(j).getDate());
				String table = "flash";
				// A flash item has no title, so title is null and its content fills both lead and
				// content, which lets a text search on either column find it.
				Info info = new Info(listFlash.get(j).getId(), listFlash.get(j).getIdFlash(), null, listFlash.get(j).getContent(), listFlash.get(j).getContent(), listFlash.get(j).getMedia(), listFlash.get(j).getDate(), listFlash.get(j).getCategory(), listFlash.get(j).getPortee(), listFlash.get(j).getEditeurs(), listFlash.get(j).getTypeMedia(), listFlash.get(j).getLinkVideo(), table, listFlash.get(j).getPrix(), time);
				Model.getHelper(mContext).getDao(Info.class).create(info);
			}

		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
