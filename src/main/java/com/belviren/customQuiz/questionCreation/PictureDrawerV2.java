/*
 * Reuses the drawing screen but writes the saved drawing's Base64 text to a file whose path comes
 * in the "fileName" extra. It then returns to whatever activity class arrived in the "returnClass"
 * extra. The shared Globals field is not touched, and cancelling just returns without writing.
 */
package com.belviren.customQuiz.questionCreation;

import android.content.Intent;
import android.os.Bundle;

import com.belviren.customQuiz.util.Base64Extractor;
import com.belviren.customQuiz.view.DrawView;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class PictureDrawerV2 extends PictureDrawer
{
	String name = null;
	int questionNumber = 0;
	Class returnClass;
	File destinationFile;
	boolean isNew;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		name = extras.getString("name");
		questionNumber = extras.getInt("number", 0);
		returnClass = (Class) extras.get("returnClass");
		isNew = extras.getBoolean("isNew", false);
		
		// The intent must carry "fileName"; without it new File(null) throws.
		destinationFile = new File(extras.getString("fileName"));
	}
	
	@Override
	public void onSave(DrawView drawView)
	{
		Base64Extractor extractor = new Base64Extractor();
		String bitmapped = extractor.convert(drawView.get(), 100);
		FileWriter fileWriter;
		try
		{
			// If opening or writing the file throws, the exception is dropped and main still
			// returns to the caller.
			fileWriter = new FileWriter(destinationFile);
			fileWriter.write(bitmapped);
			fileWriter.close();
		}
		catch (IOException e)
		{
			
		}
		main();
	}
	
	@Override
	public void onCancel()
	{
		main();
	}
	
	@Override
	public void main()
	{
		Intent returningNow = new Intent(getApplicationContext(),returnClass);
		returningNow.putExtra("name", name);
		returningNow.putExtra("number", questionNumber);
		returningNow.putExtra("draw", true);
		returningNow.putExtra("fileName", destinationFile.toString());
		// Passes the original "isNew" flag on as "isNewQuestion", which WrittenAnswer applies
		// after loading.
		returningNow.putExtra("isNewQuestion", getIntent().getBooleanExtra("isNew", false));
		startActivity(returningNow, SlideDirection.LEFT);
	}
}
