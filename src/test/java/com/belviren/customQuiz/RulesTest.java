/*
 * Tests the marking rules directly: Rand.isCorrect for typed answers, QuizImage.mark for picture
 * answers, and the AND and OR rules of multipleChoiceV2 questions, taken through the screens,
 * along with how their correct answers are listed.
 */
package com.belviren.customQuiz;

import android.app.Activity;
import android.view.View;

import com.belviren.customQuiz.preferences.QuizPreferences;
import com.belviren.customQuiz.quiz.QuizGlobals;
import com.belviren.customQuiz.quiz.QuizImage;
import com.belviren.customQuiz.util.Rand;
import com.belviren.customQuiz.util.questionParsing.QuestionParsingUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static com.belviren.customQuiz.EditorTest.newQuiz;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The marking rules that taking a quiz rests on.
 */
public class RulesTest extends AppTest {

	@Test
	public void standardAnswersMatchContainedOrExactTextIgnoringCaseButNotBlanks() {
		// The second array holds answers matched anywhere in the text and the third answers
		// matched exactly, both ignoring case and outer spaces: PARIS inside a sentence matches,
		// but Rome is does not match rome exactly.
		Rand rand = new Rand();
		String[] none = {""};
		assertTrue(rand.isCorrect("It is PARIS ", new String[]{"paris"}, none, RuntimeEnvironment.getApplication()));
		assertTrue(rand.isCorrect(" Rome", none, new String[]{"rome", "roma"}, RuntimeEnvironment.getApplication()));
		assertFalse(rand.isCorrect("Rome is", none, new String[]{"rome"}, RuntimeEnvironment.getApplication()));
		// Blank or empty listed answers never count, although any text contains an empty string.
		assertFalse(rand.isCorrect("   ", new String[]{" "}, none, RuntimeEnvironment.getApplication()));
		assertFalse(rand.isCorrect("Lyon", new String[]{"paris", ""}, none, RuntimeEnvironment.getApplication()));
	}

	@Test
	public void pictureAnswersScoreEachNamedAnswerUpToTheMarks() {
		QuizImage screen = new QuizImage();
		// One point for each listed answer named in the reply, capped at the marks: red and blue
		// are both named, so 2, or 1 when only 1 is offered; green names neither, so 0.
		assertEquals(1, screen.mark("red, blue", "blue and red", 1));
		assertEquals(2, screen.mark("red, blue", "blue and red", 2));
		assertEquals(0, screen.mark("red, blue", "green", 2));
	}

	@Test
	public void anyOneCorrectAnswerEndsAnOrQuestionAndAllAreNeededForAnd() {
		QuizPreferences quiz = newQuiz("Numbers");
		quiz.saveQuestion(1, new String[]{"multipleChoiceV2", "Even?", "OR", "C2", "C4", "W3"});
		quiz.saveQuestion(2, new String[]{"multipleChoiceV2", "Even?", "AND", "C2", "C4", "W3"});
		quiz.setNumberOfQuestions(2);
		Activity screen = QuizTest.takeQuiz(startApp(), "Numbers");
		// In an OR question one right option, 4, is enough, and continue shows at once.
		QuizTest.tap(screen, "4");
		assertEquals(View.VISIBLE, screen.findViewById(R.id.continueButton).getVisibility());
		click(screen, R.id.continueButton);
		screen = QuizTest.nextScreen(screen);
		QuizTest.tap(screen, "4");
		// In an AND question one right option is not enough; picking the wrong 3 ends it with 1 of
		// 2 marks.
		assertEquals(View.GONE, screen.findViewById(R.id.continueButton).getVisibility());
		QuizTest.tap(screen, "3");
		click(screen, R.id.continueButton);
		assertEquals(1, QuizGlobals.thisQuiz.getAnswer(0).marksGiven);
		assertEquals(1, QuizGlobals.thisQuiz.getAnswer(1).marksGiven);
		assertEquals(2, QuizGlobals.thisQuiz.getAnswer(1).marksPossible);
		// a question with no correct option lists none in the results
		assertEquals("", new QuestionParsingUtils(QuizGlobals.thisQuiz).getMCV2CorrectAnswers(
				new String[]{"Numbers", "3", "multipleChoiceV2", "Even?", "OR", "W3"}).getSpannableText().toString());
	}
}
