package com.ralvilix.abidjan;

public class ApiUrl {
	
	//url de la base distante
	public static final String urlNews = "http://203.0.113.10/api/news.php";
	public static final String urlFlash = "http://203.0.113.10/api/flash.php";
	public static final String urlPdf = "http://203.0.113.10/api/pdf.php";
	public static final String urlFile = "http://203.0.113.10/backend";
	public static final String urlAuthentic = "http://203.0.113.10/api/checkUsers.php";
	public static final String urlCreateUsers = "http://203.0.113.10/api/createUser.php";
	

}
