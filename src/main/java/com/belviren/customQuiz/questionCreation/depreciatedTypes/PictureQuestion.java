/*
 * Drives a screen for creating or editing a picture question, which holds question text,
 * comma-separated answers, a marks count and an image. onCreate picks one of four setup paths from
 * intent extras. Each path inflates the same layout through prepareLayout, fills the fields and
 * wires the cancel, save, symbols and picture buttons. The bitmap is shared in bm and the image
 * view, and pictureChanged decides whether save re-encodes it into the question's picture file.
 * Drawing stores the form as a temporary question and starts PictureDrawer, and the return paths
 * read the image back from Globals.encodedImage.
 */
package com.belviren.customQuiz.questionCreation.depreciatedTypes;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.belviren.customQuiz.Globals;
import com.belviren.customQuiz.R;
import com.belviren.customQuiz.dialogs.CustomDialogBuilder;
import com.belviren.customQuiz.dialogs.ErrorDialog;
import com.belviren.customQuiz.dialogs.FileExplorerDialog;
import com.belviren.customQuiz.dialogs.MessageDialog;
import com.belviren.customQuiz.dialogs.StyledProgressDialog;
import com.belviren.customQuiz.dialogs.SymbolsDialog;
import com.belviren.customQuiz.questionCreation.PictureDrawer;
import com.belviren.customQuiz.util.Base64Extractor;
import com.belviren.customQuiz.util.FileUtility;
import com.belviren.customQuiz.view.DrawView;
import com.belviren.customQuiz.view.deleteImageView.DeleteImageView;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

public class PictureQuestion extends CreationBaseActivity{
	String tag = "create a quiz";
	Context context;
	/**
	 * edit decides in save whether the question count is incremented. pictureChanged decides
	 * whether the shown bitmap is written back to the picture file.
	 */
	boolean edit, pictureChanged;
	/**
	 * Id of the last focused text field, where the symbols dialog inserts its text. It starts at
	 * the question field so inserting works before any field has been focused.
	 */
	int focusedView = R.id.createPictureQuestion;
	/**
	 * Bitmap currently shown. Paths that load or pick an image overwrite it, and onDestroy
	 * recycles it.
	 */
	Bitmap bm = null;
	DrawView drawView;
	
	@Override
	public void onCreate (Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		context = this;
		Intent in = getIntent();
		setName(in.getStringExtra("name"));
		setNumber(in.getIntExtra("number", quizPreferences.getNumberOfQuestions()));
		edit = in.getBooleanExtra("edit", true);
		create = in.getBooleanExtra("create", false);
		boolean returnFromPic = in.getBooleanExtra("return", false);
		pictureChanged = in.getBooleanExtra("changed", false);
		boolean draw = in.getBooleanExtra("draw", false);
		if (returnFromPic)
			returnFromPic();
		else if(draw)
			returnFromDraw();
		else if (edit)
			edit(getNumber());
		else
			add();
	}
	
	@Override
	protected void onActivityResult (int requestCode, int resultCode, Intent data){
    	// Only a successful result for this request code is handled. It marks the picture as
    	// changed before handing off to returnFromCamera.
    	if (requestCode == 23){
    		if (resultCode == RESULT_OK){
    			pictureChanged = true;
    			returnFromCamera();
    		}
    	}
    }
	
	
	
