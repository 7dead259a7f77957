/*
 * Shows every quiz question of one genre as a tappable list and links to the other screens.
 * onCreate reads the genre extra and opens the bundled database through setDatabase. It copies the
 * matching rows into Clist items in "sort" order, then closes the cursor and the database before
 * building the adapter, so later code never uses db. Tapping a row opens answer with that row's
 * question and answer under request code 999. When onActivityResult gets a "finish" reply, it
 * sends the same reply to its own caller and closes, so a chain of screens can close in one step.
 */
package jp.co.garrovia.zatsugaku;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.co.imobile.sdkads.android.ImobileSdkAd;

/*通常モード画面のクラス*/



public class mode_normal extends Activity {

	/**
	 * Created in setDatabase and used only to open db.
	 */
	private DataBaseHelper mDbHelper;
	/**
	 * Open only during onCreate; it is closed once the rows have been copied into the list.
	 */
	private SQLiteDatabase db;
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mode_normal);

		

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
		
		Bundle data = getIntent().getExtras();
		
		
		// getExtras is used without a check, so callers must start this activity with a "genre"
		// extra. The value is both the SQL parameter and the window title.
		String gname = data.getString("genre");//どのジャンルがクリックされたか

		// Must run before the query below, because it assigns db.
		setDatabase();//データベースの開始

		List<Clist> list = new ArrayList<Clist>(); //これはリストに読み込ませる為だけに必要

		// ListViewのインスタンスを生成
		listView = (ListView) findViewById(R.id.listview);

		listView.setScrollingCacheEnabled(false); //スクロールが重くなるのを防ぐ

		setTitle(gname);//タイトルにジャンル名表示


		// The genre is bound as a ? parameter rather than joined into the string, so names with
		// quotes need no escaping. "order by sort" fixes the row order.
		String query = "select _id,Q,A from quiz where genre=? order by sort";
		Cursor c= db.rawQuery(query, new String[]{gname});
		c.moveToFirst();


		// Walks getCount rows starting from the first; when no row matches, the loop does not run
		// and the list stays empty.
		for(int i=0;i<c.getCount();i++){
			// Columns are read by position, so they must match the select order _id, Q, A.
			list.add(new Clist(c.getInt(0),c.getString(1),c.getString(2)));//sqlからとってきたものをfor文でリストに入れる
			c.moveToNext();
		}
		c.close();//sqlクローズ
		db.close();

		//リストに読み込ませる。
		ArrayAdapter<Clist> adapter = new ArrayAdapter<Clist>(this,R.layout.row_wide,
				R.id.genrename,list);

		// ArrayAdapter shows each Clist through its toString in the genrename view of row_wide.
		listView.setAdapter(adapter);
		//主に画面遷移の設定
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
				// クリックされたItemを取得
				final Clist item = (Clist)parent.getItemAtPosition(position);
				
				//answerへの画面遷移
				Intent intent=new Intent(mode_normal.this,answer.class);
				intent.putExtra("answer", item.getA());
				intent.putExtra("question", item.getQ());
				// The 999 code is matched in onActivityResult to catch a "finish" reply from
				// answer.
				startActivityForResult(intent, 999);//このアクティビティを呼び出すときに結果が返ってくるようにしていて、requestcodeが999とする。onActivityResult参照
				}
		});
		
		//クイズモードへ画面遷移
		Button qmode = (Button) findViewById(R.id.goqmode);
		qmode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens quiz mode, then reports "finish" with RESULT_OK to whoever started this
				// screen and closes it, so that caller can close as well instead of coming back
				// here.
				Intent intent=new Intent(mode_normal.this ,mode_quiz.class);//参照するクラスが異なる
				startActivity(intent);

				Intent toMain = new Intent();
				toMain.putExtra("text","finish"); //この文字列が帰ってきてもらう
				setResult(Activity.RESULT_OK,toMain);//requestが999で結果がfinish RESULT_OKはあらかじめ-1
				finish();
			}
		});

		//ジャンルを紹介する画面に画面遷移
		Button in = (Button)findViewById(R.id.info);
		in.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mode_normal.this,detail.class);
				startActivity(intent);
			}
		});
		
		//設定画面に画面遷移
		Button setting = (Button) findViewById(R.id.setting);
		setting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mode_normal.this,setting.class);
				startActivity(intent);
			}
		});
		
		//imobileapp (全画面&インタースティシャル広告）の設定
		ImobileSdkAd.registerSpotFullScreen(this,
				"YOUR_PUBLISHER_ID", "YOUR_MEDIA_ID", "YOUR_SPOT_ID");
		// The spot is registered before start, and the app button's showAd uses the same spot id.
		ImobileSdkAd.start("YOUR_SPOT_ID");

		Button app_c = (Button) findViewById(R.id.app);
		app_c.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
				ImobileSdkAd.showAd(mode_normal.this, "YOUR_SPOT_ID");
			}
		});
		


	}


	/* onActivityResult(int requestCode, int resultCode, Intent data) は、startActivityForResult(Intent intent, int requestCode) で入力した requestCode を取得。
     この結果、どのActivityから返ってきたかがわかるようになる。
     この入力した requestCode は、第1引数に渡される。
	 */

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only replies to the answer request are handled; their extras carry "text".
		if(requestCode==999){//mode_normalに返ってくるときのコード
			//requestCodeは0以上の値を指定しなければいけない。これは、startActivityForResult()を使う際に、「Request code」を必ず付加する必要があるから。よってこのリクエストコードが帰ってくるときの結果コードが以下の判断基準
			if(resultCode == Activity.RESULT_OK){
				Bundle extras = data.getExtras();
				// data itself is used without a check, so a RESULT_OK reply must carry an Intent.
				if(extras == null) // to null check...
					return;
				String strValue = extras.getString("text");
				// On "finish", the same reply is passed up to this activity's caller before
				// closing, which carries the close one more screen up.
				if("finish".equals(strValue)) {
					//MainActivityへ画面遷移
					Intent toMain = new Intent();
					toMain.putExtra("text","finish"); //この文字列が帰ってきてもらう
					setResult(Activity.RESULT_OK,toMain);//requestが999で結果がfinish RESULT_OKはあらかじめ-1
					finish();
				}

			}
		}
	}

	/**
	 * Assigns mDbHelper and db. An IOException ends the activity with an Error, and an
	 * SQLException is rethrown unchanged.
	 */
	private void setDatabase(){
		mDbHelper = new DataBaseHelper(this);
		// データベースの作成
		try {
			//DBファイルが無い時のみ作成
			mDbHelper.createEmptyDataBase();
			//データベースのオープン
			db = mDbHelper.openDataBase();
		} catch (IOException ioe) {
			throw new Error("Unable to create database");
		} catch(SQLException sqle){
			throw sqle;
		}

	}
}
