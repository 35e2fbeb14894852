/*
 * Opens the database through the model's shared helper and checks its schema version, file path
 * and table set. It then stores one user and calls the 1-to-2 upgrade on the open connection,
 * showing that the tables come back but the row is gone.
 */
package com.ralvilix.abidjan.db;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralvilix.abidjan.AppTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** "dbnews" holds the five tables, and an upgrade rebuilds them empty. */
public class DatabaseHelperTest extends AppTest {

	private static List<String> tables(SQLiteDatabase db) {
		List<String> names = new ArrayList<>();
		// The name filters drop the tables that Android and SQLite add themselves, and the
		// ordering lets the list compare as one string.
		Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name NOT LIKE 'android%' AND name NOT LIKE 'sqlite%' ORDER BY name", null);
		while (c.moveToNext()) {
			names.add(c.getString(0));
		}
		c.close();
		return names;
	}

	@Test
	public void opensFiveTablesAndUpgradeEmptiesThem() throws Exception {
		DatabaseHelper helper = Model.getHelper(app);
		SQLiteDatabase db = helper.getWritableDatabase();
		assertEquals(2, db.getVersion());
		assertEquals(app.getDatabasePath("dbnews").getPath(), db.getPath());
		assertEquals("[flash, info, news, pdf, users]", tables(db).toString());

		user("a@b.ci", "pw", "", "", "nonactive");
		assertEquals(1, helper.getDao(Users.class).countOf());
		helper.onUpgrade(db, helper.getConnectionSource(), 1, 2);
		assertEquals("[flash, info, news, pdf, users]", tables(db).toString());
		assertEquals(0, helper.getDao(Users.class).countOf());
	}
}
