package com.ralvilix.abidjan.news;

import com.j256.ormlite.field.DatabaseField;
import com.ralvilix.abidjan.db.Model;

@SuppressWarnings("serial")
public class News extends Model {
	
	
	@DatabaseField private String idNews;
	@DatabaseField private String title;
	@DatabaseField private String lead;
	@DatabaseField private String corps;
	@DatabaseField private String media;
	@DatabaseField private String date;
	@DatabaseField private String category;
	@DatabaseField private int portee;
	@DatabaseField private String editeurs;
	@DatabaseField private String linkVideo;
	@DatabaseField private int typeMedia;
	@DatabaseField private int prix;
	
	public News(){

	}
	
	public News(String idNews, String title,String lead, String corps,
			String media, String date, String category,int portee,String editeurs,String linkVideo,int typeMedia,int prix) {
		this.idNews = idNews;
		this.title = title;
		this.lead=lead;
		this.corps = corps;
		this.media = media;
		this.date = date;
		this.category = category;
		this.portee=portee;
		this.editeurs=editeurs;
		this.linkVideo=linkVideo;
		this.typeMedia=typeMedia;
		this.prix=prix;
			
	}



	public String getLinkVideo() {
		return linkVideo;
	}

	public void setLinkVideo(String linkVideo) {
		this.linkVideo = linkVideo;
	}
	
	public int getTypeMedia() {
		return typeMedia;
	}

	public void setTypeMedia(int typeMedia) {
		this.typeMedia = typeMedia;
	}

	/**
	 * @return the id
	 */
	public String getIdNews() {
		return idNews;
	}

	/**
	 * @param idNews the id to set
	 */
	public void setIdNews(String idNews) {
		this.idNews = idNews;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @param title the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	public String getLead() {
		return lead;
	}

	public void setLead(String lead) {
		this.lead = lead;
	}

	/**
	 * @return the content
	 */
	public String getCorps() {
		return corps;
	}

	/**
	 * @param corps the content to set
	 */
	public void setCorps(String corps) {
		this.corps = corps;
	}

	/**
	 * @return the media
	 */
	public String getMedia() {
		return media;
	}

	/**
	 * @param media the media to set
	 */
	public void setMedia(String media) {
		this.media = media;
	}

	/**
	 * @return the date
	 */
	public String getDate() {
		return date;
	}

	/**
	 * @param date the date to set
	 */
	public void setDate(String date) {
		this.date = date;
	}

	/**
	 * @return the category
	 */
	public String getCategory() {
		return category;
	}

	/**
	 * @param category the category to set
	 */
	public void setCategory(String category) {
		this.category = category;
	}
	


	/**
	 * @return the portee
	 */
	public int getPortee() {
		return portee;
	}

	/**
	 * @param portee the portee to set
	 */
	public void setPortee(int portee) {
		this.portee = portee;
	}

	public int getPrix() {
		return prix;
	}

	public void setPrix(int prix) {
		this.prix = prix;
	}

	public String getEditeurs() {
		return editeurs;
	}

	public void setEditeurs(String editeurs) {
		this.editeurs = editeurs;
	}

}
