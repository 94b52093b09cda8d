/*
 * Edits a written-answer question made of one question field plus a growing list of answer boxes
 * stacked in a RelativeLayout. The answers list is the model, and listOfEditTexts holds the boxes
 * built from it. Adding or removing first copies typed text back with updateAnswers, then
 * clearAnswers and setUpAnswers rebuild every box. loadQuestion and asString share one array
 * layout: index 0 is the type tag, 1 the question, and the rest the answers.
 */
package com.belviren.customQuiz.questionCreation;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belviren.customQuiz.R;
import com.belviren.customQuiz.dialogs.ErrorDialog;
import com.belviren.customQuiz.dialogs.RemoveAnswerDialog;
import com.belviren.customQuiz.util.ArrayUtils;

import java.util.ArrayList;
import java.util.List;

public class WrittenAnswer extends CreationBaseActivityV2 implements QuestionCreationInterface
{
	Button addAnswer, removeAnswer;
	RelativeLayout answerContainer;
	List<String> answers;
	ImageView imageView;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_creation_written_answer);
		Bundle extras = getIntent().getExtras();
		setName(extras.getString("name"));
		setNumber(extras.getInt("number"));
		// When returning from PictureDrawerV2 there is no "isNew" extra, so this is false and
		// loadQuestion reads the stored question; the "isNewQuestion" flag is applied only after
		// loading.
		setNewQuestion(extras.getBoolean("isNew", false));

		initViews();
		loadQuestion();
		setUpAnswers();
		if(extras.containsKey("isNewQuestion"))
			setNewQuestion(extras.getBoolean("isNewQuestion"));
	}
	
	public void loadQuestion()
	{
		answers = new ArrayList<String>();
		if(isNewQuestion())
		{
			// A new question starts with one empty answer box.
			answers.add("");
		}
		else
		{
			String[] questionArray;
			
			questionArray = quizPreferences.loadQuestion(getNumber());
			
			try
			{
				// Coming back from the drawer ("draw"), the text saved before drawing is loaded
				// over the stored question.
				if(getIntent().getExtras().getBoolean("draw", false))
					questionArray = quizPreferences.getTemporaryQuestion();
			}
			catch(Exception e)
			{
				//do nothing
			}
			
			questionEditText.setText(questionArray[1]);
			for(int i = 2; i < questionArray.length; i++)
				answers.add(questionArray[i]);
			
			if(hasPicture())
			{
				loadPicture();
				this.setPicture();
			}
				
			
		}
	}
	
	public void initViews()
	{
		addAnswer = (Button) findViewById(R.id.addAnswer);
		removeAnswer = (Button) findViewById(R.id.removeAnswer);
		imageView = (ImageView) findViewById(R.id.picture);
 		answerContainer = (RelativeLayout) findViewById(R.id.answerContainer);
		
		addAnswer.setOnClickListener(addAnswerListener());
		removeAnswer.setOnClickListener(removeAnswerListener());
	}
	
	public View.OnClickListener addAnswerListener()
	{
		return new View.OnClickListener()
		{
			
			@Override
			public void onClick(View view)
			{
				addAnswer();
			}
		};
	}
	public View.OnClickListener removeAnswerListener()
	{
		return new View.OnClickListener()
		{
			
			@Override
			public void onClick(View view)
			{
				removeAnswer();
			}
		};
	}
	
	public void removeAnswer()
	{
		// Captures typed text first, or rebuilding the boxes after removal would restore older
		// values.
		updateAnswers();
		RemoveAnswerDialog dialog = new RemoveAnswerDialog(context)
		{
			
			@Override
			public void onRemove(Integer[] which)
			{
				for(Integer removed : ArrayUtils.invert(which))
				{
					// The int cast picks List.remove(int index) rather than remove(Object), so
					// each entry is removed by position, in the order ArrayUtils.invert returns.
					answers.remove((int)removed);
				}
				clearAnswers();
				setUpAnswers();
			}
		};
		String[] dummyArray = {};
		dialog.show(answers.toArray(dummyArray));
	}
	
	public void addAnswer()
	{
		updateAnswers();
		clearAnswers();
		answers.add("");
		setUpAnswers();	
	}
	
	public void setUpAnswers()
	{
		int numberOfAnswers = answers.size();
		for(int i = 0; i < numberOfAnswers; i++)
		{
			String answer = answers.get(i);
			EditText editText = new EditText(context);
			editText.setText(answer);
			editText.setHint(R.string.answer);
			// Ids start at 1 so each box can sit BELOW the one before it: the box at index 2 gets
			// id 3 and goes below id 2, the box at index 1.
			editText.setId(i + 1);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			if(i == 0)
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			else
				params.addRule(RelativeLayout.BELOW, i);
			answerContainer.addView(editText, params);
			listOfEditTexts.add(editText);
		}
		super.refreshFocusListener();
	}
	
	/**
	 * Takes the answers as they are typed now, so that rebuilding the boxes keeps them
	 */
	public void updateAnswers()
	{
		answers = new ArrayList<String>();
		for(EditText editText : listOfEditTexts)
			answers.add(editText.getText().toString());
	}
	
	public void clearAnswers()
	{
		answerContainer.removeAllViews();
		listOfEditTexts = new ArrayList<EditText>();
	}

	@Override
	public boolean verify()
	{
		ErrorDialog problemNotifier = null;
		boolean allClear = true;
		boolean hasQuestion = true, hasAnswers = false;
		
		if(questionEditText.getText().toString().equals(""))
			hasQuestion = false;
		
		for(EditText editText : listOfEditTexts)
		{
			if(!editText.getText().toString().equals(""))
				hasAnswers = true;
		}
		
		// A missing answer is reported ahead of a missing question, so with both empty only
		// noAnswersEntered is shown; either lack still makes the result false.
		if(!hasAnswers)
		{
			problemNotifier = new ErrorDialog(context, R.string.noAnswersEntered);
		}
		else if(!hasQuestion)
		{
			problemNotifier = new ErrorDialog(context, R.string.noQuestion);
		}
		
		if(problemNotifier != null)
			problemNotifier.show();
		
		if(!hasAnswers || !hasQuestion)
			allClear = false;
		
		return allClear;
	}

	@Override
	public String[] asString()
	{
		return asString(false);
	}

	@Override
	public String[] asString(boolean returning)
	{
		List<String> saveString = new ArrayList<String>();
		saveString.add("written answer");
		String question = questionEditText.getText().toString();
		// When returning, blanks become single spaces so every field keeps its position; when
		// saving, empty answers are dropped. Question "Q" with answers "a" and "" gives [written
		// answer, Q, a] for saving and [written answer, Q, a, " "] for returning.
		if(question.equals("") && returning)
			question = " ";
		saveString.add(question);
		for(EditText editText : listOfEditTexts)
		{
			String answer = editText.getText().toString();
			if(answer.equals(""))
			{
				if(returning)
					saveString.add(" ");
				continue;
			}
			saveString.add(answer);
		}
		
		String[] saveArray = new String[saveString.size()];
		return saveString.toArray(saveArray);
	}
	
	@Override
	public void setPicture()
	{
		imageView.setImageBitmap(image);
	}
}
