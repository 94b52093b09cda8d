/*
 * Shows the user's drawn answers beside the correct drawing so the user can mark the answer right
 * or wrong. The drawings come from a BitmapList, whose bitmaps arrive through load callbacks and
 * fill image views in a horizontal scroll row. Tick and cross call onOk with true or false and
 * then dismiss the dialog after a short delay from a background thread. An explanation button is
 * added when the quiz preferences have an explanation for the question, and it opens
 * ShowExplanationDialog on top of this dialog.
 */
package com.belviren.customQuiz.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belviren.customQuiz.R;
import com.belviren.customQuiz.dialogs.builders.DialogShowListener;
import com.belviren.customQuiz.preferences.QuizPreferences;
import com.braritia.fileList.BitmapList;
import com.braritia.fileList.OnLoadCompleted;

public abstract class QuizDrawingCheckAnswerDialog extends DialogBase {

	/**
	 * Holds one ImageView per drawn answer; it is created in generateLayout and filled in show.
	 */
	private LinearLayout answerGivenView;
	private ImageView correctAnswerView;

	public QuizDrawingCheckAnswerDialog(Context context) {
		super(context);
	}

	public void show(BitmapList answerGivenList, final Bitmap correctAnswer,
			final QuizPreferences quizPreferences, final int questionNumber) {
		// Must come first, because it creates answerGivenView and correctAnswerView, which the
		// code below fills.
		generateLayout();
		// Go through each of the possible bitmaps and show then in something
		// like the answergiven
		if (answerGivenList != null && !answerGivenList.isEmpty()) {//Doesn't have a bitmap so don't show it
			if (!answerGivenList.isEmpty())
				answerGivenList.setCurrent(0);
			boolean ending = answerGivenList.isEmpty();
			
			// ending is read before the image is added, so the last bitmap is still shown. With 3
			// bitmaps, items 0 and 1 are added and followed by next(), then item 2 reports
			// isOnLast, is added, and the loop ends.
			while (!ending) {
				ending = answerGivenList.isOnLast();
				final ImageView image = new ImageView(context);
				image.setAdjustViewBounds(true);
				image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				
				// The view is added straight away while the bitmap is set whenever the load
				// completes, so an image may appear empty for a moment; the final local lets each
				// callback fill its own view.
				answerGivenList.get(new OnLoadCompleted<Bitmap>() {

					@Override
					public void onCompleted(Bitmap param) {
						image.setImageBitmap(param);
					}
					
				});
				answerGivenView.addView(image);
				if (!ending)
					answerGivenList.next();
			}
		}
		// A null correct answer leaves the right-hand image empty.
		if (correctAnswer != null)
			correctAnswerView.setImageBitmap(correctAnswer);
		
		// Back and outside taps cannot close the dialog, so the user has to choose tick or cross.
		b.setCancelable(false);
		b.setTitle(R.string.checkAnswer);
		// Empty listeners still make the builder create the buttons; onShow replaces their click
		// handling so the dialog stays open until setupCancel dismisses it.
		b.setPositiveButton(R.string.tick, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {

			}
		});
		b.setNegativeButton(R.string.cross, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {

			}
		});
		if (quizPreferences.hasExplanation(questionNumber)) {
			b.setNeutralButton(R.string.explanation, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {

				}
			});
		}
		b.setShowListener(new DialogShowListener() {
			@Override
			public void onShow(AlertDialog d, final DialogInterface dialogInterface) {
				Button positive = d.getButton(AlertDialog.BUTTON_POSITIVE);
				final Button negative = d.getButton(AlertDialog.BUTTON_NEGATIVE);
				Button neutral = d.getButton(AlertDialog.BUTTON_NEUTRAL);
				neutral.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// The explanation opens on top and this dialog stays open, so the answer
						// can still be marked afterwards.
						ShowExplanationDialog explanationDialog = new ShowExplanationDialog(context, quizPreferences.getQuizName(), questionNumber);
						explanationDialog.show();
					}
				});
				positive.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// onOk runs before the delayed dismissal, so the subclass gets the result
						// while the dialog is still showing.
						onOk(true);
						setupCancel(dialogInterface);
					}
				});
				negative.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) { 
						onOk(false);
						setupCancel(dialogInterface);
					}
				});
				// Colours and sizes set here override the dialog's default button styling: green
				// for tick and red for cross.
				positive.setTextColor(Color.GREEN);
				negative.setTextColor(Color.RED);
				positive.setTextSize(25);
				negative.setTextSize(35);
			}
		});
		b.show();

	}

	/**
	 * Dismisses d about 150 ms later on a new thread, so the button click returns at once.
	 */
	private void setupCancel(final DialogInterface d) {
		Thread runnable = new Thread(new Runnable() {
			public void run() {
				// wait() needs the caller to hold the monitor of the object it is called on, here
				// the anonymous Runnable, or it throws IllegalMonitorStateException.
				synchronized (this) {
					// wait 150ms before dismissing
					try {
						wait(150);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// Runs even when the wait is interrupted, so the dialog is still closed.
					d.dismiss();
				}
			}
				});
		runnable.start();
	}

	/**
	 * Splits the view horizontally, 30% for a column of labels and 70% for a column of pictures,
	 * and each column is split vertically into two equal halves: your answer on top and the
	 * correct answer below.
	 */
	private void generateLayout() {

		//Get a horizontal linear layout and create two pairings underneath for the two drawings
		LinearLayout container = new LinearLayout(context);
		container.setOrientation(LinearLayout.HORIZONTAL);
		container.setPadding(10, 10, 10, 10);
		//Now setup the label of your answer
		TextView answerGivenLabel = new TextView(context);
		answerGivenLabel.setText(R.string.yourAnswer);
		answerGivenLabel.setGravity(Gravity.CENTER);
		//Now the correct answer label
		TextView correctAnswerLabel = new TextView(context);
		correctAnswerLabel.setText(R.string.correctAnswer);
		correctAnswerLabel.setGravity(Gravity.CENTER);
		
		LinearLayout labelContainer = new LinearLayout(context);
		labelContainer.setOrientation(LinearLayout.VERTICAL);
		// A height of 0 with weight 0.5 gives the two rows equal shares of the column height.
		LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
		labelParams.weight = 0.5f;
		labelParams.gravity = Gravity.CENTER;
		labelContainer.addView(answerGivenLabel, labelParams);
		labelContainer.addView(correctAnswerLabel, labelParams);
		
		HorizontalScrollView answerGivenScrollView= new HorizontalScrollView(context);
		 answerGivenView = new LinearLayout(context);
		correctAnswerView = new ImageView(context);
		
		answerGivenScrollView.addView(answerGivenView);
		LinearLayout pictureContainer = new LinearLayout(context);
		pictureContainer.setOrientation(LinearLayout.VERTICAL);

		// The picture column reuses the label row params, so each picture row lines up with its
		// label.
		LinearLayout.LayoutParams imageViewParams = labelParams;
		pictureContainer.addView(answerGivenScrollView, imageViewParams);
		pictureContainer.addView(correctAnswerView, imageViewParams);
		correctAnswerView.setAdjustViewBounds(true);
		correctAnswerView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);//Just if it his the limits
		
		// Width 0 lets the 0.3 and 0.7 weights decide the widths of the two columns.
		LinearLayout.LayoutParams labelContainerParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
		labelContainerParams.weight = 0.3f;
		container.addView(labelContainer, labelContainerParams);
		LinearLayout.LayoutParams pictureContainerParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
		pictureContainerParams.weight = 0.7f;
		container.addView(pictureContainer, pictureContainerParams);
		b.setView(container);
	}

		/**
		 * Called with true for tick and false for cross, just before the dialog closes.
		 */
		public abstract void onOk(boolean right);
	}
