/*
 * Holds one normal-mode question row with its id, question and answer; toString returns the
 * question, so a list row shows it.
 */
package jp.co.garrovia.zatsugaku;

/*通常モードの問題一覧の1行（_id、問題、答え）*/

public class Clist {

	private int id;
	private String Q;
	private String A;

	public Clist(int id, String Q, String A) {
		this.id = id;
		this.Q = Q;
		this.A = A;
	}

	public String getQ() {
		return Q;
	}

	public String getA() {
		return A;
	}

	//ArrayAdapterが行に表示する文字列（問題）
	@Override
	public String toString() {
		return Q;
	}
}
