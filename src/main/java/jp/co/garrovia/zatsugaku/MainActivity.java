/*
 * Shows the normal-mode genre list read from the genre.json asset. Tapping a genre opens
 * mode_normal for that genre with request code 999. The button opens quiz mode and closes this
 * screen. When a child screen returns RESULT_OK with the text extra "finish", this screen also
 * finishes, so leaving for quiz mode clears the normal-mode screens.
 */
package jp.co.garrovia.zatsugaku;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/*起動画面：通常モードのジャンル選択画面のクラス*/

public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		setTitle("ジャンル選択（通常モード）");

		//genre.jsonのジャンルをリストに入れる（ノンジャンルはクイズモードのみ）
		List<String> list = new ArrayList<String>();
		// On a read or parse failure the error is only printed, and the list keeps whatever genres
		// were added before it, possibly none.
		try {
			InputStream in = getAssets().open("genre.json");
			// The \A delimiter makes Scanner return the whole stream as one token, which must be a
			// JSON array of objects that each have a genre string.
			JSONArray reader = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
			in.close();
			for (int i = 0; i < reader.length(); i++) {
				list.add(reader.getJSONObject(i).getString("genre"));
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		ListView listView = (ListView) findViewById(R.id.listview);
		listView.setAdapter(new ArrayAdapter<String>(this, R.layout.row_wide, R.id.genrename, list));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(MainActivity.this, mode_normal.class);
				intent.putExtra("genre", (String) parent.getItemAtPosition(position));
				startActivityForResult(intent, 999);//mode_normalから"finish"が返ってきたら閉じる
			}
		});

		//クイズモードへ画面遷移
		Button qmode = (Button) findViewById(R.id.goqmode);
		qmode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, mode_quiz.class));
				finish();
			}
		});
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A plain back from mode_normal gives RESULT_CANCELED with no data, so only the "finish"
		// result closes this screen.
		if (requestCode == 999 && resultCode == Activity.RESULT_OK && data != null
				&& "finish".equals(data.getStringExtra("text"))) {
			finish();
		}
	}
}
