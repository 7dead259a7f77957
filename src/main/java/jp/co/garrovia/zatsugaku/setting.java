/*
 * Shows a settings screen with two ad banners, a reset button and a back button. Tapping reset
 * opens a confirmation dialog through MessageBox, and confirming calls doreset, which deletes the
 * rows of the named table in the MyDBHelper database. After the delete, a notice dialog from
 * MessageBox2 sets RESULT_OK when its OK is tapped. The reset button always passes the ans_one
 * table.
 */
package jp.co.garrovia.zatsugaku;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

public class setting extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);

		PublisherAdView padView = (PublisherAdView) findViewById(R.id.publisherAdView);
		padView.setAdSizes(AdSize.BANNER);
		PublisherAdRequest padRequest = new PublisherAdRequest.Builder()
				.addTestDevice("40ACA220570A7AC8603BCE4324796AB7").build();
		padView.loadAd(padRequest);

		AdView adview = (AdView) findViewById(R.id.adView);
		AdRequest adrequest = new AdRequest.Builder()
				.addTestDevice("9C608D52A54E5C4D39678E792AEFBEE8")
				.addTestDevice("40ACA220570A7AC8603BCE4324796AB7")
				.build();
		adview.loadAd(adrequest);

		Button resetButton = (Button) findViewById(R.id.button1);
		resetButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(final View arg0) {
				MessageBox("正解リセット",
						"正解済みの問題を未回答の状態にリセットします。よろしいですか？",
						"ans_one");
			}
		});

		Button backButton = (Button) findViewById(R.id.goback);
		backButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(final View arg0) {
				finish();
			}
		});

	}

	/**
	 * Builds a two-button dialog in which only the positive button acts, handing tablename to
	 * doreset; the negative button's empty listener only lets the dialog close. tablename is final
	 * so the anonymous listener can capture it.
	 */
	void MessageBox(String title, String message, final String tablename) {
		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		ad.setTitle(title);
		ad.setMessage(message);
		ad.setPositiveButton("リセットする",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int arg1) {
						doreset(tablename);
					}
				});
		ad.setNegativeButton("キャンセル",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int arg1) {
					}
				});
		ad.create();
		ad.show();
	}

	/**
	 * Notice dialog whose OK button stores RESULT_OK as this activity's result, which a caller
	 * that started it for a result receives once the activity finishes.
	 */
	void MessageBox2(String title, String message) {
		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		ad.setTitle(title);
		ad.setMessage(message);
		ad.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int arg1) {
				setResult(RESULT_OK);
			}
		});
		ad.create();
		ad.show();
	}

	void doreset(String tablename) {
		MyDBHelper helperDB = new MyDBHelper(this);
		SQLiteDatabase db = helperDB.getWritableDatabase();

		int ret = 0;

		try {
			// A null where clause deletes every row, and the return is the number of rows removed.
			// The finally block closes the database even when the delete throws.
			ret = db.delete(tablename, null, null);
		} finally {
			db.close();
		}

		if (ret != -1) {
			// Picks a title prefix naming the quiz mode of the cleared table; ans_one gets an
			// empty prefix.
			String hd = null;
			if (tablename == "ans_one")
				hd = "";
			else if (tablename == "ans_4taku")
				hd = "【四択問題】";
			else if (tablename == "ans_year")
				hd = "【年代暗記】";

			MessageBox2(hd + "正解リセット", "リセットしました。");
		}
	}

}
