/*
 * Lists the saved quizzes and reports the one the user taps through the abstract onOk. The list,
 * the filtered list, the searchable title and the dialog field d come from QuizLoadDialog. show
 * builds the list dialog, opens it with keyboard input allowed, and then hooks up search. Each
 * search rebuilds the filtered list and swaps the list view's adapter.
 */
package com.belviren.customQuiz.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.belviren.customQuiz.R;
import com.belviren.customQuiz.view.listeners.OnSearchListener;

import java.util.ArrayList;

/**
 * Lets you pick a quiz to edit
 *
 */
public abstract class EditQuizLoadDialog extends QuizLoadDialog{
	
	public EditQuizLoadDialog(Context c) {
		super(c);
	}
	
	public abstract void onOk(String quizName);
	
	/**
	 * The multi-quiz callback is not used here; a pick is reported through onOk(String) instead.
	 */
	@Override
	public void onOK(String[] quizzes, boolean flashMode) {
		
	}
	
	public void show(){
		
		super.setUpBasics();
		super.setUpTitle();
		b.setTitle(R.string.editQuiz);
		ArrayAdapter<String> apt = new ArrayAdapter<String>(context, android.R.layout.select_dialog_item, quizzesList);
		
		// With no quizzes, a message is shown in place of the list.
		if(apt.getCount() > 0){
			
			b.setAdapter(apt, new DialogInterface.OnClickListener() {
				  public void onClick(DialogInterface d, int which) {

					  // which indexes the list as currently displayed, so it is read from the
					  // filtered list that search keeps in step with the adapter.
					  EditQuizLoadDialog.this.onOk(updatedQuizzesList.get(which));
				  }
			  });
		}else {
			
			b.setMessage(R.string.noQuiz);
		}	
		
		b.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface d, int id) {
				//Do nothing
			}
		});
		
		// Stored in the inherited field so the search handler can reach the dialog's list view
		// later.
		d = b.create();
		d.show();
		
		//Show keyboard
		d.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		d.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		d.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		
		setUpSearch();

	}
	
	/**
	 * No neutral button for this dialog.
	 */
	@Override
	public void setUpNeutralButton(AlertDialog d){
		
	}
	
	public void setUpSearch(){
		
		title.setOnSearchListener(new OnSearchListener() {

			@Override
			public void beforeSearch() {

				
			}

			@Override
			public void onSearch(String search) {

            	try{
        			
        			ListView list = d.getListView();
        			
        			updatedQuizzesList = new ArrayList<String>();
        			for(int i = 0; i < quizzesList.size(); i++){
        				
        				// The match is a case-insensitive substring test: searching "MATH" keeps
        				// "Basic math 2". An empty search keeps every quiz.
        				if(quizzesList.get(i).toLowerCase().contains(search.toLowerCase()))
        					updatedQuizzesList.add(quizzesList.get(i));
        			}
        			
        			list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.select_dialog_item, updatedQuizzesList));
        			
        			
            	}catch (Exception e){
            		e.printStackTrace();
            	}
				
			}
        });
	}
}
