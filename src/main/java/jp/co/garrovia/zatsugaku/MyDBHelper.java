/*
 * Creates answered.db at version 1 with one table, ans_one, whose value column holds the id of
 * each question answered correctly.
 */
package jp.co.garrovia.zatsugaku;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/*正解済みの問題のid（ans_oneのvalue）を記録するデータベース*/

public class MyDBHelper extends SQLiteOpenHelper {

	public MyDBHelper(Context context) {
		super(context, "answered.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table ans_one(_id integer primary key autoincrement, value integer)");
	}

	/**
	 * Version 1 is the only schema version, so there is nothing to migrate.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
