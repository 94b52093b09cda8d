/*
 * Base dialog for the PDF settings screens: it inflates a layout into a padded LinearLayout, holds
 * the paper-size spinner and settings object shared with subclasses, and provides spinner adapters
 * and colour lookups. The constructor sets the view through getLayout, which calls getLayoutId, so
 * a subclass's override chooses the layout that is inflated. Colours are kept as two parallel
 * arrays; converting between a name and a value goes through their shared index.
 */
package com.belviren.customQuiz.dialogs;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import com.belviren.customQuiz.R;
import com.belviren.customQuiz.pdf.settings.PDFSettings;
import com.belviren.customQuiz.resources.Resources;
import com.belviren.customQuiz.util.ArrayUtils;
import com.belviren.customQuiz.util.questionParsing.QuestionParsingUtils;

public class PDFSettingsDialog extends DialogBase{
	/**
	 * paperSizes, parent and settings are shared with subclasses: parent is set in the
	 * constructor, settings by the subclass show, and paperSizes by setupLayout.
	 */
	Spinner paperSizes;
	LinearLayout parent;
	PDFSettings settings;
	public static final String[] COLOR_NAMES = Resources.Arrays.COLOR_NAMES;
	/**
	 * Parallel to COLOR_NAMES, so the name and the value at the same index describe the same
	 * colour.
	 */
	public static final Integer[] COLOR_VALUES = new Integer[]{Color.BLACK, QuestionParsingUtils.INCORRECT_RED, QuestionParsingUtils.CORRECT_GREEN };

	public PDFSettingsDialog(Context context){
		super(context);
		// getLayoutId is called here, so an override has to return a constant without relying on
		// subclass fields.
		b.setView(getLayout());
	}
	
	public int getLayoutId()
	{
		return R.layout.view_pdf_settings;
	}

	public View getLayout(){
		LayoutInflater inflater = LayoutInflater.from(context);
		parent = new LinearLayout(context);
		parent.setPadding(15, 0, 15, 10);
		inflater.inflate(getLayoutId(), parent, true);
		return parent;
	}
		
	/**
	 * settings must already be set, or reading the paper index fails.
	 */
	public void setupLayout(){
		paperSizes = (Spinner) parent.findViewById(R.id.pageSizeSpinner);
		paperSizes.setSelection(settings.getSelectedPaperIndex());
	}
	
    public SpinnerAdapter getNumberedSpinnerAdapter()
    {
    	// Entry i is the text of i, so a selected position equals the number shown, from 0 to 99.
    	String[] numbers = new String[100];
		for(int i = 0; i < numbers.length; i++)
			numbers[i] = Integer.toString(i);
		return new ArrayAdapter<String>(context,
    			android.R.layout.simple_spinner_item, numbers);
    }
    
    public SpinnerAdapter getColorSpinnerAdapter(){
    	return new ArrayAdapter<String>(context,
    			android.R.layout.simple_spinner_item, COLOR_NAMES);
    }
	
    public static int getIndexOfColor(Integer color){
    	return ArrayUtils.indexOf(COLOR_VALUES, color);
    }
    
    public static int getIndexOfColor(String color){
    	return ArrayUtils.indexOf(COLOR_NAMES, color);
    }

    /**
     * Name to value by index; for example, the name at index 1 gives COLOR_VALUES[1].
     */
    public static int getColor(String color){
    	return COLOR_VALUES[getIndexOfColor(color)];
    }
    
}
