/*
 * Prepares a quiz run for one genre. It loads the genre's question ids from the bundled quiz
 * database and the answered ids from the ans_one table of a second, writable database, then offers
 * either every question or only the unanswered ones, depending on a toggle. settext shows the
 * count and hides the start button when nothing is left, and start sends the chosen id list to
 * random_quiz for a result. onActivityResult then swaps the main view for a results view with the
 * total, the correct count and a percentage, and both databases stay open until onDestroy.
 */
package jp.co.garrovia.zatsugaku;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;

import jp.co.imobile.sdkads.android.ImobileSdkAd;

public class start_quiz extends Activity {

	/**
	 * Genre from the intent's genre extra; the value ノンジャンル disables the genre filter and the
	 * genre-specific wording.
	 */
	private String genrename;

	private DataBaseHelper mDbHelper;
	/**
	 * db reads the quiz table through DataBaseHelper, while db2 reads answered ids through
	 * MyDBHelper; onCreate opens both and onDestroy closes both.
	 */
	private SQLiteDatabase db;
	private SQLiteDatabase db2;

	private TextView resultTextView;
	private TextView resultTextView2;

	/**
	 * Request code that onActivityResult matches to recognise results coming back from
	 * random_quiz.
	 */
	private static final int SUB_ACTIVITY = 1001;

	/**
	 * True when the currently selected list is empty; it hides the start button and makes its
	 * click handler do nothing.
	 */
	private boolean noans = false;
	/**
	 * qlist holds the genre's ids in shuffled order, anslist the answered ids of every genre, and
	 * qlistsabun the qlist entries not in anslist, kept in qlist's order.
	 */
	private ArrayList<Integer> qlist = new ArrayList<Integer>();
	private ArrayList<Integer> anslist = new ArrayList<Integer>();
	private ArrayList<Integer> qlistsabun = new ArrayList<Integer>();

