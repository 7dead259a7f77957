/*
 * Robolectric tests for quiz mode. They cover the genre list with the all-genres row first, and
 * start_quiz counting all questions or only unanswered ones. They also cover random_quiz's
 * question flow, what it records and the counts it returns, the result view's percentage and
 * images, sharing, and the setting screen's reset. The helpers read and write answered.db through
 * MyDBHelper, so a test can seed correct answers and check what the screens stored. As in
 * NormalModeTest, started screens are built from recorded intents, and results are handed back
 * with receiveResult.
 */
package jp.co.garrovia.zatsugaku;

import static jp.co.garrovia.zatsugaku.NormalModeTest.click;
import static jp.co.garrovia.zatsugaku.NormalModeTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QuizModeTest {

	/**
	 * Each call opens a new writable handle that the caller closes; MyDBHelper creates the ans_one
	 * table on first use.
	 */
	static SQLiteDatabase answered() {
		return new MyDBHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
	}

	/**
	 * Inserts one ans_one row per id, with no duplicate check, marking those question ids as
	 * answered.
	 */
	static void markAnswered(int... ids) {
		SQLiteDatabase db = answered();
		for (int id : ids) {
			ContentValues values = new ContentValues();
			values.put("value", id);
			db.insert("ans_one", null, values);
		}
		db.close();
	}

	static List<Integer> answeredIds() {
		List<Integer> ids = new ArrayList<Integer>();
		SQLiteDatabase db = answered();
		// Ordering by value lets the result be compared with sorted expected lists, whatever the
		// insert order.
		Cursor c = db.rawQuery("select value from ans_one order by value", null);
		while (c.moveToNext()) {
			ids.add(c.getInt(0));
		}
		c.close();
		db.close();
		return ids;
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static int visibility(Activity activity, int id) {
		return activity.findViewById(id).getVisibility();
	}

	/**
	 * Builds random_quiz directly with a fixed qlist and genre, bypassing start_quiz, so the
	 * questions come in the order given.
	 */
	static random_quiz quiz(Integer... ids) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), random_quiz.class).putExtra("genre", "漢字")
				.putIntegerArrayListExtra("qlist", new ArrayList<Integer>(Arrays.asList(ids)));
		return Robolectric.buildActivity(random_quiz.class, intent).setup().get();
	}

	@Test
	public void quizModeListsAllGenresFirstAndTapOpensStartQuiz() {
		mode_quiz quiz = start(mode_quiz.class, null);
		ListView list = (ListView) quiz.findViewById(R.id.listview);
		// Four rows are expected: the all-genres row followed by the three genres of genre.json,
		// with 大正時代 last.
		assertEquals(4, list.getCount());
		assertEquals("ノンジャンル", ((Genrelist) list.getItemAtPosition(0)).getTextData());
		assertEquals("大正時代", ((Genrelist) list.getItemAtPosition(3)).getTextData());
		list.performItemClick(null, 3, 3);
		IntentForResult started = shadowOf(quiz).getNextStartedActivityForResult();
		assertEquals(start_quiz.class.getName(), started.intent.getComponent().getClassName());
		assertEquals("大正時代", started.intent.getStringExtra("genre"));
		assertEquals(999, started.requestCode);
	}

	@Test
	public void startQuizCountsAllOrUnansweredAndStartsWithThoseIds() {
		// With id 1 seeded as answered, switching to unanswered-only drops the 東京 count from 4 to
		// 3, leaving ids 2, 3 and 4.
		markAnswered(1);
		start_quiz sq = start(start_quiz.class, "東京");
		assertEquals("【東京】のジャンルから、全4問出題されます。", text(sq, R.id.textView1));
		sq.findViewById(R.id.toggleButton1).performClick();
		assertEquals("【東京】のジャンルから、全3問出題されます。", text(sq, R.id.textView1));
		click(sq, R.id.button1);
		Intent started = shadowOf(sq).getNextStartedActivity();
		assertEquals(random_quiz.class.getName(), started.getComponent().getClassName());
		List<Integer> ids = started.getIntegerArrayListExtra("qlist");
		// The ids are sorted because only which ids are passed is checked, not their order.
		ids.sort(null);
		assertEquals(Arrays.asList(2, 3, 4), ids);

		// ノンジャンル counts all 12 questions and uses a different sentence.
		assertEquals("全てのジャンルから、全12問出題されます。", text(start(start_quiz.class, "ノンジャンル"), R.id.textView1));
	}

	@Test
	public void startQuizWithNoneLeftSaysSoAndHidesStart() {
		// With all four 東京 ids answered, unanswered-only leaves none, so the start button is
		// hidden and clicking it starts nothing.
		markAnswered(1, 2, 3, 4);
		start_quiz sq = start(start_quiz.class, "東京");
		sq.findViewById(R.id.toggleButton1).performClick();
		assertEquals("【東京】のジャンルはすべて正解しました。", text(sq, R.id.textView1));
		assertEquals(View.INVISIBLE, visibility(sq, R.id.button1));
		click(sq, R.id.button1);
		assertNull(shadowOf(sq).getNextStartedActivity());

		// Without the toggle, 宇宙 is expected to give the same message and the hidden button, so a
		// genre with zero questions is treated like a fully answered one.
		sq = start(start_quiz.class, "宇宙");
		assertEquals("【宇宙】のジャンルはすべて正解しました。", text(sq, R.id.textView1));
		assertEquals(View.INVISIBLE, visibility(sq, R.id.button1));
	}

	@Test
	public void randomQuizAsksEachQuestionRecordsRightAnswersAndReturnsCounts() {
		// Id 8 is asked first and then id 7. The answer stays hidden until button1 is pressed,
		// which shows it along with the maru button.
		random_quiz rq = quiz(8, 7);
		assertEquals("「鮭」は何と読む？", text(rq, R.id.textView1));
		assertEquals(View.INVISIBLE, visibility(rq, R.id.textView2));
		click(rq, R.id.button1);
		assertEquals(View.VISIBLE, visibility(rq, R.id.maru));
		assertEquals("さけ", text(rq, R.id.textView2));
		click(rq, R.id.maru);
		// maru stores the current id at once, before moving on.
		assertEquals(Arrays.asList(8), answeredIds());
		click(rq, R.id.nextbutton);
		assertEquals("「海老」は何と読む？", text(rq, R.id.textView1));
		assertEquals(View.INVISIBLE, visibility(rq, R.id.maru));
		click(rq, R.id.button1);
		// batsu stores nothing, so after the last question the result carries icount 2 and rcount
		// 1, and only 8 is stored.
		click(rq, R.id.batsu);
		click(rq, R.id.nextbutton);
		assertTrue(rq.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(rq).getResultCode());
		assertEquals(2, shadowOf(rq).getResultIntent().getIntExtra("icount", -1));
		assertEquals(1, shadowOf(rq).getResultIntent().getIntExtra("rcount", -1));
		assertEquals(Arrays.asList(8), answeredIds());
	}

	@Test
	public void randomQuizRecordsAQuestionOnceAndQuitOrBackReturnCountsSoFar() {
		// quit and back both end early with the counts so far. In the second run id 8 is marked
		// right again, but it stays stored only once.
		random_quiz rq = quiz(8, 7);
		click(rq, R.id.button1);
		click(rq, R.id.maru);
		click(rq, R.id.quit);
		assertTrue(rq.isFinishing());
		assertEquals(1, shadowOf(rq).getResultIntent().getIntExtra("rcount", -1));

		rq = quiz(8, 7);
		click(rq, R.id.button1);
		click(rq, R.id.maru);
		rq.onBackPressed();
		assertTrue(rq.isFinishing());
		// icount is 1 here: only the question in progress counts when leaving by back.
		assertEquals(1, shadowOf(rq).getResultIntent().getIntExtra("icount", -1));
		assertEquals(Arrays.asList(8), answeredIds());
	}

	@Test
	public void resultShowsCountsPercentAndImageAndAgainCountsAnew() {
		// Full flow: unanswered-only, one right answer, then quit, with the result passed back to
		// start_quiz.
		start_quiz sq = start(start_quiz.class, "東京");
		sq.findViewById(R.id.toggleButton1).performClick();
		click(sq, R.id.button1);
		Intent toQuiz = shadowOf(sq).getNextStartedActivity();
		random_quiz rq = Robolectric.buildActivity(random_quiz.class, toQuiz).setup().get();
		click(rq, R.id.button1);
		click(rq, R.id.maru);
		click(rq, R.id.quit);
		shadowOf(sq).receiveResult(toQuiz, shadowOf(rq).getResultCode(), shadowOf(rq).getResultIntent());
		// The result view replaces view_main; 1 right out of 1 gives 100 % and shows img1.
		assertEquals(View.GONE, visibility(sq, R.id.view_main));
		assertEquals("1", text(sq, R.id.total));
		assertEquals("1", text(sq, R.id.right));
		assertEquals("100 %", text(sq, R.id.percent));
		assertEquals(View.VISIBLE, visibility(sq, R.id.img1));

		// again returns to the start view and recounts; the question just answered is now stored,
		// so 東京 has 3 unanswered.
		click(sq, R.id.again);
		assertEquals(View.VISIBLE, visibility(sq, R.id.view_main));
		assertEquals("【東京】のジャンルから、全3問出題されます。", text(sq, R.id.textView1));

		click(sq, R.id.button1);
		toQuiz = shadowOf(sq).getNextStartedActivity();
		// A result is faked: 2 right out of 3 is 66.666…, shown to one decimal as 66.7 %, with
		// img2 in place of img1.
		shadowOf(sq).receiveResult(toQuiz, Activity.RESULT_OK, new Intent().putExtra("icount", 3).putExtra("rcount", 2));
		assertEquals("66.7 %", text(sq, R.id.percent));
		assertEquals(View.INVISIBLE, visibility(sq, R.id.img1));
		assertEquals(View.VISIBLE, visibility(sq, R.id.img2));

		click(sq, R.id.button1);
		toQuiz = shadowOf(sq).getNextStartedActivity();
		// With zero questions asked the percentage would divide by zero, so ー is shown instead and
		// img2 is hidden.
		shadowOf(sq).receiveResult(toQuiz, Activity.RESULT_OK, new Intent().putExtra("icount", 0).putExtra("rcount", 0));
		assertEquals("ー", text(sq, R.id.percent));
		assertEquals(View.INVISIBLE, visibility(sq, R.id.img2));
	}

	@Test
	public void shareSendsQuestionTitleAndLinkThroughChooser() {
		// The shared text is the current question, a newline, then a fixed title and link, sent as
		// ACTION_SEND inside a chooser.
		random_quiz rq = quiz(8);
		click(rq, R.id.share);
		Intent chooser = shadowOf(rq).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("「鮭」は何と読む？\n雑学クイズ http://share.example/app", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void settingResetsAnsweredOnlyAfterConfirmation() {
		// Ids 1 and 5 are seeded. The negative button must keep them; the positive button must
		// delete every row and then show a second dialog.
		markAnswered(1, 5);
		setting screen = Robolectric.buildActivity(setting.class).setup().get();
		click(screen, R.id.button1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Idling the main looper runs the work posted by the click before the table is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList(1, 5), answeredIds());

		click(screen, R.id.button1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList(), answeredIds());
		AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("リセットしました。", shadowOf(done).getMessage().toString());

		// goback is expected to close the setting screen.
		click(screen, R.id.goback);
		assertTrue(screen.isFinishing());
	}
}
