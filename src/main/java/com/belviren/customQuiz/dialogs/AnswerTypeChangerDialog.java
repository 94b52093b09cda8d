/*
 * Lets the user choose between the answer types AND and OR with a spinner, and hands the choice to
 * the subclass through onOk. show(type) builds the layout, preselects the spinner from the given
 * type, and sets the description text. Spinner position 0 stands for AND and any other position
 * stands for OR, both when the description is chosen and when the result is reported. The fields
 * description and choices exist only after generateLayout has run.
 */
package com.belviren.customQuiz.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.belviren.customQuiz.R;

public abstract class AnswerTypeChangerDialog extends DialogBase{

	/**
	 * These literals are compared against the type passed to show, and they are also the only
	 * values passed to onOk.
	 */
	final String AND = "AND";
	final String OR = "OR";
	private TextView description;
	private Spinner choices;
	
	public AnswerTypeChangerDialog(Context context) {
		super(context);
	}
	
	/**
	 * type must be non-null. Only the exact string "AND" selects position 0; "OR", "and" or any
	 * other text selects position 1.
	 */
	public void show(String type){

		b.setTitle(R.string.changeAnswerType);
		// This must run first, because it creates the choices and description views that the next
		// lines use.
		RelativeLayout layout = generateLayout();
		b.setView(layout);
		int layoutToCheck = 1;
		
		if(type.equals(AND)){
			
			layoutToCheck = 0;
			choices.setSelection(0);
		}else{
			
			choices.setSelection(1);
		}
		
		// The description is set here directly instead of waiting for the spinner's selection
		// callback.
		updateDescription(layoutToCheck);
		
		b.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				//Do nothing, we cancelled
			}
		});
		
		b.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {

				String type;
				if(choices.getSelectedItemPosition() == 0)
					type = AND;
				else
					type = OR;
				
				onOk(type);
			}
		});

		b.show();
	}
	
	/**
	 * Views are linked by their ids: the label is 1, the spinner is 2 and placed to its right, and
	 * the description is 3 and placed below the spinner.
	 */
	public RelativeLayout generateLayout(){
		
		RelativeLayout layout = new RelativeLayout(context);
		layout.setPadding(10, 10, 10, 10);
		
		TextView label = new TextView(context);
		label.setText(R.string.changeAnswerTypeLabel);
	    RelativeLayout.LayoutParams labelParams = getParams(RelativeLayout.LayoutParams.WRAP_CONTENT);
	    labelParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
	    layout.addView(label, labelParams);
	    label.setId(1);

	    description = new TextView(context);
	    description.setId(3);
	    RelativeLayout.LayoutParams descriptionParams = getParams(RelativeLayout.LayoutParams.FILL_PARENT);
	    descriptionParams.addRule(RelativeLayout.BELOW, 2);
	    description.setLayoutParams(descriptionParams);
	    layout.addView(description);
	    
	    //Create answer choices spinner
	    RelativeLayout.LayoutParams choiceParams = getParams(RelativeLayout.LayoutParams.FILL_PARENT);
		choices = new Spinner(context);
		// The resource array's order must match the mapping used in show: its first entry is
		// treated as AND and its second as OR.
		String[] choiceArray = context.getResources().getStringArray(R.array.answerTypeChoicesArray);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
				   android.R.layout.simple_spinner_item, choiceArray);
		choices.setAdapter(adapter);
		choices.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos,
					long id) {
				
				// Keeps the text under the spinner in step with the current pick: position 0 shows
				// the AND description and any other position shows the OR one.
				updateDescription(pos);
				
			}
		});
		
		choices.setId(2);
		choiceParams.addRule(RelativeLayout.RIGHT_OF, 1);
		choiceParams.addRule(RelativeLayout.ALIGN_TOP);
	    layout.addView(choices, choiceParams);
	    
	    
		return layout;
	}
	
	/**
	 * Set the description underneath
	 * @param layoutToCheck
	 */
	private void updateDescription(int layoutToCheck){
		
		if(layoutToCheck == 0)
			description.setText(R.string.andDescription);
		else
			description.setText(R.string.orDescription);
		
	}
	
	/**
	 * Only the width varies; the height is always wrap content.
	 */
	private RelativeLayout.LayoutParams getParams(int xSize){
				
		 return (new RelativeLayout.LayoutParams(xSize,RelativeLayout.LayoutParams.WRAP_CONTENT));
	}
	
	public abstract void onOk(String type);
}
