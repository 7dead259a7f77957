/*
 * Fills each quiz-mode genre row from a Genrelist item, writing its text into genrename and
 * tinting rows whose flag is set.
 */
package jp.co.garrovia.zatsugaku;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/*クイズモードのジャンル一覧のアダプタ*/

public class GenrelistAdapter_quiz extends ArrayAdapter<Genrelist> {

	public GenrelistAdapter_quiz(Context context, List<Genrelist> objects) {
		super(context, R.layout.row_wide, R.id.genrename, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The base adapter inflates or reuses a row_wide view and writes the item's toString into
		// it; Genrelist does not override toString, so the text is then replaced with getTextData.
		View view = super.getView(position, convertView, parent);
		Genrelist item = getItem(position);
		((TextView) view.findViewById(R.id.genrename)).setText(item.getTextData());
		//ノンジャンル（全ジャンル）の行は背景色を変える
		view.setBackgroundResource(item.getFlag() ? R.color.nongenre : android.R.color.transparent);
		return view;
	}
}
