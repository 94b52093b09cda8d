package com.belviren.customQuiz.questionCreation.depreciatedTypes;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.belviren.customQuiz.R;
import com.belviren.customQuiz.dialogs.CustomDialogBuilder;
import com.belviren.customQuiz.dialogs.SymbolsDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The Multiple choice question activity.
 * if edit mode all other values are loaded, otherwise it will create a new question
 * <i>instance should be created from an intent with the question number and the quiz name; the boolean 'edit' (default true) selects edit mode, if false is passed a new question is created</i>
 */
public class MultipleChoice extends CreationBaseActivity {

	EditText questionet, correctAns, wrongAns1, wrongAns2, wrongAns3;//ether edit texts for question, correct and the wrong answer
	String correctAnsStr = "", wrongAns1Str = "", wrongAns2Str = "", wrongAns3Str = "", questionStr = "";//the strings of the edit texts
	Button insertSymbols, save, cancel;//item buttons
	Context context;//the context of the activity
	int focusedView = R.id.createMultQuestion;
	@SuppressWarnings("unused")
	boolean create;


	/**
	 * the on create of the activity
	 * 
	 * @param savedInstanceState - the bundle
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		Intent in = getIntent();
		setName(in.getStringExtra("name"));
		setNumber(in.getIntExtra("number",0));
		// An intent without the "edit" extra opens in edit mode for question getNumber(). Only an
		// explicit false creates a new question.
		boolean edit = in.getBooleanExtra("edit", true);
		create = !edit;
		prepGeneric();
		if (edit){
			prepEdit();//runs the correct settings
		}
		else{
			// A new question takes the number one past the current count. The count itself only
			// grows in save(), so cancelling leaves it unchanged.
			setNumber(quizPreferences.getNumberOfQuestions()+1);
		}
	}

	/**
	 * prepares the views for both edit and create activities
	 */
	public void prepGeneric(){
		setContentView(R.layout.layout_creation_multiple_choice_create);//set the view
		questionet = (EditText)findViewById(R.id.createMultQuestion);
		correctAns = (EditText) findViewById(R.id.createMultCorrectAnswer);
		wrongAns1 = (EditText) findViewById(R.id.createMultWrongAnswer1);
		wrongAns2 = (EditText) findViewById(R.id.createMultWrongAnswer2);
		wrongAns3 = (EditText) findViewById(R.id.createMultWrongAnswer3);
		insertSymbols = (Button)findViewById(R.id.createMultiSymbol);
		save = (Button)findViewById(R.id.save);
		cancel = (Button)findViewById(R.id.cancel);
		cancel.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(questionet.getWindowToken(), 0);
				toEdit();//go to editactivity
			}
		});
		save.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				if (validate()){
					save();
				}
			}
		});
		setUpSymbols();
	}
	public void prepEdit(){
		String question = "", oldCorrectAnswer = "",oldWrongAnswer1 = "", oldWrongAnswer2 = "", oldWrongAnswer3 = "";
		// Layout matches asString(): index 0 is the type tag, 1 the question, 2 the correct
		// answer, and 3 to 5 the wrong answers. Empty wrong answers are not stored, so the array
		// can be shorter. Each catch then leaves that field blank.
		String[] splitQuestion = quizPreferences.loadQuestion(getNumber());//loads the question
		try{
			question = splitQuestion[1];
		}
		catch (IndexOutOfBoundsException e){

		}
		try{
			oldCorrectAnswer = splitQuestion[2];
		}
		catch (IndexOutOfBoundsException e){

		}
		try{
			oldWrongAnswer1 = splitQuestion[3];
		}
		catch (IndexOutOfBoundsException e){

		}
		try{
			oldWrongAnswer2 = splitQuestion[4];
		}
		catch (Exception e){
		}
		try{
			oldWrongAnswer3 = splitQuestion[5];
		}
		catch (Exception e){

		}
		questionet.setText(question);//shows the current values of the question
		correctAns.setText(oldCorrectAnswer);
		wrongAns1.setText(oldWrongAnswer1);
		wrongAns2.setText(oldWrongAnswer2);
		wrongAns3.setText(oldWrongAnswer3);
	}
	/**
	 * handles all ofthe symbols for the buttons
	 */
	private void setUpSymbols(){
		insertSymbols.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				SymbolsDialog dialog = new SymbolsDialog(context){
					public void onItemSelected(String selected){
						try{
							// focusedView holds the id of the last of the five edit texts to gain
							// focus, as recorded by the focus listener below.
							EditText edit = (EditText)findViewById(focusedView);//ether correct answer EditText or a wrong answer
							int cursorPosition = edit.getSelectionStart();
							if ((focusedView == edit.getId())){
							}
							String x = edit.getText().toString();//grabs the current text
							// The symbol goes in at the cursor. A cursor at the end gives an empty
							// second substring. Example: "ab" with the cursor at 1 and "x" gives
							// "axb".
							x = x.substring(0,cursorPosition) + selected + x.substring(cursorPosition,x.length());//inserts the selected symbol
							edit.setText(x);

							// The cursor moves one character past the old position, which is just
							// after a one-character symbol.
							edit.setSelection(cursorPosition + 1);//resets the selection
						} catch (ClassCastException e){
							e.printStackTrace();
							Toast.makeText(context, "error 130", Toast.LENGTH_LONG).show();
						}

					}
				};
				dialog.show();
			}
		});
		// Only focus gains are recorded, so the id stays on the last text field that had focus.
		// The symbol dialog writes to that field.
		View.OnFocusChangeListener focus = new View.OnFocusChangeListener(){
			public void onFocusChange(View view, boolean focused){
				if (focused){
					focusedView = view.getId();
				}
			}
		};
		questionet.setOnFocusChangeListener(focus);
		correctAns.setOnFocusChangeListener(focus);
		wrongAns1.setOnFocusChangeListener(focus);
		wrongAns2.setOnFocusChangeListener(focus);
		wrongAns3.setOnFocusChangeListener(focus);
	}
	/**
	 * saves the current edits to the question file
	 */
	private void save(){
		quizPreferences.saveQuestion(getNumber(), asString());
		// Only a new question adds to the count. Editing overwrites the existing number.
		if (create){
			quizPreferences.incrementNumberOfQuestions();//new question is created, add to the question count and update
		}
		toEdit();//go to the edit activity
	}
	/**
	 * Determines if all of the variables in question are filled out, if not, a dialog is presented, indicating what is wrong.
	 * @return boolean represents the values of the variables, if the variables are not fine, <b>it will be false</b> otherwise it will be true.
	 */
	private boolean validate(){
		CustomDialogBuilder b = new CustomDialogBuilder(context);
		String q = questionet.getText().toString();
		String cA = correctAns.getText().toString();
		String w1 = wrongAns1.getText().toString();
		String w2 = wrongAns2.getText().toString();
		String w3 = wrongAns3.getText().toString();
		String s = q+cA+w1+w2+w3;//grabs all the text in the boxes
		boolean failed = false;
		b.setTitle(R.string.oopsThereWasAProblem);//sets up the dialog
		// Checks run in this order: question, correct answer, at least one wrong answer. Only the
		// first failing rule's message is shown. Text is not trimmed, so whitespace alone passes.
		if (q.equals(null)  || q.equals("")){
			b.setMessage(R.string.noQuestion);
			failed = true;//lets the builder know to build
		}
		else if (cA.equals(null) || cA.equals("")){
			b.setMessage(R.string.noCorrectAns);
			failed = true;
		}
		else if (w1.equals("") && w2.equals("") && w3.equals("")){
			b.setMessage(R.string.youMustHaveOneWrongAnswer);
			failed = true;
		}
		if (failed){
			b.setNegativeButton(R.string.ok,new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface d, int id){
					d.dismiss();
				}
			});
			b.create().show();
		}
		return !failed;
	}



	/**
	 * override for parent 
	 * @see com.belviren.customQuiz.questionCreation.depreciatedTypes.CreationBaseActivity
	 */
	public String[] asString(){
		String q = questionet.getText().toString();
		String cA = correctAns.getText().toString();
		String w1 = wrongAns1.getText().toString();
		String w2 = wrongAns2.getText().toString();
		String w3 = wrongAns3.getText().toString();
		// Empty wrong answers are dropped, so the array holds 4 to 6 entries. Example: w1 "", w2
		// "B", w3 "C" gives {"multiple choice", q, cA, "B", "C"}. On reload "B" lands in the first
		// wrong-answer box.
		List<String> question = new ArrayList<String>();
		question.add("multiple choice");
		question.add(q);
		question.add(cA);
		if (!w1.equals("") ){//adds only if there is something
			question.add(w1);
		}
		if (!w2.equals("")){//same^^
			question.add(w2);
		}
		if (!w3.equals("")){
			question.add(w3);
		}
		return question.toArray(new String[question.size()]);//back as an array to return
	}
}
