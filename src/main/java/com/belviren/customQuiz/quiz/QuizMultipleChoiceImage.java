/*
 * Shows a multiple-choice question with a picture: the question text and answers are read from
 * fixed positions of questionInfo, and the non-empty answers are shuffled onto up to four buttons,
 * worth one mark. onCreate finds the views with setIds, then calls setStrings, which chains to
 * setSizes, setAnswers, setBitmap and setViews, so the buttons must exist before any text is
 * placed. A shared click listener records the first pick in touched, correct and answerGiven, and
 * later clicks move on through next. saveState and loadState carry these fields across a rebuild
 * by replaying the click on a button that shows the saved answer.
 */
package com.belviren.customQuiz.quiz;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belviren.customQuiz.R;
import com.belviren.customQuiz.dialogs.ExitQuizDialog;
import com.belviren.customQuiz.util.Base64Extractor;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class QuizMultipleChoiceImage extends QuizBaseActivityV2 {
    Button ans1,ans2,ans3,ans4;
	TextView quest;
	String wrongAnswer1String="";
	String wrongAnswer2String="";
	String wrongAnswer3String="";
	String correctAnswerString;
	/**
	 * Decoded picture for the question; it stays null if the file is missing and is recycled in
	 * onDestroy.
	 */
	Bitmap bm;
	int numberOfAnswers=0;
    /**
     * Set by the first answer click; after that, any click handled by the shared listener calls
     * next instead of scoring again.
     */
    boolean touched=false;
    boolean correct;
    String answerGiven;

    public QuizMultipleChoiceImage() {
		super();
	}
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    	if(QuizGlobals.thisQuiz!=null){
        setContentView(R.layout.layout_quiz_multiple_choice_picture_quiz);
        setIds();
        // A null question array ends up here and sends the user back to the main menu.
        try{
        setStrings(questionInfo);

        } catch(NullPointerException n){
            mainMenu();
            n.printStackTrace();
        }
    }}

    @Override
    public int getParentLayoutID() {
        return R.id.layoutMultiChoicePictureInner;
    }

    /**
     * assign all ids
     */
    private void setIds(){
        ans1= (Button)findViewById(R.id.buttonA);
        ans2  = (Button)findViewById(R.id.buttonB);
        ans3= (Button) findViewById(R.id.buttonC);
        ans4 = (Button) findViewById(R.id.buttonD);
        quest = (TextView) findViewById(R.id.multiChoicePictureQuestion);
    }

    /**
     * Reads indexes 3 to 7, so the array needs at least eight entries; an entry equal to a single
     * space counts as absent. Wrong answers left at "" are then dropped by setAnswers.
     */
    public void setStrings(String[] quest){
    	if(!quest[3].equals(" "))
    		this.quest.setText(quest[3]);
    	if(!quest[4].equals(" ")){
    		numberOfAnswers++;
    		correctAnswerString=quest[4];
    	}
    	if(!quest[5].equals(" ")){
    		numberOfAnswers++;
    		wrongAnswer1String=quest[5];
    	}
    	if(!quest[6].equals(" ")){
    		wrongAnswer2String=quest[6];
    		numberOfAnswers++;
    	}
    	if(!quest[7].equals(" ")){
    		numberOfAnswers++;
    		wrongAnswer3String=quest[7];
    	}

		setSizes(quest);

    }


     public void setSizes(String[]fullQuestion){
        int questionSize = getQuestionSize();
        quest.setTextSize(questionSize);
        int buttonSize = getAnswerSize();
        ans1.setTextSize(buttonSize);
        ans2.setTextSize(buttonSize);
        ans3.setTextSize(buttonSize);
        ans4.setTextSize(buttonSize);

    	setAnswers();
     }

    /**
     * Rebuilds the views and a fresh shuffle, then replays the saved pick so the colours, continue
     * button and touched flag come back.
     */
    @Override
    public void loadState(Bundle savedInstance) {
        boolean isAnswered = savedInstance.getBoolean("isAnswered");
        setIds();
        try {
            // The answers are shuffled before the replayed click, so the clicked button keeps its
            // text.
            setStrings(questionInfo);
        } catch(NullPointerException npe){
            npe.printStackTrace();
        }
        if (isAnswered){
            String answerGiven = savedInstance.getString("answerGiven");
            boolean wasCorrect = savedInstance.getBoolean("wasCorrect");
            Integer[] ids = getButtonIds(answerGiven);
            // Several buttons can show the same text. The loop clicks the first one that shows the
            // correct answer if the saved pick was right, or the first one that doesn't if it was
            // wrong.
            if (ids.length>1){
                for (int id:ids){
                    Button button = (Button) findViewById(id);
                    if (button.getText().toString().equals(correctAnswerString)){
                        if (wasCorrect){
                            button.performClick();
                            break;
                        }
                    }else{
                        if (!wasCorrect){
                            button.performClick();
                            break;
                        }
                    }
                }
            }else{
                Button clickedButton = (Button) findViewById(ids[0]);
                clickedButton.performClick();
            }
            // The replayed click computes correct from the new button; the saved value is restored
            // over it.
            this.correct = wasCorrect;

        }
    }

    @Override
    public Bundle saveState(Bundle saving) {

        // The answer and its result are written only once a pick has been made, and loadState
        // reads them only in that case.
        saving.putBoolean("isAnswered",touched);

        if (touched) {
            saving.putBoolean("wasCorrect", correct);
            saving.putString("answerGiven",answerGiven);
        }

        return saving;
    }

    /**
     *
     * @return the ids that the answer associated with them
     */
    public Integer[] getButtonIds(String answer){
        // Collects every button, hidden ones included, whose text equals the answer, in order A to
        // D.
        Button[] buttons = {ans1,ans2,ans3,ans4};
        List<Integer> ids = new ArrayList<Integer>();
        for (Button button: buttons){
            if (button.getText().toString().equals(answer)){
                ids.add(button.getId());
            }
        }

        return ids.toArray(new Integer[ids.size()]);
    }

