/*
 * Shows the detail layout under a fixed title; the screen has no other behavior.
 */
package jp.co.garrovia.zatsugaku;

import android.app.Activity;
import android.os.Bundle;

/*ジャンルを紹介する画面のクラス*/

public class detail extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail);
		setTitle("ジャンル紹介");
	}
}
