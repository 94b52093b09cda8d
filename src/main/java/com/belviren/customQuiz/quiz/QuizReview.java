/*
 * Shows a table of the finished quiz's questions, with the answer given and the correct answer,
 * optionally only the wrong ones. It also offers main menu, export and retake. onCreate takes the
 * lists from the current quiz, then refreshList builds a row adapter over the indexes of the
 * answers to show. Each row is built from the question array and the parsing helpers. Retake opens
 * an options dialog whose choices narrow the quiz's question numbers and clear its asked and
 * answer lists before restarting the quiz.
 */
package com.belviren.customQuiz.quiz;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belviren.customQuiz.BaseActivity;
import com.belviren.customQuiz.R;
import com.belviren.customQuiz.dialogs.ExportQuizReport;
import com.belviren.customQuiz.dialogs.OptionsDialog;
import com.belviren.customQuiz.util.questionParsing.QuestionParsingUtils;
import com.braritia.TableListView.RowBasedTableAdapter;
import com.braritia.TableListView.TableList;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class QuizReview extends BaseActivity {
	QuizGlobals quizResults;
	List<UUID> questions, answers;
	boolean wrongOnly;
	Context context;
	String[] quizNames;
	TableList questionList;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (QuizGlobals.thisQuiz == null) {
			mainMenu();
		}
		else {
			setContentView(R.layout.layout_review);
			questionList = (TableList) findViewById(R.id.reviewList);
			context = this;
			Button retake = (Button) findViewById(R.id.reviewRetake), main = (Button) findViewById(R.id.reviewMain), exportReview = (Button) findViewById(R.id.exportReview);
			// Below KitKat the export button is hidden, and the other two buttons get weight 0.5
			// each so they fill the row.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
				exportReview.setVisibility(View.GONE);
				LinearLayout.LayoutParams retakeParams = (LinearLayout.LayoutParams) retake.getLayoutParams();
				retakeParams.weight = 0.5f;
				retake.setLayoutParams(retakeParams);
				LinearLayout.LayoutParams mainParams = (LinearLayout.LayoutParams) main.getLayoutParams();
				mainParams.weight = 0.5f;
				main.setLayoutParams(mainParams);
			}
			// Shows only wrong answers when the intent carries no extra.
			wrongOnly = getIntent().getBooleanExtra("wrongOnly", true);
			questions = QuizGlobals.thisQuiz.questionsAskedUUIDs;
			answers = QuizGlobals.thisQuiz.answerUUIDs;
			quizNames = QuizGlobals.thisQuiz.quizNames;
			quizResults = QuizGlobals.thisQuiz;			
			
			refreshList();

			main.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mainMenu();					
				}
			});
			
			exportReview.setOnClickListener(new View.OnClickListener() {
						
				@Override
				public void onClick(View v) {
					ExportQuizReport report = new ExportQuizReport(context);
					report.show(QuizGlobals.thisQuiz);
				}
			});
			
			retake.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					OptionsDialog optionsDialog = new OptionsDialog(context) {
						
						@Override
						public void onOk(SparseBooleanArray array) {
							List<Integer> retakeQuestionsList = new ArrayList<Integer>();
							// Option 1 is wrong-only and option 0 is shuffle, in the same order as
							// the defaults passed at the dialog's show call.
							boolean wrongOnly = array.get(1);
							for (int i = 0; i < QuizReview.this.answers.size(); i++) {
								// A question is kept unless it earned any marks while wrong-only
								// is set. So with wrong-only on, only answers with zero marks are
								// retaken, and with it off every question is. The loop relies on
								// answers and questionNumbers sharing indexes.
								if (! (QuizGlobals.thisQuiz.getAnswer(QuizReview.this.answers.get(i)).marksGiven> 0 && wrongOnly)) {
									retakeQuestionsList.add(QuizGlobals.thisQuiz.questionNumbers.get(i));
								}
							}
							
							QuizGlobals.thisQuiz.questionNumbers = retakeQuestionsList;
							QuizGlobals.thisQuiz.totalQuestions = retakeQuestionsList.size();
							// Both lists are emptied so the retake records its questions and
							// answers from scratch.
							QuizGlobals.thisQuiz.questionsAskedUUIDs = new ArrayList<UUID>();
							QuizGlobals.thisQuiz.answerUUIDs = new ArrayList<UUID>();
							Quiz quiz = new Quiz(QuizReview.this.context);
							quiz.setShouldShuffle(array.get(0));
							quiz.executeAction(Quiz.ActionMode.RETAKE);
						}
					};
					optionsDialog.show(R.array.retakeQuizOptions, new boolean[] {false, wrongOnly});
				}
			});
		}
	}
	
	public void refreshList() {
		questionList.setTableHeaders(getResources().getStringArray(R.array.reviewTableHeaders), -1, Color.DKGRAY);
		final QuestionParsingUtils parsingUtils = new QuestionParsingUtils(quizResults);
		List<UUID> allAnswers = quizResults.answerUUIDs;
		List<Integer> answerIndexes = new ArrayList<Integer>();
		// The adapter holds answer positions, not UUIDs; getItem in getRow turns a row index back
		// into a position.
		for (int i = 0; i < allAnswers.size(); i++) {
			if (!wrongOnly || !quizResults.getAnswer(i).wasCorrect())
				answerIndexes.add(i);
		}
		Integer[] answerIndexesArray = answerIndexes.toArray(new Integer[answerIndexes.size()]);
		
		RowBasedTableAdapter<Integer> adapter = new RowBasedTableAdapter<Integer>(context, answerIndexesArray) {
			@Override
			public View[] getRow(int index, View convertView, ViewGroup parent, int[] columnWidths) {
				int position = getItem(index);
				View[] columns;
				// Entry 3 is the question text, so a question array with fewer than four entries
				// gets an error row; its blank cells keep the row at three columns.
				if (QuizGlobals.thisQuiz.hasQuestion(position) && QuizGlobals.thisQuiz.getQuestion(position) != null && QuizGlobals.thisQuiz.getQuestion(position).length >= 4) {
					String question = QuizGlobals.thisQuiz.getQuestion(position)[3];
					View answerGivenView = parsingUtils.getGivenAnswer(position).getView(QuizReview.this.context);
					View correctAnswerView = parsingUtils.getCorrectAnswer(position).getView(QuizReview.this.context);
					
					TextView questionView = new TextView(getContext());
					questionView.setTextColor(Color.BLACK);
					
					questionView.setText(question);
					
					columns = new View[] {questionView, answerGivenView, correctAnswerView};
				}
				else {
					Log.e("CAQ: Quiz Review", "Error -- failed to draw a view for question " + Integer.toString(position));
					TextView questionView = new TextView(getContext());
					View answerGivenView = new View(getContext()), correctAnswerView = new View(getContext());
					questionView.setText(R.string.errorLoadingAnswer);
					columns = new View[] {questionView, answerGivenView, correctAnswerView};
				}
				return columns;
			}
			
			@Override
			public LinearLayout.LayoutParams getLayoutParamsAt(int index, int columnCount) {
				LinearLayout.LayoutParams layoutParams = super.getLayoutParamsAt(index, columnCount);
				layoutParams.gravity = Gravity.CENTER;
				return layoutParams;
			}
		};
		adapter.setCellBackgroundColor(Color.LTGRAY);
		adapter.setCellPadding(4);
		adapter.setRowSpacing(1);
		adapter.setColumnSpacing(1);
		adapter.setSpaceColor(Color.DKGRAY);
		// Three columns, each a third of the width.
		questionList.setColumnWidths(generateWidths());
		questionList.setAdapter(adapter);
	}
	
	public float[] generateWidths() {
		return new float[] {0.333f, 0.333f, 0.333f};
	}
	
	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
		// The table is rebuilt after a configuration change that the activity handles itself.
		refreshList();
	}
	
	@Override public void onBackPressed() {
		// Back opens the summary screen with a left slide.
		Intent summaryIntent = new Intent(context, QuizSummary.class);
		startActivity(summaryIntent, SlideDirection.LEFT);
	}
		
}
