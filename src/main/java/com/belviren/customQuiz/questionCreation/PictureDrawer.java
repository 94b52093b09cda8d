/*
 * Lets the user draw a picture on a DrawView and hands the result back to a question screen
 * through the shared Globals.encodedImage field. Saving stores the drawing as a Base64 string from
 * Base64Extractor, while cancelling, including the back key, stores the "NO IMAGE" marker. Either
 * way, main then opens MultipleChoicePicture or PictureQuestion depending on the "type" extra and
 * copies the caller's extras across.
 */
package com.belviren.customQuiz.questionCreation;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.belviren.customQuiz.BaseActivity;
import com.belviren.customQuiz.Globals;
import com.belviren.customQuiz.R;
import com.belviren.customQuiz.dialogs.ColorPickerDialog;
import com.belviren.customQuiz.questionCreation.depreciatedTypes.MultipleChoicePicture;
import com.belviren.customQuiz.questionCreation.depreciatedTypes.PictureQuestion;
import com.belviren.customQuiz.util.Base64Extractor;
import com.belviren.customQuiz.view.DrawView;

public class PictureDrawer extends BaseActivity
{
	Bitmap bm;
	public static final int DEFAULT = 0;
	/**
	 * Value of the "type" extra that routes back to MultipleChoicePicture; any other value,
	 * DEFAULT included, routes to PictureQuestion.
	 */
	public static final int MULTI = 1;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_draw_picture_view);

		final Button save = (Button) findViewById(R.id.save);
		final Button cancel = (Button) findViewById(R.id.cancel);
		final ImageButton eraser = (ImageButton) findViewById(R.id.eraserButton);
		final ImageButton changeColor = (ImageButton) findViewById(R.id.changeColorButton);
		final DrawView draw = (DrawView) findViewById(R.id.drawDrawView);
		final PictureDrawer drawer = this;
		// Raises the colour button above sibling views so the drawing surface does not cover it.
		changeColor.bringToFront();
		
		save.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{	
				onSave(draw);
			}
		});
		
		cancel.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				onCancel();
			}
		});
		
		
		eraser.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// Erasing is painting in white with the current brush size.
				draw.setColor(Color.WHITE);
			}
		});
		
		changeColor.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				ColorPickerDialog colorPickerDialog = new ColorPickerDialog(drawer)
				{
					@Override
					public void onClose(int size, int color)
					{
						draw.setColor(color);
						draw.setBrushSize(size);
					}
				};
				// Opens the picker preset to the current brush size and colour; onClose applies
				// both back to the view.
				colorPickerDialog.show(draw.size, draw.getColor());	
			}
		});
	}
	
	public void onCancel()
	{
		// "NO IMAGE" marks a cancelled drawing, as the question screens test it.
		Globals.encodedImage = "NO IMAGE";
		main();
	}
	
	public void onSave(DrawView draw)
	{
		// The bitmap is kept in bm so onDestroy can recycle it once it has been encoded.
		bm = draw.get();
		Globals.encodedImage = new Base64Extractor().convert(bm,100);
		main();
	}
	
	public void main()
	{
		Intent in = getIntent();
		int type = in.getIntExtra("type", DEFAULT);
		Intent intent;
		
		if(type == MULTI)
		{
			intent = new Intent(this, MultipleChoicePicture.class);
			intent.putExtra("type", 3);
		}
		else
		{
			intent = new Intent(this, PictureQuestion.class);
		}
		intent.putExtra("create", in.getBooleanExtra("create", false));
		intent.putExtra("name", in.getStringExtra("name"));
		intent.putExtra("edit", in.getBooleanExtra("edit", true));
		intent.putExtra("number", in.getIntExtra("number", 0));
		intent.putExtra("draw", true);
		intent.putExtra("return", false);
		intent.putExtra("name", in.getStringExtra("name"));
		
		
		// Covers reaching main with no image set by turning it into the same marker that cancel
		// uses.
		if(Globals.encodedImage == null)
		{
			Toast.makeText(this, R.string.oopsThereWasAProblem, Toast.LENGTH_LONG).show();
			Globals.encodedImage = "NO IMAGE";
		}
		// Recycles bm before leaving; the drawing already lives on as the encoded string.
		this.onDestroy();
		startActivity(intent, SlideDirection.LEFT);
	}
	@Override
	public void onBackPressed()
	{
		onCancel();
	}
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if(bm != null)
			bm.recycle();
	
	}
	
}
