/*
 * Runs a quiz session over a list of question ids passed in by the caller. onCreate takes the
 * first id from the "qlist" extra, loads its question and answer through makelabel, and hides the
 * answer and judging controls. The answer button reveals the answer and the ○ and × buttons. ○
 * counts a correct answer and records the id in the ans_one table of a second, writable database;
 * × counts only the attempt. Either one then shows the next button, which takes the following id
 * until qlist is empty. atfinish then returns icount and rcount as the result, and quit or Back
 * return the same result early.
 */
package jp.co.garrovia.zatsugaku;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import java.io.IOException;
import java.util.ArrayList;

/*クイズの画面のクラス*/

public class random_quiz extends Activity {

	/**
	 * Number of questions judged so far, either way; returned as "icount".
	 */
	public int icount = 0;
	/**
	 * Raised only by ○, together with icount, so it never exceeds icount; returned as "rcount".
	 */
	public int rcount = 0;//正解した問題数をカウントする
	private TextView questionTextView;
	private TextView answerTextView;//問題と答えの表示
	private LinearLayout ans_waku;
	private Button button1; //footer答え
	private Button nextbutton; //footer次へ
	private Button share;
	private Button maru;
	private Button batsu; //正解ボタンと不正解ボタン
	private Button quit;
	private ImageView taihen;

	/**
	 * Ids still to come. Each one is removed as soon as it is shown, so size 0 means the current
	 * question is the last. The whole list is replaced by the extra in onCreate.
	 */
	private ArrayList<Integer> qlist = new ArrayList<Integer>();

	private DataBaseHelper mDbHelper;
	/**
	 * Quiz data opened through DataBaseHelper; makelabel reads from it.
	 */
	private SQLiteDatabase db;

