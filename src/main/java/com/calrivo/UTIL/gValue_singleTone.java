/*
 * Holds process-wide static state: one SQLiteDatabase opened through Utils.openDB and a device key
 * string. getDB must succeed before getDBInstance or closeDB is used.
 */
package com.calrivo.UTIL;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class gValue_singleTone {
	private gValue_singleTone() {
	}

	private static gValue_singleTone instance = new gValue_singleTone();
	private static String deviceKey = "";
	private static SQLiteDatabase database;

	public static gValue_singleTone getInstance() {
		return instance;
	}
	
	/**
	 * Replaces the stored handle without closing any earlier one; returns false only on an
	 * SQLException.
	 */
	public static boolean getDB(Context con, String dbName, int dbMode) {

		try {
			database = Utils.openDB(con, dbName, dbMode);

		} catch (SQLException e) {

			return false;
		}
		return true;
	}

	public static SQLiteDatabase getDBInstance() {
		return database;
	}

	public static void closeDB() {
		database.close();
	}
	
	public static void setDeviceKey(String key) {
		try {
			deviceKey = key;
		} catch (Exception em) {
		}
	}

	/**
	 * Returns the stored key, or an empty string when setDeviceKey stored null.
	 */
	public static String getDeviceKey(String key) {

		if (deviceKey != null)
			return deviceKey;
		else
			return "";

	}
}
