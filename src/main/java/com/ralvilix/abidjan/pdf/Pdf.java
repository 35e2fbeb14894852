/*
 * ORMLite-mapped record for one PDF publication, declaring four string columns here (an id, a
 * heading, a link and a creation value), each with a getter and setter.
 */
package com.ralvilix.abidjan.pdf;

import com.j256.ormlite.field.DatabaseField;
import com.ralvilix.abidjan.db.Model;

public class Pdf extends Model{
	
	@DatabaseField
	private String idPdf;
	@DatabaseField
	private String headPdf;
	@DatabaseField
	private String linkPdf;
	@DatabaseField
	private String created;
	
	/**
	 * ORMLite needs this no-argument constructor to build objects from query rows.
	 */
	public Pdf() {
		
	}
	
	public Pdf(String idPdf, String headPdf,
			String linkPdf, String created) {
		this.idPdf=idPdf;
		this.headPdf=headPdf;
		this.linkPdf=linkPdf;
		this.created=created;
	}
	
	
	public String getIdPdf() {
		return idPdf;
	}

	public void setIdPdf(String idPdf) {
		this.idPdf = idPdf;
	}
	
	public String getCreated() {
		return created;
	}
	
	public void setCreated(String created) {
		this.created = created;
	}
	
	public String getHeadPdf() {
		return headPdf;
	}
	
	public void setHeadPdf(String headPdf) {
		this.headPdf = headPdf;
	}
	
	public String getLinkPdf() {
		return linkPdf;
	}
	
	public void setLinkPdf(String linkPdf) {
		this.linkPdf = linkPdf;
	}

}
