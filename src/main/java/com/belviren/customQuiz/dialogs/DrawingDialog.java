/*
 * A drawing dialog built from an inflated layout holding a DrawView, with an optional background
 * picture. A color button opens a nested ColorPickerDialog that writes brush size and color back
 * into the DrawView. Save passes the drawn bitmap to the abstract onOk and then closes the dialog
 * after a short delay. Cancel closes it straight away. The dialog window is stretched to fill the
 * screen.
 */
package com.belviren.customQuiz.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.belviren.customQuiz.R;
import com.belviren.customQuiz.view.DrawView;

/**
 * Simple dialog to draw a new picture
 *
 */
public abstract class DrawingDialog extends DialogBase{

	//The picture used as a default background
	private Bitmap defaultPicture = null;

	public DrawingDialog(Context context) {
		
		super(context);
	}
		
	/**
	 * Show the dialog.
	 */
	public void show(){

		LinearLayout containerRoot = new LinearLayout(this.context);
		
		View contents = View.inflate(context, R.layout.view_draw_picture_view, null);
		
		containerRoot.addView(contents, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		
		//Set up listeners
		final DrawView drawView = (DrawView)contents.findViewById(R.id.drawDrawView);

		// A recycled bitmap is skipped, so the view keeps its own background. setDefaultPicture
		// has to be called before show to take effect.
		if(defaultPicture != null && !defaultPicture.isRecycled())
			drawView.setBackgroundPicture(defaultPicture);
		
		//Set up content view
		b.setTitle(R.string.changeAnswer);
		b.setView(containerRoot);

		// The dialog is created before the handlers are wired so they can capture d and dismiss
		// it.
		final AlertDialog d = b.create();
		
		//Set up buttons
		Button save = (Button) contents.findViewById(R.id.save);
		Button cancel = (Button)contents.findViewById(R.id.cancel);
		save.setText(R.string.accept);
		
		ImageButton changeColorButton = (ImageButton)containerRoot.findViewById(R.id.changeColorButton);
		// Brings the color button above the drawing view that shares its parent, so it stays
		// visible and receives touches.
		changeColorButton.bringToFront();
		changeColorButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The picker opens with the current brush size and color; only its OK button
				// changes the DrawView.
				new ColorPickerDialog(context) {
					
					@Override
					public void onClose(int size, int color) {

						drawView.setBrushSize(size);
						drawView.setColor(color);
					}

				}.show(drawView.getBrushSize(), drawView.getColor());
				
			}
		});
		
		save.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View s) {
				
				// The bitmap is handed over on the UI thread before the delay starts.
				onOk(drawView.get());
				
				// The handler is created inside a click callback, which runs on the UI thread, so
				// the posted dismiss also runs there.
				final Handler handler = new Handler();  

				// Dismiss the dialog on the UI thread after a short delay
		        final Thread closer = new Thread(new Runnable() { 
		            public void run() { 
		                // wait needs the monitor it waits on, which here is the Runnable itself.
		                // If the thread is interrupted, the stack trace is printed and the dialog
		                // is still dismissed.
		                synchronized (this) { 
		                    try { 
		                        wait(200);
		                    } 
		                    catch (InterruptedException e) { 
		                        e.printStackTrace(); 
		                    } 
		                } 

		                handler.post(new Runnable() { 
		                    @Override 
		                    public void run() { 
		                        d.dismiss();   
		                    } 
		                }); 
		            } 
		        }); 

		        closer.start(); 
			}
		
		});
		
		cancel.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View s) {

				d.dismiss();	
			}
		
		});

		// The current window attributes are copied and the dialog is shown. Width and height are
		// then set to fill the parent, and the dialog is shown again with the new size.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(d.getWindow().getAttributes());
		d.show();
		lp.width = WindowManager.LayoutParams.FILL_PARENT;
		lp.height = WindowManager.LayoutParams.FILL_PARENT;
		d.getWindow().setAttributes(lp);
		d.show();

	}
	
	public abstract void onOk(Bitmap bitmap);
	
	/**
	 * Set the default background picture
	 * @param picture
	 */
	public void setDefaultPicture(Bitmap picture){
		
		defaultPicture = picture;
	}
	
	
}
