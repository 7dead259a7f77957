/*
 * Holds the label and the all-genres flag of one quiz-mode genre row, filled through setters after
 * construction.
 */
package jp.co.garrovia.zatsugaku;

/*クイズモードのジャンル一覧の1行。flagはノンジャンル（全ジャンル）の行だけtrue*/

public class Genrelist {

	private String textData;
	private boolean flag;

	public void setTextData(String textData) {
		this.textData = textData;
	}

	public String getTextData() {
		return textData;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public boolean getFlag() {
		return flag;
	}
}
