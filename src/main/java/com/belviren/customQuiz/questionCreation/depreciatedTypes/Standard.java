/*
 * A screen for writing or editing a question made of the question text, a "contains" answer and an
 * "exactly" answer. onCreate reads the name, number, edit and create extras and picks edit mode,
 * which fills the fields from the stored question, or add mode, which shows an intro dialog first.
 * Both modes wire a symbol button that inserts the picked symbol at the cursor of the last focused
 * field; the shared focusedView field tracks that field. Save checks the input, stores the array
 * built by asString under getNumber(), and returns through toEdit.
 */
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
import com.belviren.customQuiz.dialogs.MessageDialog;
import com.belviren.customQuiz.dialogs.SymbolsDialog;

public class Standard extends CreationBaseActivity {
	Context context;
	/**
	 * Holds the id of the last field that gained focus; the focus listener in symbols writes it
	 * and the symbol dialog reads it.
	 */
	int focusedView = R.id.createStandardQuestion;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		Intent in = getIntent();
		setName(in.getStringExtra("name"));
		setNumber(in.getIntExtra("number", 0));
		// The default is true, so an intent without an "edit" extra opens edit mode for the given
		// number, or 0 when no number is passed.
		boolean edit = in.getBooleanExtra("edit", true);
		// This is kept on the inherited field; save below receives its own create flag from
		// whichever mode set up the buttons.
		create = in.getBooleanExtra("create", false);

