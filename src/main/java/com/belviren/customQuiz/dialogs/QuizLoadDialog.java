/*
 * Builds a multi-select dialog of quiz names taken from the settings preferences, with a search
 * title bar that filters the list as the user types. Check states are kept in updatedItemsChecked,
 * indexed by position in the full quizzesList, so items keep their checks when filtering hides
 * them. Clicking an item updates that array and enables Load whenever something is checked; Load
 * gives the checked names and the shuffle setting to onOK. Listeners that need the dialog's
 * buttons are attached in onShow, once the buttons exist.
 */
package com.belviren.customQuiz.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.belviren.customQuiz.R;
import com.belviren.customQuiz.dialogs.builders.DialogShowListener;
import com.belviren.customQuiz.preferences.SettingsPreferences;
import com.belviren.customQuiz.util.ArrayUtils;
import com.belviren.customQuiz.util.Rand;
import com.belviren.customQuiz.view.SearchTitleBar;
import com.belviren.customQuiz.view.listeners.OnSearchListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * This builds and customizes the dialog box for loading quizzes
 * Call the show function when you're readey.
 *
 */
public abstract class QuizLoadDialog extends DialogBase{

	ArrayAdapter<String> adapter;
	boolean[] itemsChecked;
	/**
	 * Indexed like quizzesList rather than like the filtered list on screen, so checks survive
	 * searches.
	 */
	boolean[] updatedItemsChecked;
	Rand r = new Rand();
	SettingsPreferences settingsPreferences;
	SearchTitleBar title;
	List<String> quizzesList; //normal quizzes List
	ArrayList<String> selected;
	List<String> updatedQuizzesList; //updated quizzes List

	/**
	 * Created in show and shared with the item, search and button listeners.
	 */
	protected AlertDialog d;

	public QuizLoadDialog(Context context) {
		super(context);
		settingsPreferences = new SettingsPreferences(context);
		selected = new ArrayList<String>();
	}

