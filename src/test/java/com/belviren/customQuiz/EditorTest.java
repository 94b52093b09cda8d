/*
 * Drives the quiz editor through Robolectric: each test registers a quiz, opens the Edit screen on
 * it, and walks a question screen through typing, dialogs and the drawing or file-picking screens.
 * It then reads back what QuizPreferences stored. The static helpers newQuiz, openEditor,
 * addQuestion, jpeg, near, drawLine and drawPicture are also imported by other test classes, so
 * changing them changes those tests too. Questions are read back by number starting at 1, as
 * string arrays whose first entry is the stored type name. Pictures are read through the NORMAL,
 * FRONT and BACK picture stores.
 */
package com.belviren.customQuiz;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.ListView;

import com.belviren.customQuiz.preferences.QuizPreferences;
import com.belviren.customQuiz.preferences.SettingsPreferences;
import com.belviren.customQuiz.questionCreation.DrawingQuestion;
import com.belviren.customQuiz.questionCreation.Edit;
import com.belviren.customQuiz.questionCreation.FlashCardStyle;
import com.belviren.customQuiz.questionCreation.MultipleChoiceV2;
import com.belviren.customQuiz.questionCreation.WrittenAnswer;
import com.belviren.customQuiz.view.deleteImageView.DeleteImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Writing quizzes in the editor.
 */
public class EditorTest extends AppTest {

	/**
	 * Quiz name shared with other test classes through static import; each test creates it afresh
	 * with newQuiz.
	 */
	public static final String QUIZ = "Capitals";

	/**
	 * Registers the name in the app settings before building its QuizPreferences, so the main
	 * screen's list and the editor both know the quiz, and prepares its folders before any
	 * question or picture is saved.
	 */
	public static QuizPreferences newQuiz(String name) {
		new SettingsPreferences(RuntimeEnvironment.getApplication()).addQuizName(name);
		QuizPreferences quiz = new QuizPreferences(name, RuntimeEnvironment.getApplication());
		quiz.prepareFilesystem();
		return quiz;
	}

