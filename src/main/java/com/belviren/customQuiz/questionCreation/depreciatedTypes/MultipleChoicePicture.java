package com.belviren.customQuiz.questionCreation.depreciatedTypes;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.belviren.customQuiz.Globals;
import com.belviren.customQuiz.R;
import com.belviren.customQuiz.dialogs.CustomDialogBuilder;
import com.belviren.customQuiz.dialogs.SymbolsDialog;
import com.belviren.customQuiz.questionCreation.CreationGlobals;
import com.belviren.customQuiz.questionCreation.PictureDrawer;
import com.belviren.customQuiz.util.Base64Extractor;
import com.belviren.customQuiz.util.FileUtility;
import com.belviren.customQuiz.view.deleteImageView.DeleteImageView;

import java.io.File;
import java.io.IOException;

/**
 * The Multiple Choice picture question activity
 * if in edit mode the question and picture are loaded from storage, otherwise it will create new
 * <i>instance should be created from an intent with the quiz name, an int 'type' (create, edit or return from picture selection) and, for edit and return, the question number</i>
 */
public class MultipleChoicePicture extends CreationBaseActivity {
	EditText question, correctAnswer, wrongAnswer1, wrongAnswer2, wrongAnswer3;//the edit texts of the question
	Context context;
	int focusedId = R.id.createMultPictureQuestion;
	String wrongAnswer1String = "", wrongAnswer2String="", wrongAnswer3String="", questionString="", correctAnswerString="";//the strings linked to the edit texts
	Bitmap bm;
	boolean create = false;
	/**
	 * Values for the "type" extra. A missing type (0) is treated as CREATE.
	 */
	public static final int CREATE = 1, EDIT = 2, RETURN = 3;