/**
 * The correct answer is always in the list. Example: a correct answer and one wrong one give a
 * list of size 2, so get(2) and get(3) throw and buttons C and D are hidden.
 */
private void setAnswers(){
    List<String> randList = new ArrayList<String>();
    randList.add(correctAnswerString);
    if(!wrongAnswer1String.equals(""))
        randList.add(wrongAnswer1String);
    if(!wrongAnswer2String.equals(""))
        randList.add(wrongAnswer2String);
    if(!wrongAnswer3String.equals(""))
        randList.add(wrongAnswer3String);
	
    Collections.shuffle(randList);

		ans1.setText(randList.get(0));
		ans2.setText(randList.get(1));
		try{ans3.setText(randList.get(2));
	    	}catch (IndexOutOfBoundsException e){
	    		ans3.setVisibility(View.GONE);
	    	}
		try{ans4.setText(randList.get(3));
    	}catch (IndexOutOfBoundsException e){
    		ans4.setVisibility(View.GONE);
    	}

		// The picture and the click listeners are set only after the answer texts are in place.
		setBitmap();
		setViews();
}
    public void setBitmap(){
        File file = getPictureFile();
        if (file.exists()){
            Base64Extractor extractor = new Base64Extractor();
            bm = extractor.convert(file);
        } else
            Toast.makeText(getApplicationContext(),"There was an error loading your picture", Toast.LENGTH_LONG).show();

        // With a missing file bm is still null here, so the image view is left without a picture.
        questionImageView.setImageBitmap(bm);
    }

	
	/**
	 * Each button gets its own listener object, but all of them write the same activity fields.
	 */
	public void setViews(){
		
		ans1.setOnClickListener(getOnClickListener());
		ans2.setOnClickListener(getOnClickListener());
		ans3.setOnClickListener(getOnClickListener());
		ans4.setOnClickListener(getOnClickListener());

	}
	
	public View.OnClickListener getOnClickListener(){
		
		
		return new View.OnClickListener(){

			public void onClick(View v) {

                if (touched)
                    next();
                else {
                    // answerGiven keeps the button text, which saveState stores and getButtonIds
                    // matches later.
                    answerGiven = ((Button) v).getText().toString();

                    touched = true;
                    // After the first answer, the continue button, the outer layouts and the image
                    // get this listener too, so a tap on any of them reaches next. The continue
                    // button is only made visible when answers are shown.
                    Button next =(Button) findViewById(R.id.continueButton);
                    next.setOnClickListener(getOnClickListener());
                    if(QuizGlobals.thisQuiz.showAnswers)
                        next.setVisibility(View.VISIBLE);
                    questionAnswered();
                    LinearLayout linearLayout1=((LinearLayout)findViewById(R.id.linearLayout1));
                    RelativeLayout rel = ((RelativeLayout)findViewById(R.id.layoutMultiChoicePictureOutter));
                    rel.setOnClickListener(getOnClickListener());
                    linearLayout1.setOnClickListener(getOnClickListener());
                    questionImageView.setOnClickListener(getOnClickListener());

                    if (((Button) v).getText().equals(correctAnswerString)) {
                        //answer was correct

                        correct = true;

                        if (QuizGlobals.thisQuiz.showAnswers)
                            ((Button) v).getBackground()
                                    .setColorFilter(0xFF00FF00, PorterDuff.Mode.MULTIPLY);

                    } else {
                        //user got this question wrong
                        Button correctBut = findCorrect();
                        if (QuizGlobals.thisQuiz.showAnswers) {
                            correctBut.getBackground().setColorFilter(0xFF00FF00, PorterDuff.Mode.MULTIPLY);
                            v.getBackground().setColorFilter(Color.parseColor("#FF0000"), PorterDuff.Mode.MULTIPLY);
                            correct = false;
                        }

                    }
                    // When answers are not shown, the quiz moves on at once with no highlight
                    // step.
                    if (!QuizGlobals.thisQuiz.showAnswers) {
                        next();
                    }
                }
			}
		};
		
	}

    /**
     * Each question is worth one mark. A right answer adds one to totalCorrect and to marksGiven,
     * and totalMarks always grows by one.
     */
    @Override
    public void next() {
        if(correct){
            QuizGlobals.thisQuiz.totalCorrect++;
            //store the stats on this question
            answer.marksGiven=1;
        }else{
            //store the stats on this question
            answer.marksGiven=0;
        }

        /*save the stats on this question*/
        QuizGlobals.thisQuiz.totalMarks++;
        answer.marksPossible=1;
        // No answer was given when the question time ran out: an empty one is stored.
        answer.answer=new String[]{answerGiven != null ? answerGiven : ""};

        // The base class moves on only after this question's result is stored in answer.
        super.next();
    }

    /**
     * Checks buttons A, B and C in order and returns D if none of them matches, without checking
     * D's text.
     */
    public Button findCorrect(){
    	return ans1.getText().toString().equals(correctAnswerString) ? ans1:
    		ans2.getText().toString().equals(correctAnswerString) ? ans2:
    			ans3.getText().toString().equals(correctAnswerString) ? ans3: ans4;
    }

    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	if(keyCode==KeyEvent.KEYCODE_BACK){
        ExitQuizDialog dialog = new ExitQuizDialog(this);
        dialog.show();

	return false;}
	
	
	return super.onKeyDown(keyCode, event);
	}

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the bitmap's pixel memory once the activity is gone; bm is null if no picture was
        // loaded.
        if (bm!=null)
            bm.recycle();
    }
}