	/**
	 * Separate database from MyDBHelper that holds the ans_one table of correctly answered ids.
	 */
	private SQLiteDatabase db2;
	/**
	 * Id of the question on screen; insertdb records this id when ○ is tapped.
	 */
	private int num;//問題のvalue型

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.random_quiz);

		//admobのバナー広告（テストデバイスの設定）
		AdView adview = (AdView) findViewById(R.id.adView);
		AdRequest adrequest = new AdRequest.Builder().addTestDevice("9C608D52A54E5C4D39678E792AEFBEE8").addTestDevice("40ACA220570A7AC8603BCE4324796AB7").build();
		adview.loadAd(adrequest);
		
		//admobのpublisherのバナー広告（テストデバイスの設定）
		PublisherAdView padView = (PublisherAdView) findViewById(R.id.publisherAdView);
		// Call the setAdSizes() method and pass in the ad sizes.
		padView.setAdSizes(AdSize.BANNER);
		// Initiate a generic request to load it with an ad.
		PublisherAdRequest padRequest = new PublisherAdRequest.Builder().addTestDevice("40ACA220570A7AC8603BCE4324796AB7").build();
		padView.loadAd(padRequest);

		// Pans the window instead of resizing it when the soft keyboard appears.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		// コントロールを取得
		button1 = (Button) findViewById(R.id.button1);
		nextbutton = (Button) findViewById(R.id.nextbutton);
		maru = (Button) findViewById(R.id.maru);
		batsu = (Button) findViewById(R.id.batsu);
		quit = (Button) findViewById(R.id.quit);
		share = (Button) findViewById(R.id.share);
		taihen = (ImageView) findViewById(R.id.taihen);
		questionTextView = (TextView) findViewById(R.id.textView1);
		answerTextView = (TextView) findViewById(R.id.textView2);
		ans_waku = (LinearLayout) findViewById(R.id.view_a);

		//必要なもの以外は隠す
		taihen.setVisibility(View.INVISIBLE);
		maru.setVisibility(View.INVISIBLE);
		batsu.setVisibility(View.INVISIBLE);
		answerTextView.setVisibility(View.INVISIBLE);
		ans_waku.setVisibility(View.INVISIBLE);
		nextbutton.setVisibility(View.INVISIBLE);


		// extras are used without a check, so the caller must pass both "genre" and a non-empty
		// "qlist".
		Bundle extras = getIntent().getExtras();
		String gname = extras.getString("genre");//このアクティビティを開くときに渡されたジャンルを受け取る

		qlist = extras.getIntegerArrayList("qlist");//問題のvalue型を受け取る
		// Takes the head as the current id and drops it. Example: [12, 5, 30] gives num 12, with
		// [5, 30] left.
		num = qlist.get(0);
		qlist.remove(0);//最初の要素を消す
		
		//データベースセット
		setDatabase();
		// Opened writable because insertdb adds rows; both databases stay open until onDestroy.
		db2 = new MyDBHelper(this).getWritableDatabase();

		//デバグ用
		Log.v("genre", gname);

		// makelabel returns the question in slot 0 and the answer in slot 1 for an id that exists
		// in quiz.
		String[] qa = makelabel(num);//テキストをセット
		questionTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		// Example: a 120-character question is shown at 17sp and a 100-character one at 18sp. An
		// answer over 40 characters drops from 19sp to 16sp.
		if(qa[0].length() > 100){//改行しないで表示する用
			questionTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		}
		answerTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
		if(qa[1].length() > 40){
			answerTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		}
		questionTextView.setText(qa[0]);
		answerTextView.setText(qa[1]);

		//答えを表示するボタン
		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				maru.setVisibility(View.VISIBLE);
				batsu.setVisibility(View.VISIBLE);
				// The judge buttons are re-enabled only while next is hidden, that is, before this
				// question is judged. Showing the answer again after judging leaves them
				// unclickable, so one question cannot be scored twice.
				if(nextbutton.getVisibility() != View.VISIBLE){
					maru.setClickable(true);
					batsu.setClickable(true);
				}
				answerTextView.setVisibility(View.VISIBLE);
				ans_waku.setVisibility(View.VISIBLE);
			}
		});
		maru.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				taihen.setVisibility(View.VISIBLE);
				// Example: after three questions with ○ on two of them, icount is 3 and rcount is
				// 2.
				icount = icount + 1;
				rcount = rcount + 1;
				//データベースに追加　正解では
				insertdb(num);
				afterans();
			}
		});
		batsu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				icount = icount + 1;
				afterans();
			}
		});
		quit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// atfinish sets the result before finish, so the caller receives the counts
				// reached so far.
				atfinish();
				finish();
			}
		});
		//TODO:共有先とリンク先
		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shares the current question, a line break, the app title and a link through the
				// system chooser. Any exception is swallowed, and then nothing is shared.
				try {
					String app_title = getResources().getString(R.string.app_title);			
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_SEND);
					intent.setType("text/plain");
					String url = "http://share.example/app";
					String quesText = questionTextView.getText().toString();
					intent.putExtra(Intent.EXTRA_TEXT, quesText+"\n"+app_title+" "+url);
					startActivity(Intent.createChooser(intent, "問題をシェア"));
				} catch (Exception e) {
				}
			}
		});

		LinearLayout nendspace = (LinearLayout) findViewById(R.id.nendspace);
		WindowManager wm = (WindowManager)this.getSystemService(Context.WINDOW_SERVICE);
		// Height in pixels of the default display. At 800 or less the nendspace layout is set to
		// GONE so it takes no room; above 800 it is shown.
		int height = wm.getDefaultDisplay().getHeight();//画面の高さが800以下になったら広告スペース非表示
		if(height <= 800){
			nendspace.setVisibility(View.GONE);
		}else{
			nendspace.setVisibility(View.VISIBLE);
		}

		nextbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// qlist is empty once the last question is on screen, so this tap ends the session
				// and returns the counts.
				if(qlist.size() == 0){

					atfinish();
					finish();

				}else{
					//初期化
					nextbutton.setVisibility(View.INVISIBLE);
					maru.setVisibility(View.INVISIBLE);
					batsu.setVisibility(View.INVISIBLE);
					taihen.setVisibility(View.INVISIBLE);
					answerTextView.setVisibility(View.INVISIBLE);
					ans_waku.setVisibility(View.INVISIBLE);
					
					// The head id is loaded first and then becomes num and is removed, the same
					// way onCreate does it.
					String[] qa = makelabel(qlist.get(0));
					num = qlist.get(0);
					qlist.remove(0);
					//テキストセット
					// Sizes are reset before each check so a smaller size from the previous
					// question does not carry over. A question over 100 characters gets 17sp,
					// otherwise 18sp.
					questionTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
					if(qa[0].length() > 100){//改行しないで表示する用
						questionTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
					}
					answerTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
					if(qa[1].length() > 40){
						answerTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
					}
					questionTextView.setText(qa[0]);
					answerTextView.setText(qa[1]);
				}
			}
		});

	}

	// 問題と答えを取り出す。_idがkidと等しいもの
	private String[] makelabel(int kid) {
		// The int id is joined into the SQL directly, and only the first returned row is read.
		String query = "select * from quiz where _id="+kid+";";
		Cursor cq = db.rawQuery(query,null);
		cq.moveToFirst();

		// Returns null when no row matches; the third slot of ans is never filled.
		if(cq.getCount()>0){
			String[] ans = new String[3];
			ans[0] = cq.getString(cq.getColumnIndex("Q"));//問題
			ans[1] = cq.getString(cq.getColumnIndex("A"));//答え
			cq.close();
			return ans;
		}else {
			cq.close();
			return null;
		}
	}

	/**
	 * Assigns mDbHelper and db. An IOException ends the activity with an Error, and an
	 * SQLException is rethrown unchanged.
	 */
	private void setDatabase() {
		mDbHelper = new DataBaseHelper(this);
		// データベースの作成
		try {
			mDbHelper.createEmptyDataBase();
			db = mDbHelper.openDataBase();
		} catch (IOException ioe) {
			throw new Error("Unable to create database");
		} catch (SQLException sqle) {
			throw sqle;
		}
	}

	//回答後の処理
	private void afterans(){
		// Both judge buttons stay disabled until the next question is shown.
		maru.setClickable(false);
		batsu.setClickable(false);
		// Once next is visible, the answer button no longer re-enables judging until the next
		// question resets the view.
		nextbutton.setVisibility(View.VISIBLE);
	}

	//insertする前に既にあるかどうかの検索
	private void insertdb(int id){
		// Holds the number of ans_one rows with this value; it stays 0 if the cursor returns no
		// row.
		int count = 0;
		String query = "select count(_id) from ans_one where value="+id+";";
		Cursor c2= db2.rawQuery(query, null);

		c2.moveToFirst(); //Zeroは最初のレコードをさす

		for(int j=0;j<c2.getCount();j++){
			count = c2.getInt(0);
			c2.moveToNext();
		}
		c2.close();

		// Inserts only when the id is not yet present, so each id is stored at most once however
		// often it is answered correctly.
		if(count<1){
			ContentValues values = new ContentValues();//データを格納するValuesインスタンスの生成
			values.put("value", id);
			db2.insert("ans_one", null, values);//データベースに挿入
		}
	}
	
	@Override
    public void onBackPressed(){
		// Back works like quit: the result is set before finishing.
		atfinish();
		Log.v("on","BackPressed");
		finish();

		}
	
	//戻るときに結果を返すためのメソッド
    private void atfinish(){
		// The result carries both counters as int extras. RESULT_OK is sent whether the session
		// finished or was cut short.
		Intent data = new Intent();
		data.putExtra("icount",icount);
		data.putExtra("rcount",rcount);
		setResult(Activity.RESULT_OK,data);//まず帰ってくる（resultcodeがあらかじめ何か設定されている（-1とか））
	}
    
    @Override
	public void onDestroy(){
		// Closes both databases opened in onCreate; makelabel and insertdb cannot run after this.
		db.close();
		db2.close();
    	super.onDestroy();
	}



}