	/**
	 * on create method
	 * @param bund
	 */
	public void onCreate(Bundle bund){

		super.onCreate(bund);
		setContentView(R.layout.layout_creation_multiple_choice_picture_create);
		context = this;
		setName(getIntent().getStringExtra("name"));//loads up the name
		// Starts at the question count. CREATE adds one, EDIT uses the "number" extra (default
		// count + 1), and RETURN replaces it with the "number" extra.
		setNumber(quizPreferences.getNumberOfQuestions());//NOTE is not zero indexed, keep +1
		Bundle bundle = getIntent().getExtras();
		int type = bundle.getInt("type",0);
		switch (type){
		case 0:
		case CREATE://create new
			setNumber(getNumber() + 1);
			// Reset so a flag left from an earlier screen does not force a picture rewrite on
			// save.
			CreationGlobals.changedPicture = false;
			create = true;
			break;
		case EDIT://edit existing
			CreationGlobals.changedPicture = false;//same^^
			setNumber(bundle.getInt("number", getNumber()+1));//loads the current number
			String[] fullQuestion = quizPreferences.loadQuestion(getNumber());//loads the question
			setStrings(fullQuestion);
			File pictureFile = quizPreferences.NORMAL.getPictureAt(getNumber());//loads the picture
			if (pictureFile.exists()){
				bm = new Base64Extractor().convert(pictureFile);//converts the string to bitmap (gets data from saved version)
			}
			break;
		case RETURN://returning from activity
			// RETURN restores the text saved with setTemporaryQuestion before the picture activity
			// was started. The create flag comes from CreationGlobals.create, which line 325
			// writes on every start, so it survives the round trip.
			String[] entireQuestion = (quizPreferences.getTemporaryQuestion());
			create = CreationGlobals.create;
			setStrings(entireQuestion);
			// "NO IMAGE" means no picture came back. bm then stays null and the image view is left
			// as the layout sets it.
			if (!((Globals.encodedImage).equals("NO IMAGE"))){
				bm = new Base64Extractor().convert(Globals.encodedImage);
			}
			// Without a "number" extra this becomes 0.
			setNumber(bundle.getInt("number"));//loads the question number
			break;
		}
		CreationGlobals.create = create;
		initView();
	}
	private void setStrings(String[] quest){
		// quest must hold at least six entries, as asString() always produces. The index is read
		// before the try. A single space is the stored placeholder for an empty field (see
		// decideValue) and is loaded back as empty.
		if (!quest[1].equals(" ")) try{questionString = quest[1];}catch(Exception e){}
		if (!quest[2].equals(" ")) try{correctAnswerString = quest[2];}catch(Exception e){}
		if (!quest[3].equals(" ")) try{wrongAnswer1String = quest[3];}catch(Exception e){}
		if (!quest[4].equals(" ")) try{wrongAnswer2String = quest[4];}catch(Exception e){};
		if (!quest[5].equals(" ")) try{wrongAnswer3String = quest[5];}catch(Exception e){};
	}
	private void initView(){
		Button done = (Button)findViewById(R.id.cancel);
		Button save = (Button)findViewById(R.id.save);
		Button symbols = (Button)findViewById(R.id.createMultPictureSymbols);
		Button changePicture = (Button)findViewById(R.id.createMultPictureEditImage);

		question = (EditText)findViewById(R.id.createMultPictureQuestion);
		correctAnswer = (EditText) findViewById(R.id.createMultPictureCorrectAnswer);
		wrongAnswer1 = (EditText) findViewById(R.id.createMultPictureWrongAnswer1);
		wrongAnswer2 = (EditText) findViewById(R.id.createMultPictureWrongAnswer2);
		wrongAnswer3 = (EditText) findViewById(R.id.createMultPictureWrongAnswer3);
		setFocusListeners();
		DeleteImageView picture = (DeleteImageView)findViewById(R.id.questionImageView);
		if (bm != null){
			picture.setImageBitmap(bm);//sets the bitmap if there is one
		}
		question.setText(questionString);
		correctAnswer.setText(correctAnswerString);
		wrongAnswer1.setText(wrongAnswer1String);
		wrongAnswer2.setText(wrongAnswer2String);
		wrongAnswer3.setText(wrongAnswer3String);
		done.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				toEdit();//return to the edit activity
			}
		});
		symbols.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				SymbolsDialog dialog = new SymbolsDialog(context){
					public void onItemSelected(String symbol){
						EditText edit = (EditText)findViewById(focusedId);
						//inserts the symbol at the cursor position
						int cursorPosition = edit.getSelectionStart();
						String x = edit.getText().toString();
						x = x.substring(0,cursorPosition) + symbol + x.substring(cursorPosition,x.length());
						//inserts the symbol where the user pressed. StringIndexOutOfBoundsException is avoided because if the position = text.length, the second substring will be empty, 0 is ok.
						edit.setText(x);
						edit.setSelection(cursorPosition + 1);
					}
				};
				dialog.show();
			}
		});

		save.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				if (verify()){//only if correct
					String[] questionString = asString();//get the string[] representation of the file
					File file = quizPreferences.NORMAL.getPictureAt(getNumber());//get the picture
					// The picture file is written only if the picture was changed or no file
					// exists yet for this number. It is written before the question text.
					if (CreationGlobals.changedPicture || !file.exists()){
						saveBitmap();//the picture will only be saved if it is changed
					}
					save(questionString);
					toEdit();
				}
			}
		});
		changePicture.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				// Set as soon as the chooser opens, even if the user then dismisses it.
				CreationGlobals.changedPicture = true;//sets boolean
				CustomDialogBuilder b = new CustomDialogBuilder(context);//builds a dialog
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1,getResources().getStringArray(R.array.pictureSelect));//array of strings in xml
				b.setAdapter(adapter,new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface d, int which){
						switch (which){
						case 0://browse different pictures
							Intent i;
							i = new Intent(context,ImageSelector.class);
							// Current text is stored so the RETURN branch of onCreate can refill
							// the fields.
							quizPreferences.setTemporaryQuestion(asString());
							i.putExtra("number", getNumber());
							i.putExtra("name", getName());
							i.putExtra("type", 1);
							startActivity(i);
							break;
						case 1://draw a picture
							quizPreferences.setTemporaryQuestion(asString());
							Intent in = new Intent(context,PictureDrawer.class);
							in.putExtra("name", getName());//name
							in.putExtra("number", getNumber());//number
							in.putExtra("type", 1);
							startActivity(in);
							break;
						}
					}
				});
				b.show();
			}
		});
	}
	/**
	 * saves all of the current information, 
	 * <i>not saved: picture</i> 
	 * 
	 */
	private void save(String[] questionStr){
		if (create){
			// For a new question the count is set to this question's number (count + 1 from
			// onCreate) rather than incremented.
			quizPreferences.setNumberOfQuestions(getNumber());
		}
		quizPreferences.saveQuestion(getNumber(),questionStr);
	}
	private void saveBitmap(){
		File file = quizPreferences.NORMAL.getPictureAt(getNumber());
		DeleteImageView picture = (DeleteImageView)findViewById(R.id.questionImageView);
		// The drawable must be a BitmapDrawable. verify() only lets save run when the drawable is
		// non-null.
		bm = ((BitmapDrawable)picture.getDrawable()).getBitmap();
		Base64Extractor be = new Base64Extractor();
		String img = be.convert(bm,100);//converts the image to string for storage
		try{
			file.createNewFile();//creates the new file;
			file.delete();
			FileUtility.writeFile(img, file);
		} catch (IOException e) {
			e.printStackTrace();
			this.finish();
			Toast.makeText(context, "error 141 - your picture could not be saved, please try again", Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * Empty text becomes a single space so every one of the six slots is non-empty. setStrings
	 * maps " " back to empty, so a field holding just one space also reloads empty.
	 */
	private String decideValue(String value){
		if (value.equals("")){
			return " ";
		}
		else{
			return value;
		}
	}

	/**
	 * override for layout
	 * 
	 * @see com.belviren.customQuiz.questionCreation.depreciatedTypes.CreationBaseActivity
	 */
	public String[] asString(){
		String quest = question.getText().toString();
		String correct = correctAnswer.getText().toString();
		String wrong1 = wrongAnswer1.getText().toString();
		String wrong2 = wrongAnswer2.getText().toString();
		String wrong3 = wrongAnswer3.getText().toString();
		quest = decideValue(quest);
		correct = decideValue(correct);
		wrong1 = decideValue(wrong1);
		wrong2 = decideValue(wrong2);
		wrong3 = decideValue(wrong3);
		// Always six entries, a tag plus five fields, with blanks kept as placeholders. Positions
		// therefore never shift on reload, unlike MultipleChoice.
		String[] strs = {"multipleChoicePictureQuestion",quest,correct,wrong1,wrong2,wrong3};
		return strs;
	}

	/**
	 * override for layout
	 * @see CreationGlobals
	 */
	public boolean verify(){
		CustomDialogBuilder b = new CustomDialogBuilder(this);
		b.setPositiveButton(R.string.ok,new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface d, int id){
			}
		});
		b.setTitle(R.string.oopsThereWasAProblem);
		DeleteImageView image = (DeleteImageView)findViewById(R.id.questionImageView);
		boolean failed = false;
		// Text is trimmed here, so whitespace alone fails. Order: correct answer, question, wrong
		// answers, then image. Only the first failure is reported.
		if (correctAnswer.getText().toString().trim().equals("")){
			b.setMessage(R.string.noCorrectAns);
			failed = true;
		}
		else if (question.getText().toString().trim().equals("")){
			failed = true;
			b.setMessage(R.string.noQuestion);
		}
		else if (wrongAnswer1.getText().toString().trim().equals("") && wrongAnswer2.getText().toString().trim().equals("") && wrongAnswer3.getText().toString().trim().equals("")){
			b.setMessage(R.string.youMustHaveOneWrongAnswer);
			failed = true;
		}
		else if (image.getDrawable() == null){
			b.setMessage(R.string.pickAnImage);
			failed = true;
		}
		if (failed){
			b.show();
		}
		return !failed;
	}

	/**
	 * adds on focus change listeners to every edit text that will log what edit text is selected so that symbols can be added properly to every editing text
	 */
	public void setFocusListeners(){
		View.OnFocusChangeListener listener = new View.OnFocusChangeListener(){
			public void onFocusChange(View view, boolean focused){
				if (focused){
					focusedId = view.getId();//selects it as the focused one
				}
			}
		};
		question.setOnFocusChangeListener(listener);
		correctAnswer.setOnFocusChangeListener(listener);
		wrongAnswer1.setOnFocusChangeListener(listener);
		wrongAnswer2.setOnFocusChangeListener(listener);
		wrongAnswer3.setOnFocusChangeListener(listener);
	}
	public void onDestroy(){
		super.onDestroy();
		if (bm != null){
			// Releases the bitmap's pixel memory. bm must not be drawn after this.
			bm.recycle();//frees up space
		}
	}
}
