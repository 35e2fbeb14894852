/*
 * Background task that refreshes the local database from the server and rebuilds the combined Info
 * feed. doInBackground runs loadFlash, loadNews and loadPdf in that order. Each fetches a JSON
 * array, deletes its table's stored rows and inserts the new ones. checkUsers then
 * re-authenticates the stored user and updates the subscription dates and status. The shared STATE
 * field carries the result to onPostExecute, which either shows an error toast or clears the Info
 * table and refills it from the News and Flash tables through addData, with a progress dialog
 * shown in between.
 */
package com.ralvilix.abidjan.news;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.ralvilix.abidjan.ApiUrl;
import com.ralvilix.abidjan.db.Model;
import com.ralvilix.abidjan.db.Users;
import com.ralvilix.abidjan.notification.ReminderManager;
import com.ralvilix.abidjan.pdf.Pdf;
import com.ralvilix.abidjan.utils.JSONParser;

import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RefreshData extends AsyncTask<String, String, String>{
	
	Context mContext;
	List<News> listNews;
	List<Flash> listFlash;
	List<Pdf> listPdf;
	List<Users> listUsers;
	List<Info> listInfo;
	/**
	 * Shared by every request. doInBackground resets it to empty for the three loads, and
	 * checkUsers replaces it with the login and password before the authentication call.
	 */
	List<NameValuePair> params ;	
	ProgressDialog pDialog;
	String title = "Le Nouveau Courrier";
	String body  = "Votre abonnement nouveau courrier a expiré "
	+"veuillez nous contacter au +22500000000 ou au +33600000000 pour le renouvellement. "
	+ "Merci de votre fidélité.";
	
	JSONParser jsonParser = new JSONParser();
	String urlLoadNews =ApiUrl.urlNews;	
	String urlLoadFlash=ApiUrl.urlFlash;
	String urlLoadPdf=ApiUrl.urlPdf;
	/**
	 * Prefix prepended to the relative media, video and PDF paths the server returns.
	 */
	String urlFile=ApiUrl.urlFile;
	/**
	 * Fields rather than locals, but each loop iteration assigns linkVideo before using it, so no
	 * value carries from one item to the next.
	 */
	private String media;
	private String linkVideo;
	String urlLogin=ApiUrl.urlAuthentic;
	
	/**
	 * Starts as "good" and only the three load methods change it. The last failing load decides
	 * the result: a JSON error in loadFlash followed by a request error in loadPdf returns
	 * "bad_connection".
	 */
	String STATE="good";
	

	
	public RefreshData(Context context) {

		this.mContext=context;
	}

	protected void onPreExecute() {
		super.onPreExecute();
		
		pDialog = new ProgressDialog(mContext);
		pDialog.setMessage("Chargement en cours patienter SVP...");
		pDialog.setIndeterminate(false);
		// The dialog cannot be dismissed by the user; onPostExecute dismisses it on both the
		// normal and the SQLException path.
		pDialog.setCancelable(false);
		pDialog.show();
	}
	@Override
	protected String doInBackground(String... urls) {
		
		// An empty parameter list, so the three load requests send no parameters.
		params = new ArrayList<NameValuePair>();
		loadFlash();
		loadNews();
		loadPdf();
		// Runs even after a failed load, and its outcome never changes the returned STATE.
		checkUsers();	
		return STATE;
	}

	protected void onPostExecute(String result) {
		try {
			 if(result.equals("bad_connection")){
				msgbox("Erreur de connexion ! vérifier votre connexion internet ");
			}else if (result.equals("bad_loading")) {
				msgbox("Erreur de chargement ! Veuillez réessayer");
			} else {
				
				// Info is emptied completely before addData, so the feed holds only rows rebuilt
				// from the current News and Flash tables.
				listInfo=Model.getHelper(mContext).getDao(Info.class).queryForAll();
				if(listInfo.size()>0){			
						Model.getHelper(mContext).getDao(Info.class).delete(listInfo);
				}				
				addData();
				// Keeps the 50 newest Info rows by time, descending, in listInfo; nothing else in
				// this class reads them.
				listInfo=Model.getHelper(mContext).getDao(Info.class).queryBuilder().limit(50L).orderBy("time", false).query();
				msgbox("La mise à jour des informations a réussi.");
				
			}

			pDialog.dismiss();
			
			
			
		} catch (SQLException e) {
			pDialog.dismiss();
		}
	}
	
	
	public void loadNews() {
		try {
			
			JSONObject json = jsonParser.makeHttpRequest(urlLoadNews, "GET",params);
			// JSONObject.getJSONArray throws JSONException when the key is absent or not an array,
			// which sets "bad_loading" and leaves the News table untouched. Any other exception,
			// such as a failed request, maps to "bad_connection".
			JSONArray listNewsArray=json.getJSONArray("listNews");
			if(listNewsArray!=null){
				// Old rows are deleted only once the array is obtained. An exception inside the
				// loop leaves only the items inserted before it.
				listNews =Model.getHelper(mContext).getDao(News.class).queryForAll();
				if(listNews.size()>0){
						Model.getHelper(mContext).getDao(News.class).delete(listNews);
				}	
				for (int i = 0; i <listNewsArray.length(); i++) {
		            JSONObject info= listNewsArray.getJSONObject(i);
		            
		            String id= info.getString("id");
		            String title = info.getString("title");	    
		            String lead = info.getString("lead");    
		            String corps=info.getString("content");
		            String date=info.getString("date");
		            // The stored media path is always urlFile followed by the server's value, so
		            // callers receive a full address.
		            String media=urlFile+info.getString("media");
		            String category=info.getString("category");
		            int portee=info.getInt("portee");
		            int prix =info.getInt("prix");
		            int typeMedia=info.getInt("typeMedia");
		            // typeMedia 0 means no video and linkVideo stays null. Any other value
		            // requires a "linkVideo" key; without it a JSONException ends the whole load
		            // as "bad_loading".
		            if(typeMedia==0){
		            	linkVideo=null;
		            }else{		            	
		            	linkVideo=urlFile+info.getString("linkVideo");
		            }
		            String editeurs=info.getString("editeurs");
		            
		            News news = new News(id,title,lead,corps,media,date,category,portee,editeurs,linkVideo,typeMedia,prix);
		            //enregistrement de la news :
		            Model.getHelper(mContext).getDao(News.class).create(news);	            
		        } 
			}
		}catch (final JSONException e) {
			 STATE="bad_loading";
		}catch (final Exception e) {
			STATE="bad_connection";
		}
		
	}
	
	public void loadFlash() {
		try {
			
			JSONObject json = jsonParser.makeHttpRequest(urlLoadFlash, "GET",params);
			JSONArray listFlashArray=json.getJSONArray("listFlash");
			if(listFlashArray!=null){
				listFlash =Model.getHelper(mContext).getDao(Flash.class).queryForAll();
				if(listFlash.size()>0){
						Model.getHelper(mContext).getDao(Flash.class).delete(listFlash);
				}	
				for (int i = 0; i < listFlashArray.length(); i++) {
		            JSONObject info= listFlashArray.getJSONObject(i);
		            String id= info.getString("id");
		            String content = info.getString("content");		           
		            // Flash items take their date from the "created" key rather than "date".
		            String date=info.getString("created");
		            String category=info.getString("category");
		            media=urlFile+info.getString("media");
		            int typeMedia=info.getInt("typeMedia");
		            if(typeMedia==0){
		            	linkVideo=null;
		            }else{		            	
		            	linkVideo=urlFile+info.getString("linkVideo");
		            }
		            String editeurs=info.getString("editeurs");
		            int portee=info.getInt("portee");
		            int prix =info.getInt("prix");
		            Flash flash = new Flash(id,content,media,date,category,portee,editeurs,linkVideo,typeMedia,prix);
		            Model.getHelper(mContext).getDao(Flash.class).create(flash);	            
		        }
			}
		}catch (final JSONException e) {
			 STATE="bad_loading";
		}catch (final Exception e) {
			STATE="bad_connection";
		}
		
	}
	
	public void loadPdf() {
		try {
			JSONObject json = jsonParser.makeHttpRequest(urlLoadPdf, "GET",params);
			JSONArray listPdfArray=json.getJSONArray("listPdf");
			if(listPdfArray!=null){
				listPdf =Model.getHelper(mContext).getDao(Pdf.class).queryForAll();
				if(listPdf.size()>0){
						Model.getHelper(mContext).getDao(Pdf.class).delete(listPdf);
				}	
				for (int i = 0; i < listPdfArray.length(); i++) {
		            JSONObject info= listPdfArray.getJSONObject(i);
		            String id= info.getString("id");
		            String head = info.getString("head");		           
		            String linkPdf=urlFile+info.getString("linkPdf");
		            String created=info.getString("created");
		            
		            Pdf pdf = new Pdf(id,head,linkPdf,created);
		            Model.getHelper(mContext).getDao(Pdf.class).create(pdf);	            
		        }
			}
		}catch (final JSONException e) {
			 STATE="bad_loading";
		}catch (final Exception e) {
			STATE="bad_connection";
		}
		
	}
	
	public void msgbox(String msg){
		Toast.makeText(mContext, msg,Toast.LENGTH_LONG).show();
	}


	/**
	 * Parses the "dd-MM-yyyy HH:mm:ss" form into epoch milliseconds in the device time zone. Text
	 * that fails to parse gives 0, which places the item last in the descending time order used in
	 * onPostExecute.
	 */
	public Long parseDate(String date){
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss",Locale.FRENCH);
		Long time = 0L;
		try {
			Date dateTime = dateFormat.parse(date);
			 time=dateTime.getTime();
			 
			 
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return time;
	}
	/**
	 * Copies every News row and then every Flash row into Info. Each copy is tagged with its
	 * source table name and the time parsed from its date string, which gives both kinds one
	 * sortable feed.
	 */
	public void addData() {
		
		try {
			listNews =Model.getHelper(mContext).getDao(News.class).queryForAll();
			listFlash =Model.getHelper(mContext).getDao(Flash.class).queryForAll();
			Long time;
			String table ="news";
			Info info;
			for(int i=0;i<listNews.size();i++){
				time=parseDate(listNews.get(i).getDate());
				info = new Info(listNews.get(i).getId(),listNews.get(i).getIdNews(),listNews.get(i).getTitle(),listNews.get(i).getLead(),
						listNews.get(i).getCorps(),listNews.get(i).getMedia(),listNews.get(i).getDate(),listNews.get(i).getCategory(),
						listNews.get(i).getPortee(),listNews.get(i).getEditeurs(),listNews.get(i).getTypeMedia(),listNews.get(i).getLinkVideo()
						,table,listNews.get(i).getPrix(),time);
				Model.getHelper(mContext).getDao(Info.class).create(info);
				
			}
			table="flash";
			for(int i=0;i<listFlash.size();i++){
				time=parseDate(listFlash.get(i).getDate());
				// Flash rows have no title, so null is passed and their content fills both the
				// lead and the body slots.
				info = new Info(listFlash.get(i).getId(),listFlash.get(i).getIdFlash(),null,listFlash.get(i).getContent(),
						listFlash.get(i).getContent(),listFlash.get(i).getMedia(),listFlash.get(i).getDate(),listFlash.get(i).getCategory(),
						listFlash.get(i).getPortee(),listFlash.get(i).getEditeurs(),listFlash.get(i).getTypeMedia(),listFlash.get(i).getLinkVideo()
						,table,listFlash.get(i).getPrix(),time);
				Model.getHelper(mContext).getDao(Info.class).create(info);
				
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		
	}
	
	/**
	 * Sends the first stored user's credentials to the authentication endpoint. On "succed" with
	 * both dates non-empty, rows with statut "nonactive" become "active" and take the new dates.
	 * When either date is empty, rows with statut "active" become "nonactive" and a reminder
	 * notification is raised. Any other response changes nothing, and exceptions raised after the
	 * local query are only logged.
	 */
	public void checkUsers() {
		List<Users> mListUsers = new ArrayList<Users>();
		String mLogin;
		String mPassword;
		try {
			mListUsers=Model.getHelper(mContext).getDao(Users.class).queryForAll();
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
		 mLogin = mListUsers.get(0).getLogin();
		 mPassword = mListUsers.get(0).getPassword();
		 
		 params = new ArrayList<NameValuePair>();		
		// Credentials are trimmed so stray spaces typed at login don't break authentication.
		params.add(new BasicNameValuePair("login", mLogin.trim()));
		params.add(new BasicNameValuePair("password", mPassword.trim()));
		
		try {
			 String dateFin,dateDebut ;
			JSONObject json = jsonParser.makeHttpRequest(urlLogin, "GET",params);
			String response =json.getString("response");
			if(response.equals("succed")){
				dateDebut =json.getString("dateDebut");
				dateFin =json.getString("dateFin");
				Log.e("TAG", "end Date : "+dateFin+" start Date : "+dateDebut);
				if((!dateDebut.isEmpty())&&(!dateFin.isEmpty())){	
					
					Log.e("TAG2", "ok content");
						listUsers=new ArrayList<Users>();
						listUsers=Model.getHelper(mContext).getDao(Users.class).queryForAll();
						if(listUsers.size()>0){
							
								Log.e("test", "ok");
								Dao<Users, Integer> dao = Model.getHelper(mContext).getDao(Users.class);
								UpdateBuilder<Users, Integer> updateBuilder = dao.updateBuilder();
								updateBuilder.updateColumnValue("startDate", dateDebut);
								updateBuilder.updateColumnValue("endDate", dateFin);
								updateBuilder.updateColumnValue("statut", "active");
								// The where clause updates only rows that are currently
								// "nonactive", so a user who is already active keeps the stored
								// dates.
								updateBuilder.where().eq("statut", "nonactive");
								updateBuilder.update();
							
						}
					
					
					
				}else{
					
						listUsers=new ArrayList<Users>();
						listUsers=Model.getHelper(mContext).getDao(Users.class).queryForAll();
						Log.e("TAG2", "ok empty");
						if(listUsers.size()>0){				
							
								Dao<Users, Integer> dao = Model.getHelper(mContext).getDao(Users.class);
								UpdateBuilder<Users, Integer> updateBuilder = dao.updateBuilder();
								updateBuilder.updateColumnValue("startDate", dateDebut);
								updateBuilder.updateColumnValue("endDate", dateFin);
								updateBuilder.updateColumnValue("statut", "nonactive");
								// The reminder below is set whenever at least one user row exists,
								// whether or not this update changed a row, so every refresh that
								// returns an empty date raises it again.
								updateBuilder.where().eq("statut", "active");
								updateBuilder.update();
								Log.e("TAG2", "notif");
								ReminderManager reminder;
								reminder = new ReminderManager(mContext);
							
								Calendar cal = Calendar.getInstance();
								// The calendar holds the current time, so the reminder is set for
								// now.
								cal.setTimeInMillis(cal.getTimeInMillis());
		
								reminder.setReminder(0L, cal, title, body);	
								
								
								
						}
					
					
				}
							

			}else if(response.equals("failed")){
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
