/*
 * Genre picker for quiz mode. onCreate reads assets/genre.json into one string and parses it as a
 * JSON array of objects that each have a "genre" field. It builds a list that starts with a fixed
 * "ノンジャンル" entry flagged true, followed by each parsed genre flagged false. Tapping an entry
 * starts start_quiz with that genre name under request code 999, and a "finish" reply closes this
 * screen too. Both Back and the normal-mode button open MainActivity and finish this activity
 * rather than return to the previous screen.
 */
package jp.co.garrovia.zatsugaku;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import jp.co.imobile.sdkads.android.ImobileSdkAd;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*クイズモードのジャンル選択画面のクラス*/


public class mode_quiz extends Activity {
	
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mode_quiz);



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
		


		//タイトルの設定
		setTitle("ジャンル選択（クイズモード）");


		//ジャンルの種類選定
		StringBuffer buf = new StringBuffer();
		// Declared outside the try so the finally block can close it.
		BufferedReader bfr = null;
		String line;
		try{
			bfr = new BufferedReader(new InputStreamReader(mode_quiz.this.getAssets().open("genre.json")));
			// Lines are joined with no separator, which keeps the JSON valid because line breaks
			// are only whitespace there.
			while((line = bfr.readLine()) != null){
				buf.append(line);
			}

		} catch (IOException e){
			e.printStackTrace();
		} finally{
			try{
				bfr.close();
			} catch (IOException e){
				e.printStackTrace();
			}
		}
		// If reading failed, this holds whatever was read before the failure, possibly nothing.
		// Parsing that throws a JSONException, which is only logged below.
		String theJson = buf.toString();

		// 全jsonデータを格納
		Genrelist list;
		List<Genrelist> genres = new ArrayList<Genrelist>();

		// The fixed first entry is added before any parsing, so the list has at least one row even
		// when the JSON cannot be read.
		list = new Genrelist();
		list.setTextData("ノンジャンル");
		list.setFlag(true);
		genres.add(list);


		try {
			JSONArray reader = new JSONArray(theJson);
			// Each element must be an object with a string "genre". A bad element throws and ends
			// the loop, but the entries added before it are kept.
			for(int i=0;i<reader.length();i++){
				JSONObject clip = reader.getJSONObject(i);
				//ジャンル名の判定のみで、全ジャンルをリストに入れる
				if(!clip.getString("genre").equals("漢字")){
					if(!clip.getString("genre").equals("病気・治療")){
						if(!clip.getString("genre").equals("憲法・人権")){
							if(!clip.getString("genre").equals("大正時代")){
								if(!clip.getString("genre").equals("東京")){
									clip.getString("genre").equals("軍事・戦争");
								}
							}
						}
					}
				}
				// Parsed genres get flag false, which sets them apart from the fixed first entry;
				// GenrelistAdapter_quiz receives both kinds.
				list = new Genrelist();
				list.setTextData(clip.getString("genre"));
				list.setFlag(false);
				genres.add(list);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}


		// ListViewのインスタンスを生成
		listView = (ListView) findViewById(R.id.listview);
		listView.setScrollingCacheEnabled(false); //スクロールが重くなるのを防ぐ
		//genresを読み込ませる。
		GenrelistAdapter_quiz adapter = new GenrelistAdapter_quiz(this, genres);
		listView.setAdapter(adapter);
		//主に画面遷移の設定
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// クリックされたItemを取得
				Genrelist item =(Genrelist)listView.getItemAtPosition(position);

				Intent intent=new Intent(mode_quiz.this,start_quiz.class);
				intent.putExtra("genre", item.getTextData());
				// The genre name is the only extra passed; 999 links the reply to
				// onActivityResult.
				startActivityForResult(intent, 999);//このアクティビティを呼び出すときに結果が返ってくるようにして、requestcodeが999とする。onActivityResult参照
			}
		});


		//MainActivityへ画面遷移
		Button nmode = (Button)findViewById(R.id.gonmode);
		nmode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Starts MainActivity as a new screen and finishes, so this screen leaves the back
				// stack.
				Intent intent = new Intent(mode_quiz.this,MainActivity.class);
				startActivity(intent);
				finish();
			}
		});


		//用語集へ画面遷移
		Button in = (Button)findViewById(R.id.info);
		in.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mode_quiz.this,detail.class);
				startActivity(intent);
			}
		});

		//設定へ画面遷移
		Button setting = (Button) findViewById(R.id.setting);
		setting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mode_quiz.this,setting.class);
				startActivity(intent);
			}
		});


		//imobileapp (全画面&インタースティシャル広告）の設定
		ImobileSdkAd.registerSpotFullScreen(this,
				"YOUR_PUBLISHER_ID", "YOUR_MEDIA_ID", "YOUR_SPOT_ID");
		// Registration comes before start, and the app button's showAd uses the same spot id.
		ImobileSdkAd.start("YOUR_SPOT_ID");
		
		Button app_c = (Button) findViewById(R.id.app);
		app_c.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				ImobileSdkAd.showAd(mode_quiz.this, "YOUR_SPOT_ID");
			}
		});
	}



	//遷移先の画面からファイナッシュさせるための。。。
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the start_quiz request is handled. On a "finish" text this screen just closes and,
		// unlike mode_normal, sends no result to its own caller.
		if(requestCode==999){
			if(resultCode == Activity.RESULT_OK){
				Bundle extras = data.getExtras();
				if(extras == null) // to null check...
					return;
				String strValue = extras.getString("text");
				if("finish".equals(strValue)) {

					finish();
				}

			}
		}

	}
	
	/**
	 * Back is overridden to open MainActivity instead of returning by default, which matches the
	 * normal-mode button.
	 */
	public void onBackPressed(){
		Intent intent = new Intent(mode_quiz.this,MainActivity.class);
		startActivity(intent);
		finish();
	}
	
	/**
	 * ImobileSdkAd.activityDestory runs before super.onDestroy, to tear down the full-screen ad
	 * set up in onCreate.
	 */
	@Override
	protected void onDestroy(){
		//imobileの広告の後処理
		ImobileSdkAd.activityDestory();
		
		super.onDestroy();//親クラスにお譲りする
		
	}
}
