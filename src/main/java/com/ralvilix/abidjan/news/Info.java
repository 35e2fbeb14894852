/*
 * Keeps news and flash items in one ORMLite table so they can be listed and searched together. The
 * table column tells the two sources apart, and time holds the item's date in epoch milliseconds
 * for sorting and range filters. The three static search methods build the same kind of query: at
 * most 50 rows, newest time first, filtered by text, by date range, or both, always within one
 * table value. When nothing matches they show a French Toast, and on SQLException they return an
 * empty list. getFormatDate turns milliseconds back into a dd-MM-yyyy string.
 */
package com.ralvilix.abidjan.news;

import android.content.Context;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.ralvilix.abidjan.db.Model;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class Info extends Model{
	
	/**
	 * A plain column, filled by LoadData.addData from the id of the News or Flash row it was
	 * copied from.
	 */
	@DatabaseField
	private int idDb;
	@DatabaseField
	private String idInfo,title,lead, content,media,date,category, editeurs,table,linkVideo;
	@DatabaseField
	private int portee;
	@DatabaseField
	private int typeMedia;
	@DatabaseField
	private int prix;
	/**
	 * Epoch milliseconds from LoadData.parseDate, or 0 when the date text did not parse, so those
	 * rows sort last in the newest-first queries.
	 */
	@DatabaseField
	private Long time;
	
	public Info(){
		
	}
	
	
	/**
	 * The argument order puts typeMedia before linkVideo, the reverse of Flash's constructor,
	 * followed by table, prix and time.
	 */
	public Info(int idDb,String idInfo,String title,String lead,String content,String media,String date,String category,int portee, String editeurs,int typeMedia, String linkVideo, String table,int prix, Long time){
		this.idDb = idDb;
		this.idInfo = idInfo;
		this.title = title;
		this.lead = lead;
		this.content = content;
		this.media = media;
		this.date = date;
		this.category = category;
		this.portee = portee;
		this.editeurs = editeurs;
		this.typeMedia = typeMedia;
		this.linkVideo = linkVideo;
		this.table = table;
		this.prix = prix;
		this.time = time;
	}

	public int getIdDb() {
		return idDb;
	}


	public void setIdDb(int idDb) {
		this.idDb = idDb;
	}


	public String getIdInfo() {
		return idInfo;
	}

	public void setIdInfo(String idInfo) {
		this.idInfo = idInfo;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLead() {
		return lead;
	}
	
	public int getTypeMedia() {
		return typeMedia;
	}


	public void setTypeMedia(int typeMedia) {
		this.typeMedia = typeMedia;
	}


	public int getPrix() {
		return prix;
	}


	public void setPrix(int prix) {
		this.prix = prix;
	}


	public Long getTime() {
		return time;
	}


	public void setTime(Long time) {
		this.time = time;
	}


	public String getLinkVideo() {
		return linkVideo;
	}

	public void setLinkVideo(String linkVideo) {
		this.linkVideo = linkVideo;
	}

	public void setLead(String lead) {
		this.lead = lead;
	}

	public String getContent() {
		return content;
	}
	
	public void setContent(String content) {
		this.content = content;
	}

	public String getMedia() {
		return media;
	}

	public void setMedia(String media) {
		this.media = media;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public int getPortee() {
		return portee;
	}

	public void setPortee(int portee) {
		this.portee = portee;
	}

	public String getEditeurs() {
		return editeurs;
	}

	public void setEditeurs(String editeurs) {
		this.editeurs = editeurs;
	}


	public String getTable() {
		return table;
	}


	public void setTable(String table) {
		this.table = table;
	}
	
	/**
	 * A row matches when any of title, lead, content or category contains the text as a substring
	 * and its table equals the given value; for example "CAN" matches the title "Finale de la
	 * CAN". Any % or _ inside the text acts as a LIKE wildcard.
	 */
	public static List<Info> searchByContent(Context mContext,String content,String table){
		List<Info> listInfo = new ArrayList<Info>();
		try {
			Dao<Info, Integer> infoDao = Model.getHelper(mContext).getDao(Info.class);
			// Sorting by time descending before the limit of 50 keeps the 50 newest matches, not
			// 50 arbitrary ones.
			QueryBuilder<Info, Integer> queryBuilder = infoDao.queryBuilder()
					.limit(50L)
					.orderBy("time", false);
			Where<Info, Integer> where =  queryBuilder.where();
			
			where.like("title", "%"+content+"%")
			.or().like("lead", "%"+content+"%")
			.or().like("content", "%"+content+"%")
			.or().like("category", "%"+content+"%");
			where.and();
			where.eq("table", table);
			listInfo = queryBuilder.query();
			
			// The Toast is shown only for an empty result; if the query throws, the caller gets
			// the same empty list without any message.
			if(listInfo.size() == 0){
				Toast.makeText(mContext, "Aucun résultats trouvés pour votre recherche", Toast.LENGTH_LONG).show();
			}
			
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return listInfo;
	}
	
	/**
	 * Same text match as searchByContent, further limited to time values from startDate to endDate
	 * in milliseconds; SQL BETWEEN includes both ends.
	 */
	public static List<Info> searchByDateContent(Context mContext,String content,String table,long startDate,long endDate){
		List<Info> listInfo = new ArrayList<Info>();
		try {
			Dao<Info, Integer> infoDao = Model.getHelper(mContext).getDao(Info.class);
			QueryBuilder<Info, Integer> queryBuilder = infoDao.queryBuilder()
					.limit(50L)
					.orderBy("time", false);
			Where<Info, Integer> where =  queryBuilder.where();
			
			where.like("title", "%"+content+"%")
			.or().like("lead", "%"+content+"%")
			.or().like("content", "%"+content+"%")
			.or().like("category", "%"+content+"%");
			where.and();
			where.eq("table", table);
			where.and();
			where.between("time", startDate, endDate);
			listInfo = queryBuilder.query();
			
			if(listInfo.size() == 0){
				Toast.makeText(mContext, "Aucun résultats trouvés pour votre recherche", Toast.LENGTH_LONG).show();
			}
			
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return listInfo;
	}
	
	/**
	 * Date range only: every row of the given table whose time falls between the two bounds, both
	 * included, newest 50 first.
	 */
	public static List<Info> searchByDate(Context mContext,String table,long startDate,long endDate){
		List<Info> listInfo = new ArrayList<Info>();
		try {
			Dao<Info, Integer> infoDao = Model.getHelper(mContext).getDao(Info.class);
			QueryBuilder<Info, Integer> queryBuilder = infoDao.queryBuilder()
					.limit(50L)
					.orderBy("time", false);
			Where<Info, Integer> where =  queryBuilder.where();
			
			where.eq("table", table);
			where.and();
			where.between("time", startDate, endDate);
			listInfo = queryBuilder.query();
			
			if(listInfo.size() == 0){
				Toast.makeText(mContext, "Aucun résultats trouvés pour votre recherche", Toast.LENGTH_LONG).show();
			}
			
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return listInfo;
	}
	
	/**
	 * Uses the device's default time zone, so the same milliseconds can give a different day on
	 * another device.
	 */
	public static String getFormatDate(Long date){
		
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(date);

		String jour,mois;

		// Day and month are zero-padded to two digits: day 5 gives "05" and Calendar.MONTH index 2
		// gives "03", since MONTH counts from 0.
		if(cal.get(Calendar.DAY_OF_MONTH)<10){
			jour = "0"+cal.get(Calendar.DAY_OF_MONTH);
		}else{
			jour = ""+cal.get(Calendar.DAY_OF_MONTH);
		}

		if((cal.get(Calendar.MONTH)+1)<10){
			mois = "0"+(cal.get(Calendar.MONTH)+1);
		}else{
			mois = ""+(cal.get(Calendar.MONTH)+1);
		}

		String annee = ""+cal.get(Calendar.YEAR);

		String searchDate = jour+"-"+mois+"-"+annee;
		return searchDate;
		
	}

}
