/*
 * Holds one flash item as an ORMLite row, with every field stored as its own column.
 * LoadData.loadFlash builds these from the server's JSON, and LoadData.addData later copies each
 * one into an Info row tagged "flash". The id that addData reads through getId is inherited from
 * Model.
 */
package com.ralvilix.abidjan.news;

import com.j256.ormlite.field.DatabaseField;
import com.ralvilix.abidjan.db.Model;

public class Flash extends Model{
	
	@DatabaseField
	private String idFlash,content,media,date,category, editeurs,linkVideo;
	@DatabaseField
	private int portee;
	@DatabaseField
	private int typeMedia;
	@DatabaseField
	private int prix;
	
	/**
	 * ORMLite needs this no-argument constructor to build objects when reading rows.
	 */
	public Flash(){
		
	}
	
	/**
	 * The parameter order differs from the field order, with portee before editeurs and linkVideo
	 * before typeMedia, so callers must match it exactly, as LoadData.loadFlash does.
	 */
	public Flash(String idFlash,String content,String media,String date,String category,int portee, String editeurs,String linkVideo,int typeMedia, int prix){
		this.idFlash = idFlash;
		this.content = content;
		this.media = media;
		this.date = date;
		this.category = category;
		this.portee = portee;
		this.editeurs = editeurs;
		this.linkVideo = linkVideo;
		this.typeMedia = typeMedia;
		this.prix = prix;
	}
	public String getIdFlash() {
		return idFlash;
	}

	public void setIdFlash(String idFlash) {
		this.idFlash = idFlash;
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
