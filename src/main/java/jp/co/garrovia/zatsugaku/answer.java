/*
 * Shows the question and answer passed in the question and answer extras. Its back button just
 * closes the screen. Its quiz-mode button opens mode_quiz and returns RESULT_OK with text
 * "finish", so the screen that opened it can close in turn.
 */
package jp.co.garrovia.zatsugaku;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/*通常モードの問題と答えを表示する画面のクラス*/

public class answer extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.answer);

		// getExtras is null when the intent has no extras, so this screen must be started with
		// both extras present.
		Bundle data = getIntent().getExtras();
		((TextView) findViewById(R.id.textView1)).setText(data.getString("question"));
		((TextView) findViewById(R.id.textView2)).setText(data.getString("answer"));

		//問題一覧へ戻る
		Button back = (Button) findViewById(R.id.goback);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishing without setResult returns RESULT_CANCELED, so the question list that
				// opened this screen stays open.
				finish();
			}
		});

		//クイズモードへ画面遷移し、"finish"を返して通常モードの画面も閉じる
		Button qmode = (Button) findViewById(R.id.goqmode);
		qmode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(answer.this, mode_quiz.class));
				Intent toNormal = new Intent();
				toNormal.putExtra("text", "finish");
				// The result has to be set before finish for the caller to receive it.
				setResult(Activity.RESULT_OK, toNormal);
				finish();
			}
		});
	}
}
