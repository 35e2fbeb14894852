/*
 * Holds the remote endpoint URLs as constants, each made by appending a path to the server base.
 */
package com.ralvilix.abidjan;

public class ApiUrl {
	
	//url de la base distante, remplacable par la propriete systeme abidjan.server
	public static final String server = System.getProperty("abidjan.server", "http://203.0.113.10");
	/**
	 * These are computed once when the class loads, so abidjan.server must be set before first
	 * use; urlFile points at /backend rather than /api.
	 */
	public static final String urlNews = server + "/api/news.php";
	public static final String urlFlash = server + "/api/flash.php";
	public static final String urlPdf = server + "/api/pdf.php";
	public static final String urlFile = server + "/backend";
	public static final String urlAuthentic = server + "/api/checkUsers.php";
	public static final String urlCreateUsers = server + "/api/createUser.php";
	

}
