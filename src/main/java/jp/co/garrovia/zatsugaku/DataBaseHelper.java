/*
 * Copies the bundled quiz database from the assets into the app's database path, then opens that
 * copy read-only. createEmptyDataBase must run before openDataBase so that the file exists.
 */
package jp.co.garrovia.zatsugaku;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

/*assetsのクイズデータベースをアプリのデータベース領域にコピーして開くクラス*/

public class DataBaseHelper {

	private static final String DB_NAME = "zatsugaku.db";

	private Context mContext;
	private File mDbFile;

	public DataBaseHelper(Context context) {
		mContext = context;
		mDbFile = context.getDatabasePath(DB_NAME);
	}

	//DBファイルが無い時のみassetsからコピーする
	public void createEmptyDataBase() throws IOException {
		if (mDbFile.exists()) {
			return;
		}
		// Creates the databases folder first, because Files.copy fails when the target's parent
		// folder is missing.
		mDbFile.getParentFile().mkdirs();
		InputStream in = mContext.getAssets().open(DB_NAME);
		try {
			// Without copy options, Files.copy throws if the target already exists; the exists
			// check above avoids that.
			Files.copy(in, mDbFile.toPath());
		} finally {
			in.close();
		}
	}

	public SQLiteDatabase openDataBase() throws SQLException {
		return SQLiteDatabase.openDatabase(mDbFile.getPath(), null, SQLiteDatabase.OPEN_READONLY);
	}
}
