/*
 * Opens the ORMLite-backed SQLite database "dbnews" and owns its schema: on first open it creates
 * the News, Flash, Pdf, Info and Users tables, and on a version change it drops all five and
 * recreates them empty.
 */
package com.ralvilix.abidjan.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.ralvilix.abidjan.news.Flash;
import com.ralvilix.abidjan.news.Info;
import com.ralvilix.abidjan.news.News;
import com.ralvilix.abidjan.pdf.Pdf;

import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

	private static final String DATABASE_NAME = "dbnews";
	/**
	 * Raising this number makes the open helper call onUpgrade on the next open, which discards
	 * every stored row.
	 */
	private static final int DATABASE_VERSION = 2;

	public DatabaseHelper(Context context) {

		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource cs) {
		try {

			// The calls run in order inside one try, so if one create throws, the later tables are
			// not created and the SQLException is swallowed with no trace.
			TableUtils.createTableIfNotExists(cs, News.class);
			TableUtils.createTableIfNotExists(cs, Flash.class);
			TableUtils.createTableIfNotExists(cs, Pdf.class);
			TableUtils.createTableIfNotExists(cs, Info.class);
			TableUtils.createTableIfNotExists(cs, Users.class);
		} catch (SQLException e) {

		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource cs, int oldVer,
			int newVer) {
		try {

			TableUtils.dropTable(cs, News.class, true);
			TableUtils.dropTable(cs, Flash.class, true);
			TableUtils.dropTable(cs, Pdf.class, true);
			TableUtils.dropTable(cs, Info.class, true);
			TableUtils.dropTable(cs, Users.class, true);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// The one-argument onCreate from OrmLiteSqliteOpenHelper gets a connection source and
		// calls the two-argument version above, so the tables come back empty.
		onCreate(db);
	}

}
