/*
 * Runs a screen for building a question scored with several marks, reading its settings from the
 * starting intent's extras. It then fills the form from an existing question or opens a blank form
 * with save and cancel handlers. Both paths inflate the same layout and call setUpLayout, which
 * fills the mark-count spinner. In the blank form, save checks the entered text and then either
 * shows a dialog naming the problem or leaves through toEdit; cancel and the back key also leave
 * through toEdit.
 */
package com.belviren.customQuiz.questionCreation;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.belviren.customQuiz.R;
import com.belviren.customQuiz.dialogs.CustomDialogBuilder;
import com.belviren.customQuiz.questionCreation.depreciatedTypes.CreationBaseActivity;

public class MultipleMark extends CreationBaseActivity
{
	String name;
	boolean create;
	
	/**
	 * Holds the activity itself so the anonymous click listeners can hand it to
	 * CustomDialogBuilder.
	 */
	Context context;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		context = this;
		Intent in = getIntent();
		name = in.getStringExtra("name");
		String question = in.getStringExtra("question");
		int number = in.getIntExtra("number",0);
		// With no "edit" extra this defaults to true, so a bare intent opens the edit path.
		boolean edit = in.getBooleanExtra("edit", true);
		create = in.getBooleanExtra("create", false);
		
		if(edit)
		{
			editMulti(question, number);
		}
		else
		{
			addMulti();
		}
	}
	
	public void editMulti(String question, int number)
	{
		setContentView(R.layout.layout_creation_create_multiple_mark);
		setUpLayout();
		// Takes the second "/"-separated part as the question text, so question must be non-null
		// and hold text after its first "/". For example, "a/b/c" gives "b", while "a" or "a/"
		// leaves a single part and indexing [1] throws.
		String quest = question.split("/")[1];
		Button save = (Button) findViewById(R.id.createMultiMarkSave),
				cancel = (Button) findViewById(R.id.createMultiMarkCancel);
		Spinner numberOfMarks = (Spinner) findViewById(R.id.createMultiMarkSpinner);
		
		EditText questionEditText = (EditText) findViewById(R.id.createMultiMarkQuestion),
				oneMarkEditText = (EditText) findViewById(R.id.createMultiMarkOne),
				fullMarkEditText = (EditText) findViewById(R.id.createMultiMarkAll);
		questionEditText.setText(quest);
	}
	public void addMulti()
	{
		setContentView(R.layout.layout_creation_create_multiple_mark);
		setUpLayout();
		Button save = (Button) findViewById(R.id.createMultiMarkSave),
		cancel = (Button) findViewById(R.id.createMultiMarkCancel);
		final Spinner numberOfMarks = (Spinner) findViewById(R.id.createMultiMarkSpinner);
		final EditText questionet = (EditText) findViewById(R.id.createMultiMarkQuestion),
		oneMarket = (EditText) findViewById(R.id.createMultiMarkOne),
		fullMarkset = (EditText) findViewById(R.id.createMultiMarkAll);
		cancel.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					toEdit();
				}
			});
		//TODO Add validations
		save.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						String question = questionet.getText().toString(),
								oneMark = oneMarket.getText().toString(),
								fullMarks = fullMarkset.getText().toString();
						// Spinner position p shows the value p + 1 (see setUpLayout), so position
						// 0 means one mark.
						int marks = numberOfMarks.getSelectedItemPosition()+1;
						
						CustomDialogBuilder b = new CustomDialogBuilder(context);
						
						
						boolean ok = true;
						// Each failing check below overwrites the dialog title, so only the last
						// failure is named: an empty question with the answer "a" and two marks
						// shows notEnoughAnswers.
						if(question.equals(null) || question.trim().equals(""))
						{
							ok = false;
							b.setTitle(R.string.noQuestion);
						}
						
						if(oneMark.equals(null) || (oneMark.trim().equals("") && fullMarks.trim().equals("")))
						{
							ok = false;
							b.setTitle(R.string.noAnswers);
						}
						
						// Counts the comma-separated entries; split drops trailing empty parts, so
						// "a,b," counts 2, and an empty field counts 1, which passes when one mark
						// is chosen.
						if(oneMark.split(",").length < marks)
						{
							ok = false;
							b.setTitle(R.string.notEnoughAnswers);
						}
						
						// A missing question, missing answers or too few answers each stop the save.
						if(!ok)
						{
							b.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener()
							{
								
								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									
								}
							});
							b.show();
						}
						else
						{
							toEdit();
						}
							
					}
				});
	}
	/**
	 * Returns true only when oneMark has at least numberOfMarks comma-separated entries, so
	 * "x,y,z" with 2 gives true. question and oneMark must be non-null, since methods are called
	 * on them.
	 */
	public boolean validation(String question, String oneMark, String fullMarks, int numberOfMarks)
	{
		//TODO add multi validation
		if(question.equals(null) == false && question.trim().equals(""));
			
		
		if(oneMark.equals(null) == false && oneMark.trim().equals("") && fullMarks.trim().equals(""));
		
		boolean ok = true;
		
		if(oneMark.split(",").length >= numberOfMarks)
			ok = true;
		else
			ok = false;
		
		return ok;
	}
	public void save(String question, String one, String full, int number, int numberOfMarks)
	{
		//TODO create save mark for multi
	}
	
	public void setUpLayout()
	{
		EditText questionEditText = (EditText) findViewById(R.id.createMultiMarkQuestion);
		Spinner numberOfMarks = (Spinner) findViewById(R.id.createMultiMarkSpinner);
		// Holds 1 to 100 in order, so entry i is i + 1; addMulti relies on this to turn a position
		// back into a count.
		Integer[] marksArray = new Integer[100];
		for(int i = 0; i < 100; i++)
			marksArray[i] = i + 1;
		
		ArrayAdapter<Integer> adapter = new ArrayAdapter<Integer>(this, android.R.layout.simple_spinner_item, marksArray);
		numberOfMarks.setAdapter(adapter);
		EditText 	questionEditText2 = (EditText) findViewById(R.id.createMultiMarkQuestion),
				oneMarkEditText = (EditText) findViewById(R.id.createMultiMarkOne),
				fullMarkEditText = (EditText) findViewById(R.id.createMultiMarkAll);
		
	}
	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}
	
	//===============KEY LISTENER ===========
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The back key leaves through toEdit and does not reach the superclass handler.
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			toEdit();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
}
