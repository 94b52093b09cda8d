/*
 * Edits the stored question and answer font sizes for one question of a quiz. show loads that
 * quiz's preferences, builds a two-row form of labels and number fields, fills the fields with the
 * sizes that fit the question's type, and on OK writes both fields back. The labels and fields are
 * package-visible and are rebuilt on each show, so a subclass can relabel or refill them after
 * calling show.
 */
package com.belviren.customQuiz.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belviren.customQuiz.R;
import com.belviren.customQuiz.preferences.QuizPreferences;
import com.belviren.customQuiz.util.StringUtils;

public class FontChangeDialog extends DialogBase {
	QuizPreferences quizPreferences;
	
	public FontChangeDialog(Context context) {
		super(context);
	}
	
	TextView question;
	TextView answers;
	
	
	EditText questionSize;
	EditText answersSize;
	
	
	
	public void show(final String quizName, final int questionNumber){
		// Preferences are bound to the quiz named here, and both the reads below and the OK
		// handler use this object.
		this.quizPreferences = new QuizPreferences(quizName, context);
		RelativeLayout layout = generateLayout();
		b.setTitle(R.string.changeFontSize);
		b.setView(layout);
		// Not cancellable, so the dialog only closes through Cancel or OK, and sizes are saved
		// only on OK.
		b.setCancelable(false);
		b.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Do Nothing
				
			}
		});
		
		b.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
		
			@Override
			public void onClick(DialogInterface d, int id) {
				// A field left blank gives 0, which stands for the default size.
				quizPreferences.setQuestionFontSize(questionNumber, StringUtils.toInteger(questionSize.getText().toString()));
				// On OK the question field is always written through setQuestionFontSize and the
				// answer field through setAnswerFontSize, whatever the question type.
				quizPreferences.setAnswerFontSize(questionNumber, StringUtils.toInteger(answersSize.getText().toString()));
			}
		});
		
		// Element 0 of the loaded question is compared against type strings to decide which stored
		// sizes to show.
		String type = quizPreferences.loadQuestion(questionNumber)[0];
    	int questionFont = quizPreferences.getQuestionFontSize(questionNumber);
    	int answerFont = quizPreferences.getAnswerFontSize(questionNumber);
    	// For a standard-answer question, the answer field shows the standard answer size in place
    	// of the answer size.
    	if (type.equals("standard answer")){
    		answerFont = quizPreferences.getStandardAnswerFontSize(questionNumber);
    	}
    	// For a flashcard question, the front size replaces the question size and the back size
    	// replaces the answer size.
    	if (type.equals("flashcard type")){
    		questionFont = quizPreferences.getFlashcardFrontSize(questionNumber);
    		answerFont = quizPreferences.getFlashcardBackSize(questionNumber);
    	}
    	questionSize.setText(Integer.toString(questionFont));
    	answersSize.setText(Integer.toString(answerFont));
		
		
		b.show();
	}
	
	/**
	 * Builds a RelativeLayout with two label and field pairs and stores them in the fields, so
	 * show must call this before it fills the text boxes.
	 */
	private RelativeLayout generateLayout(){
		RelativeLayout layout = new RelativeLayout(context);
		layout.setPadding(10, 10, 10, 10);
		
		question = new TextView(context);
		answers = new TextView(context);
		
		questionSize = new EditText(context);
		answersSize = new EditText(context);
		
		
		// These fixed ids are what the relative rules below refer to: 50 is the question label, 49
		// the answer label, 48 the question field and 47 the answer field.
		question.setId(50);
		answers.setId(49);
		
		questionSize.setId(48);
		answersSize.setId(47);


		
		questionSize.setInputType(InputType.TYPE_CLASS_NUMBER);
		answersSize.setInputType(InputType.TYPE_CLASS_NUMBER);
		

		question.setGravity(Gravity.CENTER_VERTICAL);
		answers.setGravity(Gravity.CENTER_VERTICAL);
		
		RelativeLayout.LayoutParams qParams = getParamsWrap();
		RelativeLayout.LayoutParams ansParams = getParamsWrap();
		
		RelativeLayout.LayoutParams qSizeParams = getParamsFill();	
		RelativeLayout.LayoutParams ansSizeParams = getParamsFill();
		
		qParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		// Aligning each label's top and bottom with its field makes the label as tall as the
		// field, so CENTER_VERTICAL centres its text beside the box.
		qParams.addRule(RelativeLayout.ALIGN_TOP, 48);
		qParams.addRule(RelativeLayout.ALIGN_BOTTOM, 48);
		
		ansParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		ansParams.addRule(RelativeLayout.ALIGN_TOP, 47);
		ansParams.addRule(RelativeLayout.ALIGN_BOTTOM, 47);
		ansParams.addRule(RelativeLayout.BELOW, 50);
		
		qSizeParams.addRule(RelativeLayout.RIGHT_OF, 50);
		// The answer field sits below the question label and to the right of the answer label,
		// which gives the second row.
		ansSizeParams.addRule(RelativeLayout.BELOW, 50);
		ansSizeParams.addRule(RelativeLayout.RIGHT_OF, 49);
		
		layout.addView(question, qParams);
		layout.addView(answers, ansParams);
		layout.addView(questionSize, qSizeParams);
		layout.addView(answersSize, ansSizeParams);
		
		question.setText(R.string.questionSize);
		answers.setText(R.string.answersSize);
		

		
		return layout;
	}
	
	/**
	 * The fields fill the rest of the row width, while the labels use wrap_content and keep only
	 * the width of their text.
	 */
	private RelativeLayout.LayoutParams getParamsFill(){
		return 	new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}
	
	private RelativeLayout.LayoutParams getParamsWrap(){
		return 	new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}
}
