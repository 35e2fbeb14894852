/*
 * Maps one row of the user table through ORMLite annotations. Each field is stored as text, and
 * the dates are kept exactly as the strings given, never parsed.
 */
package com.ralvilix.abidjan.db;

import com.j256.ormlite.field.DatabaseField;

/**
 * The account of this device: its login, password, subscription dates and statut ("active" or
 * "nonactive").
 */
@SuppressWarnings("serial")
public class Users extends Model {

	@DatabaseField
	private String login;
	@DatabaseField
	private String password;
	@DatabaseField
	private String startDate;
	@DatabaseField
	private String endDate;
	@DatabaseField
	private String statut;

	/**
	 * ORMLite needs the no-argument constructor to build the objects it reads back from the table.
	 */
	public Users() {

	}

	public Users(String login, String password, String startDate, String endDate, String statut) {
		this.login = login;
		this.password = password;
		this.startDate = startDate;
		this.endDate = endDate;
		this.statut = statut;
	}

	public String getLogin() {
		return login;
	}

	public String getPassword() {
		return password;
	}

	public String getStartDate() {
		return startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public String getStatut() {
		return statut;
	}
}
