/*
 * Robolectric tests that walk the normal-mode screens: the genre list, the question list, the
 * answer screen, the info buttons, the buttons that switch modes, and the rule that the quiz
 * database is copied only when missing. Screens are built and run with buildActivity(...).setup().
 * What a screen starts is read back from its shadow's queue of started intents and is not actually
 * launched. Results are passed back by hand with receiveResult, feeding one screen's result code
 * and intent to its opener to check the chain of finishes. Expected counts and texts depend on the
 * bundled genre.json and zatsugaku.db assets.
 */
package jp.co.garrovia.zatsugaku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class NormalModeTest {

	/**
	 * Builds a screen and runs it through create, start and resume with a genre extra; a null
	 * genre still puts the key, with a null value.
	 */
	static <T extends Activity> T start(Class<T> screen, String genre) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		return Robolectric.buildActivity(screen, intent.putExtra("genre", genre)).setup().get();
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	/**
	 * Pops the next intent the activity started, so each call uses one up; it throws when nothing
	 * was started, because getNextStartedActivity then returns null.
	 */
	static String next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void launchListsGenresAndTapOpensNormalMode() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = (ListView) main.findViewById(R.id.listview);
		// genre.json is expected to give three genres, with 漢字 at position 1.
		assertEquals(3, list.getCount());
		list.performItemClick(null, 1, 1);
		// This form also exposes the request code, 999, which MainActivity checks when the result
		// comes back.
		IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(mode_normal.class.getName(), started.intent.getComponent().getClassName());
		assertEquals("漢字", started.intent.getStringExtra("genre"));
		assertEquals(999, started.requestCode);
	}

	@Test
	public void normalModeListsQuestionsInSortOrderAndTapOpensAnswer() {
		mode_normal normal = start(mode_normal.class, "漢字");
		ListView list = (ListView) normal.findViewById(R.id.listview);
		assertEquals(4, list.getCount());
		// The rows are Clist items, so toString gives the question text; positions 0 and 3 pin the
		// order in which mode_normal lists them.
		assertEquals("「鮭」は何と読む？", list.getItemAtPosition(0).toString());
		assertEquals("「向日葵」は何と読む？", list.getItemAtPosition(3).toString());
		list.performItemClick(null, 0, 0);
		Intent started = shadowOf(normal).getNextStartedActivity();
		assertEquals(answer.class.getName(), started.getComponent().getClassName());
		assertEquals("「鮭」は何と読む？", started.getStringExtra("question"));
		assertEquals("さけ", started.getStringExtra("answer"));
	}

	@Test
	public void answerShowsQuestionAndAnswerAndQuizModeClosesNormalScreens() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((ListView) main.findViewById(R.id.listview)).performItemClick(null, 0, 0);
		// Each hop is built from the intent the previous screen recorded, since Robolectric does
		// not start the next screen itself.
		Intent toNormal = shadowOf(main).getNextStartedActivity();
		mode_normal normal = Robolectric.buildActivity(mode_normal.class, toNormal).setup().get();
		((ListView) normal.findViewById(R.id.listview)).performItemClick(null, 0, 0);
		Intent toAnswer = shadowOf(normal).getNextStartedActivity();
		answer ans = Robolectric.buildActivity(answer.class, toAnswer).setup().get();
		// Row 0 of genre 0 is expected to be this question, so both the genre order and the
		// question order feed into this check.
		assertEquals("東京タワーの高さは何メートル？", ((TextView) ans.findViewById(R.id.textView1)).getText().toString());
		assertEquals("333メートル", ((TextView) ans.findViewById(R.id.textView2)).getText().toString());

		click(ans, R.id.goqmode);
		assertEquals(mode_quiz.class.getName(), next(ans));
		// The answer screen's stored result is handed to mode_normal, which should finish and pass
		// the same result on to MainActivity.
		shadowOf(normal).receiveResult(toAnswer, shadowOf(ans).getResultCode(), shadowOf(ans).getResultIntent());
		assertTrue(normal.isFinishing());
		shadowOf(main).receiveResult(toNormal, shadowOf(normal).getResultCode(), shadowOf(normal).getResultIntent());
		assertTrue(main.isFinishing());
	}

	@Test
	public void answerBackReturnsWithoutClosingNormalMode() {
		mode_normal normal = start(mode_normal.class, "東京");
		((ListView) normal.findViewById(R.id.listview)).performItemClick(null, 0, 0);
		Intent toAnswer = shadowOf(normal).getNextStartedActivity();
		answer ans = Robolectric.buildActivity(answer.class, toAnswer).setup().get();
		click(ans, R.id.goback);
		assertTrue(ans.isFinishing());
		// goback sets no result, so RESULT_CANCELED reaches mode_normal and it must stay open.
		shadowOf(normal).receiveResult(toAnswer, shadowOf(ans).getResultCode(), shadowOf(ans).getResultIntent());
		assertFalse(normal.isFinishing());
	}

	@Test
	public void infoButtonsOpenGenreIntroduction() {
		// mode_quiz is started with a null genre because it needs none; each screen's info button
		// should open detail.
		Activity[] screens = { start(mode_normal.class, "東京"), start(mode_quiz.class, null), start(start_quiz.class, "東京") };
		for (Activity screen : screens) {
			click(screen, R.id.info);
			assertEquals(detail.class.getName(), next(screen));
		}
		detail intro = Robolectric.buildActivity(detail.class).setup().get();
		// The introduction text is expected to be the detail string resource.
		assertEquals(intro.getString(R.string.detail), ((TextView) intro.findViewById(R.id.textView1)).getText().toString());
	}

	@Test
	public void modeButtonsMoveBetweenModesClosingTheScreensBehind() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(main, R.id.goqmode);
		assertEquals(mode_quiz.class.getName(), next(main));
		assertTrue(main.isFinishing());

		mode_normal normal = start(mode_normal.class, "東京");
		click(normal, R.id.goqmode);
		assertEquals(mode_quiz.class.getName(), next(normal));
		// mode_normal's quiz button is expected to set the same "finish" result as the answer
		// screen's.
		assertEquals("finish", shadowOf(normal).getResultIntent().getStringExtra("text"));
		assertTrue(normal.isFinishing());

		mode_quiz quiz = start(mode_quiz.class, null);
		click(quiz, R.id.gonmode);
		assertEquals(MainActivity.class.getName(), next(quiz));
		assertTrue(quiz.isFinishing());
		quiz = start(mode_quiz.class, null);
		// Back in quiz mode is expected to start MainActivity, which finished when quiz mode
		// opened, rather than only close.
		quiz.onBackPressed();
		assertEquals(MainActivity.class.getName(), next(quiz));
		assertTrue(quiz.isFinishing());

		quiz = start(mode_quiz.class, null);
		((ListView) quiz.findViewById(R.id.listview)).performItemClick(null, 1, 1);
		Intent toStart = shadowOf(quiz).getNextStartedActivity();
		start_quiz startQuiz = Robolectric.buildActivity(start_quiz.class, toStart).setup().get();
		click(startQuiz, R.id.gonmode);
		assertEquals(MainActivity.class.getName(), next(startQuiz));
		// start_quiz's normal-mode button returns a result that should make mode_quiz finish too.
		shadowOf(quiz).receiveResult(toStart, shadowOf(startQuiz).getResultCode(), shadowOf(startQuiz).getResultIntent());
		assertTrue(quiz.isFinishing());
	}

	@Test
	public void quizDatabaseIsCopiedOnlyWhenMissing() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		File copy = context.getDatabasePath("zatsugaku.db");
		copy.getParentFile().mkdirs();
		// A placeholder file is written where the copy would go; createEmptyDataBase must leave it
		// as it is, because it copies only when the file is absent.
		Files.write(copy.toPath(), "kept".getBytes());
		new DataBaseHelper(context).createEmptyDataBase();
		assertEquals("kept", new String(Files.readAllBytes(copy.toPath())));
	}
}
