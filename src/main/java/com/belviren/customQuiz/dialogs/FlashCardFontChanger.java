package com.belviren.customQuiz.dialogs;

import android.content.Context;

import com.belviren.customQuiz.R;

public class FlashCardFontChanger extends FontChangeDialog {

	public FlashCardFontChanger(Context context) {
		super(context);
		
	}
	
	/**
	 * Builds the base dialog first, then relabels the rows as front and back. Both size fields show
	 * the card's sizes, or the card defaults when none is stored.
	 */
	public void show(String quizName, int questionNumber){
		super.show(quizName, questionNumber);
		super.answers.setText(R.string.backFontSize);
		super.question.setText(R.string.frontFontSize);
		
		super.answersSize.setText(Integer.toString(quizPreferences.getFlashcardBackSize(questionNumber)));
		super.questionSize.setText(Integer.toString(quizPreferences.getFlashcardFrontSize(questionNumber)));
		
		
	}

}
