/*
 * Shows one multiple-choice question from the current quiz's question array as a set of answer
 * buttons, and scores taps until enough answers have been chosen. onCreate reads the question
 * number and calls initView. initView loads text sizes and the image, shuffles the answers, strips
 * each answer's leading correctness flag and lays the buttons out in two columns. buttonClicked
 * colours or marks each tap and records it in answerList. Once enough answers are chosen it shows
 * the continue button and makes every view advance. next adds the counts to the shared quiz totals
 * and to this question's answer record, then hands off to the base class.
 */
package com.belviren.customQuiz.quiz;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belviren.customQuiz.R;
import com.belviren.customQuiz.util.Base64Extractor;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class QuizMultipleChoiceV2 extends QuizBaseActivityV2 {
	
	private static final String SELECTED_CORRECT_COLOR = "#00FF00";
	private static final String SELECTED_INCORRECT_COLOR = "#FF0000";
	private static final String SELECTED_TEST_COLOR = "#FF8800";
	
	String quizName = null;
	int questionNumber = -1;
	TextView questionView;
	List<Button> buttonList;
	List<Boolean> isCorrect;
	Bitmap image = null;
	/**
	 * totalNeeded is the number of answers flagged correct, or 1 for an "OR" question;
	 * currentAnswered counts every tap and numberCorrect counts only correct taps.
	 */
	int numberCorrect = 0, currentAnswered =0, totalNeeded = 0;
	String answerType = null;
	boolean questionDone = false;
	List<String> answerList = null;
	int answerSize  = 0;
	
	public void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
		if (QuizGlobals.thisQuiz != null) {
			setContentView(R.layout.layout_quiz_multiple_choice_versiontwo);
			answerList = new ArrayList<String>();
			quizName = QuizGlobals.thisQuiz.name;
			if (questionInfo == null) {
				Toast.makeText(context, "there was a problem reading that question", Toast.LENGTH_LONG).show();
				mainMenu();
				return;
			}
			// Entry 1 of the question array is the question number; parseInt throws on a
			// non-numeric entry.
			questionNumber = Integer.parseInt(questionInfo[1]);
			
			initView();
		}
	}

	@Override
	public int getParentLayoutID() {
		return R.id.innerLayout;
	}
	
	
	/**
	 * In test mode a chosen button is tinted orange and disabled, so right and wrong choices look
	 * the same.
	 */
	public void setSelectedTestMode(Button button, boolean selected) {
		button.getBackground().clearColorFilter();
		if (selected) {
			button.getBackground().setColorFilter(Color.parseColor(SELECTED_TEST_COLOR), PorterDuff.Mode.MULTIPLY);
		}
		button.setEnabled(!selected);
		button.setClickable(!selected);
	}
	
	public void initView() {
		Button next = (Button) findViewById(R.id.continueButton);
		next.setVisibility(View.GONE);
		loadItems();
		loadImage();
		questionView.setText(questionInfo[3]);
		buttonList = new ArrayList<Button>();
		isCorrect = new ArrayList<Boolean>();
		final List<Integer> buttonIds = new ArrayList<Integer>();
		List<String> answers = new ArrayList<String>();
		final View.OnClickListener buttonListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				int id = view.getId();
				// Buttons get ids 1..n in shuffled order, so an id's index in buttonIds is also
				// its index in buttonList and isCorrect.
				int location = buttonIds.indexOf(id);
				Button clickedButton = buttonList.get(location);
				boolean wasCorrect = isCorrect.get(location);
				buttonClicked(clickedButton, wasCorrect, buttonList.get(buttonIds.size() - 1).getId());
			}
		};
		// Answers start at entry 5; entry 3 is the question text and entry 4 the answer type.
		for (int i =5; i < questionInfo.length; i++) {
			String answer = questionInfo[i];
			answers.add(answer);
		}
		Collections.shuffle(answers);
		
		for (int i = 0; i < answers.size(); i++) {
			String answer = answers.get(i);
			boolean correct = false;
			// The first character of each answer is a flag: "C" marks it correct, and any other
			// character marks it wrong. The flag is cut off before display, so "CParis" shows
			// "Paris" and adds one to totalNeeded.
			if (answer.startsWith("C")) {
				correct = true;
				totalNeeded++;
			}
			isCorrect.add(correct);
			answer = answer.substring(1);
			answers.set(i, answer);
			Button answerButton = new Button(context);
			answerButton.setText(answers.get(i));
			answerButton.setMinHeight((int) getResources().getDimension(R.dimen.minButtonHeight));
			answerButton.setOnClickListener(buttonListener);
			// The ids 1..n are stored in buttonIds in the same order, which the click listener
			// depends on.
			answerButton.setId(i + 1);
			buttonIds.add(i + 1);
			answerButton.setTextSize(answerSize);
			buttonList.add(answerButton);
		}
		LinearLayout left = (LinearLayout) findViewById(R.id.answerContainerLeft);
		LinearLayout right = (LinearLayout) findViewById(R.id.answerContainerRight);
		for (int i =0; i < buttonList.size(); i++) {
			// Even positions go to the left column and odd ones to the right, so five answers give
			// three on the left and two on the right.
			if (i % 2 == 0) { 
				left.addView(buttonList.get(i));
			}
			else
				right.addView(buttonList.get(i));
		}
		answerType = questionInfo[4];
		// For "OR" a single tap ends the question, even when three answers are flagged correct;
		// this overrides the count made above.
		if (answerType.equals("OR")) {
			totalNeeded = 1;
		}
	}
	
	public void buttonClicked(Button button, boolean wasCorrect, int lastButtonId) {
		// After the question is done, any tap calls next() instead of being scored again.
		if (! questionDone) {
			boolean showingAnswers = QuizGlobals.thisQuiz.showAnswers;
			
			if (showingAnswers) {
				if (! wasCorrect) {
					button.getBackground().setColorFilter(Color.parseColor(SELECTED_INCORRECT_COLOR), PorterDuff.Mode.MULTIPLY);
				}
				else {
					button.getBackground().setColorFilter(Color.parseColor(SELECTED_CORRECT_COLOR), PorterDuff.Mode.MULTIPLY);
				}
			}
			else {
				setSelectedTestMode(button, true);
			}
			// Stops the same button from being counted twice when answers are shown, since only
			// test mode disables it.
			button.setClickable(false);
			currentAnswered++;
			
			// The recorded answer is the button text plus a correct or wrong suffix from
			// resources.
			String answer = button.getText().toString();
			if (wasCorrect) {
				numberCorrect++;
				answer += r.getString(R.string.correctInBrackets);
			}
			else 
				answer += r.getString(R.string.wrongInBrackets);
			answerList.add(answer);
			
			// Every tap counts toward the limit, right or wrong: with two flagged answers the
			// question ends after the second tap.
			if (currentAnswered >= totalNeeded) {
				if (showingAnswers) {
					// Once the question ends, every correct answer is tinted green.
					for (int i =0; i < buttonList.size(); i++) {
						if (isCorrect.get(i)) {
							buttonList.get(i).getBackground().setColorFilter(0xFF00FF00, PorterDuff.Mode.MULTIPLY);
						}
					}
				}
				Button next = (Button) findViewById(R.id.continueButton);
				next.setVisibility(View.VISIBLE);
				questionAnswered();
				finalOnClickListenerSetting(next);
				questionDone = true;
			}

		}
		else {
			next();
		}
	}
	
	private void loadImage () {
		File pictureFile = getPictureFile();
		// Without a picture file, image stays null and the image view is left as it was.
		if (pictureFile.exists()) {
			image = new Base64Extractor().convert(pictureFile);
			questionImageView.setImageBitmap(image);
		}
	}
	
	private android.widget.RelativeLayout.LayoutParams getLayoutParams () {
		return new android.widget.RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.MATCH_PARENT, android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
	}
	
	private void loadItems () {
		questionView = (TextView) findViewById(R.id.questionTextView);
		int questionSize = getQuestionSize();
		answerSize = getAnswerSize();
		questionView.setTextSize(questionSize);
	}
	
	private String[] getAnswersGiven() {
		return answerList.toArray(new String[answerList.size()]);
	}
	
	
	/**
	 * After the question ends, the continue button, every answer button, the question text and the
	 * outer layout all call next() when tapped.
	 */
	private void finalOnClickListenerSetting(Button next) {
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				next();
			}
		};
		next.setOnClickListener(listener);
		for (Button b:buttonList) {
			b.setOnClickListener(listener);
		}
		questionView.setOnClickListener(listener);
		RelativeLayout outerLayout = (RelativeLayout) findViewById(R.id.outerLayout);
		outerLayout.setOnClickListener(listener);
	}

	
	public void next() {
		// Adds this question's correct count and marks possible to the quiz-wide totals each time
		// it is called.
		QuizGlobals.thisQuiz.totalCorrect += numberCorrect;
		QuizGlobals.thisQuiz.totalMarks += totalNeeded;
		answer.marksPossible = totalNeeded;
		answer.answer = getAnswersGiven();
		answer.marksGiven = numberCorrect;
		super.next();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Frees the bitmap's pixel memory, but only if an image was loaded.
		if (image != null)
			image.recycle();
	}
}