	/**
	 * Cached sizes of qlist and qlistsabun, which settext and the toggle listener read to pick a
	 * message.
	 */
	int qnum = 0;
	int qnumsabun = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start_quiz);

		AdView adview = (AdView) findViewById(R.id.adView);
		AdRequest adrequest = new AdRequest.Builder()
				.addTestDevice("9C608D52A54E5C4D39678E792AEFBEE8")
				.addTestDevice("40ACA220570A7AC8603BCE4324796AB7")
				.build();
		adview.loadAd(adrequest);

		PublisherAdView padView = (PublisherAdView) findViewById(R.id.publisherAdView);
		padView.setAdSizes(AdSize.BANNER);
		PublisherAdRequest padRequest = new PublisherAdRequest.Builder()
				.addTestDevice("40ACA220570A7AC8603BCE4324796AB7")
				.build();
		padView.loadAd(padRequest);

		// Requires the launching intent to carry extras with a genre string.
		Bundle extras = getIntent().getExtras();
		genrename = extras.getString("genre");
		setTitle(genrename);

		// データベースの準備
		Log.v("koko", "copy1");

		// Must run before getqlist, which reads from db; db2 must likewise be open before
		// getanslist.
		setDatabase();

		MyDBHelper helperDB = new MyDBHelper(this);
		db2 = helperDB.getWritableDatabase();

		Log.v("koko", "copy2");

		resultTextView = (TextView) findViewById(R.id.textView1);
		resultTextView2 = (TextView) findViewById(R.id.textView2);
		LinearLayout layout_after = (LinearLayout) findViewById(R.id.view_after);
		layout_after.setVisibility(View.INVISIBLE);

		// getqlist and getanslist clear and refill the qlist and anslist fields and return those
		// same objects, so these assignments reuse the existing lists.
		qlist = getqlist(genrename);
		qnum = qlist.size();

		anslist = getanslist();

		if (qnum > 0) {
			Log.v("sabun1", String.valueOf(qlist.get(0)));
		}

		// Copies qlist before removing, so qlist itself keeps every id. removeAll drops each id
		// found in anslist: qlist [5,2,9] with anslist [2,7] gives [5,9], and ids from other
		// genres have no effect.
		qlistsabun = new ArrayList<Integer>(qlist);
		qlistsabun.removeAll(anslist);

		qnumsabun = qlistsabun.size();

		if (qnum > 0) {
			Log.v("sabun2", String.valueOf(qlist.get(0)));
		}

		// Reads the toggle's current state, so the initial message matches however the layout sets
		// it.
		settext();

		ToggleButton toggleButton = (ToggleButton) findViewById(R.id.toggleButton1);
		toggleButton
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					// Same message and button-visibility logic as settext, applied whenever the
					// user flips the toggle.
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						String result;

						if (isChecked) {
							if (qnumsabun == 0) {
								if (!genrename.equals("ノンジャンル")) {
									result = "【" + genrename
											+ "】のジャンルはすべて正解しました。";
								} else {
									result = "すべて正解しました。";
								}
								resultTextView.setText(result);
								noans = true;
							} else {

								if (genrename.equals("ノンジャンル")) {
									result = "全てのジャンルから、全" + qnumsabun
											+ "問出題されます。";
								} else {
									result = "【" + genrename + "】のジャンルから、全"
											+ qnumsabun + "問出題されます。";
								}
								resultTextView.setText(result);
								noans = false;
							}
						} else {
							if (qnum == 0) {
								if (!genrename.equals("ノンジャンル")) {
									result = "【" + genrename
											+ "】のジャンルはすべて正解しました。";
								} else {
									result = "すべて正解しました。";
								}
								resultTextView.setText(result);
								noans = true;
							} else {

								if (genrename.equals("ノンジャンル")) {
									result = "全てのジャンルから、全" + qnum
											+ "問出題されます。";
								} else {
									result = "【" + genrename + "】のジャンルから、全"
											+ qnum + "問出題されます。";
								}

								resultTextView.setText(result);
								noans = false;
							}
						}

						Button startButton = (Button) findViewById(R.id.button1);
						if (noans) {
							startButton.setVisibility(View.INVISIBLE);
						} else {
							startButton.setVisibility(View.VISIBLE);
						}
					}
				});

		Button startButton = (Button) findViewById(R.id.button1);
		startButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {

				if (!noans) {
					Intent svIntent = new Intent(start_quiz.this,
							random_quiz.class);
					svIntent.putExtra("genre", genrename);

					final ToggleButton toggleButton = (ToggleButton) findViewById(R.id.toggleButton1);

					// Checked sends only the unanswered ids; unchecked sends every id of the
					// genre.
					if (toggleButton.isChecked()) {
						svIntent.putIntegerArrayListExtra("qlist", qlistsabun); // 正解済み以外
					} else {
						svIntent.putIntegerArrayListExtra("qlist", qlist); // すべて
					}
					
					// The run's counts come back through onActivityResult under SUB_ACTIVITY.
					startActivityForResult(svIntent, SUB_ACTIVITY);
				}

			}
		});

		Button againButton = (Button) findViewById(R.id.again);
		againButton.setOnClickListener(new View.OnClickListener() {

			// Reloads both lists from the databases, which reshuffles qlist and excludes answers
			// recorded during the last run, then returns to the main view and refreshes the
			// message.
			public void onClick(final View v) {

				LinearLayout layout_after = (LinearLayout) findViewById(R.id.view_after);
				layout_after.setVisibility(View.GONE);
				LinearLayout layout_main = (LinearLayout) findViewById(R.id.view_main); // メイン
				layout_main.setVisibility(View.VISIBLE);

				qlist = getqlist(genrename);
				qnum = qlist.size();
				anslist = getanslist();
				qlistsabun = new ArrayList<Integer>(qlist);
				qlistsabun.removeAll(anslist);
				qnumsabun = qlistsabun.size();

				settext();

			}
		});

		Button infoButton = (Button) findViewById(R.id.info);
		infoButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(final View v) {

				Intent svIntent = new Intent(start_quiz.this, detail.class);
				startActivity(svIntent);

			}
		});

		Button nmodeButton = (Button) findViewById(R.id.gonmode);
		nmodeButton.setOnClickListener(new View.OnClickListener() {

			// Opens MainActivity, then finishes this activity with RESULT_OK and a text extra of
			// finish for whichever activity started it.
			public void onClick(final View arg0) {
				Intent svIntent = new Intent(start_quiz.this,
						MainActivity.class);
				startActivity(svIntent);
				Intent intent = new Intent();
				intent.putExtra("text", "finish");
				setResult(RESULT_OK, intent);
				finish();
			}
		});

		Button backButton = (Button) findViewById(R.id.goback);
		backButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(final View arg0) {
				finish();
			}
		});

		// Registers and starts the full-screen spot so that appButton's showAd can display it
		// under the same spot id.
		ImobileSdkAd.registerSpotFullScreen(this, "PUBLISHER_ID", "MEDIA_ID", "SPOT_ID");
		ImobileSdkAd.start("SPOT_ID");

		Button appButton = (Button) findViewById(R.id.app);
		appButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				ImobileSdkAd.showAd(start_quiz.this, "SPOT_ID");
			}
		});
	}

	/**
	 * Picks the count from the toggle: checked uses qnumsabun, unchecked uses qnum. A zero count
	 * shows the all-correct message and sets noans; otherwise the count appears in the message.
	 * For example, qnum 10, qnumsabun 0 and a checked toggle give the all-correct message and a
	 * hidden start button.
	 */
	private void settext() {
		String result;

		final ToggleButton toggleButton = (ToggleButton) findViewById(R.id.toggleButton1);

		if (toggleButton.isChecked()) {
			if (qnumsabun == 0) {
				if (!genrename.equals("ノンジャンル")) {
					result = "【" + genrename + "】のジャンルはすべて正解しました。";
				} else {
					result = "すべて正解しました。";
				}
				resultTextView.setText(result);
				noans = true;
			} else {

				if (genrename.equals("ノンジャンル")) {
					result = "全てのジャンルから、全" + qnumsabun + "問出題されます。";
				} else {
					result = "【" + genrename + "】のジャンルから、全" + qnumsabun
							+ "問出題されます。";
				}

				resultTextView.setText(result);
				noans = false;
			}
		} else {
			if (qnum == 0) {
				if (!genrename.equals("ノンジャンル")) {
					result = "【" + genrename + "】のジャンルはすべて正解しました。";
				} else {
					result = "すべて正解しました。";
				}
				resultTextView.setText(result);
				noans = true;
			} else {

				if (genrename.equals("ノンジャンル")) {
					result = "全てのジャンルから、全" + qnum + "問出題されます。";
				} else {
					result = "【" + genrename + "】のジャンルから、全" + qnum
							+ "問出題されます。";
				}

				resultTextView.setText(result);
				noans = false;
			}
		}

		Button startButton = (Button) findViewById(R.id.button1);
		if (noans) {
			startButton.setVisibility(View.INVISIBLE);
		} else {
			startButton.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Clears and refills the qlist field, so the returned list is that same field. A named genre
	 * is filtered with a bound parameter, and ノンジャンル selects every quiz id.
	 */
	private ArrayList<Integer> getqlist(String qname) {

		qlist.clear();
		Cursor c;

		if (!qname.equals("ノンジャンル")) {
			c = db.rawQuery("select _id from quiz where genre=?;", new String[] { qname });
		} else {
			c = db.rawQuery("select _id from quiz;", null);
		}

		// On an empty result getCount is 0, so the loop never reads a row.
		c.moveToFirst();

		for (int i = 0; i < c.getCount(); i++) {
			qlist.add(c.getInt(0));
			c.moveToNext();
		}
		c.close();

		// Shuffling here gives each reload a new question order, which qlistsabun inherits.
		Collections.shuffle(qlist);

		return qlist;
	}

	/**
	 * Clears and refills the anslist field from every value in ans_one, whatever the genre, and
	 * returns the field itself.
	 */
	private ArrayList<Integer> getanslist() {
		anslist.clear();

		Cursor c2 = db2.rawQuery("select value from ans_one;", null);

		c2.moveToFirst();
		for (int i = 0; i < c2.getCount(); i++) {
			Log.v("db2", "" + c2.getInt(0));
			anslist.add(c2.getInt(0));
			c2.moveToNext();
		}
		c2.close();

		return anslist;
	}

	/**
	 * createEmptyDataBase must run before openDataBase. An IOException is rethrown as an Error,
	 * and an SQLException propagates unchanged, so onCreate never continues without db.
	 */
	private void setDatabase() {

		mDbHelper = new DataBaseHelper(this);
		try {
			mDbHelper.createEmptyDataBase();
			db = mDbHelper.openDataBase();
		} catch (IOException ioe) {
			throw new Error("Unable to create database");
		} catch (SQLException sqle) {
			throw sqle;
		}

	}

	/**
	 * Closes both databases opened in onCreate before the activity is torn down.
	 */
	public void onDestroy() {
		db.close();
		db2.close();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// Only RESULT_OK replies to SUB_ACTIVITY switch views. icount is shown as the total and
		// rcount as the correct count, and both default to 0 if missing.
		if (requestCode == SUB_ACTIVITY) {
			if (resultCode == RESULT_OK) {
				int icount = intent.getIntExtra("icount", 0);
				Log.v("getint", "" + icount);
				int rcount = intent.getIntExtra("rcount", 0);

				LinearLayout layout_main = (LinearLayout) findViewById(R.id.view_main); // メイン
				layout_main.setVisibility(View.GONE);
				LinearLayout layout_after = (LinearLayout) findViewById(R.id.view_after);
				layout_after.setVisibility(View.VISIBLE);

				TextView totalView = (TextView) findViewById(R.id.total);
				totalView.setText("" + icount);
				TextView rightView = (TextView) findViewById(R.id.right);
				rightView.setText("" + rcount);

				ImageView img1 = (ImageView) findViewById(R.id.img1);
				ImageView img2 = (ImageView) findViewById(R.id.img2);

				img1.setVisibility(View.INVISIBLE);
				img2.setVisibility(View.INVISIBLE);

				String percentfin = "";

				// A zero total shows a dash instead of dividing by zero.
				if (icount == 0) {
					percentfin = "ー";
				} else {
					// For example, 9 correct of 10 gives 90.0, and 2 of 3 gives 66.666….
					double percent = rcount / (double) icount * 100;

					BigDecimal percentd = new BigDecimal(percent);
					// Rounds half up. For example, 2 of 3 gives 66.666… and rounds to
					// 66.7.
					percentd = percentd.setScale(1, RoundingMode.HALF_UP);

					// The pattern 0.# drops a trailing .0, so 90.0 prints as 90 % and 66.7 as 66.7
					// %.
					DecimalFormat df1 = new DecimalFormat("0.#");
					percentfin = df1.format(percentd) + " %";

					// The thresholds test the unrounded value, so 59.97 displays as 60 % yet shows
					// no image; 90 and above shows img1, and 60 to under 90 shows img2.
					if (percent >= 90) {
						img1.setVisibility(View.VISIBLE);
					} else if (percent >= 60) {
						img2.setVisibility(View.VISIBLE);
					}

				}
				TextView percentView = (TextView) findViewById(R.id.percent);
				percentView.setText(percentfin);

			}
		}
	}

}
