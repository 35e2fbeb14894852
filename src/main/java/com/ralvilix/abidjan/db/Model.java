package com.ralvilix.abidjan.db;

import android.content.Context;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * Base of every stored entity: a generated id and access to the app's DatabaseHelper.
 */
@SuppressWarnings("serial")
public class Model implements Serializable {

	@DatabaseField(generatedId = true)
	private int id;

	private static DatabaseHelper helper;
	private static Context helperContext;

	public int getId() {
		return id;
	}

	// One helper per application, so every screen shares the same open database.
	public static synchronized DatabaseHelper getHelper(Context context) {
		Context app = context.getApplicationContext();
		if (helper == null || helperContext != app) {
			helper = new DatabaseHelper(app);
			helperContext = app;
		}
		return helper;
	}
}
