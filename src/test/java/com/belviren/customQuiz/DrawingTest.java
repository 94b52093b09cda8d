/*
 * Tests drawing from the pixel up: a DrawView page sized in code, the BitmapList that keeps drawn
 * pages as files, and the screens that draw pictures for questions and answers. The helpers give a
 * page of known size, horizontal strokes through known points and small solid bitmaps, so each
 * test can check a colour at a chosen pixel.
 */
package com.belviren.customQuiz;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.belviren.customQuiz.preferences.QuizPreferences;
import com.belviren.customQuiz.view.DrawView;
import com.braritia.fileList.BitmapList;
import com.braritia.fileList.BitmapListItem;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static com.belviren.customQuiz.EditorTest.addQuestion;
import static com.belviren.customQuiz.EditorTest.newQuiz;
import static com.belviren.customQuiz.EditorTest.openEditor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The drawing parts of writing and taking quizzes: the drawing page, the list of drawn pages
 * and the drawer.
 */
public class DrawingTest extends AppTest {

	static DrawView page() {
		DrawView page = new DrawView(RuntimeEnvironment.getApplication());
		// Exact 100 by 80 specs followed by a layout give the page its size, so points such as
		// (50, 40) lie on it.
		page.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY));
		page.layout(0, 0, 100, 80);
		return page;
	}

	/**
	 * Goes from x 10 to x 90 along row y, crossing x 50, where the tests read pixels.
	 */
	static void stroke(DrawView page, int y) {
		page.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
		page.onTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_MOVE, 90, y, 0));
		page.onTouchEvent(MotionEvent.obtain(0, 2, MotionEvent.ACTION_UP, 90, y, 0));
	}

	static Bitmap solid(int color) {
		Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		return bitmap;
	}

	@Test
	public void strokesArePaintedInTheColourAndTheEraserPaintsWhite() {
		DrawView page = page();
		assertEquals(Color.WHITE, page.get().getPixel(50, 40));
		page.setColor(Color.RED);
		stroke(page, 40);
		assertEquals(Color.RED, page.get().getPixel(50, 40));
		assertEquals(Color.WHITE, page.get().getPixel(50, 10));

		// Painting in white is how erasing is checked here; the brush size is read back both from
		// the field and, later, from getBrushSize.
		page.setColor(Color.WHITE);
		page.setBrushSize(20);
		stroke(page, 40);
		assertEquals(Color.WHITE, page.get().getPixel(50, 40));
		assertEquals(20, page.size);

		page.setBackgroundPicture(solid(Color.BLUE));
		page.setColor(Color.BLACK);
		stroke(page, 10);
		assertEquals(Color.BLACK, page.get().getPixel(50, 10));
		// Clearing brings back white even after a blue background picture was set, while the black
		// colour and brush size 20 stay.
		page.clearKeepBrush(true);
		assertEquals(Color.WHITE, page.get().getPixel(50, 10));
		assertEquals(Color.BLACK, page.getColor());
		assertEquals(20, page.getBrushSize());
	}

	/**
	 * Traces the list: adding red and blue, then inserting green after position 0, gives red,
	 * green, blue with current still 0; next moves to green; update rewrites that file as yellow;
	 * next reaches blue, the last; removing it leaves red, yellow, and current drops from 2 to 1,
	 * still the last.
	 */
	@Test
	public void theListOfPagesKeepsItsOrderAndItsOwnFiles() throws Exception {
		File folder = storage("review");
		// A file the list did not write, which clear must leave in place.
		File answer = new File(folder, "answer.png");
		answer.createNewFile();
		BitmapList pages = new BitmapList(folder);
		pages.add(new BitmapListItem(solid(Color.RED)));
		pages.add(new BitmapListItem(solid(Color.BLUE)));
		pages.setCurrent(0);
		pages.insertAfterCurrent(new BitmapListItem(solid(Color.GREEN)));
		pages.next();
		assertEquals(3, pages.size());
		int[] colour = new int[1];
		// get calls the listener before it returns, so colour[0] is already set when the assertion
		// runs.
		pages.get(bitmap -> colour[0] = bitmap.getPixel(1, 1));
		assertEquals(Color.GREEN, colour[0]);
		pages.update(solid(Color.YELLOW));
		pages.next();
		assertTrue(pages.isOnLast());
		pages.removeCurrent();
		assertTrue(pages.isOnLast());
		pages.get(bitmap -> colour[0] = bitmap.getPixel(1, 1));
		assertEquals(Color.YELLOW, colour[0]);
		pages.prev();
		assertTrue(pages.isOnFirst());
		pages.get(bitmap -> colour[0] = bitmap.getPixel(1, 1));
		assertEquals(Color.RED, colour[0]);
		assertEquals(2, pages.getAllFiles().length);
		assertTrue(pages.getAllFiles()[1].getName().startsWith("bitmapList_"));

		pages.clear();
		assertTrue(pages.isEmpty());
		assertArrayEquals(new String[]{"answer.png"}, folder.list());
	}

	@Test
	public void aCancelledDrawingLeavesTheQuestionWithoutAPicture() {
		QuizPreferences quiz = newQuiz("Capitals");
		Activity screen = addQuestion(openEditor("Capitals"), "Picture question");
		EditorTest.type(screen.findViewById(R.id.createPictureQuestion), "Name a colour");
		// The test expects that cancelling the drawer keeps the typed question, hides the image
		// view and saves no picture.
		screen = EditorTest.drawPicture(screen, R.id.createPictureEditImage, R.id.cancel);
		assertEquals("Name a colour", text(screen, R.id.createPictureQuestion));
		assertEquals(View.GONE, screen.findViewById(R.id.questionImageView).getVisibility());
		assertFalse(quiz.NORMAL.pictureExistsAt(1));
	}

	@Test
	public void theAnswerOfADrawingQuestionIsDrawnOnSeveralPages() throws Exception {
		QuizPreferences quiz = newQuiz("Art");
		quiz.saveQuestion(1, new String[]{"drawing question", "Draw two lines"});
		quiz.setNumberOfQuestions(1);
		QuizTest.picture(quiz, quiz.FRONT.getPictureAt(1), Color.BLACK);
		Activity screen = QuizTest.takeQuiz(startApp(), "Art");
		click(screen, R.id.changeAnswerButton);
		AlertDialog drawing = dialog();
		// a stroke stays through a later layout pass
		DrawView page = (DrawView) drawing.findViewById(R.id.drawDrawView);
		stroke(page, 40);
		// Simulates a later layout pass, after which the stroke must still be on the page.
		page.getViewTreeObserver().dispatchOnGlobalLayout();
		assertEquals(Color.BLACK, page.get().getPixel(50, 40));
		drawing.findViewById(R.id.plus).performClick();
		idle();
		press(drawing, AlertDialog.BUTTON_POSITIVE);
		assertEquals(2, ((android.view.ViewGroup) screen.findViewById(R.id.answerListContainer)).getChildCount());
		click(screen, R.id.checkAnswer);
		press(dialog(), AlertDialog.BUTTON_NEGATIVE);
		waitFor(() -> QuizTest.nextPeek(screen));
		// Once the answer is checked and the negative button pressed, nothing is counted correct,
		// and the stored answer holds two ':'-separated parts for the two pages drawn.
		assertEquals(0, com.belviren.customQuiz.quiz.QuizGlobals.thisQuiz.totalCorrect);
		String[] given = com.belviren.customQuiz.quiz.QuizGlobals.thisQuiz.getAnswer(0).answer;
		assertEquals("Has Picture", given[0]);
		assertEquals(2, given[1].split(":").length);
	}

	@Test
	public void theColourAndSizePickedInTheDrawerAreDrawnWith() {
		QuizPreferences quiz = newQuiz("Capitals");
		Activity screen = addQuestion(openEditor("Capitals"), "Picture question");
		click(screen, R.id.createPictureEditImage);
		choose(dialog(), "Draw a picture");
		Activity drawer = next(screen);
		click(drawer, R.id.changeColorButton);
		AlertDialog picker = dialog();
		com.belviren.customQuiz.view.ColorPickerView palette = find(picker.getWindow().getDecorView(), com.belviren.customQuiz.view.ColorPickerView.class);
		// Exact width 300 with unspecified height: the palette must pick a positive height itself
		// before it is laid out and touched.
		palette.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
		assertTrue(palette.getMeasuredHeight() > 0);
		palette.layout(0, 0, 300, palette.getMeasuredHeight());
		// A touch at x 1, a quarter of the way down, must give a colour with full red, and with
		// blue and green below 150.
		palette.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, palette.getHeight() / 4f, 0));
		int picked = palette.getColor();
		assertTrue(Color.red(picked) == 255 && Color.blue(picked) < 150 && Color.green(picked) < 150);
		// Progress 30 on the dialog's seek bar becomes brush size 30 once the dialog is confirmed.
		find(picker.getWindow().getDecorView(), android.widget.SeekBar.class).setProgress(30);
		press(picker, AlertDialog.BUTTON_POSITIVE);
		DrawView page = (DrawView) drawer.findViewById(R.id.drawDrawView);
		assertEquals(picked, page.getColor());
		assertEquals(30, page.getBrushSize());
	}
}
