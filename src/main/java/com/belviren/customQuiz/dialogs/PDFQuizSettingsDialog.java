/*
 * Lets the user choose quiz PDF export settings: lines of writing per question, three font sizes,
 * paper size and question numbering. show stores the given settings so the base setupLayout can
 * select the paper size, sets the buttons, shows the dialog and then fills the widgets from the
 * same settings. OK builds a new QuizPDFSettings from the widget positions and Cancel returns the
 * settings passed in, so onOk runs either way.
 */
package com.belviren.customQuiz.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.Switch;

import com.belviren.customQuiz.R;
import com.belviren.customQuiz.pdf.settings.PDFSettings;
import com.belviren.customQuiz.pdf.settings.QuizPDFSettings;

public abstract class PDFQuizSettingsDialog extends PDFSettingsDialog{

	/**
	 * The widget fields stay null until setupSettings runs inside show.
	 */
	Spinner linesPerQuestion;
	Spinner questionSize;	
	Spinner answerSize;
	Switch showNumbers;
	Spinner flashcardSize;
	
	public PDFQuizSettingsDialog(Context context) {
		super(context);
	}
	
	public void show(final QuizPDFSettings defaultSettings){
		// Must be set before setupLayout, which reads the paper index from settings.
		this.settings = defaultSettings;
		super.setupLayout();
		b.setTitle(R.string.exportSettings);
        
        b.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
        		QuizPDFSettings newSettings = getUpdatedSettings();
        		onOk(newSettings);
            }
        });
        b.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
        		// Cancel still calls onOk, handing back the unchanged settings object.
        		onOk(defaultSettings);
            }
        });
		b.show();
		
		setupSettings(defaultSettings);
	}
	
	@Override
	public int getLayoutId(){
		return R.layout.view_quiz_export_settings;
	}
	
	/**
	 * Looks the views up in parent, which the base constructor inflated from getLayoutId.
	 */
	private void setupSettings(QuizPDFSettings settings){
		linesPerQuestion = (Spinner) parent.findViewById(R.id.linesOfWritingPerQuestionSpinner);
		questionSize = (Spinner) parent.findViewById(R.id.questionFontSizeSpinner);
		answerSize = (Spinner) parent.findViewById(R.id.answerFontSizeSpinner);
		flashcardSize = (Spinner) parent.findViewById(R.id.flashcardFontSizeSpinner);
		showNumbers = (Switch) parent.findViewById(R.id.questionNumbersSwitch);
		
		// All four spinners share one 0 to 99 adapter, so each selected position is the number set.
		SpinnerAdapter adapter = getNumberedSpinnerAdapter();
		
		linesPerQuestion.setAdapter(adapter);
		questionSize.setAdapter(adapter);
		answerSize.setAdapter(adapter);
		flashcardSize.setAdapter(adapter);
		
		// The getters give the sizes scaled for the page; the spinners show them as set.
		questionSize.setSelection(settings.getQuestionFontSize() / PDFSettings.SCALE_FACTOR);
		// Written lines are not scaled, so 3 lines selects position 3.
		linesPerQuestion.setSelection(settings.getStandardWrittenLines());
		answerSize.setSelection(settings.getAnswerFontSize() / PDFSettings.SCALE_FACTOR);
		flashcardSize.setSelection(settings.getFlashcardFontSize() / PDFSettings.SCALE_FACTOR);
		showNumbers.setChecked(settings.shouldNumberQuestions());
	}
	
	/**
	 * Each spinner position is written directly as the number, for example position 12 gives size
	 * 12; the paper index comes from the base class's paperSizes spinner.
	 */
	private QuizPDFSettings getUpdatedSettings(){
		QuizPDFSettings newSettings = new QuizPDFSettings();
		
		newSettings.setAnswerFontSize(answerSize.getSelectedItemPosition());
		newSettings.setQuestionFontSize(questionSize.getSelectedItemPosition());
		newSettings.setFlashcardFontSize(flashcardSize.getSelectedItemPosition());
		newSettings.setStandardWrittenLines(linesPerQuestion.getSelectedItemPosition());
		newSettings.setPaperSize(paperSizes.getSelectedItemPosition());
		newSettings.setNumberQuestions(showNumbers.isChecked());
		
		return newSettings;
	}
	
	public abstract void onOk(QuizPDFSettings newSettings);
}