		if (edit) {
			editStandard(getNumber());
		} else {
			addStandardQuestion();
		}
	}

	@SuppressWarnings("deprecation")
	public void editStandard(int number) {

		setContentView(R.layout.layout_creation_create_standard);
		final EditText questionet = (EditText) findViewById(R.id.createStandardQuestion);
		final EditText contains = (EditText) findViewById(R.id.createStandardContains);
		final EditText exactly = (EditText) findViewById(R.id.createStandardIsExactly);
		final Button symbols = (Button) findViewById(R.id.createStandardSymbol);
		symbols(symbols, questionet, contains, exactly);
		Button cancel = (Button) findViewById(R.id.cancel);
		Button save = (Button) findViewById(R.id.save);
		String oldExactly = "";
		String oldContains = "";
		String questionOnly = "";
		// The stored layout matches asString: index 0 is the type tag, 1 the question, 2 the
		// contains answer and 3 the exactly answer.
		String[] questionParts = quizPreferences.loadQuestion(getNumber());

		// Each index is read in its own try block, so a short array, e.g. of length 2, still fills
		// the question and leaves the missing answers empty.
		try {
			questionOnly = questionParts[1];
		} catch (Exception e) {

		}
		try {
			oldExactly = questionParts[3];
		} catch (Exception e) {
			e.printStackTrace();

		}
		try {
			oldContains = questionParts[2];
		} catch (Exception e) {
			e.printStackTrace();
		}
		questionet.setText(questionOnly);
		contains.setText(oldContains);
		exactly.setText(oldExactly);
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save(false, questionet, contains, exactly);
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The soft keyboard is hidden before leaving, so it does not stay open over the
				// next screen.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(questionet.getWindowToken(), 0);
				toEdit();
			}
		});

	}

	public void addStandardQuestion() {

		setContentView(R.layout.layout_creation_create_standard);

        MessageDialog dialog = new MessageDialog(MessageDialog.STANDARD_QUESTION_INTRO,
                context, true);
        dialog.show(R.string.standardQuestionExplination,
                R.string.whatIsAStandardQuestion);
		final EditText question = (EditText) findViewById(R.id.createStandardQuestion);
		final EditText contains = (EditText) findViewById(R.id.createStandardContains);
		final EditText exactly = (EditText) findViewById(R.id.createStandardIsExactly);
		Button symbols = (Button) findViewById(R.id.createStandardSymbol);
		symbols(symbols, question, contains, exactly);
		Button cancel = (Button) findViewById(R.id.cancel);
		Button save = (Button) findViewById(R.id.save);
		cancel.setText(R.string.cancel);
		save.setText(R.string.save);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toEdit();

			}
		});
		save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				save(true, question, contains, exactly);

			}
		});

	}

	/**
	 * Attaches the symbol picker to insertSymbols and gives all three fields one focus listener,
	 * so later insertions go to whichever field was focused last.
	 */
	public void symbols(Button insertSymbols, final EditText question,
			final EditText contains, final EditText exactly) {

		insertSymbols.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				SymbolsDialog dialog = new SymbolsDialog(context) {

                    @Override
                    /**
                     * {@inheritDoc}
                     */
                    public void onItemSelected(String selected) {
                        try {
                            // focusedView starts at the question field, so a symbol picked
                            // before any field has focus goes into the question.
                            EditText edit = (EditText) Standard.this.findViewById(focusedView);

                            // The text is split at the selection start. For example, with "ab",
                            // the cursor at 1 and "π" selected, the field becomes "aπb" and the
                            // cursor moves to 2.
                            int cursorPosition = edit.getSelectionStart();
                            if (focusedView == edit.getId()) {
                            }
                            String x = edit.getText().toString();

                            x = x.substring(0, cursorPosition) + selected
                                    + x.substring(cursorPosition, x.length());
                            edit.setText(x);
                            edit.setSelection(cursorPosition + 1);
                        } catch (ClassCastException e) {
                            e.printStackTrace();
                            Toast.makeText(Standard.this.context, "error 130", Toast.LENGTH_LONG).show();
                        }

                    }

                };
                dialog.show();
			}
		});
		View.OnFocusChangeListener focus = new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				if (hasFocus) {
					focusedView = v.getId();
				}

			}
		};
		question.setOnFocusChangeListener(focus);
		contains.setOnFocusChangeListener(focus);
		exactly.setOnFocusChangeListener(focus);
	}

	@SuppressWarnings("deprecation")
	private void save(boolean create, EditText questionet, EditText contains,
			EditText exactly) {

		// Both checks always run, and each one sets the title and message. If both fail, the "no
		// answers" message replaces the "no question" one.
		boolean failed = false;

		CustomDialogBuilder dialogBuilder = new CustomDialogBuilder(context);
		if (questionet.getText().toString().equals("")) {
			dialogBuilder.setTitle(R.string.oopsThereWasAProblem);
			dialogBuilder.setMessage(R.string.noQuestion);
			failed = true;
		}
		String containsString = contains.getText().toString();
		String exactlyString = exactly.getText().toString();
		if (containsString.equals("") && exactlyString.equals("")) {
			dialogBuilder.setTitle(R.string.oopsThereWasAProblem);
			dialogBuilder.setMessage(R.string.noAnswers);
			failed = true;
		}
		// The OK button only closes the dialog, which leaves the user on the form to correct it.
		dialogBuilder.setNegativeButton(R.string.ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

					}
				});

		if (failed) {
			dialogBuilder.create().show();
		} else {
			// asString reads the same three fields again by id rather than using the parameters.
			String[] together = asString();
			// Only add mode passes true. The question count is raised so that the new number is
			// counted as one of the quiz's questions.
			if (create) {
				quizPreferences.saveQuestion(getNumber(), together);
				quizPreferences.incrementNumberOfQuestions();
			} else {
				quizPreferences.saveQuestion(getNumber(), together);
			}
			toEdit();
		}
	}

	@Override
	public String[] asString() {
		EditText questionet = (EditText) findViewById(R.id.createStandardQuestion);
		EditText contains = (EditText) findViewById(R.id.createStandardContains);
		EditText exactly = (EditText) findViewById(R.id.createStandardIsExactly);

		String questionString = questionet.getText().toString();
		String containsString = contains.getText().toString();
		String exactlyString = exactly.getText().toString();
		// The quiz checks the "standard answer" tag to open this question type, so the order of
		// the four elements must stay as loadQuestion reads it.
		final String[] ar = { "standard answer", questionString,
				containsString, exactlyString };
		return ar;
	}
}