	/**
	 * The quiz name travels in the "quizName" extra, and setup takes the activity through its
	 * create, start and resume steps, so its views and listeners are ready when it is returned.
	 */
	public static Edit openEditor(String name) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Edit.class);
		intent.putExtra("quizName", name);
		return Robolectric.buildActivity(Edit.class, intent).setup().get();
	}

	/**
	 * Opens the screen of a new question of the type from the editor's "add question" list
	 */
	public static <T extends Activity> T addQuestion(Edit edit, String type) {
		// The type is the text of an item in the add-question dialog's list; the screen that
		// choice opens is returned, cast to whatever type the caller expects.
		click(edit, R.id.editAddQuestion);
		choose(dialog(), type);
		return next(edit);
	}

	/**
	 * Writes a solid-colour 40 by 30 JPEG into test storage at quality 95; JPEG is lossy, so
	 * readers compare its colours with near rather than equality.
	 */
	public static File jpeg(String name, int color) throws Exception {
		File file = storage(name);
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		// The try-with-resources block closes the stream, so the file is complete before any
		// screen reads it.
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
		}
		return file;
	}

	/**
	 * Goes through the main screen's new-quiz dialog as a user would: the name goes into the
	 * dialog's EditText and OK is pressed.
	 */
	private void nameQuiz(MainActivity main, String name) {
		click(main, R.id.mainNewQuiz);
		AlertDialog nameDialog = dialog();
		type(find(nameDialog.getWindow().getDecorView(), EditText.class), name);
		press(nameDialog, AlertDialog.BUTTON_POSITIVE);
	}

	@Test
	public void newQuizIsRefusedForASlashAUsedNameAndNoNameElseOpensInTheEditor() {
		// A quiz named QUIZ already exists, so the second name below is refused as taken.
		newQuiz(QUIZ);
		MainActivity main = startApp();
		String[] messages = {"The character / is not allowed in a quiz name",
				main.getString(R.string.quizAlreadyExists), main.getString(R.string.noNameEntered)};
		String[] names = {"a/b", QUIZ, ""};
		// Each refused name is paired by index with its toast: "a/b" with the slash message, QUIZ
		// with the already-exists message, and "" with the no-name message. The dialog must stay
		// open after each one and is dismissed before the next try.
		for (int i = 0; i < names.length; i++) {
			nameQuiz(main, names[i]);
			assertEquals(messages[i], ShadowToast.getTextOfLatestToast());
			assertTrue(dialog().isShowing());
			dialog().dismiss();
		}
		// Only the quiz made above is registered, so none of the three refused names was saved.
		assertEquals(1, new SettingsPreferences(main).getQuizNames().length);

		nameQuiz(main, "Rivers");
		assertTrue(Arrays.asList(new SettingsPreferences(main).getQuizNames()).contains("Rivers"));
		// An accepted name gets its data folder with an img folder inside, and the editor opens on
		// it with an empty question list.
		assertTrue(storage("data/Rivers/img").isDirectory());
		Edit edit = next(main);
		assertEquals("Rivers", text(edit, R.id.editQuizName));
		assertEquals(0, ((ListView) edit.findViewById(R.id.editQuestionList)).getCount());
	}

	/**
	 * Whether two colours are the same but for the losses of JPEG
	 */
	public static boolean near(int expected, int actual) {
		// Each channel may differ by at most 23. For example, BLUE is (0, 0, 255), so a pixel read
		// as (10, 5, 240) passes, while (0, 0, 230) fails because 255 - 230 = 25.
		return Math.abs(Color.red(expected) - Color.red(actual)) < 24 && Math.abs(Color.green(expected) - Color.green(actual)) < 24
				&& Math.abs(Color.blue(expected) - Color.blue(actual)) < 24;
	}

	/**
	 * Types the text into the view with this id on the given screen.
	 */
	private static void set(Activity screen, int id, String text) {
		type(screen.findViewById(id), text);
	}

	@Test
	public void standardQuestionIsSavedReopenedChangedAndDeleted() {
		QuizPreferences quiz = newQuiz(QUIZ);
		Edit edit = openEditor(QUIZ);
		Activity standard = addQuestion(edit, "Standard answer");
		set(standard, R.id.createStandardQuestion, "Capital of France?");
		set(standard, R.id.createStandardContains, "Paris");
		click(standard, R.id.save);
		// The stored array is the type, the question, the "contains" answer and the "is exactly"
		// answer, which stays "" when left empty.
		assertArrayEquals(new String[]{"standard answer", "Capital of France?", "Paris", ""}, quiz.loadQuestion(1));
		assertEquals(1, quiz.getNumberOfQuestions());

		edit = next(standard);
		ListView list = (ListView) edit.findViewById(R.id.editQuestionList);
		// The editor list shows each question numbered from 1, followed by its text.
		assertEquals("1. Capital of France?", list.getItemAtPosition(0));
		shadowOf(list).performItemClick(0);
		standard = next(edit);
		assertEquals("Paris", text(standard, R.id.createStandardContains));
		set(standard, R.id.createStandardIsExactly, "paris");
		click(standard, R.id.save);
		// Saving an opened question writes over number 1 rather than adding a second one, so the
		// count stays at 1.
		assertEquals("paris", quiz.loadQuestion(1)[3]);
		assertEquals(1, quiz.getNumberOfQuestions());

		edit = next(standard);
		list = (ListView) edit.findViewById(R.id.editQuestionList);
		// The long-click listener is called directly for position 0 to bring up the question's
		// options dialog.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		choose(dialog(), "Delete");
		assertEquals(0, list.getCount());
		// Deleting removes the question from the editor list and records its number in the quiz's
		// deleted list.
		assertEquals(Arrays.asList(1), quiz.getDeletedQuestionsAsList());
	}

	@Test
	public void aQuestionWithoutAnswersShowsItsMessageAndSavesNothing() {
		QuizPreferences quiz = newQuiz(QUIZ);
		Activity standard = addQuestion(openEditor(QUIZ), "Standard answer");
		set(standard, R.id.createStandardQuestion, "Capital of France?");
		click(standard, R.id.save);
		// Without an answer, save shows a dialog with the noAnswers message, and the question is
		// neither stored nor counted.
		assertEquals(standard.getString(R.string.noAnswers), shadowOf(dialog()).getMessage().toString());
		assertFalse(quiz.hasQuestion(1));
		assertEquals(0, quiz.getNumberOfQuestions());
	}

	@Test
	public void multipleChoiceQuestionIsSaved() {
		QuizPreferences quiz = newQuiz(QUIZ);
		Activity screen = addQuestion(openEditor(QUIZ), "Multiple choice");
		set(screen, R.id.createMultQuestion, "2+2?");
		set(screen, R.id.createMultCorrectAnswer, "4");
		set(screen, R.id.createMultWrongAnswer2, "5");
		click(screen, R.id.save);
		// Only the correct answer and the second wrong answer were typed, and the stored array
		// holds just those two after the question.
		assertArrayEquals(new String[]{"multiple choice", "2+2?", "4", "5"}, quiz.loadQuestion(1));
		assertEquals(1, quiz.getNumberOfQuestions());
	}

	@Test
	public void multipleChoicePictureQuestionIsSavedWithAPictureFromAFile() throws Exception {
		QuizPreferences quiz = newQuiz(QUIZ);
		File picture = jpeg("flag.jpg", Color.BLUE);
		Activity screen = addQuestion(openEditor(QUIZ), "Multiple choice with a picture");
		set(screen, R.id.createMultPictureQuestion, "Which flag?");
		set(screen, R.id.createMultPictureCorrectAnswer, "Blue");
		set(screen, R.id.createMultPictureWrongAnswer1, "Red");
		// Choosing "From a file" opens a selector screen; once the file is picked and confirmed,
		// the question screen that follows must still hold the typed text.
		click(screen, R.id.createMultPictureEditImage);
		choose(dialog(), "From a file");
		Activity selector = next(screen);
		pickFile(picture);
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
		screen = next(selector);
		assertEquals("Which flag?", text(screen, R.id.createMultPictureQuestion));
		click(screen, R.id.save);
		// The two wrong answers left empty are stored as single spaces, which gives six entries.
		assertArrayEquals(new String[]{"multipleChoicePictureQuestion", "Which flag?", "Blue", "Red", " ", " "}, quiz.loadQuestion(1));
		assertEquals(1, quiz.getNumberOfQuestions());
		Bitmap saved = quiz.NORMAL.loadPicture(1);
		// The centre pixel is checked, and for a solid picture it must keep the picked colour.
		assertTrue(near(Color.BLUE, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2)));
	}

	/**
	 * Draws a line across the middle of the drawing screen in the current colour
	 */
	public static void drawLine(Activity drawer) {
		// Swipes across the view at half its height, from 10 pixels in from the left to 10 pixels
		// in from the right, as down, move and up events 10 ms apart. For a 400 by 300 view, the
		// line runs from (10, 150) to (390, 150).
		View drawView = drawer.findViewById(R.id.drawDrawView);
		int y = drawView.getHeight() / 2;
		drawView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
		drawView.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, drawView.getWidth() - 10, y, 0));
		drawView.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, drawView.getWidth() - 10, y, 0));
	}

	/**
	 * Draws a line in the drawer opened by the picture button, and leaves it by the save or cancel
	 * button
	 *
	 * @return the question screen that the drawer goes back to
	 */
	public static <T extends Activity> T drawPicture(Activity screen, int pictureButton, int leaveButton) {
		// leaveButton decides whether the drawer keeps or drops the drawing; either way, the
		// screen the drawer returns to is handed back.
		click(screen, pictureButton);
		choose(dialog(), "Draw a picture");
		Activity drawer = next(screen);
		drawLine(drawer);
		click(drawer, leaveButton);
		return next(drawer);
	}

	@Test
	public void pictureQuestionIsSavedWithADrawnPicture() {
		QuizPreferences quiz = newQuiz(QUIZ);
		Activity screen = addQuestion(openEditor(QUIZ), "Picture question");
		set(screen, R.id.createPictureQuestion, "Name two colours");
		set(screen, R.id.createPictureIsExactly, "red,blue");
		set(screen, R.id.createPictureContains, "2");
		// Drawing and coming back must keep the answers typed before the drawer opened.
		screen = drawPicture(screen, R.id.createPictureEditImage, R.id.save);
		assertEquals("red,blue", text(screen, R.id.createPictureIsExactly));
		click(screen, R.id.save);
		// The stored type is "picturequestion", and the "is exactly" text comes before "contains"
		// in the stored array.
		assertArrayEquals(new String[]{"picturequestion", "Name two colours", "red,blue", "2"}, quiz.loadQuestion(1));
		assertEquals(1, quiz.getNumberOfQuestions());
		Bitmap picture = quiz.NORMAL.loadPicture(1);
		// The line drawn across the middle is black at the centre, while two pixels from the top
		// the picture is still white. This shows that the drawing itself was saved, not a solid
		// fill.
		assertTrue(near(Color.BLACK, picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2)));
		assertTrue(near(Color.WHITE, picture.getPixel(picture.getWidth() / 2, 2)));
	}

	@Test
	public void multipleChoiceV2QuestionIsSavedWithAnAddedAnswer() {
		QuizPreferences quiz = newQuiz(QUIZ);
		MultipleChoiceV2 screen = addQuestion(openEditor(QUIZ), "several answers");
		set(screen, R.id.multiChoiceV2Question, "Even numbers?");
		// The container starts with two answer fields, and the first two children receive "2" and
		// "3".
		ViewGroup answers = (ViewGroup) screen.findViewById(R.id.multiChoiceAnswerContainer);
		type(answers.getChildAt(0), "2");
		type(answers.getChildAt(1), "3");
		// Adding a correct answer inserts a new field at position 1 and pushes "3" down to
		// position 2, so "4" is typed into the new field.
		click(screen, R.id.addAnswer);
		choose(dialog(), "Correct answer");
		type(answers.getChildAt(1), "4");
		((Spinner) screen.findViewById(R.id.answerTypeSpinner)).setSelection(1);
		click(screen, R.id.save);
		// Selecting the spinner's second entry stores "AND" after the question. Correct answers
		// are stored first with a C prefix and wrong ones with a W prefix, giving C2, C4, W3.
		assertArrayEquals(new String[]{"multipleChoiceV2", "Even numbers?", "AND", "C2", "C4", "W3"}, quiz.loadQuestion(1));
		assertEquals(1, quiz.getNumberOfQuestions());
	}

	@Test
	public void writtenAnswerKeepsItsTextThroughADrawingAndAnswerChanges() {
		QuizPreferences quiz = newQuiz(QUIZ);
		WrittenAnswer screen = addQuestion(openEditor(QUIZ), "Written answer");
		set(screen, R.id.question, "Largest ocean?");
		ViewGroup answers = (ViewGroup) screen.findViewById(R.id.answerContainer);
		// The first add gives a second field and the second add an empty third one; the second
		// field must keep its text through the add.
		type(answers.getChildAt(0), "Pacific");
		click(screen, R.id.addAnswer);
		type(answers.getChildAt(1), "The Pacific");
		click(screen, R.id.addAnswer);
		assertEquals("The Pacific", ((EditText) answers.getChildAt(1)).getText().toString());
		click(screen, R.id.removeAnswer);
		AlertDialog remove = dialog();
		// Choosing item 2 in the remove dialog and confirming removes the empty third field,
		// leaving the two answers in their order.
		shadowOf(remove.getListView()).performItemClick(2);
		press(remove, AlertDialog.BUTTON_POSITIVE);
		assertEquals(2, answers.getChildCount());
		assertEquals("The Pacific", ((EditText) answers.getChildAt(1)).getText().toString());
		screen = drawPicture(screen, R.id.addPicture, R.id.save);
		assertEquals("Largest ocean?", text(screen, R.id.question));
		click(screen, R.id.save);
		// Only the two answers are stored after the question; the drawn picture goes to the NORMAL
		// store instead.
		assertArrayEquals(new String[]{"written answer", "Largest ocean?", "Pacific", "The Pacific"}, quiz.loadQuestion(1));
		assertEquals(1, quiz.getNumberOfQuestions());
		assertTrue(quiz.NORMAL.pictureExistsAt(1));
	}

	@Test
	public void flashcardKeepsBothSidesWhenTheBackIsDrawn() {
		QuizPreferences quiz = newQuiz(QUIZ);
		FlashCardStyle screen = addQuestion(openEditor(QUIZ), "Flashcard");
		set(screen, R.id.answerContainer, "Front text");
		// Typing into answerContainer sets the card's front; flipSide asks for confirmation before
		// turning the card, and the back text then goes into the same field.
		click(screen, R.id.flipSide);
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
		set(screen, R.id.answerContainer, "Back text");
		screen = drawPicture(screen, R.id.changePicture, R.id.save);
		assertEquals("Back text", text(screen, R.id.answerContainer));
		// The card's font dialog shows its stored sizes
		quiz.setQuestionFontSize(1, 30);
		// The size is set on the quiz directly, and the menu's font dialog must then show 30 in
		// its first field.
		ExtrasTest.menu(screen, R.string.changeFontSize);
		assertEquals("30", ((EditText) find(dialog().getWindow().getDecorView(), EditText.class)).getText().toString());
		dialog().dismiss();
		// The card stays below the drawer with a picture that still draws
		click(screen, R.id.changePicture);
		choose(dialog(), "Draw a picture");
		// If opening the drawer recycled the card's bitmap, the card's image view could no longer
		// draw it.
		assertFalse(((BitmapDrawable) ((DeleteImageView) screen.findViewById(R.id.questionImageView)).getDrawable()).getBitmap().isRecycled());
		click(screen, R.id.save);
		// Both sides are stored as text, while the drawn picture belongs to the back only, so
		// FRONT has no picture at 1.
		assertArrayEquals(new String[]{"flashcard type", "Front text", "Back text"}, quiz.loadQuestion(1));
		assertEquals(1, quiz.getNumberOfQuestions());
		assertTrue(quiz.BACK.pictureExistsAt(1));
		assertFalse(quiz.FRONT.pictureExistsAt(1));
	}

	@Test
	public void drawingQuestionNeedsAnAnswerPictureAndIsSavedWithIt() throws Exception {
		QuizPreferences quiz = newQuiz(QUIZ);
		File picture = jpeg("answer.jpg", Color.RED);
		DrawingQuestion screen = addQuestion(openEditor(QUIZ), "Drawing question");
		// A dialog opens together with the drawing question screen and is dismissed before the
		// question is typed.
		dialog().dismiss();
		set(screen, R.id.question, "Draw a triangle");
		// Saving before an answer picture is chosen only shows a toast and stores nothing.
		click(screen, R.id.save);
		assertEquals(screen.getString(R.string.youNeedToAddAnAnswerPicture), ShadowToast.getTextOfLatestToast());
		assertFalse(quiz.hasQuestion(1));

		click(screen, R.id.changeAnswerButton);
		choose(dialog(), "From a file");
		pickFile(picture);
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
		click(screen, R.id.save);
		// With the answer picture in place, only the type and the question text are stored, and
		// the red picture goes to the FRONT store at 1.
		assertArrayEquals(new String[]{"drawing question", "Draw a triangle"}, quiz.loadQuestion(1));
		assertEquals(1, quiz.getNumberOfQuestions());
		Bitmap answer = quiz.FRONT.loadPicture(1);
		assertTrue(near(Color.RED, answer.getPixel(answer.getWidth() / 2, answer.getHeight() / 2)));
	}

	@Test
	public void aQuestionPictureIsDeletedFromItsScreen() throws Exception {
		QuizPreferences quiz = newQuiz(QUIZ);
		// The question is written straight into the quiz and counted, with a red picture in the
		// NORMAL store, so the editor opens with it listed first.
		quiz.saveQuestion(1, new String[]{"multipleChoiceV2", "Which?", "OR", "Ca", "Wb"});
		quiz.setNumberOfQuestions(1);
		QuizTest.picture(quiz, quiz.NORMAL.getPictureAt(1), Color.RED);
		Edit edit = openEditor(QUIZ);
		shadowOf((ListView) edit.findViewById(R.id.editQuestionList)).performItemClick(0);
		Activity screen = next(edit);
		View picture = screen.findViewById(R.id.questionImageView);
		assertEquals(View.VISIBLE, picture.getVisibility());
		// The picture's view carries a button labelled "x"; after confirming, the file is gone and
		// the view is hidden with GONE.
		QuizTest.buttonWithText(picture, "x").performClick();
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
		assertFalse(quiz.NORMAL.pictureExistsAt(1));
		assertEquals(View.GONE, picture.getVisibility());
	}
}