	public void show(LayoutInflater inflater) {
		// Must run before the items array is built, because it loads quizzesList.
		setUpBasics();
		setUpTitle();
		// Create booleans array for if the item is checked.
		final String[] items = new String[quizzesList.size()];
		quizzesList.toArray(items);
		// New arrays hold false, so the fill only repeats the default and every quiz starts
		// unchecked.
		itemsChecked = new boolean[items.length];
		Arrays.fill(itemsChecked, false);

		//Setup the equivalent updated list
		updatedItemsChecked = itemsChecked.clone();

		// Set the items into the dialog
		b.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
				return;
			}
		});

		// The listener is replaced in setOnSearch with one that does not dismiss the dialog, and
		// the button starts disabled there.
		b.setPositiveButton(R.string.loadQuiz, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialogInterface, int i) {

			}
		});
		b.setNeutralButton(R.string.options, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {

			}
		});

        adapter = new ArrayAdapter<String>(context, android.R.layout.select_dialog_multichoice);
        b.setMultiChoiceItems(items, itemsChecked, new DialogInterface.OnMultiChoiceClickListener() {
			@Override
			public void onClick(DialogInterface d, int which, boolean isChecked) {

			}
        });

        b.setAdapter(adapter, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {

			}
        });

		b.setShowListener(new DialogShowListener() {
			@Override
			public void onShow(AlertDialog d, DialogInterface dialogInterface) {
				// Runs on show because buttons can only be fetched from a shown dialog.
				setOnSearch(dialogInterface);
			}
        });
        // create() instead of show() lets the list listener be set before the dialog appears.
        d = b.create();
        d.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
        	@Override
        	public void onItemClick(AdapterView<?> adapter, View view, int which, long l){
				//Set the masks
				String item = d.getListView().getItemAtPosition(which).toString();
				boolean checked = d.getListView().getCheckedItemPositions().get(which, false);

				// Set the item and check status
				int indexOfItem = quizzesList.indexOf(item);
				// The clicked text is mapped back to its index in the full list, because filtered
				// positions differ. With Maths, Music, Art and the filter "art", Art is at
				// position 0 but indexOf gives 2. Duplicate names always map to the first match.
				updatedItemsChecked[indexOfItem] = checked;

				//Setup the buttons
				Button load = d.getButton(AlertDialog.BUTTON_POSITIVE);

				//first clean it
				SparseBooleanArray array = d.getListView().getCheckedItemPositions();
				ArrayUtils.clean(array);
				if(array.size() > 0){ //There's at least one item selected so enable it
					load.setEnabled(true);
				} else {
					load.setEnabled(false);
				}

			}

        });
        d.show();
        // Clearing these flags and resizing lets an input method appear for the dialog and shrinks
        // the window to fit around it.
        d.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        d.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        d.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	private void setOnSearch(DialogInterface dialogInterface){
		//Spawn search watcher
		title.setOnSearchListener(new OnSearchListener() {

			@Override
			public void beforeSearch() {
			}

			@Override
			public void onSearch(String newLabels) {
				// Keeps every full-list entry whose name contains the search text, ignoring case,
				// together with its stored check state; an empty search text keeps every quiz.
				ListView list = d.getListView();

				List<Boolean> checked = new ArrayList<Boolean>();
				updatedQuizzesList = new ArrayList<String>();

				for(int i = 0; i < quizzesList.size(); i++){
					if(quizzesList.get(i).toLowerCase().contains(newLabels.toLowerCase())){//It has the search label
						updatedQuizzesList.add(quizzesList.get(i));
						checked.add(updatedItemsChecked[i]);
					}
				}

				//reset the adapter
				ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context,
						android.R.layout.select_dialog_multichoice, updatedQuizzesList);

				// The new adapter shows the filtered names; the checks are then set again by
				// position in the filtered list.
				list.setAdapter(arrayAdapter);

				for(int i = 0; i < checked.size(); i++){
					list.setItemChecked(i, checked.get(i));
				}
			}
		});
		//Add the functionality for clicking on the rest

		Button load = ((AlertDialog)dialogInterface).getButton(DialogInterface.BUTTON_POSITIVE);
		//Setup the on click listener
		load.setOnClickListener(new View.OnClickListener(){
			/**
			 * Loads the quiz and now it is done. This code will only run if at least one quiz has been set
			 */
			@Override
			public void onClick(View view) {
				//check whether the user wanted to flip the questions or not
				boolean shuffle = settingsPreferences.shouldShuffleQuestions();

				// Walks the full list, so quizzes that are checked but hidden by the current
				// filter are still loaded.
				List<String> names = new ArrayList<String>();
				for(int i = 0; i < quizzesList.size(); i++){
					String path = quizzesList.get(i);
				
					if(updatedItemsChecked[i]){
						names.add(path);
							
					}
				}
				
				String[] namesArr = new String[names.size() + 1];
				namesArr = names.toArray(namesArr);
				onOK(namesArr, shuffle);
			}
		});
		// Starts disabled; the item click listener enables it once at least one item is checked.
		load.setEnabled(false);
		setUpNeutralButton(d);
	}

	protected void setUpNeutralButton(AlertDialog d){
		//Setup the options button
		Button but = d.getButton(AlertDialog.BUTTON_NEUTRAL);
		but.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The order must match R.array.quizOptions and the indexes written back in onOk: 0
				// shuffle, 1 show answers, 2 show name, 3 retake when wrong.
				final boolean[] checked = new boolean[]{
						settingsPreferences.shouldShuffleQuestions(),
						settingsPreferences.shouldDisplayAnswersInQuiz(),
						settingsPreferences.shouldDisplayNameInQuiz(),
						settingsPreferences.shouldRetakeWhenWrong(),
				};
				OptionsDialog dia = new OptionsDialog(context) {

					@Override
					public void onOk(SparseBooleanArray array) {
						settingsPreferences.setRetakeWhenWrong(checked[3]);
						settingsPreferences.setDisplayNameInQuiz(checked[2]);
						settingsPreferences.setDisplayAnswersInQuiz(checked[1]);
						settingsPreferences.setShouldShuffleQuestions(checked[0]);
					}

				};
				dia.show(R.array.quizOptions, checked);

			}
		});

	}

	/**
	 * quizzesList and updatedQuizzesList start out as the same fixed-size list; onSearch later
	 * gives updatedQuizzesList a list of its own.
	 */
	protected void setUpBasics(){
		List<String> quizzes = Arrays.asList(settingsPreferences.getQuizNames());
		quizzesList = quizzes;
		updatedQuizzesList = quizzes;
	}

	protected void setUpTitle(){

		// Kept in the title field so setOnSearch can attach its search listener.
		title = new SearchTitleBar(context);
		b.setCustomTitle(title);
	}

	/**
	 * Needs d to exist, so only call it after show; the new adapter carries no check states.
	 */
	protected void setItems(List<String> items){
		ListView list = d.getListView();
		ArrayAdapter<String> apt = new ArrayAdapter<String>(context, android.R.layout.select_dialog_multichoice, items.toArray(new String[] {}));
		list.setAdapter(apt);
	}

	/**
	 * Receives the names of the checked quizzes and whether questions should be shuffled.
	 */
	public abstract void onOK(String[] quizPaths, boolean shuffle);

}
