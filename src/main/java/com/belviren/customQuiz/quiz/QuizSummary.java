package com.belviren.customQuiz.quiz;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belviren.customQuiz.BaseActivity;
import com.belviren.customQuiz.R;
import com.belviren.customQuiz.dialogs.ExportQuizReport;
import com.belviren.customQuiz.dialogs.OptionsDialog;
import com.belviren.customQuiz.preferences.QuizPreferences;

import java.text.DecimalFormat;

/**
 * 
 * Class used to display a summary of the quiz once the quiz is over.
 * The summary consists of:
 * 		Total Number of Questions, 
 * 		Total Correct Answers, 
 * 		Total Percentage Correct
 * 		Total Incorrect Answers
 * 
 * The summary page also allows the user to export a report
 * of the quiz (if the current android version allows it).
 * If this is not possible this option is disabled.
 * 
 */

public class QuizSummary extends BaseActivity {
	
	QuizPreferences quizPreferences;

    
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// With no current quiz there is nothing to summarise, so the screen goes straight back to
		// the main menu instead of reading null fields.
		if (QuizGlobals.thisQuiz == null){
			mainMenu();
		}else{
			setContentView(R.layout.layout_main_quiz_summary);
			
			boolean testMode = QuizGlobals.thisQuiz.isTestMode;
			
			int correct = QuizGlobals.thisQuiz.totalCorrect;
		    int total = QuizGlobals.thisQuiz.totalMarks;
		    this.quizPreferences = new QuizPreferences(QuizGlobals.thisQuiz.name, this.context);
		    //get handle reference on summary text views
		    Button review = (Button) findViewById(R.id.summaryToReviewButton);
		    Button menu = (Button) findViewById(R.id.quizSummaryMenu);
		    Button writePdf = (Button) findViewById(R.id.writeSummaryToFile);
		    TextView totalQuestionsAsked = (TextView) findViewById(R.id.totalQuestionsAsked);
		    TextView totalCorrect = (TextView) findViewById(R.id.totalCorrectAnswers);
		    TextView percentCorrect = (TextView) findViewById(R.id.totalPercentageCorrect);
		    TextView totalIncorrectAnswers = (TextView) findViewById(R.id.totalIncorrectAnswers);

		    ImageView icon = (ImageView) findViewById(R.id.quizIconImageView);

		    TextView quizNameDisplay = (TextView) findViewById(R.id.quizNameDisplay);
		    quizNameDisplay.setText(QuizGlobals.thisQuiz.name);
		    quizNameDisplay.setTextSize(28f);

		    QuizPreferences.IconSettings iconSettings = quizPreferences.getIconSettings();
		    if(iconSettings.hasIcon()) {
		    	icon.setImageBitmap(iconSettings.getIcon());
			    icon.getLayoutParams().width = iconSettings.getIconWidth();
		    	icon.getLayoutParams().height = iconSettings.getIconHeight();
		    }else{
		    	icon.setVisibility(View.GONE);
		    }
		    
		    //set number vales to textViews.
		    totalIncorrectAnswers.setText(Integer.toString(total - correct));
		    totalQuestionsAsked.setText(Integer.toString(total));
		    totalCorrect.setText(Integer.toString(correct));
		    // With total 0 this divides 0.0 by 0 and gives NaN; for 7 of 8 it gives 87.5, shown as
		    // "87.5%".
		    double percentage = ((correct*100.0)/total);
		    // The pattern "#.0" drops the leading zero, so 0 formats as ".0" (or ",0" where the
		    // decimal separator is a comma).
		    DecimalFormat df = new DecimalFormat("#.0");
		    String resultString = df.format(percentage);
		    
		    // Maps the NaN and zero outputs of the format above to a plain "0".
		    if(resultString.matches("NaN|.0|,0")) resultString = "0";
		    
		    percentCorrect.setText(resultString+"%");

		    //disables the write summary to file option if the android version is to low
		    //(the export is only offered from android version 19 (Kit kat) upwards)
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){
				writePdf.setVisibility(View.GONE);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) review.getLayoutParams();
                params.weight = 0.5f;
                review.setLayoutParams(params);
                params = (LinearLayout.LayoutParams) menu.getLayoutParams();
                params.weight = 0.5f;
                menu.setLayoutParams(params);
			}
			
			writePdf.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View view) {
					ExportQuizReport dialog = new ExportQuizReport(context);
					dialog.show(QuizGlobals.thisQuiz);
				}
				
			});
			
			//set onClick listeners for the summary buttons
			review.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					new OptionsDialog(QuizSummary.this.context) {
						@Override
						public void onOk(SparseBooleanArray checked) {
							Intent i = new Intent(QuizSummary.this.context, com.belviren.customQuiz.quiz.QuizReview.class);
							// The first checked option of the review dialog decides whether only
							// wrongly answered questions are shown.
							i.putExtra("wrongOnly", checked.get(0));
							startActivity(i);
						}
					}.show(R.array.reviewOptions);
				}
			});
			menu.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					mainMenu();
				}
			});
			
			// In test mode the report dialog opens at once and cannot be dismissed, so the report
			// has to be dealt with first.
			if(testMode && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
				ExportQuizReport dialog = new ExportQuizReport(context);
				dialog.setDismissable(false);
				dialog.show(QuizGlobals.thisQuiz);
			}else if(testMode && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){
			}
		}
	}

	@Override
	public int getParentLayoutID() {
		return R.id.layoutQuizSummary;
	}
	
	public void onDestroy(){
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Back always leads to the main menu and reports the key as not handled.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			mainMenu();
		}else{
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
}
