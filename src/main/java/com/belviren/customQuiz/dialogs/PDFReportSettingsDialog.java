/*
 * Lets the user edit quiz report PDF settings: font size, colours for correct and incorrect
 * answers, whether the date appears, a name and the paper size. show stores the settings for the
 * base class, then setupLayout finds the widgets and selects their current values. OK builds new
 * settings, saves them through QuizReportPDFSettings.savePrefs and passes them to onOk; Cancel
 * passes the original object to onOk.
 */
package com.belviren.customQuiz.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.Switch;

import com.belviren.customQuiz.R;
import com.belviren.customQuiz.pdf.settings.PDFSettings;
import com.belviren.customQuiz.pdf.settings.QuizReportPDFSettings;

public abstract class PDFReportSettingsDialog extends PDFSettingsDialog{
	Spinner reportFont;
	Spinner correctAnswerColor;
	Spinner incorrectAnswerColor;
	Switch dateOnReport;
	EditText name;

	public PDFReportSettingsDialog(Context context) {
		super(context);
	}
	
    public void show(final QuizReportPDFSettings pdfSettings){
    	// The base setupLayout reads settings, so this assignment has to come before setupLayout.
    	this.settings = pdfSettings;
    	setupLayout(pdfSettings);
		b.setTitle(R.string.reportSettings);
		
        b.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
            	saveSettings();
            }
        });
        b.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
            	// Cancel hands back the original settings and saves nothing.
            	onOk(pdfSettings);
            }
        });
		b.show();
    }
    
    /**
     * Settings are saved before onOk runs, so the handler sees what has already been stored.
     */
    private void saveSettings(){
		QuizReportPDFSettings updatedSettings = getUpdatedSettings();
		QuizReportPDFSettings.savePrefs(updatedSettings);
		onOk(updatedSettings);
    }
	
	/**
	 * Calls the base setupLayout first so that paperSizes is found and selected along with the
	 * report widgets.
	 */
	public void setupLayout(QuizReportPDFSettings pdfSettings){
		super.setupLayout();
		
		reportFont = (Spinner) parent.findViewById(R.id.quizReportFont);
		correctAnswerColor = (Spinner) parent.findViewById(R.id.correctAnswerColor);
		incorrectAnswerColor = (Spinner) parent.findViewById(R.id.incorrectAnswerColor);
		dateOnReport = (Switch) parent.findViewById(R.id.dateOnReport);
		name = (EditText) parent.findViewById(R.id.name);
		
		SpinnerAdapter numberedAdapter = getNumberedSpinnerAdapter();
		reportFont.setAdapter(numberedAdapter);
		
		SpinnerAdapter colorAdapter = getColorSpinnerAdapter();
		// Both colour spinners share one adapter over COLOR_NAMES, so a position indexes both
		// COLOR_NAMES and COLOR_VALUES.
		correctAnswerColor.setAdapter(colorAdapter);
		incorrectAnswerColor.setAdapter(colorAdapter);

        name.setText(pdfSettings.getName());
		// The getter gives the size scaled for the page; the spinner shows it as set.
		reportFont.setSelection(pdfSettings.getFontSize() / PDFSettings.SCALE_FACTOR);
		// Integer.valueOf makes the call use the Integer overload, which searches COLOR_VALUES
		// instead of COLOR_NAMES.
		correctAnswerColor.setSelection(getIndexOfColor(Integer.valueOf(pdfSettings.getCorrectAnswerColor())));
		incorrectAnswerColor.setSelection(getIndexOfColor(Integer.valueOf(pdfSettings.getIncorrectAnswerColor())));
		dateOnReport.setChecked(pdfSettings.isDateEnabled());
	}
	
	private QuizReportPDFSettings getUpdatedSettings(){
		QuizReportPDFSettings newSettings = new QuizReportPDFSettings();
		
        newSettings.setDateEnabled(dateOnReport.isChecked());
        // The name counts as enabled only when the field is not empty; the text itself is stored
        // either way.
        newSettings.setNameEnabled(!name.getText().toString().equals(""));
        
		newSettings.setFontSize(reportFont.getSelectedItemPosition());
		newSettings.setPaperSize(paperSizes.getSelectedItemPosition());
        // Turns the selected colour name into its value by position, so COLOR_NAMES and
        // COLOR_VALUES must list colours in the same order.
        newSettings.setCorrectAnswerColor(getColor((String) correctAnswerColor.getSelectedItem()));
        newSettings.setIncorrectAnswerColor(getColor((String) incorrectAnswerColor.getSelectedItem()));
        newSettings.setName(name.getText().toString());
        
		return newSettings;
	}

	@Override
	public int getLayoutId(){
		return R.layout.view_quiz_report_settings;
	}

	public abstract void onOk(QuizReportPDFSettings newSettings);
}