	/**
	 * Rebuilds the form after drawing. It reads the image from Globals.encodedImage and the text
	 * fields from the temporary question saved by selectPicture, using indexes 1 to 3 in the same
	 * order that save writes them.
	 */
	public void returnFromDraw (){
		prepareLayout();
		final EditText questionet = (EditText) findViewById(R.id.createPictureQuestion);
		final EditText numberOfMarks = (EditText) findViewById(R.id.createPictureContains);
		final EditText oneMark = (EditText) findViewById(R.id.createPictureIsExactly);
		final DeleteImageView image = (DeleteImageView) findViewById(R.id.questionImageView);
		// The "NO IMAGE" marker means no drawing came back. In that case bm keeps its earlier
		// value and pictureChanged is left as the intent set it.
		if(!Globals.encodedImage.equals("NO IMAGE")){
			bm = new Base64Extractor().convert(Globals.encodedImage);
			image.setImageBitmap(bm);
			pictureChanged = true;
		}
		Intent i = getIntent();
		Button cancel = (Button)  findViewById(R.id.cancel);
		Button save = (Button) findViewById(R.id.save);
		Button symbols = (Button) findViewById(R.id.createPictureSymbols);
		Button selectPicture = (Button) findViewById(R.id.createPictureEditImage);
		setNumber(i.getIntExtra("number", 0));
		
		symbols(symbols, questionet, numberOfMarks, oneMark);
		image.setImageBitmap(bm);
		
		String[] list = quizPreferences.getTemporaryQuestion();    
		
    	// Each field is read in its own try, so a short or null temporary array leaves only that
    	// field empty instead of stopping the rest of the setup.
    	try{
    		questionet.setText(list[1]);    
    	}catch(Exception e){}  
    	
    	try{
    		oneMark.setText(list[2]);
    	}catch(Exception e){}
    	
    	try{
    		numberOfMarks.setText(list[3]);
    	}catch(Exception e){}  
    	
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				toEdit();
			}
		});
    	save.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				save(questionet, oneMark, numberOfMarks, image);
			}
		});
    	selectPicture.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				selectPicture();
			}
		});
	}
	
	public void returnFromCamera (){
		throw new NullPointerException("Not implemented yet");
	}
	
	/**
	 * Restores the form after returning from the picture step, decoding Globals.encodedImage
	 * unless it holds the "NO IMAGE" marker.
	 */
	public void returnFromPic(){
		prepareLayout();
		final EditText questionet = (EditText) findViewById(R.id.createPictureQuestion);
		final EditText numberOfMarks = (EditText) findViewById(R.id.createPictureContains);
		final EditText oneMark = (EditText) findViewById(R.id.createPictureIsExactly);
		final DeleteImageView image = (DeleteImageView) findViewById(R.id.questionImageView);
		getIntent();
		Button cancel = (Button)  findViewById(R.id.cancel);
		Button save = (Button) findViewById(R.id.save);
		Button symbols = (Button) findViewById(R.id.createPictureSymbols);
		Button selectPicture = (Button) findViewById(R.id.createPictureEditImage);
		
		try{
    		String img = Globals.encodedImage;
    		if(!img.equals("NO IMAGE")){
    			Base64Extractor be = new Base64Extractor();
    			bm = be.convert(img);
    			image.setImageBitmap(bm);
    		}
    	}catch(Exception e){
    		e.printStackTrace();
    	}
		// The shared image string is cleared after use. A later return therefore does not decode
		// the same image again.
		Globals.encodedImage = "";
		
		symbols(symbols, questionet, numberOfMarks, oneMark);
		
		String[] list = quizPreferences.getTemporaryQuestion();     
    	try{
    		questionet.setText(list[0]);     
    	}catch(Exception e){}     
    	try{
    		oneMark.setText(list[1]);     
    	}catch(Exception e){}  
    	try{
    		numberOfMarks.setText(list[2]);     
    	}catch(Exception e){}  
    	
    	cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				toEdit();
			}
		});
    	save.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				save(questionet, oneMark, numberOfMarks, image);
			}
		});
    	selectPicture.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				selectPicture();
			}
		});
	}
	
	/**
	 * Loads stored question number for editing. The text comes from the saved array, and the image
	 * is decoded from that question's picture file.
	 */
	public void edit(int number){
		prepareLayout();
		final EditText questionet = (EditText) findViewById(R.id.createPictureQuestion);
		final EditText numberOfMarks = (EditText) findViewById(R.id.createPictureContains);
		final EditText oneMark = (EditText) findViewById(R.id.createPictureIsExactly);
		final DeleteImageView image = (DeleteImageView) findViewById(R.id.questionImageView);
		String[] question = quizPreferences.loadQuestion(getNumber());
		
		try{
			File file = quizPreferences.NORMAL.getPictureAt(getNumber());
			Base64Extractor be = new Base64Extractor();
			bm = be.convert(file);
			image.setImageBitmap(bm);
		}catch(Exception e1){
			Toast.makeText(context, "image error 135", Toast.LENGTH_LONG).show();
		};
		
		try{
			questionet.setText(question[1]);
		}catch(Exception e){}
		
		try{
			oneMark.setText(question[2]);
		}catch(Exception e){}
    	
    	try{
			numberOfMarks.setText(question[3]);
		}catch(Exception e){}
    	
    	Button cancel = (Button)  findViewById(R.id.cancel);
		Button save = (Button) findViewById(R.id.save);
		Button symbols = (Button) findViewById(R.id.createPictureSymbols);
		Button selectPicture = (Button) findViewById(R.id.createPictureEditImage);
		
		symbols(symbols, questionet, numberOfMarks, oneMark);
		
    	cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				toEdit();
			}
		});
    	save.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				save(questionet, oneMark, numberOfMarks, image);
			}
		});
    	selectPicture.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				selectPicture();
			}
		});
	}
	
	/**
	 * A new question takes the next free number, which is the count plus one. The count itself is
	 * only incremented when save succeeds.
	 */
	public void add(){
		setNumber(quizPreferences.getNumberOfQuestions()+1);
		prepareLayout();
		final EditText questionet = (EditText) findViewById(R.id.createPictureQuestion);
		final EditText numberOfMarks = (EditText) findViewById(R.id.createPictureContains);
		final EditText oneMark = (EditText) findViewById(R.id.createPictureIsExactly);
		final DeleteImageView image = (DeleteImageView) findViewById(R.id.questionImageView);
		Button cancel = (Button)  findViewById(R.id.cancel);
		Button save = (Button) findViewById(R.id.save);
		Button symbols = (Button) findViewById(R.id.createPictureSymbols);
		Button selectPicture = (Button) findViewById(R.id.createPictureEditImage);
		
		symbols(symbols, questionet, numberOfMarks, oneMark);
		
    	cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				toEdit();
			}
		});
    	save.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				save(questionet, oneMark, numberOfMarks, image);
			}
		});
    	selectPicture.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				selectPicture();
			}
		});
	}
	
	/**
	 * Validates the form, writes the image file if it changed, then stores the question and
	 * returns to the editor. A spinner dialog stays up for the whole call and is dismissed at the
	 * end on every path.
	 */
	public void save(EditText questionet, EditText oneMarkEt, EditText numberOfMarksEt, DeleteImageView image){
		
		String question = questionet.getText().toString();
		String oneMark = oneMarkEt.getText().toString();
		String numberOfMarks = numberOfMarksEt.getText().toString();
		boolean failed = false;
		String title = getResources().getString(R.string.oopsThereWasAProblem);
		String message = "";
		
		StyledProgressDialog dia = new StyledProgressDialog(this);
		dia.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dia.setCancelable(false);
		dia.show();
		
		// The checks do not stop at the first problem. Each failure overwrites message, so the
		// last failing check is the one shown; for example, an empty question plus empty answers
		// reports noAnswers.
		if(question.equals("")){
			failed = true;
			message = getResources().getString(R.string.noQuestion);
		}
		
		if(oneMark.equals("")){
			failed = true;
			message = getResources().getString(R.string.noAnswers);
		}
		
		// An empty marks count is treated as "1" before it is compared against the answers.
		if(numberOfMarks.equals("")){
			numberOfMarks = "1";
		}
		
		try{
			// Answers are counted by splitting on commas: "a,b" gives 2, so a marks count of 3
			// fails. An empty answers string still splits to a length of 1.
			if(Integer.parseInt(numberOfMarks)>oneMark.split(",").length){
				failed = true;
				message = getResources().getString(R.string.notEnoughAnswers);
			}
		}catch(NumberFormatException e){
			failed = true;
			message = getResources().getString(R.string.numberOfMarksTooBig);
		}
		
		if(image.getDrawable() == null){
			failed = true;
			message = getResources().getString(R.string.selectAnImage);
		}
		
		if(failed){
			ErrorDialog d = new ErrorDialog(context, title, message);
			d.show();
		}else{
			try{
				// An unchanged picture keeps the file already on disk. A changed one is compressed
				// as JPEG at quality 100, Base64-encoded and written as text to this question's
				// picture file.
				if(pictureChanged){
					BitmapDrawable btmpd = (BitmapDrawable) image.getDrawable();
		        	ByteArrayOutputStream stream = new ByteArrayOutputStream();  
		        	bm = btmpd.getBitmap(); 
		        	bm.compress(Bitmap.CompressFormat.JPEG, 100, stream);
		        	byte[] imageInByte = stream.toByteArray(); 
		        	String encodedImage = Base64.encodeToString(imageInByte, Base64.DEFAULT);
		        	try {  
		        		File file = quizPreferences.NORMAL.getPictureAt(getNumber());
		        		file.createNewFile();
			        	FileWriter fos = new FileWriter(file); 	        	
				        fos.write(encodedImage);
				        fos.close();
				    } catch (FileNotFoundException e) { 
				    	Toast.makeText(context, "error 133"+" - there was a problem saving your question", 9).show();
				    }
		        }
			}catch(Exception e){
				failed = true;
				title = getResources().getString(R.string.selectAnImage);
			}
			
			if(failed){
				ErrorDialog d = new ErrorDialog(context, title, message);
				d.show();
			}else{
		    	// The stored layout is a type tag, then question text, answers and marks count.
		    	// selectPicture and asString build the same four-slot order.
		    	String[] questionArray = new String[4];
		    	questionArray[0] = "picturequestion";
		    	questionArray[1] = question;
		    	questionArray[2] = oneMark;
		    	questionArray[3] = numberOfMarks;
		    	quizPreferences.saveQuestion(getNumber(), questionArray);
		    	// Only new questions grow the count. Editing reuses the existing number.
		    	if(!edit)
		    		quizPreferences.incrementNumberOfQuestions();
				toEdit();
			}
		}
		dia.dismiss();
	}
	
	/**
	 * Reads the three fields into the same four-element array that save stores, without any
	 * validation.
	 */
	public String[] asString(){
		EditText questionet = (EditText) findViewById(R.id.createPictureQuestion);
		EditText numberOfMarksEt = (EditText) findViewById(R.id.createPictureContains);
		EditText oneMark = (EditText) findViewById(R.id.createPictureIsExactly);
		String question = questionet.getText().toString();
		String answers = oneMark.getText().toString();
		String numberOfMarks = numberOfMarksEt.getText().toString();
		String[] array = {"picturequestion", question, answers, numberOfMarks};
		return array;
	}
	
	public void prepareLayout(){
		setContentView(R.layout.layout_creation_picture_create);
		// The intro message dialog is shown on every layout preparation, including the return
		// paths.
		new MessageDialog(MessageDialog.PICTURE_INTRO, context, true).show(R.string.pictureIntro, R.string.whatIsAPictureQuestion);
	}
	
	/**
	 * Wires the symbols button and a shared focus listener for the three fields. The listener
	 * tracks focusedView and disables the button while the marks-count field has focus.
	 */
	public void symbols(final Button insertSymbols, final EditText question, final EditText marks, final EditText exactly){
		insertSymbols.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SymbolsDialog dialog = new SymbolsDialog(context){
					public void onItemSelected(String selected){	
						try{
							EditText field = (EditText) PictureQuestion.this.findViewById(focusedView);
				    		int cursorPosition = field.getSelectionStart();
				    		String text = field.getText().toString();
				    		// The selection is spliced in at the selection start, and the cursor
				    		// is then placed one character past that point. With text "ab", the
				    		// cursor at 1 and selection "x", the result is "axb" with the cursor
				    		// at 2.
				    		text = text.substring(0, cursorPosition)+ selected +text.substring(cursorPosition, text.length()); 
				    		field.setText(text);
				    		field.setSelection(cursorPosition+1);
						}catch(ClassCastException e){
				    		e.printStackTrace();
				    		Toast.makeText(context, "error 130", Toast.LENGTH_LONG).show();
				    	}
					}
				};
				dialog.show();
			}
		});
		View.OnFocusChangeListener focus = new View.OnFocusChangeListener(){
			public void onFocusChange(View view, boolean focused) {
				if(focused){
					focusedView = view.getId();
					if(view.getId() == marks.getId())
						insertSymbols.setEnabled(false);
					else insertSymbols.setEnabled(true);
				}
			}
		};
		question.setOnFocusChangeListener(focus);
		marks.setOnFocusChangeListener(focus);
		exactly.setOnFocusChangeListener(focus);
	}

	/**
	 * The recycle is wrapped so that a null bm, where no image was ever loaded, does not throw
	 * during teardown.
	 */
	public void onDestroy (){
		super.onDestroy();
		try{
			bm.recycle();
		}catch(Exception e){}
	}
    
	/**
	 * readLine drops line terminators, so the lines are joined with no separators. On an
	 * IOException a toast is shown and the text read so far is returned.
	 */
	public String convertStreamToString(File file) throws Exception {    
		BufferedReader br = null;
		String line;
		StringBuilder text = new StringBuilder();
		try {    
			br = new BufferedReader(new FileReader(file));
			while ((line = br.readLine()) != null) {
					text.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(context, "error 122 - there was an error reading the file", Toast.LENGTH_LONG).show();
		}  
		return (text.toString());  
	} 
	
	/**
	 * Offers the pictureSelect choices. Position 0 picks a file and position 1 opens the drawer. q
	 * captures the form first so the drawer path can restore it.
	 */
	final void selectPicture(){
		CustomDialogBuilder b = new CustomDialogBuilder(this);
		String[] arry = getResources().getStringArray(R.array.pictureSelect);
		ArrayAdapter<String> adpt = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, arry);
		b.setAdapter(adpt, new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface d, int which) {
				EditText question = (EditText) PictureQuestion.this.findViewById(R.id.createPictureQuestion);
				EditText answers = (EditText) PictureQuestion.this.findViewById(R.id.createPictureContains);
				EditText marks = (EditText) PictureQuestion.this.findViewById(R.id.createPictureIsExactly);
				String questionString = question.getText().toString();
				String marksString = marks.getText().toString();
				String answersString = answers.getText().toString();
				// The field order matches save: question, answers from the IsExactly field, and
				// count from the Contains field, despite the local names marks and answers.
				String[] q = {"picturequestion", questionString, marksString, answersString};
				switch(which){
					case 0:	//pick an image file
						new FileExplorerDialog(context){
							public void onSelect(File selectedFile){
								Base64Extractor extractor = new Base64Extractor();
								// The chosen file is encoded into a string using the argument 90
								// and written to this question's picture file before it is decoded
								// for display. If writing fails, the method returns early and both
								// bm and the image view keep their old content.
								String bitmapString = extractor.convert(selectedFile, 90);
								FileUtility Fu = new FileUtility();				
								File picFile = getPictureFile();
								try {
									Fu.writeFile(bitmapString, picFile);
								} catch (IOException e) {
									e.printStackTrace();
									Toast.makeText(context, "There was a problem loading your picture - Please try again", Toast.LENGTH_LONG).show();
									return;
								}
								bm = extractor.convert(bitmapString);
								setPicture();
							}
						}.show(new String[]{".jpg",".png" }, R.string.pickAnImage);		
					break;
					case 1: 	//draw a picture
						// The form is stored as the temporary question so that returnFromDraw can
						// refill it after the drawer finishes.
						quizPreferences.setTemporaryQuestion(q);
						Intent in = new Intent(context, PictureDrawer.class);
						in.putExtra("edit", edit);
						in.putExtra("create", create);
						in.putExtra("name", getName());
						in.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						in.putExtra("number", getNumber());
						startActivity(in);
					break;     
				}		
			}
		});
		b.show();
	}
	
	/**
	 * Marks the picture as changed, which makes save encode the displayed bitmap even though the
	 * file path has already written it.
	 */
	public void setPicture(){
		pictureChanged = true;
		DeleteImageView image = (DeleteImageView) findViewById(R.id.questionImageView);
		image.setImageBitmap(bm);
	}
	
	public File getPictureFile(){
		return quizPreferences.NORMAL.getPictureAt(getNumber());
	}
	
	/**
	 * Returns true when at least one activity resolves for the action with MATCH_DEFAULT_ONLY.
	 */
	public static boolean isIntentAvailable(Context context, String action) {
	    final PackageManager packageManager = context.getPackageManager();
	    final Intent intent = new Intent(action);
	    List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
	    return list.size() > 0;
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always returns to the editor through toEdit, without saving, and reports the key as
		// not consumed. All other keys use the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			toEdit();
			return false;
		}else 
			return super.onKeyDown(keyCode, event);
	}
}
