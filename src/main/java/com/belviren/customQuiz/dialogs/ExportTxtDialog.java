package com.belviren.customQuiz.dialogs;

import android.content.Context;
import android.content.DialogInterface;

import com.belviren.customQuiz.R;

/**
 * Export dialog with a mark-scheme section and no HTML settings. Subclasses receive the entered
 * values through onOk.
 */
public abstract class ExportTxtDialog extends ExportLocationSuperclass {
	public static final String HTML = ".html";
	public static final String PDF = ".pdf";
	public static final String TXT = ".txt";


	String name;
	String type;
	String quizName;
	String markSchemeName;
	boolean exportMarkScheme;

	String baseLocation;



	public ExportTxtDialog(Context context) {
		super(context);
		super.setHtmlSettingsButtonEnabled(false);
		super.setMarkSchemeLayoutEnabled(true);
	
	} 	
		
		/**
		 * qName and type are passed on to generateLayout, which builds the form shown in the
		 * dialog body.
		 */
		public void show(String qName, String type){
			name = qName;
			this.type = type;

			
			b.setTitle(R.string.export);
			b.setPositiveButton(R.string.export, new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog,int which)
				{
					
					// The fields are read only when the button is pressed, so whatever the user
					// typed is what onOk receives. onOk runs before the dialog is dismissed.
					baseLocation = basePathInput.getText().toString();		
					quizName = quizNameInput.getText().toString();
					markSchemeName = markSchemeNameInput.getText().toString();
					exportMarkScheme = exportMarkSchemeCheckBox.isChecked();
					
					onOk(baseLocation, quizName,markSchemeName, exportMarkScheme);
					dialog.dismiss();
					
				}
			});
			
			b.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog,int which)
				{
					//Do Nothing. Automatically cancelled
				

				}
			});

			generateLayout(this.name, this.type);
			b.setView(parentLayout);

			b.show();
		}  
		
		/**
		 * Subclasses should implement this.
		 * This is called when the OK button is pressed.
		 * @param baseLocation the base location of the export name field
		 * @param quizName the name of the quiz field
		 */
		public abstract void onOk(String baseLocation, String quizName, String markSchemeName, boolean exportMarkScheme);

	}
